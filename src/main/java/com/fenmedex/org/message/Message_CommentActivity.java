/*
 * Shows the comment notes for the base activity's userId in a list with pull-to-refresh, load-more
 * and swipe-to-delete rows. getDataThread fetches one page on a background thread and posts a
 * Message to handler. The message's what field picks the branch: initial load (0), refresh (1),
 * load more (2) or error (99). The handler merges each page into listAll, and the inner adapter
 * draws its rows straight from listAll. The page counter is shared state: onRefresh and the
 * "refreshComment" broadcast reset it to 1, onLoadMore raises it, and it is lowered again when a
 * load-more page fails or comes back empty. The adapter runs its own threads and handlers for
 * deleting a note and for opening a commenter's profile.
 */
package com.fenmedex.org.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.swipe.SimpleSwipeListener;
import com.fenmedex.org.swipe.SwipeLayout;
import com.fenmedex.org.swipe.adapter.BaseSwipeAdapter;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.emoji.FaceConversionUtil;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements IXListViewListener so that the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore.
 */
public class Message_CommentActivity extends BaseActivity implements
        IBaseMethod, OnClickListener, IXListViewListener {

    private XListViewOne listView;
    private Message_CommentAdapter adapter;

    private ImageView pannel;

    private BroadcastReceiverRefresh br;

    private BaseInterface baseInterface = new BaseInterfaceImpl();
    /**
     * Holds only the most recent page returned by the server; it is replaced by every message that
     * is not an error.
     */
    private List<Object> list = new ArrayList<Object>();
    /**
     * Rows the adapter shows, as its count and items. Any change must be followed by
     * notifyDataSetChanged on the adapter.
     */
    private LinkedList<MessageModel> listAll = new LinkedList<MessageModel>();
    /**
     * Passed with every fetch to getObjectList; the handler later casts each result element to
     * MessageModel.
     */
    private MessageModel model = new MessageModel();

    /**
     * page starts at ContentUtil's currPage, and each request asks for 100 rows.
     */
    private int page = ContentUtil.getInstance().currPage, pagesize = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.refresh_listview);

        initView();
        getDataThread(0);

        // The null check keeps a single receiver registered; onDestroy unregisters it and clears
        // the field.
        if (br == null) {
            br = new BroadcastReceiverRefresh();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refreshComment");
            registerReceiver(br, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (br != null) {
            try {
                // Any exception from unregisterReceiver is swallowed so that teardown still
                // finishes.
                unregisterReceiver(br);
                br = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initView() {
        pannel = (ImageView) findViewById(R.id.img);
        listView = (XListViewOne) findViewById(R.id.listView);
        listView.setSelector(R.color.white);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.state_load = 1;

        // The adapter reads listAll directly, so it needs no data at construction.
        adapter = new Message_CommentAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getDataThread(final int type) {

        // The network call runs off the main thread; views are touched only later, through
        // handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> condition = new HashMap<String, String>();
                condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                // Builds the request as tagged fields: opType getCommentNote, the user id, page
                // and size. For example, page 2 with size 100 asks for the second block of 100
                // notes.
                condition.put("param",
                        "<opType>getCommentNote</opType><userId>" + userId
                                + "</userId><page>" + page + "</page><size>"
                                + pagesize + "</size>");
                Message msg = Message.obtain();
                // arg1 keeps the request type even when what becomes 99, so the error branch knows
                // which indicator to stop.
                msg.arg1 = type;
                try {
                    msg.obj = baseInterface.getObjectList(condition, model);
                    msg.what = type;
                } catch (InstantiationException e) {
                    // onLoadMore has already raised page, so lowering it here makes the next pull
                    // ask for the same page. For example, page goes from 3 to 4, the fetch fails,
                    // and page returns to 3.
                    switch (type) {
                        case 2:
                            page--;
                            break;
                    }
                    msg.what = 99;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    switch (type) {
                        case 2:
                            page--;
                            break;
                    }
                    msg.what = 99;
                    e.printStackTrace();
                } finally {
                    // Runs in finally so that a message is posted after a success and after either
                    // caught exception.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void getBundle() {

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On an error, obj is never set, so list keeps its previous page.
            if (msg.what != 99) list = (List<Object>) msg.obj;
            switch (msg.what) {
                case 0:// 加载数据

                    // An empty first load shows the placeholder image and hides the footer, and
                    // leaves listAll untouched.
                    if (list.size() == 0) {
                        pannel.setVisibility(View.VISIBLE);
                        listView.visibleFoot(View.GONE);
                    } else {
                        pannel.setVisibility(View.GONE);
                        listView.visibleFoot(View.VISIBLE);
                        addList(list, true);
                        adapter.notifyDataSetChanged();
                    }

                    // Initial loads and refreshes, but not load-more, send the msgHint1 broadcast
                    // with msg "1" when MessageTabActivity.curPosition is 0.
                    if (MessageTabActivity.curPosition == 0) {
                        Intent intent = new Intent("msgHint1");
                        intent.putExtra("msg", "1");
                        sendBroadcast(intent);
                    }
                    break;
                case 1:// 刷新

                    listView.stopRefresh();

                    // An empty refresh keeps the rows already shown; the placeholder appears only
                    // if nothing is shown.
                    if (list.size() == 0) {
                        if (listAll.size() == 0) {
                            pannel.setVisibility(View.VISIBLE);
                            listView.visibleFoot(View.GONE);
                        }
                    } else {
                        pannel.setVisibility(View.GONE);
                        listView.visibleFoot(View.VISIBLE);
                        addList(list, true);
                        adapter.notifyDataSetChanged();
                    }

                    if (MessageTabActivity.curPosition == 0) {
                        Intent intent = new Intent("msgHint1");
                        intent.putExtra("msg", "1");
                        sendBroadcast(intent);
                    }
                    break;
                case 2:// 加载更多

                    listView.stopLoadMore();

                    if (list.size() == 0) {
                        // An empty page means the end of the data. The increment from onLoadMore
                        // is undone, so page 4 coming back empty sets page to 3 again.
                        page--;
                        showToast("已经到最后!");
                        if (listAll.size() == 0) {
                            pannel.setVisibility(View.VISIBLE);
                            listView.visibleFoot(View.GONE);
                        }
                    } else {
                        pannel.setVisibility(View.GONE);
                        listView.visibleFoot(View.VISIBLE);
                        addList(list, false);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 99:// 错误
                    // Only refresh (1) and load more (2) have an indicator to stop; an initial
                    // load (0) just gets the toast.
                    if (msg.arg1 == 1) listView.stopRefresh();
                    if (msg.arg1 == 2) listView.stopLoadMore();
                    showToast("加载错误！请检查您的网络是否连接");
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {// 刷新
        // Restarts at page 1, and handler case 1 then replaces listAll instead of appending to it.
        page = 1;
        getDataThread(1);
    }

    @Override
    public void onLoadMore() {// 加载更多
        page++;
        getDataThread(2);
    }

    /**
     * With isClean true the old rows are dropped first. For example, 100 rows plus a load-more
     * page of 40 (isClean false) gives 140, while a refresh of 100 (isClean true) gives 100. Each
     * element is cast to MessageModel.
     */
    public void addList(List<Object> list, boolean isClean) {
        if (isClean) {
            listAll.clear();
        }
        if (list.size() > 0) {
            for (Object o : list) {
                MessageModel msm = (MessageModel) o;
                listAll.addLast(msm);
            }
        }
    }

    // 刷新评论广播接收器
    class BroadcastReceiverRefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 as type 0, so the received page replaces the shown rows.
            page = 1;
            getDataThread(0);
        }
    }


    /**
     * BaseSwipeAdapter splits row building in two: generateView inflates a row and attaches its
     * Holder, and fillValues binds a position's data to an existing row.
     */
    class Message_CommentAdapter extends BaseSwipeAdapter {

        private LayoutInflater inflater;
        private Context context;
        Holder holder;

        public Message_CommentAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listAll.size();
        }

        @Override
        public Object getItem(int position) {
            return listAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids shift when a row is removed.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            // The Holder is stored as the view's tag so that fillValues can find the child views
            // of a recycled row.
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_message1, parent, false);

            holder = new Holder();
            holder.userHead = (ImageView) itemView.findViewById(R.id.userHead);
            holder.photoWall = (ImageView) itemView.findViewById(R.id.photoWall);
            holder.userName = (TextView) itemView.findViewById(R.id.userName);
            holder.regTime = (TextView) itemView.findViewById(R.id.regTime);
            holder.msg = (TextView) itemView.findViewById(R.id.msg);
            // Looked up by the same id that getSwipeLayoutResourceId reports to the base adapter.
            holder.swipeLayout = (SwipeLayout) itemView
                    .findViewById(getSwipeLayoutResourceId(position));
            holder.delete = (LinearLayout) itemView.findViewById(R.id.ll_menu);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    layout.setTag("open");
                }
            });

            itemView.setTag(holder);
            return itemView;
        }

        /**
         * Rebinds every field and listener on each call, because the row may last have shown
         * another position.
         */
        @Override
        public void fillValues(final int position, View convertView) {

            final MessageModel info = listAll.get(position);

            // Read back from the tag, because the holder field may still point at the row
            // generated last.
            holder = (Holder) convertView.getTag();
            ImageLoaderApp.getIns().display(info.getUserHead(),
                    holder.userHead, 0, 0);
            ImageLoaderApp.getIns().display(info.getPhotoUrl(),
                    holder.photoWall, 0, 0);
            holder.userName.setText(info.getUserName());
            holder.regTime.setText(info.getRegTime());

            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(context, info.getMsg());
            holder.msg.setText(spannableString);

            // Closed so that a recycled row does not stay swiped open from its previous position.
            holder.swipeLayout.close();

            // Final copies let the click listeners below reach this row's holder and position.
            final Holder viewHolder = holder;
            final int index = position;

            holder.swipeLayout
                    .setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                        @Override
                        public void onDoubleClick(SwipeLayout layout,
                                                  boolean surface) {
                        }
                    });

            holder.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads listAll at click time by the captured index and sends that row's getId
                    // to del.
                    MessageModel info = listAll.get(index);
                    viewHolder.swipeLayout.close(false, true);
                    del(info.getId());
                }
            });

            holder.userHead.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MessageModel info = listAll.get(index);
                    getFriendUserDetail(info.getUserId());
                }
            });

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// 评论详情
                    MessageModel info = listAll.get(index);
                    // Opens DetailActivity with openEdit set to true and the note's comment id,
                    // commenter name and photo wall id.
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("openEdit", true);
                    intent.putExtra("commentId", info.getCommentId());
                    intent.putExtra("commentName", info.getUserName());
                    intent.putExtra("photoWallId", info.getPhotoWallId());
                    context.startActivity(intent);
                }
            });
        }


        // 根据好友ID从服务器取得好友详细信息
        public void getFriendUserDetail(final String friendId) {
            // A tap on the user's own avatar sends no request.
            if (!friendId.equals(userId)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, String> condition = new HashMap<String, String>();
                        condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                        condition.put(
                                "param",
                                "<opType>getFriendInfoById</opType><friendId>"
                                        + friendId + "</friendId><userId>"
                                        + userId + "</userId>");
                        Message msg = Message.obtain();
                        FriendUser user = new FriendUser();
                        try {
                            // A null user maps to 101. An rt value of "2" maps to 102, the
                            // expired-info toast. Any other value maps to 100, which opens the
                            // profile.
                            user = (FriendUser) baseInterface.getObjectInfo(condition, user);
                            if (user == null) {
                                msg.what = 101;
                            } else {
                                msg.obj = user;
                                if ("2".equals(user.getRt())) {
                                    msg.what = 102;
                                } else {
                                    msg.what = 100;
                                }
                            }
                        } catch (InstantiationException e) {
                            msg.what = 101;
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            msg.what = 101;
                            e.printStackTrace();
                        } finally {
                            // userhandler runs on the main thread, where the activity can be
                            // started or the toast shown.
                            userhandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        }

        private Handler userhandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        Intent intent = new Intent(Message_CommentActivity.this, FriendDetailActivity.class);
                        intent.putExtra("friendUser", (FriendUser) msg.obj);
                        startActivity(intent);
                        break;
                    case 101:
                        showToast("网络异常,读取用户信息失败");
                        break;
                    case 102:
                        showToast("用户信息已过期!");
                        break;
                }
            }
        };

        private Handler deleteHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dg.cancel();
                // The server's result code picks the outcome: 0 removes the row, while 1 and 2
                // show different failure toasts. Any other code shows nothing.
                switch (msg.what) {
                    case 0:
                        showToast("删除成功!");
                        String id = (String) msg.obj;
                        // Matches by id, not by index, because listAll may have changed between
                        // the tap and the reply; only the first match is removed.
                        for (int i = 0; i < listAll.size(); i++) {
                            if (id.equals(listAll.get(i).getId())) {
                                listAll.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                        break;
                    case 1:
                        showToast("删除失败,请检查您的网络是否连接");
                        break;
                    case 2:
                        showToast("删除失败,参数上传错误");
                        break;
                }
            }
        };

        private void del(final String id) {
            dg = Message_CommentActivity.this.showDialogDeal(Message_CommentActivity.this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Map<String, String> condition = new HashMap<String, String>();
                    condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                    condition.put("param", "<opType>delNote</opType>"
                            + "<noteId>" + id + "</noteId>");
                    // Sends opType delNote with the note id and returns the server's reply as a
                    // string.
                    String result = baseInterface.getStringResult(condition);
                    Message msg = Message.obtain();
                    msg.obj = id;
                    // A result that StringUtil.checkStrNull rejects, or one that is not a number,
                    // becomes code 1, the network-failure toast.
                    if (!StringUtil.checkStrNull(result)) {
                        msg.what = 1;
                    } else {
                        try {
                            msg.what = Integer.valueOf(result);
                        } catch (NumberFormatException e) {
                            msg.what = 1;
                        }
                    }
                    deleteHandler.sendMessage(msg);
                }
            }).start();
        }

        /**
         * Caches one row's child views so that binding does not repeat the findViewById lookups.
         */
        class Holder {
            ImageView userHead, photoWall;
            TextView userName, regTime, msg;
            SwipeLayout swipeLayout;
            LinearLayout delete;
        }
    }
}
