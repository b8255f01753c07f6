/*
 * Dispatches IncomingActivity's data messages on the handler's thread: one code appends list
 * items, and another shows daily income together with its maximum amount.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class IncomingHandler extends Handler
{
    final IncomingActivity activity;

    IncomingHandler(IncomingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // msg.obj must be an ArrayList; it is passed as a raw list, so the element type is
        // whatever the sender put in.
        case 31:
            activity.appendItems(
                (ArrayList) msg.obj);
            break;

        case 75:
            // The maximum is read from the message's Bundle under "maxMoney", and a missing key
            // yields 0.0f.
            float maxMoney = msg.getData().getFloat("maxMoney");
        
            activity.showDailyIncome(
                (ArrayList) msg.obj, maxMoney);
            
            break;

        default:
            break;
        }
    }
}
