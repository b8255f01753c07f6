/*
 * Returns the current wallet value from UserSession to the calling activity in the result Intent
 * under "wallet", then finishes ExchangeWithdrawalActivity.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.model.UserSession;

class WalletClickListener implements View.OnClickListener
{
    final ExchangeWithdrawalActivity activity;

    WalletClickListener(ExchangeWithdrawalActivity activity)
    {
        this.activity = activity;
    }

    // Return the wallet to the calling activity
    @Override
    public void onClick(View view)
    {
        // Prepare message
        Intent intent = new Intent();
        // The value is read at tap time, so it includes any change made to UserSession's wallet on
        // this screen.
        intent.putExtra("wallet", UserSession.getInstance().getWallet());
        
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}
