/*
 * Applies FollowTask results to a PeopleListAdapter on the handler's looper. Success codes 41 and
 * 51 set the follow flag on each Singer whose uid equals arg1. They then store arg2 as the follow
 * count in both the adapter and UserSession; for 41 this only happens when arg2 is positive.
 * Failure codes 42 and 52 rebind the rows from the unchanged flags, which reverts the button text
 * that toggleFollow set in advance, and show a toast.
 */
package com.torrotec.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrotec.model.Singer;
import com.torrotec.model.UserSession;

class FollowHandler extends Handler
{
	final PeopleListAdapter adapter;
	FollowHandler(PeopleListAdapter peoplelistadapter)
	{
		adapter = peoplelistadapter;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		default:
			return;

		case 41: // follow succeeded
			int i = 0;
			do
			{
				if (i >= adapter.people.size())
					break;
				Singer singer = (Singer) adapter.people.get(i);
				// Both scans stop at the first null entry, so any Singer after it keeps its old
				// flag.
				if (singer == null)
					break;
				if (singer.getUid() == message.arg1)
					singer.setFollow(true);
				i++;
			} while (true);
			// A count of zero or less is not stored after a follow, whereas the unfollow branch
			// stores arg2 as it is.
			if (message.arg2 > 0)
			{
				adapter.followNum = message.arg2;
				UserSession.getInstance().setFollowNum(message.arg2);
			}
			break;

		case 42: // follow failed
			adapter.notifyDataSetChanged();
			Toast.makeText(adapter.context, "关注失败", Toast.LENGTH_SHORT)
					.show();
			break;

		case 51: // unfollow succeeded
			for (int j = 0; j < adapter.people.size(); j++)
			{
				Singer singer = (Singer) adapter.people.get(j);
				if (singer == null)
					break;
				if (singer.getUid() == message.arg1)
					singer.setFollow(false);
			}

			adapter.followNum = message.arg2;
			UserSession.getInstance().setFollowNum(message.arg2);
			break;

		case 52: // unfollow failed
			adapter.notifyDataSetChanged();
			Toast.makeText(adapter.context, "取消关注失败", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
