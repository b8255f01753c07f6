/*
 * Resolves image sources in Html text for VideoSubmitActivity, where each source string holds a
 * drawable resource id in decimal.
 */
package com.torrotec.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter
{
    final VideoSubmitActivity activity;

    DrawableImageGetter(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source)
    {
        Drawable drawable;

        // A non-numeric source makes parseInt throw NumberFormatException.
        drawable = activity.getResources().getDrawable(Integer.parseInt(source));
        // Without bounds the drawable would draw with zero size; the intrinsic size keeps its
        // natural dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight());

        return drawable;
    }
}
