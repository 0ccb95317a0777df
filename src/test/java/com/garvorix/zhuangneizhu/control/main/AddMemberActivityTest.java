/*
 * Tests the add-member form. Roles and departments are created through SetBo and ProjectBo before
 * the screen opens, so its pick-list popups have rows to choose from. pickFirst() opens such a
 * popup and takes its first row once loaded, and popup() reads whatever popup window was shown
 * last. The tests cover a successful add, read back through gainOrganizationUser2, the order of
 * the input checks, and the refusal of a mobile that already belongs to the company. Both failing
 * cases leave the activity unfinished.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMemberActivityTest {

    public static android.view.View popup() {
        // The result is only meaningful right after the click that opened the wanted popup.
        // Otherwise it returns an older window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a pick-list popup and picks its first row once the list has loaded. */
    static void pickFirst(android.view.View opener) {
        opener.performClick();
        final ListView list = (ListView) popup().findViewById(R.id.pop_listview);
        TestServer.until(() -> list.getAdapter().getCount() > 0);
        // Fires the item-click listener for position 0 with no row view and an id of 0.
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void addsMemberWithRole() {
        final User me = TestServer.signIn("13917000001", "十七装饰", "王经理");
        // The one role and one department created here are what the two pickFirst calls select.
        TestServer.call(cb -> SetBo.addEmployeeType(me.getUserId(), me.getOrganizationId(), "设计师", cb));
        TestServer.call(cb -> ProjectBo.addDepart("设计部", cb));
        AddMemberActivity activity = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.name)).setText("李四");
        ((TextView) activity.findViewById(R.id.mobile)).setText("13917000002");
        pickFirst(activity.findViewById(R.id.role_layout));
        pickFirst(activity.findViewById(R.id.part_layout));
        activity.findViewById(R.id.admin).performClick();
        // The admin row opens its own popup, and its isAdmin option is what sets the flag checked
        // below.
        popup().findViewById(R.id.isAdmin).performClick();
        activity.findViewById(R.id.confirm).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The search by name must find exactly one member, carrying the mobile, role, department
        // and admin flag entered.
        List<Project> staff = TestServer.call(cb -> ProjectBo.gainOrganizationUser2("李四", "", cb)).getListObj(Project.class);
        assertEquals(1, staff.size());
        assertEquals("13917000002", staff.get(0).getMobile());
        assertEquals("设计师", staff.get(0).getRoleName());
        assertEquals("设计部", staff.get(0).getDepartName());
        assertEquals("true", staff.get(0).getIsAdmin());
    }

    @Test
    public void checksNamePhoneAndRole() {
        TestServer.signIn("13917000003", "十七装修", "赵经理");
        AddMemberActivity activity = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        TextView confirm = activity.findViewById(R.id.confirm);
        confirm.performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.name)).setText("李四");
        ((TextView) activity.findViewById(R.id.mobile)).setText("1391700");
        confirm.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.mobile)).setText("13917000004");
        confirm.performClick();
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        // The name, mobile and role checks each stop the confirm tap before any request, so the
        // screen stays open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void refusedMemberStaysOnForm() {
        final User me = TestServer.signIn("13917000005", "十七家装", "孙经理");
        TestServer.call(cb -> SetBo.addEmployeeType(me.getUserId(), me.getOrganizationId(), "工长", cb));
        AddMemberActivity activity = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.name)).setText("孙经理");
        ((TextView) activity.findViewById(R.id.mobile)).setText("13917000005");
        pickFirst(activity.findViewById(R.id.role_layout));
        TestServer.until(TestServer::settled); // the empty department list's 暂无数据 toast lands before the refusal's
        activity.findViewById(R.id.confirm).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast rather than
        // asserting it at once.
        TestServer.until(() -> "该手机号已是公司成员".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }
}
