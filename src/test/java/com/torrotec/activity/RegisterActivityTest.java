/*
 * Runs registration the way a user reaches it. With no saved login, the main screen's tab 4 offers
 * a register link, and the intent it starts builds the register activity. The form is checked for
 * the agreement box, for the account, nickname and password rules, and for names the server
 * already has. A valid form then logs in, stores the username and finishes with the new user. That
 * result is passed back to the main activity, which must show the new homepage.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.DownloadDao;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: registering from the login tab, with the form's checks and a taken name. */
public class RegisterActivityTest extends AppStartTestBase {

	/**
	 * Sets all three fields and presses register; the caller then reads the error text or waits
	 * for the server's reply.
	 */
	private void fill(RegisterActivity register, String account, String nickname, String password) {
		((EditText) register.findViewById(R.id.accountInputEditText)).setText(account);
		((EditText) register.findViewById(R.id.nicknameInputEditText)).setText(nickname);
		((EditText) register.findViewById(R.id.passwordInputEditText)).setText(password);
		register.findViewById(R.id.registerButton).performClick();
	}

	@Test
	public void registerChecksTheFormRefusesTakenNamesAndLogsIn() {
		// Registers a user whose account and nickname the later duplicate checks collide with.
		register("taken01", "已有歌手", "secret1");
		DownloadDao.getInstance(app()).clearUserInfo();
		markVersionSeen();
		MainActivity main = startApp();
		main.selectTab(4);
		main.findViewById(R.id.registerAccountTextView).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		TextView error = (TextView) register.findViewById(R.id.registerErrorTextView);

		((CheckBox) register.findViewById(R.id.acceptAgreementCheckBox)).setChecked(false);
		// Unchecking the agreement disables the register button, and the box is checked again
		// before any fill.
		assertFalse(register.findViewById(R.id.registerButton).isEnabled());
		((CheckBox) register.findViewById(R.id.acceptAgreementCheckBox)).setChecked(true);

		// Each of these three fills breaks one local rule, so its error shows at once without a
		// server reply.
		fill(register, "1abcdef", "新歌手一号", "secret1");
		assertEquals(register.getString(R.string.accountsErrorTextOne), error.getText().toString());
		fill(register, "newsinger", "新", "secret1");
		assertEquals(register.getString(R.string.nickNameErrorOneText), error.getText().toString());
		fill(register, "newsinger", "新歌手一号", "123");
		assertEquals(register.getString(R.string.passwordErrorText), error.getText().toString());

		fill(register, "taken01", "新歌手一号", "secret1");
		// Taken names are only found by the server, so the error text arrives asynchronously.
		waitFor(() -> "用户名已经存在!".equals(error.getText().toString()));
		fill(register, "newsinger", "已有歌手", "secret1");
		waitFor(() -> "昵称已存在!".equals(error.getText().toString()));

		fill(register, "newsinger", "新歌手一号", "secret1");
		waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		Intent result = shadowOf(register).getResultIntent();
		// The new user comes back serialized under paiUser, and the session and the stored
		// username are set before the activity finishes.
		KtvUser user = (KtvUser) result.getSerializableExtra("paiUser");
		assertEquals("新歌手一号", user.nickName);
		assertTrue(UserSession.getInstance().isLoggedIn());
		assertEquals("newsinger", DownloadDao.getInstance(app()).getUsername());

		// MainActivity takes request 789 and shows the new user's homepage
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		// The homepage nickname view exists only once that tab's fragment is shown, so the wait
		// checks for null first.
		waitFor(() -> main.findViewById(R.id.homepageUserNickname) != null
				&& "新歌手一号".equals(((TextView) main.findViewById(R.id.homepageUserNickname)).getText().toString()));
	}
}
