/*
 * Copies the account, nickname and password into the activity, checks them in a fixed order, and
 * either writes the first problem to errorText or starts a RegisterTask. The order is: each field
 * non-empty, isAccountValid, nickname length from getNicknameLength between 4 and 14,
 * isPasswordValid, then the legal-name check for the account and then for the nickname.
 */
package com.torrotec.activity;

import android.text.TextUtils;
import android.view.View;

import com.torrotec.R;
import com.torrotec.task.RegisterTask;
import com.torrotec.util.CommonUtil;

class RegisterSubmitListener implements View.OnClickListener {
	final RegisterActivity owner;

	RegisterSubmitListener(RegisterActivity activity) {
		this.owner = activity;
	}

	public void onClick(View v) {
		int textLength;
		this.owner.account = this.owner.accountInput.getText()
				.toString();
		this.owner.nicknameText = this.owner.nicknameInput
				.getText().toString();
		this.owner.password = this.owner.passwordInput.getText()
				.toString();
		if (TextUtils.isEmpty(this.owner.account)) {
			this.owner.errorText.setText("用户名不能为空");
		} else if (TextUtils.isEmpty(this.owner.nicknameText)) {
			this.owner.errorText.setText("昵称不能为空");
		} else if (TextUtils.isEmpty(this.owner.password)) {
			this.owner.errorText.setText("密码不能为空");
		} else if (this.owner.isAccountValid()) {
			textLength = CommonUtil.getNicknameLength(this.owner.nicknameText);
			// -1 gets its own message; any other length outside 4 to 14, for example 3 or 15, gets
			// the range message.
			if (textLength == -1) {
				this.owner.errorText.setText(
						this.owner.getString(R.string.nickNameErrorTwoText));
			} else if (textLength > 14 || textLength < 4) {
				this.owner.errorText.setText(
						this.owner.getString(R.string.nickNameErrorOneText));
			} else {
				if (this.owner.isPasswordValid()) {
					if (!CommonUtil.isLegalName(this.owner.account)) {
						this.owner.errorText.setText(
								this.owner
										.getString(R.string.userNameErrorIllegalText));
					} else if (!CommonUtil
							.isLegalName(this.owner.nicknameText)) {
						this.owner.errorText.setText(
								this.owner
										.getString(R.string.nickNameErrorIllegalText));
					} else {
						// Clearing the text removes any message from an earlier failed attempt
						// before the request starts.
						this.owner.errorText.setText("");
						// Any earlier registration task is cancelled before the new one replaces
						// it in registerHelper, so only one request is kept running.
						CommonUtil
								.cancelTask(this.owner.registerHelper);
						this.owner.registerHelper = new RegisterTask(
								this.owner.handler,
								this.owner.account,
								this.owner.nicknameText,
								this.owner.password,
								this.owner.sexIndex);
						this.owner.registerHelper.execute(
								new Void[0]);
					}
				}
			}
		}
	}
}
