/*
 * Shows the user's pet backpack as an image carousel. getData starts two separate requests, each
 * with its own loading dialog: one fills the carousel with pets, the other puts the caught/total
 * count on the button that opens the full pet list. Paging the carousel calls initPetValue, which
 * updates curpetModel and the name, number, count and star views. The share button requests share
 * data for that current pet and shows it in a PopShare. list, listUrl and curpetModel are the
 * state shared by the list callback, the page listener and share.
 */
package com.fenmedex.org.pet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.model.CcShareModel;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.button.CcButton;
import com.fenmedex.org.base.circle.view.imageview.CcScaleImageView;
import com.fenmedex.org.base.circle.view.popup.PopShare;
import com.fenmedex.org.base.circle.view.viewpager.util.CcViewpagerUtil;
import com.fenmedex.org.pet.model.PetCountModel;
import com.fenmedex.org.pet.model.PetModel;
import com.fenmedex.org.test.ZoomOutPageTransformer;
import com.fenmedex.org.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class PetPackActivity extends BaseActivity {

	/**
	 * Replaced wholesale by each pet-list reply; its indexes match listUrl and the carousel page
	 * number minus one.
	 */
	private List<PetModel> list = new ArrayList<>();
	/**
	 * Pet picture urls in list order, cleared and refilled before being handed to the carousel.
	 */
	private List<String> listUrl = new ArrayList<>();

	/**
	 * The pet shown under the carousel; it stays null until the first non-empty list reply, and
	 * share checks for that.
	 */
	PetModel curpetModel;

	CcViewpagerUtil adViewpagerUtil;
	
	RelativeLayout viewpagerParent;
	ViewPager viewPager;

	Dialog dialogPack;
	Dialog dialogCount;

	CcButton pet_pack_no;
	ImageView pet_pack_good;
	TextView pet_no;
	TextView pet_name;
	TextView pet_count;
	private LinearLayout load;

	RatingBar room_ratingbar;

	private int type = 0;

	PopShare popShare;
	Dialog dialogShare;

	CcShareModel shareModel;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pet_pack);
		viewpagerParent = (RelativeLayout) initView(R.id.viewpagerParent);

		pet_no = (TextView) initView(R.id.pet_no);
		pet_no.getPaint().setFakeBoldText(true);
		pet_name = (TextView) initView(R.id.pet_name);
		pet_count = (TextView) initView(R.id.pet_count);
		pet_count.getPaint().setFakeBoldText(true);
		pet_pack_no = (CcButton) initView(R.id.pet_pack_no);
		pet_pack_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(baseContext, PetListActivity.class));
			}
		});
		pet_pack_good = (ImageView) initView(R.id.pet_pack_good);
		pet_pack_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseContext, WebActivity.class);
				// The prize page url carries the current userId as a query parameter.
				intent.putExtra("url","http://api.appserver.example:9821/fenmedex/collect/showCollect?userId="+ userId);
				intent.putExtra("title", "奖品");
				startActivity(intent);
			}
		});
		load = (LinearLayout) findViewById(R.id.load);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		//这个Transformer可以改变原本viewpager的样式
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		adViewpagerUtil = new CcViewpagerUtil(baseContext, viewPager, imageViewUtil, false);
		adViewpagerUtil.setDefaultImage(R.mipmap.defaultpannel_tran);

		room_ratingbar = (RatingBar) initView(R.id.room_ratingbar);

		initTitleView();
		StatusBarCompat.compat(this);
		titleLayout.setDefault("宠物背包");
		titleLayout.initRightButton1("说明", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseContext, WebActivity.class);
				intent.putExtra("url", "http://www.appdocs.example//fenmedex/explain/");
				intent.putExtra("title", "宠物说明");
				startActivity(intent);
			}
		});

		titleLayout.initRightImageView1(R.mipmap.user_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// Touches on the parent container are forwarded to the ViewPager, so swipes that land on
		// the parent outside the pager's bounds still move it.
		viewpagerParent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * position is a zero-based index into list; callers pass 0 for the first pet or the carousel
	 * page minus one.
	 */
	void initPetValue(int position) {
		curpetModel = list.get(position);
		room_ratingbar.setRating(CcStringUtil.toInt(curpetModel.getPetStar(), 0));
		pet_no.setText(curpetModel.getPetNo());
		pet_name.setText(curpetModel.getPetName());
		pet_count.setText(" × " + curpetModel.getCount());
	}

	@Override
	public void initView() {

	}

	@Override
	public void getData() {
		getPetPack();
		getPetCount();

	}

	/* 获取宠物背包 */
	public void getPetPack() {

		dialogPack = commomUtil.showLoadDialog();
		String params = "<opType>getSpiritList</opType>" +
				"<userId>" + userId + "</userId>";

		baseInterface.getCcObjectList("http://api.appserver.example:9821/fenmedex/modilb/appFunction", params, new PetModel(), new CcHandler(dialogPack) {

			@Override
			public void dealMessage(Message msg) {

				// The reply list in msg.obj replaces list even when it is null or empty.
				list = (List<PetModel>) msg.obj;
				// On an empty or null reply, listUrl and the carousel keep their old contents and
				// only the empty-backpack toast appears; because list was still replaced, share
				// then refuses.
				if (list != null && list.size() > 0) {
					listUrl.clear();
					for (PetModel petModel : list) {
						listUrl.add(petModel.getPetPic());
					}
					adViewpagerUtil.initVps(listUrl);

					adViewpagerUtil.setOnAdItemClickListener(new CcViewpagerUtil.OnAdItemClickListener() {
						@Override
						public void onItemClick(View v, int flag) {
							showToast(flag + "");
						}
					});
					adViewpagerUtil.setOnAdPageChangeListener(new CcViewpagerUtil.OnAdPageChangeListener() {

						@Override
						public void onPageSelected(int arg0) {
							// Carousel page numbers are offset by one from list: pages 1 through
							// listUrl.size() map to pets 0 through size-1, and any other page
							// number is skipped. With three pets, page 3 shows list.get(2).
							if (arg0 > 0 && arg0 < listUrl.size() + 1) {
								initPetValue(arg0 - 1);
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
					// The first pet is shown without waiting for a page-selected event.
					initPetValue(0);
				} else {
					showToast("您的背包是空的,快去捕获属于您自己的宠物吧");
				}
			}

			@Override
			public void hasNoNet() {
			}
		});

	}

	@Override
	public void doAction() {
	}

	@Override
	public void initDefaultData(Intent intent) {
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public void registerReceivers() {
	}


	void getPetCount() {
		dialogCount = commomUtil.showLoadDialog();
		String params = "<opType>getSpiritCount</opType>"
		                + "<userId>" + userId + "</userId>";

		baseInterface.getCcObjectInfo("http://api.appserver.example:9821/fenmedex/modilb/appFunction", params, new PetCountModel(), new CcHandler(dialogCount) {

			@Override
			public void dealMessage(Message msg) {
				PetCountModel petCountModel = (PetCountModel) msg.obj;
				if (petCountModel != null) {
					// Only an rt of "0" updates the button text to myCount/sumCount, so 4 of 20
					// caught reads "4/20".
					if (CcStringUtil.checkRt(petCountModel.getRt(), "0"))
						pet_pack_no.setText(petCountModel.getMyCount() + "/" + petCountModel.getSumCount());
				}
			}

			@Override
			public void hasNoNet() {
			}
		});
	}


	/**
	 * Pager adapter over list that builds one scaled image page per pet and makes a tapped page
	 * the current item.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			CcScaleImageView imageView = new CcScaleImageView(PetPackActivity.this);
			// Pages are half the screen width wide and four sixths of the screen width tall, with
			// the division done first in integers, so a width of 1080 gives 540 by 720.
			imageView.setImageWidth(screenWidth / 2);
			imageView.setImageHeight(screenWidth / 6 * 4);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewUtil.display(list.get(position).getPetPic(), imageView);
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}
	}


	@Override
	public void finish() {
		super.finish();
	}

	private void share() {
		// Sharing needs a non-empty list and a current pet; otherwise only a toast is shown.
		if(list == null || list.size() == 0 || curpetModel == null) {
			showToast("当前无可分享的宠物信息");
			return;
		}
		// The popup is created once and reused for later shares.
		if (popShare == null) {
			popShare = new PopShare(baseContext);
		}

		dialogShare = commomUtil.showLoadDialog();
		String param = "<opType>getShareSpirit</opType>"
		               + "<userId>" + userId + "</userId>"
		               + "<spiritId>" + curpetModel.getPetId() + "</spiritId>";

		baseInterface.getCcObjectInfo("", param, new CcShareModel(), new CcHandler(dialogShare) {
			@Override
			public void dealMessage(Message msg) {
				// A null reply shows an error toast instead of the popup.
				if (msg.obj != null) {
					shareModel = (CcShareModel) msg.obj;
					popShare.setShareModel(shareModel);
					popShare.show(titleLayout);
				} else {
					showToast("分享信息出错");
				}
			}

			@Override
			public void hasNoNet() {

			}
		});
	}
}
