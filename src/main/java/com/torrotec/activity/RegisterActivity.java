/*
 * Builds the account registration form: account, nickname, password, a sex choice, an agreement
 * checkbox and an error text view. Listener objects created with this activity are attached to
 * each control. The package-visible fields and the isAccountValid and isPasswordValid validators
 * let those listeners read the form state. The validators read the account and password fields,
 * which stay null until something assigns them, and write the reason for any failure into
 * errorText.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.RegisterTask;

/*
 * 账户注册
 */
public class RegisterActivity extends Activity{

	private TextView cancelText=null;
	private TextView titleText=null;
	private Button rightButton=null;
	EditText passwordInput = null;
	ImageButton clearPasswordBtn=null;
	Button registerBtn=null;
    private CheckBox agreementCheckBox = null;
	
	RegisterTask registerHelper;
	
	String password = null;
	String account = null;
	String nicknameText = null;
	int sexIndex = 0;
	
	EditText accountInput = null;
	EditText nicknameInput = null;
	private RadioGroup sexRadioGroup = null;
	TextView errorText = null;
	private TextView agreementText = null;
	
	/**
	 * Applies a 15 dip size to the whole hint, with the true flag making the size
	 * density-independent, so hints render at that size whatever the input's text size. Returns an
	 * immutable copy.
	 */
	private SpannedString buildSizedHint(String src){
		
		SpannableString msp = new SpannableString(src);  
	    msp.setSpan(new AbsoluteSizeSpan(15, true), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return new SpannedString(msp);
	}
	
	/**
	 * Requires account to be non-null, or length() throws. It accepts 6 to 15 characters: the
	 * first must be an ASCII letter, the rest letters or digits. "a12345" passes; "1abcde" fails
	 * at index 0 with the first message; "ab_cde" fails at '_' with the second message; "abc"
	 * fails on length.
	 */
	final boolean isAccountValid(){
		
		if(account.length() < 6 || account.length() > 15){
			
			errorText.setText(getString(R.string.accountsErrorTextTwo));
			return false;
		}
				
		for(int i=0; i<account.length(); i++){			
			char c = account.charAt(i);
			// Only index 0 gets the letter-only check. The general check below still runs for it,
			// but a letter always passes that check.
			if(i == 0 && (c < 'A' || (c > 'Z' && c < 'a') || c > 'z' )){
				
				errorText.setText(getString(R.string.accountsErrorTextOne));
				return false;				
			}
			if(( c < '0' || (c > '9' && c < 'A') || (c > 'Z' && c < 'a') || c > 'z')){
				
				errorText.setText(getString(R.string.accountsErrorTextTwo));
				return false;
			}			
		}
		return true;
	}
	
	/**
	 * Requires password to be non-null. It accepts 6 to 12 characters, each printable ASCII from
	 * 33 to 126, so a space (32) or any non-ASCII character fails with the same message as a wrong
	 * length.
	 */
	final boolean isPasswordValid(){
		
		 if(password.length() < 6 || password.length() > 12){
			
			 errorText.setText(getString(R.string.passwordErrorText));
			 return false;
		 }
			
		 for(int i=0; i<password.length(); i++){
		    char c = password.charAt(i);
			if(c < 33 || c > 126 ){
				
				errorText.setText(getString(R.string.passwordErrorText));
				return false;
							
			}				
		 }
		 return true; 
	}
	
	Dialog agreementDialog = null;
	/**
	 * Built at field initialization with this activity, so it is ready before onCreate runs.
	 */
	Handler handler = new RegisterHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.person_account_register_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		
		titleText = (TextView) findViewById(R.id.titleBarTitleTextView);
		titleText.setText("\u8d26\u6237\u6ce8\u518c");
		cancelText=(TextView)findViewById(R.id.titleBarLeftTextButton);
		cancelText.setText("\u53d6\u6d88");
		rightButton = (Button) findViewById(R.id.titleBarRightButton);
		rightButton.setVisibility(View.GONE);
		errorText = (TextView)findViewById(R.id.registerErrorTextView);
		
		accountInput = (EditText) findViewById(R.id.accountInputEditText);
		accountInput.setHint(buildSizedHint(getResources().getString(R.string.accountsHintText)));
		
		nicknameInput = (EditText) findViewById(R.id.nicknameInputEditText);
		nicknameInput.setHint(buildSizedHint(getResources().getString(R.string.nickNameHintText)));
		
		agreementText = (TextView) findViewById(R.id.acceptAgreementTextView);
		sexRadioGroup = (RadioGroup)findViewById(R.id.selSexRadioGroup);
		// The default button is checked before the listener is attached below, so this first
		// selection fires no callback and sexIndex keeps its initial 0.
		sexRadioGroup.check(R.id.radioButtonMan);
		
		sexRadioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
		cancelText.setOnClickListener(new RegisterCloseListener(this));
		
		agreementText.setOnClickListener(new ShowAgreementClickListener(this));
		passwordInput=(EditText)findViewById(R.id.passwordInputEditText);
		passwordInput.setHint(buildSizedHint(getResources().getString(R.string.passwordHintText)));
		passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this));
		
		clearPasswordBtn=(ImageButton)findViewById(R.id.clearPasswordBtn);
		clearPasswordBtn.setOnClickListener(new RegisterClearTextListener(this));
		registerBtn=(Button)findViewById(R.id.registerButton);
		registerBtn.setOnClickListener(new RegisterSubmitListener(this));
		agreementCheckBox = (CheckBox)findViewById(R.id.acceptAgreementCheckBox);
		agreementCheckBox.setOnCheckedChangeListener(new RegisterAgreementListener(this));
		
	}
}
