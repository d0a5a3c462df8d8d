package com.fenmedex.org.base.circle.view.pulltorefresh.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;

/**
 * A list that shows its adapter's views in two columns, row by row: item i is in row i / 2,
 * column i % 2. Header views span both columns.
 */
public class StaggeredGridView extends ListView {
    private static final int COLUMNS = 2;

    private RowAdapter rowAdapter;

    public StaggeredGridView(Context context) {
        super(context);
        setDivider(null);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (rowAdapter != null) {
            rowAdapter.release();
        }
        rowAdapter = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    /** Presents the items of an adapter as rows of COLUMNS items. */
    private static class RowAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final DataSetObserver observer;

        RowAdapter(ListAdapter items) {
            this.items = items;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            items.registerDataSetObserver(observer);
        }

        void release() {
            items.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return (items.getCount() + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int row) {
            return items.getItem(row * COLUMNS);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowView = convertView instanceof LinearLayout
                    ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
            for (int column = 0; column < COLUMNS; column++) {
                int position = row * COLUMNS + column;
                View old = rowView.getChildAt(column);
                View cell;
                if (position < items.getCount()) {
                    cell = items.getView(position, old instanceof Space ? null : old, rowView);
                } else {
                    cell = old instanceof Space ? old : new Space(parent.getContext());
                }
                if (cell != old) {
                    if (old != null) {
                        rowView.removeViewAt(column);
                    }
                    rowView.addView(cell, column, new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            return rowView;
        }
    }
}
