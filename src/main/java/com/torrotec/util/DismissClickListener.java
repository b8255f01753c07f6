/*
 * Closes the shared update dialog; it is attached to that dialog's cancel button.
 */
package com.torrotec.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AppVersionUtils.updateDialog.dismiss();
    }
}
