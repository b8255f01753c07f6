package com.torrotec.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.AnimationUtils;
import com.torrotec.util.CommonUtil;

/**
 * Swaps the visible list and tab styling, and loads a tab's data the first time it is shown.
 */
class HomepageTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final TaPersonalHomepageActivity activity;

    HomepageTabCheckedListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.hisVideoRadioButton:
                // The popup belongs to the previous tab and is closed before switching.
                if (activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                // Animations started by the other tab's adapter are reset before its list is
                // hidden.
                if (activity.heartAdapter != null) {
                    AnimationUtils.cancelAll();
                }
                activity.heartListView.setVisibility(View.GONE);
                activity.videoListView.setVisibility(View.VISIBLE);
                activity.videoTabText.setTextColor(activity.getResources().getColor(R.color.text_dark_gray));
                activity.heartTabText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                activity.heartTabText.setBackgroundResource(R.drawable.tab_bg_nor);
                activity.videoTabText.setBackgroundResource(R.drawable.tab_bg_2column_selected);
                // First visit only; later visits keep the loaded list.
                if (!activity.videosLoaded) {
                    activity.videoRefreshView.autoRefresh(true);
                }
                break;
            case R.id.hisHeartRadioButton:
                if (activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                if (activity.videoAdapter != null) {
                    AnimationUtils.cancelAll();
                }
                activity.heartListView.setVisibility(View.VISIBLE);
                activity.videoListView.setVisibility(View.GONE);
                activity.videoTabText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                activity.heartTabText.setTextColor(activity.getResources().getColor(R.color.text_dark_gray));
                activity.videoTabText.setBackgroundResource(R.drawable.tab_bg_nor);
                activity.heartTabText.setBackgroundResource(R.drawable.tab_bg_2column_selected);
                // The heart tab loads page 1 of 10 items as a refresh (20); a task still running
                // is cancelled so only one is in flight.
                if (!activity.heartsLoaded) {
                    CommonUtil.cancelTask(activity.fansTask);
                    activity.fansTask = new ApiRequestTask(activity.handler, 18);
                    activity.fansTask.setLoginUserPagedRequest(activity.targetUid, UserSession.getInstance().getUid(), 1, 10, 20);
                    activity.fansTask.execute();
                }
                break;
            default:
                break;
        }
    }

}
