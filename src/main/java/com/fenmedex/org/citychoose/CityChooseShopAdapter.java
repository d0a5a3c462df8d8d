/*
 * Shows each PubModel's id and name in a row of two TextViews. The list reference comes from the
 * caller and updateListView swaps it and notifies the view; every element must be a PubModel or
 * the cast in getView fails. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.fenmedex.org.citychoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.util.model.PubModel;

import java.util.List;

public class CityChooseShopAdapter extends BaseAdapter {

    private Context mContext;
    private List<Object> mInfos;
    private PubModel info = new PubModel();
    private ViewHolder holder = null;


    public CityChooseShopAdapter(Context context, List<Object> infos) {

        mContext = context;
        mInfos = infos;
    }

    public void updateListView(List<Object> infos) {
        mInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must work from the position, as the click handler in
        // CityChooseActivity does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        info = (PubModel) mInfos.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photowal_choose_city_item, null);
            holder = new ViewHolder();

            holder.regionId = (TextView) convertView.findViewById(R.id.id);
            holder.regionName = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        // Read from the tag for new and recycled views alike, so holder always belongs to
        // convertView.
        holder = (ViewHolder) convertView.getTag();
        holder.regionId.setText(info.getId());
        holder.regionName.setText(info.getName());
        return convertView;
    }

    class ViewHolder {
        TextView regionId;
        TextView regionName;
    }
}
