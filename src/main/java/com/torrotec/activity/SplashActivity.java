/*
 * Startup screen. It records whether the app's version name differs from the one saved in a
 * private preferences file. When external storage is mounted, it starts a SplashLoadThread and the
 * Application's location client with this screen's handler registered. Otherwise it shows a dialog
 * whose two buttons each get a listener built with this activity. isVersionChanged and handler are
 * package-visible so helper classes can read them.
 */
package com.torrotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torrotec.R;
import com.torrotec.model.LocationApplication;

/*
 * 启动界面
 */

public class SplashActivity extends Activity {
	
	Bundle savedBundle = null;
	
	private LocationClient locationClient = null;
	boolean isVersionChanged = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new SplashHandler(this);
	//定位服务设置
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode( LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setCoorType("gcj02");//设置坐标类型
		option.setProdName("TorroTec");//设置产品线名称
		locationClient.setLocOption(option);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载资源布局
		setContentView(R.layout.splash);
		
		// If the package lookup throws, the exception is swallowed and current keeps its initial
		// value.
		String current = "";
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			current = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		
		// Compares the current version name with the stored one and writes the new name only when
		// they differ, so the flag is true on at most one launch per version change.
		isVersionChanged = !current.equals(this.getSharedPreferences("INSTALLSTATE_TORROTEC", MODE_PRIVATE).getString("91pai_version", ""));
		if(isVersionChanged){
			SharedPreferences.Editor editor = this.getSharedPreferences("INSTALLSTATE_TORROTEC", MODE_PRIVATE).edit();
			editor.putString("91pai_version", current);
			editor.commit();
		}
		
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			SplashLoadThread splashThread = new SplashLoadThread(this);
			splashThread.start();
			// locationClient is assigned before initLocation dereferences it, and the handler is
			// set on the Application before locationClient.start().
			locationClient = ((LocationApplication) getApplication()).locationClient;
			((LocationApplication)getApplication()).setHandler(handler);
			initLocation();
			locationClient.start();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("\u672a\u53d1\u73b0\u53ef\u7528\u5916\u90e8\u5b58\u50a8\u5361");
			builder.setPositiveButton("\u786e\u5b9a", new SplashExitDialogListener(this));
			builder.setNegativeButton("\u53d6\u6d88", new SplashDialogExitListener(this));
			builder.create().show();
		} 
	}

}
