package com.torrotec.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.a.a.b.d_2;
import com.a.a.b.g_2;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.torrotec.util.AppInitializer;
import com.torrotec.util.AppPaths;

import java.io.File;

public class LocationApplication extends Application {
	private static Context appContext;
	public LocationClient locationClient;
	public GeofenceClient geofenceClient;
	public LocationReceiver locationReceiver;
	public double latitude = 0.0;
	public double longitude = 0.0;
	public String province = null;
	public String city = null;
	public String district = null;
	private Handler handler = null;
	
	public static void initImageLoader(Context context) {
        File cacheDir = new File(AppPaths.imageCacheDir);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
        	cacheDir.mkdirs();
        }
        int dim = context.getResources().getDisplayMetrics().widthPixels;
        
        com.a.a.b.h imageLoaderConfiguration = new com.a.a.b.j(context)
				.b(3)
				.a(dim, dim, Bitmap.CompressFormat.JPEG, 90, null)
				.a(3)
				.a(new com.a.a.a.a.a.a_2(cacheDir, 100))
		        .a().a(new com.a.a.a.a.b.c())
				.a(com.a.a.b.a.h.LIFO)
				.a(new com.a.a.a.b.a.c(2 * 1024 * 1024))
				.a(d_2.t())
				.a(new com.a.a.b.d.a_2(context))
				.b()
				.c();
        g_2.a().a(imageLoaderConfiguration);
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
        appContext = getApplicationContext(); 
        
        locationClient = new LocationClient(getApplicationContext());
        locationReceiver = new LocationReceiver(this);
        locationClient.registerLocationListener(locationReceiver);
    	geofenceClient = new GeofenceClient(getApplicationContext());
    	
    	initImageLoader(appContext);
    	
    	AppInitializer.getInstance().init(appContext);
    	
    	FrontiaApplication.initFrontiaApplication(appContext);
    }  
}
