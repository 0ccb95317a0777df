/*
 * Robolectric tests of the profile tab and of sign-out. openMine grants location permission, opens
 * MainActivity, checks the fifth button of the option group, lets AccountScreens settle pending
 * work and returns MineFragment's view. tap clicks a row, waits for a started activity, checks it
 * is of the expected class and builds that screen so its own start-up runs. The tests cover the
 * member's details and several rows' targets, the admin-only refusal for a staff member, turning
 * push off in MessageTip, and sign-out from the logout row and from the VIP dialog, which must
 * clear UserCache and start LoginActivity.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.AccountScreens;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.dialog.VIPDialog;
import com.garvorix.zhuangneizhu.control.setting.BuyResourceActivity;
import com.garvorix.zhuangneizhu.control.setting.FeedBackActivity;
import com.garvorix.zhuangneizhu.control.setting.MessageTip;
import com.garvorix.zhuangneizhu.control.setting.NewRegisterActivity;
import com.garvorix.zhuangneizhu.control.setting.ResourceActivity;
import com.garvorix.zhuangneizhu.control.setting.SetMaterialActivity;
import com.garvorix.zhuangneizhu.control.setting.SetMemberActivity;
import com.garvorix.zhuangneizhu.control.setting.TeachVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by openMine; tap and the tests look up started activities on it.
     */
    private MainActivity main;

    /** Opens the main screen on the profile tab and waits for its replies. */
    private View openMine() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.option)).getChildAt(4)).setChecked(true);
        // Lets pending replies for the tab finish before its view is read.
        AccountScreens.settle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Null when no MineFragment is attached, so callers would fail on their first
        // findViewById.
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the row and starts the screen it opens, which must come up. */
    private Intent tap(View mine, int id, Class<? extends Activity> cls) {
        mine.findViewById(id).performClick();
        // The start can follow an asynchronous reply, so the helper waits for any started activity
        // before looking for cls.
        TestServer.until(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = AccountScreens.started(main, cls);
        // The class name labels the failure when no activity of cls was started.
        assertNotNull(cls.getSimpleName(), intent);
        // Building the target with its intent checks that the screen actually comes up.
        Robolectric.buildActivity(cls, intent).setup();
        AccountScreens.settle();
        return intent;
    }

    @Test
    public void showsTheMemberAndOpensEachRow() {
        User user = TestServer.signIn("13900010401", "资料测试装饰", "冯资料");
        View mine = openMine();
        // Name and VIP text come from server replies, so both are awaited before the exact
        // assertions.
        TestServer.until(() -> "冯资料".equals(text(mine, R.id.name)) && "*未开通VIP".equals(text(mine, R.id.vip)));
        assertEquals("冯资料", text(mine, R.id.name));
        assertEquals("13900010401", text(mine, R.id.mobile));
        assertEquals("*未开通VIP", text(mine, R.id.vip));
        // A newly signed-in company is expected to show neither audit_count nor agency_count.
        assertEquals(View.GONE, mine.findViewById(R.id.audit_count).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.agency_count).getVisibility());

        tap(mine, R.id.setting_layout, MessageTip.class);
        tap(mine, R.id.teach_layout, TeachVideoActivity.class);
        tap(mine, R.id.new_company_layout, NewRegisterActivity.class);
        tap(mine, R.id.member, SetMemberActivity.class);
        Intent sign = tap(mine, R.id.sign_count, SBH5Activity.class);
        assertEquals("签到统计", sign.getStringExtra("name"));
        // The web page's url must carry the signed-in user's userId and organizationId as query
        // values.
        assertTrue(sign.getStringExtra("url").contains("userId=" + user.getUserId() + "&organizationId=" + user.getOrganizationId()));
        // Clicked directly rather than through tap, so the built ResourceActivity is kept and its
        // buy row can be pressed.
        mine.findViewById(R.id.resource).performClick();
        Activity resource = Robolectric.buildActivity(ResourceActivity.class, AccountScreens.started(main, ResourceActivity.class)).setup().get();
        resource.findViewById(R.id.buy_layout).performClick();
        assertNotNull(AccountScreens.started(resource, BuyResourceActivity.class));
    }

    @Test
    public void aMemberWhoIsNoAdminIsKeptOutOfAdminRows() {
        TestServer.signIn("13900010402", "权限测试装饰", "陈管理");
        // The last argument "false" is expected to add the contact as a non-admin member of the
        // signed-in company.
        TestServer.call(cb -> ProjectBo.addContactsInfo("", "13900010403", "褚员工", "", "", "false", cb));
        TestServer.call(cb -> UserBo.gainCode("13900010403", cb));
        // The test server exposes the SMS code it sent, so the staff member logs in the same way
        // the app does.
        String code = TestServer.start().smsCode("13900010403");
        User staff = TestServer.call(cb -> UserBo.login("13900010403", code, cb)).getObj(User.class);
        // Login returns the user's organizations; the first one's id and admin flag are copied
        // onto the user so the cache holds a user acting in that company.
        User.Organization org = staff.getOrganizations().get(0);
        staff.setOrganizationId(org.getOrganizationId());
        staff.setIsAdmin(org.getIsAdmin());
        // Replacing the cached user makes the screens built next run as the staff member.
        UserCache.putUser(staff);

        View mine = openMine();
        TestServer.until(() -> "褚员工".equals(text(mine, R.id.name)));
        assertEquals("褚员工", text(mine, R.id.name));
        mine.findViewById(R.id.material_store).performClick();
        // The refusal is awaited as a toast.
        TestServer.until(() -> "权限不足,仅对管理员开放".equals(ShadowToast.getTextOfLatestToast()));
        // The admin check must start no SetMaterialActivity.
        assertNull(AccountScreens.started(main, SetMaterialActivity.class));
    }

    @Test
    public void messageTipTurnsPushOffAndKeepsIt() {
        User user = TestServer.signIn("13900010405", "提醒测试装饰", "蒋提醒");
        MessageTip tip = Robolectric.buildActivity(MessageTip.class).setup().get();
        AccountScreens.settle();
        tip.findViewById(R.id.toggle).performClick();
        TestServer.until(() -> "消息提醒关闭".equals(ShadowToast.getTextOfLatestToast()));
        // gainSocket answering "false" shows the switch reached the server, not just the screen.
        assertEquals("false", TestServer.call(cb -> UserBo.gainSocket(user.getUserId(), cb)).getData());
    }

    @Test
    public void logoutSignsOutAndReturnsToLogin() {
        TestServer.signIn("13900010404", "退出测试装饰", "卫退出");
        View mine = openMine();
        mine.findViewById(R.id.logout).performClick();
        // Sign-out ends with the cached user cleared, which may follow a server reply, so it is
        // awaited.
        TestServer.until(() -> UserCache.getUser() == null);
        assertNotNull(AccountScreens.started(main, LoginActivity.class));
        // The main screen finishes when LoginActivity is started.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theVipDialogSignsOutTheSameWay() {
        TestServer.signIn("13900010406", "会员退出装饰", "沈会员");
        // FeedBackActivity serves as a host that can show the VIP dialog.
        FeedBackActivity front = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        front.showVIPDialog(false, null);
        AccountScreens.settle();
        // The dialog's own logout button must give the same result as the profile tab's.
        AccountScreens.showing(VIPDialog.class).findViewById(R.id.logout).performClick();
        TestServer.until(() -> UserCache.getUser() == null);
        assertNotNull(AccountScreens.started(front, LoginActivity.class));
        assertTrue(front.isFinishing());
    }
}
