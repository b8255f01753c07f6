/*
 * Updates DiscoverFragment from list and location messages. Every message first hides the no-video
 * layout. arg2 19 resets the footer, while arg2 20 clears the videos and resets the header before
 * the switch, so a following code 39 list is added to an empty list.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torrotec.activity.MainActivity;

import java.util.ArrayList;

class ListHandler extends Handler
{
	final DiscoverFragment fragment;

	ListHandler(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);

		fragment.noVideoInfoLayout.setVisibility(View.GONE);
		if (message.arg2 == 19)
		{
			fragment.refreshView.resetFooter();
		}
		else if (message.arg2 == 20)
		{
			fragment.videos.clear();
			fragment.refreshView.resetHeader();
		}

		switch (message.what)
		{
		case 39://获取小视频列表消息
			fragment.addVideos((ArrayList) message.obj);
			break;
		case 40://获取小视频列表失败更新ui消息
			// The empty-state layout appears only with arg2 20, when the list was just cleared;
			// otherwise the videos already shown stay.
			if (message.arg2 == 20)
			{
				fragment.noVideoInfoLayout.setVisibility(View.VISIBLE);
				fragment.noVideoInfoLayout.bringToFront();
			}
			break;
		case 131: //定位消息
			fragment.locationLayout.setVisibility(View.GONE);
			fragment.city = message.getData().getString("City");
			fragment.province = message.getData().getString("Province");
			fragment.setRefreshing(true);
			((MainActivity) fragment.getActivity()).setIntentExtras(message.getData());
			break;
		}
	}
}
