/*
 * Drives the labour-cost screens end to end against TestServer: each test builds activities with
 * Robolectric, gives every activity the intent its parent started, types into fields and clicks,
 * then reads the result back both from the views and from ProjectBo calls routed through
 * TestServer. The first test sets a per-trade limit, records a spend above it, edits it back under
 * the limit and checks the flag and the project tile. The second checks the order of the add
 * form's checks. The third records a water-labour cost whose picked photos are all removed again.
 * Each test passes a different number to CostFixture.project, so their stored records stay apart.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alranex.android.geek.dialog.WaitDialog;
import com.garvorix.android.photoview.entity.Photo;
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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ManCostTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void paintLabourOverItsLimit() throws Exception {
        String projectId = CostFixture.project("13900050041");
        ActivityController<ManCostActivity> screen = Robolectric.buildActivity(ManCostActivity.class,
                CostFixture.intent(ManCostActivity.class, projectId, "type", "man")).setup();
        TextView limit = screen.get().findViewById(R.id.limit);
        // The limit text reads 0 until one is set; waiting for it also means the screen has
        // finished its first load before set_limit is tapped.
        TestServer.until(() -> limit.getText().toString().equals("人工支出总限额0元"));
        screen.get().findViewById(R.id.set_limit).performClick();
        // getNextStartedActivity returns the intent the screen fired, so the limit screen is built
        // with the same extras a real launch would carry.
        SetManCostLimitActivity set = Robolectric.buildActivity(SetManCostLimitActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        LinearLayout rows = set.findViewById(R.id.limit_layout);
        // The limit screen lists four trade rows; index 3 is the paint row, the same index used
        // for the type popup and the trade list further down.
        TestServer.until(() -> rows.getChildCount() == 4);
        assertEquals("油漆人工支出", ((TextView) rows.getChildAt(3).findViewById(R.id.name)).getText().toString());
        ((TextView) rows.getChildAt(3).findViewById(R.id.already)).setText("2000");
        // The 2000 typed into the paint row's field is stored on confirm; the screen finishes only
        // once the save succeeds, which is what the wait checks.
        set.findViewById(R.id.confirm).performClick();
        TestServer.until(set::isFinishing);

        screen.get().findViewById(R.id.add).performClick();
        NewCostActivity add = Robolectric.buildActivity(NewCostActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        // Tapping type opens a chooser popup; its fourth entry is picked so the cost lands in the
        // paint trade.
        add.findViewById(R.id.type).performClick();
        ((ViewGroup) CostFixture.popup().findViewById(R.id.choose_layout)).getChildAt(3).performClick();
        ((TextView) add.findViewById(R.id.name)).setText("刷墙漆");
        ((TextView) add.findViewById(R.id.price)).setText("2500");
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The table list holds the stored records as live maps, so adding a photo path here
        // changes what the next load returns and gives the detail edit a record that has a photo.
        TestServer.start().table("workrecord").stream().filter(r -> projectId.equals(r.get("projectId"))).findFirst().get().put("photo", "cost/wall.jpg");

        // Pausing and resuming makes the screen fetch again; 2500 spent against the 2000 limit
        // should then show the paint row's over-limit marker.
        screen.pause().resume();
        TextView already = screen.get().findViewById(R.id.already);
        TestServer.until(() -> already.getText().toString().equals("人工已支出总计2500元"));
        assertEquals("人工支出总限额2000元", limit.getText().toString());
        ListView trades = screen.get().findViewById(R.id.listview);
        // Robolectric's populateItems builds the list rows from the adapter without a layout pass,
        // so getChildAt(3) returns the paint trade row.
        shadowOf(trades).populateItems();
        View paint = trades.getChildAt(3);
        assertEquals(View.VISIBLE, paint.findViewById(R.id.isAbove).getVisibility());
        ((LinearLayout) paint.findViewById(R.id.content_layout)).getChildAt(0).performClick();
        // Tapping the first record in the paint row's content list starts the detail screen, whose
        // title names the paint trade.
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        ManCostDetailActivity detail = Robolectric.buildActivity(ManCostDetailActivity.class, open).setup().get();
        assertEquals("油漆人工支出记录", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        BoardFragmentTest.pickUnreadable(detail, detail.findViewById(R.id.edit));
        // with a photo on record, an empty name is refused and the wait dialog does not stay over the screen
        TextView name = detail.findViewById(R.id.name);
        String kept = name.getText().toString();
        name.setText("");
        detail.findViewById(R.id.save).performClick();
        assertEquals("请输入支出名称", ShadowToast.getTextOfLatestToast());
        // The check scans every dialog shown so far, not only the latest, so a wait dialog left
        // open by the refused save would be caught.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WaitDialog && d.isShowing()));
        // Restoring the name and lowering the price to 1800 puts the paint trade back under its
        // 2000 limit.
        name.setText(kept);
        ((TextView) detail.findViewById(R.id.price)).setText("1800");
        detail.findViewById(R.id.save).performClick();
        TestServer.until(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String data = TestServer.call(cb -> ProjectBo.showWorkerExpense(projectId, cb)).getData();
        // Index 3 of tlist is the paint trade; 1800 against 2000 gives isAbove false.
        assertEquals("false", JSON.parseObject(data).getJSONArray("tlist").getJSONObject(3).getString("isAbove"));
        // The expected tile text pairs spend and limit in decimal form, here 1800.0 over 2000.0.
        CostFixture.tile(projectId, R.id.man_cost, "1800.0/2000.0");
    }

    @Test
    public void nameAndAmountRequired() {
        String projectId = CostFixture.project("13900050042");
        NewCostActivity add = Robolectric.buildActivity(NewCostActivity.class, CostFixture.intent(NewCostActivity.class, projectId, "type", "man")).setup().get();
        // With both fields empty the name check fires first; filling only the name moves the
        // refusal on to the amount.
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入支出名称", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.name)).setText("刷墙漆");
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入支出金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void waterLabourFromItsOwnList() throws Exception {
        String projectId = CostFixture.project("13900050043");
        ActivityController<ManPowerCostActivity> screen = Robolectric.buildActivity(ManPowerCostActivity.class,
                CostFixture.intent(ManPowerCostActivity.class, projectId, "type", "water")).setup();
        // The water type reuses ManPowerCostActivity, and the add form it opens carries a
        // water-labour title.
        screen.get().findViewById(R.id.add).performClick();
        NewCostActivity add = Robolectric.buildActivity(NewCostActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        assertEquals("新增水电人工支出记录", ((TextView) add.findViewById(R.id.title)).getText().toString());
        // two photos picked and deleted again leave the record without pictures
        BoardFragmentTest.pickUnreadable(add, add.findViewById(R.id.edit));
        add.findViewById(R.id.edit).performClick();
        Intent picked = BoardFragmentTest.pickedPhoto(add, "wire.png");
        ArrayList<Photo> photos = (ArrayList<Photo>) picked.getSerializableExtra("PHOTOS");
        // The picker returns one photo, so its entry is added a second time to put two pictures in
        // the grid.
        photos.add(photos.get(0));
        // The result is delivered against the picker request the edit tap started, as if the
        // picker had returned these photos.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked.putExtra("PHOTOS", photos));
        RecyclerView grid = add.findViewById(R.id.pic_layout);
        TestServer.until(() -> grid.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only in a layout pass, so the grid is measured and laid
        // out again before each delete; the first child is then whichever photo remains, and two
        // rounds empty the grid.
        for (int i = 0; i < 2; i++) {
            grid.measure(0, 0);
            grid.layout(0, 0, 600, 600);
            grid.getChildAt(0).findViewById(R.id.delete).performClick();
        }
        ((TextView) add.findViewById(R.id.name)).setText("布线");
        ((TextView) add.findViewById(R.id.price)).setText("600");
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String data = TestServer.call(cb -> ProjectBo.showWaterRecord(projectId, cb)).getData();
        // With no picture left, the stored record has an empty photo field.
        assertEquals("", JSON.parseObject(data).getJSONArray("list").getJSONObject(0).getString("photo"));
    }
}
