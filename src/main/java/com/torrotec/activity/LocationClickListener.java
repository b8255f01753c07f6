package com.torrotec.activity;

import android.text.TextUtils;
import android.view.View;

import com.torrotec.R;

/**
 * Toggles location: an empty label starts locating, and any other text, including the in-progress
 * text, clears it.
 */
class LocationClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    LocationClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String sLocation = activity.locationText.getText().toString();
        
        // The in-progress text doubles as state, so the later branches compare against the exact
        // same literal written here.
        if (TextUtils.isEmpty(sLocation))
        {
            // Start location
            activity.locationIcon.setBackgroundResource(R.drawable.icon_location_c);
            // The in-progress text is set after starting, so a result delivered synchronously
            // would be overwritten by it.
            activity.startLocation();
            
            activity.locationText.setText("正在定位...");
                
            // Start location icon animation
            activity.locationAnimation.start();
        }
        else if (!sLocation.equals("正在定位...") && sLocation.length() > 0)
        {
            // Clear the location text
            activity.locationIcon.setBackgroundResource(R.drawable.icon_location);
            activity.locationText.setText("");
                
            // Stop location icon animation
            activity.locationAnimation.stop();
        }
        else if (sLocation.equals("正在定位..."))
        {
            // Tapping while locating cancels only the UI; the started location request itself is
            // not stopped here, and SubmitHandler drops its late fix.
            activity.locationIcon.setBackgroundResource(R.drawable.icon_location);
            activity.locationText.setText("");
                
            // Stop location icon animation
            activity.locationAnimation.stop();
        }
    }
}
