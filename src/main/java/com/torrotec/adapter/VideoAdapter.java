package com.torrotec.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torrotec.model.VideoInfo;

import java.util.ArrayList;

/**
 * Video rows of one user's lists: kind 0 my videos (with delete), 1 another user's videos, 2 the
 * videos another user praised (names and avatars open their authors' homepages).
 */
public class VideoAdapter extends VideoListAdapter {
	private final int kind;
	ArrayList videos = null;
	Handler refreshHandler = null;
	Handler deleteHandler = new VideoListHandler(this);

	public VideoAdapter(Context context, int kind) {
		super(context);
		this.kind = kind;
	}

	public void setVideos(ArrayList videos) {
		this.videos = videos;
		setItems(videos);
	}

	/**
	 * The handler is told what 0 after a video is deleted.
	 */
	public void setListener(Handler handler) {
		this.refreshHandler = handler;
	}

	@Override
	protected void bindListeners(MessageViewHolder holder, VideoInfo item, int position) {
		// The base listeners are bound first, and kinds 0 and 2 then add theirs on top.
		super.bindListeners(holder, item, position);
		// Visibility is set both ways on every bind, so a reused row never keeps the state it had
		// before.
		if (kind == 0) {
			holder.deleteVideoLayout.setVisibility(View.VISIBLE);
			holder.deleteVideoLayout.setOnClickListener(new DeleteVideoClickListener(this, item));
		} else {
			holder.deleteVideoLayout.setVisibility(View.GONE);
		}
		// In kind 2 each video has its own author, so the avatar and name open that video's author
		// rather than one fixed user.
		if (kind == 2) {
			holder.headPhoto.setOnClickListener(new ProfileOpenListener(this, item));
			holder.nickname.setOnClickListener(new ProfileOpenAltListener(this, item));
		}
	}
}
