/*
 * Runs a three-tab ViewPager screen with clickable tab headers and a red hint dot on each tab.
 * Subclasses call setTitle and setFragments after the views exist, and optionally call
 * setRefreshBrName. getRefresh asks commomUtil for the red-point states and sends one
 * "refreshHint" broadcast for each enabled tab. That broadcast becomes a message to ccHandlerHint,
 * which shows or hides the dot and, when the value is 1, re-sends the tab's own action so the
 * caller's handler gets a message whose what is the tab index. Selecting a page highlights its
 * header, hides its dot and calls onSelect.
 */
package com.fenmedex.org.base.activity;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.CcViewUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.CheckMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseThreeFramentActivity extends BaseActivity {
	LinearLayout all_bg;
	protected TextView textView1, textView2, textView3;
	protected RelativeLayout title1, title2, title3;
	protected ImageView hint1, hint2, hint3;
	protected ViewPager viewPager;
	/**
	 * A tab takes part in hint refreshing only when setRefreshBrName gave it a non-empty broadcast
	 * name.
	 */
	boolean[] flags = { false, false, false };
	String[] titles = { "标签1", "标签2", "标签3" };
	String[] brNames = { "", "", "" };
	String[] fileds = { "", "", "" };
	int[] titleCode = { 0, 1, 2 };

	/**
	 * msg.what is the tab index (0–2) and arg1 is the hint value. Any non-zero arg1 shows the dot,
	 * but only exactly 1 also re-broadcasts that tab's action, and other what values are ignored.
	 */
	CcHandler ccHandlerHint = new CcHandler() {

		@Override
		public void dealMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 1) {
					sendBroadcast(new Intent(brNames[0]));
				}
				hint1.setVisibility(msg.arg1 != 0 ? View.VISIBLE : View.GONE);
				break;
			case 1:
				if (msg.arg1 == 1) {
					sendBroadcast(new Intent(brNames[1]));
				}
				hint2.setVisibility(msg.arg1 != 0 ? View.VISIBLE : View.GONE);
				break;
			case 2:
				if (msg.arg1 == 1) {
					sendBroadcast(new Intent(brNames[2]));
				}
				hint3.setVisibility(msg.arg1 != 0 ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
			}
		}

		@Override
		public void hasNoNet() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Needs initView to have run and both arrays to have at least three entries. titleCode maps
	 * each header to the page it opens, so {2,1,0} would make the first header open the last page.
	 */
	public void setTitle(String[] titles, int[] titleCode) {
		this.titles = titles;
		this.titleCode = titleCode;
		textView1.setText(this.titles[0]);
		textView2.setText(this.titles[1]);
		textView3.setText(this.titles[2]);

		title1.setOnClickListener(new MyOnClickListener(this.titleCode[0]));
		title2.setOnClickListener(new MyOnClickListener(this.titleCode[1]));
		title3.setOnClickListener(new MyOnClickListener(this.titleCode[2]));

		textView1.setOnClickListener(new MyOnClickListener(this.titleCode[0]));
		textView2.setOnClickListener(new MyOnClickListener(this.titleCode[1]));
		textView3.setOnClickListener(new MyOnClickListener(this.titleCode[2]));
	}

	/**
	 * Both arrays need at least three entries. The shared "refreshHint" receiver is added and
	 * receivers are registered only if at least one tab has a name.
	 */
	public void setRefreshBrName(String[] brNames, String[] filedNams,
			final CcHandler ccHandler) {
		this.fileds = filedNams;
		this.brNames = brNames;
		if (CcStringUtil.checkNotEmpty(this.brNames[0])) {
			this.flags[0] = true;
			addReceivers(this.brNames[0], new CcBroadcastReceiver() {
				@Override
				public void onReceived(Context context, Intent intent,
						Message msg) {
					msg.what = 0;
					ccHandler.sendMessage(msg);
				}
			});
		}
		if (CcStringUtil.checkNotEmpty(this.brNames[1])) {
			this.flags[1] = true;
			addReceivers(brNames[1], new CcBroadcastReceiver() {
				@Override
				public void onReceived(Context context, Intent intent,
						Message msg) {
					msg.what = 1;
					ccHandler.sendMessage(msg);
				}
			});
		}
		if (CcStringUtil.checkNotEmpty(this.brNames[2])) {
			this.flags[2] = true;
			addReceivers(brNames[2], new CcBroadcastReceiver() {
				@Override
				public void onReceived(Context context, Intent intent,
						Message msg) {
					msg.what = 2;
					ccHandler.sendMessage(msg);
				}
			});
		}
		if (this.flags[0] || this.flags[1] || this.flags[2]) {
			addReceivers("refreshHint", new CcBroadcastReceiver() {
				@Override
				public void onReceived(Context context, Intent intent,
						Message msg) {
					// A missing hintPosition falls back to tab 0, and isHint falls back to 0,
					// which hides the dot.
					msg.what = intent.getIntExtra("hintPosition", 0);
					msg.arg1 = CcStringUtil
							.toInt(intent.getStringExtra("isHint"), 0);
					ccHandlerHint.sendMessage(msg);
				}
			});
			registerRefreshReceivers();
		}
	}

	@Override
	protected void getRefresh() {
		super.getRefresh();
		// One Intent is reused for all tabs and its extras are overwritten before each send. With
		// flags {true,false,true}, two broadcasts go out, carrying hintPosition 0 and then 2.
		commomUtil.getAllRedPoint(new CommomUtil.OnRedPointCallBack() {

			@Override
			public void onResult(CheckMessage wyCheckMessage) {
				Intent intent = new Intent("refreshHint");
				if (flags[0]) {
					intent.putExtra("hintPosition", 0);
					intent.putExtra("isHint",
							wyCheckMessage.getFiledValue(fileds[0]));
					sendBroadcast(intent);
				}
				if (flags[1]) {
					intent.putExtra("hintPosition", 1);
					intent.putExtra("isHint",
							wyCheckMessage.getFiledValue(fileds[1]));
					sendBroadcast(intent);
				}
				if (flags[2]) {
					intent.putExtra("hintPosition", 2);
					intent.putExtra("isHint",
							wyCheckMessage.getFiledValue(fileds[2]));
					sendBroadcast(intent);
				}
			}

			@Override
			public void onFail(String message) {

			}
		});
	}

	private List<Fragment> fragments = new ArrayList<Fragment>();
	int defaultIndex = 0;

	public void setFragments(List<Fragment> fragments, int defaultIndex) {
		this.fragments = fragments;
		this.defaultIndex = defaultIndex;
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(listener);
		// ViewPager does not report a selection when the requested page is already current, so the
		// listener is called directly to apply the header highlight and onSelect.
		boolean alreadyThere = viewPager.getCurrentItem() == defaultIndex;
		viewPager.setCurrentItem(defaultIndex);
		if (alreadyThere) {
			listener.onPageSelected(defaultIndex);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.default_pager_three);
		all_bg = (LinearLayout) initView(R.id.all_bg);
		CcViewUtil.scaleContentView(all_bg);
	}

	@Override
	public void initView() {
		InitTextView();
		InitViewPager();
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// A limit of 3 keeps all three pages attached, so switching tabs never rebuilds a
		// neighbouring fragment.
		viewPager.setOffscreenPageLimit(3);// 加载页数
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * A background resource of 0 clears the header background. A position outside 0–2 changes
		 * no header or dot but still reaches onSelect.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				title1.setBackgroundResource(R.mipmap.title_three_choose);
				title2.setBackgroundResource(0);
				title3.setBackgroundResource(0);
				break;
			case 1:
				title2.setBackgroundResource(R.mipmap.title_three_choose);
				title1.setBackgroundResource(0);
				title3.setBackgroundResource(0);
				break;
			case 2:
				title3.setBackgroundResource(R.mipmap.title_three_choose);
				title1.setBackgroundResource(0);
				title2.setBackgroundResource(0);
				break;
			default:
				break;
			}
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
			onSelect(position);
		}
	}

	/**
	 * Called after the header highlight and hint for the selected page have been updated.
	 */
	public abstract void onSelect(int position);

	@Override
	public void initDefaultData(Intent intent) {
	}

	@Override
	public void getData() {
	}

	@Override
	public void registerReceivers() {
	}

	@Override
	public void doAction() {
	}

	/**
	 * Wraps the list given to setFragments, and an empty or null list gives a count of 0.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> flist) {
			super(fm);
			this.fragmentList = flist;
		}

		@Override
		public Fragment getItem(int arg0) {
			if (fragmentList == null || fragmentList.size() == 0) {
				return null;
			}
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index to open, which may differ from the header's own position when titleCode
		 * is reordered.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
