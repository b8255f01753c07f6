/*
 * Saves the edited profile. When a network is available, it shows the activity's progress dialog
 * reset to zero and then calls saveModifyInfo.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.util.NetworkUtil;

class UploadClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    UploadClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Save modify info
        if (NetworkUtil.getNetworkType() == -1)
        {
            Toast.makeText(activity.getApplicationContext(), "当前无网络!",
                Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The dialog is locked before saving, and ModifyInfoResultHandler's failure codes
            // unlock it again.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
            
            // Set progress title text
            activity.progressTitle.setText(activity.getResources().getString(
                R.string.processingProgressTitleText));

            // Set progress percentage
            activity.progressText.setText("0%");

            // Set progress bar
            activity.progressBar.setProgress(0);
            
            // The dialog is shown and reset first, so that progress updates start from 0%.
            activity.saveModifyInfo();
        }
    }
}
