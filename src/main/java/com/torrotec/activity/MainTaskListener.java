package com.torrotec.activity;

import com.torrotec.util.TaskListener;

/**
 * Both task callbacks are deliberately empty.
 */
class MainTaskListener implements TaskListener
{
    final MainActivity activity;

    MainTaskListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed()
    {

    }

    @Override
    public void onDialogAction()
    {

    }
}
