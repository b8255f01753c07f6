/*
 * Collects what is published with a recorded video: a description that can hold inline expression
 * images, tags picked on another screen, a location and one share target. onCreate reads the video
 * path and title from the launching intent and builds all views and listeners. It also builds the
 * options dialog once, and that dialog leads to navigateTo. Location fixes reach this screen only
 * after startLocation has put submitHandler on the application. Tags come back through
 * onActivityResult under request code 1.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.ShareItemAdapter;
import com.torrotec.dialog.FacePopupWindow;
import com.torrotec.model.LocationApplication;

/**
 * Publishing a video: description with emoji, tags, location and a share target, then the
 * upload (SubmitClickListener, VideoUploadTask, SubmitHandler).
 */
public class VideoSubmitActivity extends Activity {

	/**
	 * Holds plain text mixed with image spans inserted by addExpression, and deleteExpression
	 * edits the same buffer.
	 */
	EditText descriptionEdit = null;
	TextView errorText = null;
	Dialog progressDialog = null;
	TextView progressTitle = null;
	TextView progressText = null;
	ProgressBar progressBar = null;
	String videoPath = null;
	String videoTitle = null;
	Handler submitHandler = null;
	EditText tagsEdit = null;
	TextView locationText = null;
	/**
	 * Starts at -1, which is outside the six grid positions of shareAdapter.
	 */
	int selectedPosition = -1;
	ShareItemAdapter shareAdapter = null;
	Dialog optionsDialog = null;
	View clearTagsLayout = null;
	View locationIcon = null;
	AnimationDrawable locationAnimation = null;
	View emojiButton = null;
	PopupWindow emojiPopup = null;
	InputMethodManager inputManager = null;
	/**
	 * Turns the numeric src of each img tag built in addExpression back into a drawable.
	 */
	private DrawableImageGetter imageGetter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_submit_layout);
		// Either extra may be absent, but only the title is replaced by an empty string, so
		// videoPath can stay null.
		videoPath = getIntent().getStringExtra("videoPath");
		videoTitle = getIntent().getStringExtra("videoTitle");
		if (videoTitle == null) {
			videoTitle = "";
		}
		// Must exist before startLocation runs, since that method hands this handler to the
		// application.
		submitHandler = new SubmitHandler(this);
		imageGetter = new DrawableImageGetter(this);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		descriptionEdit = (EditText) findViewById(R.id.descriptionEdit);
		errorText = (TextView) findViewById(R.id.submitErrorText);
		findViewById(R.id.submitButton).setOnClickListener(new SubmitClickListener(this));

		emojiButton = findViewById(R.id.emojiButton);
		emojiButton.setBackgroundResource(R.drawable.icon_smlie);
		emojiButton.setOnClickListener(new ShowEmojiClickListener(this));
		emojiPopup = new FacePopupWindow(this);
		emojiPopup.setOnDismissListener(new EmojiPopupDismissListener(this));

		tagsEdit = (EditText) findViewById(R.id.tagsEdit);
		tagsEdit.setOnClickListener(new OpenTagsClickListener(this));
		clearTagsLayout = findViewById(R.id.clearTagsLayout);
		clearTagsLayout.setOnClickListener(new ClearTagsClickListener(this));

		locationText = (TextView) findViewById(R.id.locationText);
		locationIcon = findViewById(R.id.locationIcon);
		// The two frames of 300 ms each make a 600 ms blink cycle, and nothing here starts it.
		locationAnimation = new AnimationDrawable();
		locationAnimation.addFrame(getResources().getDrawable(R.drawable.icon_location_c), 300);
		locationAnimation.addFrame(getResources().getDrawable(R.drawable.icon_location), 300);
		((ImageView) locationIcon).setImageDrawable(locationAnimation);
		findViewById(R.id.locationLayout).setOnClickListener(new LocationClickListener(this));

		// The three arrays are read in parallel by grid position: label, normal icon and chosen
		// icon. All three must keep the same length and order, or a cell would show another
		// target's icon.
		shareAdapter = new ShareItemAdapter(this,
				new int[] { R.string.share_weixin, R.string.share_quan, R.string.share_weibo,
						R.string.share_qq, R.string.share_qqzone, R.string.share_sina },
				new int[] { R.drawable.record_share_weixin, R.drawable.record_share_quan, R.drawable.record_share_weibo,
						R.drawable.record_share_qq, R.drawable.record_share_qqzone, R.drawable.record_share_sina },
				new int[] { R.drawable.record_share_weixin_c, R.drawable.record_share_quan_c, R.drawable.record_share_weibo_c,
						R.drawable.record_share_qq_c, R.drawable.record_share_qqzone_c, R.drawable.record_share_sina_c });
		GridView shareGrid = (GridView) findViewById(R.id.shareGrid);
		shareGrid.setAdapter(shareAdapter);
		shareGrid.setOnItemClickListener(new ShareTargetSelectListener(this));

		// Built once and reused, so showing it again keeps the same listeners.
		optionsDialog = new Dialog(this);
		optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionsDialog.setContentView(R.layout.video_submit_options);
		optionsDialog.findViewById(R.id.optionsEditButton).setOnClickListener(new EditViewClickListener(this));
		optionsDialog.findViewById(R.id.optionsHomeButton).setOnClickListener(new HomeViewClickListener(this));
		optionsDialog.findViewById(R.id.optionsCancelButton).setOnClickListener(new OptionsCancelClickListener(this));
		findViewById(R.id.submitOptionsButton).setOnClickListener(new ShowSubmitDialogClickListener(this));
	}

	/** Location fixes (message 131) come to this screen's handler while it asks for one. */
	void startLocation() {
		// The handler is set before the client starts so the first fix is delivered here rather
		// than to an earlier screen.
		LocationApplication app = (LocationApplication) getApplication();
		app.setHandler(submitHandler);
		app.locationClient.start();
	}

	/**
	 * "EDIT_VIEW" goes back to the editor; "PERSON_VIEW" and "HOME_VIEW" close the editor too and
	 * return to the tabs (the editor hands the view on to the record tab).
	 */
	void navigateTo(String view) {
		// For EDIT_VIEW no result is set, so the caller gets the default RESULT_CANCELED and stays
		// in the editor.
		if (!"EDIT_VIEW".equals(view)) {
			Intent data = new Intent();
			data.putExtra("view", view);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/**
	 * ids[index] is a drawable id written as a decimal string into an img tag, and imageGetter
	 * resolves it back into an image span. A cursor of -1, or one at the end of the text, appends
	 * the image. For example, with text of length 5, a cursor at 5 appends, while a cursor at 2
	 * inserts at offset 2.
	 */
	public void addExpression(int index, int[] ids) {
		long resId = ids[index];
		int cursor = descriptionEdit.getSelectionStart();
		Editable editable = descriptionEdit.getEditableText();
		if (cursor < 0 || cursor >= editable.length()) {
			descriptionEdit.append(Html.fromHtml("<img src='" + resId + "'/>", imageGetter, null));
		} else {
			editable.insert(cursor, Html.fromHtml("<img src='" + resId + "'/>", imageGetter, null));
		}
	}

	/**
	 * Html.fromHtml renders an img as a one-character object replacement, so removing the one
	 * character before the cursor removes a whole expression or a single letter. At cursor 0
	 * nothing is deleted.
	 */
	public void deleteExpression() {
		int cursor = descriptionEdit.getSelectionStart();
		Editable editable = descriptionEdit.getEditableText();
		if (cursor > 0 && cursor <= editable.length()) {
			editable.delete(cursor - 1, cursor);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An empty or missing label leaves the current tags and the hidden clear control
		// unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String label = data.getStringExtra("LabelMsg");
			if (label != null && label.length() > 0) {
				tagsEdit.setText(label);
				clearTagsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
