/*
 * Receives result messages for the personal homepage and applies them to the activity. msg.what
 * selects the action: 23 binds a KtvUser profile, 41 stores a positive follow count in the
 * session, and 42 shows focusButton again. Codes 13/14 and 77/78 finish video and praise list
 * loads, and 141/142 show report toasts. Codes not listed are ignored.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;

import java.util.ArrayList;

class TaPersonalHomepageHandler extends Handler {

    final TaPersonalHomepageActivity activity;

    TaPersonalHomepageHandler(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 23:
                KtvUser ktvUser = (KtvUser) msg.obj;
                activity.bindProfile(ktvUser);
                break;
            case 41:
                if (msg.arg2 > 0) {
                    UserSession.getInstance().setFollowNum(msg.arg2);
                }
                break;
            case 42:
                activity.focusButton.setVisibility(View.VISIBLE);
                break;
            case 13:
                // For list results, arg2 20 clears the list and resets the header. 19 only resets
                // the footer, so new items are appended after the existing ones.
                if (msg.arg2 == 20) {
                    activity.videoList.clear();
                    activity.videoRefreshView.resetHeader();
                } else if (msg.arg2 == 19) {
                    activity.videoRefreshView.resetFooter();
                }
                // Setting videoLoaded stops HomepageTabCheckedListener from auto-refreshing the
                // videos tab when it is selected again.
                activity.videoLoaded = true;
                activity.addVideos((ArrayList) msg.obj);
                break;
            // Code 14 reads no list: only the header or footer is reset and videoLoaded stays
            // false, so the next selection of the tab retries.
            case 14:
                if (msg.arg2 == 20) {
                    activity.videoRefreshView.resetHeader();
                } else if (msg.arg2 == 19) {
                    activity.videoRefreshView.resetFooter();
                }
                break;
            case 77:
                if (msg.arg2 == 20) {
                    activity.praiseList.clear();
                    activity.praiseRefreshView.resetHeader();
                } else if (msg.arg2 == 19) {
                    activity.praiseRefreshView.resetFooter();
                }
                activity.praiseLoaded = true;
                activity.addPraises((ArrayList) msg.obj);
                break;
            case 78:
                if (msg.arg2 == 20) {
                    activity.praiseRefreshView.resetHeader();
                } else if (msg.arg2 == 19) {
                    activity.praiseRefreshView.resetFooter();
                }
                break;
            case 141:
                Toast.makeText(activity, "举报成功了...", Toast.LENGTH_SHORT).show();
                break;
            case 142:
                Toast.makeText(activity, "网络状况不佳，举报失败了...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
