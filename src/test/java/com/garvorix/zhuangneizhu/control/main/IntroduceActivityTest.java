/*
 * Robolectric tests of the referral-customer list screen. open signs in, writes two customer rows
 * straight into the test server's "customer" table for the user's organization, opens
 * IntroduceActivity and waits until the list adapter holds both. followsUpCustomer sorts by time
 * both ways, opens a customer's detail, confirms the follow-up, then checks the state label and
 * the state filter. lockedCustomerOnlyToasts checks that a row whose allowWatch is "false" only
 * shows a toast. Each test passes its own mobile, so the seeded ids stay apart.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

    /**
     * The list of the screen opened last by open; text reads its rows, so open must run first.
     */
    private ListView list;

    /** Seeds the company's referral customers (written by the owners' side, not by this app) and opens the list. */
    private ActivityController<IntroduceActivity> open(String mobile) {
        User me = TestServer.signIn(mobile, "二十装饰" + mobile, "黄经理");
        // Each entry is name, allowWatch flag and createTime; 张女士 is a day newer than 李先生, which
        // the sort checks rely on.
        String[][] customers = {{"李先生", "true", "2024-05-01 10:00"}, {"张女士", "false", "2024-05-02 10:00"}};
        for (String[] c : customers) {
            Map<String, Object> r = new HashMap<>();
            // The id joins mobile and name, so rows seeded by the two tests never share an id.
            r.put("id", mobile + c[0]);
            r.put("organizationId", me.getOrganizationId());
            r.put("consumerName", c[0]);
            r.put("mobile", "13700000000");
            r.put("createTime", c[2]);
            // A followStatus of "0" starts both customers as not followed up, which the 未跟进
            // assertion expects.
            r.put("followStatus", "0");
            r.put("allowWatch", c[1]);
            r.put("sourceUserName", "黄经理");
            TestServer.start().table("customer").add(r);
        }
        ActivityController<IntroduceActivity> controller = Robolectric.buildActivity(IntroduceActivity.class).setup();
        list = controller.get().findViewById(R.id.listView);
        // The list fills from an asynchronous server reply, so the helper waits rather than
        // asserting at once.
        TestServer.until(() -> list.getAdapter().getCount() == 2);
        return controller;
    }

    private String text(int row, int view) {
        // Builds the row through the adapter with no recycled view, so it reads current data
        // without the ListView laying out children.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(view)).getText().toString();
    }

    @Test
    public void followsUpCustomer() {
        ActivityController<IntroduceActivity> controller = open("13920000001");
        // Newest first must put 张女士 on top and oldest first 李先生; ending on oldest first leaves 李先生
        // in row 0 for the rest of the test.
        for (int order : new int[]{R.id.time_new, R.id.time_old}) {
            String first = order == R.id.time_new ? "张女士" : "李先生";
            controller.get().findViewById(R.id.time_layout).performClick();
            // The sort options sit in a popup window, so the option is found in the latest popup's
            // content.
            AddMemberActivityTest.popup().findViewById(order).performClick();
            TestServer.until(() -> first.equals(text(0, R.id.name)));
        }
        assertEquals("未跟进", text(0, R.id.state));
        // Row 0 is now 李先生, whose allowWatch is "true", so the click starts the detail screen.
        list.performItemClick(null, 0, 0);
        IntroduceDetailActivity detail = Robolectric.buildActivity(IntroduceDetailActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertEquals("李先生", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        detail.findViewById(R.id.confirm).performClick();
        TestServer.until(detail::isFinishing);
        assertEquals("已跟进", ShadowToast.getTextOfLatestToast());
        // The list is only expected to show the new state after a pause and resume cycle.
        controller.pause().resume();
        TestServer.until(() -> "已跟进".equals(text(0, R.id.state)));
        controller.get().findViewById(R.id.state_layout).performClick();
        AddMemberActivityTest.popup().findViewById(R.id.state_no).performClick();
        // The not-followed-up filter leaves only 张女士, as 李先生 was just followed up.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张女士", text(0, R.id.name));
    }

    @Test
    public void lockedCustomerOnlyToasts() {
        ActivityController<IntroduceActivity> controller = open("13920000002");
        // Row 1 in the initial order is expected to be the customer with allowWatch "false".
        list.performItemClick(null, 1, 1);
        assertEquals("您可查看的转介绍业主数量已达上限，请联系示例装修客服升级版本4000000000。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
