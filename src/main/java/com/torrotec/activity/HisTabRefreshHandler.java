package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

/**
 * Re-applies the auto-play mode to the list of whichever tab is checked.
 */
class HisTabRefreshHandler extends Handler {

    final TaPersonalHomepageActivity activity;

    HisTabRefreshHandler(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int checkedId = activity.tabGroup.getCheckedRadioButtonId();
        if (R.id.hisVideoRadioButton == checkedId) {
            if (activity.videoAdapter != null) {
                // Only modes 0 (Wi-Fi only) and 1 (always) are handled; any other value leaves the adapter
                // as is.
                if (CommonUtil.autoPlayMode == 0) {
                    activity.videoAdapter.resumePlayback();
                } else if (1 == CommonUtil.autoPlayMode) {
                    activity.videoAdapter.playVisibleVideo();
                }
            }
        } else if (R.id.hisHeartRadioButton == checkedId) {
            if (activity.praiseAdapter != null) {
                if (CommonUtil.autoPlayMode == 0) {
                    activity.praiseAdapter.resumePlayback();
                } else if (1 == CommonUtil.autoPlayMode) {
                    activity.praiseAdapter.playVisibleVideo();
                }
            }
        }
    }

}
