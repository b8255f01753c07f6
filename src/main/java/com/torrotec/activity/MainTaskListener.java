package com.torrotec.activity;

import com.torrotec.util.HomeKeyListener;

/**
 * Gets the home key and recent-apps key callbacks; both are deliberately empty.
 */
class MainTaskListener implements HomeKeyListener
{
    final MainActivity activity;

    MainTaskListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHomeKey()
    {

    }

    @Override
    public void onRecentApps()
    {

    }
}
