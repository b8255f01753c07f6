/*
 * Opens the city picker dialog anchored to the top of the screen and pushed down by the top inset
 * of the window's visible frame.
 */
package com.torrotec.activity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.R;
import com.torrotec.dialog.CityListDialog;

class CityListClickListener implements OnClickListener{
	final ModifyPersonalInfoActivity activity;
	CityListClickListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View view) {
		//计算出状态栏高度
		Rect frame = new Rect();
		// frame.top is read from the current window before the dialog exists, then passed to
		// setHeightOffset so the top-anchored dialog starts below that inset.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		CityListDialog dialog = new CityListDialog(activity, R.style.Dialog_Xiu);
		dialog.setHeightOffset(frame.top);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().setWindowAnimations(R.style.cityListDialogAnimation);  //添加动画  
		dialog.show();
	}
}
