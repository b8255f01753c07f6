/*
 * Shows an about-app dialog as wide as the screen and as tall as the screen minus an offset set
 * beforehand. On creation it reads the app version name and shows it prefixed with "v" when it is
 * non-empty. It then wires four click targets (back, version check, guide page and privacy
 * agreement) to listener objects, each of which receives this dialog.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.util.AppVersionUtils;
import com.torrotec.util.CommonUtil;

public class AboutAppDialog extends Dialog {
	Context context = null;

	private int heightOffset = 0; // 高度方向的偏移量

	private TextView versionTextView = null; // 版本号

	private TextView backButton = null; // 返回按钮

	private LinearLayout welcomeLayout = null;

	private RelativeLayout versionLayout = null; // 版本选择按钮

	String version = ""; // 版本号

	Dialog agreementDialog = null; // 注册协议Dialog对象

	private TextView privacyTextView = null; // 隐私权按钮

	public AboutAppDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	/**
	 * Must be called before the dialog is first shown, because onCreate reads the offset only
	 * once, when it sizes the window; a 1920 px high screen with offset 100 gives a 1820 px high
	 * window.
	 */
	public void setHeightOffset(int heightOffset) {
		this.heightOffset = heightOffset;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_app_dialog);
		Window window = getWindow();
		window.setLayout(CommonUtil.getScreenWidth(context), CommonUtil
				.getScreenHeight(context) - this.heightOffset);

		// The context is handed to the version utility first, because the version name on the next
		// line is read through it.
		AppVersionUtils.setContext(context);
		version = AppVersionUtils.getVersionName();

		// 添加版本号
		if (!TextUtils.isEmpty(version)) {
			versionTextView = (TextView) this
					.findViewById(R.id.aboutAppVersionTextView);
			versionTextView.setText("v" + version);
		}

		// 添加返回按钮
		backButton = (TextView) this.findViewById(R.id.aboutAppBackTutton);
		backButton.setOnClickListener(new AboutCloseListener(this));

		// 添加版本布局
		versionLayout = (RelativeLayout) this
				.findViewById(R.id.aboutAppVersionLayout);
		versionLayout.setOnClickListener(new VersionCheckClickListener(this));

		// 添加欢迎界面布局
		welcomeLayout = (LinearLayout) this
				.findViewById(R.id.aboutAppWelcomPage);
		welcomeLayout.setOnClickListener(new GuideOpenListener(this));

		// 添加隐私权布局
		privacyTextView = (TextView) this.findViewById(R.id.aboutAppPrivacyTextView);
		privacyTextView.setOnClickListener(new AgreementOpenListener(this));

	}
}
