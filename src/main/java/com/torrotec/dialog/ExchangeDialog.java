/*
 * Collects and checks an exchange request for one of three prize types (1, 2 or 3) and sends it
 * together with a verification code. The caller passes the account id, type, balance and phone
 * number through setExchangeParams before the dialog is first shown, because onCreate builds the
 * type-specific views from them. The helper listener classes, ExchangeHandler and
 * ExchangeCountdownTask all work directly on the package-private fields here. The code button
 * starts a request plus a once-a-second Timer, and the submit button validates the form and starts
 * the exchange task. Every result and every tick comes back as a Message to messageHandler, which
 * updates this dialog.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.ProfitRequestTask;
import com.torrotec.util.CommonUtil;

import java.util.Timer;

/**
 * <p>Title:ExchangeDialog.java</p>
 * <p>Description:兑换</p>
 */
public class ExchangeDialog extends Dialog {
    
    /** 维护一个自己Activity的引用   */
    Context context = null;
    /** 倒计时定时器   */
    Timer timer = null;
    
    /** 关闭   */
    private TextView backTextView = null;
    /** 提示   */
    TextView promptTextView = null;
    /** 兑换说明   */
    private TextView rateTextView = null;
    /** 兑换方式   */
    private TextView wayTextView = null;
    /** 奖品   */
    private TextView goodsTextView = null;
    /** 错误提示信息   */
    TextView errorTextView = null;
    
    /** 获取验证码   */
    Button verificationButton = null;
    /** 兑换按钮   */
    private Button submitButton = null;
    
    /** 数量   */
    private Spinner amountSpinner = null;
    /** 兑换账号   */
    private EditText numberEditText = null;
    /** 支付宝兑换金额   */
    private EditText alipayEditText = null;
    /** 验证码   */
    private EditText verificationEditText = null;
    /** 姓名   */
    private EditText nameEditText = null;
    
    /** 姓名布局   */
    private LinearLayout nameLayout = null;
    
    /** 接收验证码的手机号码   */
    String phoneNumber = null;
    /** 消息对话框   */
    Dialog msgDialog = null;
    /** 等待对话框   */
    Dialog waitDialog = null;
    /** 兑换请求网络任务   */
    ProfitRequestTask exchangeTask = null;
    
    /** 兑换类型   */
    int exchangeType = -1;
    /** 钱币余额   */
    private double balance = 0;
    
    /** 兑换数量   */
    int exchangeCount = 0;
    /** ID   */
    int accountId = 0;
    
    /** 访问网络的Handler对象   */
    Handler messageHandler = new ExchangeHandler(this);
    
    /**
     * The context is kept because ExchangeHandler casts it to ExchangeWithdrawalActivity after a
     * successful exchange, so it must be that activity.
     */
    public ExchangeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    /**
     * 隐藏电话号码
     * @param phone
     * @return
     */
    String maskPhone(String phone) {
        // Keeps indices 0 to 2 and everything from index 7 on, and replaces indices 3 to 6 with
        // '*'. For example, "12345678901" becomes "123****8901" and "12345" becomes "123**". phone
        // must not be null.
        String result = "";
        for (int i = 0; i < phone.length(); i++) {
            if (i < 3 || i > 6) {
                result += phone.charAt(i);
            } else {
                result += "*";
            }
        }
        return result;
    }
    
    /**
     * 绑定UI控件
     */
    private void bindViews() {
        // Must run after setContentView and before setupTypeViews and the listener wiring, since
        // those dereference these fields.
        backTextView = (TextView) findViewById(R.id.exchangeBackBtn);
        verificationButton = (Button) findViewById(R.id.exchangeGetVerificationCodeButton);
        amountSpinner = (Spinner) findViewById(R.id.exchangeAmountSpinner);
        numberEditText = (EditText) findViewById(R.id.exchangeEditText);
        alipayEditText = (EditText) findViewById(R.id.exchangeAlipayEditText);
        rateTextView = (TextView) findViewById(R.id.exchangeExChangePromptTextView);
        wayTextView = (TextView) findViewById(R.id.exchangeWayTextView);
        goodsTextView = (TextView) findViewById(R.id.exchangeGoodsTextView);
        verificationEditText = (EditText) findViewById(R.id.exchangeVerificationCodeEditor);
        errorTextView = (TextView) findViewById(R.id.exchangeErrorTextView);
        submitButton = (Button) findViewById(R.id.exchangeButton);
        promptTextView = (TextView) findViewById(R.id.exchangePromptTextView);
        nameLayout = (LinearLayout) findViewById(R.id.exchangeEditNameLayout);
        nameEditText = (EditText) findViewById(R.id.exchangeNameEditText);
    }
    
    /**
     * 设置获取验证码按钮的状态
     * @param state
     */
    void setVerificationButtonState(boolean state) {
        // true ends any countdown. Cancelling and nulling timer is what lets ExchangeCodeListener,
        // which acts only when timer is null, request a code again.
        if (state) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            verificationButton.setText(context.getResources().getString(R.string.accountSecurityGetVerificationCodeAgainText));
            verificationButton.setTextColor(context.getResources().getColor(R.color.white));
            verificationButton.setBackgroundResource(R.drawable.btn_get_verificationcode);
        } else {
            // false changes only the colour and background; the button text is left for the 555
            // countdown messages to overwrite.
            verificationButton.setTextColor(context.getResources().getColor(R.color.account_security_text_color));
            verificationButton.setBackgroundResource(R.drawable.btn_revalidation);
        }
        verificationButton.setEnabled(state);
    }
    
    /**
     * 根据类型设置控件值
     */
    @SuppressWarnings("rawtypes")
    private void setupTypeViews() {
        String[] strings = null;
        // Any value other than 1, 2 or 3 keeps the layout's defaults and skips the prompt text set
        // below.
        switch (exchangeType) {
            case 1: // 兑换Q币
                strings = context.getResources().getStringArray(R.array.exchangeQqCoinsPromptArray);
                ArrayAdapter qqAdapter = new ArrayAdapter<String>(context, R.layout.exchange_spinner_item,
                        context.getResources().getStringArray(R.array.exchangeQqCoinsNumberArray));
                amountSpinner.setAdapter(qqAdapter);
                numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2: // 兑换话费
                strings = context.getResources().getStringArray(R.array.exchangeCallsPromptArray);
                ArrayAdapter<String> callsAdapter = new ArrayAdapter<String>(context, R.layout.exchange_spinner_item,
                        context.getResources().getStringArray(R.array.exchangeCallsNumberArray));
                amountSpinner.setAdapter(callsAdapter);
                numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3: // 兑换支付宝
                strings = context.getResources().getStringArray(R.array.exchangeAlipayPromptArray);
                // Type 3 has no fixed amounts. The spinner is hidden, the amount is typed into
                // alipayEditText for submitExchange to parse, and the name row is shown because
                // only this type sends a name.
                amountSpinner.setVisibility(View.GONE);
                alipayEditText.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        if (strings != null) {
            // Each prompt array needs at least five entries: the rate text, the way text, the
            // account hint, the goods text, and then the amount hint for type 3 or the spinner
            // prompt for types 1 and 2.
            rateTextView.setText(strings[0]);
            wayTextView.setText(strings[1]);
            numberEditText.setHint(strings[2]);
            goodsTextView.setText(strings[3]);
            if (exchangeType == 3) {
                alipayEditText.setHint(strings[4]);
            } else {
                amountSpinner.setPrompt(strings[4]);
            }
        }
        // 发送验证码提示信息
        promptTextView.setText(String.format(context.getResources().getString(R.string.resetAccountNeedRetrievePasswordCodeText), maskPhone(phoneNumber)));
    }
    
    /**
     * 显示结果对话框
     * @param succeeded
     */
    void showResultDialog(boolean succeeded) {
        // A new Dialog is built on every call and kept in msgDialog, so that ResultOkListener and
        // ResultKeyListener can close it along with this dialog.
        msgDialog = new Dialog(context, R.style.roundedDialog);
        msgDialog.setContentView(R.layout.accountsecurity_msg_dialog);
        msgDialog.getWindow().setGravity(Gravity.CENTER);
        msgDialog.setCanceledOnTouchOutside(false);
        int screenWidth = CommonUtil.getScreenWidth(context);
        TextView accountMsgTitleText = (TextView) msgDialog.findViewById(R.id.accountMsgTitleText);
        accountMsgTitleText.setVisibility(View.GONE);
        // Both sides come from the screen width: at 1080 px the result box is 972 by 486 px.
        msgDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.45));
        
        String myMsg = context.getResources().getString(succeeded ? R.string.exchangeSucceedText : R.string.exchangeFailedText);
        TextView msgText = (TextView) msgDialog.findViewById(R.id.accountMsgPromptInformationTextView);
        if (!TextUtils.isEmpty(myMsg)) {
            msgText.setText(myMsg);
        }
        Button btn = (Button) msgDialog.findViewById(R.id.accountMsgSubmitButton);
        // Both the OK button and the back key close the result box and this exchange dialog.
        btn.setOnClickListener(new ResultOkListener(this));
        msgDialog.setOnKeyListener(new ResultKeyListener(this));
        msgDialog.show();
    }
    
    /**
     * 判断是否是整型
     * @param digits
     * @return
     */
    private boolean isAllDigits(String digits) {
        // Accepts only the ASCII characters '0' to '9'. An empty string has nothing to fail on and
        // returns true, which is why submitExchange rejects an empty account number before calling
        // this.
        char[] digis = digits.toCharArray();
        for (int i = 0; i < digis.length; i++) {
            if (digis[i] < '0' || digis[i] > '9') return false;
        }
        return true;
    }
    
    /**
     * 提交兑换申请
     */
    final void submitExchange() {
        // The checks run in a fixed order. The first one that fails writes its message into
        // errorTextView and returns without sending anything; errorTextView is cleared only after
        // every check passes.
        String code = verificationEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            errorTextView.setText(context.getResources().getString(R.string.accountSecurityVerificationCodeEooroText));
            return;
        }
        
        String number = numberEditText.getText().toString();
        if (TextUtils.isEmpty(number)) {
            errorTextView.setText(context.getResources().getString(R.string.exchangeErrorTwoText));
            return;
        }
        
        // For type 3, exchangeCount is parsed from the typed amount, and an amount under 50 gets
        // the same message as an empty field. For types 1 and 2, exchangeCount was set earlier by
        // ExchangeSpinnerListener.
        if (exchangeType == 3) {
            if (TextUtils.isEmpty(alipayEditText.getText())) {
                errorTextView.setText(context.getResources().getString(R.string.exchangeErrorSecondText));
                return;
            }
            exchangeCount = Integer.parseInt(alipayEditText.getText().toString());
            if (exchangeCount < 50) {
                errorTextView.setText(context.getResources().getString(R.string.exchangeErrorSecondText));
                return;
            }
            
            if (TextUtils.isEmpty(nameEditText.getText())) {
                errorTextView.setText(context.getResources().getString(R.string.exchangeErrorThirdText));
                return;
            }
        } else if (exchangeType == 2) {
            // A type 2 account must be exactly 11 ASCII digits; a type 1 account may be digits of
            // any length.
            if (number.length() != 11 || !isAllDigits(number)) {
                errorTextView.setText(context.getResources().getText(R.string.accountSecurityErrorText));
                return;
            }
        } else if (exchangeType == 1) {
            if (!isAllDigits(number)) {
                errorTextView.setText(context.getResources().getText(R.string.accountSecurityQQNumErrorText));
                return;
            }
        }
        
        // 兑换数量为空或余额不足
        if (exchangeCount <= 0 || balance <= 0 || balance < exchangeCount) {
            errorTextView.setText(context.getResources().getString(R.string.exchangeErrorText));
            return;
        }
        
        errorTextView.setText("");
        // The wait dialog is shown before the task starts. ExchangeHandler dismisses it on codes
        // 73 and 74, and ExchangeWaitKeyListener dismisses it on back.
        showWaitDialog();
        // The task is kept in a field so ExchangeWaitKeyListener can cancel it on back.
        // ExchangeCodeListener also uses this field and cancels whatever task it holds before
        // sending a code request.
        exchangeTask = new ProfitRequestTask(messageHandler, ProfitRequestTask.TASK_PROFIT_TYPE);
        exchangeTask.requestExchangeInfo(accountId, code, number, exchangeType, exchangeCount, exchangeType == 3 ? nameEditText.getText().toString() : "");
        exchangeTask.execute();
    }
    
    /**
     * 倒计时，90秒之内不能再次发送验证码
     */
    final void startCountdown() {
        // The first tick fires at once, then one per second. ExchangeCountdownTask counts from 90 to 0,
        // so the button stays disabled for about 90 seconds.
        timer = new Timer();
        // Timer runs the task on its own thread, so ExchangeCountdownTask only posts messages and
        // ExchangeHandler changes the button. While timer is non-null, ExchangeCodeListener
        // ignores clicks until setVerificationButtonState(true) or onStop clears it.
        timer.schedule(new ExchangeCountdownTask(this), 0, 1000);
    }
    
    /**
     * 显示等待对话框
     */
    private void showWaitDialog() {
        // Built once and reused: later submits only show it again, keeping the same size and key
        // listener.
        if (waitDialog == null) {
            waitDialog = new Dialog(context, R.style.Dialog_Xiu);
            waitDialog.setContentView(R.layout.wait_dialog);
            waitDialog.getWindow().setLayout(CommonUtil.getScreenWidth(context), CommonUtil.getScreenHeight(context));
            waitDialog.getWindow().setGravity(Gravity.BOTTOM);
            // Pressing back on the wait dialog cancels the running exchange task through
            // ExchangeWaitKeyListener.
            waitDialog.setOnKeyListener(new ExchangeWaitKeyListener(this));
            waitDialog.show();
        } else {
            waitDialog.show();
        }
    }
    
    /**
     * 设置兑换对话框参数
     * @param id
     * @param type
     * @param balance
     * @param phone
     */
    public void setExchangeParams(int id, int type, double balance, String phone) {
        // Must be called before the dialog is first shown. onCreate reads exchangeType and
        // phoneNumber to build the views and runs only once, so a later call does not rebuild
        // them. balance is read again at each submit.
        accountId = id;
        phoneNumber = phone;
        exchangeType = type;
        this.balance = balance;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must precede bindViews, and setupTypeViews needs the bound views, so this
        // order must stay.
        setContentView(R.layout.exchange_dialog);
        getWindow().setLayout(CommonUtil.getScreenWidth(context), CommonUtil.getScreenHeight(context));
        bindViews();
        setupTypeViews();
        // Each helper listener receives this dialog and works on its package-private fields.
        backTextView.setOnClickListener(new ExchangeCloseListener(this));
        verificationButton.setOnClickListener(new ExchangeCodeListener(this));
        amountSpinner.setOnItemSelectedListener(new ExchangeSpinnerListener(this));
        submitButton.setOnClickListener(new ExchangeSubmitListener(this));
    }
    
    @Override
    protected void onStop() {
        // Stops the countdown when the dialog goes away; nulling timer lets the next code request
        // start a fresh countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }
}
