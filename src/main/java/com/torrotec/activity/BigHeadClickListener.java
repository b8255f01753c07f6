/*
 * Shows the viewed user's head photo enlarged in a screen-sized dialog that closes on an outside
 * touch. Nothing happens when headPhotoUrl is null or empty, or when its last '1' sits before
 * index 8. Otherwise a second URL is built from headPhotoUrl and loaded into the dialog through
 * the activity's imageLoader with defaultHeadOptions.
 */
package com.torrotec.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

class BigHeadClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    BigHeadClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.headPhotoUrl)) {
            // 拼接出清晰的头像URL
            int start = activity.headPhotoUrl.lastIndexOf("1");
            // The URL is rebuilt by dropping exactly that one character. With the last '1' at
            // index 30, characters 0 to 29 are joined to everything from index 31 on.
            if (start >= 8) {
                int screenWidth = CommonUtil.getScreenWidth(activity);
                int screenHeight = CommonUtil.getScreenHeight(activity);
                String clearHeadUrl = activity.headPhotoUrl.substring(0, start) + activity.headPhotoUrl.substring(start + 1);
                Dialog dialog = new Dialog(activity, R.style.Dialog_Xiu);
                dialog.setContentView(R.layout.show_bighead_image_dialog);
                // The window takes the full screen size. On a 1080×1920 screen the image view
                // below becomes 1080×960.
                dialog.getWindow().setLayout(screenWidth, screenHeight);
                dialog.setCanceledOnTouchOutside(true);
                ImageView defImageView = (ImageView) dialog.findViewById(R.id.showBigHeadImageView);
                ViewGroup.LayoutParams layoutParams = defImageView.getLayoutParams();
                // The image is full width and half the screen high (both already in pixels).
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (0.5f * screenHeight);
                defImageView.setLayoutParams(layoutParams);
                activity.imageLoader.displayImage(clearHeadUrl, defImageView, activity.defaultHeadOptions);
                dialog.show();
            }
        }
    }

}
