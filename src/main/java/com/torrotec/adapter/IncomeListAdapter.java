/*
 * Renders DailyIncome rows showing the type, the date and a signed amount. setItems keeps the
 * caller's list by reference, so items the caller adds to that list appear on the next redraw.
 */
package com.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.model.DailyIncome;

import java.util.ArrayList;

public class IncomeListAdapter extends BaseAdapter
{
	private ArrayList items = null;
	private Context context = null;

	/**
	 * 构造函数。
	 * @param context 上下文环境
	 */
	public IncomeListAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * 设置数据。
	 * @param items 新的查询结果数组
	 */
	public void setItems(ArrayList items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items != null ? (DailyIncome)items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IncomeViewHolder holder = null;
		DailyIncome income = (DailyIncome)getItem(position);

		// 创建或更新结果视图
		if(convertView == null)
		{
			// 绑定资源及控件
			convertView = LayoutInflater.from(this.context).inflate(R.layout.incoming_detail_item, null);
			holder = new IncomeViewHolder(this);
			holder.directionText = (TextView)convertView.findViewById(R.id.directionsTextView);
			holder.dateText = (TextView)convertView.findViewById(R.id.dateTextView);
			holder.revenueText = (TextView)convertView.findViewById(R.id.revenueAccountTextView);
			// The holder is stored on the view so that recycled rows reuse the looked-up children.
			convertView.setTag(holder);
		}
		else
		{
			holder = (IncomeViewHolder)convertView.getTag();
		}
		
		// 填入数据
		holder.directionText.setText(income.getType());
		holder.dateText.setText(income.getDate());
		float money=income.getDayMoney();
		// Only a positive amount gets a "+" prefix: 3.5 shows as "+3.5", 0 as "0.0" and -2 as
		// "-2.0".
		holder.revenueText.setText(money>0 ? "+"+money:String.valueOf(money));
		return convertView;
	}
}
