package com.fenmedex.org.base.circle.app;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;

/**
 * Holds one list row and the views found in it, so each view is looked up once per row.
 */
public class CcViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View mConvertView;
    public int mPosition;

    private CcViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** Reuses the holder of a recycled row, or inflates a new row. */
    public static CcViewHolder get(Context context, View convertView, ViewGroup parent,
                                   int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof CcViewHolder)) {
            return new CcViewHolder(context, parent, layoutId, position);
        }
        CcViewHolder holder = (CcViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public CcViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CcViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public CcViewHolder setImageByUrl(int viewId, String url) {
        CcImageLoaderUtil.getIns().display(url, (ImageView) getView(viewId));
        return this;
    }

    public CcViewHolder setImageByUrl(int viewId, String url, int defaultResId) {
        CcImageLoaderUtil.getIns().display(url, (ImageView) getView(viewId), defaultResId);
        return this;
    }

    public CcViewHolder setViewVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CcViewHolder setViewOnclickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
