/*
 * Handles the latest-version reply for MainActivity and starts an update check when the installed
 * version name differs from the reply.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.AppVersionUtils;

class MainHandler extends Handler
{
    final MainActivity activity;

    MainHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
        case 139:
            // The received string is stored in latestVersion before the comparison is made.
            MainActivity.latestVersion = (String)msg.obj;
            // AppVersionUtils receives the activity as its context before any of its version calls
            // are made.
            AppVersionUtils.setContext(activity);

            // Auto update app version
            if (AppVersionUtils.getVersionName()
                .equals(MainActivity.latestVersion) == false)
            {
                AppVersionUtils.checkForUpdate();
            }

            break;

        default:
            break;
        }
    }
}
