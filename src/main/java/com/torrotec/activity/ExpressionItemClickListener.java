/*
 * Handles taps in the expression grid. Position 27 deletes an expression. Any other position
 * inserts the code at selectedIndex * 27 + position from expressionAdapter.codes, so selectedIndex
 * 2 and position 5 give 59.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

    final VideoDetailsActivity activity;

    ExpressionItemClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 27) {
            activity.deleteExpression();
        } else {
            activity.insertExpression(activity.selectedIndex * 27 + position, activity.expressionAdapter.codes);
        }
    }

}
