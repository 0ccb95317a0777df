/*
 * Base class for the app's screens that keeps at most one pay prompt and one membership prompt
 * alive. Each show method returns early while its own dialog is on screen and otherwise builds a
 * new one. clearDialog dismisses whichever is showing and drops both references.
 */
package com.garvorix.zhuangneizhu;

import com.alranex.android.geek.GeekActivity;
import com.garvorix.zhuangneizhu.dialog.PayDialog;
import com.garvorix.zhuangneizhu.dialog.VIPDialog;

/**
 * 应用所有页面的基类: 服务器返回需付费(11280)或需开通会员(11270)时弹出对应的对话框
 */
public class BaseActivity extends GeekActivity {

    private PayDialog payDialog;
    private VIPDialog vipDialog;

    /**
     * 付费提示, 同一时间只弹一个
     */
    public void showDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            return;
        }
        payDialog = new PayDialog(this);
        payDialog.initData();
        payDialog.show();
    }

    /**
     * 会员提示; showCompany为true时显示公司切换, id为跳转支付的id
     */
    public void showVIPDialog(boolean showCompany, String id) {
        if (vipDialog != null && vipDialog.isShowing()) {
            return;
        }
        vipDialog = new VIPDialog(this);
        // showCompany and setId are applied before initData and show, so the dialog is fully set
        // up by the time it appears.
        if (showCompany) {
            vipDialog.showCompany();
        }
        vipDialog.setId(id);
        vipDialog.initData();
        vipDialog.show();
    }

    public void clearDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        payDialog = null;
        vipDialog = null;
    }
}
