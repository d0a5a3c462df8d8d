package com.fenmedex.org.stopcar;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.stopcar.reserve.ReserveHistoryActivity;
import com.fenmedex.org.stopcar.reserve.ReserveResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Reserving a space from the parking entry's second tab; a cancelled booking's record. */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest extends ParkingTestBase {

	private View reserveTab(String button) throws Exception {
		NewStopCarNumPayChooseActivity choose = Robolectric.buildActivity(NewStopCarNumPayChooseActivity.class).setup().get();
		((ViewGroup) choose.findViewById(R.id.title_center_tab)).getChildAt(1).performClick();
		final View tab = choose.reserveFragment.getView();
		await(() -> shown(tab).contains(button));
		return tab;
	}

	/** AddCarActivity, opened by the tab's bind button, with the plate 浙 + number typed in. */
	private AddCarActivity addCar(View tab, String number) {
		tab.findViewById(R.id.reserve_fragment_first_addcarnum).performClick();
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((TextView) add.findViewById(R.id.addcar_text_1)).setText("浙");
		((TextView) add.findViewById(R.id.acccar_text_2)).setText(number);
		return add;
	}

	private static View find(View v, Class<?> type) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(v) ? v : null;
	}

	/** A user new to parking (91, no reservation record) has the lot's spaces and no plate: binds one, books, cancels. */
	@Test
	public void newUserBindsAPlateReservesForTomorrowThenCancels() throws Exception {
		com.fenmedex.org.discount.DiscountTest.login("91");
		final View tab = reserveTab("绑定车牌");
		assertEquals("50", ((TextView) tab.findViewById(R.id.reserve_fragment_first_carnum)).getText().toString());
		addCar(tab, "C13579").findViewById(R.id.addcar_button).performClick();
		await(() -> shown(tab).contains("浙C13579") && shown(tab).contains("解绑车牌"));
		tab.findViewById(R.id.reserve_fragment_first_reservrcar).performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		((DatePicker) find(picker, DatePicker.class)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		ViewGroup buttons = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertEquals("确定预约？", dialogTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		assertEquals(0, started(ReserveResultActivity.class).getIntExtra("ReserveCode", 1));
		await(() -> shown(tab).contains("倒计时：23时") || shown(tab).contains("倒计时：01天"));
		String booked = ((TextView) tab.findViewById(R.id.reserve_fragment_daytime)).getText().toString();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		tab.findViewById(R.id.reserve_fragment_noreserve).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		await(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()) && shown(tab).contains("解绑车牌"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown's minute tick is gone
		assertEquals(true, shown(tab).contains("解绑车牌"));
		final ReserveHistoryActivity history = Robolectric.buildActivity(ReserveHistoryActivity.class).setup().get();
		await(() -> shown(history.getWindow().getDecorView()).matches("(?s).*浙C13579\n[^\n]+\n预约时间 " + booked + "\n状态　　 取消预约\n.*"));
	}

	/** Unbinding the plate, then binding it again through AddCarActivity (whose customer service link answers) and the host's broadcast. */
	@Test
	public void unbindThenBindThePlate() throws Exception {
		final View tab = reserveTab("解绑车牌");
		com.fenmedex.org.mine.MineTest.resetToastGap();
		tab.findViewById(R.id.reserve_fragment_first_addcarnum).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		await(() -> "解绑成功！".equals(ShadowToast.getTextOfLatestToast()) && shown(tab).contains("绑定车牌"));
		AddCarActivity add = addCar(tab, "B12345");
		com.fenmedex.org.mine.MineTest.resetToastGap();
		add.findViewById(R.id.reserve_fragment_first_tell).performClick();
		await(() -> "已通知客服,客服会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.addcar_button).performClick();
		await(() -> shown(tab).contains("浙B12345") && shown(tab).contains("解绑车牌"));
	}
}
