/*
 * Binds each FriendModel to an item_friend_1 row with avatar, badge, name, sign and sex icon.
 * Tapping the row opens that user's detail through commomUtil.goFriendDetail. update replaces the
 * whole data set instead of appending to it.
 */
package com.fenmedex.org.friend;

import android.content.Context;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.friend.model.FriendModel;

import java.util.List;

public class DefaultFriendListAdapter extends CcBaseAdapter<FriendModel> {

	public DefaultFriendListAdapter(Context context, CommomUtil commomUtil) {
		super(context, R.layout.item_friend_1, commomUtil);
	}

	@Override
	public void convert(CcViewHolder helper, final FriendModel item) {
		// Captured as final so each row's listener opens the user bound to that row, not whichever
		// item the view shows later.
		final String friendId = item.getUserId();
		helper.getView(R.id.right).setVisibility(View.VISIBLE);
		// 加载头像
		helper.setImageByUrl(R.id.userHead, item.getUserHead(), R.mipmap.defaultroundpannel);
		// The badge shows only when masterState is exactly "1"; null or any other value hides it.
		if("1".equals(item.getMasterState())){
			helper.setViewVisible(R.id.userHeadV, View.VISIBLE);
		}else{
			helper.setViewVisible(R.id.userHeadV, View.GONE);
		}
		helper.setText(R.id.userName, item.getUserName());
		helper.setText(R.id.userMsg, item.getUserSign());
		// 性别
		helper.setImageResource(R.id.userSex, CcStringUtil.isSame(item.getUserSex(), "0") ? R.mipmap.sex_girl
				: R.mipmap.sex_boy);
		helper.setViewOnclickListener(R.id.item_bg, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				commomUtil.goFriendDetail(friendId);
			}
		});

	}
	
	@Override
	public void update(List<FriendModel> mDatas) {
		// After the base update, the held list is cleared and refilled from the argument, so only
		// the new items remain, and then the view is refreshed.
		super.update(mDatas);
		this.mDatas.clear();
		this.mDatas.addAll(mDatas);
		notifyDataSetChanged();
	}

}
