package com.torrotec.dialog;

/**
 * 找回密码对话框的页面
 */
 enum PasswordPage
{
    /**
     * 输入手机号页面
     */
    RETRIEVE_PASSWORD_PAGE,
    /**
     * 输入验证码和新密码的页面
     */
    RESET_PASSWORD_PAGE,
    /**
     * 重新设置验证码和新密码的页面
     */
    RESET_EDIT_NEWPASSWORD_PAGE,
    /**
     * 重新获取验证码的页面
     */
    SEND_CODE_PAGE;
}
