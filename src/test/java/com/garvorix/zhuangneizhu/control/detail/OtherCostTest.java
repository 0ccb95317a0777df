/*
 * Runs the other-expense flow on ManPowerCostActivity opened with type else: set a 1000 limit, add
 * a 1200 expense, see it flagged over the limit on the screen and on the project tile, then open
 * and delete it and check that the stored total drops back to 0. Unlike the labour screens, this
 * one shows bare numbers in its limit and spent fields.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherCostTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void limitAddOverAndDelete() throws Exception {
        String projectId = CostFixture.project("13900050051");
        ActivityController<ManPowerCostActivity> screen = Robolectric.buildActivity(ManPowerCostActivity.class,
                CostFixture.intent(ManPowerCostActivity.class, projectId, "type", "else")).setup();
        TextView limit = screen.get().findViewById(R.id.limit);
        // With no limit set the field shows 0; waiting on it confirms the first load.
        TestServer.until(() -> "0".equals(limit.getText().toString()));
        // Here the limit row itself opens the editor, a ModifyMaterialActivity prefilled with the
        // current 0.
        screen.get().findViewById(R.id.limit_layout).performClick();
        ModifyMaterialActivity set = Robolectric.buildActivity(ModifyMaterialActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        TextView field = set.findViewById(R.id.already);
        assertEquals("0", field.getText().toString());
        field.setText("1000");
        set.findViewById(R.id.confirm).performClick();
        TestServer.until(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        screen.get().findViewById(R.id.add).performClick();
        NewCostActivity add = Robolectric.buildActivity(NewCostActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        assertEquals("新增其他支出", ((TextView) add.findViewById(R.id.title)).getText().toString());
        ((TextView) add.findViewById(R.id.name)).setText("垃圾清运");
        ((TextView) add.findViewById(R.id.number)).setText("3");
        ((TextView) add.findViewById(R.id.price)).setText("1200");
        // Quantity 3 is entered, yet the spent total later reads 1200, the price alone rather than
        // 3 times it.
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        screen.pause().resume();
        TextView already = screen.get().findViewById(R.id.already);
        // Resuming reloads; 1200 against the 1000 limit shows the over-limit label.
        TestServer.until(() -> "1200".equals(already.getText().toString()));
        assertEquals("1000", limit.getText().toString());
        assertEquals("已超额", ((TextView) screen.get().findViewById(R.id.is_beyond)).getText().toString());
        // The tile expects integer form, spend first.
        CostFixture.tile(projectId, R.id.else_cost, "1200/1000");
        ListView rows = screen.get().findViewById(R.id.listview);
        shadowOf(rows).populateItems();
        // performItemClick on the populated first row opens that record's detail screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ManPowerCostDetailActivity detail = Robolectric.buildActivity(ManPowerCostDetailActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        assertEquals("垃圾清运", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        BoardFragmentTest.pickUnreadable(detail, detail.findViewById(R.id.edit));
        // Deleting asks in a dialog; the confirm button sends the delete, and the screen then
        // finishes.
        detail.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestServer.until(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String data = TestServer.call(cb -> ProjectBo.showOtherRecord(projectId, cb)).getData();
        // With the only record gone, the stored total is 0.
        assertEquals("0", JSON.parseObject(data).getString("totalMoney"));
    }
}
