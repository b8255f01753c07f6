/*
 * Handles message code 83 by removing the VideoInfo in msg.obj from the adapter's list, redrawing
 * the list, and then sending what=0 to the adapter's refreshHandler when one is set. Any other
 * code is ignored.
 */
package com.torrotec.adapter;

import com.torrotec.model.VideoInfo;

class VideoListHandler extends android.os.Handler {

//	删除视频消息处理
	
	final VideoAdapter videoadapter;

	VideoListHandler(VideoAdapter videoadapter) {
		super();
		this.videoadapter = videoadapter;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 83:
			VideoInfo video = (VideoInfo) msg.obj;
			// A null video or a missing list makes the message a no-op.
			if (video != null && videoadapter.videos != null) {
				// List.remove(Object) drops the first element that is equal to the given
				// VideoInfo.
				videoadapter.videos.remove(video);
				videoadapter.notifyDataSetChanged();
				if (videoadapter.refreshHandler != null) {
					android.os.Message refreshMessage = videoadapter.refreshHandler
							.obtainMessage();
					// The refresh message carries only what=0 and no payload.
					refreshMessage.what = 0;
					videoadapter.refreshHandler
							.sendMessage(refreshMessage);
				}
			}
			break;
		default:
			break;
		}

	}

}
