/*
 * Tests for a project's fund entries (amounts due and received), run on a CostFixture project that
 * has two fund types. StateFragment lists the funds; tapping one opens StateDetailSecondActivity,
 * whose rows open ModifyMoneyActivity for editing. The checks cover the detail screen, the list's
 * totals and the project detail tile.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FundTest {

    /**
     * Clicks the given row, builds the edit screen from the intent it started, enters the amount
     * and confirms, then waits for it to finish and checks the success toast.
     */
    private static void modify(StateDetailSecondActivity detail, int row, String amount) {
        detail.findViewById(row).performClick();
        ModifyMoneyActivity modify = Robolectric.buildActivity(ModifyMoneyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((TextView) modify.findViewById(R.id.already)).setText(amount);
        modify.findViewById(R.id.confirm).performClick();
        TestServer.until(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordNeedAndReceived() {
        String projectId = CostFixture.project("13900050011");
        ActivityController<StateFragment> list = Robolectric.buildActivity(StateFragment.class, CostFixture.intent(StateFragment.class, projectId)).setup();
        LinearLayout rows = list.get().findViewById(R.id.state_layout);
        // Two rows, one per fund type the fixture adds.
        TestServer.until(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<StateDetailSecondActivity> detail = Robolectric.buildActivity(StateDetailSecondActivity.class, open).setup();
        TextView need = detail.get().findViewById(R.id.need);
        // The "0" need amount shows the detail has loaded before editing starts.
        TestServer.until(() -> "0".equals(need.getText().toString()));
        modify(detail.get(), R.id.need_layout, "50000");
        modify(detail.get(), R.id.already_layout, "20000");
        // Pausing and resuming makes the detail show the saved amounts that the next lines wait
        // for.
        detail.pause().resume();
        TestServer.until(() -> "20000".equals(((TextView) detail.get().findViewById(R.id.already)).getText().toString()));
        assertEquals("操作人:张三", ((TextView) detail.get().findViewById(R.id.already_operator)).getText().toString());
        list.pause().resume();
        TextView will = list.get().findViewById(R.id.will);
        // The outstanding total is need minus received: 50000 - 20000 = 30000.
        TestServer.until(() -> will.getText().toString().equals("总待收：\n30000元"));
        assertEquals("总应收：\n50000元", ((TextView) list.get().findViewById(R.id.need)).getText().toString());
        // The tile shows received/need, here 20000/50000.
        CostFixture.tile(projectId, R.id.fund, "20000/50000");
    }

    /** The 增减项 fund opens with type=moreOrLess: its need amount can't be edited, its received amount can. */
    @Test
    public void moreOrLessNeedIsFixed() {
        String projectId = CostFixture.project("13900050012");
        StateFragment list = Robolectric.buildActivity(StateFragment.class, CostFixture.intent(StateFragment.class, projectId)).setup().get();
        LinearLayout rows = list.findViewById(R.id.state_layout);
        TestServer.until(() -> rows.getChildCount() == 2);
        // The second row is the 增减项 fund, which the title check below confirms.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("moreOrLess", open.getStringExtra("type"));
        StateDetailSecondActivity detail = Robolectric.buildActivity(StateDetailSecondActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.title);
        TestServer.until(() -> "增减项".equals(title.getText().toString()));
        detail.findViewById(R.id.need_layout).performClick();
        // Clicking the need row starts no activity, so its amount cannot be edited.
        assertNull(shadowOf(detail).getNextStartedActivity());
        modify(detail, R.id.already_layout, "800");
    }
}
