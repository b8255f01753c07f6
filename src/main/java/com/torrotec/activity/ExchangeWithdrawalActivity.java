/*
 * Shows the signed-in user's nickname, avatar and wallet balance, all read from the UserSession
 * singleton, above a grid of three withdrawal channel icons. showWithdrawDialog opens the
 * phone-binding dialog when the session has no bound phone and the exchange dialog otherwise.
 * setMoney and updateAccount write results back into UserSession, and only setMoney also refreshes
 * the screen. Because UserSession is shared, values written by these methods are what later
 * dialogs read.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.dialog.BindPhoneDialog;
import com.torrotec.dialog.ExchangeDialog;
import com.torrotec.model.UserSession;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeWithdrawalActivity extends Activity
{
	private TextView userName;
	private TextView moneyText;
	private TextView backButton = null;
	private Button detailButton = null;
	private RoundImageView headPhoto = null;
	private GridView gridView = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	// 支付渠道图标
	int[] payIcons = { R.drawable.exchange_qbi, R.drawable.exchange_huafei, R.drawable.exchange_alipay };

	/**
	 * 初始化提现渠道按钮。
	 */
	private void initPayGrid()
	{
		int channelCount = payIcons.length;
		// 初始化控件，构建adapter
		this.gridView = (GridView)this.findViewById(R.id.exchangeGridView);
		ArrayList items = new ArrayList();
		for(int i = 0; i < channelCount; i++)
		{
			// Every map has the single key "itemImage", which the from/to arrays below bind to
			// exchangeIcon. SimpleAdapter treats an int value as a drawable resource for an
			// ImageView.
			HashMap item = new HashMap();
			item.put("itemImage", payIcons[i]);

			items.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this,
				items,
				R.layout.exchange_item,
				new String[] { "itemImage" },
				new int[] { R.id.exchangeIcon });

		gridView.setAdapter(adapter);

		// GridView点击事件
		gridView.setOnItemClickListener(new ExchangeItemClickListener(this));
	}

	/**
	 * 显示提现对话框，未绑定手机时先显示绑定对话框。
	 * @param exchangeType 兑换类型
	 */
	void showWithdrawDialog(int exchangeType)
	{
		// A user without a bound phone gets only the binding dialog, and no exchange dialog opens
		// on that tap.
		if(!UserSession.getInstance().isBound())
		{
			BindPhoneDialog mobileBindDialog = new BindPhoneDialog(this, R.style.Dialog_Xiu);
			mobileBindDialog.setBindType(0);
			mobileBindDialog.setCallerType(1);
			mobileBindDialog.setRequestInfo(UserSession.getInstance().getUid(), UserSession.getInstance().getPassword());
			// Both dialogs are pinned to the bottom of the window and use the same slide
			// animation.
			mobileBindDialog.getWindow().setGravity(Gravity.BOTTOM);
			mobileBindDialog.getWindow().setWindowAnimations(R.style.cityListDialogAnimation);
			mobileBindDialog.show();
		}
		else 
		{
			ExchangeDialog exchange = new ExchangeDialog(this, R.style.Dialog_Xiu);
			// The balance and phone number are captured when the dialog opens, so later session
			// updates do not reach an open dialog.
			exchange.setExchangeParams(UserSession.getInstance().getUid(),
				exchangeType, UserSession.getInstance().getWallet(), UserSession.getInstance()
						.getMobilePhone());
			exchange.getWindow().setGravity(Gravity.BOTTOM);
			exchange.getWindow().setWindowAnimations(R.style.cityListDialogAnimation);
			exchange.show();
		}
	}

	/**
	 * 保存并显示钱包余额。
	 * @param money
	 * @return void
	 */
	public void setMoney(double money)
	{
		// The session is written first so that the next dialog sees the new balance. The label
		// uses String.valueOf(double): 12.5 shows as "12.5" and 10 shows as "10.0".
		UserSession.getInstance().setWallet(money);
		moneyText.setText(String.valueOf(money));
	}

	/**
	 * 更新绑定状态及手机号。
	 * @param binding
	 * @param mobile
	 * @return void
	 */
	public void updateAccount(int binding, String mobile)
	{
		// This only updates the session and leaves the visible views unchanged.
		UserSession.getInstance().setMobilePhone(mobile);
		UserSession.getInstance().setBinding(binding);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchange_withdrawal_layout);

		// 图片加载器初始化
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = CommonUtil.createDisplayOptions(R.drawable.default_headphoto_big, 0);

		backButton = (TextView)findViewById(R.id.exchangeBackButton);
		backButton.setOnClickListener(new WalletClickListener(this));
		detailButton = (Button)findViewById(R.id.exchangeDetailButton);
		detailButton.setOnClickListener(new OpenIncomingClickListener(this));

		// 初始化控件数据
		userName = (TextView)findViewById(R.id.exchangeUserName);
		this.moneyText = (TextView)findViewById(R.id.userMoneyNumber);
		this.headPhoto = (RoundImageView)findViewById(R.id.exchangeUserHeadPhoto);
		userName.setText(UserSession.getInstance().getNickName());
		this.imageLoader.displayImage(UserSession.getInstance().getHeadPhoto(), this.headPhoto, this.displayOptions);
		// Uses the same double formatting as setMoney.
		this.moneyText.setText(String.valueOf(UserSession.getInstance().getWallet()));

		// 绑定提现按钮
		initPayGrid();
	}

}
