package com.garvorix.zhuangneizhu.control.detail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alranex.android.geek.http.ResultCallBack;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;

import org.robolectric.RuntimeEnvironment;

/** A signed-in company with one contract type and two fund types, and a project made through ProjectBo.addProject. */
final class CostFixture {

    static String project(String mobile) {
        final User u = TestServer.signIn(mobile, "装修公司" + mobile, "张三");
        TestServer.call(cb -> SetBo.addContractType(u.getUserId(), u.getOrganizationId(), "装修合同", cb));
        for (String fund : new String[]{"首期款", "增减项"}) {
            TestServer.call(cb -> SetBo.addFundType(u.getUserId(), fund, u.getOrganizationId(), cb));
        }
        String data = TestServer.call(cb -> ProjectBo.addProject("", "幸福小区3栋", cb)).getData();
        return JSON.parseObject(data).getString("projectId");
    }

    /** Opens the project's 详情 page and waits until the tile (ProjectDetailFragment's view id) shows the text. */
    static void tile(String projectId, int id, String text) {
        ProjectDetailActivity a = ProjectDetailActivityTest.openDetail(projectId, "幸福小区3栋");
        TextView tile = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(id);
        TestServer.until(() -> text.equals(tile.getText().toString()));
    }

    /** Picks row i of the list in the latest popup once its rows have arrived. */
    static void pick(int i) {
        ListView list = popup().findViewById(R.id.pop_listview);
        TestServer.until(() -> list.getAdapter().getCount() > i);
        list.performItemClick(null, i, i);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Intent intent(Class<?> activity, String projectId, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("projectId", projectId);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }
}
