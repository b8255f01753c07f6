/*
 * Runs a full-screen, multi-step dialog that binds a phone number to the account or replaces one
 * already bound. The current BindPhoneStep decides what the main button does: PageActionListener
 * dispatches on it, while applyStep, the submit methods and BindPhoneHandler move it forward. Code
 * and binding requests run as ProfitRequestTask instances that report back through the handler,
 * which updates the views kept in package-private fields here. A Timer running CountdownTask
 * throttles the get-code button. setBindType and setPhoneNumber must be called before the first
 * show, because onCreate lays out the bound-phone page from them.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.ProfitRequestTask;
import com.torrotec.util.CommonUtil;

import java.util.Timer;

public class BindPhoneDialog extends Dialog {
	
	//类型，0为绑定手机，1为修改手机
	static int bindType = -1;
    Context context = null;
    /**
     * Non-null while the resend countdown runs; SendCodeClickListener ignores clicks while it is
     * set, and setGetCodeButtonState(true) cancels and clears it.
     */
    Timer timer = null;
    private Button nextButton = null;
    Button getCodeButton = null;
    private TextView backButton = null;
    //提示文字
    TextView promptTextView = null;
    //错误提示文字
    TextView errorTextView = null;
    //显示已绑定的手机号码
    private TextView phoneNumberTextView = null;
    EditText phoneNumberEditor = null;
    EditText verificationCodeEditor = null;
    //包裹验证码输入框的布局
    LinearLayout verificationCodeLayout = null;
    /**
     * Holds the bound number shown on IS_BINDPHONE_PAGE, then the number typed by the user after
     * submitPhoneNumber or submitReplacePhone; the code request and the update-binding request
     * both send it.
     */
    String phoneNumber = null;
    /**
     * Created by showResultDialog; BackKeyListener and DismissAllClickListener dismiss it together
     * with this dialog.
     */
    Dialog msgDialog = null;
    /**
     * Built once by showWaitDialog and then reused; the handler dismisses it when a binding result
     * arrives.
     */
    Dialog waitDialog = null;
    /**
     * Set through setRequestInfo and passed unchanged with every verification and binding request.
     */
    private int requestCode = 0;
    private String extraInfo = "";
    //调用方的类型，0是从SettingActivity调用的，1是从ExchangeWithdrawalActivity调用的
    int callerType = -1;
    /**
     * Only the latest request task is kept; each new request cancels the previous one through
     * CommonUtil.cancelTask before replacing it.
     */
    ProfitRequestTask bindTask = null;
    //当前步骤
    BindPhoneStep step = BindPhoneStep.NO_BINDPHONE_PAGE;
    //消息处理程序
    Handler handler = new BindPhoneHandler(this);
	
    public BindPhoneDialog(Context context, int theme){
    	super(context, theme);
    	this.context = context;
    	   	
    }
     
    /**
     * Switches the page to code entry and records the step the main button acts on next. The
     * unbound page and the replace page both lead to SEND_VERIFICATIONCODE_PAGE, and the bound
     * page leads to SEND_ISBINDPHONE_VERIFICATIONCODE_PAGE. Any other value still changes the
     * views but leaves step as it was.
     */
    private void applyStep(BindPhoneStep newStep){
    	
    	//隐藏错误提示
		errorTextView.setVisibility(View.INVISIBLE);
		//显示验证码提示
		this.promptTextView.setText(
				context.getResources().getString(R.string.accountSecurityGetCodeText));
		//显示验证码输入框
		this.verificationCodeLayout.setVisibility(View.VISIBLE);
		
		//设置下一步
		if(newStep == BindPhoneStep.NO_BINDPHONE_PAGE
				|| newStep == BindPhoneStep.REPLACE_PHONE_PAGE){
			step = BindPhoneStep.SEND_VERIFICATIONCODE_PAGE;
		} else if(newStep == BindPhoneStep.IS_BINDPHONE_PAGE){
			step = BindPhoneStep.SEND_ISBINDPHONE_VERIFICATIONCODE_PAGE;
		}
    }
    
    /**
     * true re-enables the get-code button with the again label and stops the countdown. false only
     * recolours and disables it, leaving the label for the countdown messages to update.
     */
    void setGetCodeButtonState(boolean state){
    	
    	//取消定时器
		if(state){
			if(timer != null){
				timer.cancel();
				// Clearing the field lets SendCodeClickListener start a new countdown on the next
				// click.
				timer = null;
			}
			this.getCodeButton.setText(
					context.getResources().getString(R.string.accountSecurityGetVerificationCodeAgainText));
			getCodeButton.setTextColor(context.getResources().getColor(R.color.white));
			getCodeButton.setBackgroundResource(R.drawable.btn_get_verificationcode);
		} else {
			getCodeButton.setTextColor(context.getResources().getColor(R.color.account_security_text_color));
			getCodeButton.setBackgroundResource(R.drawable.btn_revalidation);
		}
		getCodeButton.setEnabled(state);
    }
    
    /**
     * Groups an 11-digit number 3-4-4 by inserting a space after the third and seventh characters,
     * so 12345678901 becomes 123 4567 8901. Shorter input gets spaces only at the positions it
     * reaches, and empty input returns an empty string.
     */
    String formatPhoneNumber(String original){
    	
    	//将手机号码按3-4-4分组，中间以空格分隔
    	String formated = "";
		for(int i = 0; i < original.length(); i++){
			formated += original.charAt(i);
			if(i == 2 || i == 6){
				formated += " ";
			}
		}
		
		return formated;
    }
    
    private void bindViews(){
        	
    	phoneNumberEditor = (EditText)this.findViewById(R.id.accountSecurityPhoneNumberEditor);
    	nextButton = (Button)this.findViewById(R.id.accountSecurityButton);
    	promptTextView = (TextView)findViewById(R.id.accountSecurityPromptTextView);
    	errorTextView = (TextView)findViewById(R.id.accountSecurityErrorTextView);
    	getCodeButton = (Button)findViewById(R.id.accountSecurityGetVerificationCodeButton);
    	verificationCodeEditor = (EditText)findViewById(R.id.accountSecurityVerificationCodeEditor);
    	verificationCodeLayout = (LinearLayout)findViewById(R.id.accountSecurityVerificationCodeRelatLayout);
    	phoneNumberTextView = (TextView)findViewById(R.id.accountSecurityPhoneNumberTextView);
    	backButton = (TextView)findViewById(R.id.accountSecurityBackButton);
    	
    	// Must run after the lookups above, since it writes to those views.
    	showCurrentPhone();
    }
    
    /**
     * Only on IS_BINDPHONE_PAGE: hides the number editor, shows the bound number and relabels the
     * main button as the replace action. Other steps keep the layout defaults.
     */
    private void showCurrentPhone(){
    	
    	if(step != BindPhoneStep.IS_BINDPHONE_PAGE){
    		return;
    	}
    	
    	this.phoneNumberEditor.setVisibility(View.INVISIBLE);
    	this.promptTextView.setText(
    			context.getResources().getString(R.string.accountSecurityIsBindPhoeNumberText));
    	this.phoneNumberTextView.setText(phoneNumber);
    	this.phoneNumberTextView.setVisibility(View.VISIBLE);
    	this.nextButton.setText(
    			context.getResources().getString(R.string.accountSecurityReplacePhoneNumberText));
    }
    
    /**
     * Type 1 shows the replace-success text; any other type keeps the layout's default message.
     */
    void showResultDialog(int type){

        msgDialog = new Dialog(context, R.style.roundedDialog);
        msgDialog.setContentView(R.layout.accountsecurity_msg_dialog);
        msgDialog.getWindow().setGravity(Gravity.CENTER);
        msgDialog.setCanceledOnTouchOutside(false);
        
        int sceenWidth = CommonUtil.getScreenWidth(context);
        // Sized from the screen width alone: on a 1080-pixel-wide screen the message dialog is 972
        // by 648 pixels.
        msgDialog.getWindow()
        		 .setLayout((int)(sceenWidth * 0.9), (int)(sceenWidth * 0.6));
        
        String text = null;
        //修改成功
        if(type == 1){
        	text = context.getResources().getString(R.string.accountSecurityReplacePhoneSuccessText);
        } 
        TextView msgTextView =(TextView)msgDialog.findViewById(R.id.accountMsgPromptInformationTextView);
        if(!TextUtils.isEmpty(text)){
        	msgTextView.setText(text);
        }
          
        Button msgSubmitBtn = (Button)msgDialog.findViewById(R.id.accountMsgSubmitButton);
        msgSubmitBtn.setOnClickListener(new DismissAllClickListener(this));
        // Back on the message dialog closes both dialogs, just like its submit button.
        msgDialog.setOnKeyListener(new BackKeyListener(this));
        msgDialog.show();
        
    }
    
    /**
     * Accepts exactly 11 ASCII digits. The generic error text is set first so that any visible
     * error shows it. Null or wrong length shows the error at once; a non-digit stops the scan at
     * the first bad character, so 12345a78901 fails at index 5; a valid number hides the error.
     */
    private boolean checkPhoneNumber(String phoneNumber){
    	
    	boolean flag = true;
    	
    	errorTextView.setText(context.getResources().getText(R.string.accountSecurityErrorText));
    	
    	if(TextUtils.isEmpty(phoneNumber)
    			|| phoneNumber.length() != 11){
    		errorTextView.setVisibility(View.VISIBLE);
    		return false;
    	}
    	
    	for(int i = 0; i < phoneNumber.length(); i++){
    		char c = phoneNumber.charAt(i);
    		if(!(c >= '0' && c <= '9')){
    			errorTextView.setVisibility(View.VISIBLE);
    			flag = false;
    			break;
    		}
    	}
    	
    	if(flag){
    		errorTextView.setVisibility(View.INVISIBLE);
    	}
    	
    	return flag;
    }
    
    /**
     * Step NO_BINDPHONE_PAGE: stores the typed number in phoneNumber even if it is invalid, and
     * only a valid number hides the editor and moves on to code entry.
     */
    final void submitPhoneNumber(){
    	
    	phoneNumber = phoneNumberEditor.getText().toString();
		if(!checkPhoneNumber(phoneNumber)){
			return;
		}
		
		phoneNumberEditor.setVisibility(View.INVISIBLE);		
		
		applyStep(BindPhoneStep.NO_BINDPHONE_PAGE);
    }
         
    /**
     * An empty code shows the code error and clears the editor; any non-empty code passes without
     * further format checks.
     */
    private boolean checkVerificationCode(String code){

    	if(TextUtils.isEmpty(code)){
    		
    		this.errorTextView.setVisibility(View.VISIBLE);
    		this.errorTextView.setText(context.getResources()
    				.getString(R.string.accountSecurityVerificationCodeEooroText));
    		
    		verificationCodeEditor.setText("");
    		return false;
    	} else {
    		this.errorTextView.setVisibility(View.INVISIBLE);
    		return true;
    	}
    }
    
    /**
     * Step IS_BINDPHONE_PAGE: hides the shown bound number, restores the next label and moves to
     * code entry for the bound phone.
     */
    final void proceedToNextStep(){
    	
    	phoneNumberTextView.setVisibility(View.INVISIBLE);
    	nextButton.setText(context.getResources().getString(R.string.nextText));
    	applyStep(BindPhoneStep.IS_BINDPHONE_PAGE);
    }
    
    /**
     * Sends the code for the bound phone as a verification request; unlike submitNewPhoneBind, it
     * shows no wait dialog.
     */
    final void submitVerificationCode(){
    	
    	String code = verificationCodeEditor.getText().toString();
		if(!checkVerificationCode(code)){
			return;
		} else {
			CommonUtil.cancelTask(bindTask);
	    	bindTask = new ProfitRequestTask(handler, ProfitRequestTask.TASK_CARRY_BIND_TYPE);
	    	bindTask.requestVerification(requestCode, code);
	    	bindTask.execute();
		}
    	
    }
    
    /**
     * Step REPLACE_PHONE_PAGE, which the handler sets after the old phone is verified: reads the
     * new number and, once it is valid, moves to code entry the same way as a first bind.
     */
    final void submitReplacePhone(){
    	
    	phoneNumber = phoneNumberEditor.getText().toString();
    	if(!checkPhoneNumber(phoneNumber)){
			return;
		}
		phoneNumberEditor.setVisibility(View.INVISIBLE);
		applyStep(BindPhoneStep.REPLACE_PHONE_PAGE);
    }
    
    /**
     * Sends the code together with phoneNumber as an update-binding request and shows the wait
     * dialog, which the handler dismisses when the result arrives.
     */
    final void submitNewPhoneBind(){
    	
    	String code = verificationCodeEditor.getText().toString();
		if(!checkVerificationCode(code)){
			return;
		} else {
			showWaitDialog();
			CommonUtil.cancelTask(bindTask);
			bindTask = new ProfitRequestTask(handler, ProfitRequestTask.TASK_BIND_TYPE);
			bindTask.requestUpdateBinding(requestCode, code, phoneNumber);
			bindTask.execute();
		}
    	
    }
    
    /**
     * Requests a code for phoneNumber and sends extraInfo from setRequestInfo with it.
     */
    final void sendVerificationCode(){
    	
    	CommonUtil.cancelTask(bindTask);
		bindTask = new ProfitRequestTask(handler, ProfitRequestTask.TASK_VERIFY_BIND_TYPE);
		bindTask.requestBindingVerification(requestCode, phoneNumber, extraInfo);	
		bindTask.execute();
    }
    
    /**
     * Ticks every 1000 ms starting immediately, so the first tick shows 90. The Timer thread only
     * posts messages to handler and never touches views itself.
     */
    final void startCountdown(){
    	
		timer = new Timer();
		timer.schedule(new CountdownTask(this), 0, 1000);
    }
    
    private void showWaitDialog(){
        
        
        // Built and sized to the full screen with bottom gravity only on the first call; later
        // calls just show it again.
        if(waitDialog == null){
            waitDialog = new Dialog(context, R.style.Dialog_Xiu);
            waitDialog.setContentView(R.layout.wait_dialog);

            int screenWidth = CommonUtil.getScreenWidth(context);
            int screenHeight = CommonUtil.getScreenHeight(context);

            waitDialog.getWindow().setLayout(screenWidth, screenHeight);
            waitDialog.getWindow().setGravity(Gravity.BOTTOM);
            
            // Back while waiting cancels the running request and hides the wait dialog.
            waitDialog.setOnKeyListener(new WaitKeyListener(this));
            waitDialog.show();
        } else {
            waitDialog.show();
        }
    }

	/**
	 * Also writes the static bindType that the handler reads for the result dialog. 0 starts on
	 * the unbound page, 1 on the bound page, and other values keep the current step.
	 */
	public void setBindType(int bindType) {
		BindPhoneDialog.bindType = bindType;
		
		//如果是绑定手机
		if(bindType == 0){
			this.step = BindPhoneStep.NO_BINDPHONE_PAGE;
		} else if(bindType == 1){
			this.step = BindPhoneStep.IS_BINDPHONE_PAGE;
		}
	}

	public void setRequestInfo(int requestCode, String extraInfo) {
		this.requestCode = requestCode;
		this.extraInfo = extraInfo;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public void setCallerType(int cType) {
		this.callerType = cType;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_dialog);
        
        int sceenWidth = CommonUtil.getScreenWidth(context);
        int sceenHeight = CommonUtil.getScreenHeight(context);
        getWindow().setLayout(sceenWidth, sceenHeight);
        
        // bindViews also applies the bound-phone layout, so step must already be set when this
        // runs.
        bindViews();
        
        nextButton.setOnClickListener(new PageActionListener(this));
        getCodeButton.setOnClickListener(new SendCodeClickListener(this));
        backButton.setOnClickListener(new DismissClickListener(this));
        
    }

	@Override
	protected void onStop() {
		// Stops countdown ticks once the dialog is no longer visible.
		if(this.timer != null){
			timer.cancel();
		}
		super.onStop();
	}
}
