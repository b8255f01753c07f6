/*
 * Applies ApiRequestTask results to HomeFragment. arg2 19 resets the footer; arg2 20 clears
 * videoList and resets the header. Then what 21 appends msg.obj, and what 22 with arg2 20 shows
 * the empty placeholder in front.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class HomeRefreshHandler extends Handler{
	final HomeFragment homeFragment;
	HomeRefreshHandler(HomeFragment fragment){
		homeFragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		//隐藏无数据提示
		homeFragment.noVideoLayout.setVisibility(View.GONE);
		if (msg.arg2 == 19) {
			homeFragment.refreshView.resetFooter();
		} else if (msg.arg2 == 20) {
			homeFragment.videoList.clear();
			homeFragment.refreshView.resetHeader();
		}
		

		if (msg.what == 21) {
			if (msg.arg2 == 19) {
				// Taken before appending so the list returns to the row that was last. For
				// example, 20 items give position 19.
				int lastPosition = homeFragment.videoList.size()-1;
				// 把新得到的数据添加到适配器
				homeFragment.updateList((ArrayList) msg.obj);
				// 定位到加载前的最后一行

				homeFragment.listView.setSelection(lastPosition);
			} else if (msg.arg2 == 20) {
				homeFragment.updateList((ArrayList) msg.obj);
			}

		}else if(msg.what == 22){
			if (msg.arg2 == 20) {
				
				homeFragment.noVideoLayout.setVisibility(View.VISIBLE);
				homeFragment.noVideoLayout.bringToFront();
			
			}
		}

	
	}

}
