/*
 * Builds the settings screen. Seven menu rows share one click listener, while back, sign-out, the
 * sponsor-mode toggle and clear-cache each get their own listener built with this activity. The
 * sponsor toggle's initial state comes from a private SharedPreferences file, where the key is
 * written as true when absent. A cache-clearing confirmation PopupWindow is built once here, and
 * its two buttons come from the inflated popup layout. The cache directory's size is shown at
 * start, and bindAccountPrompt updates both the prompt and the UserSession binding.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.util.AppPaths;
import com.torrotec.util.CommonUtil;

import java.io.File;

/*设置界面显示
 */
public class SettingActivity extends Activity {

	RelativeLayout clearCacheLayout = null;
	private LinearLayout recommendLayout = null;
	private LinearLayout newsAlertLayout = null;
	private LinearLayout playsetLayout = null;
	private RelativeLayout accountSecurityLayout = null;
	private LinearLayout changePasswordLayout=null;
	private LinearLayout aboutLayout = null;
	private LinearLayout feedbackLayout = null;
	
	//清除缓存弹出窗口
	PopupWindow clearCachePopup = null;
	private Button confirmClearBtn=null;
	private Button cancelClearBtn=null;
	
	private TextView backText = null;
	private TextView accountPromptText = null;
	private Button signoutBtn = null;
	ImageLoader imageLoader = null;
	TextView sponsorModelBtn = null;
	
	TextView cacheSizeText = null;
	/**
	 * A bind value of 1 clears the prompt; any other value, such as 0, shows the not-enabled text.
	 * Phone and bind are stored in the session singleton whatever bind is. It needs onCreate to
	 * have run, since accountPromptText is null before that.
	 */
	public void bindAccountPrompt(int bind , String phone){
		if(bind == 1)
			accountPromptText.setText("");
		else
			accountPromptText.setText("\u672a\u5f00\u542f");
		UserSession.getInstance().setMobilePhone(phone);
		UserSession.getInstance().setBinding(bind);
	}
	
	/**
	 * Created at field initialization and shared by seven rows, so the one instance sees clicks
	 * from all of them.
	 */
	private View.OnClickListener clickListener = new SettingMenuClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no title bar, the back control is the setBackTextButton view inside the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.setting_layout);
		imageLoader = ImageLoader.getInstance();
		backText = (TextView) findViewById(R.id.setBackTextButton);
		backText.setOnClickListener(new SettingCancelListener(this));
		//初始化控件
		recommendLayout = (LinearLayout) findViewById(R.id.setRecommend);
		newsAlertLayout = (LinearLayout) findViewById(R.id.setNewsAlert);
		playsetLayout = (LinearLayout) findViewById(R.id.setPlayset);
		accountSecurityLayout = (RelativeLayout) findViewById(R.id.setAccountSecurity);
		changePasswordLayout  = (LinearLayout) findViewById(R.id.setChangePassWord);
		aboutLayout = (LinearLayout) findViewById(R.id.setAbout);
		feedbackLayout = (LinearLayout) findViewById(R.id.setFeedback);
		//设置监听
		recommendLayout.setOnClickListener(clickListener);
		newsAlertLayout.setOnClickListener(clickListener);
		playsetLayout.setOnClickListener(clickListener);
		accountSecurityLayout.setOnClickListener(clickListener);
		changePasswordLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		signoutBtn = (Button)findViewById(R.id.loginSignoutBtn);
		signoutBtn.setOnClickListener(new SettingLogoutListener(this));
		sponsorModelBtn = (TextView)findViewById(R.id.openSponsorModelBtn);
		sponsorModelBtn.setOnClickListener(new SponsorModeToggleListener(this));
		// When the key is missing, bFlag stays true and true is written, so first and later
		// launches agree. When the key exists, its stored value is used. commit() writes
		// synchronously on the UI thread.
		SharedPreferences settings = getSharedPreferences("91pai_setting", MODE_PRIVATE);
		boolean bFlag = true;
		if(settings.contains("sponsormode")){
			bFlag = settings.getBoolean("sponsormode", true);
		}else{
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("sponsormode", true);
			editor.commit();
		}
		sponsorModelBtn.setSelected(bFlag);
		clearCachePopup = new PopupWindow(this);
		int screenWidth = CommonUtil.getScreenWidth(this);
		// Width is the screen width minus 20dp in pixels, and height is 60% of the screen width; a
		// 1080px-wide screen gives a 648px-tall popup.
		clearCachePopup.setWidth(screenWidth - CommonUtil.dpToPx(20.0F));
		clearCachePopup.setHeight((int)(screenWidth * 0.6));
		// 设置可以获取焦点
		clearCachePopup.setFocusable(true);
		// 设置点击窗口外边窗口消失
		clearCachePopup.setOutsideTouchable(true);
		// Older platform versions ignore outside touches and the back key for a PopupWindow
		// without a background, so dismissal by outside touch relies on this drawable.
		clearCachePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow));
		// Inflating with a null parent drops the root's XML layout params, so the popup's own
		// width and height set above decide its size.
		View view = LayoutInflater.from(this).inflate(R.layout.setting_confirm_clear_cache, null);
		clearCachePopup.setContentView(view);
		
		clearCacheLayout = (RelativeLayout)findViewById(R.id.clearCacheLayout);
		clearCacheLayout.setOnClickListener(new SettingPopupShowListener(this));
		confirmClearBtn = (Button)view.findViewById(R.id.confirmClearCacheBtn);
		confirmClearBtn.setOnClickListener(new ClearCacheConfirmListener(this));
		
		cancelClearBtn = (Button)view.findViewById(R.id.cancelClearCacheBtn);
		cancelClearBtn.setOnClickListener(new ClearCacheCancelListener(this));
		
		accountPromptText = (TextView)findViewById(R.id.accountPromptTextView);
		// Text is set only when the account is unbound; when bound, the layout's own text stays.
		if(!UserSession.getInstance().isBound()){
			accountPromptText.setText(getResources().getString(R.string.appendText));
		}
		cacheSizeText = (TextView)findViewById(R.id.cacheSizeTextView);
		// The cache directory is measured on the UI thread. Any exception is only printed, and the
		// size text is left as the layout set it.
		try{
			File file = new File(AppPaths.CACHE_DIR);
			long fileSize = CommonUtil.getFileSize(file);
			String size=CommonUtil.formatFileSize(fileSize);
			cacheSizeText.setText(size);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key (repeat count 0) sets the cancelled result and
		// finishes. The event is still passed on to super either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_CANCELED, null);			
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
