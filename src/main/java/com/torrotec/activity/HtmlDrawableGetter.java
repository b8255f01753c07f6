/*
 * Supplies images for Html-parsed text by treating each image source as a numeric drawable
 * resource id. A non-numeric source makes Integer.parseInt throw NumberFormatException.
 */
package com.torrotec.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlDrawableGetter implements Html.ImageGetter {

    final VideoDetailsActivity activity;

    HtmlDrawableGetter(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        int index = Integer.parseInt(source);
        Drawable drawable = activity.getResources().getDrawable(index);
        // Bounds are set to the drawable's intrinsic size because a drawable draws inside its
        // bounds, which are empty until set.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

}
