package com.torrotec.activity;

import android.view.View;

/**
 * Closes the income screen.
 */
class FinishClickListener2 implements View.OnClickListener
{
    final IncomingActivity activity;

    FinishClickListener2(IncomingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
