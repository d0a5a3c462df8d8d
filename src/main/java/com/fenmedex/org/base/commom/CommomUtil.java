/*
 * A process-wide singleton that holds state shared across screens and bundles helpers those
 * screens use. The state is the current Context and Activity, the screen size, cached banner and
 * label lists, and the IWXAPI handle. The helpers cover preference access for app defaults and
 * per-user data, throttled toasts, message dialogs, small view tweaks, and server requests. Each
 * request is built as an XML-like string, sent through baseInterface, and answered on a CcHandler.
 * Callers normally go through getIns(context), which rebinds context and activity, so most helpers
 * act on whichever screen called last. Login state is the "userId" default: an empty value means
 * logged out. Confirm-then-act flows keep their arguments in fields until the dialog's left button
 * sends the request, and the request then clears them.
 */
package com.fenmedex.org.base.commom;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.CirCleApplication;
import com.fenmedex.org.base.circle.app.CcActivityStack;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewInject;
import com.fenmedex.org.base.circle.util.CcAppUtil;
import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;
import com.fenmedex.org.base.circle.util.CcPreferenceUtil;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.dialog.ListItemModel;
import com.fenmedex.org.base.circle.view.dialog.LoadDialog;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog.OnDoubleBtnClick;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog.OnSingleBtnClick;
import com.fenmedex.org.base.circle.view.dialog.MessageListDialog;
import com.fenmedex.org.base.circle.view.dialog.MessageListDialog.OnItemClick;
import com.fenmedex.org.base.circle.view.pulltorefresh.ILoadingLayout;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.viewgroup.TitleLayout;
import com.fenmedex.org.base.model.Banner;
import com.fenmedex.org.base.model.CheckMessage;
import com.fenmedex.org.base.model.DefaultModel;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.discount.DiscountDetailActivity;
import com.fenmedex.org.discount.DiscountListActivity;
import com.fenmedex.org.login.MainLoginActivity;
import com.fenmedex.org.main.MainActivity;
import com.fenmedex.org.photowall.model.TicketModel;
import com.fenmedex.org.shop.ShopDetailActivity;
import com.fenmedex.org.show.ImagePagerActivity;
import com.fenmedex.org.splash.WelcomeBackActivity;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.fenmedex.org.web.WebActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evvivo.samples.CustomCameraActivity;
import com.evvivo.samples.activity.GoToMainArActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommomUtil {

    /**
     * Created lazily by setWxApi and rebuilt there whenever it reports that the client app is not
     * installed.
     */
    public IWXAPI wxapi;

    /**
     * The single shared instance. getIns creates it on the first call and returns the same object
     * afterwards.
     */
    static CommomUtil commomUtil;
    public Map<String, String> conditionPhotoIds = new HashMap<>();
    public Map<String, String> conditionPhotoUrls = new HashMap<>();
    /**
     * Filled once by getListReport. Its item names become the reportType sent by reportItem.
     */
    public List<ListItemModel> listReport = new ArrayList<>();
    /**
     * Replaced by the getScreenAdver reply when the reply is not null. goMainUIByUser chooses its
     * target screen by whether this list is empty.
     */
    public List<Banner> listBanner = new ArrayList<>();
    public boolean showAdver = true;
    public BaseInterface baseInterface;
    /**
     * Built once by getAllTitleLable: the "最新" and "推荐" entries, then the server labels, then "我的"
     * last.
     */
    public List<TicketModel> listForPhotoWallType = new ArrayList<>();
    /**
     * Server title labels cached by getTitleLable. While it is empty the request is sent again on
     * the next call, including after a reply that carried no labels.
     */
    public List<TicketModel> listForPhotoType = new ArrayList<>();
    public List<TicketModel> listForPost = new ArrayList<>();
    public CirCleApplication app;
    public int screenWidth, screenHeight, appScreenHeight;
    public static final String TYPE_MINE = "TYPE_MINE";
    public static final String TYPE_NEW = "TYPE_NEW";
    public static final String TYPE_FRIEND = "TYPE_FRIEND";
    public static final String TYPE_RANDOM = "TYPE_RANDOM";
    public static final String TYPE_ATTENTION = "TYPE_ATTENTION";
    public static final int maxTypeNumsForPhotoWall = 6;
    public static final int maxTypeNumsForPost = 5;
    public static final int maxTypeNumsForRank = 5;
    public CcImageLoaderUtil imageLoaderUtil;

    /**
     * Time in milliseconds of the last toast that showToast actually showed. Starting at 0 lets
     * the first toast through.
     */
    long showTime = 0;

    /**
     * Last warning dialog. Each showWarnMsg call hands it back to MessageDialog.getIns and stores
     * whatever comes back.
     */
    MessageDialog msgDialogWarn = null;

    /**
     * Set together with context by setContext and holds the same object, cast to Activity.
     */
    public Activity activity;
    public Context context;

    /**
     * Screen width and height are read once here and never reassigned in this class, so later
     * display changes are not picked up.
     */
    public CommomUtil() {
        app = CirCleApplication.getIns();
        DisplayMetrics mDisplayMetrics = CcAppUtil.getDisplayMetrics(null);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        baseInterface = new BaseInterfaceImpl();
    }

    /**
     * 单一实例
     */
    public static CommomUtil getIns() {
        // Creates the instance on first use. It does not bind a context, so helpers that need one
        // require an earlier getIns(context) or setContext call.
        if (commomUtil == null) {
            commomUtil = new CommomUtil();
        }
        return commomUtil;
    }

    /**
     * Returns the same instance as getIns() but first rebinds it to the caller's context.
     */
    public static CommomUtil getIns(Context context) {
        if (commomUtil == null) {
            commomUtil = new CommomUtil();
        }
        commomUtil.setContext(context);
        return commomUtil;
    }

    public void setContext(Context context) {
        // Rebinds only when a different object is passed. The cast means any non-null context must
        // be an Activity, or a ClassCastException is thrown.
        if (this.context == null || this.context != context) {
            this.context = context;
            this.activity = (Activity) context;
        }
    }

    /**
     * Builds a new LoadDialog on the bound context on every call. The caller dismisses it, or
     * hands it to CcHandler.setDialog as the request helpers below do.
     */
    public Dialog showLoadDialog() {
        Dialog dialog = new LoadDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the passed dialog again when there is one, and creates a LoadDialog only for null.
     */
    public Dialog showLoadDialog(Dialog dialog) {
        if (dialog == null) {
            dialog = new LoadDialog(context);
        }
        dialog.show();
        return dialog;
    }

    //注册接收广播
    public void registerReceiver(BroadcastReceiver baseReceiver, String action) {
        // Any exception from building the filter or registering is swallowed, including one caused
        // by a null context, so the caller gets no result either way.
        try {
            IntentFilter mFilter = new IntentFilter(action);
            context.registerReceiver(baseReceiver, mFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Sends on the currently bound context, so it fails with NullPointerException if no context
     * has been bound yet.
     */
    public void sendBr(Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Returns true only when the client app reports it is installed, and then registers the app id
     * on every call. Otherwise it shows a toast and returns false.
     */
    public boolean setWxApi(Context context) {
        // The handle is also recreated when the app is not installed, so an install made after the
        // first check is seen on the next call.
        if (wxapi==null||!wxapi.isWXAppInstalled()){
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        }
        boolean canShare = true;
        if (!wxapi.isWXAppInstalled()) {
            CcViewInject.toast("您暂无微信,请下载微信..");
            canShare = false;
        } else {
            wxapi.registerApp("YOUR_WX_APP_ID");
        }
        return canShare;
    }

    /**
     * Reads the whole DefaultModel object stored in the AppConfig.SHAREPREFERENCES store, passing
     * a fresh model as the fallback.
     */
    public DefaultModel getDefault() {
        return (DefaultModel) CcPreferenceUtil.getObject(context,
                AppConfig.SHAREPREFERENCES, new DefaultModel());
    }

    public void setDefault(DefaultModel defaultModel) {
        CcPreferenceUtil
                .setObject(context, AppConfig.SHAREPREFERENCES, defaultModel);
    }

    public String getDefaultValue(String valueName) {
        return CcPreferenceUtil.readString(context, AppConfig.SHAREPREFERENCES,
                valueName);
    }

    public void setDefaultValue(String valueName, String value) {
        // The push registration answers through the application, perhaps before a screen has
        // bound its context.
        CcPreferenceUtil.write(context != null ? context : app, AppConfig.SHAREPREFERENCES, valueName,
                value);
    }

    /**
     * Per-user data lives in a preference store named after the saved userId. The "userId" default
     * must be set, by setUserInfo or a login, before this reads the right store.
     */
    public UserInfo getUserInfo() {
        String userDir = getDefaultValue("userId");
        return (UserInfo) CcPreferenceUtil.getObject(context, userDir,
                new UserInfo());
    }

    /**
     * The userId default is written before the object, so a later getUserInfo looks in the same
     * store this call writes to.
     */
    public void setUserInfo(UserInfo userInfo) {
        setDefaultValue("userId", userInfo.getUserId());
        CcPreferenceUtil
                .setObject(context, userInfo.getUserId(), userInfo);
    }

    public String getUserInfoValue(String valueName) {
        String userDir = getDefaultValue("userId");
        return CcPreferenceUtil.readString(context, userDir, valueName);
    }

    /**
     * Writes into the store of whichever user is saved at the moment of the call.
     */
    public void setUserInfoValue(String valueName, String value) {
        String userDir = getDefaultValue("userId");
        CcPreferenceUtil.write(context, userDir, valueName, value);
    }

    /**
     * 单位为分转换为元
     */
    public String changeToMoney(String money) {
        // Converts cents to yuan. For example, "1250" becomes 1250.0 / 100 = 12.5 and returns
        // "12.5元", and "100" returns "1.0元" because double concatenation keeps the ".0".
        double money2 = CcStringUtil.toDouble(money);
        String money3 = "";
        money2 = money2 / 100;
        money3 = money2 + "元";
        return money3;
    }

    /**
     * 获取用来举报的列表信息
     */
    public List<ListItemModel> getListReport() {
        // Fills the five report reasons only while the list is empty, so repeated calls return the
        // same list object without adding duplicates.
        if (listReport.size() == 0) {
            ListItemModel listItemModel = new ListItemModel("垃圾广告");
            ListItemModel listItemModel1 = new ListItemModel("诽谤辱骂");
            ListItemModel listItemModel2 = new ListItemModel("政治敏感");
            ListItemModel listItemModel3 = new ListItemModel("欺诈违法");
            ListItemModel listItemModel4 = new ListItemModel("不适感内容");

            listReport.add(listItemModel);
            listReport.add(listItemModel1);
            listReport.add(listItemModel2);
            listReport.add(listItemModel3);
            listReport.add(listItemModel4);
        }
        return listReport;
    }

    /**
     * 获取首页幻灯片
     */
    public void getScreenAdver() {
        // When no user is saved, the request sends "0" as the userId. getDefaultValue is read a
        // second time inside the expression to get the value.
        String content = "<opType>getBannerList</opType>"
                + "<type>6</type>" +
                "<userId>" + (CcStringUtil.checkNotEmpty(getDefaultValue("userId")) ?
                getDefaultValue("userId") : "0") + "</userId>";
        baseInterface.getCcObjectList("", content, new Banner(), new CcHandler() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void dealMessage(Message msg) {
                // A null reply leaves the previous banner list in place.
                if (msg.obj != null) {
                    listBanner = (List<Banner>) msg.obj;
                }
            }

            @Override
            public void hasNoNet() {

            }
        });
    }

    /**
     * 获取标题标签
     */
    public void getTitleLable(final Handler handler) {
        // Asks the server only while the cache is empty. Either way the caller's handler gets an
        // empty message with what 0 when loading finishes.
        if (listForPhotoType.size() == 0) {
            String content = "<opType>getTitleLable</opType>" +
                    "<userId>" + (CcStringUtil.checkNotEmpty(getDefaultValue("userId")) ?
                    getDefaultValue("userId") : "0") + "</userId>";
            baseInterface.getCcObjectList("", content, new TicketModel(), new CcHandler() {
                @SuppressWarnings({"unchecked"})
                @Override
                public void dealMessage(Message msg) {
                    if (msg.obj != null) {
                        listForPhotoType =
                                (List<TicketModel>) msg.obj;
                    }
                }

                // Signals the caller after the base handling for every message this handler gets,
                // so the caller is woken even when the reply left listForPhotoType empty.
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    handler.sendEmptyMessage(0);
                }

                public void hasNoNet() {

                }
            });
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取所有的头标
     */
    public void getAllTitleLable(final Handler handler) {
        // Builds the photo-wall list once. For example, three server labels give 2 + 3 + 1 = 6
        // entries, with "我的" last.
        if (listForPhotoWallType.size() == 0) {
            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // run on a thread that has one, such as the main thread.
            getTitleLable(new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    //在最新头标前，加上--最新和推荐头标
                    TicketModel pubModelAll = new TicketModel("最新",
                            CommomUtil.TYPE_NEW);
                    TicketModel pubModelTui = new TicketModel("推荐",
                            CommomUtil.TYPE_RANDOM);
                    // The fixed entries go in front of the server labels, and the order here is
                    // the order the list keeps.
                    listForPhotoWallType.add(pubModelAll);
                    listForPhotoWallType.add(pubModelTui);
                    listForPhotoWallType.addAll(listForPhotoType);
                    TicketModel pubModelMine = new TicketModel("我的",
                            CommomUtil.TYPE_MINE);
                    listForPhotoWallType.add(pubModelMine);

                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public void showToast(String content) {
        // Drops any toast asked for within 2000 ms of the last one shown. For example, with a
        // toast shown at t=0, a call at 1500 is dropped and a call at 2000 is shown and resets the
        // timer.
        if (System.currentTimeMillis() - showTime >= 2000) {
            showTime = System.currentTimeMillis();
            CcViewInject.toast(content);
        }
    }

    public void showLongToast(String content) {
        CcViewInject.longToast(content);
    }

    /**
     * An empty title becomes "提示" and an empty button name becomes "确定". A null listener just
     * leaves the button with no extra action.
     */
    public MessageDialog showWarnMsg(String msgTitle, String msg, String btnName,
                                     final OnClickListener onClickListener) {
        msgDialogWarn = MessageDialog.getIns(context, msgDialogWarn)
                .setDialogTitle(!CcStringUtil.checkNotEmpty(msgTitle) ? "提示" : msgTitle)
                .setDialogMsg(msg)
                .setSingleBtn(!CcStringUtil.checkNotEmpty(btnName) ? "确定" : btnName,
                        null, new OnSingleBtnClick() {
                            @Override
                            public void onClick(View v) {
                                if (onClickListener != null) {
                                    onClickListener.onClick(v);
                                }
                            }
                        });
        return msgDialogWarn;
    }

    public MessageDialog showWarnMsg(String msgTitle, String msg, String btnName,
                                     final OnClickListener onClickListener, int icon) {
        msgDialogWarn = MessageDialog.getIns(context, msgDialogWarn)
                .setDialogTitle(!CcStringUtil.checkNotEmpty(msgTitle) ? "提示" : msgTitle)
                .setDialogMsg(msg)
                .setSingleBtn(!CcStringUtil.checkNotEmpty(btnName) ? "确定" : btnName,
                        null, new OnSingleBtnClick() {
                            @Override
                            public void onClick(View v) {
                                if (onClickListener != null) {
                                    onClickListener.onClick(v);
                                }
                            }
                        });
        return msgDialogWarn;
    }

    /**
     * A null btnNames gives the two default buttons. A non-null array must have at least two
     * entries, or indexing [1] throws. Each empty entry is replaced with its own default.
     */
    public MessageDialog showWarnMsg(String msgTitle, String msg, String[] btnNames,
                                     OnDoubleBtnClick onDoubleBtnClick) {
        msgDialogWarn = MessageDialog.getIns(context, msgDialogWarn)
                .setDialogTitle(!CcStringUtil.checkNotEmpty(msgTitle) ? "提示" : msgTitle)
                .setDialogMsg(msg)
                .setDoubleBtn(btnNames == null ?
                                new String[]{"确定", "取消"} :
                                new String[]{
                                        CcStringUtil.checkNotEmpty(btnNames[0]) ?
                                                btnNames[0] : "确定",
                                        CcStringUtil.checkNotEmpty(btnNames[1]) ?
                                                btnNames[1] : "取消"
                                },
                        null, onDoubleBtnClick);
        return msgDialogWarn;
    }

    /**
     * Uses msg as the dialog title and sets no separate message body, with the same button
     * defaults as the overload above.
     */
    public MessageDialog showWarnMsg(String msg, String[] btnNames,
                                     OnDoubleBtnClick onDoubleBtnClick) {
        msgDialogWarn = MessageDialog.getIns(context, msgDialogWarn)
                .setDialogTitle(msg)
                .setDoubleBtn(btnNames == null ?
                                new String[]{"确定", "取消"} :
                                new String[]{
                                        CcStringUtil.checkNotEmpty(btnNames[0]) ?
                                                btnNames[0] : "确定",
                                        CcStringUtil.checkNotEmpty(btnNames[1]) ?
                                                btnNames[1] : "取消"
                                },
                        null, onDoubleBtnClick);
        return msgDialogWarn;
    }

    /**
     * 初始化列表提示信息
     */
    public void initIndicatorPullToRefresh(PullToRefreshBase pullToRefreshBase) {

        // The flag pair (true, false) selects only the start (header) loading layouts, so these
        // labels apply when pulling down.
        final ILoadingLayout startLabels = pullToRefreshBase
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(context.getResources().getString(R.string.head_pull_label));
        startLabels.setRefreshingLabel(context.getString(R.string.head_refreshing_label));
        startLabels.setReleaseLabel(context.getString(R.string.head_release_label));

        // The flag pair (false, true) selects only the end (footer) layouts, used when pulling up
        // to load more.
        final ILoadingLayout endLabels = pullToRefreshBase
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(context.getResources().getString(R.string.foot_pull_label));
        endLabels.setRefreshingLabel(context.getResources().getString(R.string.foot_refreshing_label));
        endLabels.setReleaseLabel(context.getResources().getString(R.string.foot_release_label));
    }

    /**
     * 初始化TitleView
     * @param resId 传入TitleView的id
     * @param sourceView 传入要查找的viewGroup
     * @param activity 传入activity，以供查找id
     * @param viewStubHead 传入viewStubHead，以供装载布局
     * @return 装入的TitleLayout
     */
    public TitleLayout initTitleView(int resId, View sourceView, AppCompatActivity activity,
                              ViewStub viewStubHead, TitleLayout titleLayout) {
        // A zero id falls back to the default stub id R.id.viewStubHead.
        if (resId == 0) {
            resId = R.id.viewStubHead;
        }
        // The stub is looked up inside sourceView when one is given, otherwise in the activity.
        // The viewStubHead and titleLayout arguments are overwritten, so their incoming values do
        // not matter.
        if (sourceView == null) {
            viewStubHead = (ViewStub) activity.findViewById(resId);
        } else {
            viewStubHead = (ViewStub) sourceView.findViewById(resId);
        }
        // A ViewStub can be inflated only once, so this should run once per screen for a given
        // stub.
        viewStubHead.setLayoutResource(R.layout.default_title2);
        titleLayout = (TitleLayout) viewStubHead.inflate();
        return titleLayout;
    }

    /**
     * 初始化相应view背景被选中状态,按下时,放开时发生变化
     */
    public void setViewFocusChanged(View view, final int bg_pic,
                                    final int bg_down_pic) {
        // Returning false from onTouch leaves the event unconsumed, so the view's click listener
        // still fires after the background swap.
        view.setBackgroundResource(bg_pic);
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(bg_down_pic);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(bg_pic);
                }
                return false;
            }
        });
    }

    /**
     * Same pressed/released swap as setViewFocusChanged, but it changes the image source and keeps
     * the view's background.
     */
    public void setImageViewSrcFocusChanged(final ImageView view,
                                            final int bg_pic, final int bg_down_pic) {
        view.setImageResource(bg_pic);
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setImageResource(bg_down_pic);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setImageResource(bg_pic);
                }
                return false;
            }
        });
    }

    /**
     * visType is one of View.VISIBLE, INVISIBLE or GONE, and it is applied to every view in the
     * array.
     */
    public void setVisibleViews(int visType, View[] views) {
        for (View view : views) {
            view.setVisibility(visType);
        }
    }

    /**
     * 将文本拷贝到剪贴板
     */
    public void clone(String content) {
        // Uses the clipboard service of the bound context. The confirmation goes through
        // showToast, so it can be dropped if another toast was shown in the last 2 s.
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(content);
        showToast("已经将文本复制到剪贴板");
    }

    /**
     * 根据变量名获取值
     *
     * @param fileName 变量名
     * @param obj      传入的类实例
     * @return 字段对应的值
     */
    public String getFiledValue(String fileName, Object obj) {
        // Finds a field declared on the object's own class, not on superclasses, whose name equals
        // fileName exactly. It then calls the first declared method whose name, ignoring case,
        // equals "get" plus that name. For example, field "userId" matches getUserId or getuserid.
        // It returns "" when no field or getter matches or when the invoke fails.
        String value = "";
        Field[] fields = obj.getClass().getDeclaredFields();
        Method[] methods = obj.getClass().getDeclaredMethods();
        int methodLenght = methods.length;
        for (Field field : fields) {
            if (field.getName().equals(fileName)) {
                String methodName = "get" + field.getName();
                for (int m = 0; m < methodLenght; m++) {
                    Method method = methods[m];
                    // Comparing in lower case lets a field "userId" match the usual camel-case
                    // getter "getUserId".
                    if (method.getName().toLowerCase()
                            .equals(methodName.toLowerCase())) {
                        try {
                            value = method.invoke(obj).toString();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                // Stops after the first field with a matching name, whether or not a getter was
                // found.
                break;
            }
        }
        return value;
    }

    /**
     * 两层都是ListView时,显示出全部内容的方法
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the ListView keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated fresh because convertView is null, which costs one full row build
        // per item.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is MeasureSpec.UNSPECIFIED for both sizes, so each row reports
            // its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The rows plus the gaps between them give the height. For example, 3 rows of 100 px with
        // a 2 px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 对于是否登录的判断
     */
    public boolean checkIsLogin() {
        // Logged in means the saved "userId" default is not empty, as judged by
        // CcStringUtil.checkNotEmpty.
        boolean isLogin = true;
        String userId = commomUtil.getDefaultValue("userId");
        if (!CcStringUtil.checkNotEmpty(userId)) {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 对于是否登录的判断，如果没有登录，则到登录界面
     */
    public boolean checkIsLoginGoLogin() {
        // Opens the login screen without finishing any activity, so the user can come back to the
        // current screen.
        boolean isLogin = checkIsLogin();
        if (!isLogin) {
            Intent intent=new Intent(context, MainLoginActivity.class);
            context.startActivity(intent);
        }
        return isLogin;
    }

    /**
     * 对于是否登录的判断，如果没有登录，则到登录界面
     */
    public boolean checkIsLogin(boolean isFinish) {
        // When logged out, the flag goes to goUserLoginUI, where true or no value finishes every
        // activity before the login screen opens.
        boolean isLogin = true;
        String userId = commomUtil.getDefaultValue("userId");
        if (!CcStringUtil.checkNotEmpty(userId)) {
            isLogin = false;
            goUserLoginUI(isFinish);
        }
        return isLogin;
    }

    /**
     * Builds a non-cancelable confirm dialog. Its left button exits the app through
     * CcActivityStack.appExit, and its right button does nothing.
     */
    public void exitAPP(MessageDialog messageDialogExit) {
        MessageDialog.getIns(context,
                messageDialogExit).setDialogTitle(
                context.getResources().getString(R.string.exit_app))
                .setDoubleBtn(null,
                        null, new OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View view) {
                                CcActivityStack.create().appExit();
                            }

                            @Override
                            public void onClickRight(View view) {

                            }
                        }).setCancelable(false);
    }

    /**
     * Logs the user out on the left button: it finishes all activities, clears the loginType and
     * userId defaults, then starts MainActivity from the bound context.
     */
    public void exitAPPUser(MessageDialog messageDialogExit) {
        MessageDialog.getIns(context,
                messageDialogExit).setDialogTitle(
                context.getResources().getString(R.string.exit_app_user))
                .setDoubleBtn(null,
                        null, new OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View view) {
                                CcActivityStack.create().finishAllActivity();
                                commomUtil.setDefaultValue("loginType", "");
                                commomUtil.setDefaultValue("userId", "");
                                context.startActivity(new Intent(context,
                                        MainActivity.class));
                            }

                            @Override
                            public void onClickRight(View view) {

                            }
                        }).setCancelable(false);
    }

    /**
     * Same logout steps as exitAPPUser, but with a single button, so the user cannot decline.
     */
    public void exitAPPByOtherUser(MessageDialog messageDialogExit) {
        MessageDialog.getIns(context,
                messageDialogExit).setDialogTitle(
                context.getResources().getString(R.string.exit_app_other_user))
                .setSingleBtn(null, null, new OnSingleBtnClick() {
                    @Override
                    public void onClick(View view) {
                        CcActivityStack.create().finishAllActivity();
                        commomUtil.setDefaultValue("loginType", "");
                        commomUtil.setDefaultValue("userId", "");
                        context.startActivity(new Intent(context,
                                MainActivity.class));
                    }
                }).setCancelable(false);
    }

    /**
     * Callbacks that userInfoHandler calls when a getUserInfoById reply arrives.
     */
    public interface OnFinishGetUserInfo {
        public void getSuccess(UserInfo userInfo);

        public void getFail(int result);

        public void getNoNet();
    }

    /**
     * Holds one listener only. A later getUserInfoById call replaces it, so overlapping requests
     * all report to the newest listener.
     */
    OnFinishGetUserInfo onFinishGetUserInfo;
    CcHandler ccactionHandler;
    /**
     * 对于一些项目的操作，有提示信息的部分
     * @param opType 请求的操作类型
     * @param msgTitle 提示信息
     */
    String actionOpType = "";
    String actionFiledName = "";
    String actionId = "";
    /**
     * Keeps the arguments in shared fields that the dialog's left button reads. A second call
     * before the first dialog is confirmed overwrites them, so the first dialog then sends the
     * second call's values.
     */
    public void actionNeedAsk(final String opType, final String filed,
                              final String id, String msgTitle, CcHandler ccHandler) {
        actionOpType = opType;
        actionFiledName = filed;
        actionId = id;
        ccactionHandler = ccHandler;
        MessageDialog
                .getIns(context, null).setDialogTitle(msgTitle)
                .setDoubleBtn(null, null, new OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View view) {
                        actionItem(actionOpType, actionFiledName, actionId,
                                ccactionHandler);
                    }

                    @Override
                    public void onClickRight(View view) {

                    }
                });
    }
    /**
     * Hands a new load dialog to the handler, then sends a request such as
     * <opType>x</opType><postId>9</postId><userId>…</userId> for opType "x", filed "postId" and id
     * "9".
     */
    public void actionItem(String opType, String filed, String id, CcHandler ccactionHandler) {
        Dialog dialogDel = commomUtil.showLoadDialog();
        ccactionHandler.setDialog(dialogDel);
        String content = "<opType>" + opType + "</opType>"
                + "<" + filed + ">" + id + "</" + filed + ">" +
                "<userId>" + commomUtil.getDefaultValue("userId") + "</userId>";
        baseInterface
                .getCcStringResult("", content, ccactionHandler);
        // Clearing happens right after sending. The request already holds its own content string,
        // so only later confirms are affected.
        actionOpType = "";
        actionFiledName = "";
        actionId = "";
    }

    String delOpType = "";
    String delFiledName = "";
    String delId = "";
    CcHandler ccDelHandler;
    /**
     * 对于一些项目的删除部分，有提示信息
     * @param opType 要删除的类型操作类型
     * @param id 删除的id
     * @param msgTitle 提示信息
     */
    public void delItemNeedAsk(final String opType, final String filed,
                               final String id, String msgTitle, CcHandler ccHandler) {
        // An empty field name defaults to "delId" and an empty title defaults to "确定删除?". The
        // values stay in fields until the left button calls deleteItem.
        delOpType = opType;
        delFiledName = filed;
        delId = id;
        ccDelHandler = ccHandler;
        if (!CcStringUtil.checkNotEmpty(filed)) {
            delFiledName = "delId";
        }
        if (!CcStringUtil.checkNotEmpty(msgTitle)) {
            msgTitle = "确定删除?";
        }
        MessageDialog
                .getIns(context, null).setDialogTitle(msgTitle)
                .setDoubleBtn(null, null, new OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View view) {
                        deleteItem(delOpType, delFiledName, delId,
                                ccDelHandler);
                    }

                    @Override
                    public void onClickRight(View view) {

                    }
                });
    }

    /**
     * Works like actionItem but on the delete fields. The delId parameter shadows the field of the
     * same name.
     */
    public void deleteItem(String opType, String filed, String delId, CcHandler ccDelHandler) {
        Dialog dialogDel = commomUtil.showLoadDialog();
        ccDelHandler.setDialog(dialogDel);
        String content = "<opType>" + opType + "</opType>"
                + "<" + filed + ">" + delId + "</" + filed + ">" +
                "<userId>" + commomUtil.getDefaultValue("userId") + "</userId>";
        baseInterface
                .getCcStringResult("", content, ccDelHandler);
        delOpType = "";
        delFiledName = "";
        // this. is needed here because the delId parameter hides the field.
        this.delId = "";
    }

    String reportTypeName;
    String reportFiledName;
    String reportFiledValue;
    String reportmsgTitle;
    /**
     * 用于举报的提示和操作
     */
    public void report(String opTypeName, String filed, String filedValue,
                       String msgTitles) {
        // Two steps: a list dialog to pick a reason, then a confirm dialog whose left button sends
        // reportItem with the chosen item's name. An empty title defaults to "确定举报?".
        reportmsgTitle = msgTitles;
        reportTypeName = opTypeName;
        reportFiledName = filed;
        reportFiledValue = filedValue;
        if (!CcStringUtil.checkNotEmpty(msgTitles)) {
            reportmsgTitle = "确定举报?";
        }

        new MessageListDialog(context)
                .setData(commomUtil.getListReport())
                .setOnItemClick(new OnItemClick() {
                    @Override
                    public void choose(int position, final ListItemModel item) {
                        // The chosen item is captured from the list click, while the other values
                        // come from the report fields at the moment of confirming.
                        MessageDialog.getIns(context, null)
                                .setDialogTitle(reportmsgTitle)
                                .setDoubleBtn(null, null, new OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View view) {
                                        reportItem(reportTypeName, reportFiledName,
                                                reportFiledValue, item.itemName);
                                    }

                                    @Override
                                    public void onClickRight(View view) {

                                    }
                                });
                    }
                });
    }

    /**
     * Sends the reason text as reportType together with one named field and the saved userId. The
     * reply code decides the toast.
     */
    public void reportItem(String opTypeName, String filed, String filedValue, String ItemName) {
        Dialog dialogReport = commomUtil.showLoadDialog();
        String content = "<opType>" + opTypeName + "</opType>"
                + "<reportType>" + ItemName + "</reportType>"
                + "<" + filed + ">" + filedValue + "</"
                + filed + ">" +
                "<userId>" + commomUtil.getDefaultValue("userId") + "</userId>";
        baseInterface
                .getCcStringResult("", content, new CcHandler(dialogReport) {
                    @Override
                    public void dealMessage(Message msg) {
                        // Code 0 means success and code 2 means this item was already reported.
                        // Every other code shows a general failure.
                        switch (msg.what) {
                            case 0:
                                showToast("举报成功");
                                break;
                            case 2:
                                showToast("举报失败,已经举报过");
                                break;
                            default:
                                showToast("举报失败");
                                break;
                        }
                    }

                    @Override
                    public void hasNoNet() {

                    }
                });
        // The fields are cleared once the request has been sent, so a fresh report call must set
        // them again.
        reportmsgTitle = "";
        reportTypeName = "";
        reportFiledName = "";
        reportFiledValue = "";
    }

    /**
     * 点击banner跳转
     */
    public void goByBanner(Context context, Banner item) {
        // Picks the target screen from the banner's link type string. Link types not listed here
        // leave intent null, so nothing opens.
        Intent intent = null;
        switch (item.getLinkType()) {
            case "6":
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("url", item.getLinkUrl());
                break;
            case "10":
                intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("shopId", item.getLinkId());
                break;
            case "11":
                intent = new Intent(context, DiscountListActivity.class);
                intent.putExtra("couponType", item.getLinkId());
                intent.putExtra("couponName", item.getTitle());
                break;
            case "12":
                intent = new Intent(context, DiscountDetailActivity.class);
                intent.putExtra("shopId", item.getLinkId());
                break;
            case "13":
                intent = new Intent(context, GoToMainArActivity.class);
                break;
            case "14":
                intent = new Intent(context, CustomCameraActivity.class);
                break;
            default:
                break;
        }
        if (intent != null){
            context.startActivity(intent);
        }
    }

    //去用户登录界面
    public void goUserLoginUI(boolean... finish) {
        //如果finish没有值，或者值是true，则finish全部的activity
        if (finish.length <= 0||finish[0]) {
            // Finishing happens before the login screen starts. The activity field is still used
            // afterwards only to launch the intent.
            CcActivityStack.create().finishAllActivity();
        }
        // Uses the activity field, so setContext must have bound an Activity before this runs.
        Intent intent = new Intent(activity, MainLoginActivity.class);
        activity.startActivity(intent);
    }

    //去主界面
    public void goMainUI() {
        // Clears every other activity, opens MainActivity with the caller's class name in
        // "className", and then finishes the caller, leaving only the main screen.
        CcActivityStack.create().finishAllOtherActivity();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("className", activity.getClass().getName());
        activity.startActivity(intent);
        activity.finish();
    }

    //去主界面
    public void goMainUIByUser() {
        CcActivityStack.create().finishAllOtherActivity();
        Intent intent;
        // The choice depends on whether getScreenAdver has already filled listBanner. An empty
        // list opens WelcomeBackActivity instead.
        if (listBanner.size() > 0) {//首页幻灯片
            intent = new Intent(activity, MainActivity.class);
            intent.putExtra("className", activity.getClass().getName());
        } else {
            intent = new Intent(activity, WelcomeBackActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public void goFriendDetail(String friendId, boolean... intomyself) {
    }

    /**
     * @param isDownLoad 是否下载
     */
    public Intent goHttpImageShow(String[] images, int imageIndex, boolean isDownLoad) {
        // Only builds the intent, and the caller must start it. Images are passed as an array of
        // URL strings under "image_urls".
        Intent intent = new Intent(context,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", imageIndex + 0);
        intent.putExtra("isDownLoad", isDownLoad);
        return intent;
    }

    /**
     * @param imageIndex 设置图片索引
     */
    public Intent goLocalImageShow(int imageIndex) {
        // Sets "showLocalPic" so the pager shows local pictures instead of the "image_urls" list.
        Intent intent = new Intent(context,
                ImagePagerActivity.class);
        intent.putExtra("image_index", imageIndex);
        intent.putExtra("showLocalPic", true);
        return intent;
    }

    public interface OnRedPointCallBack{
        public void onResult(CheckMessage checkMessage);
        public void onFail(String result);
    }
    /**
     * When no user is logged in, nothing is sent and neither callback is called.
     */
    public void getAllRedPoint(final OnRedPointCallBack onClickPubItemCallBack) {
        String userId = getDefaultValue("userId");
        if (CcStringUtil.checkNotEmpty(userId)) {
            String content = "<opType>getAllRedPoint</opType>" +
                    "<userId>" + getDefaultValue("userId") + "</userId>";
            baseInterface.getCcObjectInfo("", content,
                    new CheckMessage(), new CcHandler() {
                        @Override
                        public void dealMessage(Message msg) {
                            CheckMessage recheckMessage = (CheckMessage) msg.obj;
                            // Success needs a non-null reply whose rt is "0". A null reply or any
                            // other rt reports "获取失败", and no network reports "没有网络".
                            if (recheckMessage != null&&
                                    CcStringUtil.isSame(recheckMessage.getRt(), "0")) {
                                onClickPubItemCallBack.onResult(recheckMessage);
                            } else {
                                onClickPubItemCallBack.onFail("获取失败");
                            }
                        }

                        @Override
                        public void hasNoNet() {
                            onClickPubItemCallBack.onFail("没有网络");
                        }
                    });
        }
    }

    /**
     * 获取用户基本信息
     */
    CcHandler userInfoHandler = new CcHandler() {
        // Shared reply handler for getUserInfoById. It replaces msg.what with the reply's rt as an
        // int, using 1 as the fallback, so a null reply counts as failure 1.
        @Override
        public void dealMessage(Message msg) {
            UserInfo userInfo = (UserInfo) msg.obj;
            msg.what = 1;
            if (userInfo != null) {
                msg.what = CcStringUtil.toInt(userInfo.getRt(), 1);
            }
            switch (msg.what) {
                case 0:
                    // Success also saves the returned user and its userId as the current login
                    // through setUserInfo.
                    setUserInfo(userInfo);
                    if (onFinishGetUserInfo != null) {
                        onFinishGetUserInfo.getSuccess(userInfo);
                    }
                    break;
                default:// 默认所有异常结果
                    if (onFinishGetUserInfo != null) {
                        onFinishGetUserInfo.getFail(msg.what);
                    }
                    break;
            }
        }

        @Override
        public void hasNoNet() {
            if (onFinishGetUserInfo != null) {
                onFinishGetUserInfo.getNoNet();
            }
        }
    };

    /**
     * An empty userId sends nothing and no callback is called. The listener is stored only when a
     * request is actually sent.
     */
    public void getUserInfoById(String userId,
                                OnFinishGetUserInfo onFinishGetUserInfo, boolean showDialog) {
        if (CcStringUtil.checkNotEmpty(userId)) {
            this.onFinishGetUserInfo = onFinishGetUserInfo;
            if (showDialog) {
                Dialog dialogUserInfo = showLoadDialog();
                userInfoHandler.setDialog(dialogUserInfo);
            }
            String content = "<opType>getUserById</opType>"
                    + "<userId>" + userId + "</userId>";
            baseInterface.getCcObjectInfo("", content, new UserInfo(), userInfoHandler);
        }
    }

    /**
     * The phone and userId are escaped with xmlText before going between tags, and the userId tag
     * is added only when it is not empty. The load dialog is handed to the caller's handler.
     */
    public void sendCode(String opType, String phone, String userId, CcHandler handler) {
        dialogSendCode = commomUtil.showLoadDialog();
        String content = "<opType>" + opType + "</opType>"
                + "<phone>" + xmlText(phone) + "</phone>";
        if (CcStringUtil.checkNotEmpty(userId)) {
            content += "<userId>" + xmlText(userId) + "</userId>";
        }
        handler.setDialog(dialogSendCode);
        baseInterface.getCcStringResult("",
                content, handler);
    }

    Dialog dialogSendCode;

    /**
     * 获取停车费用信息
     */
    public void getPay(final String barCode, boolean showDialog, CcHandler handler) {
        if (showDialog) {
            Dialog dialog = commomUtil.showLoadDialog();
            handler.setDialog(dialog);
        }
        String userId = getDefaultValue("userId");
        String condition;
        String valueName = "plateNum";
        //设置查询的是条形码还是数字码【用于区分车牌和停车卷】
        if (CcStringUtil.isNumber(barCode)) {
            // A code that CcStringUtil.isNumber accepts is sent as <barcode>, and anything else is
            // sent as <plateNum>, which is how a parking ticket is told apart from a plate number.
            valueName = "barcode";
        }
        condition = "<opType>getParklotFee</opType>" +
                "<" + valueName + ">" + xmlText(barCode) + "</" + valueName + ">" +
                "<userId>" + userId + "</userId>";
        // The reply is parsed as a ParkPayModel and delivered to the caller's handler.
        commomUtil.baseInterface.getCcObjectInfo("", condition, new ParkPayModel(), handler);
    }

    Dialog dialogPhoneLogin;

    /**
     * The phone and code are stored on the handler as a two-element array, so the reply handler
     * can read the phone back when it saves the login.
     */
    public void loginForPhone(String phone, String verCode, boolean showDialog) {
        if (showDialog) {
            dialogPhoneLogin = commomUtil.showLoadDialog();
            phoneLoginHandler.setDialog(dialogPhoneLogin);
        }
        phoneLoginHandler.setObject(new Object[]{phone, verCode});
        String content = "<opType>login</opType>"
                + "<phone>" + xmlText(phone) + "</phone>"
                + "<verCode>" + xmlText(verCode) + "</verCode>";
        baseInterface.getCcObjectInfo("", content, new UserInfo(), phoneLoginHandler);
    }

    /**
     * Escapes the value with TextUtils.htmlEncode before it goes between XML tags, so "a&b" is
     * sent as "a&amp;b" and "<" as "&lt;". A null stays null, and string concatenation then sends
     * the text "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Turns the login reply's rt into a toast. "0" saves userId and userPhone and goes to the main
     * screen, "2" to "5" give specific messages, and anything else gives the default failure text.
     * It reads strings through the activity field, so an Activity must be bound.
     */
    private CcHandler phoneLoginHandler = new CcHandler() {

        @Override
        public void hasNoNet() {
        }

        @Override
        public void dealMessage(Message msg) {
            // Reads back the first element stored by loginForPhone, which is the phone number.
            String userPhone = (String) getObject(0);
            UserInfo userInfo = (UserInfo) getObject(msg);
            String msgContent = activity
                    .getResources().getString(R.string.fail_default);
            if (userInfo != null) {
                if ("0".equals(userInfo
                        .getRt())) {
                    msgContent = activity
                            .getResources()
                            .getString(R.string.login_success);
                    setDefaultValue("userId",
                            userInfo.getUserId());
                    setDefaultValue("userPhone", userPhone);
                    // goMainUI finishes the bound activity, so the login screen closes once the
                    // user is saved.
                    goMainUI();
                } else if ("1"
                        .equals(userInfo.getRt())) {
                    msgContent = activity.getResources().getString(R.string.fail_default);
                } else if ("2".equals(userInfo
                        .getRt())) {
                    msgContent = "手机号码格式错误";
                } else if ("3".equals(userInfo
                        .getRt())) {
                    msgContent = "验证码格式错误";
                } else if ("4".equals(userInfo
                        .getRt())) {
                    msgContent = "验证码错误";
                } else if ("5".equals(userInfo
                        .getRt())) {
                    msgContent = "验证码失效";
                } else {// 默认所有异常结果都是失败
                    msgContent = activity
                            .getResources().getString(R.string.fail_default);
                }
            }
            // Goes through showToast, so the message is dropped if another toast was shown within
            // the last 2 s.
            showToast(msgContent);
        }
    };

    public String getAvailMemory() {// 获取当前运行时的内存信息

        // Integer division by 1024 twice turns bytes into whole megabytes. For example, 268435456
        // bytes gives 256 and anything under 1 MB gives 0.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);//运行时的最大内存
        long totalMemory = (int) (Runtime.getRuntime().totalMemory() / 1024 / 1024);//当前已经从系统中获取到的内存空间
        long freeMemory = (int) (Runtime.getRuntime().freeMemory() / 1024 / 1024);//当前剩余的内存空间

        return "---> maxMemory="
                + maxMemory + "M,totalMemory="
                + totalMemory + "M,freeMemory=" + freeMemory+"M";
    }

    public void setColorText(TextView textView, String str, int textColor, int starInt, int endInt) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(textColor);
        // Colors characters from starInt up to but not including endInt. For example, "Total 12"
        // with 6 and 8 colors "12". SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
        // edge uncolored, and indices outside the string throw IndexOutOfBoundsException.
        builder.setSpan(redSpan, starInt, endInt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
