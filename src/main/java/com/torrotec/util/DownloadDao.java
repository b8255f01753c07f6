/*
 * Caches the user's login record, profile page, personal and home video lists, and per-video
 * download percentages in a local SQLite database, with one table for each kind. A single shared
 * instance from getInstance serves all callers. Every data method is synchronized on it and opens
 * the database, runs one query, insert, update or delete, then closes it. Readers address columns
 * by position, so their indexes must follow the column order in onCreate. Save methods only append
 * rows, so a table holds only new data if its clear method empties it before saving.
 */
package com.torrotec.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrotec.model.KtvUser;
import com.torrotec.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao  extends SQLiteOpenHelper{
	
	/**
	 * Version 12 is the schema version; when an installed database carries an older version,
	 * onUpgrade drops and rebuilds every table.
	 */
	protected DownloadDao(Context context) {
		super(context, "torrotec_datacache_db", null, 12);
	}
	
	private static DownloadDao instance = null;
	
	/**
	 * The context passed on the first call is the one the helper keeps; later calls return the
	 * same instance and ignore their argument.
	 */
	public synchronized static DownloadDao getInstance(Context context) {
		if(instance == null) {
			instance = new DownloadDao(context);
		}
		
		return instance;
	}
	
	/**
	 * Returns the username of the first user_info row, or an empty string when the table is empty;
	 * the loop breaks after one row. Column 1 is username because column 0 is the autoincrement
	 * id.
	 */
	public synchronized String getUsername() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("user_info", null, null, null, null, null, null);
		String username = "";
		while(cursor.moveToNext()) {
			username = cursor.getString(1);
			break;
		}
		cursor.close();
		db.close();
		
		return username;
	}
	
	/**
	 * Sets loginstatus on every user_info row whose uidx matches; when none matches the table is
	 * left as it was and no row is added.
	 */
	public synchronized void updateLoginStatus(int uidx, int loginStatus) {
		SQLiteDatabase db = getWritableDatabase();
		String[] whereArgs = {String.valueOf(uidx)};
		
		ContentValues values = new ContentValues();
		values.put("loginstatus", loginStatus);
		db.update("user_info", values, "uidx = ?", whereArgs);
		
		db.close();
	}
	
	/**
	 * Removes progress rows that match both vid and URL, so a row with the same vid but another
	 * URL stays.
	 */
	public synchronized void deleteVideoDownload(int vid, String videoUrl) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("video_download", "vid=? and strVideoUrl=?",new String[]{vid+"", videoUrl});
		db.close();
	}
	
	/**
	 * Always adds a new row, even when one already exists for this vid and URL; updateVideoPercent
	 * is the path that changes a row in place.
	 */
	public synchronized void insertVideoDownload(int vid, String videoUrl, int percent) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vid", vid);
		values.put("strVideoUrl", videoUrl);
		values.put("percent", percent);
		
		db.insert("video_download", null, values);

		db.close();
	}
	
	public synchronized void savePersonPage(KtvUser me) {
		// A null user or uid 0 is skipped, so a stored profile always has a nonzero uid. Each call
		// appends a row, and loadPersonPage reads only the first row the query returns, so a later
		// save is seen only after clearPersonPage has emptied the table.
		if(me == null || me.uid == 0) {
			return;
		}
		
		SQLiteDatabase db = getWritableDatabase();

		// 存储数据
		ContentValues values = new ContentValues();
		if(me != null) {
			// The key uidx fills the uIdx column because SQLite column names are case-insensitive.
			values.put("uidx", me.uid);
			values.put("nickname", me.nickName);
			values.put("gender", me.gender);
			values.put("vNum",me.videoNum);
			values.put("comment",me.commentNum);
			values.put("fansNum",me.fansNum);
			values.put("followNum",me.followNum);
			values.put("zanNum",me.zanNum);
			values.put("tNum",me.tweetNum);
			values.put("longitude", me.longitude);
			values.put("latitude", me.latitude);
			values.put("province", me.province);
			values.put("city", me.city);
			values.put("headphoto", me.headPhoto);
			values.put("bgphoto", me.bgPhoto);
			values.put("password", me.password);
			values.put("source",me.source);
			
			db.insert("person_page", null, values);
		}

		db.close();
	}
	
	/**
	 * Appends a login record; getUsername, getLoginStatus and getUidx each read only the first
	 * row, so an earlier record hides this one unless clearUserInfo ran first.
	 */
	public synchronized void insertUserInfo(String username, String password, int loginStatus, int uidx) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		values.put("loginstatus", loginStatus);
		values.put("uidx", uidx);
		db.insert("user_info", null, values);
		db.close();
	}
	
	/**
	 * Stores at most the first ten videos of the list, each as a new person_video_page row; a null
	 * list does nothing, and elements must be VideoInfo or the cast throws ClassCastException.
	 */
	public synchronized void savePersonVideoPages(ArrayList datas) {
		if(datas != null) {
			SQLiteDatabase db = getWritableDatabase();
			// One ContentValues is reused across the loop; every key is put again on each pass, so
			// no field from the previous video carries over.
			ContentValues values = new ContentValues();
			// Caps the count at ten: a list of 25 saves 10 rows, a list of 3 saves 3, and an empty
			// list opens and closes the database without writing.
			int size = 10 > datas.size() ? datas.size() : 10;
			VideoInfo video = null;
			for(int i = 0; i< size; i++) {
				video = (VideoInfo)datas.get(i);
				
				values.put("uidx", video.getUidx());
				values.put("vid", video.getVid());
				values.put("playNum", video.getPlayNum());
				values.put("goodNum", video.getGoodNum());
				values.put("cNum", video.getCommentNum());
				values.put("nickname", video.getNickname());
				values.put("createTime", video.getCreateTime());
				values.put("descriptions", video.getDescriptions());
				values.put("strVideoUrl", video.getVideoUrl());
				values.put("videoPicUrl", video.getVideoPicUrl());
				values.put("headphoto", video.getHeadphoto());
				values.put("praiseCount", video.getPraiseCount());
				
				db.insert("person_video_page", null, values);
			}

			db.close();
		}
	}
	
	/**
	 * Same cap of ten and same reuse of ContentValues as savePersonVideoPages, writing to
	 * home_page with three extra fields: follow flag, phone brand and location text, stored in
	 * nIsFollow, strPhoneModel and strOnlineStatus.
	 */
	public synchronized void saveHomePages(List datas) {
		if(datas != null) {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			int size = 10 > datas.size() ? datas.size() : 10;
			VideoInfo video = null;
			for(int i = 0; i< size; i++) {
				video = (VideoInfo)datas.get(i);
				
				values.put("uidx", video.getUidx());
				values.put("vid", video.getVid());
				values.put("playNum", video.getPlayNum());
				values.put("goodNum", video.getGoodNum());
				values.put("cNum", video.getCommentNum());
				values.put("nickname", video.getNickname());
				values.put("createTime", video.getCreateTime());
				values.put("descriptions", video.getDescriptions());
				values.put("strVideoUrl", video.getVideoUrl());
				values.put("nIsFollow", video.isFollow());
				values.put("strPhoneModel", video.getPhoneBrand());
				values.put("strOnlineStatus", video.getLocationText());
				values.put("videoPicUrl", video.getVideoPicUrl());
				values.put("headphoto", video.getHeadphoto());
				values.put("praiseCount", video.getPraiseCount());
				
				db.insert("home_page", null, values);
			}

			db.close();
		}
	}
	
	/**
	 * Returns uidx from column 4 of the first user_info row (after id, username, password and
	 * loginstatus), or 0 when the table is empty.
	 */
	public synchronized int getUidx() {
		int uidx = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("user_info", null, null, null, null, null, null);
		while(cursor.moveToNext()) {
			uidx = cursor.getInt(4);
			break;
		}
		cursor.close();
		db.close();
		
		return uidx;
	}
	
	/**
	 * Returns the saved percent of the first row matching vid and URL, or 0 when none matches, so
	 * an unknown download reads the same as one at 0 percent.
	 */
	public synchronized int getVideoPercent(int vid, String videoUrl) {
		int percent = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("video_download", new String[]{"percent"}, "vid=? and strVideoUrl=?",new String[]{vid+"", videoUrl}, null, null, null);
		while(cursor.moveToNext()) { 
			int colNum = cursor.getColumnIndex("percent");
			percent = cursor.getInt(colNum);
			break;
		}
		cursor.close();
		db.close();
		
		return percent;
	}
	
	/**
	 * Updates the percent in place when a matching row exists; when the update reports zero
	 * affected rows it inserts instead. Example: a first report of 15 for a new video finds no row
	 * and inserts (vid, url, 15); a later report of 40 updates that same row.
	 */
	public synchronized void updateVideoPercent(int vid, String videoUrl, int percent) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("percent", percent);
		int ret = db.update("video_download", values, "vid=? and strVideoUrl=?", new String[]{vid+"", videoUrl});
		
		if (0 == ret) {
			insertVideoDownload(vid, videoUrl, percent);
		}
		
		db.close();
	}

	/**
	 * Appends one VideoInfo per person_video_page row to datas in the query's row order and does
	 * not clear the list first; positions start at 1, just past the id column.
	 */
	public synchronized void loadPersonVideoPages(ArrayList datas) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("person_video_page", null, null, null, null, null, null);
		VideoInfo video = null;
		while(cursor.moveToNext()) {
			video = new VideoInfo();
			
			video.setUidx(cursor.getInt(1));
			video.setVid(cursor.getInt(2));
			video.setPlayNum(cursor.getInt(3));
			video.setGoodNum(cursor.getInt(4));
			// The goodNum column seeds both the good count and its cached copy.
			video.setGoodCountCache(cursor.getInt(4));
			video.setCommentNum(cursor.getInt(5));
			video.setNickname(cursor.getString(6));
			video.setCreateTime(cursor.getString(7));
			video.setDescriptions(cursor.getString(8));
			video.setVideoUrl(cursor.getString(9));
			video.setVideoPicUrl(cursor.getString(10));
			video.setHeadphoto(cursor.getString(11));
			video.setPraiseCount(cursor.getInt(12));
			
			datas.add(video);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Works like loadPersonVideoPages but reads home_page, whose three extra columns push
	 * videoPicUrl, headphoto and praiseCount to positions 13 to 15.
	 */
	public synchronized void loadHomePages(List datas) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("home_page", null, null, null, null, null, null);
		VideoInfo video = null;
		while(cursor.moveToNext()) {
			video = new VideoInfo();
			
			video.setUidx(cursor.getInt(1));
			video.setVid(cursor.getInt(2));
			video.setPlayNum(cursor.getInt(3));
			video.setGoodNum(cursor.getInt(4));
			video.setGoodCountCache(cursor.getInt(4));
			video.setCommentNum(cursor.getInt(5));
			video.setNickname(cursor.getString(6));
			video.setCreateTime(cursor.getString(7));
			video.setDescriptions(cursor.getString(8));
			video.setVideoUrl(cursor.getString(9));
			// Any positive nIsFollow reads as followed; 0 reads as not followed.
			video.setFollow(cursor.getInt(10) > 0);
			video.setPhoneBrand(cursor.getString(11));
			video.setLocationText(cursor.getString(12));
			video.setVideoPicUrl(cursor.getString(13));
			video.setHeadphoto(cursor.getString(14));
			video.setPraiseCount(cursor.getInt(15));
			
			datas.add(video);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Returns loginstatus from column 3 of the first user_info row, or 0 when the table is empty.
	 */
	public synchronized int getLoginStatus() {
		int loginStatus = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("user_info", null, null, null, null, null, null);
		while(cursor.moveToNext()) {
			loginStatus = cursor.getInt(3);
			break;
		}
		cursor.close();
		db.close();
		
		return loginStatus;
	}
	
	/**
	 * Always returns a non-null KtvUser; when person_page has no row, its fields keep KtvUser's
	 * defaults.
	 */
	public synchronized KtvUser loadPersonPage() {
		KtvUser me = new KtvUser();
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("person_page", null, null, null, null, null, null);
		if(cursor.moveToNext()) {
			me.uid = cursor.getInt(1);
			me.nickName = cursor.getString(2);
			me.gender = cursor.getInt(3);
			me.videoNum = cursor.getInt(4);
			me.commentNum = cursor.getInt(5);
			me.fansNum = cursor.getInt(6);
			me.followNum = cursor.getInt(7);
			me.zanNum = cursor.getInt(8);
			me.tweetNum = cursor.getInt(9);
			me.longitude =  cursor.getDouble(10);
			me.latitude=  cursor.getDouble(11);
			me.province = cursor.getString(12);
			me.city = cursor.getString(13);
			me.headPhoto = cursor.getString(14);
			me.bgPhoto = cursor.getString(15);
			me.password = cursor.getString(16);
			me.source = cursor.getInt(17);
		}
		cursor.close();
		db.close();
		
		return me;
	}

	/**
	 * Each clear method deletes every row of its table; AUTOINCREMENT ids are not reused
	 * afterwards.
	 */
	public synchronized void clearUserInfo() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("user_info", null, null);
		db.close();
	}
	
	public synchronized void clearPersonPage() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("person_page", null, null);
		db.close();
	}
	
	public synchronized void clearPersonVideoPages() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("person_video_page", null, null);
		db.close();
	}
	
	public synchronized void clearHomePages() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("home_page", null, null);
		db.close();
	}
	
	public synchronized void clearVideoDownloads() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("video_download", null, null);
		db.close();
	}
	
	/**
	 * Runs when the database file is first created and from onUpgrade; "if not exists" keeps it
	 * harmless on a table that is already there. The column order here sets the indexes every
	 * reader uses.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists user_info (" +
				"id integer primary key autoincrement," +
				" username VARCHAR(50)," +
				" password VARCHAR(64)," +
				" loginstatus integer," +
				" uidx integer)");
		
		db.execSQL("create table if not exists person_page (" +
				"id integer primary key autoincrement," +
				" uIdx integer," +
				" nickname VARCHAR(16)," +
				" gender integer," +
				" vNum integer," +
				" comment integer," +
				" fansNum integer," +
				" followNum integer," +
				" zanNum integer," +
				" tNum integer," +
				" longitude double," +
				" latitude double," +
				" province VARCHAR(16)," +
				" city VARCHAR(32)," +
				" headphoto VARCHAR(256)," +
				" bgphoto VARCHAR(256)," +
				" password VARCHAR(64)," +
				" source integer)");
		
		db.execSQL("create table if not exists person_video_page (" +
				"id integer primary key autoincrement," +
				" uidx integer," +
				" vid integer," +
				" playNum integer," +
				" goodNum integer," +
				" cNum integer," +
				" nickname VARCHAR(16)," +
				" createTime VARCHAR(32)," +
				" descriptions VARCHAR(512)," +
				" strVideoUrl VARCHAR(256)," +
				" videoPicUrl VARCHAR(256)," +
				" headphoto VARCHAR(256)," +
				" praiseCount integer)");
		
		db.execSQL("create table if not exists home_page (" +
				"id integer primary key autoincrement," +
				" uidx integer," +
				" vid integer," +
				" playNum integer," +
				" goodNum integer," +
				" cNum integer," +
				" nickname VARCHAR(16)," +
				" createTime VARCHAR(32)," +
				" descriptions VARCHAR(512)," +
				" strVideoUrl VARCHAR(256)," +
				" nIsFollow integer," +
				" strPhoneModel VARCHAR(32)," +
				" strOnlineStatus VARCHAR(16)," +
				" videoPicUrl VARCHAR(256)," +
				" headphoto VARCHAR(256)," +
				"praiseCount integer)");
		
		db.execSQL("create table if not exists video_download (" +
				"id integer primary key autoincrement," +
				" vid integer," +
				" strVideoUrl VARCHAR(256)," +
				" percent integer)");
	}
	
	/**
	 * Any upgrade discards all cached data: the five tables are dropped and recreated empty,
	 * whatever the old version number was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists user_info");
		db.execSQL("drop table if exists person_page");
		db.execSQL("drop table if exists person_video_page");
		db.execSQL("drop table if exists home_page");
		db.execSQL("drop table if exists video_download");
		
		onCreate(db);
	}
}
