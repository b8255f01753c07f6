/*
 * Asks the user to confirm downloading and installing an advertised app. It holds the state that
 * the download thread and progress handler share: the app model, name, download type, context,
 * notification objects and last progress time. Confirming starts the download and cancelling
 * closes this dialog; both listeners also dismiss the parent passed to the constructor, so that
 * parent must not be null.
 */
package com.torrotec.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.model.AdvertisementInfo;

/**
 * 下载确认对话框
 * 
 */
public class DownloadConfirmDialog extends Dialog {

	Context context; // 上下文

	private TextView confirmButton = null; // "下载并安装" 按钮

	private TextView cancelButton = null; // "取消" 按钮

	String appName = ""; // 应用名称

	private TextView titleTextView = null;

	AdvertisementInfo appModel = null; // 应用model

	
	int downloadType = 0;


	// 下载相关成员变量
	NotificationManager notificationManager = null; // nf管理器
	Notification notification = null;
	/**
	 * The download thread writes this after each progress message and compares against it to limit
	 * messages to about one per second; the starting value of 0 lets the first message through.
	 */
	long lastNotifyTime = 0; // 最近一次下载消息显示时间

	Dialog parentDialog = null; // 父对话框

	/**
	 * 下载进度处理
	 */
	@SuppressLint("HandlerLeak") Handler progressHandler = new DownloadProgressHandler(this);

	

	/**
	 * 显示下载通知
	 */
	final void showDownloadNotification() {
		// Posts notification id 0 with a custom layout; the progress handler later updates this
		// same object and id, and the thread cancels id 0 when a download fails.
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.torrotec_launcher;
		notification.tickerText = "下载通知";
		RemoteViews dl = new RemoteViews(context.getPackageName(),
				R.layout.notify_download_advapp);
		notification.contentView = dl;
		notificationManager.notify(0, notification);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param theme
	 */
	public DownloadConfirmDialog(Context context, int theme, AdvertisementInfo appModel, String appName, int downloadType,Dialog parent) {
		super(context, theme);
		this.context = context;
		this.appModel = appModel;
		this.appName = appName;
		this.downloadType = downloadType;
		this.parentDialog = parent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_confirm_dialog);

		titleTextView = (TextView) this.findViewById(R.id.download_confirm_title);

		titleTextView.setText("下载并安装" + appName + "?");
		
		confirmButton = (TextView) this.findViewById(R.id.download_confirm_yes);
		cancelButton = (TextView) this.findViewById(R.id.download_confirm_cancel);

		confirmButton
				.setOnClickListener(new DownloadConfirmClickListener(this));

		// 取消按钮点击事件
		cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
		

	}// end onCreate()

}
