/*
 * Backs a list of VideoComment rows. Each comment_heart_list row is inflated once and then reused
 * through a CommentViewHolder stored as the view tag. The caller supplies the data with
 * setComments and an optional Handler with setListener. The constructor's mode decides which text
 * a row shows and which click listeners it gets. deleteHandler is a CommentHandler bound to this
 * adapter; it edits comments and messages listener directly, which is why both fields are
 * package-private.
 */
package com.torrotec.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.VideoComment;
import com.torrotec.util.CommonUtil;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	/**
	 * Shared with CommentHandler, which removes entries from this list in place; null makes the
	 * adapter report zero rows.
	 */
	ArrayList comments = null; // <VideoComment>
	Context context = null;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	/**
	 * Set once in the constructor. Modes 1, 2 and 3 choose the content text and listeners below;
	 * any other value binds only the nickname, time and thumbnail.
	 */
	private int mode = -1;

	Handler listener = null;
	/**
	 * Created with this adapter, so messages sent to it can update this adapter's list and notify
	 * listener.
	 */
	Handler deleteHandler = new CommentHandler(this);

	public CommentListAdapter(Context context, int mode) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = CommonUtil.createDisplayOptions(
				R.drawable.default_headphoto_big,
				R.drawable.default_headphoto_big);

		this.mode = mode;
	}

	/**
	 * Fills a holder from one comment. The content line depends on mode, and the thumbnail is
	 * loaded asynchronously by the shared ImageLoader with the default head photo as placeholder.
	 */
	private void bindCommentView(CommentViewHolder holder,
			final VideoComment item) {
		holder.nicknameView.setText(item.getNickName());

		String commentS = item.getComment();
		String contentS = item.getContent();

		// In any mode other than 1, 2 or 3, contentView is left untouched, so a reused row keeps
		// the text it was last given.
		switch (mode) {
		case 1:
			// Only mode 1 prefixes the comment with a label and makes the container visible; in
			// mode 1 that container is the delete target.
			holder.contentView.setText(CommonUtil.formatContent(("评论："
					+ commentS)));
			holder.container.setVisibility(View.VISIBLE);
			break;

		case 2:
			holder.contentView.setText(CommonUtil.formatContent(commentS));
			break;

		case 3:
			holder.contentView.setText(CommonUtil.formatContent(contentS));
			break;
		}

		holder.timeView.setText(item.getDate());
		this.imageLoader.displayImage(item.getVideoPicUrl(),
				holder.thumbnailView, this.displayOptions);
	}

	public void setListener(Handler handler) {
		listener = handler;
	}

	public void setComments(ArrayList commentItems) {
		comments = commentItems;
	}

	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	public Object getItem(int position) {
		return comments != null ? (VideoComment) comments
				.get(position) : null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// getView is only called for positions below getCount, so item is non-null whenever
		// comments is set.
		VideoComment item = (VideoComment) getItem(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_heart_list, null);
			holder = new CommentViewHolder(this);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.commenterNickname);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.commentContentTextView);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.commentVideoTime);
			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.commentVideoThumbnails);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.deleteCommentLayout);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		bindCommentView(holder, item);

		// A new listener is created on every bind so the click uses this row's current item rather
		// than the one the reused view showed before.
		holder.thumbnailView.setOnClickListener(new VideoClickListener(this,item));

		// Mode 1 wires the delete container and mode 2 wires the nickname; mode 3 adds neither.
		if (1 == mode) {
			holder.container.setOnClickListener(new DeleteCommentListener(this,item));
		} else if (2 == mode) {
			holder.nicknameView.setOnClickListener(new CommenterHomepageListener(this,item));
		}

		return convertView;
	}

}
