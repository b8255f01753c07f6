package com.torrotec.dialog;

import android.view.View;
import android.widget.Toast;

import com.torrotec.activity.MainActivity;
import com.torrotec.util.AppVersionUtils;

 class VersionCheckClickListener implements View.OnClickListener
{
    final AboutAppDialog dialog;

    VersionCheckClickListener(AboutAppDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // latestVersion is compared with this app's version. Null means it has not loaded yet, so
        // the user is asked to retry.
        if(MainActivity.latestVersion != null)
        {
            if(dialog.version.equals(MainActivity.latestVersion))
            {
                Toast.makeText(dialog.context, "已经是最新版本啦...", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Any difference, not only a newer value, triggers the update check.
                AppVersionUtils.checkForUpdate();
            }
        }
        else
        {
            Toast.makeText(dialog.context, "数据加载异常，请稍后重试...", Toast.LENGTH_SHORT).show();
        }
    }
}
