/*
 * Signs in through TestServer, opens FeedBackActivity as the current screen, and hands a
 * NewResultCallBack a synthetic response carrying a chosen code. It then checks what the app does.
 * Codes 10002 and 11030 clear the cached user and start LoginActivity, 11070 starts MainActivity
 * and keeps the user, and 11280 shows a PayDialog filled in from the server.
 */
package com.garvorix.zhuangneizhu.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alranex.android.geek.http.Result;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.setting.FeedBackActivity;
import com.garvorix.zhuangneizhu.dialog.PayDialog;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server codes every NewResultCallBack reply goes through, as a screen of the app receives them. */
@RunWith(RobolectricTestRunner.class)
public class NewResultCallBackTest {

    /**
     * Kept so the test can cache the user again after a sign-out and compare user ids.
     */
    private User user;
    /**
     * The intents the callback starts are read from this activity's shadow.
     */
    private FeedBackActivity front;

    @Before
    public void signIn() {
        // The company name registered here is what the pay dialog later shows as its title.
        user = TestServer.signIn("13900010101", "状态码测试装饰", "钱状态");
        front = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /** Hands the envelope to a NewResultCallBack as GeekHttp would and returns what the screen's own callback received. */
    private Result deliver(String code) {
        final Result[] seen = new Result[1];
        // Calls onSucceed directly on the test thread with a status-200 response whose JSON body
        // holds the code and a message, so no network is involved.
        new NewResultCallBack() {
            @Override
            public void onResultSuccess(int i, Result result) {
                seen[0] = result;
            }
        }.onSucceed(0, new Response<>(200, "{\"code\":\"" + code + "\",\"message\":\"请求失败\"}", null));
        // Null if onResultSuccess was not called.
        return seen[0];
    }

    @Test
    public void expiredTokenAndLostCompanySignOut() {
        // The screen's own callback still gets the Result with its code even though the code also
        // signs the user out.
        assertEquals("10002", deliver("10002").getCode());
        assertNull(UserCache.getUser());
        Intent login = shadowOf(front).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries TYPE "EXPIRED" for this code.
        assertEquals("EXPIRED", login.getStringExtra("TYPE"));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        // 10002 cleared the cache, so the user is put back before the next code is tried.
        UserCache.putUser(user);
        deliver("11030");
        assertNull(UserCache.getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        assertEquals("用户与组织关系不存在,请退出账号~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostProjectGoesBackToMain() {
        deliver("11070");
        assertEquals(MainActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        assertEquals("用户与项目关系不存在,请求失败~", ShadowToast.getTextOfLatestToast());
        // This code leaves the cached user in place.
        assertEquals(user.getUserId(), UserCache.getUser().getUserId());
    }

    @Test
    public void unpaidShowsThePayDialogWithTheCompanyStillUnpaid() {
        deliver("11280");
        Dialog pay = null;
        // Keeps the last PayDialog that is still showing among all shown dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            pay = d instanceof PayDialog && d.isShowing() ? d : pay;
        }
        assertTrue(pay != null);
        TextView content = pay.findViewById(R.id.content), title = pay.findViewById(R.id.title);
        // The dialog's texts come from a server request, so the main looper is pumped until both
        // are filled.
        TestServer.until(() -> content.getText().length() > 0 && title.getText().length() > 0);
        assertEquals("未开通VIP", content.getText().toString());
        // The title is the company name registered in signIn.
        assertEquals("状态码测试装饰", title.getText().toString());
    }
}
