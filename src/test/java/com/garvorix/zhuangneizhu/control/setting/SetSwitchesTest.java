package com.garvorix.zhuangneizhu.control.setting;

import static com.garvorix.zhuangneizhu.control.setting.SettingScreens.open;

import android.app.Activity;
import android.content.Intent;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetSwitchesTest {

    /** Opens the screen, lets it show the stored state, taps the switch and waits for the toast the new state gives. */
    private static void flip(Class<? extends Activity> screen, String name, String toast) {
        Activity a = open(screen, new Intent().putExtra("name", name));
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.toggle).performClick();
        TestServer.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each switch starts as the company's default, turns over, and is read back turned over on the next visit. */
    @Test
    public void switchesKeepTheirState() {
        TestServer.signIn("13800000441", "开关装饰", "韩总");
        Object[][] cases = {
                {SetPowerActivity.class, null, "内控权限开启", "内控权限关闭"},
                {SetSecretActivity.class, null, "业主信息保密开启", "业主信息保密关闭"},
                {SetHaveToUploadPhotoActivity.class, null, "进度完成后必须上传照片开启", "进度完成后必须上传照片关闭"},
                {SetAllowMasterProgressActivity.class, null, "允许业主查看进度标准开启", "允许业主查看进度标准关闭"},
                {DoneCheckActivity.class, null, "完工检查开启", "完工检查关闭"},
                {ToggleActivity.class, "是否显示公司成员手机号码", "已关闭显示公司成员手机号码", "已开启显示公司成员手机号码"},
                {ToggleActivity.class, "是否允许业主查看签到记录", "已禁止业主查看签到记录", "已允许业主查看签到记录"}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) c[0];
            flip(screen, (String) c[1], (String) c[2]);
            flip(screen, (String) c[1], (String) c[3]);
        }
    }
}
