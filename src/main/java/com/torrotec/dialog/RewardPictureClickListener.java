/*
 * Handles taps on the reward dialog's advertisement picture. It reports the click, then launches
 * the advertised app if a matching one is installed, and otherwise offers a download. A report
 * needs a current item, a network, a logged-in session and more than 3 seconds since the previous
 * tap. Launching or offering a download happens on every tap that has an item. All shared state
 * lives on VideoRewardDialog: currentItem, lastClickTime, rewardType and targetName.
 */
package com.torrotec.dialog;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告图片点击
 */
 class RewardPictureClickListener implements View.OnClickListener
{
    final VideoRewardDialog dialog;

    RewardPictureClickListener(VideoRewardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if(dialog.currentItem != null)
        {
            // 3秒内的重复点击不再上报
            if(System.currentTimeMillis() - dialog.lastClickTime > 3000L)
            {
                if(NetworkUtil.getNetworkType() == -1)
                {
                    Toast.makeText(dialog.context, "当前没有网络", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(!UserSession.getInstance().isLoggedIn())
                    {
                        Toast.makeText(dialog.context, "您还没登录", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // 上报点击信息
                        int userId = UserSession.getInstance().getUid();
                        int advId = dialog.currentItem.getGroupId();
                        String password = UserSession.getInstance().getPassword();
                        AdvertisementTask advertisementTask = new AdvertisementTask(1);
                        advertisementTask.clickAdvertisement(userId, dialog.rewardType, advId, password);
                        advertisementTask.execute();
                    }
                }
            }
            // The time is stamped on every tap, reported or not. So with taps at 0 s, 2 s and 4 s,
            // only the first is reported, because each later tap is within 3 seconds of the one
            // before.
            dialog.lastClickTime = System.currentTimeMillis();
            String fullName = dialog.currentItem.getAppId();
            // The app id is split at its last brackets. For "Foo(Bar)", chineseName is "Foo" and
            // englishName is "Bar". Without both brackets, both stay empty and only the full id
            // can match.
            int firstBracketsIndex = fullName.lastIndexOf("(");
            int secondBracketsIndex = fullName.lastIndexOf(")");
            String englishName = "";
            String chineseName = "";
            if(firstBracketsIndex != -1 && secondBracketsIndex != -1)
            {
                chineseName = fullName.substring(0,firstBracketsIndex);
                englishName = fullName.substring(firstBracketsIndex + 1, secondBracketsIndex);
            }
            ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();
            PackageManager packageManager = dialog.context.getPackageManager();
            // Every installed package is listed with its label and package name, so the labels can
            // be compared with the advertised names.
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for(PackageInfo packageInfo : packages)
            {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
                map.put("packageName", packageInfo.packageName);
                appList.add(map);
            }
            Intent intent = null;
            for(HashMap<String, Object> app : appList)
            {
                // A label matches if it equals the full id, or the non-empty part before the
                // brackets, or the non-empty part inside them.
                String appName = (String) app.get("appName");
                // 先判断全名是否相同
                if(appName.equals(fullName) || (!TextUtils.isEmpty(chineseName) && appName.equals(chineseName)) || (!TextUtils.isEmpty(englishName) && appName.equals(englishName)))
                {
                    // The loop does not stop at a match. Each matching package that has a launch
                    // intent is started, and intent ends up holding the result for the last
                    // matching label, which decides the branch below.
                    intent = packageManager.getLaunchIntentForPackage((String) app.get("packageName"));
                    if(intent != null)
                    {
                        dialog.context.startActivity(intent);
                    }
                }
            }
            // With no launchable match and a network available, a download confirmation is
            // offered, but only when the app is not already downloading.
            if(intent == null)
            {
            	Log.d("reward", "没有安装该应用");
                if(NetworkUtil.getNetworkType() == -1)
                {
                    Log.d("reward", "当前没有网络");
                }
                else
                {
                    // targetName prefers the part before the brackets and falls back to the full
                    // app id. It is set even when the item is already downloading and no
                    // confirmation is shown.
                    dialog.targetName = TextUtils.isEmpty(chineseName) ? fullName : chineseName;
                    if(!dialog.currentItem.isDownloading())
                    {
                        new DownloadConfirmDialog(dialog.context, R.style.roundedDialog, dialog.currentItem, dialog.targetName, dialog.rewardType,dialog).show();
                    }
                }
            }
        }
    }
}
