package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.PasswordTask;
import com.torrotec.util.CommonUtil;

import java.util.Timer;

/**
 * Full-screen dialog for the passwords: type 2 finds a forgotten password again (account, then a
 * code sent to the bound phone in RetrievePasswordDialog, then the new password), type 3 changes
 * the password of the logged-in user with the old one. The page in currentPage decides what the
 * next button does.
 */
public class ChangePasswordDialog extends Dialog {

	//类型，2为找回密码，3为修改密码
	private int type = 2;
	/**
	 * The uid is 0 until setUid or the 67 reply sets it, and the reset and update requests send
	 * it.
	 */
	private int uid = 0;
	private String account = "";
	/**
	 * This comes from the 67 reply and is shown masked in the hint of the code page.
	 */
	String phoneNumber = null;
	Context context = null;
	//当前页面
	PasswordPage currentPage = PasswordPage.RETRIEVE_PASSWORD_PAGE;
	//消息处理程序
	Handler messageHandler = new ResetPasswordHandler(this);
	TextView hintTextView = null;
	TextView errorTextView = null;
	//获取验证码按钮，倒计时显示在上面
	TextView countdownTextView = null;
	//帐号或旧密码
	private EditText accountEditor = null;
	//新密码
	EditText passwordEditor = null;
	private EditText codeEditor = null;
	private String verifiedCode = null;
	AsyncTask resetTask = null;
	Dialog waitDialog = null;
	private Dialog msgDialog = null;
	//倒计时，运行时不为空
	private Timer timer = null;
	private RetrievePasswordDialog retrieveDialog = null;

	public ChangePasswordDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 2 starts at the account page of the forgotten password, 3 at the old and new password page.
	 */
	public void setType(int type) {
		this.type = type;
		// Call this before show. onCreate reads the type once for the title and editors, while the
		// page changes here right away.
		currentPage = type == 3 ? PasswordPage.RESET_EDIT_NEWPASSWORD_PAGE
				: PasswordPage.RETRIEVE_PASSWORD_PAGE;
	}

	public void setMode(int mode) {
		setType(mode);
	}

	/**
	 * The hint of the current page.
	 */
	CharSequence getHintText() {
		// Any page other than the two named gets the password hint.
		switch (currentPage) {
		case RETRIEVE_PASSWORD_PAGE:
			return context.getResources().getString(R.string.resetAccountHintText);
		case SEND_CODE_PAGE:
			// phoneNumber must be set before SEND_CODE_PAGE; handleResponse sets it before it
			// switches the page.
			return String.format(context.getResources().getString(R.string.resetAccountSendCodeText),
					RetrievePasswordDialog.maskPhone(phoneNumber));
		default:
			return context.getResources().getString(R.string.passwordHintText);
		}
	}

	/**
	 * 6 to 12 chars, each printable ASCII 33..126, as at registration.
	 */
	private boolean isPasswordValid(String password) {
		// For example, "abc12" (5 chars) and any 13-char string fail, and "abc123" passes. A space
		// (32) or any non-ASCII char fails too.
		if (password.length() < 6 || password.length() > 12) {
			return false;
		}
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c < 33 || c > 126) {
				return false;
			}
		}
		return true;
	}

	private void startTask(PasswordTask task) {
		// Only one request runs at a time: the one still running is cancelled before the wait
		// dialog shows.
		CommonUtil.cancelTask(resetTask);
		resetTask = task;
		showWaitDialog();
		task.execute();
	}

	/**
	 * Account page: asks the server for the phone bound to the account (67 or 68).
	 */
	final void submitAccount() {
		// The account is stored trimmed, so spaces around it never reach the request.
		account = accountEditor.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			errorTextView.setText("用户名不能为空");
			return;
		}
		errorTextView.setText("");
		// A new task is made each time, since an AsyncTask runs only once.
		PasswordTask task = new PasswordTask(messageHandler);
		task.buildForgetUrl(account);
		startTask(task);
	}

	/**
	 * The bound phone is known: opens RetrievePasswordDialog for the code and the new password.
	 * Its views take the place of this dialog's error text, code button and editors.
	 */
	final void showSendCodePage() {
		retrieveDialog = new RetrievePasswordDialog(context, R.style.Dialog_Xiu);
		retrieveDialog.parentDialog = this;
		retrieveDialog.uid = uid;
		retrieveDialog.phoneNumber = phoneNumber;
		retrieveDialog.handler = messageHandler;
		retrieveDialog.getWindow().setGravity(Gravity.BOTTOM);
		retrieveDialog.show();
		// From here on, errors and the countdown show in the retrieve dialog, and submitCode reads
		// its editors, not this dialog's.
		errorTextView = retrieveDialog.errorTextView;
		countdownTextView = retrieveDialog.sendButton;
		passwordEditor = retrieveDialog.passwordEditor;
		codeEditor = retrieveDialog.codeEditor;
		currentPage = PasswordPage.RESET_PASSWORD_PAGE;
	}

	/**
	 * Code page: checks the entries and has the code verified (69 or 70).
	 */
	final void submitCode() {
		// This must follow showSendCodePage, because codeEditor and retrieveDialog are null before
		// it.
		String code = codeEditor.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			errorTextView.setText(context.getResources().getString(R.string.accountSecurityVerificationCodeEooroText));
		} else if (!retrieveDialog.isCaptchaValid()) {
			errorTextView.setText(context.getResources().getString(R.string.captchaErrorText));
		} else if (!isPasswordValid(passwordEditor.getText().toString())) {
			errorTextView.setText(context.getResources().getString(R.string.passwordErrorText));
		} else {
			errorTextView.setText("");
			// The code is kept for onCodeVerified, which sends it with the new password once the
			// server accepts it.
			verifiedCode = code;
			PasswordTask task = new PasswordTask(messageHandler);
			task.buildVerifyCodeUrl(phoneNumber, code);
			startTask(task);
		}
	}

	/**
	 * Change page: old and new password (65 or 66).
	 */
	final void submitPasswordChange() {
		// In type 3 accountEditor holds the old password. It is not trimmed, unlike the account,
		// and is only checked for being empty.
		String oldPassword = accountEditor.getText().toString();
		String newPassword = passwordEditor.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			errorTextView.setText("密码不能为空");
		} else if (!isPasswordValid(newPassword)) {
			errorTextView.setText(context.getResources().getString(R.string.passwordErrorText));
		} else {
			errorTextView.setText("");
			PasswordTask task = new PasswordTask(messageHandler);
			task.buildResetUrl(uid, oldPassword, newPassword);
			startTask(task);
		}
	}

	/**
	 * The code was accepted: sets the new password with it (71 or 72).
	 */
	final void onCodeVerified() {
		PasswordTask task = new PasswordTask(messageHandler);
		task.buildUpdateUrl(uid, passwordEditor.getText().toString(), verifiedCode);
		startTask(task);
	}

	/**
	 * 67: the data holds "uidx" and "mobilephone", or nothing when no phone is bound.
	 */
	static void handleResponse(ChangePasswordDialog host, Message msg) {
		// peekData returns null rather than an empty Bundle when no data was set.
		Bundle data = msg.peekData();
		if (data == null || !data.containsKey("mobilephone")) {
			host.errorTextView.setText(host.context.getResources().getString(R.string.resetAccountNoPhoneText));
			return;
		}
		// The uid from the reply replaces any uid from setUid, and the later requests use it.
		host.uid = data.getInt("uidx");
		host.phoneNumber = data.getString("mobilephone");
		host.errorTextView.setText("");
		// The account is locked, so the phone that was found stays tied to it.
		host.accountEditor.setEnabled(false);
		host.currentPage = PasswordPage.SEND_CODE_PAGE;
		host.hintTextView.setText(host.getHintText());
	}

	/**
	 * True stops the countdown and lets the code be asked for again; false greys the button out.
	 */
	static void setVerificationButtonState(ChangePasswordDialog host, boolean state) {
		if (state) {
			// The timer is null when no countdown runs, so a second call leaves it alone.
			if (host.timer != null) {
				host.timer.cancel();
				host.timer = null;
			}
			if (host.retrieveDialog != null) {
				host.retrieveDialog.countdownTask = null;
			}
			host.countdownTextView.setText(host.context.getResources().getString(
					R.string.accountSecurityGetVerificationCodeAgainText));
			host.countdownTextView.setBackgroundResource(R.drawable.btn_get_verificationcode);
		} else {
			host.countdownTextView.setBackgroundResource(R.drawable.btn_revalidation);
		}
		// Enabled follows the state in both branches.
		host.countdownTextView.setEnabled(state);
	}

	/**
	 * Ticks once a second from 90, handled as 554 by messageHandler.
	 */
	void startCountdown(ResetCountdownTask task) {
		// With a delay of 0 the first tick comes at once, then every 1000 ms. Timer runs the task
		// on its own thread, so the ticks reach the views through messageHandler.
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Result popup; its button closes it with both password dialogs.
	 */
	static void showResultDialog(final ChangePasswordDialog host, boolean succeeded) {
		host.msgDialog = new Dialog(host.context, R.style.roundedDialog);
		host.msgDialog.setContentView(R.layout.accountsecurity_msg_dialog);
		host.msgDialog.getWindow().setGravity(Gravity.CENTER);
		// Touches outside leave it open; its button closes it with the password dialogs.
		host.msgDialog.setCanceledOnTouchOutside(false);
		int screenWidth = CommonUtil.getScreenWidth(host.context);
		// For example, a screen 1080 px wide gives a popup of 972 x 648.
		host.msgDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.6));
		TextView msgTextView = (TextView) host.msgDialog.findViewById(R.id.accountMsgPromptInformationTextView);
		msgTextView.setText(host.context.getResources().getString(
				succeeded ? R.string.passwordChangedText : R.string.passwordChangeFailedText));
		Button msgSubmitBtn = (Button) host.msgDialog.findViewById(R.id.accountMsgSubmitButton);
		msgSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.msgDialog.dismiss();
				// retrieveDialog is null unless the code page was opened, as in a plain password
				// change.
				if (host.retrieveDialog != null) {
					host.retrieveDialog.dismiss();
				}
				host.dismiss();
			}
		});
		host.msgDialog.show();
	}

	private void showWaitDialog() {
		// The wait dialog is built once and reused for every request.
		if (waitDialog == null) {
			waitDialog = new Dialog(context, R.style.Dialog_Xiu);
			waitDialog.setContentView(R.layout.wait_dialog);
			waitDialog.getWindow().setLayout(CommonUtil.getScreenWidth(context), CommonUtil.getScreenHeight(context));
			waitDialog.getWindow().setGravity(Gravity.BOTTOM);
			waitDialog.setOnKeyListener(new ResetKeyListener(this));
		}
		waitDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_dialog);
		// The dialog fills the screen, using its width and height.
		getWindow().setLayout(CommonUtil.getScreenWidth(context), CommonUtil.getScreenHeight(context));

		TextView titleTextView = (TextView) findViewById(R.id.changePasswordTitleTextView);
		TextView backTextView = (TextView) findViewById(R.id.changePasswordBackTextView);
		hintTextView = (TextView) findViewById(R.id.changePasswordHintTextView);
		accountEditor = (EditText) findViewById(R.id.changePasswordAccountEditor);
		passwordEditor = (EditText) findViewById(R.id.changePasswordNewEditor);
		errorTextView = (TextView) findViewById(R.id.changePasswordErrorTextView);
		Button nextButton = (Button) findViewById(R.id.changePasswordNextButton);

		// The type is read only here, on first show.
		if (type == 3) {
			titleTextView.setText(context.getResources().getString(R.string.changePasswordTitleText));
			accountEditor.setHint(context.getResources().getString(R.string.oldPasswordHintText));
			accountEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEditor.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setText(context.getResources().getString(R.string.resetAccountTitleText));
			accountEditor.setHint(context.getResources().getString(R.string.accountsHintText));
			// Only the retrieve type fills in the account handed in.
			accountEditor.setText(account);
		}
		hintTextView.setText(getHintText());

		hintTextView.setOnClickListener(new ResetHintClickListener(this));
		nextButton.setOnClickListener(new ResetClickDispatcher(this));
		backTextView.setOnClickListener(new ResetDismissListener(this));
	}

	@Override
	protected void onStop() {
		// Stops the countdown so it cannot post to a closed dialog.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}
}
