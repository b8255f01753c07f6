/*
 * Closes the profile editor and tells the caller whether the home background and head image
 * changed, together with their new image URLs.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ModifyInfoBackListener implements OnClickListener{
	final ModifyPersonalInfoActivity activity;
	ModifyInfoBackListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("bChangedHomeBg", activity.homeBgChanged);//主页背景是否改变
		intent.putExtra("bChangedHeadBg", activity.headChanged);
		intent.putExtra("newHeadImageUrl", activity.newHeadUrl);
		intent.putExtra("newBgImageUrl", activity.newBgUrl);
		// The result code is RESULT_OK on every close, so callers must read the change flags
		// rather than rely on the code.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
