/*
 * Passes every server response on to the subclass through onResultSuccess. Before that, if the
 * result carries code 11270, it first shows the current BaseActivity's VIP dialog with the
 * server's message.
 */
package com.garvorix.zhuangneizhu.bo;

import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.alranex.android.geek.manager.ActivityManager;
import com.garvorix.zhuangneizhu.BaseActivity;

public abstract class LoginResultCallBack extends ResultCallBack {

    private final static String KEY = "ISRETURN";

    @Override
    public void onSuccess(int i, Result result) {
        if (result.getCode().equals("11270")) {
            // The cast needs the foreground activity to extend BaseActivity, otherwise a
            // ClassCastException is thrown here.
            final BaseActivity baseActivity = ((BaseActivity) ActivityManager.getActivity().get());
            baseActivity.showVIPDialog(false,result.getMessage());
        }
        onResultSuccess(i, result);
    }


    public abstract void onResultSuccess(int i, Result result);
}
