/*
 * Message reminder setting screen. On open it asks the server for the current user's push setting
 * through UserBo.gainSocket and moves the toggle to match; each later toggle sends the new state
 * through UserBo.setSocket. A WaitDialog covers every request and is dismissed in both the success
 * and error branches. If saving fails, the toggle is flipped back so it shows the state the server
 * still holds.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.zcw.togglebutton.ToggleButton;

/**
 * 消息提醒设置: 读取并开关当前用户的消息推送
 */
public class MessageTip extends BaseActivity {

    @FindViewById(id = R.id.toggle)
    private ToggleButton toggleButton;

    private WaitDialog waitDialog;

    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_tip);
        waitDialog = new WaitDialog(mActivity);
        // Needs a cached user; if getUser returned null this line would fail before anything is
        // shown.
        userId = UserCache.getUser().getUserId();

        waitDialog.show();
        UserBo.gainSocket(userId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // The setting counts as on only when the data is exactly the string "true".
                    if ("true".equals(result.getData())) {
                        toggleButton.setToggleOn();
                    } else {
                        toggleButton.setToggleOff();
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                waitDialog.show();
                // The boolean is sent in the same "true"/"false" text form that the read above is
                // compared against.
                UserBo.setSocket(userId, on ? "true" : "false", new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int code, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText(on ? "消息提醒开启" : "消息提醒关闭");
                        } else {
                            result.printErrorMsg();
                            // Reverts to the state before this toggle, e.g. a failed switch to on
                            // goes back to off.
                            if (on) toggleButton.setToggleOff(); else toggleButton.setToggleOn();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        });
    }
}
