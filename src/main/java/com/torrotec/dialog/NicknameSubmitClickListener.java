/*
 * Validates the typed nickname, then either shows an error in the dialog's hint text or hands the
 * name to the activity and closes the dialog.
 */
package com.torrotec.dialog;

import android.view.View;

import com.torrotec.R;
import com.torrotec.activity.ModifyPersonalInfoActivity;
import com.torrotec.util.CommonUtil;

class NicknameSubmitClickListener implements android.view.View.OnClickListener {
	final EditNicknameDialog dialog;

	NicknameSubmitClickListener(EditNicknameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String nickname = dialog.nicknameEdit.getText().toString(); // 获取昵称内容

		int nicknamelength = CommonUtil.getNicknameLength(nickname);

		// A length of -1 from the length utility is treated as a special-character error;
		// otherwise the accepted range is 4 to 14 inclusive, so a length of 3 or 15 is rejected.
		if (nicknamelength == -1) { // 含特殊字符
			dialog.hintTextView.setTextColor(dialog.context.getResources()
					.getColor(R.color.red));
			dialog.hintTextView
					.setText(dialog.context.getString(R.string.nickNameErrorTwoText));

		} else if ((nicknamelength > 14) || (nicknamelength < 4)) { // 长度超过范围
			dialog.hintTextView.setTextColor(dialog.context.getResources()
					.getColor(R.color.red));
			dialog.hintTextView
					.setText(dialog.context.getString(R.string.nickNameErrorOneText));
		} else if (!CommonUtil.isLegalText(nickname)) { //  含有特殊字符

			dialog.hintTextView.setText(dialog.context.getResources().getString(
					R.string.commentErrorIllegalText));
			dialog.hintTextView.setVisibility(View.VISIBLE);
		} else {

			((ModifyPersonalInfoActivity) dialog.context).setName(nickname);
			dialog.dismiss();

		} // end if

	}
}
