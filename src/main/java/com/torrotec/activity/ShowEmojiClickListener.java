/*
 * Opens the emoji popup at VideoSubmitActivity's emoji button, highlights that button, and hides
 * the soft keyboard so it does not cover the popup.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;

class ShowEmojiClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    ShowEmojiClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Set smlie button background
        activity.emojiButton
            .setBackgroundResource(R.drawable.icon_smlie_c);
        
        // Pop up window
        activity.emojiPopup.showAtLocation(
            activity.emojiButton, Gravity.BOTTOM, 0, 20);
            
        // Hide input method
        activity.inputManager.hideSoftInputFromWindow(
            activity.descriptionEdit.getWindowToken(),
            0);
    }
}
