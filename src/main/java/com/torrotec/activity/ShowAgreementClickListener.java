/*
 * Shows the registration agreement in a full-screen dialog that opens from the bottom, with its
 * text read from a raw UTF-8 resource.
 */
package com.torrotec.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

class ShowAgreementClickListener implements OnClickListener{
	final RegisterActivity activity;
	ShowAgreementClickListener(RegisterActivity activity){
		this.activity = activity;
	}
	/**
	 * A new dialog is built on each click and replaces any earlier one in agreementDialog.
	 */
	public void onClick(View view) {
		activity.agreementDialog = new Dialog(activity, R.style.Dialog_Xiu);
		activity.agreementDialog.setContentView(R.layout.accept_agreement_dialog);
		
		activity.agreementDialog.getWindow().setGravity(Gravity.BOTTOM);
		activity.agreementDialog.getWindow().setWindowAnimations( R.style.videoShareDialogAnimation);
		// Width and height come from the screen size, so the dialog covers the whole display.
		activity.agreementDialog.getWindow().setLayout(CommonUtil.getScreenWidth(activity), CommonUtil.getScreenHeight(activity));

		TextView backButton = (TextView) activity.agreementDialog.findViewById(R.id.acceptAgreementBackTutton);
		backButton.setOnClickListener(new DialogDismissListener(this));
		String contentTxt = null;
		
		TextView registrationAgreement = (TextView) activity.agreementDialog.findViewById(R.id.registrationAgreementTextView);
		try {
			// The whole resource is read into one buffer sized by available() and decoded as
			// UTF-8; on any failure the stack trace is printed and contentTxt stays null.
			InputStream inputStream = activity.getResources().openRawResource(R.raw.registration_agreement);
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			contentTxt = EncodingUtils.getString(b, "UTF-8");
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no text the view keeps what the layout gives it; otherwise each "<P>" marker
		// becomes a blank line, so "A<P>B" shows as A, an empty line, then B.
		if(! TextUtils.isEmpty(contentTxt)) {
			contentTxt = contentTxt.replaceAll("<P>", "\n\n");
			registrationAgreement.setText(contentTxt);
		}
		activity.agreementDialog.show();
	}
}
