/*
 * Feeds an ExpandableListView with friend entries grouped by the AssortPinyinList held in assort.
 * Callers hand in a list through updateListView, which rebuilds the grouping, orders the group
 * keys with the Chinese-language comparator, refreshes the view and expands every group. Every
 * group and child lookup reads positions from that grouped list, never from listFriend directly.
 * Tapping a child row asks the hosting FriendActivity to load that friend's details.
 */
package com.fenmedex.org.friend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.util.LanguageComparator_CN;
import com.fenmedex.org.util.model.friend.NewFriendModel;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class PinyinAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Grouped form of listFriend's entries; all view callbacks read from it, so it must be rebuilt
	 * whenever listFriend changes.
	 */
	private AssortPinyinList assort = new AssortPinyinList();
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private LayoutInflater inflater;
	private ViewHolder holder;
	private FriendActivity activity;
	private Handler handler;
	/**
	 * Stored by reference, so edits the caller makes to the list afterwards appear only after the
	 * next updateListView rebuilds the grouping.
	 */
	private List<Object> listFriend;
	public PinyinAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The context must be a FriendActivity; any other context makes this cast throw
		// ClassCastException.
		activity=(FriendActivity) context;
		this.handler = handler;
		listFriend = new ArrayList<Object>();
		// Runs on the empty list here, so the adapter starts with zero groups.
		sort();
	}
	public List<Object> getListFriend() {
		return listFriend;
	}
	public void updateListView(List<Object> listFriend, ExpandableListView eListView) {
		this.listFriend = listFriend;
		// sort only adds items, so the old grouping is reset first; skipping this would keep the
		// previous list's entries alongside the new ones.
		assort.resetHashList();
		sort();
		notifyDataSetChanged();
		// Every group is expanded after the refresh; for example, three groups give
		// expandGroup(0), expandGroup(1) and expandGroup(2), so no section starts collapsed.
		int length = getGroupCount();
		for (int i = 0; i < length; i++) {
			eListView.expandGroup(i);
		}
	}

	/**
	 * Adds each entry of listFriend to the grouped list, then orders its keys with cnSort; callers
	 * reloading data must reset the grouped list beforehand.
	 */
	private void sort() {
		for (Object str : listFriend) {
			assort.getHashList().add(str);
		}
		assort.getHashList().sortKeyComparator(cnSort);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getHashList().getValueIndex(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within a group, so two groups share the same child ids.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		NewFriendModel info=(NewFriendModel)assort.getHashList().getValueIndex(groupPosition, childPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.friend_list_item, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userDesc = (TextView)convertView.findViewById(R.id.user_desc);
			holder.userSex = (ImageView)convertView.findViewById(R.id.user_sex);
			holder.userHead = (RoundAngleImageView)convertView.findViewById(R.id.user_pic);
			convertView.setTag(holder);
		}
		// The holder is re-read from the tag because the shared holder field may still point at
		// another row's views when convertView is recycled.
		holder = (ViewHolder) convertView.getTag();
		holder.userName.setText(info.getUserName());
		holder.userDesc.setText(info.getUserSign());
		String sex=info.getUserSex();
		// Only the string "0" picks the female icon; null or any other value falls back to the
		// male icon.
		if("0".equals(sex)){
			holder.userSex.setBackgroundResource(R.drawable.female);
		}else{
			holder.userSex.setBackgroundResource(R.drawable.male);
		}
		ImageLoaderApp.getIns().display(info.getUserHead(), holder.userHead, R.drawable.create_head, 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			// The entry is fetched once when the listener is built, so a click reports the friend
			// bound to this row at bind time.
			final NewFriendModel info = (NewFriendModel) assort.getHashList().getValueIndex(groupPosition, childPosition);
			@Override
			public void onClick(View view) {
				activity.getFriendUserDetail(info.getUserId());
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// The header text is derived from the group's first child: its user name is passed to
		// assort.getFirstChar.
		NewFriendModel info = (NewFriendModel) assort.getHashList().getValueIndex(groupPosition, 0);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_friend_list_group_item,
					null);
			convertView.setClickable(true);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.name);
		tvTitle.setText(assort.getFirstChar(info.getUserName()));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public AssortPinyinList getAssort() {
		return assort;
	}

	class ViewHolder {
		TextView userName;
		TextView userDesc;
		ImageView userSex;
		ImageView userHead;
	}
}
