/*
 * Shows a settings screen with three choice rows, each with its own check icon. On creation it
 * shows the icon for the mode stored in CommonUtil. All three rows share one click listener built
 * with this activity, and the package-visible icon fields and hideCheckIcons let that listener
 * reach the icons. A separate text view gets its own toggle listener.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

public class PlayUploadSettingActivity extends Activity {

	private TextView titleTextView;
	private Button rightButton;
	private TextView leftTextButton;
	
	private RelativeLayout onlyWifiLayout;
	private RelativeLayout alwaysLayout;
	private RelativeLayout forbidLayout;
	/**
	 * Package-visible rather than private, so other classes in this package, such as the listeners
	 * built with this activity, can reach them.
	 */
	ImageView onlyWifiImage;
	ImageView alwaysImage;
	ImageView forbidImage;
	
	private TextView normalNetworkUploadText = null;
	/**
	 * Built during field initialization, before onCreate assigns the views, so it only holds the
	 * activity reference at that point. One instance is shared by all three rows.
	 */
	private View.OnClickListener clickListener = new PlayUploadModeClickListener(this);
	
	/**
	 * Leaves no check icon shown, so showing one icon afterwards keeps exactly one selection
	 * visible.
	 */
	final void hideCheckIcons(){
		onlyWifiImage.setVisibility(View.GONE);
		alwaysImage.setVisibility(View.GONE);
		forbidImage.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title request must come before setContentView, and setFeatureInt must come
		// after it, or the platform rejects the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏
		setContentView(R.layout.play_upload_setting_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		
		titleTextView = (TextView) findViewById(R.id.titleBarTitleTextView);
		titleTextView.setText("\u64ad\u653e\u548c\u4e0a\u4f20\u8bbe\u7f6e");
		
		leftTextButton = (TextView)findViewById(R.id.titleBarLeftTextButton);
		leftTextButton.setText("\u8fd4\u56de");
		leftTextButton.setOnClickListener(new PlayUploadCloseListener(this));
		
		rightButton = (Button)findViewById(R.id.titleBarRightButton);
		// The shared title bar layout has a right button that this screen does not use.
		rightButton.setVisibility(View.GONE);
		
		//初始化选中状态
		onlyWifiLayout = (RelativeLayout)findViewById(R.id.onlyWifiLayout);
		alwaysLayout = (RelativeLayout)findViewById(R.id.alwaysLayout);
		forbidLayout = (RelativeLayout)findViewById(R.id.forbidLayout);
		
		//图标
		onlyWifiImage = (ImageView)findViewById(R.id.onlyWifiImageView);
		alwaysImage = (ImageView)findViewById(R.id.alwaysImageView);
		forbidImage = (ImageView)findViewById(R.id.forbidImageView);
		
		//根据保存的模式显示选中图标，未知模式时重置为2
		switch (CommonUtil.getPlayUploadMode()) {
		case 0:
			onlyWifiImage.setVisibility(View.VISIBLE);
			break;
		case 1:
			alwaysImage.setVisibility(View.VISIBLE);
			break;
		case 2:
			forbidImage.setVisibility(View.VISIBLE);
			break;
		// A stored value outside 0 to 2, such as -1 or 5, shows the same icon as mode 2 and writes
		// 2 back, so later reads see a known mode.
		default:
			forbidImage.setVisibility(View.VISIBLE);
			CommonUtil.setPlayUploadMode(2);
			break;
		}
		
		//设置网络选项监听器
		onlyWifiLayout.setOnClickListener(clickListener);
		alwaysLayout.setOnClickListener(clickListener);
		forbidLayout.setOnClickListener(clickListener);
		
		normalNetworkUploadText = (TextView) this.findViewById(R.id.normalNetworkUploadBtn);
		normalNetworkUploadText.setOnClickListener(new ToggleSelectedClickListener(this));
		
	}
}
