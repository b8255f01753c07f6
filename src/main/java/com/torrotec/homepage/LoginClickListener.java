/*
 * Checks the account and password fields, showing a toast for an empty field or for no network.
 * Otherwise it cancels any running login task, starts a new LoginTask that reports to the
 * fragment's loginHandler, and shows the wait dialog.
 */
package com.torrotec.homepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torrotec.task.LoginTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

class LoginClickListener implements View.OnClickListener{
	final PersonFragment loginFragment;
	LoginClickListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String pAccount = loginFragment.accountInput.getText().toString();
		String pPassword = loginFragment.passwordInput.getText().toString();
		
		if(TextUtils.isEmpty(pAccount)){
			Toast.makeText(loginFragment.getActivity(), "用户名不能为空", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(pPassword)){
			Toast.makeText(loginFragment.getActivity(), "密码不能为空", Toast.LENGTH_LONG).show();
		}else{
			//判断当前是否有网络
			if(NetworkUtil.getNetworkType()==-1){
				Toast.makeText(loginFragment.getActivity(), "当前无网络", Toast.LENGTH_LONG).show();
			}else{
				//停止正在运行的任务
				CommonUtil.cancelTask(loginFragment.loginTask);
				//创建并启动登录任务
				loginFragment.loginTask = new LoginTask(loginFragment.loginHandler,pAccount,pPassword);
				// The task is stored in the fragment so later clicks, LoginHandler and
				// WaitDialogKeyListener can cancel it.
				loginFragment.loginTask.execute();
				loginFragment.waitDialog.show();
			}
		}
	}

}
