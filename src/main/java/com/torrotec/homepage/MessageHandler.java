/*
 * Routes download-related messages to the owner fragment. Code 2 passes the downloaded item to
 * onDownloaded, and code 3 reports a failure. Code 90 starts a file download for the attached
 * item, reporting to the owner's download handler, when a network is available.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrotec.model.TypedItem;
import com.torrotec.task.FileDownloadTask;
import com.torrotec.util.NetworkUtil;

class MessageHandler extends Handler {
    final HostFragment owner;
    
	MessageHandler(HostFragment owner) {
		this.owner = owner;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 2 :
				this.owner.onDownloaded((TypedItem) message.obj);
				break;
			case 3 :
				HostFragment.onDownloadFailed(this.owner);
				break;
			case 90 :
				// A networkType of -1 stops the download from starting, and only a short toast is
				// shown.
				if (NetworkUtil.networkType != -1) {
					// execute runs the task asynchronously, so the result comes back later as a
					// separate message.
					new FileDownloadTask(this.owner.getActivity(),
							this.owner.downloadHandler, (TypedItem) message.obj)
							.execute(new Void[0]);
				} else {
					Toast.makeText(this.owner.getActivity(), "网络连接中断，无法加载资源", Toast.LENGTH_SHORT)
							.show();
				}
				break;
		}
	}
}
