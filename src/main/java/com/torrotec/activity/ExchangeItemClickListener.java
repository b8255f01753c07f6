/*
 * Maps a tapped exchange option in ExchangeWithdrawalActivity to an exchange type and opens the
 * withdrawal dialog for that type.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torrotec.R;

class ExchangeItemClickListener implements AdapterView.OnItemClickListener
{
    final ExchangeWithdrawalActivity activity;

    ExchangeItemClickListener(ExchangeWithdrawalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The type is chosen by icon: exchange_qbi gives 1, exchange_huafei gives 2, and
        // exchange_alipay gives 3. For example, tapping the row whose icon is exchange_alipay
        // calls showWithdrawDialog(3).
        int exType;
        // The position indexes payIcons, so that array must match the adapter's order.
        switch (activity.payIcons[position])
        {
        case R.drawable.exchange_qbi:
            exType = 1;
            break;

        case R.drawable.exchange_alipay:
            exType = 3;
            break;

        case R.drawable.exchange_huafei:
            exType = 2;
            break;

        // An icon with no mapping ignores the tap, so no dialog opens.
        default:
            return;
        }

        // Exchange task
        activity.showWithdrawDialog(exType);
    }
}
