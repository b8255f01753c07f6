package com.torrotec.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.pushservice.PushConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torrotec.model.LocationApplication;
import com.torrotec.model.VideoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: tasks, screen size, image options, the app settings kept
 * in the "91pai_setting" preferences, folders and the video cache paths, device info and text
 * checks.
 */
public class CommonUtil {

	/**
	 * Renaming this preference file loses every saved setting.
	 */
	private static final String SETTINGS = "91pai_setting";
	private static final String KEY_AUTO_PLAY = "autoplaymode";
	private static final String KEY_SPONSOR = "sponsormode";

	/** Emoji images in entered text travel as "[face:drawableName]". */
	private static final Pattern FACE_CODE = Pattern.compile("\\[face:([A-Za-z0-9_]+)\\]");
	/** Characters that make a comment, description or nickname illegal. */
	private static final String ILLEGAL_CHARS = "<>&'\"\\%#|^`{}";

	/**
	 * Auto-play setting: 0 plays only on Wi-Fi, 1 always, 2 never. Mirrors the stored value.
	 */
	public static int autoPlayMode = 0;

	static {
		// Runs at the first use of CommonUtil. If the app context is not set yet, the mode stays
		// 0.
		SharedPreferences prefs = getSettings();
		if (prefs != null) {
			autoPlayMode = prefs.getInt(KEY_AUTO_PLAY, 0);
		}
	}

	private static SharedPreferences getSettings() {
		Context context = LocationApplication.getAppContext();
		// Null before the application context exists. Callers then fall back to defaults.
		return context == null ? null : context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	public static void cancelTask(AsyncTask task) {
		// Only a RUNNING task is cancelled, so a PENDING one will still run. cancel(true) also
		// interrupts its thread.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Image options with the loading image and the image for an empty or failed load (0 = none),
	 * cached in memory and on disk.
	 */
	public static DisplayImageOptions createDisplayOptions(int loadingRes, int emptyFailRes) {
		// One image serves both an empty URI and a failed load.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyFailRes)
				.showImageOnFail(emptyFailRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static int getPlayUploadMode() {
		SharedPreferences prefs = getSettings();
		if (prefs != null) {
			// Reads the store each time and keeps the static field in step with it.
			autoPlayMode = prefs.getInt(KEY_AUTO_PLAY, autoPlayMode);
		}
		return autoPlayMode;
	}

	public static void setPlayUploadMode(int mode) {
		autoPlayMode = mode;
		SharedPreferences prefs = getSettings();
		if (prefs != null) {
			// commit writes at once and blocks the calling thread until it is done.
			prefs.edit().putInt(KEY_AUTO_PLAY, mode).commit();
		}
	}

	public static boolean isAutoPlayDisabled() {
		// Only mode 2 counts as disabled, so Wi-Fi-only mode 0 returns false here.
		return getPlayUploadMode() == 2;
	}

	/** Sponsor mode as SettingActivity stores it; on by default. */
	public static boolean isSponsorModeEnabled() {
		SharedPreferences prefs = getSettings();
		// With no preferences available, sponsor mode is taken as on.
		return prefs == null || prefs.getBoolean(KEY_SPONSOR, true);
	}

	/** The app folder rootDir + rel, ending in "/", created if missing. */
	public static String getFolderPath(String rel) {
		String path = AppPaths.rootDir + rel;
		// An empty rel gives rootDir itself.
		if (!path.endsWith("/")) {
			path += "/";
		}
		createDirectory(path);
		return path;
	}

	/** The URL's file name without its extension: the name of a video while it downloads. */
	public static String getFileBaseName(String url) {
		String name = urlToFileName(url);
		// The last dot splits the name: "a.b.mp4" gives the base "a.b" and the extension ".mp4".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** The URL's file extension with its dot (".mp4"), or "" when it has none. */
	public static String getFileExtension(String url) {
		String name = urlToFileName(url);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	/** The last path segment of the URL, without query or fragment. */
	public static String urlToFileName(String url) {
		// A null URL gives an empty name, so the base name and the extension are both "".
		String name = url == null ? "" : url;
		int end = name.length();
		int query = name.indexOf('?');
		if (query >= 0) {
			end = query;
		}
		int fragment = name.indexOf('#');
		if (fragment >= 0 && fragment < end) {
			end = fragment;
		}
		name = name.substring(0, end);
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * Where a finished download goes: the video cache folder, the temp file's name and the
	 * extension. This is VideoInfo.buildCachePath() for the same URL.
	 */
	public static String buildFinalPath(String tmpPath, String ext) {
		// The folder is AppPaths.videoDir and is created here. A temp path ".../abc" with ".mp4"
		// gives ".../videos_cache/abc.mp4".
		return getFolderPath("cache/videos_cache") + new File(tmpPath).getName() + ext;
	}

	public static boolean isVideoCached(VideoInfo video) {
		return new File(video.buildCachePath()).isFile();
	}

	public static void createDirectory(String dir) {
		File file = new File(dir);
		// The result of mkdirs is ignored. A folder that could not be made shows up only when a
		// file is written.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/** Copies every file of an asset folder into destDir. */
	public static void copyFolder(String destDir, String assetFolder, AssetManager assets) {
		try {
			String[] names = assets.list(assetFolder);
			// Names are copied flat. A subfolder fails in copyAsset, and that failure is only
			// printed.
			if (names == null) {
				return;
			}
			for (String name : names) {
				copyAsset(destDir, name, assetFolder, assets);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Copies assetFolder/fileName to destDir + fileName. */
	public static void copyAsset(String destDir, String fileName, String assetFolder, AssetManager assets) {
		createDirectory(destDir);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assets.open(assetFolder + "/" + fileName);
			// An existing file of the same name is overwritten.
			out = new FileOutputStream(destDir + fileName);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The files in dir, by name. An empty or missing dir is first filled from the asset folder.
	 * Never null.
	 */
	public static File[] listFiles(String dir, String assetFolder) {
		File folder = new File(dir);
		File[] files = folder.listFiles();
		Context context = LocationApplication.getAppContext();
		// Copying from the assets happens only while the folder is empty or missing, and is tried
		// again on each call until it holds files.
		if ((files == null || files.length == 0) && context != null) {
			copyFolder(dir, assetFolder, context.getAssets());
			files = folder.listFiles();
		}
		if (files == null) {
			return new File[0];
		}
		// String.compareTo is case-sensitive, so "B.txt" sorts before "a.txt".
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return files;
	}

	/** The path dir + prefix + ext; the folder is created if missing. */
	public static String createTempFilePath(String prefix, String ext, String dir) {
		createDirectory(dir);
		// The path is not unique: the same prefix, ext and dir always give the same file.
		return dir + prefix + ext;
	}

	/** Size in bytes of a file, or of everything under a folder. */
	public static long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// A missing file has no children, so it counts 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	public static String formatFileSize(long size) {
		// Under 1 MB the KB value is truncated: 500 bytes gives "0KB" and 1500 gives "1KB". 1.5 MB
		// gives "1.50MB". The decimal mark follows the default locale.
		if (size < 1024L * 1024L) {
			return (size / 1024L) + "KB";
		} else if (size < 1024L * 1024L * 1024L) {
			return String.format("%.2fMB", size / (1024.0 * 1024.0));
		}
		return String.format("%.2fGB", size / (1024.0 * 1024.0 * 1024.0));
	}

	public static String getDeviceId() {
		Context context = LocationApplication.getAppContext();
		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// "" when there is no context or no ID.
		return id == null ? "" : id;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** Text length where each character outside ASCII (e.g. Chinese) counts 2. */
	public static int getCharCount(String text) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			// Counts by code point, so "ab中" gives 4, and an emoji stored as a surrogate pair
			// counts 2, not 4.
			count += cp < 0x80 ? 1 : 2;
			i += Character.charCount(cp);
		}
		return count;
	}

	/** The nickname's length as getCharCount counts it, or -1 if it holds special characters. */
	public static int getNicknameLength(String name) {
		// -1 keeps an illegal name apart from any length, which is never negative.
		return isLegalName(name) ? getCharCount(name) : -1;
	}

	public static boolean isLegalText(String text) {
		// text must not be null.
		for (int i = 0; i < text.length(); i++) {
			if (ILLEGAL_CHARS.indexOf(text.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** Account and nick names: letters (any script), digits and "_" only. */
	public static boolean isLegalName(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Each char is checked on its own, so surrogate halves fail and emoji are rejected.
			// Chinese characters count as letters.
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}

	/** The input's text with each emoji image written as "[face:drawableName]". */
	public static String getInputText(EditText edit) {
		final Editable text = edit.getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		// getSpans does not promise positional order, so the spans are sorted by start.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			public int compare(ImageSpan a, ImageSpan b) {
				return text.getSpanStart(a) - text.getSpanStart(b);
			}
		});
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (ImageSpan span : spans) {
			int start = text.getSpanStart(span);
			// A span that starts inside one already written is skipped.
			if (start < pos) {
				continue;
			}
			sb.append(text, pos, start);
			try {
				// The span source must be a resource ID written in decimal. Otherwise the span's
				// own text is kept.
				sb.append("[face:").append(edit.getResources().getResourceEntryName(Integer.parseInt(span.getSource()))).append(']');
			} catch (Exception e) {
				sb.append(text, start, text.getSpanEnd(span));
			}
			pos = text.getSpanEnd(span);
		}
		sb.append(text, pos, text.length());
		return sb.toString();
	}

	public static String normalizeText(String text) {
		return text == null ? "" : text.trim();
	}

	/** Text for a TextView, with each "[face:drawableName]" shown as its image. */
	public static CharSequence formatContent(String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		Context context = LocationApplication.getAppContext();
		if (context == null) {
			return sb;
		}
		Matcher m = FACE_CODE.matcher(sb.toString());
		while (m.find()) {
			// getIdentifier gives 0 for an unknown name, and then the code stays plain text.
			int id = context.getResources().getIdentifier(m.group(1), "drawable", context.getPackageName());
			if (id != 0) {
				sb.setSpan(new ImageSpan(context, id), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}

	/** Great-circle distance between two points, as "850m" or "1.2km". */
	public static String getDistanceText(double lat1, double lng1, double lat2, double lng2) {
		double rLat1 = Math.toRadians(lat1);
		double rLat2 = Math.toRadians(lat2);
		double dLat = rLat2 - rLat1;
		double dLng = Math.toRadians(lng2 - lng1);
		// The haversine formula with a mean Earth radius of 6371 km. 0.01° of latitude is about
		// 1112 m, which shows as "1.1km".
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(rLat1) * Math.cos(rLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// The min keeps rounding from pushing asin's argument past 1.
		double meters = 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
		if (meters < 1000) {
			// Meters are truncated, so 999.9 m shows as "999m".
			return (int) meters + "m";
		}
		return String.format("%.1fkm", meters / 1000);
	}

	/** Whether the view is shown and part of it is on screen. */
	public static boolean isViewVisible(View view) {
		// getGlobalVisibleRect is false when the view is clipped off screen completely.
		return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	/**
	 * Shows a push message as a notification; tapping it is the push click, which
	 * BDPushMessageReceiver.onNotificationClicked turns into opening the app on its tab.
	 */
	public static void handlePushMessage(Context context, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).setPackage(context.getPackageName())
				.putExtra(PushConstants.EXTRA_DESCRIPTION, message);
		// Request code 0 with the same intent reuses one PendingIntent. FLAG_UPDATE_CURRENT puts
		// this message into it.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are needed from Android 8. Creating an existing channel again does not
			// change it.
			manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true);
		// The ID comes from the clock, so each message gets its own notification instead of
		// replacing the last one.
		manager.notify((int) System.currentTimeMillis(), builder.getNotification());
	}
}
