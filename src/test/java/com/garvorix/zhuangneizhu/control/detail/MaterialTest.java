/*
 * Covers the building-material cost screens: setting the material limit, adding a supply through
 * the new-material form, editing a record's count on its detail screen, and the form checks that
 * refuse a save. The project helper adds one record type before any screen opens, so the type
 * chooser and the limit screen each have that type at index 0. Records seeded straight through
 * ProjectBo skip the form, and the record helper re-reads the stored totals afterwards, so the
 * tests check what was saved rather than only what the views show.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    /**
     * Each test gets a fresh project from CostFixture plus one material expense type added through
     * SetBo, which is why the limit screen later shows exactly one row.
     */
    private static String project(String mobile) {
        String projectId = CostFixture.project(mobile);
        TestServer.call(cb -> SetBo.addRecordType("瓷砖", cb));
        return projectId;
    }

    /**
     * Fetches the project's material record and parses its data as one JSON object; it holds
     * expenseTotal and elist, whose per-type entries carry the supply records.
     */
    private static JSONObject record(String projectId) {
        return JSON.parseObject(TestServer.call(cb -> ProjectBo.showMaterialRecord(projectId, cb)).getData());
    }

    @Test
    public void limitThenPurchaseOverIt() {
        String projectId = project("13900050031");
        ActivityController<AlreadyMaterialActivity> screen = Robolectric.buildActivity(AlreadyMaterialActivity.class,
                CostFixture.intent(AlreadyMaterialActivity.class, projectId, "type", "material")).setup();
        TextView limit = screen.get().findViewById(R.id.limit);
        // A 0 limit shows before any setting; waiting for it ensures the first load has finished.
        TestServer.until(() -> limit.getText().toString().equals("建材支出总限额0元"));
        screen.get().findViewById(R.id.set_limit).performClick();
        SetMaterialLimitActivity set = Robolectric.buildActivity(SetMaterialLimitActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        LinearLayout rows = set.findViewById(R.id.limit_layout);
        // One row, for the single type added by project().
        TestServer.until(() -> rows.getChildCount() == 1);
        ((TextView) rows.getChildAt(0).findViewById(R.id.already)).setText("3000");
        set.findViewById(R.id.confirm).performClick();
        TestServer.until(set::isFinishing);

        screen.get().findViewById(R.id.add).performClick();
        NewMaterialActivity add = Robolectric.buildActivity(NewMaterialActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.material).performClick();
        // Index 0 in the chooser is the type added by project(), as the next assert confirms.
        CostFixture.pick(0);
        assertEquals("瓷砖", ((TextView) add.findViewById(R.id.material)).getText().toString());
        ((TextView) add.findViewById(R.id.material_name)).setText("仿古砖");
        ((TextView) add.findViewById(R.id.price)).setText("80");
        ((TextView) add.findViewById(R.id.count)).setText("50");
        add.findViewById(R.id.unit).performClick();
        // Index 2 in the unit chooser is the unit asserted next.
        CostFixture.pick(2);
        assertEquals("平方米", ((TextView) add.findViewById(R.id.unit)).getText().toString());
        // Price 80 times count 50 gives 4000, above the 3000 limit.
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(add::isFinishing);

        // Resuming reloads the totals, now 4000 spent against 3000 set.
        screen.pause().resume();
        TextView already = screen.get().findViewById(R.id.already);
        TestServer.until(() -> already.getText().toString().equals("已支出建材总计4000元"));
        assertEquals("建材支出总限额3000元", limit.getText().toString());
        ListView types = screen.get().findViewById(R.id.listview);
        // populateItems creates the rows so the first type row and its over-limit marker can be
        // read.
        shadowOf(types).populateItems();
        View row = types.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.isAbove).getVisibility());
        // The type row lists its supplies in detail_layout; the first one's brand field shows the
        // name typed on the form.
        LinearLayout supplies = row.findViewById(R.id.detail_layout);
        assertEquals("仿古砖", ((TextView) supplies.getChildAt(0).findViewById(R.id.brand)).getText().toString());
        // The tile expects integer form, spend first: 4000 over 3000.
        CostFixture.tile(projectId, R.id.material, "4000/3000");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void editCountInDetail() throws Exception {
        String projectId = project("13900050032");
        // The expense type id is read from the type list so a supply can be added straight through
        // ProjectBo, skipping the form.
        String typeId = JSON.parseArray(TestServer.call(cb -> ProjectBo.getMaterialType(projectId, cb)).getData()).getJSONObject(0).getString("expenseTypeId");
        TestServer.call(cb -> ProjectBo.addSupplyMaterial("仿古砖", "", "50", projectId, "80", "", "平方米", typeId, cb));
        // elist holds one entry per type, each with its list of supplies; the only supply sits at
        // index 0 of both.
        String supplyId = record(projectId).getJSONArray("elist").getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("supplyId");
        AlreadyMaterialDetailActivity detail = Robolectric.buildActivity(AlreadyMaterialDetailActivity.class,
                CostFixture.intent(AlreadyMaterialDetailActivity.class, projectId, "supplyId", supplyId)).setup().get();
        TextView count = detail.findViewById(R.id.count);
        // The count field fills once the record has loaded, showing the seeded 50.
        TestServer.until(() -> "50".equals(count.getText().toString()));
        assertEquals("仿古砖", ((TextView) detail.findViewById(R.id.material_type)).getText().toString());
        BoardFragmentTest.pickUnreadable(detail, detail.findViewById(R.id.edit));
        // An empty count is refused with a toast before anything is saved.
        count.setText("");
        detail.findViewById(R.id.save).performClick();
        assertEquals("请输入领用数量", ShadowToast.getTextOfLatestToast());
        count.setText("30");
        detail.findViewById(R.id.save).performClick();
        TestServer.until(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Count 30 at price 80 gives the new total 2400; reading it from the stored record shows
        // the edit reached TestServer.
        assertEquals("2400", record(projectId).getString("expenseTotal"));
    }

    /** Picking the expense type again on the detail clears the brand, which must then be picked before saving. */
    @Test
    public void detailNeedsBrandAfterTypeChange() {
        String projectId = project("13900050034");
        String typeId = JSON.parseArray(TestServer.call(cb -> ProjectBo.getMaterialType(projectId, cb)).getData()).getJSONObject(0).getString("expenseTypeId");
        TestServer.call(cb -> ProjectBo.addSupplyMaterial("仿古砖", "", "50", projectId, "80", "", "平方米", typeId, cb));
        String supplyId = record(projectId).getJSONArray("elist").getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("supplyId");
        AlreadyMaterialDetailActivity detail = Robolectric.buildActivity(AlreadyMaterialDetailActivity.class,
                CostFixture.intent(AlreadyMaterialDetailActivity.class, projectId, "supplyId", supplyId)).setup().get();
        TextView count = detail.findViewById(R.id.count);
        TestServer.until(() -> "50".equals(count.getText().toString()));
        // The type picked is the one the record already had, so the brand is cleared by the pick
        // itself, not by a change of value.
        detail.findViewById(R.id.material).performClick();
        CostFixture.pick(0);
        assertEquals("瓷砖", ((TextView) detail.findViewById(R.id.material)).getText().toString());
        detail.findViewById(R.id.save).performClick();
        assertEquals("请选择品牌型号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void newMaterialChecks() throws Exception {
        String projectId = project("13900050033");
        // notLot is passed as type; the form then checks type, price and count in that order, as
        // the asserts step through.
        NewMaterialActivity add = Robolectric.buildActivity(NewMaterialActivity.class,
                CostFixture.intent(NewMaterialActivity.class, projectId, "type", "notLot")).setup().get();
        BoardFragmentTest.pickUnreadable(add, add.findViewById(R.id.edit));
        add.findViewById(R.id.confirm).performClick();
        // Confirming with nothing chosen stops at the type check.
        assertEquals("请选择建材支出类型", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.material).performClick();
        CostFixture.pick(0);
        // Once a type is chosen, the empty price is refused next.
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入供应价格", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.price)).setText("80");
        // With a price set, the missing count is the remaining refusal.
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入领用数量", ShadowToast.getTextOfLatestToast());
    }
}
