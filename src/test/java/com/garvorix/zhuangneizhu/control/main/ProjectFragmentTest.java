/*
 * Robolectric tests of the project list on the main screen, plus helpers other tests reuse.
 * newProject creates a one-step template and a project on it through the app's Bo calls and
 * returns the project id; fund sets the first fund's receivable and received amounts.
 * listsProjectsAndOpensOne checks a row's address and amounts, that clicking it opens
 * ProjectDetailActivity with the project id, and the recommendation button.
 * filtersBySignStateAndStaff narrows the list by sign state, completion and assigned staff through
 * popups and the done and all controls, checking each result.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alranex.android.geek.http.Result;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.entity.Project;

import com.garvorix.zhuangneizhu.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectFragmentTest {

    /** A template with one step, then a project on it, through the app's own Bo calls; returns the project id. */
    static String newProject(final String address) {
        // The template's id comes back inside a Company object as templateId.
        final String tpl = TestServer.call(cb -> SetBo.addTemplate("标准模板", null, cb)).getObj(com.garvorix.zhuangneizhu.entity.Company.class).getTemplateId();
        TestServer.call(cb -> SetBo.addScheduleType("3", "", tpl, "水电", "开槽布线", cb));
        Result r = TestServer.call(cb -> ProjectBo.addProject(tpl, address, cb));
        // The project id is read from the add reply.
        return r.getObj(Project.class).getProjectId();
    }

    /** Records a receivable and a received amount on the project's first fund, as StateDetailSecondActivity posts them. */
    public static void fund(String projectId, String need, String received) {
        // The "vos" array lists the project's funds and only the first is used; an empty array
        // makes getJSONObject(0) fail, so a fund type must exist before the project is created.
        String fund = JSON.parseObject(TestServer.call(cb -> ProjectBo.gainProjectFund(projectId, cb)).getData()).getJSONArray("vos").getJSONObject(0).getString("projectFundId");
        TestServer.call(cb -> ProjectBo.setProjectGatheringNeedMoney(need, projectId, fund, cb));
        TestServer.call(cb -> ProjectBo.setProjectGatheringReceiveMoney(received, projectId, fund, cb));
    }

    @Test
    public void listsProjectsAndOpensOne() {
        User me = TestServer.signIn("13900090001", "九号装饰", "张三");
        // Added before newProject so the project gets a fund for fund to update.
        TestServer.call(cb -> SetBo.addFundType(me.getUserId(), "首期款", me.getOrganizationId(), cb));
        String id = newProject("幸福里1号");
        fund(id, "50000", "20000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        // The list fills from an asynchronous reply, so the count is awaited.
        TestServer.until(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("幸福里1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
        // The amounts set by fund, 20000 received of 50000, show with a ¥ prefix.
        assertEquals("已收款 ¥20000 应收款 ¥50000", ((TextView) row.findViewById(R.id.already)).getText() + " " + ((TextView) row.findViewById(R.id.tardy)).getText());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("projectId"));

        // the operator's recommendation (stubs/server/operator.txt) on the project page
        View recommend = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rec_bt);
        // The button turns visible only once the operator's data has loaded.
        TestServer.until(() -> recommend.getVisibility() == View.VISIBLE);
        recommend.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SBH5Activity.class.getName() + " 装修推荐", page.getComponent().getClassName() + " " + page.getStringExtra("name"));
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(ListView list, int row) {
        // Lays rows out again before reading, since the list reloads after each filter change.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(R.id.address)).getText().toString();
    }

    @Test
    public void filtersBySignStateAndStaff() {
        User me = TestServer.signIn("13900090002", "九号装饰二", "李四");
        final String signed = newProject("签约里2号");
        final String other = newProject("同事里3号");
        // Only this project gets a signed time, so the sign filter must leave it alone.
        TestServer.call(cb -> ProjectBo.setSignedTime(signed, "2024-03-01", cb));
        // The add reply carries the new member's organizationUserId, needed to assign that
        // colleague to a project.
        final String ouid = TestServer.call(cb -> ProjectBo.addContactsInfo("", "13900090003", "王五", "", "", "false", cb))
                .getObj(Project.class).getOrganizationUserId();
        // Only the second project gets 王五 as a member, which the staff filter checks at the end.
        TestServer.call(cb -> ProjectBo.addProjectMember(me.getUserId(), other, ouid, me.getOrganizationId(), cb));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        TestServer.until(() -> list.getAdapter().getCount() == 2);

        main.findViewById(R.id.state_layout).performClick();
        popup().findViewById(R.id.sign).performClick();
        TestServer.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("签约里2号", text(list, 0));

        main.findViewById(R.id.state_layout).performClick();
        popup().findViewById(R.id.all).performClick();
        TestServer.until(() -> list.getAdapter().getCount() == 2);
        // the 已完工 box lists only the completed project, 全部 both again
        TestServer.call(cb -> ProjectBo.setCompleteTime(signed, "2024-06-01", cb));
        main.findViewById(R.id.project_done).performClick();
        TestServer.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("签约里2号", text(list, 0));
        main.findViewById(R.id.project_all).performClick();
        TestServer.until(() -> list.getAdapter().getCount() == 2);
        main.findViewById(R.id.staff_layout).performClick();
        ListView staff = popup().findViewById(R.id.pop_listview);
        // The staff popup is expected to hold three rows.
        TestServer.until(() -> staff.getAdapter().getCount() == 3);
        shadowOf(staff).populateItems();
        // The test does not rely on an order for rows 1 and 2, so 王五's row is found by name: row 1
        // if it reads 王五, else row 2.
        int row = "王五".equals(((TextView) staff.getChildAt(1).findViewById(R.id.item)).getText().toString()) ? 1 : 2;
        shadowOf(staff).performItemClick(row);
        // Both count and address are awaited, since the list reloads after the pick.
        TestServer.until(() -> list.getAdapter().getCount() == 1 && "同事里3号".equals(text(list, 0)));
        // The staff label then shows the chosen colleague.
        assertEquals("王五", ((TextView) main.findViewById(R.id.staff)).getText().toString());
    }
}
