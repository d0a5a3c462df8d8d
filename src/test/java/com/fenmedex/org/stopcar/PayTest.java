package com.fenmedex.org.stopcar;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenmedex.org.R;
import com.fenmedex.org.discount.DiscountTest;
import com.fenmedex.org.scan.StopCarMyCaptureActivity;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The fee, paying it by Alipay or points, the payment history, a scanned ticket. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ParkingTestBase {

	@Test
	public void feeIsPaidByAlipayThenTheHistoryOpens() throws Exception {
		final CarPayMentActivity fee = Robolectric.buildActivity(CarPayMentActivity.class, new Intent().putExtra("plateNums", "浙B12345")).setup().get();
		await(() -> shown(fee.getWindow().getDecorView()).contains("还有1张优惠券可用"));
		assertTrue(shown(fee.getWindow().getDecorView()).contains("待支付\u00A5 15.5元"));
		fee.findViewById(R.id.payment_button2).performClick();
		Intent second = shadowOf(app).getNextStartedActivity();
		ActivityController<CarPayMentSecondActivity> pay = Robolectric.buildActivity(CarPayMentSecondActivity.class, second).setup();
		await(() -> "确认支付¥15.5元".equals(((TextView) pay.get().findViewById(R.id.payment_second_button)).getText().toString()));
		PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
		pay.get().findViewById(R.id.payment_second_button).performClick();
		await(() -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setResultForTest(null);
		pay.pause().resume();
		started(CarHistoryActivity.class);
	}

	/** User 91's coupon takes 3 yuan off ticket P4; the rows choose how to pay; Alipay is asked for what is left of P4. */
	@Test
	public void couponLowersTheTicketsFeeAndAlipayIsAskedForTheRest() throws Exception {
		DiscountTest.login("91");
		final ActivityController<CarPayMentActivity> fee = Robolectric.buildActivity(CarPayMentActivity.class, new Intent().putExtra("plateNums", "20260303")).setup();
		await(() -> shown(fee.get().getWindow().getDecorView()).contains("还有1张优惠券可用"));
		fee.get().findViewById(R.id.coupon_layout2).performClick();
		CouponAcivity coupons = Robolectric.buildActivity(CouponAcivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		DiscountTest.row(DiscountTest.rows(coupons.findViewById(R.id.listView), 1), 0).performClick();
		await(coupons::isFinishing);
		fee.pause().resume();
		await(() -> shown(fee.get().getWindow().getDecorView()).contains("待支付\u00A5 7.0元"));
		assertEquals("3.0元", ((TextView) fee.get().findViewById(R.id.free_money2)).getText().toString());
		fee.get().findViewById(R.id.payment_button2).performClick();
		final CarPayMentSecondActivity pay = Robolectric.buildActivity(CarPayMentSecondActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		final TextView button = pay.findViewById(R.id.payment_second_button);
		await(() -> "确认支付¥7.0元".equals(button.getText().toString()));
		pay.findViewById(R.id.pay_zfb).performClick();
		button.performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.pay_weixin).performClick();
		assertFalse(pay.findViewById(R.id.pay_zfb_imgs).isShown());
		pay.findViewById(R.id.pay_zfb).performClick();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		button.performClick();
		await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("P4 7.00", pay.order.getOut_trade_no() + " " + pay.order.getTotal_fee());
	}

	/** 200 points a step of 6 yuan; steps beyond the fee are cut to the fee. */
	@Test
	public void pointsPayInStepsUpToTheFee() throws Exception {
		PointActivity2 points = Robolectric.buildActivity(PointActivity2.class, new Intent().putExtra("paymoney", "800")
				.putExtra("paypoint", "1000").putExtra("plateNums", "20260101")).setup().get();
		points.findViewById(R.id.btnIncrease).performClick();
		points.findViewById(R.id.point_pay).performClick();
		assertEquals("400积分\n可抵扣¥8.0元", dialogTitle());
		ShadowDialog.getLatestDialog().dismiss();
		points.findViewById(R.id.btnDecrease).performClick();
		points.findViewById(R.id.point_pay).performClick();
		assertEquals("200积分\n可抵扣¥6元", dialogTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		await(points::isFinishing);
		assertEquals(3, ParkPayModelInfo.code);
		// 12.5 yuan takes three steps, the last one for the half yuan too
		Robolectric.buildActivity(PointActivity2.class, new Intent().putExtra("paymoney", "1250")
				.putExtra("paypoint", "1000").putExtra("plateNums", "20260101")).setup().get().findViewById(R.id.point_all_pay).performClick();
		assertEquals("600积分\n可抵扣¥12.5元", dialogTitle());
	}

	@Test
	public void historyListsPaymentsAndPages() throws Exception {
		final CarHistoryActivity history = Robolectric.buildActivity(CarHistoryActivity.class).setup().get();
		await(() -> shown(history.getWindow().getDecorView()).contains("支付宝"));
		pull(history.findViewById(R.id.listView), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> shown(history.getWindow().getDecorView()).contains("浙B12345"));
		com.fenmedex.org.mine.MineTest.resetToastGap();
		pull(history.findViewById(R.id.listView), false);
		await(() -> "已经到最后...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scannedTicketOpensItsFee() throws Exception {
		NewStopCarNumPayChooseActivity choose = Robolectric.buildActivity(NewStopCarNumPayChooseActivity.class).setup().get();
		choose.findViewById(R.id.title_right_imageView1).performClick();
		Intent scan = shadowOf(app).getNextStartedActivity();
		StopCarMyCaptureActivity capture = Robolectric.buildActivity(StopCarMyCaptureActivity.class, scan).setup().get();
		((TextView) capture.findViewById(R.id.capture_text)).setText("20260101");
		capture.findViewById(R.id.capture_ok).performClick();
		shadowOf(choose).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("20260101", started(CarPayMentActivity.class).getStringExtra("plateNums"));
	}
}
