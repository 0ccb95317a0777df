/*
 * Shows one on/off setting as a toggle and saves each change to the server. onCreate builds the
 * view and the wait dialog first, then initData asks SetBo.getShowMasterSocket for the current
 * value and sets the toggle to match. Each later change of the toggle sends "true" or "false"
 * through setShowMasterSocket and shows a toast on success. The wait dialog covers every request
 * and is dismissed in each callback, whatever the result.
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

public class SetSecretActivity extends BaseActivity {

    @FindViewById(id = R.id.toggle)
    private ToggleButton toggleButton;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_secret);
        // initView must run first because initData shows the wait dialog created there.
        initView();
        initData();
    }

    private void initData(){
        waitDialog.show();
        SetBo.getShowMasterSocket(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()){
                    // The data is compared as text, so only exactly "true" turns the toggle on and
                    // any other value turns it off.
                    if (result.getData().equals("true")){
                        toggleButton.setToggleOn();
                    }else {
                        toggleButton.setToggleOff();
                    }
                }else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void initView(){
        waitDialog = new WaitDialog(mActivity);

        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Both branches send the same request and differ only in the value sent and the
                // toast shown on success.
                if(on){
                    waitDialog.show();
                    SetBo.setShowMasterSocket("true", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()){
                                PrintUtil.toastMakeText("业主信息保密开启");
                            }else {
                                result.printErrorMsg();
                                toggleButton.setToggleOff();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }else {
                    waitDialog.show();
                    SetBo.setShowMasterSocket("false", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()){
                                PrintUtil.toastMakeText("业主信息保密关闭");
                            }else {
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
