/*
 * Exercises a project's progress steps from the detail page: firstStep opens the first step, and
 * the tests then plan and finish it, notify a member, edit its notes and name, and check the
 * delayed first load of a new project. Every change is read back through step, which asks
 * TestServer for the stored schedule detail, so the asserts check what was saved. The last test
 * advances the main looper's clock by hand, both to pass the delay and to show that a page
 * destroyed during the wait sends nothing later. After each test the shared settle step from
 * ProjectDetailActivityTest runs.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static com.garvorix.zhuangneizhu.TestServer.call;
import static com.garvorix.zhuangneizhu.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.control.setting.SetEditActivity;
import com.garvorix.zhuangneizhu.dialog.WaitDelayDialog;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProgressDetailActivityTest {

    @After
    public void settle() {
        ProjectDetailActivityTest.settleRequests();
    }

    /**
     * Reads one stored schedule step of the project as a Project object.
     */
    private static Project step(String projectId, String scheduleId) {
        return call(cb -> ProjectBo.gainProjectScheduleDetail(projectId, scheduleId, cb)).getObj(Project.class);
    }

    /** Opens the project, taps its first progress row and opens the step it leads to. */
    private static ProgressDetailActivity firstStep(String projectId, String projectName) {
        ProjectDetailActivity a = ProjectDetailActivityTest.openDetail(projectId, projectName);
        // Fragment 0 of the detail page holds the progress list.
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        // A new project has two steps; the wait also needs a view holder for position 0, since the
        // RecyclerView creates it only after a layout.
        until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("开工", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProgressDetailActivity d = Robolectric.buildActivity(ProgressDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TextView title = d.findViewById(R.id.title);
        // The step page fills its title once the step has loaded.
        until(() -> "开工".equals(title.getText().toString()));
        return d;
    }

    @Test
    public void planAndFinishAStep() {
        TestServer.signIn("13900000241", "戊装饰", "吴九");
        String id = ProjectDetailActivityTest.newProject("城南花园");
        ProgressDetailActivity d = firstStep(id, "城南花园");
        // The step id comes from the intent the row tap sent, so later reads target the same step.
        String scheduleId = d.getIntent().getStringExtra("projectScheduleId");

        d.findViewById(R.id.will_layout).performClick();
        // timePickerView is a private field; returnData on it submits the picker's current value,
        // which the assert below expects to be today's date.
        ReflectionHelpers.<TimePickerView>getField(d, "timePickerView").returnData();
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), step(id, scheduleId).getScheduleTime());

        d.findViewById(R.id.arrange_layout).performClick();
        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RadioGroup states = arrange.findViewById(R.id.state_rg);
        // Checking the second radio button marks the step finished.
        states.check(states.getChildAt(1).getId());
        arrange.findViewById(R.id.confirm).performClick();
        until(arrange::isFinishing);
        Project done = step(id, scheduleId);
        // Finishing stores state true and today's date as the finish time.
        assertEquals("true", done.getState());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), done.getOverTime());
    }

    @Test
    public void notifyMembersAndEditNotes() {
        TestServer.signIn("13900000242", "己装饰", "郑十");
        String id = ProjectDetailActivityTest.newProject("城北花园");
        ProgressDetailActivity d = firstStep(id, "城北花园");
        String scheduleId = d.getIntent().getStringExtra("projectScheduleId");

        d.findViewById(R.id.remind_layout).performClick();
        AdjustMemberActivity adjust = Robolectric.buildActivity(AdjustMemberActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ListView list = adjust.findViewById(R.id.listview);
        until(() -> list.getAdapter().getCount() == 1);
        // With no member chosen, done is refused.
        adjust.findViewById(R.id.done).performClick();
        assertEquals("至少选一名成员", ShadowToast.getTextOfLatestToast());
        shadowOf(list).populateItems();
        // Choosing the only member and confirming stores that member's name as the step's notify
        // list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        adjust.findViewById(R.id.done).performClick();
        until(adjust::isFinishing);
        assertEquals("郑十", step(id, scheduleId).getNotifyUsers());

        // The notes row is tapped only once it is enabled again after the member screen.
        until(() -> d.findViewById(R.id.scheduleTextName_layout).isEnabled());
        d.findViewById(R.id.scheduleTextName_layout).performClick();
        SetEditActivity notes = Robolectric.buildActivity(SetEditActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ((EditText) notes.findViewById(R.id.content)).setText("先做防水");
        notes.findViewById(R.id.save).performClick();
        until(notes::isFinishing);
        assertEquals("先做防水", step(id, scheduleId).getScheduleText());

        d.findViewById(R.id.edit_name).performClick();
        SetEditActivity name = Robolectric.buildActivity(SetEditActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.edit)).setText(" ");
        name.findViewById(R.id.save).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.edit)).setText("开工仪式");
        name.findViewById(R.id.save).performClick();
        until(name::isFinishing);
        assertEquals("开工仪式", step(id, scheduleId).getOrganizationScheduleName());
    }

    @Test
    public void newProjectWaitsForItsSteps() {
        TestServer.signIn("13900000243", "甲乙装饰", "秦十一");
        String id = ProjectDetailActivityTest.newProject("城西花园");
        // delay true makes the page show a WaitDelayDialog and hold back loading its steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("projectId", id).putExtra("delay", "true");
        ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WaitDelayDialog && d.isShowing()));
        RecyclerView list = a.findViewById(R.id.listview);
        assertEquals(0, list.getAdapter().getItemCount());
        // Advancing the main looper by two seconds lets the held request run, and the list then
        // fills with the two steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> list.getAdapter().getItemCount() == 2);

        // left before the wait ends, the page sends no late request
        ActivityController<ProjectDetailActivity> left = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup();
        // A second page is opened from the same intent; d.getContext() != a singles out its own
        // wait dialog rather than the first page's.
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WaitDelayDialog && d.isShowing() && d.getContext() != a));
        // Earlier requests must all be done before the page is destroyed, so settled can only
        // change if a late request is sent.
        until(TestServer::settled);
        left.pause().stop().destroy();
        // Running the clock past the delay after destroy must leave no request open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestServer.settled());
    }
}
