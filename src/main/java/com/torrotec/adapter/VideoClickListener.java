/*
 * Click listener on a comment row's thumbnail. It opens SingleVideoPlayActivity with the comment's
 * video id under "vid", started for a result with request code 1005, so the reply arrives in the
 * host Activity's onActivityResult. The adapter context must be an Activity.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.SingleVideoPlayActivity;
import com.torrotec.model.VideoComment;

class VideoClickListener implements View.OnClickListener
{
	final CommentListAdapter adapter;
	private final VideoComment comment;

	VideoClickListener( CommentListAdapter commentlistadapter, VideoComment videocomment)
	{
		adapter = commentlistadapter;
		comment = videocomment;
		
	}

	public void onClick( View view )
	{
		Intent intent = new Intent();
		intent.setClass(adapter.context, SingleVideoPlayActivity.class);
		intent.putExtra("vid", comment.getVideoId());
		((Activity)adapter.context).startActivityForResult(intent, 1005);
	}
}
