/*
 * Routes load results for four lists in MyHomepageFragment: videos, comments, praises and news.
 * Success codes 13, 25, 33 and 35 clear the list and reset its header on arg2 20, or reset its
 * footer on arg2 19, then append msg.obj. Failure codes 14, 26, 34 and 36 only reset the header or
 * footer. 43 stores the user and refreshes the profile, then falls through to 44, where arg1 -2
 * shows the password error dialog.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.KtvUser;

import java.util.ArrayList;

class VideoListHandler extends Handler{
	final MyHomepageFragment videoListFragment;
	VideoListHandler(MyHomepageFragment fragment){
		videoListFragment = fragment;
	}
	
	@Override
	  public void handleMessage(Message msg){
	    super.handleMessage(msg);
	
	    // 判断事件
	    switch (msg.what) {
	      // 视频列表
	      case 13: {
	        // 重置
	        if(msg.arg2 == 20){
	          // 先删除掉列表的数据
	        	videoListFragment.videoList.clear();
	          // 重置刷新控件
	        	videoListFragment.videoRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	// Load-more results keep existing items and append after them. Any other arg2
	        	// neither clears nor resets before appending.
	        	videoListFragment.videoRefreshView.resetFooter();
	        }
	        
	        // 添加数据
	        videoListFragment.appendVideos((ArrayList)msg.obj);
	        break;
	        
	      }
	      
	      // 视频列表加载错误
	      case 14:{
	    	// 重置
	        if(msg.arg2 == 20){  
	        	// Failure leaves the list as it was and only stops the refresh indicator.
	        	videoListFragment.videoRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	videoListFragment.videoRefreshView.resetFooter();
	        }
	        break;
	      }
	      
	      // 评论列表
	      case 25: {
	        // 重置
	        if(msg.arg2 == 20){
	          // 清空列表
	        	videoListFragment.commentList.clear();
	        	
	          // 重置刷新控件
	        	videoListFragment.commentRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	// As with videos, comments appended on 19 follow the ones already shown.
	        	videoListFragment.commentRefreshView.resetFooter();
	        }
	        // 添加数据
	        videoListFragment.appendComments((ArrayList)msg.obj);
	        break;
	      }
	      
	      // Comment load failure: stops the header or footer indicator and keeps existing
	      // comments.
	      case 26:{
	    	// 重置
	    	if(msg.arg2 == 20){  
	    		videoListFragment.commentRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	videoListFragment.commentRefreshView.resetFooter();
	        }
	        break;
	      }
	      
	      // 点赞列表
	      case 33: {
	        // 重置
	        if(msg.arg2 == 20){
	          // 清空列表
	        	videoListFragment.praiseList.clear();
	        	
	          // 重置刷新控件
	        	videoListFragment.praiseRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	videoListFragment.praiseRefreshView.resetFooter();
	        }
	        // 添加数据
	        videoListFragment.appendPraises((ArrayList)msg.obj);
	        break;
	      }
	      
	      // Praise load failure: stops the indicator and keeps existing praises.
	      case 34:{
	    	// 重置
	    	if(msg.arg2 == 20){  
	    		videoListFragment.praiseRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	videoListFragment.praiseRefreshView.resetFooter();
	        }
	        break;
	      }
	      
	      // 动态列表
	      case 35: {
	        // 重置
	        if(msg.arg2 == 20){
	          // 清空列表
	        	videoListFragment.newsList.clear();
	        	
	          // 重置刷新控件
	        	videoListFragment.newsRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	videoListFragment.newsRefreshView.resetFooter();
	        }
	        // 添加数据
	        videoListFragment.appendNews((ArrayList)msg.obj);
	        break;
	      }
	      
	      // News load failure: stops the indicator and keeps existing items.
	      case 36:{
	    	// 重置
	    	if(msg.arg2 == 20){  
	    		videoListFragment.newsRefreshView.resetHeader();
	        }else if(msg.arg2 == 19){
	        	videoListFragment.newsRefreshView.resetFooter();
	        }
	        break;
	      }
	      
	      case 43: {
	    	  // Stored before updateProfileView, which draws the profile from the fragment. With
	    	  // no break, arg1 is then checked as for 44.
	    	  videoListFragment.user = (KtvUser) msg.obj;
	          // 更新个人信息
	          videoListFragment.updateProfileView();
	          // 无 break，继续执行 44 的判断
	      }
	      
	      case 44:
	        // Reached from 43 or 44. Any arg1 other than -2 does nothing more.
	        if(msg.arg1 == -2){
	        	videoListFragment.showPasswordErrorDialog();
	        }
	        break;

	      default:
	        break;
	    }
	  }
}
