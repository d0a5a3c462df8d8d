package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.viewgroup.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TitleLayoutTest {

    private TitleLayout inflate(Activity activity) {
        return (TitleLayout) activity.getLayoutInflater().inflate(R.layout.default_title2, null);
    }

    @Test
    public void theDefaultBackImageClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleLayout title = inflate(activity);
        title.setDefault("照片");
        assertEquals(View.VISIBLE, title.title_left_imageView.getVisibility());
        assertFalse(activity.isFinishing());
        title.title_left_imageView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRightImageCallsItsListenerUnderItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleLayout title = inflate(activity);
        final int[] clicked = {0};
        title.initRightImageView1(R.drawable.circle_default_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v.getId();
            }
        });
        title.findViewById(R.id.title_right_imageView1).performClick();
        assertEquals(R.id.title_right_imageView1, clicked[0]);
    }
}
