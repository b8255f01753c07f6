/*
 * Confirms clearing the cache. It deletes the files in the video, image, temp and upload
 * directories and clears the stored video download records. It then empties the image loader's
 * memory and disk caches, resets the shown size to 0KB, shows a toast and closes the popup.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.util.AVProcessing;
import com.torrotec.util.AppPaths;
import com.torrotec.util.DownloadDao;

class ClearCacheConfirmListener implements View.OnClickListener {
    final SettingActivity owner;
    
    ClearCacheConfirmListener(SettingActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        AVProcessing.deleteFiles(AppPaths.videoDir);
        AVProcessing.deleteFiles(AppPaths.imageDir);
        DownloadDao.getInstance(this.owner).clearVideoDownloads();
        AVProcessing.deleteFiles(AppPaths.tempDir);
        AVProcessing.deleteFiles(AppPaths.uploadDir);
        // The image cache (memory and disk) is cleared after the files are gone so nothing cached
        // outlives them.
        this.owner.imageLoader.clearMemoryCache();
        this.owner.imageLoader.clearDiskCache();
        this.owner.cacheSizeText.setText("0KB");
        Toast.makeText(this.owner, "缓存已清除", Toast.LENGTH_SHORT).show();
        this.owner.clearCachePopup.dismiss();
    }
}
