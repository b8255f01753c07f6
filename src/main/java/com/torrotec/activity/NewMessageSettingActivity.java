/*
 * Shows five notification switches whose selected state is the on or off value. onCreate marks all
 * of them on and starts the first load by calling the retry listener directly, so opening the
 * screen and tapping retry take the same path. A loaded NotifySettings fills the switches through
 * applySettings; a failed load shows the retry view through initNoMsgLayout.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.torrotec.R;
import com.torrotec.model.NotifySettings;
import com.torrotec.task.MessageSettingTask;
import com.torrotec.util.CommonUtil;

/**
 * The message notification switches. They are loaded from the server on open (the same request
 * as the retry control), flipped by ToggleStateClickListener, and saved by
 * SaveMessageSettingListener from the save control or the back key.
 */
public class NewMessageSettingActivity extends Activity {

	long lastUpdateTime = 0;
	View noMsgLayout = null;
	/**
	 * Kept so onDestroy can cancel a request that is still running.
	 */
	MessageSettingTask settingsTask = null;
	Handler settingsHandler = new NewMessageSettingHandler(this);

	View sponsorSwitch = null;
	View commentSwitch = null;
	View fansSwitch = null;
	View heartSwitch = null;
	View allDaySwitch = null;

	private View settingsLayout = null;
	private SaveMessageSettingListener saveListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_message_setting_layout);
		settingsLayout = findViewById(R.id.msgSettingListLayout);
		noMsgLayout = findViewById(R.id.msgSettingNoMsgLayout);
		sponsorSwitch = findViewById(R.id.msgSettingSponsorSwitch);
		commentSwitch = findViewById(R.id.msgSettingCommentSwitch);
		fansSwitch = findViewById(R.id.msgSettingFansSwitch);
		heartSwitch = findViewById(R.id.msgSettingPraiseSwitch);
		allDaySwitch = findViewById(R.id.msgSettingAllDaySwitch);
		ToggleStateClickListener toggle = new ToggleStateClickListener(this);
		View[] switches = {sponsorSwitch, commentSwitch, fansSwitch, heartSwitch, allDaySwitch};
		for (View v : switches) {
			// The server's defaults (NotifySettings) until the stored settings arrive.
			v.setSelected(true);
			v.setOnClickListener(toggle);
		}
		saveListener = new SaveMessageSettingListener(this);
		findViewById(R.id.msgSettingSaveText).setOnClickListener(saveListener);
		MessageSettingLoadListener loadListener = new MessageSettingLoadListener(this);
		noMsgLayout.setOnClickListener(loadListener);
		// Called directly so the first load needs no tap.
		loadListener.onClick(noMsgLayout);
	}

	final void applySettings(NotifySettings settings) {
		// Hides the retry view, shows the list and selects each switch whose setting is on.
		noMsgLayout.setVisibility(View.GONE);
		settingsLayout.setVisibility(View.VISIBLE);
		sponsorSwitch.setSelected(settings.isSponsorOn());
		commentSwitch.setSelected(settings.isCommentOn());
		fansSwitch.setSelected(settings.isFansOn());
		heartSwitch.setSelected(settings.isPraiseOn());
		allDaySwitch.setSelected(settings.isAlldayOn());
	}

	/** The stored settings could not be loaded: the retry control (MessageSettingLoadListener). */
	final void initNoMsgLayout() {
		settingsLayout.setVisibility(View.GONE);
		noMsgLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back goes through the save listener with a null view instead of the default back
		// handling, so that listener must not depend on its argument.
		saveListener.onClick(null);
	}

	@Override
	protected void onDestroy() {
		// Any settings request still running is cancelled before the activity is destroyed.
		CommonUtil.cancelTask(settingsTask);
		super.onDestroy();
	}
}
