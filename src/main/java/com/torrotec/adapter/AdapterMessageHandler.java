/*
 * Applies the results of background download, follow and praise work to the adapter's rows on this
 * handler's thread. Each case finds the affected row in one of two ways: by comparing the
 * VideoInfo tagged on each holder's playWindow with msg.obj by identity, or by matching the id
 * carried in arg1 against the adapter's lists. It then updates the views and the shared VideoInfo
 * fields together, so a later rebind of the row shows the same state. When a download completes or
 * fails, its entry is also removed from VideoDownloadPool under the video URL.
 */
package com.torrotec.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.VideoDownloadPool;

/**
 * Message codes: 0 download started, 1 progress, 2 done, 3 error, 4 not cached, 41/42 follow ok
 * or failed, 63/64 praise ok or failed, 89 praise limit reached. arg1 carries progress or an id.
 */
class AdapterMessageHandler extends Handler {
    final VideoListAdapter adapter;

    AdapterMessageHandler(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed in the switch are ignored.
        switch (msg.what) {
            case 0: {
                VideoInfo video = (VideoInfo) msg.obj;
                int progress = msg.arg1;
                // updateProgress hides the play icon and flags the video as downloading, even when
                // no visible row shows it.
                adapter.updateProgress(video, progress);
                break;
            }
            case 1: {
                VideoInfo video = (VideoInfo) msg.obj;
                int progress = msg.arg1;
                adapter.updateDownloadProgress(video, progress);
                break;
            }
            case 2: {
                VideoInfo video = (VideoInfo) msg.obj;
                // The pool entry is keyed by the same URL that startDownload used to register the
                // task.
                VideoDownloadPool.removeTask(video.getVideoUrl());
                adapter.onVideoComplete(video);
                break;
            }
            case 3: // a failed download: a new tap downloads again
            case 4: {
                VideoInfo video = (VideoInfo) msg.obj;
                VideoDownloadPool.removeTask(video.getVideoUrl());
                video.setDownloading(false);
                for (int i = 0; i < adapter.holders.size() ; ++i) {
                    MessageViewHolder holder = (MessageViewHolder) adapter.holders.get(i);
                    VideoInfo hVideo = (VideoInfo) holder.playWindow.getTag();
                    // The comparison is by identity, so only a holder showing this exact VideoInfo
                    // object gets its spinner hidden and play icon restored.
                    if(hVideo == video) {
                        holder.loadProgressBar.setVisibility(View.INVISIBLE);
                        holder.playImage.setVisibility(View.VISIBLE);
                        video.setPlayIconShown(true);
                    }
                }

                break;
            }
            case 41: {
                // 设置关注任务完成标志
                for(int i = 0; i < adapter.items.size(); ++i) {
                    VideoInfo video = (VideoInfo)adapter.items.get(i);
                    if(video == null) {
                        break;
                    }
                    // Every loaded item by the uploader whose id is in arg1 is marked followed, so
                    // bindItem hides the follow button on each of those rows. For example, with
                    // arg1 = 7, all items whose uidx is 7 are updated.
                    if(video.getUidx() == msg.arg1) {
                        video.setFollow(true);
                    }
                }

                // arg2 holds the new follow count; a value of 0 or less leaves the session
                // unchanged.
                if(msg.arg2 > 0) {
                    UserSession session = UserSession.getInstance();
                    session.setFollowNum(msg.arg2);
                }

                break;
            }
            case 42: {
                // Rebinding all rows lets bindItem show the follow button again, which
                // FocusClickListener hid before the request, because the item is still not
                // followed.
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, "关注失败,请重试!", Toast.LENGTH_SHORT).show();
                break;
            }
            case 64: {
                Toast.makeText(adapter.context, "点赞失败,请重试!", Toast.LENGTH_SHORT).show();
                break;
            }
            case 63: {
                for(int i = 0; i < adapter.holders.size(); ++i) {
                    MessageViewHolder mholder = (MessageViewHolder)adapter.holders.get(i);
                    if(mholder == null) {
                        break;
                    }

                    VideoInfo video = (VideoInfo)mholder.playWindow.getTag();
                    if(video == null) {
                        break;
                    }

                    // Both goodNum and praiseCount go up by one, and praiseCount above 0 keeps the
                    // heart red when the row is rebound later.
                    if(video.getVid() == msg.arg1) {
                        video.setGoodNum(video.getGoodNum() + 1);
                        video.setPraiseCount(video.getPraiseCount() + 1);
                        mholder.heartCounts.setText(String.valueOf(video.getGoodNum()));
                        mholder.heartButton.setImageDrawable(adapter.context.getResources().getDrawable(
                                R.drawable.red_heart_icon));
                    }
                }

                if(msg.arg2 > 0) {
                    UserSession session = UserSession.getInstance();
                    session.setFollowNum(msg.arg2);
                }

                break;
            }
            case 89: {
                Toast.makeText(adapter.context, "您对此视频的点赞已满，明日再来吧!", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
