/*
 * Switches the personal homepage between its videos tab and its praised tab. Each branch dismisses
 * an open more-menu popup and cancels all VideoDownloadPool downloads when the other tab's adapter
 * exists. It then swaps which refresh view is visible and which tab label is styled as selected.
 * Finally it loads the tab's data if that tab's loaded flag is still false.
 * TaPersonalHomepageHandler sets the flags only on messages 13 and 77, so each tab retries its
 * first load on every selection until one succeeds.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;

class HomepageTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final TaPersonalHomepageActivity activity;

    HomepageTabCheckedListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.hisVideoRadioButton:
                if (activity.moreMenuPopup != null && activity.moreMenuPopup.isShowing()) {
                    activity.moreMenuPopup.dismiss();
                }
                // Downloads are cancelled only after the praised tab's adapter has been created.
                if (activity.praiseAdapter != null) {
                    VideoDownloadPool.cancelAll();
                }
                activity.praiseRefreshView.setVisibility(View.GONE);
                activity.videoRefreshView.setVisibility(View.VISIBLE);
                activity.videoTab.setTextColor(activity.getResources().getColor(R.color.text_dark_gray));
                activity.praiseTab.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                activity.praiseTab.setBackgroundResource(R.drawable.tab_bg_nor);
                activity.videoTab.setBackgroundResource(R.drawable.tab_bg_2column_selected);
                // The videos tab loads through the refresh view's own autoRefresh, while the
                // praised tab below builds its request directly.
                if (!activity.videoLoaded) {
                    activity.videoRefreshView.autoRefresh(true);
                }
                break;
            case R.id.hisHeartRadioButton:
                if (activity.moreMenuPopup != null && activity.moreMenuPopup.isShowing()) {
                    activity.moreMenuPopup.dismiss();
                }
                if (activity.videoAdapter != null) {
                    VideoDownloadPool.cancelAll();
                }
                activity.praiseRefreshView.setVisibility(View.VISIBLE);
                activity.videoRefreshView.setVisibility(View.GONE);
                activity.videoTab.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                activity.praiseTab.setTextColor(activity.getResources().getColor(R.color.text_dark_gray));
                activity.videoTab.setBackgroundResource(R.drawable.tab_bg_nor);
                activity.praiseTab.setBackgroundResource(R.drawable.tab_bg_2column_selected);
                if (!activity.praiseLoaded) {
                    // Any earlier praise request is cancelled through CommonUtil.cancelTask before
                    // the field is overwritten. The new task uses code 18 and replies to
                    // requestHandler.
                    CommonUtil.cancelTask(activity.praiseTask);
                    activity.praiseTask = new ApiRequestTask(activity.requestHandler, 18);
                    activity.praiseTask.setLoginUserPageAPI(activity.userId, UserSession.getInstance().getUid(), 1, 10, 20);
                    activity.praiseTask.execute();
                }
                break;
            default:
                break;
        }
    }

}
