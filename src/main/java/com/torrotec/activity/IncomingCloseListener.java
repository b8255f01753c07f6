/*
 * Closes IncomingActivity when its close control is tapped, which returns to the screen beneath it
 * on the back stack.
 */
package com.torrotec.activity;

import android.view.View;

class IncomingCloseListener implements View.OnClickListener
{
    final IncomingActivity activity;

    IncomingCloseListener(IncomingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
