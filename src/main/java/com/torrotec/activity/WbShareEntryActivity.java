/*
 * Shares a video to the Weibo client: onCreate reads the launching intent's extras, builds a video
 * message with thumbnail, title, description and play page address, and hands a request to
 * weiboApi. Every path ends in finish(): missing extras, a false result from the first check, an
 * unsupported client, an SDK exception, request code 765 in onActivityResult, or any response
 * passed to a(e). Intents that arrive later go to weiboApi through onNewIntent, with this activity
 * as the callback target.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.h;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.k;
import com.sina.weibo.sdk.api.a.q;
import com.sina.weibo.sdk.b.d;
import com.sina.weibo.sdk.d.g;
import com.torrotec.R;

import java.io.File;

/**
 * 分享视频到微博客户端
 */
public class WbShareEntryActivity extends Activity implements h{
	
	/** 微博分享接口实例 */
	private i weiboApi = null;	
	
	/**
	 * Set in onCreate before shareVideo runs, because loadThumbBitmap reads its disk cache.
	 */
	private ImageLoader cacheManager = null;
	
	/**
	 * Uses url directly when it names an existing file, otherwise the image loader's cached file
	 * for that url; the bundled default image is used when neither gives a decodable bitmap, so a
	 * missing or broken image still yields a thumbnail.
	 */
	private Bitmap loadThumbBitmap(String url)  {
		//本地文件不存在时, 先从缓存中取出file
		String bmpPath = null;
		if(! new File(url).exists()) {
			File tempFile = cacheManager.getDiskCache().get(url);
			if(tempFile.exists()) {
				bmpPath = tempFile.toString();
			}
		} else {
			bmpPath = url;
		}
		Bitmap bmp = null;
		if (! TextUtils.isEmpty(bmpPath) ) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 8 decodes at one eighth of each side, so a 1600x1200 image becomes
			// a 200x150 bitmap.
			opts.inSampleSize = 8;
			bmp = BitmapFactory.decodeFile(bmpPath, opts);
		}
		
		if( bmp == null ) {
			//设置一个默认缩略图
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.filter_test_mini);
		}
		return bmp;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		cacheManager =ImageLoader.getInstance();
		Bundle extras = this.getIntent().getExtras() ;
		weiboApi = q.a(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.c();	
		// Only a recreated activity passes its launching intent to weiboApi here; the share itself
		// is started on every create.
		if ( savedInstanceState != null ) {
			weiboApi.a(this.getIntent(), this);
		}
		shareVideo(extras);
	}
	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		if( requestCode == 765 ) {
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiboApi.a(intent, this);
	}
	
	/** 
     * 分享视频到微博 
     */
	private void shareVideo(Bundle extras) {
		
		// Without extras nothing is shared and the activity closes at once.
		if ( extras == null ) {
		    finish();
		    return;
		}
		
		
		try {
			// When this returns false nothing is sent and the activity closes.
			if (weiboApi.a(true)) {
			
				if ( weiboApi.b() ) {	
					
					// The message takes its title, description, thumbnail path and integer vid
					// from the extras; vid is appended in decimal to the play page address, so vid
					// 42 makes 42 its last path segment.
					VideoObject videoObject = new VideoObject();
				    
				    com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
				    videoObject.c = g.a();
				    // The "title" extra is already the whole share sentence (ShareDialog.shareText).
				    videoObject.d = extras.getString("title");
				    videoObject.e = extras.getString("description");
				    
				    videoObject.a(loadThumbBitmap(extras.getString("thumBmp")));
				    //分享视频的播放页面
				    videoObject.a = "http://www.videoshare.example/mobile/" + String.valueOf(extras.getInt("vid"));
				    
				    
				    videoObject.i = "www.weibo.com";
				    videoObject.j = "www.weibo.com";
				    videoObject.k = 10;
				    
				    videoObject.g = "分享自乐影的视频";
				    weiboMessage.c = videoObject;
				    
			     	k shareRequest = new k();
			     	shareRequest.a = String.valueOf(System.currentTimeMillis());
			     	shareRequest.b = weiboMessage;
			     	weiboApi.a(shareRequest);
					
				} else {
					// 未安装微博客户端或者版本太低
					Toast.makeText(this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
					finish();
							
				}
			} else {
				finish();
			}
		} catch (d e) {
			e.printStackTrace();
			finish();
		}
	}
	
	
	@Override
	public void a(e baseResp){
		// Every value ends by closing the activity; only 2 first shows a long toast that includes
		// baseResp.c.
		switch (baseResp.b) {
		case 0:
			finish();
			break;
		case 1:
			finish();
			break;
		case 2:
			Toast.makeText(this, "分享失败,Error Message: "+ baseResp.c, Toast.LENGTH_LONG).show();
			finish();
			break;
			
		default:
			finish();
			break;
		}		
	}
}
