/*
 * Runs in the background to make a poster from the video, upload it, and then upload the video
 * with the poster's URL in the query. The server's JSON answer becomes a handler message on the UI
 * thread. A missing or rejected poster does not stop the upload, because posterUrl just stays
 * empty. Each post records its entity's length in posterSize or videoSize before sending.
 */
package com.torrotec.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import com.torrotec.http.ProgressCallback;
import com.torrotec.net.ProgressHttpEntity;
import com.torrotec.util.AppPaths;
import com.torrotec.util.NetUtils;

/**
 * Publishes a recorded video in two multipart uploads (part "file"): first its poster picture
 * (0-5 %), then the video with its title, description, tags and location (5-100 %). Tells the
 * handler 130 (progress, obj Integer), 128 (done: arg1 = new video id, obj = poster URL) or 129.
 */
public class VideoUploadTask extends AsyncTask<Void, Integer, String> {

	private Handler handler;
	private String uid;
	private String tags;
	private String description;
	private String location;
	private String videoPath;
	private String videoTitle;

	HttpPost uploader = null;
	/**
	 * Both sizes start at 1 and are kept at least 1, so they are never zero.
	 */
	long posterSize = 1;
	long videoSize = 1;

	public VideoUploadTask(Context context, Handler handler, String uid, String tags,
			String description, String location, String videoPath, String videoTitle) {
		this.handler = handler;
		this.uid = uid;
		this.tags = tags;
		this.description = description;
		this.location = location;
		this.videoPath = videoPath;
		this.videoTitle = videoTitle;
	}

	boolean isStopped() {
		return isCancelled();
	}

	void publishProgress(int progress) {
		// Wraps one value in the varargs form that AsyncTask.publishProgress takes, so
		// onProgressUpdate gets it as values[0].
		publishProgress(new Integer[] { progress });
	}

	/** One multipart POST of file; the response body, or null when it fails. */
	private String post(String url, File file, ProgressCallback callback, boolean isPoster) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		// Reads on the socket time out after 20000 ms.
		httpClient.getParams().setParameter("http.socket.timeout", 20000);
		uploader = new HttpPost(url);
		ProgressHttpEntity entity = new ProgressHttpEntity(callback);
		entity.addPart("file", new FileBody(file));
		if (isPoster) {
			// getContentLength is -1 when the length is unknown; max turns that, or 0, into 1.
			posterSize = Math.max(1, entity.getContentLength());
		} else {
			videoSize = Math.max(1, entity.getContentLength());
		}
		uploader.setEntity(entity);
		HttpResponse response = httpClient.execute(uploader);
		// Any status other than 200 returns null without reading the body.
		if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		InputStream in = response.getEntity().getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int size;
		while ((size = in.read(buffer)) != -1) {
			out.write(buffer, 0, size);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** The poster is a frame of the video; null when the device cannot make one. */
	private File makePoster() {
		// MINI_KIND asks for a reduced-size frame; the platform returns null when it cannot make
		// one from the video.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		// The file name is always the same, so each run overwrites the previous poster.
		File poster = new File(AppPaths.tempDir, "poster.jpg");
		try {
			FileOutputStream out = new FileOutputStream(poster);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return poster;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String posterUrl = "";
			File poster = makePoster();
			if (poster != null) {
				String answer = post(NetUtils.buildUrl("http://upload.mediaapp.example/works/uploadPoster", "?uidx=" + uid),
						poster, new PosterProgressListener(this), true);
				JSONObject json = NetUtils.parseJson(answer);
				if (json != null && "00000:ok".equals(json.optString("errorcode"))) {
					// Only a poster answer with errorcode "00000:ok" supplies posterUrl; otherwise
					// it stays "", and the video is still sent with an empty videoPicUrl.
					posterUrl = json.optString("videoPicUrl");
				}
			}
			publishProgress(5);
			// Cancellation is checked here, between the two uploads, and returns null before the
			// video is sent.
			if (isStopped()) {
				return null;
			}
			// Every free-text value is URL-encoded; uid is appended as it is.
			String query = "?uidx=" + uid + "&title=" + NetUtils.encodeParam(videoTitle)
					+ "&descriptions=" + NetUtils.encodeParam(description) + "&tags=" + NetUtils.encodeParam(tags)
					+ "&states=" + NetUtils.encodeParam(location) + "&videoPicUrl=" + NetUtils.encodeParam(posterUrl);
			return post(NetUtils.buildUrl("http://upload.mediaapp.example/works/uploadVideo", query),
					new File(videoPath), new VideoProgressListener(this), false);
		} catch (Exception e) {
			// Any exception, even one from the poster step, ends the task with a null result.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Message msg = handler.obtainMessage();
		msg.what = 130;
		msg.obj = values[0];
		handler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject json = NetUtils.parseJson(result);
		Message msg = handler.obtainMessage();
		// Success needs both errorcode "00000:ok" and result 1; anything else, including a missing
		// field, gives 129.
		if (json != null && "00000:ok".equals(json.optString("errorcode")) && json.optInt("result") == 1) {
			msg.what = 128;
			// vid becomes arg1 (0 if absent), and the poster URL is taken from this answer rather
			// than from the poster upload.
			msg.arg1 = json.optInt("vid");
			msg.obj = json.optString("videoPicUrl");
		} else {
			msg.what = 129;
		}
		handler.sendMessage(msg);
	}
}
