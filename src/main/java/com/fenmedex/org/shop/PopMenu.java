/*
 * Drop-down popup that shows a single list and reports which row was tapped. The constructor
 * inflates the list layout and routes row clicks to this window. Callers then set an adapter with
 * setAdapter and a listener with setOnItemClickLister, and call showDownPopupWindow, which opens
 * the window under an anchor view or closes it if it is already open. A tapped row first closes
 * the window, then passes the row view and position to the listener.
 */
package com.fenmedex.org.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenmedex.org.R;

public class PopMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    private View conentView;
    private ListView listView;
    private OnPopMunuItemClick listener;

    public void setOnItemClickLister(OnPopMunuItemClick listener) {
        this.listener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        // The window is already hidden when the listener runs; with no listener set, a tap only
        // closes it.
        dismiss();
        if (listener != null) {
            listener.click(view, postion);
        }
    }

    //点击回调
    public interface OnPopMunuItemClick {
        public void click(View view, int postion);
    }

    public PopMenu(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater
                .inflate(R.layout.default_listview_notitle2, null);
        conentView.setBackgroundResource(R.color.white);
        // The slide-in animation is started once here at construction, not on each show.
        conentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top));

        listView = (ListView) conentView.findViewById(R.id.listView);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置外部可点击
        this.setFocusable(true);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // tap outside the window close it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showDownPopupWindow(View parent, int weight, int hight) {
        // Calling this while the window is showing closes it instead, so the same call opens and
        // closes the menu.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            setWidth(weight);
            parent.getLayoutParams();
            setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The window is shifted right by half the anchor's layout-params width and down by 18
            // pixels, and its height wraps the list content.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

}
