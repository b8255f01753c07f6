/*
 * Shows a nickname edit dialog that is 90 percent of the screen wide and as tall as its content,
 * with cancel and submit buttons. The input field, hint text and context are package-visible, so
 * the submit listener can read the nickname, show errors and pass the result to the activity.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

/**
 * 修改昵称对话框
 * 
 */
public class EditNicknameDialog extends Dialog {
	Context context = null;

	private Button cancelButton = null; // 取消按钮

	private Button submitButton = null; // 提交按钮

	EditText nicknameEdit = null; // 昵称内容

	TextView hintTextView = null; // 提示信息

	public EditNicknameDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.editor_nickname_dialog);

		// 修改窗口大小
		int screenWidth = CommonUtil.getScreenWidth(this.context);
		Window window = getWindow();
		// On a 1080 px wide screen the cast truncates 1080 * 0.9 to 972 px.
		window.setLayout((int) (screenWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);

		cancelButton = (Button) this.findViewById(R.id.editorNickNameCancelBtn);
		submitButton = (Button) this.findViewById(R.id.editorNickNameSubmitBtn);

		nicknameEdit = (EditText) this.findViewById(R.id.nickNameInputEdit);
		hintTextView = (TextView) this.findViewById(R.id.instructionsTextView);

		// 添加取消按钮
		cancelButton.setOnClickListener(new NicknameCancelClickListener(this));

		// 添加提交按钮
		submitButton.setOnClickListener(new NicknameSubmitClickListener(this));
	}
}
