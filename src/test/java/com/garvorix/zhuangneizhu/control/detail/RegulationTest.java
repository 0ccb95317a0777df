/*
 * Exercises RegulationActivity and the AddRegulationActivity it opens against the test server,
 * along with the fund totals the server keeps for a project. CostFixture supplies the project, the
 * intents, the latest popup and a tile check. Both tests wait with TestServer.until for replies
 * before asserting.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegulationTest {

    @Test
    public void addDecreaseThenDelete() {
        String projectId = CostFixture.project("13900050021");
        // The controller is kept, not just the activity, so the list can later be paused and
        // resumed.
        ActivityController<RegulationActivity> list = Robolectric.buildActivity(RegulationActivity.class, CostFixture.intent(RegulationActivity.class, projectId)).setup();
        list.get().findViewById(R.id.add).performClick();
        AddRegulationActivity add = Robolectric.buildActivity(AddRegulationActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.more_less).performClick();
        // Choosing the less row makes the entry a decrease, which is why the amount 500 comes back
        // as -500.
        CostFixture.popup().findViewById(R.id.less).performClick();
        ((TextView) add.findViewById(R.id.input)).setText("500");
        ((TextView) add.findViewById(R.id.remark)).setText("取消吊顶");
        add.findViewById(R.id.save).performClick();
        TestServer.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Cycling through pause and resume gives the list its chance to reload after the add
        // screen has closed.
        list.pause().resume();
        TextView count = list.get().findViewById(R.id.count);
        TestServer.until(() -> "-500".equals(count.getText().toString()));
        ListView rows = list.get().findViewById(R.id.listview);
        // ListView children exist only after layout. populateItems creates them so getChildAt can
        // reach row 0.
        shadowOf(rows).populateItems();
        assertEquals("减项", ((TextView) rows.getChildAt(0).findViewById(R.id.moreLess)).getText().toString());
        // The server's fund summary holds the same -500 in moreOrLess, and CostFixture.tile checks
        // that the detail tile shows it as well.
        String fund = TestServer.call(cb -> ProjectBo.gainProjectFund(projectId, cb)).getData();
        assertEquals("-500", JSON.parseObject(fund).getString("moreOrLess"));
        CostFixture.tile(projectId, R.id.moreLess, "-500");
        // A long press opens a popup whose first child starts the delete. That child's tap in turn
        // opens the confirm dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        ((android.view.ViewGroup) CostFixture.popup()).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestServer.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        String left = TestServer.call(cb -> ProjectBo.gainMoreLess(projectId, cb)).getData();
        // The server list and the on-screen adapter both end empty.
        assertEquals(0, JSON.parseObject(left).getJSONArray("list").size());
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void amountRequired() throws Exception {
        String projectId = CostFixture.project("13900050022");
        AddRegulationActivity add = Robolectric.buildActivity(AddRegulationActivity.class, CostFixture.intent(AddRegulationActivity.class, projectId)).setup().get();
        // With no amount and no picture, save stops at the amount toast.
        add.findViewById(R.id.save).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        // An undecodable file is offered to the edit button first. The later wait for a single
        // grid item shows that it added nothing.
        BoardFragmentTest.pickUnreadable(add, add.findViewById(R.id.edit));
        // with a picture, the record is sent once the amount is entered and save is tapped again
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted, the edit button starts a picker for a result. The test answers it
        // with a real image file.
        add.findViewById(R.id.edit).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, BoardFragmentTest.pickedPhoto(add, "ceiling.png"));
        RecyclerView grid = add.findViewById(R.id.pic_layout);
        TestServer.until(() -> grid.getAdapter().getItemCount() == 1);
        // The reset lets the wait below see a fresh amount toast rather than the earlier one.
        ShadowToast.reset();
        add.findViewById(R.id.save).performClick();
        // A picture alone is still refused while the amount is empty.
        TestServer.until(() -> "请输入金额".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) add.findViewById(R.id.input)).setText("300");
        add.findViewById(R.id.save).performClick();
        // Once an amount is entered, save sends the record and closes the screen.
        TestServer.until(add::isFinishing);
    }
}
