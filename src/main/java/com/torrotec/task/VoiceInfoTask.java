/*
 * Looks up the voice info for a feed, article or content item in the background and writes the
 * returned image, audio and local path into that same item before sending it to a Handler. The
 * constructor derives a lookup title and a media type from the item's type and builds the request
 * URL. Only a 00000:ok reply that parses fully sends message 90; other codes are only logged, and
 * parse or path errors are caught, so no message is sent.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torrotec.model.ArticleItem;
import com.torrotec.model.ContentItem;
import com.torrotec.model.FeedItem;
import com.torrotec.model.TypedItem;
import com.torrotec.util.AppPaths;
import com.torrotec.util.NetUtils;
import com.torrotec.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class VoiceInfoTask extends AsyncTask
{
  private Handler handler = null;
  private String requestUrl = null;
  private TypedItem work = null;

  public VoiceInfoTask(Handler tempHandler, TypedItem work)
  {
	this.handler = tempHandler;
    this.work = work;

    String imageName = "";
    int type = 0;
    // Item types 2, 3 and 4 map to mType 2, 1 and 3; any other type sends an empty title with
    // mType 0.
    switch (work.getType()){
    	case 2:
            type = 2;
            FeedItem feedItem = (FeedItem) work;
            String feedUrl= feedItem.getImageUrl();
            // The title is the last path segment without its extension, e.g. .../img/pic.jpg gives
            // pic; a segment with no dot makes substring throw here in the constructor.
            String feedLastName = feedUrl.substring(feedUrl.lastIndexOf("/")+1);
            imageName = feedLastName.substring(0, feedLastName.lastIndexOf("."));
            break;
    	case 3:
            type = 1;
            ArticleItem articleItem = (ArticleItem) work;
            String articleUrl = articleItem.getCover();
            // For articles the whole cover string up to its last dot is used, with no path segment
            // stripped.
            imageName = articleUrl.substring(0, articleUrl.lastIndexOf("."));
            break;
    	case 4:
            type = 3;
            ContentItem contentItem = (ContentItem) work;
            String contentUrl = contentItem.getFooter();
            String contentLastName = contentUrl.substring(contentUrl.lastIndexOf("/")+1);
            imageName = contentLastName.substring(0, contentLastName.lastIndexOf("."));
            break;
        default:
        	break;
    }
    String params = "?title=" + imageName + "&mType=" + type;
    this.requestUrl = NetUtils.buildUrl("http://service.app.example/works/getVoiceInfo", params);
  }

protected String fetch(Void[] params) {
	return HttpRequest.get(this.requestUrl).body();
}

/**
 * Joins the voice directory and file name, then compares canonical paths so the result is returned
 * only when it lands inside that directory; a title such as ../x, or an IOException, ends in
 * JSONException, which handleResponse catches.
 */
private static String voicePath(String fileName) throws JSONException {
    String dir = String.valueOf(AppPaths.voiceDir);
    String path = dir + fileName;
    try {
      String base = new File(dir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      if (target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
        return path;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    throw new JSONException("invalid voice file name: " + fileName);
}

protected void handleResponse(String result) {
    super.onPostExecute(result);
    if (!isCancelled() && handler != null)
    {
      JSONObject json = NetUtils.parseJson(result);
      try {
        String errorCode = json == null ? "00000:failed" : json.getString("errorcode");

        if ("00000:ok".equals(errorCode)) {
          JSONObject resultJson = json.getJSONObject("result");
          String imgUrl = NetUtils.normalize(resultJson.optString("imgUrl", ""));
          String audioUrl = NetUtils.normalize(resultJson.optString("audioUrl", ""));
          String title = NetUtils.normalize(resultJson.optString("title", ""));
          // Type 2 only stores the audio URL; types 3 and 4 also store the image URL and a local
          // voice path named from the title plus the image's extension, e.g. title song and image
          // p.png give song.png.
          switch (work.getType()){
            case 2:
              FeedItem feedItem = (FeedItem) work;
              feedItem.setTag(audioUrl);
              break;
            case 3:
              ArticleItem articleItem = (ArticleItem) work;
              articleItem.setTime(imgUrl);
              // An image URL with no dot makes substring(-1) throw
              // StringIndexOutOfBoundsException, which is caught below, so nothing is sent.
              String articleExtension = imgUrl.substring(imgUrl.lastIndexOf("."));
              articleItem.setSource(voicePath(title + articleExtension));
              articleItem.setAuthor(audioUrl);
              break;
            case 4:
              ContentItem contentItem = (ContentItem) work;
              contentItem.setDescription(imgUrl);
              String contentExtension = imgUrl.substring(imgUrl.lastIndexOf("."));
              contentItem.setUrl(voicePath(title + contentExtension));
              contentItem.setLabel(audioUrl);
              break;
          default:
        	  break;
          }
          Message msg = handler.obtainMessage();
          // The message carries the same item object the caller passed in, now updated in place.
          msg.what = 90;
          msg.obj = work;
          handler.sendMessage(msg);

        } else if ("10007".equals(errorCode)) {
          // Codes 10007 and 00000:failed are only logged, so the handler hears nothing for them.
          Log.v("tang", "没有找到对应的数据");
        } else if ("00000:failed".equals(errorCode)) {
          Log.v("tang", "获取数据失败");
        }
      } catch (JSONException | StringIndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }
}

@Override
protected Object doInBackground(Object... params) {
	return fetch(new Void[0]);
}

@Override
protected void onPostExecute(Object result) {
	handleResponse((String) result);
}
}
