package com.torrotec.adapter;

import android.widget.TextView;

/**
 * Caches the three text views of one income row for reuse in IncomeListAdapter.getView.
 */
class IncomeViewHolder
{
	final IncomeListAdapter incomeListAdapter;
	// 控件缓存
	TextView directionText;
	TextView dateText;
	TextView revenueText;

	IncomeViewHolder(IncomeListAdapter incomeListAdapter) {
		super();
		this.incomeListAdapter = incomeListAdapter;
	}
}
