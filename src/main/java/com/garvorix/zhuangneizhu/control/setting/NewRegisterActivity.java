package com.garvorix.zhuangneizhu.control.setting;

import com.garvorix.zhuangneizhu.control.login.RegisterActivity;

/**
 * 新建公司: 与注册相同, 以手机号和验证码注册一个新公司并登录
 */
public class NewRegisterActivity extends RegisterActivity {
}
