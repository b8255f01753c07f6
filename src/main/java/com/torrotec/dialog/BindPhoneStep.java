/*
 * Pages of the bind-phone dialog; PageActionListener switches on the current one.
 */
package com.torrotec.dialog;

//手机绑定界面步骤
enum BindPhoneStep{
	//还未绑定手机
	NO_BINDPHONE_PAGE,
	SEND_VERIFICATIONCODE_PAGE,
	//已绑定手机
	IS_BINDPHONE_PAGE,
	SEND_ISBINDPHONE_VERIFICATIONCODE_PAGE,
	REPLACE_PHONE_PAGE
}
