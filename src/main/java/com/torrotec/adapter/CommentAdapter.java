/*
 * Binds one VideoComment per row: nickname, comment text passed through CommonUtil.formatContent,
 * date, and a head photo loaded asynchronously by the shared ImageLoader. The list is handed in
 * through setComments and read directly by getCount, getItem and getView.
 */
package com.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.VideoComment;
import com.torrotec.util.CommonUtil;

import java.util.ArrayList;

/**
 * Comment rows of one video on the details screen: the commenter's head photo, nickname, comment
 * text (with its expressions) and date.
 */
public class CommentAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so later changes to the caller's list show up on the next refresh.
	 */
	private ArrayList comments = null; // <VideoComment>
	private Context context = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	public CommentAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// The same default head photo is used while the image loads and when loading fails.
		this.displayOptions = CommonUtil.createDisplayOptions(
				R.drawable.default_headphoto_big,
				R.drawable.default_headphoto_big);
	}

	/**
	 * Does not refresh the list by itself, so the owner has to notify the adapter after calling
	 * it.
	 */
	public void setComments(ArrayList commentItems) {
		comments = commentItems;
	}

	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	public Object getItem(int position) {
		return comments != null ? (VideoComment) comments.get(position) : null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the row's layout parameters from the XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.video_comment_item, null);
		}
		VideoComment item = (VideoComment) getItem(position);
		((TextView) convertView.findViewById(R.id.commentNickname)).setText(item.getNickName());
		((TextView) convertView.findViewById(R.id.commentText)).setText(CommonUtil.formatContent(item.getComment()));
		((TextView) convertView.findViewById(R.id.commentDate)).setText(item.getDate());
		// Rows are recycled, and passing the view to displayImage each time lets the loader
		// replace a photo left from an earlier row.
		this.imageLoader.displayImage(item.getHeadPhoto(),
				(ImageView) convertView.findViewById(R.id.commentHeadPhoto), this.displayOptions);
		return convertView;
	}
}
