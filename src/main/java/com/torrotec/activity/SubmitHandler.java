/*
 * Processes upload and location messages for VideoSubmitActivity on the handler's thread. On
 * success it closes the progress dialog, increments the session video count, requests a profile
 * refresh, navigates to the person view and passes the share details to MainActivity.share.
 * Failure and progress codes update the dialog that SubmitClickListener built. Location fixes fill
 * the location text only while it still shows the locating placeholder.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.UserSession;

class SubmitHandler extends Handler
{
    final VideoSubmitActivity activity;

    SubmitHandler(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
        case 128:
            activity.progressDialog.dismiss();

            // The local count goes up by one without a reply from the server; for example, 5
            // becomes 6.
            UserSession.getInstance().setVideoNum(
                UserSession.getInstance().getVideoNum() + 1);
            MainActivity.requestPersonRefresh();
            activity.navigateTo("PERSON_VIEW");


            // The share uses the target picked in the share list, plus msg.arg1 and the String
            // msg.obj from the success message.
            MainActivity.share(activity.selectedPosition,
                msg.arg1,
                (String)msg.obj,
                activity.videoTitle,
                activity.descriptionEdit.getText().toString());
            break;

        case 129:
            activity.progressTitle.setText("视频上传失败...");
            // SubmitClickListener locked the dialog, so making it cancelable here is the only way
            // out after a failure.
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(true);
            break;
        case 130:
            // msg.obj must be an Integer percentage; for example, 30 shows "30%".
            int per = (Integer)msg.obj;
            activity.progressText.setText(per + "%");
            activity.progressBar.setProgress(per);
            break;
        case 131:
            // A missing key counts as empty text. A fix that arrives after the user cancelled the
            // request ("正在定位..." cleared) is dropped.
            String sLoc = msg.getData().getString("Province", "")
                + msg.getData().getString("City", "")
                + msg.getData().getString("District", "");

            // For example, Province "A", City "B" and an empty District join to "AB". If all three
            // are missing the result is empty, and the fix is ignored.
            if ((sLoc != null) && (sLoc.length() > 0)
                && "正在定位...".equals(activity.locationText.getText().toString()))
            {
                activity.locationText.setText(sLoc);
            }
            break;

        default:
            break;
        }
    }
}
