/*
 * Builds the add-friend screen: a header view of action rows for contacts, search and sharing,
 * placed above a list of recommended users loaded from a server. Worker threads fill a request map
 * with an XML-style param string, call baseInterface, and post a Message whose what code the
 * shared handler acts on. The handler swaps the list field that the adapter reads. Tapping a
 * recommended user fetches its FriendUser and opens FriendDetailActivity. Share rows log a share
 * action to the server, then hand off to the WeChat SDK or to a chooser of matching send
 * activities.
 */
package com.fenmedex.org.friend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.photo.SupportPeopleActivity;
import com.fenmedex.org.util.FileUtils;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;
import com.fenmedex.org.util.view.RoundAngleImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendActivity extends BaseActivity implements IBaseMethod, View.OnClickListener {
    private ListView listView;
    private RelativeLayout news_list;
    private NearFriendAdapter adapter;
    /**
     * Handler cases 1 and 3 replace this list with a new one and never change it in place; the
     * adapter reads the field on every call, so notifyDataSetChanged after the swap shows the new
     * rows.
     */
    private List<Object> list = new ArrayList<Object>();
    private TextView text_no;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_refresh_title_listview2);

        // wxApi must be created and registered here, before any share click reaches musicChatShare
        // and calls wxApi.sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxApi.registerApp(APP_ID);

        initHead(this);
        initView();
        // Runs after initView because getDataThread writes to text_no, which initView looks up.
        getDataThread(2);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void initHead(Activity activitys) {
        super.initHead(activitys);
        title.setText("添加好友");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        news_list = (RelativeLayout) findViewById(R.id.news_list);
        listView = (ListView) findViewById(R.id.listView);

        // The inflated layout becomes a list header, so the contact, search and share rows scroll
        // with the list and stay visible when the list is empty.
        View view = getLayoutInflater().inflate(R.layout.activity_friend_addfriend, null);
        friend_maillist = (RelativeLayout) view.findViewById(R.id.friend_mail_list);
        friend_maillist.setOnClickListener(this);
        friend_search = (RelativeLayout) view.findViewById(R.id.friend_search);
        friend_search.setOnClickListener(this);
        friend_wechat = (RelativeLayout) view.findViewById(R.id.friend_wechat);
        friend_wechat.setOnClickListener(new ShareClick());
        friend_wechat_circle = (RelativeLayout) view.findViewById(R.id.friend_wechat_circle);
        friend_wechat_circle.setOnClickListener(new ShareClick());
        friend_weibo = (RelativeLayout) view.findViewById(R.id.friend_weibo);
        friend_weibo.setOnClickListener(new ShareClick());
        friend_qq = (RelativeLayout) view.findViewById(R.id.friend_qq);
        friend_qq.setOnClickListener(new ShareClick());
        text_no = (TextView) view.findViewById(R.id.text_no);

        // The header is added before setAdapter; older Android releases reject addHeaderView once
        // an adapter is set.
        listView.addHeaderView(view);
        adapter = new NearFriendAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void getBundle() {

    }

    // 请求参数
    private Map<String, String> condition;
    /**
     * Created on the main thread without a Looper argument, so handleMessage runs on the UI
     * thread. Codes: 1 is a non-empty list, 3 an empty list, 2 a failed list load, 100 a loaded
     * user, 101 a failed user load, 102 a user whose rt is "2". The loading dialog is cancelled
     * for every code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dg != null) {
                dg.cancel();
            }
            switch (msg.what) {
                case 1:
                    list = (List<Object>) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    showToast("网络异常");
                    break;
                case 3:
                    list = (List<Object>) msg.obj;
                    adapter.notifyDataSetChanged();
                    // The empty notice appears only for code 3; getDataThread hides it again at
                    // the start of each load.
                    text_no.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    Intent intent = new Intent(AddFriendActivity.this, FriendDetailActivity.class);
                    intent.putExtra("friendUser", (FriendUser) msg.obj);
                    startActivity(intent);
                    break;
                case 101:
                    showToast("网络异常,读取用户信息失败");
                    break;
                case 102:
                    showToast("用户信息过期");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取列表数据
     */
    public void getDataThread(final int type) {
        //加载对话框
        dg = showDialogLoad(this);
        // Hidden before loading so an empty notice from a previous load does not stay up while new
        // data is fetched.
        text_no.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writes the shared condition field from the worker thread, so each call replaces
                // the map of the previous one.
                condition = new HashMap<String, String>();
                condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                condition.put("param", "<opType>getFriendRecommend</opType><userId>" + userId + "</userId>");

                Message msg = Message.obtain();
                // This local list shadows the field and reaches the adapter only through msg.obj
                // in the handler.
                List<Object> list = new ArrayList<Object>();
                try {
                    list = baseInterface.getObjectList(condition, new NewFriendModel());
                    msg.obj = list;
                    msg.what = 1;
                    // An empty result is still sent as msg.obj, so case 3 clears the rows on
                    // screen as well as showing the notice.
                    if (list.size() == 0) {
                        msg.what = 3;
                    }
                } catch (InstantiationException e) {
                    // Only reflection exceptions are caught; msg.obj stays null for code 2, and
                    // the handler leaves the current list in place.
                    msg.what = 2;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    msg.what = 2;
                    e.printStackTrace();
                } finally {
                    // The finally block posts even if an unchecked exception escapes; what is then
                    // 0, and the handler only cancels the dialog.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取朋友用户信息
     *
     * @param friendId
     */
    public void getFriendUserDetail(final String friendId) {
        //加载对话框
        dg = showDialogLoad(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> condition = new HashMap<String, String>();
                condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                condition.put("param", "<opType>getFriendInfoById</opType><friendId>" + friendId + "</friendId><userId>" + userId + "</userId>");

                Message msg = Message.obtain();
                FriendUser user = new FriendUser();
                try {
                    user = (FriendUser) baseInterface.getObjectInfo(condition, user);
                    msg.obj = user;
                    // Only an rt of exactly "2" maps to 102; any other value, null included, sends
                    // code 100 and opens the detail screen.
                    if (!"2".equals(user.getRt())) {
                        msg.what = 100;
                    } else {
                        msg.what = 102;
                    }
                } catch (InstantiationException e) {
                    msg.what = 101;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    msg.what = 101;
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Set in ShareClick.onClick before musicChatShare or the text intents read it.
     */
    private String shareUrl;

    //分享请求后台
    private void sendShare() {
        // The result of getStringResult is ignored and no message is posted, so sharing goes on
        // whatever the server returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> condition = new HashMap<String, String>();
                condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                condition.put("param", "<opType>uploadAction</opType>" +
                        "<userId>" + userId + "</userId>" +
                        "<type>28</type>" +
                        "<value>1</value>" +
                        "<regionId>0</regionId>" +
                        "<acc>0</acc>" +
                        "<remarkMsg></remarkMsg>");
                baseInterface.getStringResult(condition);
            }
        }).start();
    }

    /**
     * Used as the WeChat description, and put in front of shareUrl as the text body for the other
     * share targets.
     */
    private String contentDetails = "来水游城休闲购物吧！男神女神都在这里，更多任务和奖品等你来玩！";
    private String shareTitle = "南京水游城";
    private String shareDetails = "南京水游城";


    /**
     * Both WeChat buttons store "0" under the wxType key in private preferences before sending.
     */
    public void setWxType(String s) {
        SharedPreferences sp = getSharedPreferences("wxType", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("wxType", s);
        edit.commit();
    }

    /**
     * Wraps shareUrl in a webpage message with shareTitle, contentDetails and a thumbnail built
     * from R.drawable.icons.
     */
    private void musicChatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = contentDetails;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icons);
        msg.thumbData = FileUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A flag of 0 sends to a chat session and any other value to the timeline;
        // friend_wechat_circle passes 1, so it posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Gives a transaction id such as "webpage" followed by the millisecond clock digits, so
        // repeated shares get distinct ids; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;

    /**
     * One instance serves each share row and picks the action from the clicked view's id.
     */
    class ShareClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The share action is logged for every click, even when no matching app is found
            // later.
            sendShare();
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            // Lists every activity that accepts a text/plain ACTION_SEND; the friend_qq and
            // friend_weibo branches filter this list.
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(it, 0);
            shareUrl = getString(R.string.shareWeb);
            switch (v.getId()) {
                case R.id.friend_wechat:
                    setWxType("0");
                    musicChatShare(0);
                    break;
                case R.id.friend_wechat_circle:
                    setWxType("0");
                    musicChatShare(1);
                    break;
                case R.id.friend_qq:
                    // If nothing handles ACTION_SEND at all, this branch does nothing, not even
                    // the toast.
                    if (!resInfo.isEmpty()) {
                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                        for (ResolveInfo info : resInfo) {
                            Intent targeted = new Intent(Intent.ACTION_SEND);
                            targeted.setType("text/*");
                            ActivityInfo activityInfo = info.activityInfo;
                            //qq组件名称
                            if (activityInfo.packageName.contains("com.tencent.mobileqq.activity.qfileJumpActivity")
                                    || activityInfo.name.contains("com.tencent.mobileqq.activity.qfileJumpActivity")) {
                                targeted.putExtra(Intent.EXTRA_TEXT, contentDetails + shareUrl);
                                targeted.setPackage(activityInfo.packageName);
                                targetedShareIntents.add(targeted);
                            }
                        }
                        // With no match, the user gets a toast, and break leaves the switch before
                        // any chooser is built.
                        if (targetedShareIntents.isEmpty()) {
                            Toast.makeText(AddFriendActivity.this, "抱歉，您暂无QQ客户端，请下载!", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // The first match becomes the chooser's base intent and the rest go in as
                        // EXTRA_INITIAL_INTENTS; with one match that array is empty.
                        Intent chooserIntent = Intent.createChooser(
                                targetedShareIntents.remove(0), "Select app to share");
                        if (chooserIntent != null) {
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                    targetedShareIntents.toArray(new Parcelable[] {}));
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(AddFriendActivity.this, "抱歉，您暂无QQ客户端，请下载!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
                case R.id.friend_weibo:
                    if (!resInfo.isEmpty()) {
                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                        for (ResolveInfo info : resInfo) {
                            Intent targeted = new Intent(Intent.ACTION_SEND);
                            // The targeted intents use their own MIME type rather than the
                            // text/plain used for the query.
                            targeted.setType("image/*");
                            ActivityInfo activityInfo = info.activityInfo;
                            // Logs every candidate's package and class name, before filtering, at
                            // error level.
                            Log.e("favo", activityInfo.packageName);
                            Log.e("favo1", activityInfo.name);
                            // Same filtering as the friend_qq branch, matched against a different
                            // component string.
                            if (activityInfo.packageName.contains("com.sina.weibo")
                                    || activityInfo.name.contains("com.sina.weibo")) {
                                targeted.putExtra(Intent.EXTRA_TEXT, contentDetails + shareUrl);
                                targeted.setPackage(activityInfo.packageName);
                                targetedShareIntents.add(targeted);
                            }
                        }
                        if (targetedShareIntents.isEmpty()) {
                            Toast.makeText(AddFriendActivity.this, "抱歉，您暂无新浪微博，请下载!", Toast.LENGTH_LONG).show();
                            break;
                        }
                        Intent chooserIntent = Intent.createChooser(
                                targetedShareIntents.remove(0), "Select app to share");
                        if (chooserIntent != null) {
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                    targetedShareIntents.toArray(new Parcelable[] {}));
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(AddFriendActivity.this, "抱歉，您暂无新浪微博，请下载!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
            }
        }
    }

    private RelativeLayout friend_wechat, friend_wechat_circle, friend_weibo, friend_qq;
    //通讯录
    private RelativeLayout friend_maillist;
    //查找
    private RelativeLayout friend_search;

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.friend_mail_list:
                getMailList();
                break;
            case R.id.friend_search:
                startActivity(new Intent(this, SearchFriendActivity.class));
                break;
        }
    }

    /**
     * 获取通讯录
     */
    private void getMailList() {
        // Shown on the UI thread and dismissed from the worker thread once all contacts have been
        // read.
        pd = ProgressDialog.show(this, "提示", "正在获取您的手机联系人,这个过程可能需要几分钟,请耐心等待");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String temp = "";
                ContentResolver cr = getContentResolver();
                // For each contact a second query reads its Phone rows by CONTACT_ID; each number
                // adds one item, so a contact with two numbers gives two items with the same name.
                Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                while (cursor.moveToNext()) {
                    //取联系人名字
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    String contact = cursor.getString(nameFieldColumnIndex);
                    //取联系人id
                    String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                    while (phone.moveToNext()) {
                        //取联系人电话
                        String PhoneNumber = phone.getString(phone.getColumnIndex("data1"));
                        // The name is HTML-escaped, and String.valueOf turns a null name into
                        // "null"; the phone number goes in as read from the data1 column.
                        temp += "<item><name>" + TextUtils.htmlEncode(String.valueOf(contact)) + "</name><phone>" + PhoneNumber + "</phone></item>";
                    }
                    // Each contact's phone cursor is closed before moving to the next contact.
                    phone.close();
                }
                cursor.close();
                pd.dismiss();
                // The whole item string goes to SupportPeopleActivity as photoBook with type 1;
                // with no contacts it is an empty string.
                Intent intent = new Intent(AddFriendActivity.this, SupportPeopleActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("photoBook", temp);
                startActivity(intent);
            }
        }).start();
    }

    /**
     * Reads the outer list field directly, so a list swapped in by the handler is picked up on
     * notifyDataSetChanged.
     */
    class NearFriendAdapter extends BaseAdapter {
        Context context;
        AddFriendActivity activity;
        ViewHolder holder;

        public NearFriendAdapter(Context context) {
            this.context = context;
            activity = (AddFriendActivity) context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by position and by their own click
            // listeners.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each element must be a NewFriendModel, which is what getObjectList builds from the
            // NewFriendModel prototype. Positions here exclude the list header.
            final NewFriendModel info = (NewFriendModel) list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_list_item, null);
                holder = new ViewHolder();
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.userDesc = (TextView) convertView.findViewById(R.id.user_desc);
                holder.userSex = (ImageView) convertView.findViewById(R.id.user_sex);
                holder.userHead = (RoundAngleImageView) convertView.findViewById(R.id.user_pic);
                convertView.setTag(holder);
            }

            // Reads the holder back from the tag so recycled rows reuse their looked-up views.
            holder = (ViewHolder) convertView.getTag();
            holder.userName.setText(info.getUserName());
            holder.userDesc.setText(info.getUserSign());
            String sex = info.getUserSex();
            // A sex of "0" shows the female icon; any other value, null included, shows the male
            // icon.
            if ("0".equals(sex)) {
                holder.userSex.setBackgroundResource(R.drawable.female);
            } else {
                holder.userSex.setBackgroundResource(R.drawable.male);
            }

            // Loads the head image URL into the rounded view, with create_head as the placeholder.
            ImageLoaderApp.getIns().display(info.getUserHead(), holder.userHead, R.drawable.create_head, 0);

            // A new listener is set on every bind and captures the model for this position, so a
            // recycled row always opens the user it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                final NewFriendModel infos = (NewFriendModel) list.get(position);

                @Override
                public void onClick(View v) {
                    getFriendUserDetail(infos.getUserId());
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView userName;
            TextView userDesc;
            ImageView userSex;
            ImageView userHead;
        }
    }
}
