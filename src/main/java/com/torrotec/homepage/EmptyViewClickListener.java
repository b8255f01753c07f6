/*
 * Handles taps on the home list's empty placeholder. With no network it shows a toast. Otherwise
 * it hides the placeholder and starts a refresh, at most one per three seconds.
 */
package com.torrotec.homepage;

import android.view.View;
import android.widget.Toast;

import com.torrotec.util.NetworkUtil;

class EmptyViewClickListener implements View.OnClickListener{
	final HomeFragment homeFragment;
	
	EmptyViewClickListener(HomeFragment fragment){
		homeFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 判断网络状态
		if (NetworkUtil.getNetworkType() == -1) {
			Toast toast = Toast.makeText(homeFragment.getActivity(),
					"当前没有网络,请稍后重试!", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// 下拉刷新
			if (System.currentTimeMillis() - homeFragment.lastRefreshTime > 3000) {
				homeFragment.lastRefreshTime = System.currentTimeMillis();
				homeFragment.noVideoLayout.setVisibility(View.GONE);
				homeFragment.startRefresh(true);
			} else {
				Toast toast = Toast.makeText(homeFragment.getActivity(),
						"啊哦! 您点的太快了",Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

}
