/*
 * Shows the phone-and-code login screen and routes a logged-in user to one of two home screens.
 * The sign-in flow is send() for the code, then login(): send() asks UserBo for a code and starts
 * the 60-second countdown on success. login() submits phone and code, copies the default
 * organization's fields into the returned User and stores it in UserCache. It then uses isMaster
 * to choose between MasterMainActivity and MainActivity. One click listener handles the login,
 * register, send, trial and agreement views, and WaitDialog covers each server round trip.
 */
package com.garvorix.zhuangneizhu.control.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TryActivity;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.LoginResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.main.SBH5Activity;
import com.garvorix.zhuangneizhu.control.master.MasterMainActivity;
import com.garvorix.zhuangneizhu.util.MyCountDownTimer;

import java.util.List;

public class LoginActivity extends BaseActivity {

    @FindViewById(id = R.id.phone)
    private EditText phoneEt;// 手机号输入框
    @FindViewById(id = R.id.code)
    private EditText codeEt;// 验证码输入框
    @FindViewById(id = R.id.login)
    private TextView loginTv;// 登录
    @FindViewById(id = R.id.register)
    private TextView registerTv;// 注册
    @FindViewById(id = R.id.send)
    private TextView sendTv;// 发送验证吗
    @FindViewById(id = R.id.use_try)
    private TextView tryTv;// 试用
    @FindViewById(id = R.id.tip)
    private TextView tipTv;// 阅读提示

    private WaitDialog waitDialog;// 等待框

    /**
     * Written by login() from the returned user and its default organization, and read right
     * after to pick the home screen. Each login response sets it afresh.
     */
    private String isMaster;

    private MyCountDownTimer myCountDownTimer;// 验证码倒计时

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 60 * 1000 ms total with a 1000 ms tick gives a 60-second countdown bound to sendTv; it
        // is started only from a successful code request in send().
        myCountDownTimer = new MyCountDownTimer(60 * 1000,
                1000, sendTv);

        loginTv.setOnClickListener(clickListener);
        registerTv.setOnClickListener(clickListener);
        sendTv.setOnClickListener(clickListener);
        tryTv.setOnClickListener(clickListener);
        tipTv.setOnClickListener(clickListener);

        waitDialog = new WaitDialog(mActivity);

        SpannableString sp = new SpannableString("注册与使用本系统，视为您已阅读并同意《安居通用户隐私协议》。");
        // Offsets 19 to 28 (end exclusive) cover the nine characters inside the 《》 brackets, so
        // only the agreement title takes colorPrimary while the brackets and the rest of the
        // sentence keep the default color.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 19, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTv.setText(sp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The views are told apart by reference, so every view given clickListener in onCreate
            // needs its own branch here or its clicks do nothing.
            if (view == registerTv) {
                // 注册
                startActivity(new Intent(mActivity, RegisterActivity.class));
            } else if (view == loginTv) {
                // 登录
                login();
            } else if (view == sendTv) {
                // 发送验证码
                send();
            } else if (view == tryTv) {
                // 免费试用
                startActivity(new Intent(mActivity, TryActivity.class));
            } else if (view == tipTv) {
                // 用户隐私协议
                startActivity(new Intent(mActivity, SBH5Activity.class)
                            .putExtra("name", "安居通用户隐私协议")
                            .putExtra("url", "http://admin.anjutong.example/admin/showArticle.do?aid=734"));
            }
        }
    };

    private void send() {
        String phone = phoneEt.getText().toString().trim();
        // Only a minimum length is enforced: "13800" (5 characters) is rejected with a toast,
        // while any text of 11 or more characters is sent to the server.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            PrintUtil.toastMakeText("请输入手机号");
            return;
        } else {
            waitDialog.show();
            UserBo.gainCode(phone, new ResultCallBack() {
                @Override
                public void onSuccess(int requestCode, Result result) {
                    if (result.isSuccess()) {
                        myCountDownTimer.start();// 开始倒计时
                    } else {
                        result.printErrorMsg();
                    }
                    // Runs after both the success and the error branch, so the wait dialog closes
                    // whatever the server answered.
                    waitDialog.dismiss();
                }
            });
        }
    }

    private void login() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // Unlike send(), only emptiness is checked here; phone length is left to the server.
        if (TextUtils.isEmpty(phone)) {
            // 手机号不能为空
            PrintUtil.toastMakeText("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            // 验证码不能为空
            PrintUtil.toastMakeText("请输入验证码");
            return;
        }
        waitDialog.show();
        UserBo.login(phone, code, new LoginResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (result.isSuccess()) {
                    // 登录成功
                    User user = result.getObj(User.class);
                    List<User.Organization> o = user.getOrganizations();//该user所属的组织
                    isMaster = user.getIsMaster();
                    boolean hasDefault = false;
                    // With no organizations, the User is cached exactly as returned and the loop
                    // below does not run.
                    if (o.size() == 0) {
                        UserCache.putUser(user);
                    }
                    for(int i=0;i<o.size();i++){
                        User.Organization organization = o.get(i);
                        // Only organizations whose isDefault is the string "true" are copied into
                        // the user and cached. If several are marked, each one overwrites the
                        // cached user and the last marked entry wins.
                        if("true".equals(organization.getIsDefault())){
                            user.setName(organization.getName());
                            user.setIsMaster(organization.getIsMaster());
                            user.setOrganizationId(organization.getOrganizationId());
                            user.setIsAdmin(organization.getIsAdmin());
                            UserCache.putUser(user);
                            hasDefault = true;
                            // Set only from a default organization, so routing follows the
                            // same organization that is cached.
                            isMaster = organization.getIsMaster();
                        }
                    }
                    if (o.size() > 0 && !hasDefault) {
                        UserCache.putUser(user);
                    }
                    if("true".equals(isMaster)){
                        startActivity(new Intent(mActivity, MasterMainActivity.class));
                    }else{
                        startActivity(new Intent(mActivity, MainActivity.class));
                    }
                }
                // Closes the dialog for success and failure alike; a failed login only leaves the
                // user on this screen.
                waitDialog.dismiss();
            }
        });
    }

}
