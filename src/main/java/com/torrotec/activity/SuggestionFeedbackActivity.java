/*
 * Builds the feedback form: an optional email field, a suggestion field, tip and error text views,
 * and a send button. Listener and watcher objects built with this activity are attached to the
 * button and both inputs. The package-visible inputs, tip views, feedbackTask, handler,
 * lastSendTime and isValidEmail are what those classes can reach.
 */
package com.torrotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.FeedbackTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionFeedbackActivity extends Activity {

	private TextView leftText;
	private TextView titleText;
	private Button rightButton;
	
	private TextView emailTipsText;
	
	EditText emailInput;
	EditText suggestionInput;
	
	TextView suggestionTipsText;
	TextView emailErrorTipsText;
	private Button sendBtn;
	
	FeedbackTask feedbackTask = null;
	public boolean isValidEmail(String email){
		String regex = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9_.-]+[\\.][A-Za-z]{2,}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new FeedbackResultHandler(this);
	long lastSendTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏
		setContentView(R.layout.suggestion_feedback_layout);
		// setFeatureInt comes after setContentView, matching the feature request made before it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		
		titleText = (TextView)findViewById(R.id.titleBarTitleTextView);
		titleText.setText("\u610f\u89c1\u53cd\u9988");
		
		leftText = (TextView)findViewById(R.id.titleBarLeftTextButton);
		leftText.setText("\u8fd4\u56de");
		leftText.setOnClickListener(new FeedbackCloseListener(this));
		rightButton = (Button)findViewById(R.id.titleBarRightButton);
		rightButton.setVisibility(View.GONE);
		
		emailTipsText = (TextView)findViewById(R.id.emailTipsText);
		emailTipsText.setText("\u60a8\u7684\u90ae\u7bb1(\u53ef\u9009)");
				
		emailInput = (EditText)findViewById(R.id.userEmailInputEdit);
		suggestionInput = (EditText)findViewById(R.id.suggestionInputEdit);
		
		suggestionTipsText = (TextView)findViewById(R.id.suggestionInputTipsText);
		emailErrorTipsText = (TextView)findViewById(R.id.emailErrorTipsText);
		sendBtn=(Button)findViewById(R.id.sendSuggestionBtn);
		sendBtn.setText("\u53d1\u9001");
		sendBtn.setOnClickListener(new FeedbackSubmitListener(this));
		// Both watchers are attached last, after every view they could touch has been looked up.
		suggestionInput.addTextChangedListener(new SuggestionTextWatcher(this));
		emailInput.addTextChangedListener(new EmailTextWatcher(this));
	}
}
