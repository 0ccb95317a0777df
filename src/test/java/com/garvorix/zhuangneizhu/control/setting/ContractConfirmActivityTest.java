/*
 * Tests the payment-approval flow across four screens. ContractConfirmActivity lists pending
 * receipts, ContractSearchActivity filters them, ContractConfirmDetailActivity passes or ignores
 * one, and the list loads ten at a time. seed creates one project per name and posts a 5000
 * receipt against that project's first fund, giving one audit row per project. waitRows stores the
 * list in the shared field, which state and decide then use, so waitRows must run first on the
 * screen being inspected.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.main.AddMemberActivityTest;
import com.garvorix.zhuangneizhu.entity.Audit;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContractConfirmActivityTest {

    /**
     * Set by waitRows and read by state and decide; it refers to the last screen waited on.
     */
    private ListView list;

    /** Signs in and records a received payment of 5000 on a new project of each name, as StateDetailSecondActivity posts it: each waits for approval. */
    private static void seed(String mobile, String... projects) {
        // The mobile is appended to the company name, so each test gets its own organization.
        User me = TestServer.signIn(mobile, "二一装饰" + mobile, "何会计");
        TestServer.call(cb -> SetBo.addFundType(me.getUserId(), "首期款", me.getOrganizationId(), cb));
        for (String name : projects) {
            String id = TestServer.call(cb -> ProjectBo.addProject("", name, cb)).getObj(Project.class).getProjectId();
            // The project's funds come back as JSON. The first entry in vos gives the fund id the
            // receipt is posted against.
            String fund = JSON.parseObject(TestServer.call(cb -> ProjectBo.gainProjectFund(id, cb)).getData()).getJSONArray("vos").getJSONObject(0).getString("projectFundId");
            TestServer.call(cb -> ProjectBo.setProjectGatheringReceiveMoney("5000", id, fund, cb));
        }
    }

    private void waitRows(Activity activity, int rows) {
        list = activity.findViewById(R.id.listview);
        // For example, waiting for 2 rows means waiting for an adapter count of 3.
        TestServer.until(() -> list.getAdapter().getCount() == rows + 1); // + the load-more footer
    }

    private String state(int row) {
        // A fresh view is built from the adapter rather than read from the ListView, so no layout
        // pass is needed.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.state)).getText().toString();
    }

    /** Opens the row's detail, taps pass or ignore and confirms. */
    private ContractConfirmDetailActivity decide(Activity from, int row, int button) {
        // The click starts the detail screen. Its intent is taken from the originating activity
        // and built into a separate activity.
        list.performItemClick(null, row, row);
        ContractConfirmDetailActivity detail = Robolectric.buildActivity(ContractConfirmDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        detail.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The detail finishes only once the decision is answered, so this poll marks the decision
        // as done.
        TestServer.until(detail::isFinishing);
        return detail;
    }

    @Test
    public void passesAuditAndFiltersPending() {
        seed("13921000001", "阳光花园", "翠湖小区");
        ActivityController<ContractConfirmActivity> c = Robolectric.buildActivity(ContractConfirmActivity.class).setup();
        waitRows(c.get(), 2);
        // The last seeded project comes first: row 0 is the second name passed to seed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("翠湖小区 首期款 已收款5000元", ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.contract)).getText()
                + " " + ((TextView) row.findViewById(R.id.money)).getText());
        assertEquals("待审核", state(0));
        decide(c.get(), 0, R.id.pass);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming reloads the list, so the passed state appears.
        c.pause().resume();
        TestServer.until(() -> "已通过".equals(state(0)));
        c.get().findViewById(R.id.check_layout).performClick();
        // The pending filter leaves only the row still awaiting approval.
        AddMemberActivityTest.popup().findViewById(R.id.check_wait).performClick();
        waitRows(c.get(), 1);
        assertEquals("待审核", state(0));
    }

    @Test
    public void ignoresAuditFoundBySearch() {
        seed("13921000002", "阳光花园", "翠湖小区");
        ContractSearchActivity search = Robolectric.buildActivity(ContractSearchActivity.class).setup().get();
        waitRows(search, 2);
        ((TextView) search.findViewById(R.id.input)).setText("翠湖");
        waitRows(search, 1);
        decide(search, 0, R.id.ignore);
        assertEquals("忽略该审批", ShadowToast.getTextOfLatestToast());
        // Reads the audit back from the server. Its first entry must be the ignored project,
        // recorded with the approver's name.
        Audit a = TestServer.call(cb -> SetBo.gainContractFundAudit(1, 10, 0, 3, "", cb)).getListObj(Audit.class).get(0);
        assertEquals("翠湖小区", a.getProjectName());
        assertEquals("何会计", a.getAuditUserName());
        // A detail opened for an already decided audit hides the pass button and shows the ignored
        // state.
        ContractConfirmDetailActivity done = Robolectric.buildActivity(ContractConfirmDetailActivity.class,
                new android.content.Intent().putExtra("audit", a)).setup().get();
        assertEquals(View.GONE, done.findViewById(R.id.pass).getVisibility());
        assertEquals("已忽略", ((TextView) done.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void loadsTenPerPage() {
        // Twelve receipts: the first page holds ten, and reaching the end loads the other two.
        String[] projects = new String[12];
        java.util.Arrays.fill(projects, "阳光花园");
        seed("13921000003", projects);
        ContractConfirmActivity activity = Robolectric.buildActivity(ContractConfirmActivity.class).setup().get();
        waitRows(activity, 10);
        list.setSelection(9);
        // Lets the selection of row 9 take effect before the scroll state is delivered.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The ListView's scroll listener is taken by reflection and told scrolling went idle at
        // the last row, which triggers the next page.
        AbsListView.OnScrollListener more = ReflectionHelpers.getField(list, "mOnScrollListener");
        more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitRows(activity, 12);
    }
}
