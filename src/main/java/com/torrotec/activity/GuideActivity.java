/*
 * Shows a full-screen, untitled ViewPager of four guide images. The intent's extras are passed to
 * GuidePagerAdapter together with the drawable ids, and onDestroy asks the adapter to release its
 * resources.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.torrotec.R;
import com.torrotec.adapter.GuidePagerAdapter;

/**
 * 引导页Activity
 */
public class GuideActivity extends Activity {

	private ViewPager pager; // 引导页显示控件
	private GuidePagerAdapter guideAdapter = null; // 引导页适配器
	private Bundle extras = null; // 传入的Intent数据

	/**
	 * 创建引导页Activity。
	 * 
	 * @param savedInstanceState
	 *            保存Activity数据的Bundle对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title and fullscreen settings are applied before setContentView, as Android requires
		// for window features.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);

		// 初始化数据
		this.extras = getIntent().getExtras();

		pager = (ViewPager) findViewById(R.id.guide_vp);

		// 绑定适配器
		this.guideAdapter = new GuidePagerAdapter(GuideActivity.this, extras);

		// 引导页图片
		int[] drawables = new int[] { R.drawable.guide_page1,
				R.drawable.guide_page2, R.drawable.guide_page3,
				R.drawable.guide_page4 };
		// The page order in this array is the order in which the pages are swiped.
		this.guideAdapter.setPages(drawables, true);

		pager.setAdapter(guideAdapter);

	}

	/**
	 * 销毁页面，释放资源。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onCreate created the adapter.
		if (null != this.guideAdapter) {
			this.guideAdapter.release();
		}
	}

}
