/*
 * Share sheet for one video. The constructor stores the video id, title, description and thumbnail
 * path and builds the share text. onCreate inflates the layout, sizes the window and wires all
 * seven buttons to one ShareClickListener. That listener calls back into loadThumbnail and
 * getThumbnailPath, which look the thumbnail up in the image loader's disk cache.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.util.CommonUtil;

import java.io.File;

/**
 * 分享
 */
public class ShareDialog extends Dialog
{
    Context context = null;
    private Button cancelButton = null;
    String thumbPath = null;
    String shareText = null;
    String shareDescription = null;
    String videoTitle = null;
    private ImageLoader imageLoader = null;
    int videoId = -1;
    /**
     * Created together with this dialog, so one listener instance, and its pendingShareCode,
     * serves every button for the dialog's lifetime.
     */
    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    // 分享
    private ImageView weixinIcon = null;
    private ImageView quanIcon = null;
    private ImageView weiboIcon = null;
    private ImageView qqIcon = null;
    private ImageView qqZoneIcon = null;
    private ImageView sinaIcon;

    public ShareDialog(Context context, int theme, int videoId, String thumbPath, String videoTitle, String shareDescription)
    {
        super(context, theme);
        this.context = context;
        this.thumbPath = thumbPath;
        // The title is placed between fixed phrases. A null title is inserted as the text "null".
        this.shareText = "这个视频超好看! 分享了" + videoTitle + "的乐享视频,快来看看!";
        this.shareDescription = shareDescription;
        this.videoTitle = videoTitle;
        this.videoId = videoId;
    }

    /**
     * 加载图片并转为bitmap
     */
    final Bitmap loadThumbnail(String url)
    {
        Bitmap thumbnail = null;
        // imageLoader is only set in onCreate, so this must be called after the dialog was
        // created.
        // The disk cache gives null for an image it does not hold.
        File file = imageLoader.getDiskCache().get(url);
        if(file != null && file.exists())
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of the width and height. For example, a cached
            // 640x480 image becomes 80x60.
            options.inSampleSize = 8;
            thumbnail = BitmapFactory.decodeFile(file.toString(), options);
        }

        if(thumbnail == null)
        {
            // Falls back to a bundled drawable when the image is not cached or its file fails to
            // decode.
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_test_mini);
        }
        return thumbnail;
    }

    private void bindViews()
    {
        weixinIcon = (ImageView) findViewById(R.id.weixinIcon);
        quanIcon = (ImageView) findViewById(R.id.quanIcon);
        weiboIcon = (ImageView) findViewById(R.id.weiboIcon);
        qqIcon = (ImageView) findViewById(R.id.qqIcon);
        qqZoneIcon = (ImageView) findViewById(R.id.qqZoneIcon);
        sinaIcon=  (ImageView) findViewById(R.id.sinaIcon);
        cancelButton = (Button) findViewById(R.id.cancelButton);
    }

    /**
     * 取得缩略图路径
     * 
     * @param url
     */
    final String getThumbnailPath(String url)
    {
        // Same disk-cache lookup as loadThumbnail, but returns the file path, or an empty string
        // when nothing is cached.
        File file = imageLoader.getDiskCache().get(url);
        if(file != null && file.exists())
        {
            return file.toString();
        }
        return "";
    }
    
    /**
     * dismiss also runs after super, so back closes the dialog even if it was made non-cancelable.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.video_share_dialog);
        bindViews();
        int screenWidth = CommonUtil.getScreenWidth(context);
        // The height is 95% of the screen width. For example, a screen 1080 px wide gives a
        // 1080x1026 window.
        getWindow().setLayout(screenWidth, (int) (screenWidth * 0.95));

        weixinIcon.setOnClickListener(shareClickListener);
        quanIcon.setOnClickListener(shareClickListener);
        weiboIcon.setOnClickListener(shareClickListener);
        qqIcon.setOnClickListener(shareClickListener);
        qqZoneIcon.setOnClickListener(shareClickListener);
        sinaIcon.setOnClickListener(shareClickListener);
        cancelButton.setOnClickListener(shareClickListener);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
