/*
 * Shows the registration agreement in a full-screen, bottom-anchored dialog when tapped. onClick
 * builds the dialog and stores it in the shared AboutAppDialog's agreementDialog field, which
 * AgreementCloseListener later reads to dismiss it. It then reads the raw agreement resource as
 * UTF-8 text and shows it.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 看注册协议的监听
 */
 class AgreementOpenListener implements View.OnClickListener
{
    final AboutAppDialog dialog;

    AgreementOpenListener(AboutAppDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Each tap builds a new full-screen dialog and stores it in agreementDialog, replacing any
        // earlier reference.
        dialog.agreementDialog = new Dialog(dialog.context, R.style.Dialog_Xiu);
        dialog.agreementDialog.setContentView(R.layout.accept_agreement_dialog);
        dialog.agreementDialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.agreementDialog.getWindow().setWindowAnimations(R.style.videoShareDialogAnimation);
        dialog.agreementDialog.getWindow().setLayout(CommonUtil.getScreenWidth(dialog.context), CommonUtil.getScreenHeight(dialog.context));
        TextView backButton = (TextView) dialog.agreementDialog.findViewById(R.id.acceptAgreementBackTutton);
        backButton.setOnClickListener(new AgreementCloseListener(this));
        TextView agreementTextView = (TextView) dialog.agreementDialog.findViewById(R.id.registrationAgreementTextView);
        InputStream inputStream;
        String agreement = null;
        try
        {
            inputStream = dialog.context.getResources().openRawResource(R.raw.registration_agreement);

            // The buffer is sized from available() and filled by one read call, and the bytes are
            // then decoded as UTF-8.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            agreement = EncodingUtils.getString(buffer, "UTF-8");
            inputStream.close();
        }
        catch(Exception e)
        {
            // On any read error, agreement stays null, so the text view keeps whatever text its
            // layout gives it.
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(agreement))
        {
            // Each "<P>" marker becomes a blank line. For example, "A<P>B" shows as A, an empty
            // line, then B.
            agreementTextView.setText(agreement.replaceAll("<P>", "\n\n"));
        }
        dialog.agreementDialog.show();
    }
}
