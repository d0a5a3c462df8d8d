package com.fenmedex.org.base.circle.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.base.commom.CommomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mDatas with one row layout; subclasses fill a row in convert.
 */
public abstract class CcBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    protected CommomUtil commomUtil;
    protected BaseInterface baseInterface;
    private final int layoutId;

    public CcBaseAdapter(Context context, int layoutId, CommomUtil commomUtil) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.commomUtil = commomUtil;
        this.baseInterface = commomUtil == null ? null : commomUtil.baseInterface;
    }

    public abstract void convert(CcViewHolder helper, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /** Null past the end of the data, for subclasses that show a placeholder row. */
    @Override
    public T getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CcViewHolder holder = CcViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public List<T> getList() {
        return mDatas;
    }

    /** Replaces the rows. A null list leaves them unchanged. */
    public void update(List<T> list) {
        if (list == null) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /** A pull-down reload: the rows become the newest batch. */
    public void refresh(List<T> list) {
        update(list);
    }

    /** Appends a further batch. */
    public void loadMore(List<T> list) {
        if (list == null) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /** Id of the last row, for paging by id; "0" (the newest page) when there are no rows. */
    public String getLastId() {
        return mDatas.isEmpty() ? "0" : getId(mDatas.get(mDatas.size() - 1));
    }

    /** The id of one row; adapters whose lists page by id return the row's own id. */
    protected String getId(T item) {
        return "0";
    }
}
