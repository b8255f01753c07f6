/*
 * Shows a message with a round progress bar. The text given to the constructor goes into the
 * TextView in onCreate, once the layout exists.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.view.RoundProgressBar;

/**
 * <p>Title:LoadingDialog.java</p>
 * <p>Description:提示</p>
 */
public class LoadingDialog extends Dialog {
    
    /** 显示文字   */
    private TextView tipView = null;
    /** 进度条   */
    private RoundProgressBar progressBar = null;
    /** 提示信息   */
    private String message = "";

    /**
     * 构造函数
     * @param context
     * @param theme
     * @param msg
     */
    public LoadingDialog(Context context, int theme, String msg) {
        super(context, theme);
        // The text is stored rather than applied, because tipView does not exist until onCreate.
        this.message = msg;
    }
    
    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress) {
        // progressBar is set only in onCreate, so this must be called after the dialog has been
        // shown.
        this.progressBar.setProgress(progress);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_progress_dialog);
        tipView = (TextView) findViewById(R.id.tipTextView);
        progressBar = (RoundProgressBar) findViewById(R.id.loadProgressBar);
        tipView.setText(message);
    }
}
