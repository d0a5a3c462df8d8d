package com.fenmedex.org.stopcar;

import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.fenmedex.org.stopcar.model.PlateNumsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The user's plates from Home's entry, adding and deleting plates. */
@RunWith(RobolectricTestRunner.class)
public class PlatesTest extends ParkingTestBase {

	@Test
	public void homeEntryListsTheUsersPlates() throws Exception {
		final NewStopCarNumPayChooseActivity choose = Robolectric.buildActivity(NewStopCarNumPayChooseActivity.class).setup().get();
		await(() -> shown(choose.payFragment.getView()).contains("浙B00000"));
		assertTrue(shown(choose.payFragment.getView()).contains("浙B12345"));
	}

	/** An added plate shows in the list; one added twice or malformed is refused with its own message. */
	@Test
	public void addedPlateShowsInTheList() throws Exception {
		final StopCarNumPayChooseActivity list = Robolectric.buildActivity(StopCarNumPayChooseActivity.class).setup().get();
		await(() -> shown(list.findViewById(R.id.listView)).contains("浙B00000"));
		String[][] cases = {{"b12345", "车牌号已经添加过"}, {"1234", "请输入完整车牌号！"}, {"112345", "请输入正确车牌号"}, {"c54321", "车牌号添加成功"}};
		for (final String[] c : cases) {
			com.fenmedex.org.mine.MineTest.resetToastGap();
			AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
			((TextView) add.findViewById(R.id.addcar_text_1)).setText("浙");
			((TextView) add.findViewById(R.id.acccar_text_2)).setText(c[0]);
			add.findViewById(R.id.addcar_button).performClick();
			await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		await(() -> shown(list.findViewById(R.id.listView)).contains("浙C54321"));
	}

	/** The plate list's own entry: a province and a letter on the wheels, the rest typed. */
	@Test
	public void plateBoundOnTheWheelsIsAdded() throws Exception {
		BindCarNumberActivity bind = Robolectric.buildActivity(BindCarNumberActivity.class).setup().get();
		bind.findViewById(R.id.title_right_imageView1).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((NumberPicker) wheels.findViewById(R.id.circle_wheel_1)).setValue(14);
		((NumberPicker) wheels.findViewById(R.id.circle_wheel_2)).setValue(4);
		((TextView) wheels.findViewById(R.id.circle_wheel_edit)).setText(" e1357 ");
		wheels.findViewById(R.id.circle_wheel_ok).performClick();
		await(() -> "车牌号添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("90", com.fenmedex.org.mine.MineTest.record("plate", "plateNum", "浙EE1357").get("userId"));
	}

	@Test
	public void deletedPlateLeavesTheList() throws Exception {
		final StopCarNumPayChooseActivity list = Robolectric.buildActivity(StopCarNumPayChooseActivity.class).setup().get();
		await(() -> shown(list.findViewById(R.id.listView)).contains("浙B77777"));
		ArrayList<PlateNumsModel> plates = new ArrayList<>();
		for (String p : new String[]{"浙B77777", "浙B12345"}) {
			PlateNumsModel m = new PlateNumsModel();
			m.setPlateNum(p);
			plates.add(m);
		}
		final StopCarNumPayDeleteActivity delete = Robolectric.buildActivity(StopCarNumPayDeleteActivity.class,
				new Intent().putParcelableArrayListExtra("listCarNums", plates)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		((ViewGroup) ((PullToRefreshStaggeredGridView) delete.findViewById(R.id.listView)).getRefreshableView().getChildAt(0)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		await(() -> "车牌号删除成功".equals(ShadowToast.getTextOfLatestToast()));
		delete.finish();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown(list.findViewById(R.id.listView)).contains("浙B77777"));
		assertTrue(shown(list.findViewById(R.id.listView)).contains("浙B12345"));
	}
}
