/*
 * Handles every button of the share dialog. Each platform icon starts a share of the video's
 * mobile page and records a platform code. The click is then reported through ShareTask, and the
 * dialog closes. Without a network, only the cancel button works. The video id, texts and
 * thumbnail path come from ShareDialog, whose image loader is needed for thumbnails, so clicks
 * depend on that dialog having been created.
 */
package com.torrotec.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.WbShareEntryActivity;
import com.torrotec.model.UserSession;
import com.torrotec.share.ImageShare;
import com.torrotec.share.ShareHelper;
import com.torrotec.task.ShareTask;
import com.torrotec.util.NetworkUtil;

/**
 * 点击分享按钮的监听
 */
 class ShareClickListener implements View.OnClickListener
{
    final ShareDialog dialog;
    /**
     * Holds the bitmap most recently decoded for a weixinIcon or quanIcon share.
     */
    Bitmap thumbnail = null;
    
    /**
     * Platform code of the last started share, where -1 means none yet. The codes are 0 for
     * qqIcon, 1 for weixinIcon, 2 for quanIcon, 3 for weiboIcon, 4 for sinaIcon and 5 for
     * qqZoneIcon. It is never reset by this class.
     */
    int pendingShareCode = -1;

    ShareClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Cancel is exempt from the network check, so the dialog can still be closed while
        // offline.
        if(NetworkUtil.getNetworkType() == -1 && v.getId() != R.id.cancelButton)
        {
            Toast.makeText(dialog.context, "当前无网络,请重试!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            MainActivity.instance.skipFocusRefresh = true;
            switch(v.getId())
            {
            case R.id.weixinIcon:
                ImageShare imageshare = new ImageShare(dialog.context);
                thumbnail = dialog.loadThumbnail(dialog.thumbPath);
                imageshare.share("http://www.video-share.example/mobile/" + dialog.videoId, dialog.shareText, dialog.shareDescription, thumbnail);
                imageshare.setScene(0);
                pendingShareCode = 1;
                break;
            case R.id.quanIcon:
                ImageShare imageshareQuan = new ImageShare(dialog.context);
                thumbnail = dialog.loadThumbnail(dialog.thumbPath);
                imageshareQuan.share("http://www.video-share.example/mobile/" + dialog.videoId, dialog.shareText, dialog.shareDescription, thumbnail);
                imageshareQuan.setScene(1);
                pendingShareCode = 2;
                break;
            case R.id.sinaIcon:
            	com.sina.weibo.sdk.api.a.i mWeiboShareAPI =  
                        com.sina.weibo.sdk.api.a.q.a(dialog.context, "YOUR_WEIBO_APP_KEY");  
            	if(!mWeiboShareAPI.a())
            	{
            		mWeiboShareAPI.a(true);
            	}
            	else
            	{
            		// Only when a() returns true is code 4 recorded and WbShareEntryActivity
            		// started, with the video id, texts and thumbnail path passed as extras.
            		pendingShareCode = 4;
                	Intent intent = new Intent(dialog.context, WbShareEntryActivity.class);
                	Bundle bundle = new Bundle();
                    bundle.putInt("vid", dialog.videoId);
                    bundle.putString("title", dialog.shareText);
                    bundle.putString("description", dialog.shareDescription);
                    bundle.putString("thumBmp", dialog.thumbPath);
                    intent.putExtras(bundle);
                    dialog.context.startActivity(intent);
            	}
            	break;
            case R.id.weiboIcon:
                ShareHelper weiboShareHelper = new ShareHelper((Activity) dialog.context, null);
                weiboShareHelper.shareToWeibo(dialog.shareDescription, dialog.videoTitle, dialog.getThumbnailPath(dialog.thumbPath), "http://www.video-share.example/mobile/" + dialog.videoId, true);
                pendingShareCode = 3;
                break;
            case R.id.qqIcon:
                ShareHelper qqShareHelper = new ShareHelper((Activity) dialog.context, null);
                qqShareHelper.shareToQq(1, dialog.shareText, dialog.shareDescription, "http://www.video-share.example/mobile/" + dialog.videoId, dialog.thumbPath);
                pendingShareCode = 0;
                break;
            case R.id.qqZoneIcon:
                ShareHelper qqZoneShareHelper = new ShareHelper((Activity) dialog.context, null);
                qqZoneShareHelper.shareToQq(2, dialog.shareText, dialog.shareDescription, "http://www.video-share.example/mobile/" + dialog.videoId, dialog.thumbPath);
                pendingShareCode = 5;
                break;
            case R.id.cancelButton:
                dialog.dismiss();
                return;
            default:
            	break;
            }

            if(pendingShareCode != -1)
            {
                // The reported type is 10 plus the platform code. For example, weixinIcon reports
                // 11 and qqZoneIcon reports 15.
                new ShareTask(UserSession.getInstance().getUid(), dialog.videoId, 10 + pendingShareCode).execute();
            }
            // Every path except cancel ends here. Cancel returns early after its own dismiss, so
            // it sends no report.
            dialog.dismiss();
        }
    }
}
