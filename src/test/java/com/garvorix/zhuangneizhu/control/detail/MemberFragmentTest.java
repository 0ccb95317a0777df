/*
 * Walks the project's member page: from the detail page's second fragment it opens the member
 * list, adds a colleague through the search-and-adjust screen, grants the newcomer a right through
 * a confirm dialog, and dials the newcomer's number. The team helper reads the stored member list
 * through ProjectBo, so each step is checked against TestServer and not only against the views.
 * After each test the shared settle step from ProjectDetailActivityTest runs.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static com.garvorix.zhuangneizhu.TestServer.call;
import static com.garvorix.zhuangneizhu.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

    @After
    public void settle() {
        ProjectDetailActivityTest.settleRequests();
    }

    /**
     * Reads the members stored for the project as seen by the admin's user and organization,
     * mapped to Project objects.
     */
    private static List<Project> team(User admin, String projectId) {
        return call(cb -> ProjectBo.gainProjectMember(admin.getUserId(), admin.getOrganizationId(), projectId, "", cb)).getListObj(Project.class);
    }

    /**
     * Creates the list's child views from its adapter so a row can be read without a layout pass.
     */
    private static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void adjustTeamAndGrantCostRight() {
        User admin = TestServer.signIn("13900000281", "卯装饰", "袁一");
        String id = ProjectDetailActivityTest.newProject("滨江花园");
        // A second contact is added to the organization so the adjust screen has someone to add.
        call(cb -> ProjectBo.addContactsInfo("", "13900000282", "卫九", "", "", "false", cb));
        ProjectDetailActivity a = ProjectDetailActivityTest.openDetail(id, "滨江花园");
        Fragment page = a.getSupportFragmentManager().getFragments().get(1);
        page.getView().findViewById(R.id.member_layout).performClick();
        // MemberFragment is built as an activity from the intent the member tap started.
        ActivityController<MemberFragment> c = Robolectric.buildActivity(MemberFragment.class, shadowOf(a).getNextStartedActivity()).setup();
        MemberFragment m = c.get();
        ListView members = m.findViewById(R.id.listview);
        until(() -> members.getAdapter().getCount() == 1);
        // At first only the creator is listed, and that row's check box is hidden.
        assertEquals(View.INVISIBLE, row(members, 0).findViewById(R.id.checkBox).getVisibility());

        m.findViewById(R.id.adjust).performClick();
        SearchAdjustMemberActivity adjust = Robolectric.buildActivity(SearchAdjustMemberActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ListView staff = adjust.findViewById(R.id.listview);
        // Both organization contacts are listed.
        until(() -> staff.getAdapter().getCount() == 2);
        staff.performItemClick(row(staff, 0), 0, 0);
        adjust.findViewById(R.id.done).performClick();
        assertEquals("至少选一名成员", ShadowToast.getTextOfLatestToast());
        ((EditText) adjust.findViewById(R.id.search)).setText("卫");
        // Typing in the search field filters the list at once, down to the one matching contact.
        assertEquals(1, staff.getAdapter().getCount());
        staff.performItemClick(row(staff, 0), 0, 0);
        adjust.findViewById(R.id.done).performClick();
        until(adjust::isFinishing);
        // The stored team now has two members.
        assertEquals(2, team(admin, id).size());

        // Resuming reloads the list, with the newcomer at index 1.
        c.pause().resume();
        until(() -> members.getAdapter().getCount() == 2);
        View newcomer = row(members, 1);
        assertEquals("卫九", ((TextView) newcomer.findViewById(R.id.name)).getText().toString());
        newcomer.findViewById(R.id.checkBox).performClick();
        // Tapping the check box asks for confirmation in a dialog; confirming stores the right,
        // read back as isVisible true.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", team(admin, id).get(1).getIsVisible());

        row(members, 1).findViewById(R.id.mobile).performClick();
        Intent dial = shadowOf(m).getNextStartedActivity();
        // The number link opens the dialer with a tel: URI for the member's mobile.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000282", dial.getDataString());
    }
}
