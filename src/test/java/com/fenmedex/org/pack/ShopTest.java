package com.fenmedex.org.pack;

import static com.fenmedex.org.Backend.await;

import static com.fenmedex.org.mine.MineTest.record;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.pla_listview.XListView;
import com.fenmedex.org.util.model.BackModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", "11").putString("userLevel", "3").putString("userGold", "100").commit();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.old_alert_ok).performClick();
	}

	@Test
	public void roleTabBuysARoleThenUsesIt() throws Exception {
		final ShopRoleActivity role = Robolectric.buildActivity(ShopRoleActivity.class).setup().get();
		final Gallery gallery = role.findViewById(R.id.gallery);
		final Button draw = role.findViewById(R.id.drawBtn);
		await(() -> gallery.getCount() == 4);
		role.onItemSelected(gallery, null, 1, 1);
		assertEquals("购 买", draw.getText().toString());
		draw.performClick();
		confirm();
		await(() -> "购买成功!".equals(ShadowToast.getTextOfLatestToast()));
		// the list comes again, the role now owned
		await(() -> {
			role.onItemSelected(gallery, null, 1, 1);
			return "使  用".equals(draw.getText().toString());
		});

		draw.performClick();
		confirm();
		await(() -> "更换成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("http://img.example/role102.png", record("user", "userId", "11").get("figureUrl")); // the hub's figure

		role.onItemSelected(gallery, null, 2, 2);
		draw.performClick();
		confirm();
		await(() -> "购买失败,金币不足!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backgroundTabOpensADetailThatBuysIt() throws Exception {
		// the host can't run activities inside ShopMainActivity's tabs: the tab's screen is started on its own
		final ShopBackActivity back = Robolectric.buildActivity(ShopBackActivity.class).setup().get();
		final ShopBackAdapter adapter = (ShopBackAdapter) ((HeaderViewListAdapter)
				((XListView) back.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
		await(() -> adapter.getCount() == 2);
		BackModel bg = (BackModel) adapter.getItem(0);
		assertEquals("0", bg.getHas());
		adapter.getView(0, null, (android.view.ViewGroup) back.findViewById(R.id.listView)).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(BackDetailActivity.class, open).setup().get();
		detail.findViewById(R.id.bt_buy).performClick();
		confirm();
		await(() -> "购买成功!".equals(ShadowToast.getTextOfLatestToast()) && detail.isFinishing());
		await(() -> "1".equals(((BackModel) adapter.getItem(0)).getHas()));
	}
}
