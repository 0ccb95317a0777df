/*
 * Checks two actions on the project detail overview page: auto scheduling from a start date, and
 * replacing the project's template through ResetExampleActivity. The project comes from
 * ProjectDetailActivityTest.newProject with two steps. A second template with one step is added so
 * the picker has two entries. steps reads the schedule from the server to verify each action.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static com.garvorix.zhuangneizhu.TestServer.call;
import static com.garvorix.zhuangneizhu.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Progress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResetExampleActivityTest {

    @After
    public void settle() {
        ProjectDetailActivityTest.settleRequests();
    }

    private static List<Progress.VosBean> steps(String projectId) {
        // Fetched anew on every call, so each result reflects the server state at that moment.
        return call(cb -> ProjectBo.gainProjectSchedule(projectId, cb)).getObj(Progress.class).getVos();
    }

    @Test
    public void autoScheduleThenResetTemplate() {
        TestServer.signIn("13900000251", "庚装饰", "冯一");
        String id = ProjectDetailActivityTest.newProject("东湖小区");
        // The replacement template has a single step, so after the reset the schedule holds
        // exactly that step.
        String other = call(cb -> SetBo.addTemplate("精装模板", "", cb)).getObj(Company.class).getTemplateId();
        call(cb -> SetBo.addScheduleType("7", "", other, "软装", "", cb));
        ProjectDetailActivity a = ProjectDetailActivityTest.openDetail(id, "东湖小区");
        Fragment page = a.getSupportFragmentManager().getFragments().get(1);
        TextView name = page.getView().findViewById(R.id.basic_info);
        until(() -> "东湖小区".equals(name.getText().toString()));

        page.getView().findViewById(R.id.auto_sort_layout).performClick();
        // The date picker is private inside the page's time picker view, so it is set by
        // reflection. DatePicker months count from zero, so 2 is the third month.
        ReflectionHelpers.<DatePicker>getField(ReflectionHelpers.getField(page, "timePickerView"), "datePicker").updateDate(2025, 2, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until(() -> "设置自动排期成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each step's time is the last day of a span counted inclusively from day 1. The first
        // step takes 3 days and ends on day 3. The next takes 5 more and ends on day 8.
        assertEquals("2025-03-03", steps(id).get(0).getScheduleTime());
        assertEquals("2025-03-08", steps(id).get(1).getScheduleTime());

        page.getView().findViewById(R.id.reset).performClick();
        ResetExampleActivity r = Robolectric.buildActivity(ResetExampleActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("当前项目模板：标准模板", ((TextView) r.findViewById(R.id.temp_name)).getText().toString());
        r.findViewById(R.id.confirm).performClick();
        // Confirming without a template chosen is refused with a toast.
        assertEquals("请选择项目模板", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.example).performClick();
        ListView templates = ReflectionHelpers.<android.widget.PopupWindow>getField(r, "pickTemplatePopupWindow").getContentView().findViewById(R.id.pop_listview);
        until(() -> templates.getAdapter().getCount() == 2);
        // Row 1 is the template added in this test, as the label check below confirms.
        templates.performItemClick(templates.getAdapter().getView(1, null, templates), 1, 1);
        assertEquals("精装模板", ((TextView) r.findViewById(R.id.example)).getText().toString());
        r.findViewById(R.id.confirm).performClick();
        until(r::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // The reset replaces both old steps with the new template's single step.
        assertEquals(1, steps(id).size());
        assertEquals("软装", steps(id).get(0).getOrganizationScheduleName());
    }
}
