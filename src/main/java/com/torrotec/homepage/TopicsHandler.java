/*
 * Passes the topic list sent with message code 29 to TopicFragment.showTopics; other message codes
 * are ignored.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TopicsHandler extends Handler
{
	final TopicFragment fragment;

	TopicsHandler(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		case 29:
			fragment.showTopics((ArrayList) message.obj);
		}
	}
}
