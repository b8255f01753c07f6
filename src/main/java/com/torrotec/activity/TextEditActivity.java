/*
 * Text editor screen: it preloads the "themeText" extra, and the title bar's back and apply
 * buttons go to their own click listeners.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.R;

public class TextEditActivity extends Activity {
	private TextView titleLeftView = null;
	private Button rightButton = null;
	private TextView titleView = null;
	EditText textEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView and filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.video_text_edit_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		titleView = (TextView) findViewById(R.id.titleBarTitleTextView);
		titleView.setText("文字编辑");
		textEdit = (EditText) findViewById(R.id.editText);
		Intent intent = getIntent();
		// A missing extra gives null, which TextView shows as empty text.
		textEdit.setText(intent.getStringExtra("themeText"));
		titleLeftView = (TextView) findViewById(R.id.titleBarLeftTextButton);
		titleLeftView.setText("返回");
		titleLeftView.setOnClickListener(new TextEditCancelClickListener(this));
		rightButton=(Button) findViewById(R.id.titleBarRightButton);
		rightButton.setText("应用");
		rightButton.setOnClickListener(new TextEditSaveClickListener(this));
	}
	 
	/**
	 * Back returns RESULT_OK with an Intent that has no extras, so callers must
	 * check the extras and not only the code. Other keys go straight to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			// An empty Intent is returned, so the caller gets OK without any edited text.
			this.setResult(RESULT_OK, new Intent());
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	};
 
}
