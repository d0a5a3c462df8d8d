/*
 * Drives the parking home screen: three fragments (parking, pay, history) sit in a pager that
 * cannot be swiped, and the shown page is kept in positionCode and in the bottom icon row. The
 * bottom icons do not all switch pages. Icon 0 selects page 0. Icon 1 asks commomUtil.getPay for
 * the fee and opens CarPayMentActivity only when a charge is due. Icon 2 opens CarHistoryActivity.
 * The refreshPage and refreshHistory broadcasts jump to page 0, or to page 2 with a history
 * reload, and positionCode survives recreation through the saved bundle.
 */
package com.fenmedex.org.stopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.viewpager.MyViewPager;
import com.fenmedex.org.stopcar.frament.CarHistoryFragment;
import com.fenmedex.org.stopcar.frament.CarParkingFragment;
import com.fenmedex.org.stopcar.frament.CarPayFragment;
import com.fenmedex.org.stopcar.model.ParkPayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车首页
 *
 */
public class CarMainActivity extends BaseActivity implements View.OnClickListener {

	public MyViewPager viewPager;
	MyPagerAdapter pageAdapter;
	public ImageView bottom_img_1, bottom_img_2, bottom_img_3;
	CarParkingFragment fragment1;
	CarHistoryFragment fragment3;
	CarPayFragment fragment2;
	/**
	 * Index of the current pager page. It is written by changeTitleByPosition, the receivers and
	 * hasBundle, and read by initViewPager to choose the start page.
	 */
	public int positionCode = 0;
	/**
	 * Plate passed to every fragment and to the fee query. initDefaultData replaces it with the
	 * intent extra, which is null when the extra is absent.
	 */
	public String plateNums = "";
	// 图片没点击
	int[] imagenochooseIds = { R.mipmap.car_parking2, R.mipmap.car_pay2,
			R.mipmap.car_history2 };
	// 图片点击
	int[] imagechooseIds = { R.mipmap.car_parking, R.mipmap.car_pay,
			R.mipmap.car_history };
	/**
	 * Icons in page order, so entry i lines up with imagechooseIds[i] and imagenochooseIds[i].
	 */
	ImageView[] imageViews;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_car_main);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("停车场");
		bottom_img_1 = (ImageView) findViewById(R.id.bottom_img_1);
		bottom_img_2 = (ImageView) findViewById(R.id.bottom_img_2);
		bottom_img_3 = (ImageView) findViewById(R.id.bottom_img_3);
		bottom_img_1.setOnClickListener(new MyOnClickListener(0));
		bottom_img_2.setOnClickListener(new MyOnClickListener(1));
		bottom_img_3.setOnClickListener(new MyOnClickListener(2));
		imageViews = new ImageView[] { bottom_img_1, bottom_img_2, bottom_img_3 };
		initViewPager();
	}

	@Override
	public void getData() {

	}

	@Override
	protected boolean hasBundle(Bundle savedInstanceState) {
		// Restores the page stored by onSaveInstanceState, and uses 0 when the key is missing.
		positionCode = savedInstanceState.getInt("positionCode", 0);
		return true;
	}
	@Override
	public void initDefaultData(Intent intent) {
		plateNums = intent.getStringExtra("plateNums");
	}

	@Override
	public void registerReceivers() {
		addReceivers("refreshPage", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				positionCode = 0;
				viewPager.setCurrentItem(positionCode);
			}
		});
		addReceivers("refreshHistory", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				positionCode = 2;
				viewPager.setCurrentItem(positionCode);
				// Page 2 is shown and its fragment reloaded, so the history list picks up whatever
				// triggered the broadcast.
				fragment3.initData();
			}
		});
	}

	@Override
	public void doAction() {

	}

	@Override
	public void onClick(View v) {

	}

	public void initViewPager() {
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		// With swiping off, pages change only through setCurrentItem calls from the listeners and
		// receivers.
		viewPager.setNoScroll(true);
		List<Fragment> fragments = new ArrayList<Fragment>();
		// plateNums is read here, so it must already be set by initDefaultData for the fragments
		// to receive the plate.
		fragment1 = new CarParkingFragment(userId, commomUtil, plateNums);
		fragment2 = new CarPayFragment(userId, commomUtil, plateNums);
		fragment3 = new CarHistoryFragment(userId, commomUtil, plateNums);
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);

		pageAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapter);
		// A limit equal to the page count keeps every fragment alive off screen, so fragment3 can
		// be reloaded directly by the refreshHistory receiver.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(positionCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored so that hasBundle can reopen the same page after the activity is recreated.
		outState.putInt("positionCode", positionCode);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Example: index 1 sets icon 0 to car_parking2, icon 1 to car_pay and icon 2 to car_history2.
	 */
	public void changeTitleByPosition(int index) {
		positionCode = index;
		int index2 = 0;
		for (ImageView imageview : imageViews) {
			// index2 is incremented inside the comparison, so in the else branch index2 - 1 is the
			// current icon's position.
			if (index == index2++) {
				imageview.setImageResource(imagechooseIds[index]);
			} else {
				imageview.setImageResource(imagenochooseIds[index2 - 1]);
			}
		}
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int index) {
			// An empty or missing list gives null here, and getCount then reports 0, so the pager
			// asks for no items.
			if (fragmentList == null || fragmentList.size() == 0)
				return null;
			else
				return fragmentList.get(index);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return (fragmentList == null) ? 0 : fragmentList.size();
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			changeTitleByPosition(index);
		}
	}

	// 底部导航的按钮键
	private class MyOnClickListener implements View.OnClickListener {
		// 通过index修改viewpager的内容
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View view) {
			// Index 1 does not change the page; it checks the fee first and only navigates when
			// one is due.
			if (index == 1) {
				commomUtil.getPay(plateNums, true, new CcHandler() {
					@Override
					public void hasNoNet() {

					}
					@Override
					public void dealMessage(Message msg) {
						ParkPayModel parkPayModel = (ParkPayModel)msg.obj;
						// rt "0" with a charge other than "0" means a fee is owed, so the payment
						// screen opens with the plate.
						if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")){
							Intent intent = new Intent(baseContext,CarPayMentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("plateNums", plateNums);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3")||CcStringUtil.checkRt(parkPayModel.getRt(), "2")||(CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))){
							showToast("未产生停车费用");
						}else{
							showToast("查询停车信息失败,请稍后再试...");
						}
					}
				});
			} else if (index == 2) {
				// Index 2 opens a separate history activity instead of showing pager page 2.
				Intent intent = new Intent(baseContext,CarHistoryActivity.class);
				startActivity(intent);
			} else {
				// Only index 0 reaches this branch.
				viewPager.setCurrentItem(index);
			}
		}
	}
}
