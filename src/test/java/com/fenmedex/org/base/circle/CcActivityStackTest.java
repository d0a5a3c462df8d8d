package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenmedex.org.base.circle.app.CcActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CcActivityStackTest {

    @Test
    public void finishingOthersKeepsOnlyTheNewestScreen() {
        CcActivityStack stack = CcActivityStack.create();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        stack.addActivity(first);
        stack.addActivity(second);
        stack.addActivity(third);
        stack.removeActivity(second);

        stack.finishAllOtherActivity();
        assertTrue(first.isFinishing());
        assertFalse("a removed screen is not the stack's", second.isFinishing());
        assertFalse(third.isFinishing());

        stack.appExit();
        assertTrue(third.isFinishing());
    }
}
