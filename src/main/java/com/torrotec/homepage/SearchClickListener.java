/*
 * Opens VideoSearchActivity when the topic screen's search image is clicked, using the fragment's
 * context field set in onCreateView.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;

import com.torrotec.activity.VideoSearchActivity;

class SearchClickListener implements View.OnClickListener
{
	final TopicFragment fragment;

	SearchClickListener(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(fragment.context, VideoSearchActivity.class);
		fragment.startActivity(intent);
	}
}
