/*
 * Tests for a project's contract: setting its total amount and removing one of its photos. The
 * screen path runs FormFragment's list, then FormDetailActivity, then ModifyMoneyActivity or
 * TakePhotoActivity. Results are then read back straight from the server through ProjectBo calls
 * wrapped in TestServer.call. Both tests start from a CostFixture project, which provides one
 * contract type and a signed-in company user.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @Test
    public void setContractMoney() {
        String projectId = CostFixture.project("13900050001");
        FormFragment list = Robolectric.buildActivity(FormFragment.class, CostFixture.intent(FormFragment.class, projectId)).setup().get();
        LinearLayout rows = list.findViewById(R.id.form_layout);
        // One row, because the fixture adds a single contract type.
        TestServer.until(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        FormDetailActivity form = Robolectric.buildActivity(FormDetailActivity.class, detail).setup().get();
        TextView money = form.findViewById(R.id.money);
        // Waiting for the loaded "0" ensures the detail has its data before the edit screen is
        // opened.
        TestServer.until(() -> "0".equals(money.getText().toString()));
        form.findViewById(R.id.money_layout).performClick();
        ModifyMoneyActivity modify = Robolectric.buildActivity(ModifyMoneyActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        TextView field = modify.findViewById(R.id.already);
        // An empty amount only shows the prompt toast and leaves the edit screen open, so the same
        // screen is reused for the valid amount.
        field.setText("");
        modify.findViewById(R.id.confirm).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        field.setText("120000");
        modify.findViewById(R.id.confirm).performClick();
        TestServer.until(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String data = TestServer.call(cb -> ProjectBo.gainProjectContract(projectId, cb)).getData();
        assertEquals("120000", JSON.parseObject(data).getString("contractTotal"));
        // The contract row records the name the fixture signed in with as its user.
        assertEquals("张三", JSON.parseObject(data).getJSONArray("vos").getJSONObject(0).getString("userName"));
        // The project's detail page must show the new total on its contract tile too.
        CostFixture.tile(projectId, R.id.contract, "120000");
    }

    /** The photo screen sends the whole list it keeps: a removed photo stays removed, the rest are not doubled. */
    @Test
    public void removeContractPhoto() {
        String projectId = CostFixture.project("13900050002");
        String data = TestServer.call(cb -> ProjectBo.gainProjectContract(projectId, cb)).getData();
        String id = JSON.parseObject(data).getJSONArray("vos").getJSONObject(0).getString("projectContractId");
        // Seeds two photos on the contract, stored comma-separated as "a.jpg,b.jpg".
        TestServer.call(cb -> ProjectBo.addProjectContractPhoto(id, projectId, "a.jpg,b.jpg", cb));
        FormDetailActivity form = Robolectric.buildActivity(FormDetailActivity.class,
                CostFixture.intent(FormDetailActivity.class, projectId, "projectContractId", id)).setup().get();
        TextView edit = form.findViewById(R.id.edit);
        TestServer.until(() -> "编辑".equals(edit.getText().toString()));
        edit.performClick();
        TakePhotoActivity photos = Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView grid = photos.findViewById(R.id.pic_layout);
        // Three cells are expected for the two seeded photos; the first is a.jpg.
        TestServer.until(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        photos.findViewById(R.id.confirm).performClick();
        TestServer.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String detail = TestServer.call(cb -> ProjectBo.gainProjectContractDetail(projectId, id, cb)).getData();
        // After deleting a.jpg the stored list is exactly "b.jpg": not emptied, not duplicated.
        assertEquals("b.jpg", JSON.parseObject(detail).getString("photo"));
    }
}
