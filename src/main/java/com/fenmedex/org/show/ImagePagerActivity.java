/*
 * Full-screen image pager that shows either remote URLs passed in the intent or the shared
 * selection list ImageMoreValue.selectPath, chosen by the showLocalPic extra. initDefaultData
 * reads the extras and builds the adapter, and initView must run after it because it attaches that
 * adapter, picks the local (exit/delete) or remote (save) toolbar and wires the page indicator.
 * pagerPosition is the shared current index: set from the intent, updated on each page change, and
 * read by download. Downloads run on a worker thread and report back through handler on the main
 * thread.
 */
package com.fenmedex.org.show;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.popup.PopBottomMenu;
import com.fenmedex.org.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

	/**
	 * Key under which onSaveInstanceState stores the current page.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_SHOWHLOCALPIC = "showLocalPic";
	public static final String EXTRA_IMAGE_ISDOWNLOAD = "isDownLoad";

	private boolean isDownLoad = true;
	private boolean showLocalPic = false;

	private TextView indicator;
	private Button photo_bt_exit, photo_bt_del;
	ImagePagerAdapter mAdapter;
	private TextView save;

	/**
	 * Remote URLs from the intent; null in local mode, which is why download is only wired when
	 * showLocalPic is false.
	 */
	private String[] urls;
	private List<String> listUrls;

	private HackyViewPager mPager;
	private int pagerPosition;

	Dialog dialogDownload;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_image_showpager);
		StatusBarCompat.compatByColorId(this, R.color.black);
	}

	@Override
	public void initView() {
		mPager = (HackyViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(R.id.indicator);

		if (showLocalPic) {
			setVisibleViews(0, findViewById(R.id.localphoto_relativeLayout));
			photo_bt_exit = initView(R.id.photo_bt_exit,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			photo_bt_del = initView(R.id.photo_bt_del,
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							new PopBottomMenu(ImagePagerActivity.this)
									.setTitle("确定删除?", 0, 0)
									.setFirstBtn("删除", 0,
											new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													// Announces the deletion with a "photoLoad"
													// broadcast.
													sendBroadcast(new Intent(
															"photoLoad"));
													int position = mPager
															.getCurrentItem();
													// Removes from the shared static list by pager
													// index, which lines up because the adapter holds a
													// copy of that list in the same order; the adapter
													// only sees the removal once update copies the list
													// again.
													ImageMoreValue.selectPath
															.remove(position);

													// Closing when the last image is gone avoids an
													// empty pager; otherwise the adapter reloads from
													// the shortened list.
													if (ImageMoreValue.selectPath
															.size() == 0) {
														finish();
													} else {
														mAdapter.update(ImageMoreValue.selectPath);
													}
												}
											}).show(v);
						}
					});

		} else {
			setVisibleViews(0, findViewById(R.id.photo_relativeLayout));
			save = (TextView) findViewById(R.id.save);
			// The save action exists only when downloads are allowed, and only in remote mode
			// where urls is set.
			if (!isDownLoad) {
				save.setVisibility(View.GONE);
			} else {
				save.setVisibility(View.VISIBLE);
				save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						download();
					}
				});
			}
		}
		// The indicator starts at page 1 of the adapter count; setCurrentItem below runs after the
		// listener is attached, so a nonzero start index fires onPageSelected and corrects it,
		// e.g. 5 images opened at index 2 show position 3 of 5.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				CharSequence text = getString(
						R.string.viewpager_indicator,
						i + 1,
						mPager.getAdapter().getCount());
				// Kept in sync so download saves the image currently on screen.
				pagerPosition = i;
				indicator.setText(text);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		mPager.setCurrentItem(pagerPosition);
	}

	/**
	 * Adapter over its own copy of a path list; each page is an ImageDetailFragment for one path.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> fileList = new ArrayList<String>();

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
			super(fm);
			this.fileList.clear();
			this.fileList.addAll(fileList);
		}

		/**
		 * Replaces the copy and notifies the pager; because getItemPosition returns POSITION_NONE,
		 * every existing fragment is discarded and recreated, so a deleted image's page does not
		 * linger.
		 */
		public void update(List<String> fileList) {
			this.fileList.clear();
			this.fileList.addAll(fileList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url, showLocalPic);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void getData() {
	}

	@Override
	public void initDefaultData(Intent intent) {
		pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
		showLocalPic = intent.getBooleanExtra(EXTRA_IMAGE_SHOWHLOCALPIC, false);
		isDownLoad = getIntent().getBooleanExtra(EXTRA_IMAGE_ISDOWNLOAD, true);

		if (!showLocalPic) {
			urls = intent.getStringArrayExtra(EXTRA_IMAGE_URLS);
			// Arrays.asList wraps urls without copying; the adapter constructor then copies it
			// into its own list.
			listUrls = Arrays.asList(urls);
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					listUrls);
		} else {
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					ImageMoreValue.selectPath);
		}
	}

	@Override
	public void registerReceivers() {

	}

	@Override
	public void doAction() {
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Runs on the main thread: closes the loading dialog, then, if checkNotEmpty accepts the
	 * returned path, asks the media scanner to index the saved file and shows its path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialogDownload.dismiss();
			if (CcStringUtil.checkNotEmpty(msg.obj.toString(), "下载失败!")) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(msg.obj.toString()));
				mediaScanIntent.setData(uri); // 指定要广播的文件
				sendBroadcast(mediaScanIntent); // 发送广播
				showToast("文件下载成功,文件路径:" + msg.obj.toString());
			}
		}
	};

	public void download() {
		// The dialog reference is kept in a field so handler can dismiss it when the worker
		// finishes.
		dialogDownload = commomUtil.showLoadDialog();
		new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					// Downloads the image at pagerPosition into CcFileUtil.imageDownloadDir off
					// the main thread; the result reaches handler as msg.obj.
					msg.obj = CcFileUtil.downloadFile(urls[pagerPosition], CcFileUtil.imageDownloadDir);
					handler.sendMessage(msg);
				}
		}).start();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
