package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.model.VideoComment;
import com.torrotec.model.VideoInfo;

/**
 * 删除确认对话框
 */
public class DeleteConfirmDialog extends Dialog {

    /**
     * 要显示的信息
     */
    private String message = "";

    /**
     * 显示信息文本
     */
    private TextView titleTextView;

    /**
     * 确认按钮
     */
    private TextView yesTextView;

    /**
     * 取消按钮
     */
    private TextView cancelTextView;

    /**
     * 消息处理程序
     */
    Handler handler = null;

    /**
     * 视频主题
     */
    VideoInfo topic = null;

    /**
     * 评论
     */
    VideoComment comment = null;

    /**
     * 上下文对象
     */
    Context context;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param theme 主题
     * @param handler 消息处理程序
     * @param topic 视频主题
     * @param message 显示消息
     */
    public DeleteConfirmDialog(Context context, int theme, Handler handler, VideoInfo topic, String message) {
        // Only one of topic and comment is set, depending on the constructor used. The other stays
        // null.
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.topic = topic;
        this.message = message;
    }

    /**
     * 构造函数
     * @param context 上下文对象
     * @param theme 主题
     * @param handler 消息处理程序
     * @param comment 视频评论
     * @param message 显示消息
     */
    public DeleteConfirmDialog(Context context, int theme, Handler handler, VideoComment comment, String message) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.comment = comment;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_confirm_dialog);
        titleTextView = (TextView) this.findViewById(R.id.delete_confirm_title);
        titleTextView.setText(message);

        yesTextView = (TextView) this.findViewById(R.id.delete_confirm_yes);
        cancelTextView = (TextView) findViewById(R.id.delete_confirm_cancel);

        // The yes button gets a DeleteActionListener, so the delete action happens there.
        yesTextView.setOnClickListener(new DeleteActionListener(this));
        cancelTextView.setOnClickListener(new DeleteConfirmCancelListener(this));
    }
}
