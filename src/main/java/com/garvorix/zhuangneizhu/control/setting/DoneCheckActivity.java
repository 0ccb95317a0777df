/*
 * Shows and changes one on/off server setting through a toggle. initData fetches the current value
 * with SetBo.getOverSocket and sets the toggle from it. The toggle listener sends each change
 * through SetBo.setOverSocket as the string "true" or "false". Both paths keep the wait dialog up
 * until the server replies.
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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.zcw.togglebutton.ToggleButton;

public class DoneCheckActivity extends BaseActivity {

    @FindViewById(id = R.id.toggle)
    private ToggleButton toggleButton;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_check);

        // initView must come first because it creates waitDialog, which initData shows straight
        // away.
        initView();
        initData();
    }

    private void initData(){

        waitDialog.show();
        SetBo.getOverSocket(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {

                if (result.isSuccess()) {

                    // The reply data is compared with the exact string "true", so any other value
                    // leaves the toggle off.
                    if (result.getData().equals("true")) {

                        toggleButton.setToggleOn();
                    } else {
                        toggleButton.setToggleOff();
                    }
                } else {

                    // On failure the error is printed and the toggle keeps whatever state it had.
                    result.printErrorMsg();
                }

                waitDialog.dismiss();
            }
        });

    }

    private void initView() {

        waitDialog = new WaitDialog(mActivity);
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                // The new state is sent as the text "true" or "false", the same strings that
                // getOverSocket's reply is compared with. A toast confirms success, and the wait
                // dialog is dismissed on either outcome.
                if (on == true) {
                    waitDialog.show();
                    SetBo.setOverSocket("true", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {


                            if (result.isSuccess()) {

                                PrintUtil.toastMakeText("完工检查开启");
                            } else {

                                result.printErrorMsg();
                                toggleButton.setToggleOff();
                            }

                            waitDialog.dismiss();

                        }
                    });

                } else {

                    waitDialog.show();

                    SetBo.setOverSocket("false", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {


                            if (result.isSuccess()) {

                                PrintUtil.toastMakeText("完工检查关闭");

                            } else {

                                result.printErrorMsg();
                                toggleButton.setToggleOn();
                            }

                            waitDialog.dismiss();
                        }
                    });

                }
            }
        });

    }
}
