package com.fenmedex.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices; it shows itself, and a tap closes it and reports the chosen item.
 */
public class MessageListDialog extends Dialog {
    private final ListView listView;
    private final List<ListItemModel> items = new ArrayList<>();
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void choose(int position, ListItemModel item);
    }

    public MessageListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onItemClick != null) {
                    onItemClick.choose(position, items.get(position));
                }
            }
        });
        setContentView(listView);
        show();
    }

    public MessageListDialog setData(List<ListItemModel> data) {
        items.clear();
        items.addAll(data);
        List<String> names = new ArrayList<>();
        for (ListItemModel item : items) {
            names.add(item.itemName);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, names));
        return this;
    }

    public MessageListDialog setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }
}
