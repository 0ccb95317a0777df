/*
 * Tests the login screen against TestServer, which issues the SMS codes and holds the accounts.
 * login() is the shared path: it types a mobile and, when asked, requests a code and reads it back
 * from TestServer. It then types the code and taps login, and leaves the caller to wait for the
 * outcome. Each login test clears UserCache first, so the user it asserts comes only from that
 * login. It then checks which home activity was started and what the cache holds. ownerLogsIn
 * first uses the session opened by signIn to make a mobile a project owner, and only then logs
 * that mobile in.
 */
package com.garvorix.zhuangneizhu.control.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.LoginResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.master.MasterMainActivity;
import com.garvorix.zhuangneizhu.dialog.VIPDialog;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Opens the login screen, types the mobile and a code (the one the SMS carried when code is null) and taps login. */
    private LoginActivity login(String mobile, String code) {
        TestServer.start();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText(mobile);
        if (code == null) {
            TextView send = a.findViewById(R.id.send);
            send.performClick();
            // The send button turning disabled is taken as the sign that the code request went
            // out. Only after that is the code read back for this mobile.
            TestServer.until(() -> !send.isEnabled());
            code = TestServer.start().smsCode(mobile);
        }
        ((EditText) a.findViewById(R.id.code)).setText(code);
        // The login request finishes asynchronously, so the caller must wait for its effect.
        a.findViewById(R.id.login).performClick();
        return a;
    }

    @Test
    public void smsCodeSignsStaffIntoTheDefaultCompany() {
        String org = TestServer.signIn("13900010001", "登录测试装饰", "张登录").getOrganizationId();
        // signIn leaves a cached user. Cleaning it means the assertions below can only pass if the
        // screen's own login fills the cache.
        UserCache.clean();
        LoginActivity a = login("13900010001", null);
        // peek does not consume the intent, so the next line can still take it.
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(org, UserCache.getUser().getOrganizationId());
        // getName is compared with the company argument given to signIn, not with the person's
        // name.
        assertEquals("登录测试装饰", UserCache.getUser().getName());
    }

    /** The signed-in staff adds a project with the owner's mobile; the owner then logs in. Returns the home screen's class name. */
    private String ownerLogsIn(User staff, String project, String owner, String mobile) {
        // The created project's id comes back in the result's obj and is needed to attach the
        // owner.
        Result added = TestServer.call(cb -> ProjectBo.addProject("", project, cb));
        String projectId = added.getObj(com.garvorix.zhuangneizhu.entity.Project.class).getProjectId();
        // Links the owner's name and mobile to the new project under the staff member's
        // organisation and user id.
        TestServer.call(cb -> ProjectBo.saveProjectMaster(0, owner, mobile, staff.getOrganizationId(), projectId, staff.getUserId(), cb));
        UserCache.clean();
        LoginActivity a = login(mobile, null);
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ownerOfAProjectGoesToTheOwnerHome() {
        User staff = TestServer.signIn("13900010002", "业主测试装饰", "李员工");
        // This mobile belongs to no staff account, so its only role is owner: the owner home opens
        // and the cache marks it as master.
        assertEquals(MasterMainActivity.class.getName(), ownerLogsIn(staff, "业主小区1栋", "王业主", "13900010003"));
        assertEquals("true", UserCache.getUser().getIsMaster());
    }

    @Test
    public void staffWhoOwnsAProjectElsewhereGoesToTheStaffHome() {
        // This mobile is registered as staff of one company, and the next company's staff then
        // makes it the owner of a project.
        TestServer.signIn("13900010005", "员工业主测试装饰", "周员工");
        User other = TestServer.signIn("13900010006", "另一家测试装饰", "吴员工");
        // The staff role wins: the staff home opens, and the cached user carries the mobile's own
        // company, not the project's.
        assertEquals(MainActivity.class.getName(), ownerLogsIn(other, "业主小区2栋", "周业主", "13900010005"));
        assertEquals("员工业主测试装饰", UserCache.getUser().getName());
    }

    @Test
    public void missingInputAndAWrongCodeKeepTheUserOut() {
        UserCache.clean();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText("1390001");
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TestServer.signIn("13900010004", "验证码测试装饰", "赵验证");
        UserCache.clean();
        // "000000x" holds a letter, so it cannot equal a code from the server, and the login must
        // be refused.
        LoginActivity b = login("13900010004", "000000x");
        // Taken right after the tap, so this is the dialog the login request opened. When it
        // closes, the response has been handled.
        Dialog wait = ShadowDialog.getLatestDialog();
        TestServer.until(() -> !wait.isShowing());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertNull(UserCache.getUser());
    }

    @Test
    public void code11270ShowsTheVipDialogOverTheLoginScreen() {
        UserCache.clean();
        TestServer.start();
        // The screen is built only so that a dialog has an activity to show over. The test does
        // not use it directly.
        Robolectric.buildActivity(LoginActivity.class).setup();
        final Result[] seen = new Result[1];
        // The callback is fed a hand-built response, not one from a request, to show that code
        // 11270 still reaches onResultSuccess and also opens the VIP dialog.
        new LoginResultCallBack() {
            @Override
            public void onResultSuccess(int i, Result result) {
                seen[0] = result;
            }
        }.onSucceed(0, new Response<>(200, "{\"code\":\"11270\",\"message\":\"公司会员已到期\"}", null));
        assertEquals("11270", seen[0].getCode());
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VIPDialog && vip.isShowing());
        // The test ends only once no wait dialog is showing, so none is left open after it.
        TestServer.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof WaitDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
