/*
 * Fetches one video's details by vid and user id with a GET and posts a Handler message: 55 with
 * the parsed VideoInfo on an 00000:ok reply, otherwise 56 with a null obj, with arg1 always 1.
 * fetchVideoInfo must be called before execute, since requestUrl starts empty and
 * fetchInBackground reads it.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torrotec.http.HttpRequest;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoTask extends AsyncTask<Void, String, String> {

    private Handler handler = null;
    private String requestUrl = "";

    public VideoInfoTask( Handler handler ) {
        this.handler = handler;
    }

    public String fetchVideoInfo( int vid, int uid ) {
        String param = "?vid=" + vid + "&uidx=" + uid;
        requestUrl = NetUtils.buildUrl( "http://api.example/works/getVideoInfoByVid", param );
        return requestUrl;
    }

    /**
     * 后台获取网络请求实现
     */
    protected String fetchInBackground( Void... nothing ) {
        return HttpRequest.get( requestUrl ).body();
    }

    protected void handleVideoInfoResponse( String response ) {
        // A cancelled task or missing handler sends nothing, so no message reaches a receiver
        // after cancel.
        if ( !isCancelled() && handler != null ) {
            JSONObject json = NetUtils.parseJson( response );
            int errorcode;
            VideoInfo video = null;
            try {
                // Null JSON becomes a failure status; any status but 00000:ok, including 10007,
                // counts as failure here.
                String str = (json == null) ? "00000:failed" : json.getString( "errorcode" );
                if ( "00000:ok".equals( str ) ) {
                    errorcode = 0;
                    JSONObject result = json.getJSONObject( "result" );
                    video = new VideoInfo( result );
                } else {
                    errorcode = 1;
                }
            } catch ( JSONException e ) {
                errorcode = 1;
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage();
            switch ( errorcode ) {
            case 0:
                msg.what = 55;
                break;
            case 1:
                msg.what = 56;
                break;
            default:
                break;
            }
            msg.arg1 = 1;
            msg.obj = video;
            handler.sendMessage( msg );
        }
    }

    @Override
    protected String doInBackground( Void... values ) {
        return fetchInBackground( values );
    }

    @Override
    protected void onPostExecute( String result ) {
        handleVideoInfoResponse( result );
    }
}
