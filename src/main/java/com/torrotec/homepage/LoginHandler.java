/*
 * Handles login messages for PersonFragment. On what 5 it stores the KtvUser's credentials and
 * profile, then switches the activity to the profile. On 6 it dismisses the wait dialog and shows
 * a toast. On 100 and 101 it starts a token-based LoginTask from the message data. Any exception
 * is printed and swallowed, so a failed step leaves later steps undone.
 */
package com.torrotec.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrotec.activity.MainActivity;
import com.torrotec.model.KtvUser;
import com.torrotec.task.LoginTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetUtils;
import com.torrotec.util.PushHelper;

class LoginHandler extends Handler{
	final PersonFragment personFragment;
	LoginHandler(PersonFragment fragment){
		personFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try
		{
			switch(msg.what){
				// 登录成功
				case 5:
					// Per-user caches are cleared only when the uid differs from the stored one,
					// so the same user logging in again keeps cached pages.
					KtvUser pUser = (KtvUser)msg.obj;
					
					//如果uid不一致
					if(personFragment.userPrefs.getUidx()!=pUser.uid){
						//清除个人中心缓存
						personFragment.userPrefs.clearPersonVideoPages();
						//清除主页缓存
						personFragment.userPrefs.clearHomePages();
					}
					
					//清空表中存储的用户信息
					personFragment.userPrefs.clearUserInfo();
					//登录成功，保存账号信息
					personFragment.userPrefs.insertUserInfo(personFragment.accountInput.getText().toString(), NetUtils.encodePassword(personFragment.passwordInput.getText().toString()), 1, pUser.uid);
					
					//清空个人中心缓存页面
					personFragment.userPrefs.clearPersonPage();
					//缓存个人基本信息
					personFragment.userPrefs.savePersonPage(pUser);
					personFragment.userPrefs.updateLoginStatus(pUser.uid, 1);
					if (personFragment.waitDialog != null) {
						personFragment.waitDialog.dismiss();
					}
					// 关闭登录界面,打开个人主页
					Bundle bundle = new Bundle();
					bundle.putSerializable("paiUser", pUser);
					((MainActivity) personFragment.getActivity())
							.switchToProfile(bundle);
					
					PushHelper.uploadSettings();
	                break;
				// 登录失败
				case 6:
					if (personFragment.waitDialog != null) {
						personFragment.waitDialog.dismiss();
					}
					// arg1 2 picks the wrong account-or-password text; any other value gets the
					// general failure text.
					Toast.makeText(personFragment.getActivity(), msg.arg1 == 2 ? "帐号或密码错误"
							: "登陆失败", Toast.LENGTH_SHORT).show();
				  
				break;
				// Reads key_uid and key_access_token and passes 1 as the last LoginTask argument.
				// 101 reads openid and access_token and passes 0 instead.
				case 100:
					//开始等待
					personFragment.waitDialog.show();
					// 取消可能已经存在的任务
					CommonUtil.cancelTask(personFragment.loginTask);
					// 新建并开始任务
					personFragment.loginTask = new LoginTask(personFragment.loginHandler,msg.getData().getString("key_uid"),msg.getData().getString("key_access_token"),1);
					personFragment.loginTask.execute();
					break;
				// QQ 授权完成
				case 101:
					// 开始等待
					personFragment.waitDialog.show();
					// 取消可能已经存在的任务
					CommonUtil.cancelTask(personFragment.loginTask);
					// 新建并开始任务
					personFragment.loginTask = new LoginTask(personFragment.loginHandler,msg.getData().getString("openid"),msg.getData().getString("access_token"),0);
					personFragment.loginTask.execute();
					break;
					
				default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
