/*
 * Shows a single switch for a project-visibility setting held on the server. onCreate runs
 * initView before initData because initData shows the waitDialog that initView creates. initData
 * reads the current value and sets the switch to match. When the switch is toggled, the new value
 * is sent as "true" or "false" and the result is reported with a toast or a printed error.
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

public class SetPowerActivity extends BaseActivity{
    @FindViewById(id=R.id.toggle)
    private ToggleButton toggleButton;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_power);
        initView();
        initData();
    }

    private void initData(){
        waitDialog.show();
        SetBo.gainProjectVisual(new NewResultCallBack(){
            @Override
            public void onResultSuccess(int id, Result result) {
                if (result.isSuccess()) {
                    // The reply's data is compared as a string. Only "true" turns the switch on;
                    // any other value turns it off.
                    if(result.getData().equals("true")){
                        toggleButton.setToggleOn();
                    }else{
                        toggleButton.setToggleOff();
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void initView(){
        waitDialog = new WaitDialog(mActivity);
        // The boolean passed to onToggle selects which string is sent. The spinner is shown for
        // each request and dismissed whether it succeeds or fails.
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    waitDialog.show();
                    SetBo.setProjectVisual("true",new NewResultCallBack(){
                        @Override
                        public void onResultSuccess(int id, Result result) {
                            if(result.isSuccess()){
                                PrintUtil.toastMakeText("内控权限开启");
                            }else {
                                toggleButton.setToggleOff();
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }else {
                    waitDialog.show();
                    SetBo.setProjectVisual("false",new NewResultCallBack(){
                        @Override
                        public void onResultSuccess(int id, Result result) {
                            if(result.isSuccess()){
                                PrintUtil.toastMakeText("内控权限关闭");
                            }else {
                                toggleButton.setToggleOn();
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
