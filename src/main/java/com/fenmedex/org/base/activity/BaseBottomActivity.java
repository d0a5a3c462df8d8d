/*
 * Shows a bottom bar of image buttons, and each button switches a ViewFlipper to the window of an
 * embedded activity that a LocalActivityManager starts the first time its button is used. Callers
 * chain setImageViewIds (after initView, because it adds buttons to bottom_lin), setImageSrcIds
 * and setViewValue, then call create to select the button at viewDefaultPosition. Every click goes
 * through setClickByPosition, which restyles all buttons and shows the matching page. The host's
 * resume, pause and destroy are forwarded to the manager so the embedded activities follow the
 * host's lifecycle.
 */
package com.fenmedex.org.base.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.util.CcStringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseBottomActivity extends BaseActivity implements
		View.OnClickListener {
	protected LinearLayout bottom_lin;
	protected ViewFlipper viewFlipper;
	LocalActivityManager mLocalActivityManager;
	List<ImageView> imageViewBtns = new ArrayList<ImageView>();
	int[] imageViewIds;
	int[] imageSrcIds;
	int[] imageSrcDownIds;
	int[] imageSrcChooseIds;
	int[] imageSrcChooseDownIds;
	String[] viewNames;
	/**
	 * Maps a button index to that button's child index in viewFlipper, while viewPosition is the
	 * next free child index, so child order follows the order of first clicks rather than button
	 * order.
	 */
	int[] viewPositions;
	int viewPosition = 0;
	View[] views;
	Intent[] intents;
	LinearLayout.LayoutParams params;
	int viewDefaultPosition = 0;
	OnBtnClick OnBtnClick;

	public interface OnBtnClick {
		public abstract void onClick(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing true asks the manager to keep at most one embedded activity resumed at a time.
		mLocalActivityManager = new LocalActivityManager(this, true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// The embedded activities are destroyed before the host's own teardown runs.
		mLocalActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.default_bottom_activity);
	}

	@Override
	public void initView() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		bottom_lin = (LinearLayout) findViewById(R.id.bottom_lin);
	}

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
	 * Each button's tag is its index, which setClickByPosition reads back to index every parallel
	 * array, so the image and view arrays passed later need at least this many entries.
	 */
	public BaseBottomActivity setImageViewIds(int[] imageViewIds) {
		this.imageViewIds = imageViewIds;
		for (int i = 0; i < imageViewIds.length; i++) {
			ImageView ImageViewBtn = new ImageView(this);
			ImageViewBtn.setId(imageViewIds[i]);
			ImageViewBtn.setTag(i);
			ImageViewBtn.setOnClickListener(this);
			bottom_lin.addView(ImageViewBtn, params);
			imageViewBtns.add(ImageViewBtn);
		}
		viewPositions = new int[imageViewIds.length];
		views = new View[imageViewIds.length];
		return this;
	}

	public BaseBottomActivity setImageSrcIds(int[] imageSrcIds,
			int[] imageSrcDownIds, int[] imageSrcChooseIds,
			int[] imageSrcChooseDownIds) {
		this.imageSrcIds = imageSrcIds;
		this.imageSrcDownIds = imageSrcDownIds;
		this.imageSrcChooseIds = imageSrcChooseIds;
		this.imageSrcChooseDownIds = imageSrcChooseDownIds;
		return this;
	}

	public BaseBottomActivity setViewValue(String[] viewNames, Intent[] intents) {
		this.viewNames = viewNames;
		this.intents = intents;
		return this;
	}

	public void create() {
		// Needs at least one button and the image and view arrays already set, or the lookups
		// fail.
		setClickByPosition(imageViewBtns.get(viewDefaultPosition), true);
	}

	/**
	 * The button passed in gets its "choose" image pair and every other button gets its normal
	 * pair, taken from the arrays at the button's own index.
	 */
	protected void setImageIdsByPosition(ImageView imageViewBtnTemp) {
		for (int i = 0; i < imageViewBtns.size(); i++) {
			ImageView imageViewBtn = imageViewBtns.get(i);
			if (imageViewBtn == imageViewBtnTemp) {
				commomUtil.setImageViewSrcFocusChanged(imageViewBtn,
						imageSrcChooseIds[i], imageSrcChooseDownIds[i]);
			} else {
				commomUtil.setImageViewSrcFocusChanged(imageViewBtn,
						imageSrcIds[i], imageSrcDownIds[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener the page is just switched, and with a listener it is switched first and
		// the listener is notified afterwards.
		if (OnBtnClick == null) {
			setClickByPosition(v, true);
		} else {
			setClickByPosition(v, false);
			OnBtnClick.onClick(v);
		}
	}

	protected void setClickByPosition(View v, boolean setPage) {
		setImageIdsByPosition((ImageView) v);
		int position = CcStringUtil.toInt(v.getTag());
		// A page's activity is started only on its first click. For example, if buttons 2 then 0
		// are tapped, button 2 becomes child 0 and button 0 becomes child 1, so viewPositions[2]=0
		// and viewPositions[0]=1.
		if (views[position] == null) {
			views[position] = mLocalActivityManager.startActivity(
					viewNames[position], intents[position]).getDecorView();
			viewFlipper.addView(views[position], viewPosition);
			viewPositions[position] = viewPosition;
			viewPosition++;
		}
		viewFlipper.setDisplayedChild(viewPositions[position]);
	}
	
	public void setOnBtnClick(OnBtnClick onBtnClick) {
		this.OnBtnClick = onBtnClick;
	}
}
