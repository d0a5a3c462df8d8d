/*
 * Hosts two coupon families in one pager, ordinary coupons and parking coupons, each split into
 * unused, used and expired pages. A tab strip in the title switches family. On each switch, the
 * listener removes every fragment the manager holds and commits at once. It then installs a new
 * pager adapter built from fresh fragments of the chosen family. Each family keeps its own
 * selected page, position for ordinary coupons and position2 for parking coupons, so switching
 * back restores the page last viewed.
 */
package com.fenmedex.org.pack;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.CcBaseThreeFramentActivity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CouponPackPaperListActivity extends CcBaseThreeFramentActivity {

    @Override
    public String[] getListTitle() {
        // The title order matches the state index 0, 1, 2 given to each page fragment.
        return new String[]{"未使用", "已使用", "已过期"};
    }

    @Override
    public List<Fragment> getListFragment() {
        // fragments is a shared list, so it is cleared first. Each switch back to ordinary coupons
        // then holds exactly three new pages instead of appending another three.
        fragments.clear();
        Fragment fragment1 = new MyCouponlListFragment(0);
        Fragment fragment2 = new MyCouponlListFragment(1);
        Fragment fragment3 = new MyCouponlListFragment(2);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        return fragments;
    }

    /**
     * Counterpart of fragments for the parking coupon family, rebuilt the same way on each switch.
     */
    List<Fragment> list2 = new ArrayList<>();
    public List<Fragment> getListFragment2() {
        list2.clear();
        Fragment fragment1 = new MyCarCouponlListFragment(0);
        Fragment fragment2 = new MyCarCouponlListFragment(1);
        Fragment fragment3 = new MyCarCouponlListFragment(2);
        list2.add(fragment1);
        list2.add(fragment2);
        list2.add(fragment3);
        return list2;
    }

    @Override
    protected void initTitle() {

        setTitleTextColor(new int[]{R.color.text_t11, R.color.text_default});
        initTitleView();
        titleLayout.setDefault();
        titleLayout.initCenterTabLayout();
        // Tab index 0 means ordinary coupons and 1 means parking coupons, matching the branches in
        // onTabSelect.
        titleLayout.title_center_tab.setTabData(new String[]{"优惠券","停车券"});
        titleLayout.title_center_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int tabIndex) {
                // 切换券类型前移除已有的页面
                FragmentManager fmanager = getSupportFragmentManager();
                FragmentTransaction fTransaction = fmanager.beginTransaction();
                List<Fragment> lists=fmanager.getFragments();
                if(lists!=null&&lists.size()>0){
                    for(int i=0;i<lists.size();i++){
                        fTransaction.remove(lists.get(i));
                    }
                }
                // commitNow performs the removal synchronously, so the old pages are gone before
                // the new adapter is set below.
                fTransaction.commitNow();
                if(tabIndex == 0){
                    // Every page is a new instance, so the lists reload from the server after each
                    // family switch.
                    viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getListFragment()));
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    // A limit equal to the page count keeps all three pages of the family alive
                    // while swiping.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    viewPager.setCurrentItem(position);
                    initTitleByPosition(position);
                }else if(tabIndex == 1){
                    viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getListFragment2()));
                    // This listener records the page in position2, so moving between parking pages
                    // does not overwrite position for ordinary coupons.
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener2());
                    viewPager.setOffscreenPageLimit(list2.size());
                    // position2 starts at 0, so the first visit to parking coupons opens the
                    // unused page.
                    viewPager.setCurrentItem(position2);
                    initTitleByPosition(position2);
                    if(position2 == 0){

                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Selected page of the parking coupon family, updated by MyOnPageChangeListener2.
     */
    int position2 = 0;
    public class MyOnPageChangeListener2 implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            position2 = index;
            initTitleByPosition(index);
            // onSelect is empty in this class, so this call only reaches an override if one
            // exists.
            onSelect(index);
        }
    }

    @Override
    public void onSelect(int index){

    }

}
