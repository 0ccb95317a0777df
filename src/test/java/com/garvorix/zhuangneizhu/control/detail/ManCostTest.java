package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManCostTest {

    @Test
    public void paintLabourOverItsLimit() {
        String projectId = CostFixture.project("13900050041");
        ActivityController<ManCostActivity> screen = Robolectric.buildActivity(ManCostActivity.class,
                CostFixture.intent(ManCostActivity.class, projectId, "type", "man")).setup();
        TextView limit = screen.get().findViewById(R.id.limit);
        TestServer.until(() -> limit.getText().toString().equals("人工支出总限额0元"));
        screen.get().findViewById(R.id.set_limit).performClick();
        SetManCostLimitActivity set = Robolectric.buildActivity(SetManCostLimitActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        LinearLayout rows = set.findViewById(R.id.limit_layout);
        TestServer.until(() -> rows.getChildCount() == 4);
        assertEquals("油漆人工支出", ((TextView) rows.getChildAt(3).findViewById(R.id.name)).getText().toString());
        ((TextView) rows.getChildAt(3).findViewById(R.id.already)).setText("2000");
        set.findViewById(R.id.confirm).performClick();
        TestServer.until(set::isFinishing);

        screen.get().findViewById(R.id.add).performClick();
        NewCostActivity add = Robolectric.buildActivity(NewCostActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.type).performClick();
        ((ViewGroup) CostFixture.popup().findViewById(R.id.choose_layout)).getChildAt(3).performClick();
        ((TextView) add.findViewById(R.id.name)).setText("刷墙漆");
        ((TextView) add.findViewById(R.id.price)).setText("2500");
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        screen.pause().resume();
        TextView already = screen.get().findViewById(R.id.already);
        TestServer.until(() -> already.getText().toString().equals("人工已支出总计2500元"));
        assertEquals("人工支出总限额2000元", limit.getText().toString());
        ListView trades = screen.get().findViewById(R.id.listview);
        shadowOf(trades).populateItems();
        View paint = trades.getChildAt(3);
        assertEquals(View.VISIBLE, paint.findViewById(R.id.isAbove).getVisibility());
        ((LinearLayout) paint.findViewById(R.id.content_layout)).getChildAt(0).performClick();
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        ManCostDetailActivity detail = Robolectric.buildActivity(ManCostDetailActivity.class, open).setup().get();
        assertEquals("油漆人工支出记录", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        ((TextView) detail.findViewById(R.id.price)).setText("1800");
        detail.findViewById(R.id.save).performClick();
        TestServer.until(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String data = TestServer.call(cb -> ProjectBo.showWorkerExpense(projectId, cb)).getData();
        assertEquals("false", JSON.parseObject(data).getJSONArray("tlist").getJSONObject(3).getString("isAbove"));
        CostFixture.tile(projectId, R.id.man_cost, "1800.0/2000.0");
    }

    @Test
    public void nameAndAmountRequired() {
        String projectId = CostFixture.project("13900050042");
        NewCostActivity add = Robolectric.buildActivity(NewCostActivity.class, CostFixture.intent(NewCostActivity.class, projectId, "type", "man")).setup().get();
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入支出名称", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.name)).setText("刷墙漆");
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入支出金额", ShadowToast.getTextOfLatestToast());
    }
}
