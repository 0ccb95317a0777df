/*
 * Covers the owner side of the app: MasterMainActivity's project list, the read-only project
 * detail, the sign-in tile switch and logout. ownerOfProject does all setup on TestServer as a
 * staff user, then logs the owner in with the SMS code. It copies the first organization's fields
 * onto the User and puts it in UserCache, so every screen built afterwards runs as that owner.
 * Each screen is built directly with Robolectric, and replies are awaited with TestServer.until.
 */
package com.garvorix.zhuangneizhu.control.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.MemberFragment;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.ProjectFragmentTest;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterMainActivityTest {

    /** A staff member makes two projects and adds the owner to the first; the owner then logs in as LoginActivity does. */
    private String ownerOfProject(String owner, String showSignIn) {
        // The staff mobile keeps the owner's last eight digits behind a 139 prefix, so owner
        // 13800000381 gives staff 13900000381 and each owner number gets its own staff account.
        User staff = TestServer.signIn("139" + owner.substring(3), "业主测试装饰", "王经理");
        // Creates a fund type for the organization. fund then gives the first project 50000
        // receivable and 20000 received, the figures checked in the list row.
        TestServer.call(cb -> SetBo.addFundType(staff.getUserId(), "首期款", staff.getOrganizationId(), cb));
        String id = TestServer.call(cb -> ProjectBo.addProject("", "阳光小区3栋", cb)).getObj(Project.class).getProjectId();
        ProjectFragmentTest.fund(id, "50000", "20000");
        // A second project that never gets the owner; the owner's list must still show one row.
        TestServer.call(cb -> ProjectBo.addProject("", "别人的房子", cb));
        // Attaches the owner's mobile to the first project only.
        TestServer.call(cb -> ProjectBo.saveProjectMaster(0, "李业主", owner, staff.getOrganizationId(), id, staff.getUserId(), cb));
        // showSignIn goes to the sign-in display switch: "1" in two tests and "0" in the test that
        // expects the tile hidden.
        TestServer.call(cb -> SetBo.switchIsShowSignSocket(showSignIn, cb));
        TestServer.call(cb -> UserBo.gainCode(owner, cb));
        // The code is read back from the test server's SMS record.
        String code = TestServer.start().smsCode(owner);
        User user = TestServer.call(cb -> UserBo.login(owner, code, cb)).getObj(User.class);
        // Only the first organization is used; the screens read these copied fields from
        // UserCache.
        User.Organization o = user.getOrganizations().get(0);
        user.setName(o.getName());
        user.setIsMaster(o.getIsMaster());
        user.setOrganizationId(o.getOrganizationId());
        user.setIsAdmin(o.getIsAdmin());
        UserCache.putUser(user);
        return id;
    }

    @Test
    public void ownerSeesOwnProjectAndOpensItReadOnly() {
        String id = ownerOfProject("13800000381", "1");
        assertEquals("true", UserCache.getUser().getIsMaster());
        MasterMainActivity main = Robolectric.buildActivity(MasterMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        // Waits for the first reply, then asserts exactly one row, which shows the second project
        // is excluded.
        TestServer.until(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("阳光小区3栋", ((TextView) list.getChildAt(0).findViewById(R.id.address)).getText().toString());
        assertEquals("0%", ((TextView) list.getChildAt(0).findViewById(R.id.avg)).getText().toString());
        assertEquals("已收款 ¥20000 应收款 ¥50000", ((TextView) list.getChildAt(0).findViewById(R.id.already)).getText() + " "
                + ((TextView) list.getChildAt(0).findViewById(R.id.tardy)).getText());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("projectId"));

        // Built from the intent the list started. For an owner, the second pager page is a
        // MasterProjectDetailActivity and the collect control is hidden.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, next).setup().get();
        assertTrue(ownerPage(detail) instanceof MasterProjectDetailActivity);
        assertEquals(View.GONE, detail.findViewById(R.id.collect).getVisibility());

        // MasterBasicInfoFragment and MemberFragment are built as activities here, each given the
        // projectId extra directly.
        MasterBasicInfoFragment info = Robolectric.buildActivity(MasterBasicInfoFragment.class, new Intent().putExtra("projectId", id)).setup().get();
        TextView name = info.findViewById(R.id.address);
        TestServer.until(() -> "阳光小区3栋".equals(name.getText().toString()));

        MemberFragment team = Robolectric.buildActivity(MemberFragment.class, new Intent().putExtra("projectId", id)).setup().get();
        ListView members = team.findViewById(R.id.listview);
        // The team of the owned project lists only the staff member who created it.
        TestServer.until(() -> members.getAdapter().getCount() == 1);
        assertEquals("王经理", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.name)).getText().toString());
    }

    private static Fragment ownerPage(ProjectDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.content);
        TestServer.until(() -> pager.getAdapter() != null);
        // The adapter is set only after a reply, so it is polled before page index 1 is taken.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    @Test
    public void signInTileFollowsTheCompanySwitch() {
        String id = ownerOfProject("13800000383", "0");
        Fragment page = ownerPage(Robolectric.buildActivity(ProjectDetailActivity.class, new Intent().putExtra("projectId", id)).setup().get());
        // With the switch at "0" the sign tile is GONE. The page view may not exist yet, hence the
        // null check inside the poll.
        TestServer.until(() -> page.getView() != null && page.getView().findViewById(R.id.sign).getVisibility() == View.GONE);
    }

    @Test
    public void logoutReturnsToLogin() {
        ownerOfProject("13800000382", "1");
        MasterMainActivity main = Robolectric.buildActivity(MasterMainActivity.class).setup().get();
        main.findViewById(R.id.logout).performClick();
        // Logout must both start LoginActivity and clear the cached user.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserCache.getUser());
    }
}
