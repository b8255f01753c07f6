package com.torrotec.activity;

import com.torrotec.util.HomeKeyListener;

/**
 * Both task callbacks are deliberately empty.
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
