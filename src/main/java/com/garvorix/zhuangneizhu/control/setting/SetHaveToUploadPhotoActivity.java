/*
 * Mirrors one server-side switch, whether a photo must be uploaded after progress is completed, in
 * a toggle button. It reads the setting with SetBo.getMustPhoto and writes each change back with
 * setMustPhoto as "1" or "0". onCreate must call initView before initData, because initView
 * creates the wait dialog that initData shows.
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

public class SetHaveToUploadPhotoActivity extends BaseActivity {

    @FindViewById(id = R.id.toggle)
    private ToggleButton toggleButton;

    /**
     * Created in initView and shared by the read and both writes.
     */
    private WaitDialog waitDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_have_to_upload_photo);
        initView();
        initData();
    }

    /**
     * The reply data is compared with the string "true"; any other value turns the toggle off.
     */
    private void initData() {
        waitDialog.show();
        SetBo.getMustPhoto(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    if (result.getData().equals("true")) {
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
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        // Each user toggle writes to the server at once; the switch is put back if the write
        // fails.
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    waitDialog.show();
                    // Turning the toggle on sends "1"; the success message confirms that the
                    // setting is now on.
                    SetBo.setMustPhoto("1", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("进度完成后必须上传照片开启");
                            } else {
                                result.printErrorMsg();
                                toggleButton.setToggleOff();
                            }
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    waitDialog.show();
                    // Turning the toggle off sends "0"; the success message confirms that the
                    // setting is now off.
                    SetBo.setMustPhoto("0", new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("进度完成后必须上传照片关闭");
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
