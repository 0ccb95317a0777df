/*
 * Mirrors one yes/no setting held on the server in a single toggle and writes the setting back
 * whenever the user flips it. onCreate must call initView before initData, because initView
 * creates the wait dialog that initData shows straight away. initData fetches the current value
 * and sets the toggle to match. Each flip then sends the string "true" or "false" to
 * SetBo.setAllow and shows a toast if the server accepts it.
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

public class SetAllowMasterProgressActivity extends BaseActivity {
    @FindViewById(id = R.id.toggle)
    private ToggleButton toggleButton;
    /**
     * Created in initView and shared by the load and by both save calls, so only one wait dialog
     * exists.
     */
    private WaitDialog waitDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_master_progress);
        initView();
        initData();
    }

    private void initData() {
        waitDialog.show();
        SetBo.gainAllow(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if(result.isSuccess()){
                   // The server value is compared as a string, so any data other than "true",
                   // including "false", turns the toggle off.
                   if(result.getData().equals("true")){
                       toggleButton.setToggleOn();
                   }else{
                       toggleButton.setToggleOff();
                   }
                }else {
                    result.printErrorMsg();
                }
                // Dismissed in both branches, so the dialog closes whenever this callback runs,
                // success or not.
                waitDialog.dismiss();
            }
        });
    }

    private void initView() {
        waitDialog=new WaitDialog(mActivity);
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The new state is sent as the string "true" or "false", matching the string form
                // that initData reads.
                if(on){
                    waitDialog.show();
                    SetBo.setAllow("true", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if(result.isSuccess()){
                                PrintUtil.toastMakeText("允许业主查看进度标准开启");
                            }else {
                                result.printErrorMsg();
                                toggleButton.setToggleOff();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }else{
                    waitDialog.show();
                    SetBo.setAllow("false", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if(result.isSuccess()){
                                PrintUtil.toastMakeText("允许业主查看进度标准关闭");
                            }else {
                                result.printErrorMsg();
                                toggleButton.setToggleOn();
                            }
                            // As in the "on" branch, the dialog is closed whatever the result.
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
