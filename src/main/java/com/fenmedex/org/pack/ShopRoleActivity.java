/*
 * Shows a shop of character roles in a horizontal gallery and lets the user buy a role or switch
 * to one they already own. Each server call runs on a new background thread, which posts a result
 * code to one of three main-thread handlers that update the views. The role list is loaded from
 * the server when the screen is created and again after each successful buy or switch. Each role's
 * "has" value decides the action button: "0" means not owned (buy), "1" means owned (use) and "2"
 * means in use. The shared list and condition fields are written by the worker threads.
 */
package com.fenmedex.org.pack;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.RoleModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopRoleActivity extends BaseActivity implements IBaseMethod,
		AdapterView.OnItemSelectedListener {
	private Gallery gallery;
	private ImageView role;
	private ImageView lock, pannel1;
	private TextView role_desc1, role_desc2, coin_my, coin_need;
	/**
	 * Role models returned by the last list request; it is assigned on a worker thread and read on
	 * the main thread only after that thread posts its message.
	 */
	private List<Object> list;
	private RoleModel roleModel;
	private GalleryAdapter adapter;
	private Button drawBtn;
	private AlertDialog dg2;
	DisplayMetrics dm;
	/**
	 * Request map holding the endpoint and an XML-like parameter string; each request builds a new
	 * map.
	 */
	private Map<String, String> condition;
	/**
	 * User values read in initView with defaults; level is the number compared against each role's
	 * minimum level.
	 */
	private String level, sex, coin;

	/**
	 * Handles purchase results: code 0 reloads the list so the button states change, and codes 1
	 * to 5 each show their own failure toast.
	 */
	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dg.cancel();
			switch (msg.what) {
			case 0:
				showToast("购买成功!");
				getDataThread(0);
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
			case 5:
				showToast("购买失败,角色未解锁!");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles switch results: on code 0 it marks the button as in use right away, then reloads the
	 * list to refresh every role's state.
	 */
	private Handler useHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dg.cancel();
			switch (msg.what) {
			case 0:

				showToast("更换成功!");
				drawBtn.setBackgroundResource(R.drawable.is_used);
				drawBtn.setText("");
				drawBtn.setOnClickListener(null);
				getDataThread(0);
				break;
			case 1:
				showToast("更换失败!");
				break;
			case 2:
				showToast("更换失败,用户id有误 !");
				break;
			case 3:
				showToast("更换失败,参数错误!");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Handles the list load: code 0 fills the gallery, and code 1 (empty list or load error) shows
	 * the pannel1 image instead.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dg.cancel();
			switch (msg.what) {
			case 0:
				pannel1.setVisibility(View.GONE);
				adapter.update(list);
				int positon = 0;
				// select the role currently in use
				for (int i = 0; i < list.size(); i++) {
					// Setting i to the list size ends the loop, so the first role with "2" wins;
					// if none has it, position 0 stays selected.
					if ("2".equals(((RoleModel) list.get(i)).getHas())) {
						positon = i;
						i = list.size();
					}
				}
				gallery.setSelection(positon);
				final RoleModel model = (RoleModel) list.get(positon);
				ImageLoaderApp.getIns()
						.display(model.getUrl(), role, 0, 0);
				role_desc2.setText(model.getMinLv());
				coin_need.setText(model.getPrice());
				// The button here follows only the owned state; onItemSelected also checks the
				// role's level requirement.
				if ("0".equals(model.getHas())) {
					drawBtn.setBackgroundResource(R.drawable.btn_press_friend_detail);
					drawBtn.setText("购 买");
					drawBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							buyRole(model.getId());
						}
					});

				} else if ("1".equals(model.getHas())) {
					drawBtn.setBackgroundResource(R.drawable.btn_press_friend_detail);
					drawBtn.setText("使  用");
					drawBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							useRole(model.getBpId());
						}
					});

				} else if ("2".equals(model.getHas())) {
					drawBtn.setBackgroundResource(R.drawable.is_used);
					drawBtn.setText("");
					drawBtn.setOnClickListener(null);

				}
				break;
			case 1:
				pannel1.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * The list request starts only after initView, because the handler fills views that initView
	 * assigns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_role);
		initView();
		getDataThread(0);
	}

	@Override
	public void initView() {
		pannel1 = (ImageView) findViewById(R.id.pannel1);
		drawBtn = (Button) findViewById(R.id.drawBtn);

		level = getByName("userLevel");
		// Missing, empty or literal "null" values fall back to level "1" and sex "0"; the gold
		// amount falls back to "0" when StringUtil rejects it.
		if (level == null || "".equals(level) || "null".equals(level)) {
			level = "1";
		}
		sex = getByName("userSex");
		if (sex == null || "".equals(sex) || "null".equals(sex)) {
			sex = "0";
		}
		coin = getByName("userGold");
		if (!StringUtil.checkStrNull(coin)) {
			coin = "0";
		}
		gallery = (Gallery) findViewById(R.id.gallery);
		role = (ImageView) findViewById(R.id.role);
		lock = (ImageView) findViewById(R.id.locks);
		role_desc1 = (TextView) findViewById(R.id.role_desc1);
		role_desc2 = (TextView) findViewById(R.id.role_desc2);
		coin_my = (TextView) findViewById(R.id.coin);
		coin_my.setText(coin);
		coin_need = (TextView) findViewById(R.id.coin2);
		role_desc1.setText("已解锁");

		role_desc1.setTextColor(getResources().getColor(R.color.hui));
		role_desc2.setText(level);
		role_desc2.setTextColor(getResources().getColor(R.color.hui));
		// The adapter receives the user level, and the role_desc2 label shows that level until a
		// role is selected.
		adapter = new GalleryAdapter(ShopRoleActivity.this, w1, h1,
				level);
		gallery.setAdapter(adapter);

		gallery.setOnItemSelectedListener(this);
	}

	/**
	 * Each call redraws the preview, the action button, the lock icon and the level and price
	 * labels for the chosen role. It reads list, so it depends on a completed load.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectItem(position);
		final RoleModel model = (RoleModel) list.get(position);

		ImageLoaderApp.getIns().display(model.getUrl(), role, 0,
				0);

		int minLev = Integer.valueOf(model.getMinLv());
		if ("0".equals(model.getHas())) {
			// Example: minLv "5" and level "3" gives 5 > 3, so an unowned role gets the
			// cannot_draw image and no click listener instead of a buy button.
			if (minLev > Integer.valueOf(level)) {
				drawBtn.setBackgroundResource(R.drawable.cannot_draw);
				drawBtn.setText("");
				drawBtn.setOnClickListener(null);
			} else {
				drawBtn.setBackgroundResource(R.drawable.btn_press_friend_detail);
				drawBtn.setText("购 买");
				drawBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						buyRole(model.getId());
					}
				});
			}

		} else if ("1".equals(model.getHas())) {
			drawBtn.setBackgroundResource(R.drawable.btn_press_friend_detail);
			drawBtn.setText("使  用");
			drawBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					useRole(model.getBpId());
				}
			});

		} else if ("2".equals(model.getHas())) {
			drawBtn.setBackgroundResource(R.drawable.is_used);
			drawBtn.setText("");
			drawBtn.setOnClickListener(null);

		}
		// This lock check does not depend on ownership: a role above the user's level shows the
		// locked label, the C05 colour and the lock icon.
		if (minLev > Integer.valueOf(level)) {
			role_desc1.setText("未解锁");
			role_desc1.setTextColor(getResources().getColor(R.color.C05));
			role_desc2.setTextColor(getResources().getColor(R.color.C05));
			lock.setVisibility(View.VISIBLE);

		} else {
			role_desc1.setText("已解锁");
			role_desc1.setTextColor(getResources().getColor(R.color.hui));
			role_desc2.setTextColor(getResources().getColor(R.color.hui));
			lock.setVisibility(View.GONE);
		}

		role_desc2.setText(model.getMinLv());
		coin_need.setText(model.getPrice());
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Asks for confirmation, then sends a buyGood request with the role id. The server reply is
	 * read as an integer code and passed to buyHandler.
	 */
	public void buyRole(final String roleId) {
		// show alert
		dg2 = showAlert_msg2("购买角色", "确定购买?", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg2.dismiss();
				// dg is the progress dialog that buyHandler cancels when the result arrives.
				dg = showDialogDeal(ShopRoleActivity.this);
				// 线程
				new Thread(new Runnable() {

					@Override
					public void run() {
						condition = new HashMap<String, String>();
						condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
						condition.put("param", "<opType>buyGood</opType><userId>"
								+ userId + "</userId><goodId>" + roleId + "</goodId>");
						Message msg = Message.obtain();
						try {
							String result = baseInterface.getStringResult(condition);
							// A blank reply becomes code 1. A reply that is not a number makes
							// Integer.valueOf throw, and the catch below also turns that into code
							// 1.
							if (!StringUtil.checkStrNull(result)) {
								msg.what = 1;
							} else {
								msg.what = Integer.valueOf(result);
							}

						} catch (Exception e) {
							msg.what = 1;
							e.printStackTrace();
						}
						buyHandler.sendMessage(msg);
					}
				}).start();

			}
		}, null);

	}

	/**
	 * Same flow as buyRole but sends useBackpack, passing the role's backpack id (getBpId) rather
	 * than its goods id. useHandler receives the result code.
	 */
	public void useRole(final String roleId) {
		// show alert
		dlg = showAlert_msg2("使用角色", "确定使用?", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				dg = showDialogDeal(ShopRoleActivity.this);
				// 线程
				new Thread(new Runnable() {

					@Override
					public void run() {
						condition = new HashMap<String, String>();
						condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
						condition
								.put("param",
										"<opType>useBackpack</opType><userId>"
												+ userId
												+ "</userId><bpId>"
												+ roleId
												+ "</bpId>");
						Message msg = Message.obtain();
						try {
							String result = baseInterface.getStringResult(condition);
							if (!StringUtil.checkStrNull(result)) {
								msg.what = 1;
							} else {
								// Codes other than 0 to 3 fall to the handler's default case,
								// which only closes the progress dialog.
								msg.what = Integer.valueOf(result);
							}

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

	@Override
	public void getBundle() {

	}

	/**
	 * Shows a loading dialog and fetches the role list on a worker thread. The handler posts code
	 * 0 for a non-empty list and code 1 otherwise.
	 */
	@Override
	public void getDataThread(final int flag) {
		dg = showDialogLoad(ShopRoleActivity.this);
		// 线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getFigureGoodList</opType><userId>"
						+ userId +"</userId>");
				// An empty RoleModel is passed as the type template that getObjectList uses to
				// build each list element.
				roleModel = new RoleModel();
				Message msg = Message.obtain();
				try {
					list = baseInterface.getObjectList(condition, roleModel);
					if (list.size() == 0) {
						msg.what = 1;
					} else {
						msg.what = 0;

					}

				} catch (InstantiationException e) {
					// Only these two reflection exceptions are caught here; either one reports the
					// load as failed with code 1.
					msg.what = 1;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 1;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();

	}
}
