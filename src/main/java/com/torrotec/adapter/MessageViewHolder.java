/*
 * Caches the views of one video row so they are looked up once per inflated row instead of on
 * every bind. All fields are public and are filled from outside, and the holder itself does no
 * work.
 */
package com.torrotec.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torrotec.view.RoundImageView;
import com.torrotec.view.RoundProgressBar;
import com.torrotec.view.VideoWindowView;

/**
 * Views of one video row (layout video_list), one field per view; filled by
 * VideoListAdapter.initHolderViews and read by PlayerManager while the row's video plays.
 */
public class MessageViewHolder {
	public RoundImageView headPhoto;
	public TextView nickname;
	public TextView submitTime;
	public TextView playCounts;
	public TextView phoneModel;
	public TextView onlineStatus;
	public TableRow onlineInfoRow;
	public TableRow secondRow;
	/**
	 * The play window and its container hold the video surface, while thumbImage and playImage
	 * cover it before playback.
	 */
	public RelativeLayout playViewContainer;
	public VideoWindowView playWindow;
	public ImageView thumbImage;
	public ImageView playImage;
	public ImageView sponsorImage;
	public RoundProgressBar loadProgressBar;
	public TextView descText;
	public LinearLayout commentFrame;
	public LinearLayout heartFrame;
	public LinearLayout shareFrame;
	public ImageButton heartButton;
	public TextView heartCounts;
	public TextView commentCounts;
	public Button focusButton;
	/**
	 * Its visibility and listener are set per row by subclasses such as VideoAdapter, which shows
	 * it only for the user's own videos.
	 */
	public LinearLayout deleteVideoLayout;

	public MessageViewHolder() {
	}
}
