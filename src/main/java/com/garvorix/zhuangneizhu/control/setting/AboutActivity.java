/*
 * Shows the installed app version and, on request, asks the server whether a newer one exists.
 * onCreate reads versionName through getPackageInfo and shows it with a "V" in front. The update
 * button calls UserBo.gainVersion and compares the server's version with the installed one part by
 * part as dot-separated whole numbers. It opens an UpdateDialog with the download URL when the
 * server's version is higher, and otherwise shows a toast.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.dialog.UpdateDialog;
import com.garvorix.zhuangneizhu.entity.InitAppEntity;
import com.garvorix.zhuangneizhu.util.VersionUtil;

public class AboutActivity extends BaseActivity{

    @FindViewById(id = R.id.update)
    private TextView update;

    @FindViewById(id = R.id.version)
    private TextView version;
    
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        
        version.setText("V"+ this.getPackageInfo(this.getApplicationContext()).versionName);
        
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBo.gainVersion(new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what,Result result) {
                        if (result.isSuccess()){
                            InitAppEntity appEntity = result.getObj(InitAppEntity.class);
                            // Both version names are compared dot-separated part by part as whole
                            // numbers. For example, server "1.10" against installed "1.9"
                            // gives 10 > 9 and opens the update dialog, while equal values fall
                            // through to the up-to-date toast.
                            String versionNew = appEntity.getVersion();
                            String versionOld = getPackageInfo(getApplicationContext()).versionName;
                            if (VersionUtil.compare(versionNew, versionOld) > 0) {
                                // 有新版本
                                UpdateDialog dialog = new UpdateDialog(mActivity);
                                dialog.setDownloadURL(appEntity.getDownUrl());
                                dialog.show();
                            } else {
                                // 版本是最新
                                PrintUtil.toastMakeText("版本已是最新！");
                            }
                        }else{
                            result.printErrorMsg();
                        }
                    }
                });


            }
        });
    }
    
    /**
     * Looks up this app's own package info. If the lookup throws, the stack trace is printed and
     * null is returned. Callers read only versionName from the result.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
