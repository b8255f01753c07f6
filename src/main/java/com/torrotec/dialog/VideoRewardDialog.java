/*
 * Reward dialog that shows one randomly chosen advertisement image from the shared advertisement
 * cache. onCreate sizes the window, wires the close view and the picture to their listeners, and
 * then picks an item. The picture listener reads and writes this dialog's fields directly. If the
 * cache is null or empty, currentItem stays null and picture taps do nothing.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.AdvertisementInfo;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.util.CommonUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * 奖励对话框
 * 
 */
public class VideoRewardDialog extends Dialog
{

    Context context = null;
    private LinearLayout closeButton = null;
    private ImageView pictureView = null;
    AdvertisementInfo currentItem = null;
    /**
     * Starts at 0, so the first picture tap is far more than 3 seconds after it and is reported.
     */
    long lastClickTime = 0;
    int rewardType = 0;
    String targetName = "";

    private ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    

    public VideoRewardDialog(Context context, int theme, int rewardType)
    {
        super(context, theme);
        this.context = context;
        this.rewardType = rewardType;
        imageLoader = ImageLoader.getInstance();
        imageOptions = CommonUtil.createDisplayOptions(0, 0);
    }

    @SuppressWarnings("unchecked")
	private void loadRandomItem()
    {
        ArrayList<AdvertisementInfo> advertisements = AdvertisementCache.getInstance().getAdvertisements();
        if(advertisements != null && !advertisements.isEmpty())
        {
            int count = advertisements.size();
            // The absolute random value modulo count selects an index. For example, with 4 items a
            // draw of 10 gives index 2.
            currentItem = advertisements.get(Math.abs(new Random().nextInt())%count);
            imageLoader.displayImage(currentItem.getImageUrl(), pictureView, imageOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.reward_dialog);
        int imageWidth = (int) (CommonUtil.getScreenWidth(context) * 0.95);

        // The height is the image width divided by 1.55, plus 40 dp. On a 1080 px screen, the
        // width is 1026 and the height is about 661 px plus 40 dp.
        int imageHeight = (int) (imageWidth / 1.55 + CommonUtil.dpToPx(40.0F));
        getWindow().setLayout(imageWidth, imageHeight);
        closeButton = (LinearLayout) findViewById(R.id.rewardImageButtonClose);
        closeButton.setOnClickListener(new RewardCloseListener(this));
        pictureView = (ImageView)findViewById(R.id.rewardPictureImageView);
        pictureView.setOnClickListener(new RewardPictureClickListener(this));
        // Runs after pictureView is found, because the chosen image is loaded into it.
        loadRandomItem();
    }

}
