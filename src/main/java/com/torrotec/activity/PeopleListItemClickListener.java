/*
 * Receives taps on people list rows and does nothing with them, so selecting a row has no effect.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

 class PeopleListItemClickListener implements OnItemClickListener {
	final PeopleListActivity activity;
	 PeopleListItemClickListener(PeopleListActivity activity){
		 this.activity = activity;
	 }
	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		//点击条目不做处理
	}
}
