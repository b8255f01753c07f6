/*
 * Income detail screen with a daily income chart (DailyIncomeView) and a list of detail rows.
 * onCreate starts two IncomeTask instances on the same handler: one for the weekly summary and one
 * for page 1 of the details, 20 rows per page. appendItems adds detail batches to the incomeItems
 * list, which keeps growing, while showDailyIncome replaces the chart data each time it is called.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.IncomeListAdapter;
import com.torrotec.model.DailyIncome;
import com.torrotec.model.UserSession;
import com.torrotec.task.IncomeTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.DailyIncomeView;

import java.util.ArrayList;

public class IncomingActivity extends Activity
{
	private DailyIncomeView incomeView;
	private TextView titleAction = null;
	private TextView titleText = null;
	private ArrayList incomeItems = null;
	private DailyIncome[] dailyItems = null;
	private ListView listView = null;
	private IncomeListAdapter detailAdapter = null;
	private IncomeTask listTask = null;
	private IncomeTask summaryTask = null;
	private UserSession user = null;
	private Handler handler = new IncomingHandler(this);

	/**
	 * 向列表中追加明细数据。
	 * @param incomes 新查到的明细数据列表
	 */
	final void appendItems(ArrayList incomes)
	{
		// A null or empty batch is ignored, so the rows already shown stay in place.
		if(null != incomes && !incomes.isEmpty())
		{
			this.incomeItems.addAll(incomes);
			// The adapter holds this same growing list rather than only the new batch.
			this.detailAdapter.setItems(this.incomeItems);
			this.listView.setAdapter(this.detailAdapter);
		}
	}

	/**
	 * 显示日收益明细。
	 * @param incomes 新查到的明细数据列表
	 * @param max 日收益明细中的最大收益金额
	 */
	final void showDailyIncome(ArrayList incomes, float max)
	{
		if(null != incomes && !incomes.isEmpty())
		{
			int size = incomes.size();
			// The array is rebuilt from scratch on every call, unlike incomeItems, which
			// accumulates.
			this.dailyItems = new DailyIncome[size];

			for(int i = 0; i < size; i++)
			{
				DailyIncome item = (DailyIncome)incomes.get(i);
				String date = item.getDate();
				String money = item.getMoney();

				// Only the date and money are copied into new DailyIncome objects for the chart.
				this.dailyItems[i] = new DailyIncome(date, money);
			}

			this.incomeView.setData(this.dailyItems, max);
			// Forces a redraw so that the new data and maximum take effect at once.
			this.incomeView.invalidate();
		}
	}

	/**
	 * 创建收益明细Activity。
	 * @param savedInstanceState 保存Activity数据的Bundle对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// FEATURE_CUSTOM_TITLE must be requested before setContentView, and setFeatureInt applies
		// the title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.incoming_detail_layout);

		// 自定义标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		// 设置标题栏按钮及点击事件
		this.titleText = (TextView)this.findViewById(R.id.titleBarTitleTextView);
		this.titleText.setText("明细");

		this.titleAction = (TextView)this.findViewById(R.id.titleBarLeftTextButton);
		this.titleAction.setText("返回");
		this.titleAction.setOnClickListener(new IncomingCloseListener(this));

		// The field is reused for the right button, which is a TextView subclass, so from here on
		// it refers to the hidden right button and not the back button.
		this.titleAction = (Button)this.findViewById(R.id.titleBarRightButton);
		this.titleAction.setVisibility(View.GONE);

		// 初始化数据
		this.incomeView = (DailyIncomeView)findViewById(R.id.incomingView);
		this.listView = (ListView)findViewById(R.id.incomingListView);
		this.detailAdapter = new IncomeListAdapter(this);
		this.incomeItems = new ArrayList();
		this.user = UserSession.getInstance();

		int uid = this.user.getUid();

		// 初始化一周收益明细表
		CommonUtil.cancelTask(this.summaryTask);
		this.summaryTask = new IncomeTask(handler);
		this.summaryTask.fetchWeeklyIncome(uid);
		this.summaryTask.execute();

		// 初始化每天详细收益记录
		CommonUtil.cancelTask(this.listTask);
		this.listTask = new IncomeTask(handler);		
		int cnt = 20;
		// Requests page 1 with cnt rows, which is 20 here.
		this.listTask.fetchIncomeDetails(uid, 1, cnt);
		this.listTask.execute();
	}
}
