/*
 * Shows one background image full-screen and lets the user buy or apply it, depending on its
 * ownership code. It is opened from a list screen with the model and a parent tag. Each action
 * first asks for confirmation. It then posts a request on a worker thread and sends the server's
 * numeric reply to a handler on the UI thread. That handler closes the progress dialog, shows a
 * toast and, on success, broadcasts "refreshBack" so the list screen reloads.
 */
package com.fenmedex.org.pack;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.BackModel;

import java.util.HashMap;
import java.util.Map;

public class BackDetailActivity extends BaseActivity {

	private ImageView backDetail;
	private Button buy;
	private ImageView back;
	private BackModel model;
	private DisplayMetrics dm;

	private Map<String, String> condition;
	private AlertDialog dg2;
	private String parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_detail);
		// Both extras are required: "parent" is dereferenced with toString, and the model drives
		// the button state below.
		Bundle ex = getIntent().getExtras();
		model = (BackModel) ex.get("BackModel");
		parent = ex.get("parent").toString();
		// The views must be looked up before initvalue, which sizes the image and binds the
		// button.
		initview();
		initvalue();
		setListener();
	}

	private void initview() {
		backDetail = (ImageView) findViewById(R.id.backDetail);
		buy = (Button) findViewById(R.id.bt_buy);
		back = (ImageView) findViewById(R.id.bt_exit);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initvalue() {
		if (model != null)
			ImageLoaderApp.getIns().display(model.getUrl(), backDetail, 0, 0);
		// Uses the real display size so the image fills the whole screen width and height.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w1 = dm.widthPixels;
		int h1 = dm.heightPixels;
		backDetail.setLayoutParams(new RelativeLayout.LayoutParams(w1, h1));
		// Only the shop entry wires the button. For "PackBack", or an ownership code outside 0 to
		// 2, the button keeps its layout defaults and has no listener.
		if ("ShopBack".equals(parent)) {
			// 0 未拥有，可购买
			// 1 已拥有，可使用
			// 2 已使用
			if ("0".equals(model.getHas())) {
				buy.setBackgroundResource(R.drawable.buy);
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Buying sends the good id, while using sends the backpack id from
						// getBpId.
						buyRole(model.getId());
					}
				});
			} else if ("1".equals(model.getHas())) {
				buy.setBackgroundResource(R.drawable.use);
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						useRole(model.getBpId());
					}
				});
			} else if ("2".equals(model.getHas())) {
				buy.setBackgroundResource(R.drawable.used);
				buy.setOnClickListener(null);
			}
		} else if ("PackBack".equals(parent)) {
		}
	}

	/**
	 * Shows a confirm dialog. Only its positive click cancels it, opens the progress dialog dg
	 * inherited from BaseActivity, and starts the request thread.
	 */
	public void buyRole(final String roleId) {
		dg2 = showAlert_msg2("购买背景", "确定购买?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg2.cancel();
				dg = showDialogDeal(BackDetailActivity.this);
				new Thread(new Runnable() {
					public void run() {
						// The map is rebuilt on every call, so the shared field holds only the
						// latest request.
						condition = new HashMap<String, String>();
						condition.put("url",
								"http://203.0.113.10/cowboy/app_func.php");
						condition.put("param",
								"<opType>buyGood</opType><userId>" + userId
										+ "</userId><goodId>" + roleId
										+ "</goodId>");
						Message msg = Message.obtain();
						try {
							String result = baseInterface
									.getStringResult(condition);
							// When StringUtil.checkStrNull rejects the reply, it maps to code 1.
							// Otherwise the text is parsed as the code, so "3" becomes what = 3,
							// and a non-numeric reply throws and is caught as 1.
							if (!StringUtil.checkStrNull(result))
								msg.what = 1;
							else
								msg.what = Integer.valueOf(result);
						} catch (Exception e) {
							msg.what = 1;
							e.printStackTrace();
						}
						// The message is handled on the UI thread, because the handler was built
						// on it.
						buyHandler.sendMessage(msg);
					}
				}).start();
			}
		}, null);
	}

	/**
	 * Same flow as buyRole, but with the useBackpack operation and the handler that reads its own
	 * code table.
	 */
	public void useRole(final String roleId) {
		dg2 = showAlert_msg2("使用背景", "确定使用?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg2.cancel();
				dg = showDialogDeal(BackDetailActivity.this);
				new Thread(new Runnable() {
					public void run() {
						condition = new HashMap<String, String>();
						condition.put("url",
								"http://203.0.113.10/cowboy/app_func.php");
						condition
								.put("param",
										"<opType>useBackpack</opType><userId>"
												+ userId + "</userId><bpId>"
												+ roleId + "</bpId>");
						Message msg = Message.obtain();
						try {
							String result = baseInterface
									.getStringResult(condition);
							if (!StringUtil.checkStrNull(result))
								msg.what = 1;
							else
								msg.what = Integer.valueOf(result);
						} catch (Exception e) {
							msg.what = 1;
							e.printStackTrace();
						}
						useHandler.sendMessage(msg);
					}
				}).start();
			}
		}, null);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. Every reply closes the progress dialog. Only code 0 refreshes the list and closes
	 * this screen. Codes 1 to 4 show a toast and stay, and other codes do nothing visible.
	 */
	private Handler buyHandler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dg.cancel();
			switch (msg.what) {
			case 0:
				showToast("购买成功!");
				sendBroadcast(new Intent("refreshBack"));
				finish();
				break;
			case 1:
				showToast("购买失败!");
				break;
			case 2:
				showToast("购买失败,已经购买过!");
				break;
			case 3:
				showToast("购买失败,金币不足!");
				break;
			case 4:
				showToast("购买失败,参数传递错误!");
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Same closing rules as buyHandler. Code 0 broadcasts "refreshBack" and finishes, and codes 1
	 * to 3 only toast.
	 */
	private Handler useHandler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dg.cancel();
			switch (msg.what) {
			case 0:
				showToast("使用成功!");
				sendBroadcast(new Intent("refreshBack"));
				finish();
				break;
			case 1:
				showToast("使用失败!");
				break;
			case 2:
				showToast("使用失败,用户id已过期!");
				break;
			case 3:
				showToast("购买失败,参数传递错误!");
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
