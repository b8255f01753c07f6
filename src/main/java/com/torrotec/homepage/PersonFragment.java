/*
 * Runs the login screen. onCreateView binds the views, prefills the stored username from
 * DownloadDao, builds the wait dialog and attaches small listener classes that use this fragment's
 * package-private fields. Account and third-party logins all report to loginHandler. loginTask
 * holds the current task so a new login or the back key can cancel it. onDestroy releases the
 * third-party helper.
 */
package com.torrotec.homepage;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.share.ShareHelper;
import com.torrotec.task.LoginTask;
import com.torrotec.util.DownloadDao;

public class PersonFragment extends Fragment {
	// 第三方登录按钮
	private TextView 							qqLoginTextView 		= null;
	private TextView 							sinaLoginTextView		= null;

	//自有平台登录
	private Button								ownPlatformLoginButton 	= null;
	
	//输入用户名
	TextView									loginAccountTextView	= null;
	EditText									accountInput			= null;
	
	//输入密码
	TextView									loginPasswordTextView	= null;
	EditText									passwordInput			= null;
	
	// 新用户注册
	private TextView							registerTextView		= null;
	
	//忘记密码
	private TextView				    		forgetPasswordTextView	= null;
	//登录任务
	LoginTask									loginTask				= null;
	
	// 第三方登录辅助工具
	ShareHelper 							thirdPartyLoginHelper 		= null;
	// 等待对话框
	Dialog										waitDialog				= null;
	//账号密码数据库
	DownloadDao userPrefs = null;
	
	/**
	 * Created with the fragment, so it exists before onCreateView; ThirdPartyLoginClickListener
	 * also hands it to ShareHelper.
	 */
	public Handler loginHandler = new LoginHandler(this);
	
	/**
	 * 创建等待对话框
	 */
	private void showWaitDialog(){
		// Built once and reused. Its size is 200 by 100 density-independent pixels converted to
		// pixels; at density 2.0 that is 400 by 200.
		if(waitDialog == null){
			// 设置样式
			waitDialog = new Dialog(getActivity(), R.style.LoginWaitDialog);
			waitDialog.setContentView(R.layout.login_wait_dialog);
			
			Window dialogWindow = waitDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// 设置宽高
			lp.width = (int)(200 * getResources().getDisplayMetrics().density);
			lp.height = (int)(100 * getResources().getDisplayMetrics().density);
			// 设置位置
			lp.gravity = Gravity.CENTER;
			// 设置透明度
			lp.alpha = 0.6f;
			// 应用参数
			dialogWindow.setAttributes(lp);
			waitDialog.getWindow().setGravity(Gravity.CENTER);
			
			// Outside touches don't dismiss it. The back key goes to WaitDialogKeyListener, which
			// also cancels the login task.
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.setOnKeyListener(new WaitDialogKeyListener(this));
		}
	}
	
	
	/**
	 * 初始化界面
	 */
	private void initViews(View pV){
		//第三方登录
		qqLoginTextView = (TextView)pV.findViewById(R.id.qqLoginTextView);
	
		
		sinaLoginTextView = (TextView)pV.findViewById(R.id.sinaLoginTextView);
		
		
		ownPlatformLoginButton = (Button)pV.findViewById(R.id.ownPlatformLoginBtn);
		
		//输入用户名
		accountInput = (EditText)pV.findViewById(R.id.accountInputEditText);
		
		//输入密码
		passwordInput = (EditText)pV.findViewById(R.id.passwordInputEditText);
		
		//注册
		registerTextView = (TextView)pV.findViewById(R.id.registerAccountTextView);
		
		//忘记密码
		forgetPasswordTextView = (TextView)pV.findViewById(R.id.forgetPasswordTextView);
		
		//登录用户名icon
		loginAccountTextView =  (TextView)pV.findViewById(R.id.loginAccountTextView);
		
		//登录密码icon
		loginPasswordTextView =  (TextView)pV.findViewById(R.id.loginPasswordTextView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View fV = inflater.inflate(R.layout.person_account_login_layout, container, false);
		// initViews fills the fields used below, and userPrefs must be set before LoginHandler
		// reads it.
		initViews(fV); 
		userPrefs = DownloadDao.getInstance(getActivity());
		//登录用户名
		accountInput.setText(userPrefs.getUsername());
		showWaitDialog();
		
		// 注册第三方登录按钮点击事件
		qqLoginTextView.setOnClickListener(new ThirdPartyLoginClickListener(this));
		sinaLoginTextView.setOnClickListener(new SinaLoginClickListener(this));
		
		//自有平台登录按钮点击事件
		ownPlatformLoginButton.setOnClickListener(new LoginClickListener(this));
		
		//注册按钮点击事件
		registerTextView.setOnClickListener(new RegisterClickListener(this));
		
		//忘记密码按钮点击事件
		forgetPasswordTextView.setOnClickListener(new ForgetPasswordClickListener(this));
		
		//账号输入框焦点事件
		accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
		
		//密码输入框焦点事件
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		return  fV;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// 释放第三方登录助手
		if(thirdPartyLoginHelper != null){
			thirdPartyLoginHelper.release();
			thirdPartyLoginHelper = null;
		}
	}
	
}
