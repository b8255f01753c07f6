/*
 * Receives cover-image upload messages on the handler's thread and uses them to move
 * ModifyPersonalInfoActivity's progress views, record the new cover URL, or report failure.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

class CoverUploadHandler extends Handler
{
    final ModifyPersonalInfoActivity activity;

    CoverUploadHandler(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
        case 132:
            // msg.obj must be an Integer percentage; for example, 40 shows "40%" and sets the bar
            // to 40.
            int per = (Integer)msg.obj;
            activity.progressText.setText(per + "%");
            activity.progressBar.setProgress(per);

            break;
            
        case 133:
            activity.newBgUrl = (String)msg.obj;
            
            // ModifyInfoResultHandler later puts this flag and newBgUrl into the result Intent.
            activity.homeBgChanged = true;
            
            activity.progressDialog.dismiss();
            
            break;
            
        case 134:
            activity.progressTitle.setText("背景图片上传失败...");
            // On failure the dialog becomes dismissible, so the user can close it once the failure
            // title is shown.
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(true);
            break;

        default:
            break;
        }
    }
}
