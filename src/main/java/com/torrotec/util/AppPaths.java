package com.torrotec.util;

import android.os.Environment;

/**
 * The app's folders on external storage. Every path ends in "/".
 */
public class AppPaths {
	/**
	 * Read once, when the class loads, so later storage changes do not move these paths.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/torrotec/";
	public static final String musicDir = rootDir + "music/";
	public static final String lyricsDir = rootDir + "acc_lyrics/";
	/**
	 * Some names share one folder: accompanyDir is lyricsDir, lrDir is templateDir, imageCacheDir
	 * is imageDir. Changing one changes both.
	 */
	public static final String accompanyDir = lyricsDir;
	public static final String templateDir = rootDir + "template_text/";
	public static final String lrDir = templateDir;
	public static final String iconDir = rootDir + "icon/";
	public static final String seedDir = rootDir + "video_seed/";
	// The recorder reads the seed files back from here, so it is the seed folder.
	public static final String recordDir = seedDir;
	public static final String downloadDir = rootDir + "download/";
	public static final String voiceDir = rootDir + "voice/";
	public static final String CACHE_DIR = rootDir + "cache/";
	/**
	 * Nothing in this class creates these folders.
	 */
	public static final String tempDir = CACHE_DIR + "temp/";
	public static final String videoDir = CACHE_DIR + "videos_cache/";
	public static final String imageDir = CACHE_DIR + "images/";
	public static final String imageCacheDir = imageDir;
	public static final String uploadDir = CACHE_DIR + "upload/";
}
