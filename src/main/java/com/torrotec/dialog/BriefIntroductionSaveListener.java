/*
 * Validates the introduction text on save and passes it to ModifyPersonalInfoActivity.
 */
package com.torrotec.dialog;

import android.view.View;

import com.torrotec.R;
import com.torrotec.activity.ModifyPersonalInfoActivity;
import com.torrotec.util.CommonUtil;

/**
 * 保存按钮触发函数
 */
class BriefIntroductionSaveListener implements View.OnClickListener {

    /**
     * 对话框对象
     */
    final BriefIntroductionDialog owner;

    /**
     * 构造函数
     * @param owner BriefIntroductionDialog对象
     */
    BriefIntroductionSaveListener(BriefIntroductionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        String brief = owner.introductionEditor.getText().toString();
        // Length is tested first, so text over 80 characters as counted by CommonUtil.getCharCount
        // shows the length hint even if it also has illegal characters. The dialog stays open on
        // either error.
        if (CommonUtil.getCharCount(brief) <= 80) { //判断输入框的字数

            if (CommonUtil.isLegalText(brief)) { //是否不含非法字符
                ((ModifyPersonalInfoActivity) owner.context).setBriefIntroduction(brief);
                // Closes only after the text is handed over, which needs owner.context to be a
                // ModifyPersonalInfoActivity.
                owner.dismiss();
            } else {
                owner.errorTextView.setText(owner.context.getResources()
                        .getString(R.string.commentErrorIllegalText));
                owner.errorTextView.setVisibility(View.VISIBLE);
            }
        } else {
            owner.errorTextView.setText(owner.context.getResources()
                    .getString(R.string.profilePromptHintText));
            owner.errorTextView.setVisibility(View.VISIBLE);
        }
    }
}
