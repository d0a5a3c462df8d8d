package com.fenmedex.org.stopcar;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvivo.samples.stopcar.InputCarNoActivity;
import com.evvivo.samples.stopcar.MainFenmedexCarActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.stopcar.pointpay.PointPayAgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The point auto-pay agreement for a plate the user added, and finding a car. */
@RunWith(RobolectricTestRunner.class)
public class AgreeAndFindTest extends ParkingTestBase {

	/** User 70, new to parking (no agreement record), sees the form, binds and unbinds. */
	@Test
	public void bindAnAddedPlateForPointPayWithTheCodeThenUnbind() throws Exception {
		com.fenmedex.org.mine.MineTest.cacheUser("70");
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		((TextView) add.findViewById(R.id.addcar_text_1)).setText("浙");
		((TextView) add.findViewById(R.id.acccar_text_2)).setText("D24680");
		add.findViewById(R.id.addcar_button).performClick();
		await(add::isFinishing);
		final PointPayAgreeActivity agree = Robolectric.buildActivity(PointPayAgreeActivity.class).setup().get();
		final View form = agree.findViewById(R.id.pointpay_agree_button), cancel = agree.findViewById(R.id.pointpay_noagree);
		await(() -> form.isShown() && !cancel.isShown());
		((TextView) agree.findViewById(R.id.pointpay_agree_text_1)).setText("浙");
		((TextView) agree.findViewById(R.id.pointpay_agree_text_2)).setText("D24680");
		await(() -> "13800000070".equals(((TextView) agree.findViewById(R.id.userNames)).getText().toString()));
		com.fenmedex.org.mine.MineTest.resetToastGap();
		agree.findViewById(R.id.sendCode).performClick();
		await(() -> "验证码已发送,请及时填写".equals(ShadowToast.getTextOfLatestToast()));
		// the code the stand-in "sent" to the plate's phone
		((TextView) agree.findViewById(R.id.user_val)).setText(
				com.fenmedex.org.mine.MineTest.record("verCode", "phone", "13800000070").get("verCode"));
		agree.findViewById(R.id.pointpay_agree_button).performClick();
		await(() -> cancel.isShown() && !form.isShown());
		assertEquals("浙D24680", ((TextView) agree.findViewById(R.id.pointpay_platenums)).getText().toString());
		cancel.performClick();
		await(() -> form.isShown() && !cancel.isShown());
	}

	@Test
	public void typedPlateWithTheProvincePickerFindsTheCar() throws Exception {
		final InputCarNoActivity input = Robolectric.buildActivity(InputCarNoActivity.class).setup().get();
		await(() -> shown(input.findViewById(R.id.list_car_no)).contains("浙B00000"));
		input.findViewById(R.id.addcar_linerrlayout).performClick();
		GridView provinces = (GridView) shadowOf(app).getLatestPopupWindow().getContentView();
		provinces.performItemClick(null, 14, 14);
		assertEquals("浙", ((TextView) input.findViewById(R.id.addcar_text_1)).getText().toString());
		((TextView) input.findViewById(R.id.acccar_text_2)).setText("b00000");
		input.findViewById(R.id.addcar_button).performClick();
		await(() -> "未查询到车辆信息".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) input.findViewById(R.id.acccar_text_2)).setText("b12346");
		input.findViewById(R.id.addcar_button).performClick();
		assertEquals("浙B12346", started(MainFenmedexCarActivity.class).getStringExtra("plateNo"));
	}
}
