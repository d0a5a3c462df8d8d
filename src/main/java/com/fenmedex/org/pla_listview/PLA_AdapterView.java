package com.fenmedex.org.pla_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表控件的基类,点击回调以本控件为 parent
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemClickListener extends AdapterView.OnItemClickListener {

		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);

		@Override
		default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onItemClick((PLA_AdapterView<?>) parent, view, position, id);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}
}
