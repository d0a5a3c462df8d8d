/*
 * Hosts two tabs of MyMallListFragment, with index 0 and index 1, whose titles getListTitle
 * returns in the same order.
 */
package com.fenmedex.org.malls.mine;

import android.support.v4.app.Fragment;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.CcBaseThreeFramentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Func:积分兑换两个列表界面切换
 */
public class MyMallsPaperListActivity extends CcBaseThreeFramentActivity {

	@Override
	public void onSelect(int selectId) {

	}

	@Override
	public String[] getListTitle() {
		return new String[] { "未使用", "已使用" };
	}

	@Override
	public List<Fragment> getListFragment() {
		List<Fragment> listFragment = new ArrayList<Fragment>();
		// The constructor argument becomes the fragment's position, which picks the type value in
		// its request. Keep this list in the same order as the titles.
		MyMallListFragment fragmentNew = new MyMallListFragment(0);
		MyMallListFragment fragmentHot = new MyMallListFragment(1);
		listFragment.add(fragmentNew);
		listFragment.add(fragmentHot);
		return listFragment;
	}

	@Override
	protected void initTitle() {
		initTitleView();
		titleLayout.setDefault("我的积分兑换");
		setTitleTextColor(new int[]{R.color.text_t11,R.color.text_default});

	}

}
