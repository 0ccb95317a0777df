/*
 * Tests the settings pick lists for decoration types, payment parts, payment states, channels and
 * material categories. Each list goes through the shared add, move, rename and delete round trip.
 * A project's type and channel are then picked from lists opened with a projectId and read back
 * from the project's detail. Further tests check that the last material category can't be deleted
 * and that blank names are refused.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static com.garvorix.zhuangneizhu.control.setting.SettingScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetPickListsTest {

    @Test
    public void eachListAddsMovesRenamesAndDeletes() {
        TestServer.signIn("13800000411", "列表装饰", "周总");
        // Screens differ in which button turns on row actions; false skips the move, so the first
        // entry is renamed in place and the second deleted, leaving only 全包.
        assertEquals(asList("全包"), roundTrip(SetTypeActivity.class, new Intent(), R.id.done, false, "半包", "清包", "全包"));
        assertEquals(asList("设计费"), roundTrip(SetFormActivity.class, new Intent(), R.id.edit, true, "首期款", "尾款", "设计费"));
        assertEquals(asList("已到账"), roundTrip(SetStateActivity.class, new Intent(), R.id.edit, true, "待收", "已收", "已到账"));
        assertEquals(asList("老客户介绍"), roundTrip(SetChannelActivity.class, new Intent(), R.id.edit, true, "网络", "门店", "老客户介绍"));
        assertEquals(asList("辅材"), roundTrip(SetMaterialCategoryActivity.class, new Intent(), R.id.edit, false, "主材", "水电", "辅材"));
    }

    @Test
    public void picksTheProjectsTypeAndChannel() {
        User u = TestServer.signIn("13800000412", "列表装饰二", "吴总");
        TestServer.call(cb -> SetBo.addDecorateType("局部改造", cb));
        String id = TestServer.call(cb -> ProjectBo.addProject("", "翠湖花园", cb)).getObj(Project.class).getProjectId();
        // With modifyType and projectId the type list acts as a picker whose choice is saved to
        // the project.
        pick(open(SetTypeActivity.class, new Intent().putExtra("modifyType", "装修类型").putExtra("projectId", id)), R.id.done);
        TestServer.call(cb -> SetBo.addChennelSource(u.getUserId(), u.getOrganizationId(), "网络", cb));
        pick(open(SetChannelActivity.class, new Intent().putExtra("modifyChannel", "渠道来源").putExtra("projectId", id)), R.id.edit);
        // The detail reply is parsed as a plain map so fields are read by their JSON names.
        java.util.Map<?, ?> project = com.alibaba.fastjson.JSON.parseObject(TestServer.call(cb -> ProjectBo.showProjectDetail(id, cb)).getData());
        assertEquals("局部改造", project.get("decorationType"));
        assertEquals("网络", project.get("channelSourceName"));
    }

    private void pick(Activity screen, int done) {
        ListView rows = screen.findViewById(R.id.listview);
        // Waits for the single row so the later item click has a view to hit.
        rows(rows, R.id.name, 1);
        screen.findViewById(done).performClick();
        // Pressing the button before any row is picked must leave the screen open.
        assertFalse(screen.isFinishing());
        shadowOf(rows).performItemClick(0);
        screen.findViewById(done).performClick();
        // After the pick, the same button saves; the toast is checked once the screen finishes.
        TestServer.until(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastMaterialCategoryStays() {
        TestServer.signIn("13800000413", "列表装饰三", "郑总");
        TestServer.call(cb -> SetBo.addRecordType("主材", cb));
        Activity screen = open(SetMaterialCategoryActivity.class, new Intent());
        ListView rows = screen.findViewById(R.id.listview);
        rows(rows, R.id.name, 1);
        screen.findViewById(R.id.edit).performClick();
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        // With one category left, the delete is refused after the confirm.
        assertEquals("无法删除，请至少保留一个建材支出分类。", ShadowToast.getTextOfLatestToast());
        // The server still lists exactly one category, so the refusal didn't delete anyway.
        assertEquals(1, TestServer.call(SetBo::gainRecordType).getListObj(Object.class).size());
    }

    @Test
    public void blankNamesAreRefused() {
        TestServer.signIn("13800000414", "列表装饰四", "冯总");
        // Each pair is the extra that selects AddRoleActivity's form and the toast that form gives
        // for a blank name.
        String[][] cases = {{"addType", "请输入装修类型"}, {"addForm", "请输入款项构成名称"}, {"addState", "请输入收款状态名称"},
                {"addChannel", "请输入渠道来源名称"}, {"addMaterialType", "请输入建材支出分类"}};
        for (String[] c : cases) {
            assertEquals(c[1], emptySave(AddRoleActivity.class, new Intent().putExtra(c[0], c[0]), R.id.name, R.id.confirm));
        }
    }
}
