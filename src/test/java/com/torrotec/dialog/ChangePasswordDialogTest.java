/*
 * Covers two ways of setting a new password through the dialogs. In the first, a user bound to
 * PHONE on the server starts logged out and names the account on the login tab. That user then
 * follows ChangePasswordDialog into RetrievePasswordDialog, which needs a code sent to the phone,
 * a new password and a captcha, and the new password must log in. In the second, a logged-in user
 * changes the password in the settings with the old and new values. The session must then hold the
 * new encoded password, so calls keep working while the old password is refused. Dialogs are found
 * through ShadowDialog.getLatestDialog, so each lookup depends on the order in which they open.
 */
package com.torrotec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.SettingActivity;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: a forgotten password found again through the bound phone, and a password changed in the settings. */
public class ChangePasswordDialogTest extends AppStartTestBase {

	private static final String PHONE = "13812345678";

	/**
	 * Turns a parse failure into an AssertionError, so the helper can be used inside wait lambdas
	 * without a throws clause.
	 */
	private static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Registers with the fixed password secret1, sent encoded; the returned result holds the uid
	 * and stored password used by later calls.
	 */
	private KtvUser newUser(String name, String nick) {
		return new KtvUser(json(get("/user/registe?userName=" + name + "&nickName=" + enc(nick) + "&password="
				+ NetUtils.encodePassword("secret1") + "&gender=0")).optJSONObject("result"));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void forgottenPasswordIsSetAgainWithTheCodeSentToTheBoundPhone() {
		KtvUser user = newUser("forgetful", "忘记密码的人");
		get("/profit/BindingVerification?uidx=" + user.uid + "&phoneNum=" + PHONE + "&stype=1&password=" + user.password);
		get("/profit/BindingPhone?uidx=" + user.uid + "&scode=" + server.lastCode(PHONE) + "&phoneNum=" + PHONE);
		// Clears any stored login so tab 4 shows the login form.
		DownloadDao.getInstance(app()).clearUserInfo();
		markVersionSeen();
		MainActivity main = startApp();
		main.selectTab(4);
		((EditText) main.findViewById(R.id.accountInputEditText)).setText("forgetful");
		main.findViewById(R.id.forgetPasswordTextView).performClick();

		ChangePasswordDialog dialog = (ChangePasswordDialog) ShadowDialog.getLatestDialog();
		assertEquals("forgetful", text(dialog, R.id.changePasswordAccountEditor));
		dialog.findViewById(R.id.changePasswordNextButton).performClick();
		// The hint shows the masked bound number: for 13812345678 the first three and last four
		// digits remain, giving 138****5678.
		waitFor(() -> text(dialog, R.id.changePasswordHintTextView).contains("138****5678"));
		dialog.findViewById(R.id.changePasswordNextButton).performClick();

		RetrievePasswordDialog retrieve = (RetrievePasswordDialog) ShadowDialog.getLatestDialog();
		retrieve.findViewById(R.id.retrieveSendButton).performClick();
		waitFor(() -> server.lastCode(PHONE) != null);
		type(retrieve, R.id.retrieveCodeEditor, server.lastCode(PHONE));
		type(retrieve, R.id.retrievePasswordEditor, "newpass2");
		((CheckBox) retrieve.findViewById(R.id.retrieveShowPasswordCheckBox)).setChecked(true);
		// Ticking the show box must switch the password editor to a visible-password text type.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) retrieve.findViewById(R.id.retrievePasswordEditor)).getInputType());
		// A wrong captcha must be refused with the captcha error; the captcha shown on screen is
		// then typed back to pass.
		type(retrieve, R.id.retrieveCaptchaEditor, "????");
		retrieve.findViewById(R.id.retrieveSubmitButton).performClick();
		assertEquals(main.getString(R.string.captchaErrorText), text(retrieve, R.id.retrieveErrorTextView));
		type(retrieve, R.id.retrieveCaptchaEditor, text(retrieve, R.id.retrieveCaptchaTextView));
		retrieve.findViewById(R.id.retrieveSubmitButton).performClick();

		// The success message opens in a new dialog, so the test waits until the latest dialog is
		// another one that is showing and has the prompt view.
		waitFor(() -> ShadowDialog.getLatestDialog() != retrieve && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.accountMsgPromptInformationTextView) != null);
		assertEquals(main.getString(R.string.passwordChangedText),
				text(ShadowDialog.getLatestDialog(), R.id.accountMsgPromptInformationTextView));
		// An errorcode of 00000:ok from login proves the server now accepts the new password.
		assertEquals("00000:ok", json(get("/user/login?userName=forgetful&password="
				+ NetUtils.encodePassword("newpass2"))).optString("errorcode"));
	}

	@Test
	public void changedPasswordKeepsTheSessionWorking() {
		KtvUser user = newUser("changer", "改密码的人");
		UserSession.getInstance().login(user);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setChangePassWord).performClick();

		ChangePasswordDialog dialog = (ChangePasswordDialog) ShadowDialog.getLatestDialog();
		type(dialog, R.id.changePasswordAccountEditor, "secret1");
		type(dialog, R.id.changePasswordNewEditor, "newpass3");
		dialog.findViewById(R.id.changePasswordNextButton).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.accountMsgPromptInformationTextView) != null);
		assertEquals(settings.getString(R.string.passwordChangedText),
				text(ShadowDialog.getLatestDialog(), R.id.accountMsgPromptInformationTextView));

		String session = UserSession.getInstance().getPassword();
		// The session must hold the encoded new password, or later calls that send the session
		// password would be refused.
		assertEquals(NetUtils.encodePassword("newpass3"), session);
		assertEquals("00000:ok", json(get("/user/GetUserInfo?uidx=" + user.uid + "&password=" + session)).optString("errorcode"));
		// Logging in with the old password must now give errorcode 10004.
		assertTrue(json(get("/user/login?userName=changer&password=" + NetUtils.encodePassword("secret1")))
				.optString("errorcode").equals("10004"));
	}
}
