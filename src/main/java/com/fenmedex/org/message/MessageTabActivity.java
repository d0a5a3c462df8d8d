package com.fenmedex.org.message;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.model.CheckMessage;

/**
 * 消息: 评论、点赞、系统消息三个标签页。curPosition 是当前标签 (子页面读取它);
 * 标签上的红点来自 getAllRedPoint, 当前标签不显示红点, 子页面的 msgHint1/2/3 广播隐藏对应红点。
 */
public class MessageTabActivity extends BaseActivity {

	public static int curPosition = 0;

	private static final String[] TAB_NAMES = { "评 论", "点 赞", "系 统" };
	private static final Class<?>[] TAB_SCREENS = { Message_CommentActivity.class,
			Message_SupportActivity.class, Message_SystemActivity.class };

	private LocalActivityManager activityManager;
	private TabHost tabHost;
	private ImageView[] hints = new ImageView[3];
	private BroadcastReceiver hintReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_three_main);
		activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);
		initHead(this);
		title.setText("消 息");
		findViewById(R.id.right).setVisibility(View.GONE);
		curPosition = 0;
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(activityManager);
		for (int i = 0; i < TAB_SCREENS.length; i++) {
			View tab = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
			((TextView) tab.findViewById(R.id.button)).setText(TAB_NAMES[i]);
			hints[i] = (ImageView) tab.findViewById(R.id.hint);
			tabHost.addTab(tabHost.newTabSpec("" + i).setIndicator(tab)
					.setContent(new Intent(this, TAB_SCREENS[i])));
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				curPosition = Integer.parseInt(tabId);
				hints[curPosition].setVisibility(View.GONE);
			}
		});
		regBroadcastReceiver();
	}

	@Override
	protected void regBroadcastReceiver() {
		hintReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				hints[Integer.parseInt(intent.getStringExtra("msg")) - 1].setVisibility(View.GONE);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("msgHint1");
		filter.addAction("msgHint2");
		filter.addAction("msgHint3");
		registerReceiver(hintReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		getAllRedPoint(userId, hintHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	private Handler hintHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				return;
			}
			CheckMessage cm = (CheckMessage) msg.obj;
			String[] has = { cm.getHasCommentNote(), cm.getHasSuppertNote(), cm.getHasSysNote() };
			for (int i = 0; i < hints.length; i++) {
				hints[i].setVisibility("1".equals(has[i]) && i != curPosition ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(hintReceiver);
		activityManager.dispatchDestroy(isFinishing());
	}
}
