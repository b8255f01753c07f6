/*
 * Shows a full-screen editor for the user's personal introduction, filled with any text passed to
 * setIntroduction before the dialog is created. BriefIntroductionSaveListener handles save: it
 * checks the text and hands it to the owning ModifyPersonalInfoActivity. The back button and its
 * label both just close the dialog. The editor and error fields are package-private so the save
 * listener can read and update them.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

/**
 * 个人简介对话框
 */
public class BriefIntroductionDialog extends Dialog {

    /**
     * 上下文对象
     */
    Context context = null;

    /**
     * 后退按钮
     */
    private ImageButton backButton = null;

    /**
     * 后退按钮旁的提示文字
     */
    private TextView backTextView = null;

    /**
     * 保存按钮
     */
    private Button saveButton = null;

    /**
     * 编辑框
     */
    EditText introductionEditor = null;

    /**
     * 错误提示文字
     */
    TextView errorTextView = null;

    /**
     * 个人简介
     */
    private String introduction = null;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param theme 主题
     */
    public BriefIntroductionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 设置简介
     * @param introduction 简介
     */
    public void setIntroduction(String introduction) {
        // Must be called before the first show, since onCreate reads it only once.
        this.introduction = introduction;
    }

    /**
     * 创建对话框回调函数
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.briefintroduction_dialog);

        // Covers the full screen width and height as reported by CommonUtil.
        getWindow().setLayout(CommonUtil.getScreenWidth(context), CommonUtil.getScreenHeight(context));

        this.backButton = (ImageButton) this.findViewById(R.id.briefIntroductionBackBtn);
        this.backTextView = (TextView) this.findViewById(R.id.briefIntroductionBackTextView);
        this.saveButton = (Button) this.findViewById(R.id.briefIntroductionSaveBtn);
        this.introductionEditor = (EditText) this.findViewById(R.id.briefIntroductionEdit);
        this.errorTextView = (TextView) this.findViewById(R.id.briefIntroductionErrorTextView);

        //显示已有简介并绑定界面回调函数
        if (!TextUtils.isEmpty(introduction)) {
            // A null or empty introduction leaves the editor with its layout default.
            this.introductionEditor.setText(introduction);
        }
        this.saveButton.setOnClickListener(new BriefIntroductionSaveListener(this));
        this.backButton.setOnClickListener(new BriefIntroductionBackListener(this));
        this.backTextView.setOnClickListener(new BriefIntroductionCloseListener(this));

    }
}
