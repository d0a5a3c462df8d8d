/*
 * Builds the home screen: a banner carousel, a user card, shortcut buttons and six feature tiles
 * that open other screens. lazyLoad finds every view and wires the click handlers. onResume and
 * pull-to-refresh then reload the banner, the user's details and the usable coupon count. While
 * the fragment is resumed, a Handler-driven loop lights the six tiles one after another with an
 * animated background. Fields i and isaniOpen hold the loop's state between the runnable, the
 * start method and the stop method. onResume and onPause use logo, which only initView sets, so
 * lazyLoad must have run before the fragment resumes.
 */
package com.fenmedex.org.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshScrollView;
import com.fenmedex.org.base.circle.view.viewgroup.BannerLayout;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.fenmedex.org.base.model.Banner;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.cinema.CinemaActivity;
import com.fenmedex.org.dao.BannerDao;
import com.fenmedex.org.dao.GreenDaoManager;
import com.fenmedex.org.main.MineCodeActivity;
import com.fenmedex.org.malls.CouponNumModel;
import com.fenmedex.org.malls.MallsMainListActivity;
import com.fenmedex.org.mine.MineActivity;
import com.fenmedex.org.mine.MineSearchActivity;
import com.fenmedex.org.pack.CouponPackPaperListActivity;
import com.fenmedex.org.scan.MyCaptureActivity;
import com.fenmedex.org.shop.FoodListActivity;
import com.fenmedex.org.shop.ShopListActivity;
import com.fenmedex.org.stopcar.NewStopCarNumPayChooseActivity;
import com.fenmedex.org.web.WebActivity;
import com.fenmedex.org.wifi.AWifiActivity;
import com.evvivo.samples.activity.GoToMainArActivity;
import com.evvivo.samples.stopcar.InputCarNoActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    ViewStub viewBanner;
    BannerLayout bannerLaout;
    /**
     * XML-like request body for banner type 1, sent both on first load and on each
     * pull-to-refresh.
     */
    String paramBanner = "<opType>getBannerList</opType><type>1</type>";
    /**
     * Tiles in the order the highlight loop visits them; initView fills it.
     */
    List<View> list = new ArrayList<View>();
    ImageView logo;
    /**
     * Index of the next tile to highlight, not the one currently lit; it wraps from list.size() -
     * 1 back to 0.
     */
    int i = 0;
    /**
     * Time in milliseconds each tile stays highlighted before the loop moves on.
     */
    int duration = 5000;
    /**
     * Set while the loop is scheduled, so repeated onResume calls never queue the runnable twice.
     */
    boolean isaniOpen = false;
    Handler handler = new Handler();
    PullToRefreshScrollView pullToRefreshScrollView;
    ImageView mainlogin, mainsearch, mainar, mainscan, mainwifi;
    TextView userName, userCardType, userCode, mainyhq, mainewm, mainhyzx, mainjf;
    CcCircleImageView userHead;
    LinearLayout mainjfimg, mainyhqimg, mainewmimg, mainhyzximg, linearlogined, linearnologin;
    RelativeLayout reluser, mainmaprel, mainfoodrel, mainshoprel, mainjfdhrel, maincinemarel, mainstopcarrel,main_title;
    /**
     * Obtained once at construction from the GreenDaoManager singleton, so its session must
     * already exist when the fragment is created.
     */
    BannerDao bannerDao;

    /**
     * Delegates with a null user id and a null CommomUtil; both are dereferenced later, so this
     * form only works if the base class fills them in.
     */
    public HomeFragment() {
        this(null, null);
    }

    public HomeFragment(String userId, CommomUtil commomUtil) {
        super(commomUtil, userId, R.layout.activity_home);
        bannerDao = getBannerDao();
    }

    /**
     * Reads the banner DAO from the shared GreenDao session on each call.
     */
    public BannerDao getBannerDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getBannerDao();
    }

    @Override
    protected void lazyLoad() {
        initView();
    }

    /**
     * Finds and wires every view; all the other methods depend on the fields set here.
     */
    private void initView() {
        main_title = (RelativeLayout)view.findViewById(R.id.main_title);
        // Adjusts the title bar for the status bar without fitsSystemWindows, applied before the
        // rest of the layout is built.
        StatusBarCompat.compatTitleNoFitsSystemWindows(getActivity(), main_title);
        viewBanner = (ViewStub) view.findViewById(R.id.viewBanner);
        viewBanner.setLayoutResource(R.layout.view_banner);
        // Inflates the stub in place; a ViewStub can be inflated only once, so initView must not
        // run twice on the same view.
        bannerLaout = (BannerLayout) viewBanner.inflate();
        bannerLaout.init();
        // The arguments "1" and "pic" are passed unchanged, the same as in the refresh handler
        // below.
        bannerLaout.setBannerDataByCache(paramBanner, new Banner(), bannerDao, "1", "pic");
        // A banner tap goes to commomUtil.goByBanner, which picks the destination from the Banner
        // object.
        bannerLaout.setOnBannerItemClick(new BannerLayout.OnBannerItemClick<Banner>() {
            @Override
            public void onClick(Banner object) {
                commomUtil.goByBanner(getActivity(), object);
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        // Starts the three reloads without waiting for them, then hides the spinner after a fixed
        // 1500 ms whether or not the requests have finished.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                bannerLaout.setBannerDataByCache(paramBanner, new Banner(), bannerDao, "1", "pic");
                initInfoByUser();
                getUserCouponNum();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }, 1500L);
            }
        });
        userHead = (CcCircleImageView) view.findViewById(R.id.userHead);
        userName = (TextView) view.findViewById(R.id.userName);
        userCode = (TextView) view.findViewById(R.id.userCode);
        userCardType = (TextView) view.findViewById(R.id.userCardType);
        mainjfimg = (LinearLayout) view.findViewById(R.id.main_jf_img);
        mainjf = (TextView) view.findViewById(R.id.main_jf);
        mainyhqimg = (LinearLayout) view.findViewById(R.id.main_yhq_img);
        mainyhq = (TextView) view.findViewById(R.id.main_yhq);
        mainewmimg = (LinearLayout) view.findViewById(R.id.main_ewm_img);
        mainewm = (TextView) view.findViewById(R.id.main_ewm);
        mainhyzximg = (LinearLayout) view.findViewById(R.id.main_hyzx_img);
        mainhyzx = (TextView) view.findViewById(R.id.main_hyzx);
        linearlogined = (LinearLayout) view.findViewById(R.id.linear_logined);
        mainlogin = (ImageView) view.findViewById(R.id.main_login);
        linearnologin = (LinearLayout) view.findViewById(R.id.linear_nologin);
        reluser = (RelativeLayout) view.findViewById(R.id.rel_user);
        mainmaprel = (RelativeLayout) view.findViewById(R.id.main_map_rel);
        mainfoodrel = (RelativeLayout) view.findViewById(R.id.main_food_rel);
        mainshoprel = (RelativeLayout) view.findViewById(R.id.main_shop_rel);
        mainjfdhrel = (RelativeLayout) view.findViewById(R.id.main_jfdh_rel);
        maincinemarel = (RelativeLayout) view.findViewById(R.id.main_cinema_rel);
        mainstopcarrel = (RelativeLayout) view.findViewById(R.id.main_stopcar_rel);
        mainscan = (ImageView) view.findViewById(R.id.main_scan);
        mainwifi = (ImageView) view.findViewById(R.id.main_wifi);
        mainsearch = (ImageView) view.findViewById(R.id.main_search);
        mainar = (ImageView) view.findViewById(R.id.main_ar);
        logo = (ImageView) view.findViewById(R.id.logo);

        // All of these share onClick below, so each tap first passes the login check there.
        mainscan.setOnClickListener(this);
        mainsearch.setOnClickListener(this);
        mainar.setOnClickListener(this);
        mainwifi.setOnClickListener(this);
        mainjfimg.setOnClickListener(this);
        mainyhqimg.setOnClickListener(this);
        mainewmimg.setOnClickListener(this);
        mainhyzximg.setOnClickListener(this);
        mainmaprel.setOnClickListener(this);
        mainfoodrel.setOnClickListener(this);
        mainshoprel.setOnClickListener(this);
        mainjfdhrel.setOnClickListener(this);
        maincinemarel.setOnClickListener(this);
        mainstopcarrel.setOnClickListener(this);
        // This insertion order sets the highlight order: map, parking, food, shops, points
        // exchange, cinema.
        list.add(mainmaprel);
        list.add(mainstopcarrel);
        list.add(mainfoodrel);
        list.add(mainshoprel);
        list.add(mainjfdhrel);
        list.add(maincinemarel);


        // Has its own listener, outside onClick's switch, so it only triggers the login check or
        // login screen.
        mainlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomUtil.checkIsLoginGoLogin();
            }
        });

    }

    /**
     * The first highlight runs 300 ms after resume; later ones are spaced by duration.
     */
    private void startLoopViewPager() {
        if (!isaniOpen) {
            handler.postDelayed(runnable, 300);
            isaniOpen = true;
        }
    }

    /**
     * Cancels the pending step and stops the animation on the tile that is lit now.
     */
    private void stopLoopViewPager() {
        if (isaniOpen) {
            handler.removeCallbacks(runnable);
            isaniOpen = false;
            // Because i was already advanced, the lit tile is i - 1; when i is 0 the lit tile is
            // the last one. For example, after tile 5 lights, i wraps to 0, so index 5 is stopped.
            View view = list.get(i == 0 ? list.size() - 1 : i - 1);
            // Any exception here is ignored, for example when that tile has no AnimationDrawable
            // background.
            try {
                AnimationDrawable iconAnimation = (AnimationDrawable) view.getBackground();
                iconAnimation.stop();
            } catch (Exception e) {

            }

        }
    }

    // Highlights one entry after another with the button animation, in a loop
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View view = list.get(i);
            // Clears every tile's background first, so only one tile shows the animation at a
            // time.
            for (View v1 : list) {
                v1.setBackgroundResource(0);
            }
            view.setBackgroundResource(R.drawable.main_btn_anim);
            try {
                // With six tiles, i runs 0 through 5 and then back to 0; at 5000 ms each, a full
                // cycle takes 30 s.
                if (i == list.size() - 1) {
                    i = 0;
                } else {
                    i++;
                }
                AnimationDrawable iconAnimation = (AnimationDrawable) view.getBackground();
                iconAnimation.start();
                // Reschedules itself, which keeps the loop going until stopLoopViewPager removes
                // the callback.
                handler.postDelayed(this, duration);
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ((AnimationDrawable) logo.getDrawable()).start();
        // Starts the tile loop, then refreshes the coupon count and the user card every time the
        // fragment comes back.
        startLoopViewPager();
        getUserCouponNum();
        initInfoByUser();
    }


    @Override
    public void onPause() {
        super.onPause();
        ((AnimationDrawable) logo.getDrawable()).stop();
        // Stops the loop on pause, so no highlight step runs while the fragment is hidden.
        stopLoopViewPager();
    }

    /**
     * Shows either the logged-in card or the login prompt, depending on commomUtil.checkIsLogin().
     */
    public void initInfoByUser() {
        if (commomUtil.checkIsLogin()) {
            commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
                @Override
                public void getSuccess(UserInfo userInfo) {
                    linearlogined.setVisibility(View.VISIBLE);
                    linearnologin.setVisibility(View.GONE);
                    // Fills the card from commomUtil.getUserInfo() rather than from the callback's
                    // argument.
                    UserInfo userInfo1 = commomUtil.getUserInfo();
                    userName.setText(userInfo1.getRealName());
                    userCode.setText(userInfo1.getCardCode());
                    commomUtil.imageLoaderUtil.display(userInfo1.getUserHead(), userHead);
                    userCardType.setText(userInfo1.getCardTypeName());
                    mainjf.setText("积分 " + userInfo1.getValidCent());
                }

                // On failure or no network the card keeps whatever it showed before.
                @Override
                public void getFail(int errorCode) {

                }

                @Override
                public void getNoNet() {

                }
            }, false);
        } else {
            // Not logged in: shows the login prompt and hides the user card, without any request.
            linearnologin.setVisibility(View.VISIBLE);
            linearlogined.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button and tile is gated here: if checkIsLoginGoLogin returns false, nothing
        // opens.
        if (commomUtil.checkIsLoginGoLogin()) {
            switch (view.getId()) {
                case R.id.main_scan:
                    //扫描
                    startActivity(new Intent(context, MyCaptureActivity.class));
                    break;

                case R.id.main_wifi:
                    //wifi
                    startActivity(new Intent(context, AWifiActivity.class));
                    break;

                case R.id.main_search:
                    // ar扫描
                    startActivity(new Intent(context, GoToMainArActivity.class));
                    break;

                case R.id.main_ar:
                    // ar停车扫描
                    startActivity(new Intent(context, InputCarNoActivity.class));

                    break;

                case R.id.main_jf_img:
                    //积分
                    Intent jfintent = new Intent(getActivity(), MineSearchActivity.class);
                    jfintent.putExtra("type", 1);
                    jfintent.putExtra("title", "积分查询");
                    startActivity(jfintent);
                    break;

                case R.id.main_yhq_img:
                    //优惠券
                    startActivity(new Intent(context, CouponPackPaperListActivity.class));
                    break;

                case R.id.main_ewm_img:
                    //二维码
                    startActivity(new Intent(context, MineCodeActivity.class));
                    break;

                case R.id.main_hyzx_img:
                    //会员中心
                    startActivity(new Intent(context, MineActivity.class));
                    break;

                case R.id.main_map_rel:
                    //导航
                    Intent intentMap = new Intent(context, WebActivity.class);
                    intentMap.putExtra("url", "http://indoorweb.amap.com/?buildId=B001911L8Z");
                    intentMap.putExtra("title", "地图导航");
                    startActivity(intentMap);
                    break;

                case R.id.main_food_rel:
                    //餐厅
                    startActivity(new Intent(context, FoodListActivity.class));
                    break;

                case R.id.main_shop_rel:
                    //商家
                    startActivity(new Intent(context, ShopListActivity.class));
                    break;

                case R.id.main_jfdh_rel:
                    //积分兑换
                    startActivity(new Intent(context, MallsMainListActivity.class));
                    break;

                case R.id.main_cinema_rel:
                    //影院
                    startActivity(new Intent(context, CinemaActivity.class));
                    break;

                case R.id.main_stopcar_rel:
                    //停车缴费
                    startActivity(new Intent(context, NewStopCarNumPayChooseActivity.class));
                    break;
            }
        }
    }

    /**
     * Asks the server how many usable coupons this userId has and writes the number into the
     * coupon label.
     */
    private void getUserCouponNum() {
        String params = "<opType>getUserUseableCouponCount</opType>" +
                "<userId>" + userId + "</userId>";

        // The empty first argument and the new CouponNumModel are passed to the base interface,
        // which fills the model from the reply.
        baseInterface.getCcObjectInfo("", params, new CouponNumModel(), new CcHandler() {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                CouponNumModel couponNumModel = (CouponNumModel) getObject(msg);
                // Only an rt of "0" updates the label; any other result leaves the previous text.
                if (couponNumModel.getRt().equals("0")) {
                    mainyhq.setText("优惠券 " + couponNumModel.getCount());
                }
            }
        });
    }
}
