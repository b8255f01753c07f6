package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.ProfitRequestTask;
import com.torrotec.util.CommonUtil;

import java.util.Random;
import java.util.TimerTask;

/**
 * Second step of a forgotten password, opened by ChangePasswordDialog once the bound phone is
 * known: sends the code to that phone, and takes the code, a check code shown on screen and the
 * new password. Its submit button is handled by the parent's page dispatcher, and closing it
 * closes the parent too.
 */
public class RetrievePasswordDialog extends Dialog {

	/**
	 * 32 characters, without I, O, 0 or 1; four draws give 32^4 = 1,048,576 possible codes.
	 */
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	Context activity = null;
	/**
	 * Must be set before show(): onCreate hands it to the submit dispatcher, and startCountdown
	 * uses it.
	 */
	ChangePasswordDialog parentDialog = null;
	//找回密码的用户id
	int uid = 0;
	/**
	 * Must be set before show(), because onCreate masks it and maskPhone reads its length.
	 */
	String phoneNumber = null;
	//接收发送验证码的结果
	Handler handler = null;
	ProfitRequestTask sendCodeTask = null;
	//倒计时任务，未计时为空
	TimerTask countdownTask = null;
	TextView sendCodeTextView = null;
	Button sendButton = null;
	EditText codeEditor = null;
	EditText passwordEditor = null;
	TextView captchaTextView = null;
	private EditText captchaEditor = null;
	TextView errorTextView = null;
	private final Random random = new Random();

	public RetrievePasswordDialog(Context context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	/**
	 * Keeps the first three and the last four digits: "13812345678" gives "138****5678".
	 */
	static String maskPhone(String phone) {
		String result = "";
		for (int i = 0; i < phone.length(); i++) {
			// Any length works: "12345" gives "123**", and a number of three digits or fewer stays
			// unmasked.
			result += (i < 3 || i > 6) ? phone.charAt(i) : '*';
		}
		return result;
	}

	/**
	 * A new four-character check code.
	 */
	CharSequence generateCaptcha() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// nextInt(32) gives 0 to 31, so every character is equally likely.
			code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
		}
		return code;
	}

	boolean isCaptchaValid() {
		// The input is trimmed and case is ignored, so " abcd" matches "ABCD".
		return captchaEditor.getText().toString().trim()
				.equalsIgnoreCase(captchaTextView.getText().toString());
	}

	void setSendEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
		// The background follows the enabled state, so the disabled look is set in the same call.
		sendButton.setBackgroundResource(enabled ? R.drawable.btn_get_verificationcode
				: R.drawable.btn_revalidation);
	}

	/**
	 * The ticks go to the parent's handler, which shows them on sendButton.
	 */
	void startCountdown() {
		ResetCountdownTask task = new ResetCountdownTask(parentDialog);
		// Stays non-null until it is cleared elsewhere; while it is set,
		// RetrieveSendCodeClickListener ignores taps.
		countdownTask = task;
		parentDialog.startCountdown(task);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password_dialog);
		// The dialog is sized to the full screen.
		getWindow().setLayout(CommonUtil.getScreenWidth(activity), CommonUtil.getScreenHeight(activity));

		TextView backTextView = (TextView) findViewById(R.id.retrieveBackTextView);
		sendCodeTextView = (TextView) findViewById(R.id.retrieveSendCodeTextView);
		sendButton = (Button) findViewById(R.id.retrieveSendButton);
		codeEditor = (EditText) findViewById(R.id.retrieveCodeEditor);
		captchaEditor = (EditText) findViewById(R.id.retrieveCaptchaEditor);
		captchaTextView = (TextView) findViewById(R.id.retrieveCaptchaTextView);
		passwordEditor = (EditText) findViewById(R.id.retrievePasswordEditor);
		CheckBox showPasswordCheckBox = (CheckBox) findViewById(R.id.retrieveShowPasswordCheckBox);
		errorTextView = (TextView) findViewById(R.id.retrieveErrorTextView);
		Button submitButton = (Button) findViewById(R.id.retrieveSubmitButton);

		sendCodeTextView.setText(String.format(activity.getResources().getString(
				R.string.resetAccountSendCodeText), maskPhone(phoneNumber)));
		// A fresh check code on every create.
		captchaTextView.setText(generateCaptcha());

		sendButton.setOnClickListener(new RetrieveSendCodeClickListener(this));
		captchaTextView.setOnClickListener(new TextRefreshClickListener(this));
		showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		submitButton.setOnClickListener(new ResetClickDispatcher(parentDialog));
		backTextView.setOnClickListener(new RetrieveCloseListener(this));
		// The Back key is handled by its own listener.
		setOnKeyListener(new BackKeyDismissListener(this));
	}
}
