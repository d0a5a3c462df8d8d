package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.dialog.ListItemModel;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.dialog.MessageListDialog;
import com.fenmedex.org.base.circle.view.dialog.WheelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MessageDialog.OnDoubleBtnClick recorder() {
        return new MessageDialog.OnDoubleBtnClick() {
            @Override
            public void onClickLeft(View v) {
                calls.add("left");
            }

            @Override
            public void onClickRight(View v) {
                calls.add("right");
            }
        };
    }

    @Test
    public void messageDialogButtonsCloseItAndCallBack() {
        MessageDialog dialog = MessageDialog.getIns(activity, null)
                .setDialogTitle("确定删除?").setDoubleBtn(null, null, recorder());
        assertTrue(dialog.isShowing());
        Button left = (Button) dialog.findViewById(R.id.circle_dialog_left);
        Button right = (Button) dialog.findViewById(R.id.circle_dialog_right);
        assertEquals("确定", left.getText().toString());
        assertEquals("取消", right.getText().toString());
        right.performClick();
        assertFalse(dialog.isShowing());

        // the same context reuses the dialog, showing it again with the new buttons
        assertSame(dialog, MessageDialog.getIns(activity, dialog)
                .setDoubleBtn(new String[]{"查看", "关闭"}, null, recorder()));
        assertTrue(dialog.isShowing());
        assertEquals("查看", left.getText().toString());
        left.performClick();
        assertEquals("[right, left]", calls.toString());

        dialog = MessageDialog.getIns(activity, dialog).setSingleBtn("好", null,
                new MessageDialog.OnSingleBtnClick() {
                    @Override
                    public void onClick(View v) {
                        calls.add("single");
                    }
                });
        assertEquals(View.GONE, dialog.findViewById(R.id.circle_dialog_right).getVisibility());
        left.performClick();
        assertEquals("[right, left, single]", calls.toString());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotSame(dialog, MessageDialog.getIns(other, dialog));
    }

    @Test
    public void listDialogReportsTheChosenItem() {
        final List<String> chosen = new ArrayList<>();
        MessageListDialog dialog = new MessageListDialog(activity)
                .setData(Arrays.asList(new ListItemModel("垃圾广告"), new ListItemModel("诽谤辱骂")))
                .setOnItemClick(new MessageListDialog.OnItemClick() {
                    @Override
                    public void choose(int position, ListItemModel item) {
                        chosen.add(position + item.itemName);
                    }
                });
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("[1诽谤辱骂]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wheelDialogReportsTheChosenTextOrPlate() {
        WheelDialog dialog = WheelDialog.getIns(activity).setDialogTitle("拨打商家电话")
                .setTextWheel(new String[]{"111", "222"})
                .setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
                    @Override
                    public void onResult(String result) {
                        calls.add(result);
                    }
                });
        dialog.show();
        ((NumberPicker) dialog.findViewById(R.id.circle_wheel_1)).setValue(1);
        dialog.findViewById(R.id.circle_wheel_ok).performClick();
        assertFalse(dialog.isShowing());

        dialog.setCarBind();
        dialog.show();
        ((NumberPicker) dialog.findViewById(R.id.circle_wheel_2)).setValue(1);
        ((EditText) dialog.findViewById(R.id.circle_wheel_edit)).setText(" 12ab3 ");
        dialog.findViewById(R.id.circle_wheel_ok).performClick();
        assertEquals("[222, 京B12AB3]", calls.toString());
        assertEquals("拨打商家电话",
                ((TextView) dialog.findViewById(R.id.circle_wheel_title)).getText().toString());
    }
}
