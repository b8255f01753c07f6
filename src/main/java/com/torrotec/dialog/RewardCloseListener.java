/*
 * Dismisses the reward dialog when its close view is tapped. No other state is changed.
 */
package com.torrotec.dialog;

import android.view.View;

 class RewardCloseListener implements View.OnClickListener
{
    final VideoRewardDialog dialog;

    RewardCloseListener(VideoRewardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
