/*
 * Drives the login on tab 4 of a fresh MainActivity. The account login is checked in order. Empty
 * fields give a toast, and no network, forced by setting NetworkUtil.networkType to -1, gives
 * another. A wrong password is refused by the server. The right one logs in, shows the nickname on
 * the homepage and stores the user name in DownloadDao. The QQ and Weibo buttons must each end in
 * a logged-in session with a uid, and for Weibo the server records the user's source as 2.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.model.UserSession;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.NetworkUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: logging in on tab 4 with an account and password, and with QQ and Weibo. */
public class PersonFragmentTest extends AppStartTestBase {

	private MainActivity openLoginTab() {
		// DownloadDao is a singleton: forget a login kept by an earlier test.
		DownloadDao.getInstance(app()).clearUserInfo();
		markVersionSeen();
		MainActivity main = startApp();
		main.selectTab(4);
		return main;
	}

	private void login(MainActivity main, String account, String password) {
		((EditText) main.findViewById(R.id.accountInputEditText)).setText(account);
		((EditText) main.findViewById(R.id.passwordInputEditText)).setText(password);
		main.findViewById(R.id.ownPlatformLoginBtn).performClick();
	}

	@Test
	public void loginChecksFieldsAndPasswordThenShowsTheHomepage() {
		register("singer01", "歌手一号", "secret1");
		MainActivity main = openLoginTab();

		login(main, "", "");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		NetworkUtil.networkType = -1;
		login(main, "singer01", "secret1");
		assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
		// Setting networkType back to 0 lets the next logins reach the server; left at -1 they
		// would stop at the no-network toast.
		NetworkUtil.networkType = 0;

		login(main, "singer01", "wrong11");
		// The wrong-password reply arrives asynchronously, so the test waits for its toast.
		waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!UserSession.getInstance().isLoggedIn());

		login(main, "singer01", "secret1");
		waitFor(() -> UserSession.getInstance().isLoggedIn());
		// The homepage replaces the login form after login, so the nickname view may be absent
		// until it has been built.
		waitFor(() -> main.findViewById(R.id.homepageUserNickname) != null
				&& "歌手一号".equals(((TextView) main.findViewById(R.id.homepageUserNickname)).getText().toString()));
		assertEquals("singer01", DownloadDao.getInstance(main).getUsername());
	}

	@Test
	public void qqSignInLogsIn() {
		MainActivity main = openLoginTab();
		main.findViewById(R.id.qqLoginTextView).performClick();
		waitFor(() -> UserSession.getInstance().isLoggedIn());
		assertTrue(UserSession.getInstance().getUid() > 0);
	}

	@Test
	public void weiboSignInLogsIn() throws Exception {
		MainActivity main = openLoginTab();
		main.findViewById(R.id.sinaLoginTextView).performClick();
		waitFor(() -> UserSession.getInstance().isLoggedIn());
		JSONObject me = new JSONObject(get("/user/GetUserInfo?uidx=" + UserSession.getInstance().getUid()
				+ "&password=" + UserSession.getInstance().getPassword())).getJSONObject("result");
		assertEquals(2, me.getInt("source"));
	}
}
