package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenmedex.org.base.circle.util.CcPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CcPreferenceUtilTest {

    public static class Base {
        private String rt;
    }

    public static class User extends Base {
        private String userId;
        private String userName;
    }

    @Test
    public void anObjectIsKeptFieldByFieldInItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.userId = "42";
        user.userName = "张三";
        ((Base) user).rt = "0";
        CcPreferenceUtil.setObject(context, "42", user);

        // one stored field can be read and changed on its own
        assertEquals("张三", CcPreferenceUtil.readString(context, "42", "userName"));
        CcPreferenceUtil.write(context, "42", "userName", "李四");

        User read = (User) CcPreferenceUtil.getObject(context, "42", new User());
        assertEquals("42", read.userId);
        assertEquals("李四", read.userName);
        assertEquals("0", ((Base) read).rt);

        // another file knows nothing of it
        assertEquals("", CcPreferenceUtil.readString(context, "43", "userId"));
        assertNull(((User) CcPreferenceUtil.getObject(context, "43", new User())).userId);
    }
}
