/*
 * Extends VideoListAdapter's row binding. After the base class binds a VideoInfo, it adds the
 * phone brand behind a "来自 " prefix and the item's descriptions text. It also adds nickname and
 * avatar click listeners that open the poster's homepage.
 */
package com.torrotec.adapter;

import android.content.Context;

import com.torrotec.model.VideoInfo;

public class MessageAdapter extends VideoListAdapter {
	public MessageAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindItem(MessageViewHolder holder, VideoInfo item) {
		super.bindItem(holder, item);
		holder.phoneModel.setText((new StringBuilder("来自 ")).append(
				item.getPhoneBrand()).toString());
		holder.onlineStatus.setText(item.getDescriptions());
	}

	@Override
	protected void bindListeners(MessageViewHolder holder, VideoInfo item, int position) {
		super.bindListeners(holder, item, position);
		holder.nickname.setOnClickListener(new MessageNameClickListener(this,item));
		holder.headPhoto.setOnClickListener(new MessageAvatarClickListener(this,item));
	}
}
