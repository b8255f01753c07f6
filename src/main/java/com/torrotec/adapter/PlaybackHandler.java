/*
 * Reacts to any message, whatever it holds, by starting playback of the first holder whose play
 * window is visible and whose video is cached. It does nothing when a video is already playing or
 * when auto-play is disabled.
 */
package com.torrotec.adapter;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.VideoInfo;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.VideoWindowView;

import java.util.Iterator;

class PlaybackHandler extends Handler {
    final VideoListAdapter adapter;

    PlaybackHandler(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(!adapter.playManager.isPlaying()) {
            if(CommonUtil.isAutoPlayDisabled()) {
                return;
            }

            // holders is in row-creation order, not screen order, so "first" means the first
            // created holder that passes both checks. The scan can therefore pick a different row
            // from the one playVisibleVideo checked.
            Iterator iterator = adapter.holders.iterator();

            // 播放第一个可见且已缓存的视频
            do {
                if(!iterator.hasNext()) {
                    return;
                }

                MessageViewHolder holder = (MessageViewHolder)iterator.next();
                VideoWindowView playView = holder.playWindow;
                VideoInfo hVideo = (VideoInfo)playView.getTag();
                if(CommonUtil.isViewVisible(playView) && CommonUtil.isVideoCached(hVideo)) {
                    adapter.playManager.play(hVideo, holder);
                    break;
                }
            } while(true);
        }
    }
}
