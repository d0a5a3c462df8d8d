/*
 * Base activity for a screen with up to three fixed tabs above a ViewPager of fragments. initView
 * binds the tab views, then setTitle fills in the tab labels and click handlers from getListTitle,
 * and setFragments builds the pager from getListFragment starting at position. Swiping and tapping
 * a tab both go through MyOnPageChangeListener. It records position, recolors the tabs, hides the
 * selected tab's hint image and then calls onSelect. Colors come from two-entry arrays, where
 * index 0 is unselected and 1 is selected; setTitleColor and setTitleTextColor replace these
 * arrays, and the new colors apply from the next selection.
 */
package com.fenmedex.org.base.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 3个标签固定的页面
 */

public abstract class CcBaseThreeFramentActivity extends BaseActivity {
    /**
     * setTitle makes a tab visible only when getListTitle returns a title for its index.
     */
    protected RelativeLayout title1, title2, title3;
    protected TextView textView1, textView2, textView3;
    protected ImageView hint1, hint2, hint3;

    protected ViewPager viewPager;
    /**
     * Replaced by getListFragment in setFragments.
     */
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    protected CcBaseThreeFramentActivity.MyPagerAdapter myPagerAdapter = null;
    /**
     * The selected page, kept up to date by the page listener; initView passes it to setFragments
     * as the starting page.
     */
    protected int position = 0;

    boolean[] flags = new boolean[]{false, false, false};
    String titles[] = new String[]{"标签1", "标签2", "标签3"};
    String brNames[] = new String[]{"", "", ""};
    String fileds[] = new String[]{"", "", ""};

    /**
     * Background resource ids: index 0 for unselected tabs, index 1 for the selected tab. An id of
     * 0 clears the background.
     */
    int[] titleColor = new int[]{0, R.color.title2_bg_choose};
    /**
     * Color resource ids, resolved with getColor each time a tab is selected.
     */
    int[] titleTextColor = new int[]{R.color.text_t11, R.color.text_default};

    @Override
    public void setRootView() {
        setContentView(R.layout.default_pager_three);
    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void initView() {

        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitle();
        InitTextView();
        InitViewPager();
        setTitle();
        setFragments(position);
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);

    }

    private void InitTextView() {
        title1 = (RelativeLayout) initView(R.id.tab_1);
        title2 = (RelativeLayout) initView(R.id.tab_2);
        title3 = (RelativeLayout) initView(R.id.tab_3);
        textView1 = (TextView) initView(R.id.text_1);
        textView2 = (TextView) initView(R.id.text_2);
        textView3 = (TextView) initView(R.id.text_3);
        hint1 = (ImageView) initView(R.id.hint_1);
        hint2 = (ImageView) initView(R.id.hint_2);
        hint3 = (ImageView) initView(R.id.hint_3);
    }

    /**
     * An empty fragment list changes nothing, and the pager keeps its old adapter. The offscreen
     * limit equals the fragment count, so every fragment stays alive. For index 0 the tabs are
     * colored here, because a new pager already on item 0 does not report selecting it; other
     * indexes are colored through the listener when setCurrentItem moves the pager.
     */
    public void setFragments(int defaultIndex) {
        fragments = getListFragment();
        position = defaultIndex;
        if (fragments.size() > 0) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(myPagerAdapter);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            viewPager.setOffscreenPageLimit(fragments.size());
            if (defaultIndex == 0) {
                initTitleByPosition(0);
            }
            viewPager.setCurrentItem(defaultIndex);
        }
    }

    /**
     * Handles titles at indexes 0 to 2 only; an empty array leaves every tab as it is. Both the
     * tab container and its text get a click listener, so tapping either one moves the pager.
     */
    public void setTitle() {
        titles = getListTitle();
        if (titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                switch (i) {
                    case 0:
                        textView1.setText(titles[0]);
                        title1.setOnClickListener(new MyOnClickListener(0));
                        textView1.setOnClickListener(new MyOnClickListener(0));
                        title1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        textView2.setText(titles[1]);
                        title2.setOnClickListener(new MyOnClickListener(1));
                        textView2.setOnClickListener(new MyOnClickListener(1));
                        title2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        textView3.setText(titles[2]);
                        title3.setOnClickListener(new MyOnClickListener(2));
                        textView3.setOnClickListener(new MyOnClickListener(2));
                        title3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void setTitleColor(int[] colors) {
        this.titleColor = colors;
    }

    public void setTitleTextColor(int[] colors) {
        this.titleTextColor = colors;
    }


    /**
     * The selected tab gets the index 1 colors and the other two get the index 0 colors; a
     * position outside 0 to 2 changes nothing.
     */
    protected void initTitleByPosition(int position) {

        switch (position) {
            case 0:
                title1.setBackgroundResource(titleColor[1]);
                title2.setBackgroundResource(titleColor[0]);
                title3.setBackgroundResource(titleColor[0]);

                textView1.setTextColor(getResources().getColor(titleTextColor[1]));
                textView2.setTextColor(getResources().getColor(titleTextColor[0]));
                textView3.setTextColor(getResources().getColor(titleTextColor[0]));
                break;
            case 1:
                title2.setBackgroundResource(titleColor[1]);
                title1.setBackgroundResource(titleColor[0]);
                title3.setBackgroundResource(titleColor[0]);

                textView2.setTextColor(getResources().getColor(titleTextColor[1]));
                textView1.setTextColor(getResources().getColor(titleTextColor[0]));
                textView3.setTextColor(getResources().getColor(titleTextColor[0]));
                break;
            case 2:
                title3.setBackgroundResource(titleColor[1]);
                title1.setBackgroundResource(titleColor[0]);
                title2.setBackgroundResource(titleColor[0]);

                textView3.setTextColor(getResources().getColor(titleTextColor[1]));
                textView1.setTextColor(getResources().getColor(titleTextColor[0]));
                textView2.setTextColor(getResources().getColor(titleTextColor[0]));
                break;
            default:
                break;
        }
        // The selected tab's hint image is hidden, and nothing in this class shows it again.
        switch (position) {
            case 0:
                hint1.setVisibility(View.GONE);
                break;
            case 1:
                hint2.setVisibility(View.GONE);
                break;
            case 2:
                hint3.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Called after position and the tab colors have been updated for the new page.
     */
    public abstract void onSelect(int position);

    @Override
    public void getData() {
    }


    @Override
    public void doAction() {

    }

    @Override
    public void registerReceivers() {

    }

    protected abstract void initTitle();

    public abstract String[] getListTitle();

    public abstract List<Fragment> getListFragment();

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;


        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when the list is null or empty, and getCount is then 0.
            return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Stores position first, so code in onSelect reads the new value.
            position = arg0;
            initTitleByPosition(arg0);
            onSelect(arg0);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Setting the page that is already shown does not fire onPageSelected, so tapping the
            // current tab does nothing more.
            viewPager.setCurrentItem(index);
        }
    }
}
