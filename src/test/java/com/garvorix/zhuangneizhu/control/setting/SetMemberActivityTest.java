/*
 * Tests the department and member screen, which lays out one row per department in part_layout,
 * each holding its member rows in part_staff_layout. open(rows) builds the screen again and waits
 * until that many department rows have loaded; the small helpers then read names and member labels
 * by position from the latest screen. Data is set up through ProjectBo, then clicks and dialog
 * confirms are made and the tests wait for labels or toasts to change. The tests cover adding and
 * renaming a department, moving and deleting departments, setting a supervisor and an admin, and
 * refusals for one's own rights and for a non-admin.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetMemberActivityTest {

    /**
     * Holds the screen from the latest open; rows(), name() and member() read from it, so open has
     * to run first.
     */
    private SetMemberActivity activity;

    private SetMemberActivity open(int rows) {
        activity = Robolectric.buildActivity(SetMemberActivity.class).setup().get();
        // The row count is the load's finish line; passing a count the data can't reach leaves the
        // wait unmet.
        TestServer.until(() -> rows().getChildCount() == rows);
        return activity;
    }

    private ViewGroup rows() {
        return activity.findViewById(R.id.part_layout);
    }

    private String name(int row) {
        return ((TextView) rows().getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    /** The label of member m's view (R.id.charge or R.id.admin) in department row. */
    private TextView member(int row, int m, int view) {
        return ((ViewGroup) rows().getChildAt(row).findViewById(R.id.part_staff_layout)).getChildAt(m).findViewById(view);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void addsAndRenamesDepartment() {
        TestServer.signIn("13919000001", "十九装饰", "郑经理");
        // A new company starts with one row, its default department.
        open(1);
        assertEquals("十九装饰公共(默认)", name(0));
        activity.findViewById(R.id.add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        AddPartActivity add = Robolectric.buildActivity(AddPartActivity.class, next).setup().get();
        ((TextView) add.findViewById(R.id.input)).setText("工程部");
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(add::isFinishing);
        // The list is built again so it loads the department saved by AddPartActivity.
        open(2);
        assertEquals("工程部", name(1));
        rows().getChildAt(1).findViewById(R.id.edit).performClick();
        SetCompanyNameActivity edit = Robolectric.buildActivity(SetCompanyNameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView input = edit.findViewById(R.id.name);
        // A single space counts as blank and the rename is refused with a toast.
        input.setText(" ");
        edit.findViewById(R.id.confirm).performClick();
        assertEquals("请输入部门名称", ShadowToast.getTextOfLatestToast());
        input.setText("工程一部");
        edit.findViewById(R.id.confirm).performClick();
        TestServer.until(edit::isFinishing);
        open(2);
        assertEquals("工程一部", name(1));
    }

    @Test
    public void movesAndDeletesDepartments() {
        TestServer.signIn("13919000002", "十九装修", "钱经理");
        // Together with the default row these give four rows: default, 设计部, 工程部, 市场部.
        for (String d : new String[]{"设计部", "工程部", "市场部"}) {
            TestServer.call(cb -> ProjectBo.addDepart(d, cb));
        }
        open(4);
        // top on row 3 swaps it with the row above: 市场部 moves to 2 and 工程部 drops to 3, not to the
        // head of the list.
        rows().getChildAt(3).findViewById(R.id.top).performClick();
        TestServer.until(() -> "市场部".equals(name(2)));
        assertEquals("工程部", name(3));
        // Deletes 设计部 at row 1, leaving three rows with 市场部 now at row 1.
        rows().getChildAt(1).findViewById(R.id.delete).performClick();
        confirm();
        TestServer.until(() -> rows().getChildCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("市场部", name(1));
    }

    @Test
    public void setsSupervisorAndAdmin() {
        TestServer.signIn("13919000003", "十九家装", "冯经理");
        // The new department's id is needed so the contact is added inside it.
        String depart = TestServer.call(cb -> ProjectBo.addDepart("工程部", cb)).getObj(Company.class).getId();
        TestServer.call(cb -> ProjectBo.addContactsInfo(depart, "13919000004", "吴工", "", "工长", "false", cb));
        // Two rows: the default department with the signed-in user, and 工程部 with the new contact.
        open(2);
        // Row 0, member 0 is the signed-in user, whose own rights can't be changed.
        member(0, 0, R.id.admin).performClick();
        assertEquals("不能修改自己的权限", ShadowToast.getTextOfLatestToast());
        assertEquals("设为部门主管", member(1, 0, R.id.charge).getText().toString());
        member(1, 0, R.id.charge).performClick();
        confirm();
        // Each label changes only after the confirm's request is answered, hence the waits.
        TestServer.until(() -> "部门主管".equals(member(1, 0, R.id.charge).getText().toString()));
        member(1, 0, R.id.admin).performClick();
        confirm();
        TestServer.until(() -> "管理员".equals(member(1, 0, R.id.admin).getText().toString()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonAdminIsRefused() {
        User me = TestServer.signIn("13919000005", "十九设计", "陈经理");
        TestServer.call(cb -> ProjectBo.addContactsInfo("", "13919000006", "吴工", "", "工长", "false", cb));
        // Passes the user's own ids with 0, after which the screen is expected to refuse this
        // user's admin taps.
        TestServer.call(cb -> ProjectBo.setOrganizationMaster(me.getOrganizationId(), me.getUserId(), me.getUserId(), 0, cb));
        open(1);
        // the viewer's admin flag comes in a reply of its own, so tap until it has arrived
        TestServer.until(() -> member(0, 1, R.id.admin).performClick() && "权限不足，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
    }
}
