/*
 * Checks each server response for a few fixed result codes before the subclass sees it, then
 * always hands the result on through onResultSuccess. Code 10002 clears the cached user and opens
 * LoginActivity with INDEX 1 and TYPE EXPIRED. Code 11030 also clears the user and opens login.
 * Code 11070 returns to MainActivity, and 11280 shows the activity's dialog.
 */
package com.garvorix.zhuangneizhu.bo;

import android.content.Intent;

import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.PrintUtil;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;

public abstract class NewResultCallBack extends ResultCallBack {

    private final static String KEY = "ISRETURN";

    @Override
    public void onSuccess(int i, Result result) {
        // This is fetched before any code check, so the foreground activity must be a BaseActivity
        // for every response, even one with no special code.
        final BaseActivity baseActivity = ((BaseActivity) ActivityManager.getActivity().get());
        // token expired: clear the user and go back to login
        if ("10002".equals(result.getCode())) {
            UserCache.clean();
            Intent loginIntent = new Intent(baseActivity, LoginActivity.class);
            loginIntent.putExtra("INDEX", 1);
            loginIntent.putExtra("TYPE", "EXPIRED");
            baseActivity.startActivity(loginIntent);
            PrintUtil.toastMakeText("请重新登录");

        }
        result.getCode().equals("11020");
        if (result.getCode().equals("11030")) {
            UserCache.clean();
            baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
            PrintUtil.toastMakeText("用户与组织关系不存在,请退出账号~");
        }
        result.getCode().equals("11060");
        if (result.getCode().equals("11070")) {
            baseActivity.startActivity(new Intent(baseActivity, MainActivity.class));
            PrintUtil.toastMakeText("用户与项目关系不存在,请求失败~");
        }
        if (result.getCode().equals("11280")) {
            baseActivity.showDialog();
        }
        // This runs even after a redirect above, so subclasses still receive those failure results
        // and must handle them themselves.
        onResultSuccess(i, result);
    }


    public abstract void onResultSuccess(int i, Result result);
}
