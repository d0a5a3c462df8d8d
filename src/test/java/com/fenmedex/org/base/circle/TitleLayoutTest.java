package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.viewgroup.TitleLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void tappingATabTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleLayout title = inflate(activity);
        title.setDefault();
        title.initCenterTabLayout();
        title.title_center_tab.setTabData(new String[]{"优惠券", "停车券"});
        final List<String> calls = new ArrayList<>();
        title.title_center_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                calls.add("select" + position);
            }

            @Override
            public void onTabReselect(int position) {
                calls.add("reselect" + position);
            }
        });
        assertEquals(View.VISIBLE, title.title_center_tab.getVisibility());
        ViewGroup tabs = title.title_center_tab;
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals("[select1, reselect1, select0]", calls.toString());
    }
}
