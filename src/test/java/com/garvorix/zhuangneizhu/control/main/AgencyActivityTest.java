/*
 * Tests the to-do and delay lists. projectDue() creates a project and plans its first schedule
 * step for a given day, with one due in the future and one already past. The test opens
 * AgencyActivity from the main screen's count button once the count marker shows. It then checks,
 * in each of its two fragments and in DelayActivity, that the day-grouped list shows the right day
 * and that its entry opens the right project. firstItem() and assertOpens() do the list reading
 * and the click check.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.entity.Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgencyActivityTest {

    /** A project whose one step is planned for the day given. */
    private static String projectDue(String address, final String day) {
        final String id = ProjectFragmentTest.newProject(address);
        // Step 0 of the new project's schedule is the one whose date gets set.
        final String step = TestServer.call(cb -> ProjectBo.gainProjectSchedule(id, cb)).getObj(Progress.class).getVos().get(0).getProjectScheduleId();
        TestServer.call(cb -> ProjectBo.setProjectScheduleTimeV3("", day, step, id, cb));
        return id;
    }

    /** The first entry of the first day in a day-grouped list, once it has loaded. */
    private static View firstItem(ListView list, String day) {
        // One adapter item is one day group. populateItems then creates the row views that
        // getChildAt reads.
        TestServer.until(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals(day, ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
        // The day row holds its entries inside content_layout, and the first one is returned.
        return ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.content_layout)).getChildAt(0);
    }

    private static void assertOpens(android.app.Activity a, View item, String project, String projectId) {
        assertEquals(project, ((TextView) item.findViewById(R.id.project)).getText().toString());
        item.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(projectId, next.getStringExtra("projectId"));
    }

    @Test
    public void showsToDosAndDelaysByDay() {
        TestServer.signIn("13900130001", "十三号装饰", "吴一");
        String due = projectDue("待办里1号", "2099-05-01");
        // 2099 is still ahead and 2020 is past, so one project lands in to-dos and the other in
        // delays.
        String late = projectDue("延期里2号", "2020-05-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The marker turns visible once the main screen has loaded its counts.
        TestServer.until(() -> main.findViewById(R.id.count_point).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.count).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AgencyActivity.class.getName(), open.getComponent().getClassName());
        AgencyActivity a = Robolectric.buildActivity(AgencyActivity.class, open).setup().get();
        TestServer.until(() -> "1".equals(((TextView) a.findViewById(R.id.count)).getText().toString()));
        // The fragments are taken by index: the first is the to-do list, the second the user's own
        // list.
        Fragment need = a.getSupportFragmentManager().getFragments().get(0), mine = a.getSupportFragmentManager().getFragments().get(1);
        assertOpens(a, firstItem((ListView) need.getView().findViewById(R.id.listView), "2099-05-01"), "待办里1号", due);
        ((RadioButton) a.findViewById(R.id.mine)).setChecked(true);
        assertOpens(a, firstItem((ListView) mine.getView().findViewById(R.id.listView), "2020-05-01"), "延期里2号", late);

        a.findViewById(R.id.delay).performClick();
        assertEquals(DelayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Built on its own rather than from the started intent. The line above only checks which
        // class was started.
        DelayActivity d = Robolectric.buildActivity(DelayActivity.class).setup().get();
        View item = firstItem((ListView) d.findViewById(R.id.listView), "2020-05-01");
        // The delayed step has no person assigned, so "无" is shown.
        assertEquals("无", ((TextView) item.findViewById(R.id.person)).getText().toString());
        assertOpens(d, item, "延期里2号", late);
    }
}
