/*
 * Retries the video load: with network type -1 it only shows a toast; otherwise it reloads only if
 * more than 3000 ms have passed since lastLoadTime.
 */
package com.torrotec.homepage;

import android.view.View;
import android.widget.Toast;

import com.torrotec.util.NetworkUtil;

class RetryClickListener implements View.OnClickListener
{
	final DiscoverFragment fragment;

	RetryClickListener(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		if (NetworkUtil.getNetworkType() == -1)
		{
			Toast.makeText(fragment.getActivity(), 
					"当前没有网络,请稍后重试!", Toast.LENGTH_SHORT).show();
		}
		else if (System.currentTimeMillis() - fragment.lastLoadTime > 3000L)
		{
			// Example: with the last load at 10000, a click at 13000 gives 3000, which is not over
			// the limit, so it toasts; a click at 13001 reloads.
			fragment.lastLoadTime = System.currentTimeMillis();
			fragment.noVideoInfoLayout.setVisibility(View.GONE);
			fragment.setRefreshing(true);
		}
		else
		{
			Toast.makeText(fragment.getActivity(), 
					"啊哦! 您点的太快了", Toast.LENGTH_SHORT).show();
		}
	}
}
