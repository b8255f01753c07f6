/*
 * Downloads an advertised app's APK on a background thread and opens the system installer for it.
 * All inputs and shared state come from the confirm dialog reached through the click listener:
 * link, name, context, notification objects, progress handler and lastNotifyTime. A stored file
 * whose readable byte count equals the server's content length is installed without downloading
 * again. Otherwise the file is rewritten while progress is posted to the handler, and a finished
 * download is reported to the server before installing.
 */
package com.torrotec.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torrotec.model.UserSession;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.util.AppPaths;
import com.torrotec.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadThread extends Thread {
	final DownloadConfirmClickListener clickListener;

	ApkDownloadThread(DownloadConfirmClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;

		try {

			String url = clickListener.downloadDialog.appModel.getLinkUrl();

			// 链接地址为空，不请求下载
			if (TextUtils.isEmpty(url)) {
				Log.v("ApkDownload", clickListener.downloadDialog.appName
						+ "--- 下载url为空");
				clickListener.downloadDialog.dismiss();
				return;
			}

			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			is = conn.getInputStream();
			// getContentLength gives -1 when the server sends no length, which turns off both the
			// progress messages and the completeness check below.
			long totalLeg = conn.getContentLength();
			File file = null;

			// 判断sd卡中是否有写入权限
			String downloadDir = AppPaths.downloadDir;
			String downloadPathStr;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 判断存储目录是否存在
				File path = new File(downloadDir);
				if (path.exists() == false) {
					path.mkdir();
				} else if ((!path.isDirectory())) {
					path.mkdir();
				}

				downloadPathStr = downloadDir
						+ clickListener.downloadDialog.appName + ".apk";

				file = new File(downloadPathStr);

				// 检测apk是否存在，是否下载完整
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					int avilLeg = fis.available();
					fis.close();

					// A matching size counts as an earlier finished download, so the installer
					// opens at once with no notification and no server record.
					if (avilLeg == totalLeg) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.fromFile(new File(downloadPathStr)),
								"application/vnd.android.package-archive");
						clickListener.downloadDialog.context
								.startActivity(intent);
						return;
					} else {
						file.delete();
						file = new File(downloadPathStr);
					}
				}

				fos = new FileOutputStream(file);
			} else {
				Log.v("ApkDownload", "没有sd卡写入权限");
				return;
			}
			clickListener.downloadDialog.appModel.setDownloading(true);
			clickListener.downloadDialog
					.showDownloadNotification();
			long tmp = 0; // 临时存储变量，存储已下载的数据
			byte[] buf = new byte[1024]; // 每次写入1024字节
			int len = -1;
			while (true) {
				len = is.read(buf, 0, 1024);
				if (-1 == len) {
					break;
				}
				fos.write(buf, 0, len);
				fos.flush();
				tmp += len;
				// Throttled to about one message per second. With totalLeg 2,000,000 and tmp
				// 500,000 the message carries 500,000 * 100 / 2,000,000 = 25; multiplying first,
				// in long arithmetic, keeps small fractions from truncating to 0.
				if (totalLeg > 0 && System.currentTimeMillis()
						- clickListener.downloadDialog.lastNotifyTime > 1000) {
					Message msg = clickListener.downloadDialog.progressHandler
							.obtainMessage();
					msg.what = (int) ((tmp * 100) / totalLeg);
					clickListener.downloadDialog.progressHandler
							.sendMessage(msg);
					clickListener.downloadDialog.lastNotifyTime = System
							.currentTimeMillis();
				}
			}

			// 判断文件是否下载完整（长度未知时为-1，无法判断）
			if (totalLeg != -1 && tmp != totalLeg) {
				Log.d("ApkDownload", "文件下载失败：" + downloadPathStr);
				clickListener.downloadDialog.appModel.setDownloading(false);
				clickListener.downloadDialog.notificationManager.cancel(0);
				return;
			}

			Message msg = clickListener.downloadDialog.progressHandler
					.obtainMessage();
			// The value 100 makes the progress handler switch the notification to its finished
			// text.
			msg.what = 100;
			clickListener.downloadDialog.progressHandler.sendMessage(msg);

			// 更新后台下载记录
			UserSession session = UserSession.getInstance();
			// Guests are reported with uid 0 and an empty key.
			int uid = 0;
			if (session.isLoggedIn()) {
				uid = session.getUid();
			}
			String deviceId = CommonUtil.getDeviceId();
			String mkey = "";
			if (session.isLoggedIn())
				mkey = session.getPassword();

			AdvertisementTask advDownload = new AdvertisementTask(3);
			advDownload.installApp(
					clickListener.downloadDialog.appModel.getAppId(), uid,
					clickListener.downloadDialog.downloadType, deviceId, mkey);
			advDownload.execute();

			// 下载完成，安装应用
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(downloadPathStr)),
					"application/vnd.android.package-archive");
			clickListener.downloadDialog.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Runs after a full download or a caught exception; the early returns above skip it, and
		// each of them happens either before the flag is set or after it has been cleared.
		clickListener.downloadDialog.appModel.setDownloading(false);
	}

}
