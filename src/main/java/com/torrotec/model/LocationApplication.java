/*
 * Application subclass that sets up process-wide services at startup and passes location fixes to
 * a single registered Handler. onCreate stores the application context for static access, creates
 * the location and geofence clients and registers a LocationReceiver. It then configures the
 * shared ImageLoader and runs the other initializers. LocationReceiver writes each fix into the
 * public fields and calls sendLocationMessage, which packs those fields into a message for the
 * Handler most recently passed to setHandler.
 */
package com.torrotec.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.torrotec.util.AppInitializer;
import com.torrotec.util.AppPaths;

import java.io.File;
import java.io.IOException;

public class LocationApplication extends Application {
	/**
	 * This stays null until onCreate runs, so getAppContext returns null if it is called before
	 * then.
	 */
	private static Context appContext;
	public LocationClient locationClient;
	public GeofenceClient geofenceClient;
	public LocationReceiver locationReceiver;
	/**
	 * LocationReceiver writes these on every callback; they stay 0.0 or null until the first fix
	 * arrives.
	 */
	public double latitude = 0.0;
	public double longitude = 0.0;
	public String province = null;
	public String city = null;
	public String district = null;
	/**
	 * Only one Handler is held at a time: setHandler replaces the previous one, and null turns
	 * location messages off.
	 */
	private Handler handler = null;
	
	public static void initImageLoader(Context context) {
        File cacheDir = new File(AppPaths.imageCacheDir);
        // Creates the cache folder and any missing parent folders when it does not exist.
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
        	cacheDir.mkdirs();
        }
        // The screen width in pixels serves as both the maximum width and the maximum height of
        // images saved to disk.
        int dim = context.getResources().getDisplayMetrics().widthPixels;
        
        // At most 100 files in the disk cache; without it the library's default cache is used.
        DiskCache diskCache = null;
        try {
        	// A maximum size of 0 leaves the cache limited only by its file count; the null
        	// reserve directory means there is no second location to fall back on.
        	LruDiskCache lruDiskCache = new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 0, 100);
        	lruDiskCache.setCompressFormat(Bitmap.CompressFormat.JPEG);
        	lruDiskCache.setCompressQuality(90);
        	diskCache = lruDiskCache;
        } catch (IOException e) {
        	e.printStackTrace();
        }
        // Three download threads at below-normal priority; LIFO order, so the most recently
        // requested image loads first; a 2 MB LRU memory cache holding one size per image; and
        // MD5-hashed file names on disk.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.diskCacheExtraOptions(dim, dim, null)
				.threadPoolSize(3)
				.diskCache(diskCache)
		        .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context))
				.writeDebugLogs()
				.build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);
	}
    
    public static Context getAppContext() {  
        return appContext;  
    }
    
    public void sendLocationMessage() {
    	if (handler != null) {
    		Message msg = handler.obtainMessage();
    		msg.arg1 = 0;
    		// location result message
    		msg.what = 131;
    		Bundle bundle = new Bundle();
    		bundle.putString("Province", province);
    		bundle.putString("City", city);
    		bundle.putString("District", district);
    		bundle.putDouble("Latitude", latitude);
    		bundle.putDouble("Longitude", longitude);
    		msg.setData(bundle);
    		handler.sendMessage(msg);
    	}
	}
    
    public void setHandler(Handler handler) {
		this.handler = handler;
	}
    
    @Override  
    public void onCreate() {  
        super.onCreate();  
        // Stored first because initImageLoader, AppInitializer and Frontia all receive it below.
        appContext = getApplicationContext(); 
        
        locationClient = new LocationClient(getApplicationContext());
        // The receiver keeps a reference to this instance so it can write the location fields and
        // call sendLocationMessage.
        locationReceiver = new LocationReceiver(this);
        locationClient.registerLocationListener(locationReceiver);
    	geofenceClient = new GeofenceClient(getApplicationContext());
    	
    	initImageLoader(appContext);
    	
    	AppInitializer.getInstance().init(appContext);
    	
    	FrontiaApplication.initFrontiaApplication(appContext);
    }  
}
