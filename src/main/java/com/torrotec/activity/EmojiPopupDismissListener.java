/*
 * Restores the emoji button's normal background when the emoji popup closes, undoing the
 * highlighted icon that ShowEmojiClickListener sets when it opens the popup.
 */
package com.torrotec.activity;

import android.widget.PopupWindow;

import com.torrotec.R;

class EmojiPopupDismissListener implements PopupWindow.OnDismissListener
{
    final VideoSubmitActivity activity;

    EmojiPopupDismissListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        // Set smlie button background
        activity.emojiButton.setBackgroundResource(R.drawable.icon_smlie);
    }
}
