package com.evvivo.samples.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 车牌省份简称的选择弹窗:点一个简称写进 textView,广播 "CarnumberPopwindowClickTempData"
 * (clickTemp 为所选位置)后关闭。clickTemp 是打开时选中的位置。
 */
public class CarNumberPopWindowNew extends PopupWindow {

    public static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤",
            "青", "藏", "川", "宁", "琼"};

    public CarNumberPopWindowNew(final Activity activity, final TextView textView, LinearLayout anchor,
                                 final int clickTemp, int clickTemp2, ImageView arrow) {
        super(activity);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(8);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, PROVINCES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(position == clickTemp ? Color.LTGRAY : Color.WHITE);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(PROVINCES[position]);
                activity.sendBroadcast(new Intent("CarnumberPopwindowClickTempData").putExtra("clickTemp", position));
                dismiss();
            }
        });
        setContentView(gridView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showPopupWindow(View parent) {
        showAsDropDown(parent);
    }
}
