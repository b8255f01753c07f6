/*
 * Handles callbacks from the Baidu Frontia push service. A successful bind stores the push user
 * and channel ids in PushHelper and uploads them. Payload messages go to
 * CommonUtil.handlePushMessage. Tapping a notification relaunches the app at SplashActivity with
 * tab 4 preselected. A successful tag update shows a toast, and the remaining callbacks only log
 * or do nothing.
 */
package com.torrotec.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.SplashActivity;
import com.torrotec.model.UserSession;

import java.util.List;

public class BDPushMessageReceiver extends FrontiaPushMessageReceiver {
    
    @Override
    public void onBind(final Context context, int errorCode, String appid, final String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        
        // Only errorCode 0 stores and uploads the ids; the log below runs in either case.
        if (errorCode == 0) {
            Log.v("pushlog", responseString);
            PushHelper.pushUserId = userId;
            PushHelper.pushChannelId = channelId;
            PushHelper.uploadSettings();
        }
        Log.v("pushlog", "userId: " + userId + ", channelId: " + channelId);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
       CommonUtil.handlePushMessage(context, message);
    }

    @Override
    public void onNotificationClicked(final Context context, String title, String description, String customContentString) {
        Log.d("pushlog", "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString);

        // The login state is only logged; the launch below is the same either way.
        if (UserSession.getInstance().isLoggedIn()) {
             Log.v("pushlog", "用户已登录");
        } else {
             Log.v("pushlog", "用户未登录");
        }
        
        Intent launcherIntent = new Intent();
        
        launcherIntent.setClass(context.getApplicationContext(), SplashActivity.class);
        // NEW_TASK is required when starting an activity from a non-activity context such as the
        // application context; CLEAR_TOP removes any activities above an existing SplashActivity
        // in the task.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // The tab is passed through a static field, not an intent extra, and is set before the
        // launch.
        MainActivity.startTab = 4;
        context.getApplicationContext().startActivity(launcherIntent);
        
        Log.v("pushlog", "onNotificationClicked()");
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        if (errorCode == 0) {
            Toast.makeText(context, "设置标签成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Log.v("pushlog", "onUnbind()");
    }
}
