/*
 * Uploads one file as a multipart POST to the upload host and reports progress and the outcome to
 * a Handler. doInBackground builds the request with a ProgressHttpEntity whose
 * UploadProgressListener calls back into this task. The listener reads contentLength and httpPost
 * from this task, so both are package-visible and set before execute. Progress arrives as message
 * 132 with a percentage. onPostExecute parses the JSON reply and posts 133 with the decrypted
 * photo URL on success, or 134 otherwise.
 */
package com.torrotec.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.net.ProgressHttpEntity;
import com.torrotec.util.NetUtils;

public class PhotoUploadTask extends AsyncTask<Void, Integer, String> {

	private Handler handler;
	private String userId = null;
	private String filePath;
	private String uploadPath;

	/**
	 * UploadProgressListener aborts this request in place when a cancel is requested.
	 */
	HttpPost httpPost = null;
	private boolean cancelRequested = false;
	private int uploadType = 0;
	/**
	 * The divisor UploadProgressListener uses to turn progress into a percentage.
	 */
	long contentLength;

	public PhotoUploadTask(Context context, Handler _handler, String _userId,
			String _filePath, String _uploadPath, int type) {
		this.handler = _handler;
		this.userId = _userId;
		this.filePath = _filePath;
		this.uploadPath = _uploadPath;
		this.uploadType = type;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Sets the socket read timeout to 20000 milliseconds.
			httpClient.getParams().setParameter("http.socket.timeout", 20000);
			HttpContext httpContext = new BasicHttpContext();

			// uploadPath is appended to the upload host, and the user id travels in the query
			// string.
			String requestURL = NetUtils.buildUrl("http://upload.mediaapp.example/"
					+ this.uploadPath, "?uidx=" + this.userId);
			this.httpPost = new HttpPost(requestURL);

			ProgressHttpEntity entity = new ProgressHttpEntity(
					new UploadProgressListener(this));

			entity.addPart("file", new FileBody(new File(this.filePath)));

			// Read before execute so the listener already has the divisor when the first progress
			// callback arrives.
			this.contentLength = entity.getContentLength();

			this.httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(this.httpPost,
					httpContext);

			// Only a 200 status has its body read; any other status leaves result null, which
			// becomes 134.
			if (response != null
					&& HttpStatus.SC_OK == response.getStatusLine()
							.getStatusCode()) {
				HttpEntity resEntity = response.getEntity();
				InputStream httpIn = resEntity.getContent();
				if (httpIn != null) {
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int size = 0;
					while ((size = httpIn.read(buffer)) != -1) {
						bout.write(buffer, 0, size);
					}
					httpIn.close();
					// Decodes the collected bytes with the platform default charset.
					result = bout.toString();
				} 
			} 
		} catch (Exception e) {

		}
		// Any exception in the block above is swallowed, so result is null and onPostExecute
		// reports 134.
		return result;
	}

	// lets the progress listener publish progress through this task
	void publishUploadProgress(Integer progress) {
		publishProgress(progress);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// Runs on the UI thread; values[0] is the percentage passed in by publishUploadProgress.
		Message msg = handler.obtainMessage();
		msg.what = 132;
		msg.obj = values[0];
		handler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!isCancelled()) {

			int successCode = 0;
			String picUrl = "";

			if (result != null) {
				JSONObject json = NetUtils.parseJson(result);
				try {
					String resultCode = "00000:failed";
					if (json == null) {
						resultCode = "00000:failed";
					} else {
						resultCode = json.getString("errorcode");
					}
					if ("00000:ok".equals(resultCode)) {
						// Success needs both an ok errorcode and a numeric result of 1.
						successCode = json.getInt("result");
						if (successCode == 1) {
							// uploadType 1 reads "bgphoto" and 2 reads "headphoto"; any other type
							// succeeds with picUrl left "".
							if (this.uploadType == 1) {
								picUrl = json.optString("bgphoto");
								picUrl = NetUtils.decrypt(picUrl);
							} else if (this.uploadType == 2) {
								picUrl = json.optString("headphoto");
								picUrl = NetUtils.decrypt(picUrl);
							}
						}
					} else if ("00000:failed".equals(resultCode)) {
						successCode = 10000;
					} else {
						// A non-numeric errorcode throws here and successCode keeps 0, so the
						// outcome is still 134.
						successCode = json.getInt("errorcode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				successCode = 10000;
			}

			Message msg = handler.obtainMessage();
			msg.what = successCode == 1 ? 133 : 134;
			msg.obj = picUrl;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Polled by UploadProgressListener on every progress callback to decide whether to abort
	 * httpPost.
	 */
	public boolean isCancelRequested() {
		return cancelRequested;
	}

}
