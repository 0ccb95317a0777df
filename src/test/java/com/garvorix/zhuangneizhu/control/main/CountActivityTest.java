/*
 * Tests the statistics screens. Setup gives one project a 50000 contract, a fund due at 30000 with
 * 10000 received, a signing date, and an 800 water record, with contract and fund types created
 * first so the project has one contract row and one fund row. CountActivity must show these
 * all-time figures. A picked range changes the time label, and cancelling returns both label and
 * figures to all time. TotalCountActivity, opened from CountActivity, does the same for the
 * company-wide figures. Finally, after setOrganizationMaster the same total tap is refused with a
 * permission toast.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Contract;
import com.garvorix.zhuangneizhu.entity.Fund;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyAndTheCompanysFiguresAndGatesTheTotalToAdmins() {
        final User me = TestServer.signIn("13900140001", "十四号装饰", "郑一");
        final String org = me.getOrganizationId(), uid = me.getUserId();
        TestServer.call(cb -> SetBo.addContractType(uid, org, "设计费", cb));
        TestServer.call(cb -> SetBo.addFundType(uid, "首期款", org, cb));
        final String id = ProjectFragmentTest.newProject("统计里1号");
        // Each type created above gives the project one row, so element 0 is the only one.
        final String contract = TestServer.call(cb -> ProjectBo.gainProjectContract(id, cb)).getObj(Contract.class).getVos().get(0).getProjectContractId();
        final String fund = TestServer.call(cb -> ProjectBo.gainProjectFund(id, cb)).getObj(Fund.class).getVos().get(0).getProjectFundId();
        TestServer.call(cb -> ProjectBo.setProjectContractMoney(org, contract, uid, id, "50000", cb));
        TestServer.call(cb -> ProjectBo.setProjectGatheringNeedMoney("30000", id, fund, cb));
        TestServer.call(cb -> ProjectBo.setProjectGatheringReceiveMoney("10000", id, fund, cb));
        TestServer.call(cb -> ProjectBo.setSignedTime(id, "2024-03-01", cb));
        TestServer.call(cb -> ProjectBo.addWaterRecord("", "电线", "800", "", id, cb));

        CountActivity a = Robolectric.buildActivity(CountActivity.class).setup().get();
        TestServer.until(() -> "1".equals(text(a, R.id.new_project)));
        assertEquals("1", text(a, R.id.new_sign));
        assertEquals("50000", text(a, R.id.total_money));
        // What is still due is the amount due minus what was received: 30000 - 10000 = 20000.
        assertEquals("30000 10000 20000", text(a, R.id.total_need) + " " + text(a, R.id.already) + " " + text(a, R.id.need));
        // Each contract type gets a row in add_layout, with its name and amount.
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.add_layout)).getChildAt(0);
        assertEquals("设计费 50000", ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.money)).getText());
        a.findViewById(R.id.pick).performClick(); // a range, then cancel: all time again, without the range's label
        // Sets the range directly, bypassing the picker's wheels, before confirming in the popup.
        a.changeDate("2000-01-01", "2000-01-31");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.confirm).performClick();
        // The label shows the range as yyyy.MM.dd-yyyy.MM.dd.
        TestServer.until(() -> "2000.01.01-2000.01.31".equals(text(a, R.id.time)));
        popup.findViewById(R.id.cancel).performClick();
        TestServer.until(() -> "".equals(text(a, R.id.time)) && "50000".equals(text(a, R.id.total_money)));

        a.findViewById(R.id.total).performClick();
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent total = shadowOf(a).getNextStartedActivity();
        assertEquals(TotalCountActivity.class.getName(), total.getComponent().getClassName());
        TotalCountActivity t = Robolectric.buildActivity(TotalCountActivity.class, total).setup().get();
        TestServer.until(() -> "1".equals(text(t, R.id.total_project)));
        // The one 800 water record counts both as water cost and in the total labour figure.
        assertEquals("800 800", text(t, R.id.water_cost) + " " + text(t, R.id.total_man_power));
        t.findViewById(R.id.pick).performClick();
        t.changeDate("2000-01-01", "2000-01-31");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        TestServer.until(() -> "2000.01.01-2000.01.31".equals(text(t, R.id.time)));
        // The record falls outside January 2000, so both figures drop to 0.
        assertEquals("0 0", text(t, R.id.water_cost) + " " + text(t, R.id.total_man_power));
        // The popup view is kept, because the confirm below is tapped on this same view after the
        // range button is tapped again.
        View range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        range.findViewById(R.id.cancel).performClick();
        TestServer.until(() -> "800 800".equals(text(t, R.id.water_cost) + " " + text(t, R.id.total_man_power)));
        assertEquals("", text(t, R.id.time));
        t.findViewById(R.id.pick).performClick(); // confirming now, with no new pick, keeps all time
        range.findViewById(R.id.confirm).performClick();
        // No new range is picked, so the test waits for the reload's wait dialog to close instead
        // of for a label.
        TestServer.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing()));
        // The water cost stays at its all-time 800 and the time label stays empty, which joins to
        // "800 ".
        assertEquals("800 ", text(t, R.id.water_cost) + " " + text(t, R.id.time));

        TestServer.call(cb -> ProjectBo.setOrganizationMaster(org, uid, uid, 0, cb));
        a.findViewById(R.id.total).performClick();
        // The refusal comes back asynchronously, so the test waits for the toast.
        TestServer.until(() -> "权限不足，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
    }
}
