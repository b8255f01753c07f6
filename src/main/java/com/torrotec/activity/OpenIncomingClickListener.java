/*
 * Opens IncomingActivity from ExchangeWithdrawalActivity with an explicit Intent that carries no
 * extras and requests no result, so the exchange screen stays beneath it.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.view.View;

class OpenIncomingClickListener implements View.OnClickListener
{
    final ExchangeWithdrawalActivity activity;

    OpenIncomingClickListener(ExchangeWithdrawalActivity activity)
    {
        this.activity = activity;
    }

    // Go to incoming activity
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, IncomingActivity.class);
        activity.startActivity(intent);
    }
}
