package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;
import com.fenmedex.org.base.circle.view.viewpager.util.CcViewpagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CcViewpagerUtilTest {

    @Test
    public void pagePShowsImagePMinusOneWithTwinsAtBothEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        CcViewpagerUtil util = new CcViewpagerUtil(activity, pager, CcImageLoaderUtil.getIns(),
                false);
        final List<Integer> clicked = new ArrayList<>();
        util.setOnAdItemClickListener(new CcViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int flag) {
                clicked.add(flag);
            }
        });
        util.initVps(Arrays.asList("", "", ""));
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int page = 0; page < 5; page++) {
            ((View) pager.getAdapter().instantiateItem(pager, page)).performClick();
        }
        assertEquals("[2, 0, 1, 2, 0]", clicked.toString());

        util.initVps(Arrays.asList(""));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
