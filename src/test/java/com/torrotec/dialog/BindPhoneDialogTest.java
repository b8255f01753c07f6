/*
 * Registers a user on the test server, logs them into the session and drives BindPhoneDialog from
 * the settings screen twice: first to bind a phone, then to replace it. Each step asks for a code,
 * waits until the server has recorded one for that number, types it and confirms; confirmWithCode
 * bundles this. Success is checked three ways: the session's phone, the message dialog's text and
 * the number the server stores, which comes back encrypted and is read with NetUtils.decrypt.
 * Replacing needs the old phone verified before the editor for the new number shows.
 */
package com.torrotec.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.SettingActivity;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: binding a phone with a verification code from the settings, then replacing it. */
public class BindPhoneDialogTest extends AppStartTestBase {

	private static final String PHONE = "13900001111";
	private static final String NEW_PHONE = "13700002222";

	/**
	 * The id must name an EditText inside the dialog's layout, or the cast fails.
	 */
	private static void type(BindPhoneDialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void click(BindPhoneDialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Gets a code for the phone and confirms it with the next button. */
	private void confirmWithCode(BindPhoneDialog dialog, String phone) {
		click(dialog, R.id.accountSecurityGetVerificationCodeButton);
		// The code is sent by a background request, so the test polls the server's record instead
		// of reading it at once.
		waitFor(() -> server.lastCode(phone) != null);
		// Right after a code is requested the code button is expected to be disabled.
		assertEquals(false, dialog.findViewById(R.id.accountSecurityGetVerificationCodeButton).isEnabled());
		type(dialog, R.id.accountSecurityVerificationCodeEditor, server.lastCode(phone));
		click(dialog, R.id.accountSecurityButton);
	}

	@Test
	public void phoneIsBoundWithACodeAndThenReplaced() throws Exception {
		// The register endpoint takes the password already encoded with NetUtils.encodePassword,
		// and its result object becomes the logged-in user.
		KtvUser user = new KtvUser(new JSONObject(get("/user/registe?userName=binder&nickName=" + enc("绑手机的人")
				+ "&password=" + NetUtils.encodePassword("secret1") + "&gender=0")).optJSONObject("result"));
		UserSession.getInstance().login(user);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		settings.findViewById(R.id.setAccountSecurity).performClick();
		BindPhoneDialog bind = (BindPhoneDialog) ShadowDialog.getLatestDialog();
		// A seven-digit number is too short, so the first confirm must show the error text rather
		// than the code row.
		type(bind, R.id.accountSecurityPhoneNumberEditor, "1390000");
		click(bind, R.id.accountSecurityButton);
		assertEquals(View.VISIBLE, bind.findViewById(R.id.accountSecurityErrorTextView).getVisibility());
		type(bind, R.id.accountSecurityPhoneNumberEditor, PHONE);
		click(bind, R.id.accountSecurityButton);
		// With a full eleven-digit number the same button only reveals the code row; binding waits
		// for the code.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.accountSecurityVerificationCodeRelatLayout).getVisibility());
		confirmWithCode(bind, PHONE);
		waitFor(() -> PHONE.equals(UserSession.getInstance().getMobilePhone()));
		assertEquals(settings.getString(R.string.accountSecurityBindPhoneSuccessText), ((TextView) bind.msgDialog
				.findViewById(R.id.accountMsgPromptInformationTextView)).getText().toString());
		// The forget-password lookup returns the bound phone encrypted; decrypting it shows the
		// server stored the number, not just the session.
		assertEquals(PHONE, NetUtils.decrypt(new JSONObject(get("/profit/forgetPassWord?userName=binder"))
				.getJSONObject("result").getString("mobilephone")));
		// Closes the success message before the security entry is opened again.
		bind.msgDialog.findViewById(R.id.accountMsgSubmitButton).performClick();

		// bound: the number is shown; verify the old phone, then bind the new one
		settings.findViewById(R.id.setAccountSecurity).performClick();
		BindPhoneDialog replace = (BindPhoneDialog) ShadowDialog.getLatestDialog();
		// Once bound, the dialog shows the number as plain text, and the first confirm asks for a
		// code to that old phone.
		assertEquals(PHONE, ((TextView) replace.findViewById(R.id.accountSecurityPhoneNumberTextView)).getText().toString());
		click(replace, R.id.accountSecurityButton);
		confirmWithCode(replace, PHONE);
		// The editor for the new number appears only after the old phone's code is accepted, which
		// happens asynchronously.
		waitFor(() -> replace.findViewById(R.id.accountSecurityPhoneNumberEditor).getVisibility() == View.VISIBLE);
		type(replace, R.id.accountSecurityPhoneNumberEditor, NEW_PHONE);
		click(replace, R.id.accountSecurityButton);
		confirmWithCode(replace, NEW_PHONE);
		waitFor(() -> NEW_PHONE.equals(UserSession.getInstance().getMobilePhone()));
		assertEquals(settings.getString(R.string.accountSecurityReplacePhoneSuccessText), ((TextView) replace.msgDialog
				.findViewById(R.id.accountMsgPromptInformationTextView)).getText().toString());
		assertEquals(NEW_PHONE, NetUtils.decrypt(new JSONObject(get("/profit/forgetPassWord?userName=binder"))
				.getJSONObject("result").getString("mobilephone")));
	}
}
