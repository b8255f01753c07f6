/*
 * Drives the wallet screen's exchange dialog against the test server, with users set up through
 * ServerUsers. A bound user with one install earned starts at a balance of 2.0. Tapping the first
 * grid icon opens an exchange dialog of type 1, whose submit is refused first for a missing code
 * and then for a bad amount before a valid amount succeeds. The balance then drops to 1.0 both on
 * screen and in the session. A user without a bound phone gets BindPhoneDialog instead. The After
 * hook logs out so the session singleton does not carry into the next test.
 */
package com.torrotec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.activity.ExchangeWithdrawalActivity;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The wallet screen's exchange: its checks, the code, the submit and the new balance. */
public class ExchangeDialogTest extends ServerTestBase {

	@After
	public void logout() {
		UserSession.getInstance().logout();
	}

	private static ExchangeWithdrawalActivity openWallet() {
		return Robolectric.buildActivity(ExchangeWithdrawalActivity.class).setup().get();
	}

	private static void tapIcon(ExchangeWithdrawalActivity wallet, int position) {
		GridView grid = (GridView) wallet.findViewById(R.id.exchangeGridView);
		// Fires the grid's item click for the position with no row view, the way a tap reaches the
		// listener.
		grid.performItemClick(null, position, position);
	}

	private static void pickAmount(ExchangeDialog dialog, int position) {
		Spinner amounts = (Spinner) dialog.findViewById(R.id.exchangeAmountSpinner);
		// Calls the spinner's listener directly with the position, without changing the spinner's
		// own selection.
		amounts.getOnItemSelectedListener().onItemSelected(amounts, null, position, position);
	}

	@Test
	public void qqCoinsExchangeIsCheckedAndLowersTheBalance() {
		KtvUser me = ServerUsers.loginNew(server, "wallet01", "钱包用户");
		ServerUsers.bindPhone(server, me, "13800001111");
		ServerUsers.earnInstalls(server, me, 1);
		ExchangeWithdrawalActivity wallet = openWallet();
		TextView balance = (TextView) wallet.findViewById(R.id.userMoneyNumber);
		assertEquals("2.0", balance.getText().toString());

		tapIcon(wallet, 0);
		ExchangeDialog dialog = (ExchangeDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, dialog.exchangeType);
		dialog.findViewById(R.id.exchangeButton).performClick();
		// Submitting with no code must show the code error first.
		assertEquals(wallet.getString(R.string.accountSecurityVerificationCodeEooroText), dialog.errorTextView.getText().toString());

		dialog.verificationButton.performClick();
		waitFor(() -> server.lastCode("13800001111") != null);
		((EditText) dialog.findViewById(R.id.exchangeVerificationCodeEditor)).setText(server.lastCode("13800001111"));
		((EditText) dialog.findViewById(R.id.exchangeEditText)).setText("12345");
		// Amount position 4 must be refused with the exchange error; position 0 below goes through
		// and takes the balance from 2.0 to 1.0.
		pickAmount(dialog, 4);
		dialog.findViewById(R.id.exchangeButton).performClick();
		assertEquals(wallet.getString(R.string.exchangeErrorText), dialog.errorTextView.getText().toString());

		pickAmount(dialog, 0);
		dialog.findViewById(R.id.exchangeButton).performClick();
		// msgDialog may still be null while the request runs, so the wait checks it before
		// isShowing.
		waitFor(() -> dialog.msgDialog != null && dialog.msgDialog.isShowing());
		assertEquals("1.0", balance.getText().toString());
		assertEquals(1.0, UserSession.getInstance().getWallet(), 0.001);
		TextView result = (TextView) dialog.msgDialog.findViewById(R.id.accountMsgPromptInformationTextView);
		assertEquals(wallet.getString(R.string.exchangeSucceedText), result.getText().toString());
		dialog.dismiss();
	}

	@Test
	public void anUnboundUserIsSentToPhoneBinding() {
		ServerUsers.loginNew(server, "wallet02", "未绑用户");
		ExchangeWithdrawalActivity wallet = openWallet();
		tapIcon(wallet, 2);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertNotNull(shown);
		assertTrue(shown instanceof BindPhoneDialog);
	}
}
