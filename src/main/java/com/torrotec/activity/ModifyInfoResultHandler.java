/*
 * Routes profile-save and avatar-upload results back to ModifyPersonalInfoActivity on the
 * handler's thread. A successful save copies the edited fields into userInfo, then returns the
 * nickname, the change flags and the new image URLs to the caller before finishing. Upload
 * messages advance the shared progress dialog, and failures retitle the dialog and make it
 * dismissible. The returned flags and URLs are read at the moment the save message arrives, so
 * they carry whatever this handler and CoverUploadHandler have stored by then.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the profile save and the avatar upload; codes 132 to 134 share meaning with
 * CoverUploadHandler.
 */
class ModifyInfoResultHandler extends Handler
{
    final ModifyPersonalInfoActivity activity;

    ModifyInfoResultHandler(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
        // When userInfo is null the copy is skipped, but the result Intent is still built and
        // returned.
        case 45:
            // Update user info
            if (activity.userInfo != null)
            {

                activity.userInfo.setGender(activity.sexIndex);
                activity.userInfo.setProvince(activity.province);
                activity.userInfo.setCity(activity.city);
                activity.userInfo.setSignature(activity.briefTextView.getText()
                    .toString());
            }

            // Prepare message
            Intent intent = new Intent();
            // The caller gets the nickname as currently shown in nameTextView, not a value taken
            // from userInfo.
            intent.putExtra("NickName", activity.nameTextView.getText()
                .toString());
            intent.putExtra("bChangedHomeBg", activity.homeBgChanged);
            intent.putExtra("bChangedHeadBg", activity.headChanged);
            intent.putExtra("newHeadImageUrl", activity.newHeadUrl);
            intent.putExtra("newBgImageUrl", activity.newBgUrl);

            // Set result
            activity.setResult(Activity.RESULT_OK, intent);

            activity.finish();
            break;

        // On a save failure the dialog stays open with a failure title and is made cancelable, so
        // the user can dismiss it.
        case 46:
            activity.progressTitle.setText("个人信息上传失败...");
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(true);
            break;
            
        case 132:
            // msg.obj must be an Integer percentage; for example, 75 sets the text to "75%" and
            // the bar to 75.
            int per = (Integer)msg.obj;
            activity.progressText.setText(per + "%");
            activity.progressBar.setProgress(per);

            break;
            
        case 133:
            activity.newHeadUrl = (String)msg.obj;
            
            activity.headChanged = true;
            
            // The preview image changes only if a bitmap was prepared, but the URL and flag are
            // recorded either way.
            if (activity.bitmap != null)
            {
                activity.userHeadImage.setImageBitmap(activity.bitmap);
            }
            
            activity.progressDialog.dismiss();
            
            break;
            
        case 134:
            activity.progressTitle.setText("头像上传失败...");
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(true);
            break;
            
        // Code 135 updates the same progress views in the same way as code 132.
        case 135:
            int per2 = (Integer)msg.obj;
            activity.progressText.setText(per2 + "%");
            activity.progressBar.setProgress(per2);

            break;

        // Code 138 is a save failure whose title reports an existing nickname; otherwise it is
        // handled like code 46.
        case 138:
            activity.progressTitle.setText("个人信息上传失败, 昵称已存在!");
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(true);
            break;

        default:
            break;
        }
    }
}
