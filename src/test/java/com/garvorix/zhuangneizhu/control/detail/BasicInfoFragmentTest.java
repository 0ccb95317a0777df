/*
 * Runs the BasicInfoFragment activity against the server. Each test signs in a fresh account,
 * creates a project through ProjectDetailActivityTest helpers, and opens the basic-info screen
 * from the detail page. It then edits one area through the child screen that screen opens:
 * address, area and dates; owners; decoration type and channel; the completion check. Changes are
 * verified both on screen, after a pause and resume reload, and through ProjectBo calls that read
 * the project back. After every test the shared settleRequests helper runs.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static com.garvorix.zhuangneizhu.TestServer.call;
import static com.garvorix.zhuangneizhu.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.setting.SetChannelActivity;
import com.garvorix.zhuangneizhu.control.setting.SetCompanyNameActivity;
import com.garvorix.zhuangneizhu.control.setting.SetTypeActivity;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.dialog.DoneCheckDialog;
import com.garvorix.zhuangneizhu.entity.BasicInfo;
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.popup.CalendarPopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BasicInfoFragmentTest {

    @After
    public void settle() {
        // JUnit runs this after every test, including failed ones, so settling happens however the
        // test ended.
        ProjectDetailActivityTest.settleRequests();
    }

    private static BasicInfo basics(String projectId) {
        // The lambda implements TestServer.Request's single send method; call waits for the
        // Result, and getObj parses its data.
        return call(cb -> ProjectBo.showProjectDetail(projectId, cb)).getObj(BasicInfo.class);
    }

    /** Opens the project's basic-info screen from the detail page and waits for its first load. */
    private static ActivityController<BasicInfoFragment> open(String projectId, String name) {
        ProjectDetailActivity a = ProjectDetailActivityTest.openDetail(projectId, name);
        // The detail activity's second fragment is the page holding basic_info_layout, so this
        // relies on that fragment order.
        Fragment page = a.getSupportFragmentManager().getFragments().get(1);
        page.getView().findViewById(R.id.basic_info_layout).performClick();
        // The click only records an intent, which is built into the screen here.
        ActivityController<BasicInfoFragment> c = Robolectric.buildActivity(BasicInfoFragment.class, shadowOf(a).getNextStartedActivity()).setup();
        TextView address = c.get().findViewById(R.id.address);
        // A new project's address shows its name, so seeing the name marks the first load as done.
        until(() -> name.equals(address.getText().toString()));
        return c;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls, int clicked) {
        from.findViewById(clicked).performClick();
        // The click on `clicked` must start an activity of cls; getNextStartedActivity takes that
        // intent off the queue.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void reload(ActivityController<BasicInfoFragment> c, int view, String text) {
        // Pausing and resuming makes the screen reload, and the wait ends when the view shows the
        // expected text.
        c.pause().resume();
        TextView t = c.get().findViewById(view);
        until(() -> text.equals(t.getText().toString()));
    }

    private static void pickFirst(Activity pick, int done) {
        ListView list = pick.findViewById(R.id.listview);
        // Waits for exactly one entry, the single type or channel the test created.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Lays out the rows, so getChildAt(0) is a real view and not null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        pick.findViewById(done).performClick();
        // The picker finishes only after its save reply arrives.
        until(pick::isFinishing);
    }

    @Test
    public void editAddressAreaAndDates() {
        TestServer.signIn("13900000271", "子装饰", "曹六");
        String id = ProjectDetailActivityTest.newProject("锦绣家园");
        ActivityController<BasicInfoFragment> c = open(id, "锦绣家园");
        BasicInfoFragment b = c.get();
        // With no sign date yet, the placeholder text is shown.
        assertEquals("请选择签约时间", ((TextView) b.findViewById(R.id.sign)).getText().toString());

        SetCompanyNameActivity address = next(b, SetCompanyNameActivity.class, R.id.address);
        ((EditText) address.findViewById(R.id.name)).setText(" ");
        address.findViewById(R.id.confirm).performClick();
        assertEquals("请输入项目地址", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.name)).setText("锦绣家园二期");
        address.findViewById(R.id.confirm).performClick();
        // Finishing waits for the save reply.
        until(address::isFinishing);

        ModifyAreaActivity area = next(b, ModifyAreaActivity.class, R.id.area);
        area.findViewById(R.id.confirm).performClick();
        assertEquals("请输入装修面积", ShadowToast.getTextOfLatestToast());
        ((EditText) area.findViewById(R.id.already)).setText("120");
        area.findViewById(R.id.confirm).performClick();
        until(area::isFinishing);
        // The area comes back with a unit suffix: input "120" shows as "120 ㎡".
        reload(c, R.id.area, "120 ㎡");
        assertEquals("锦绣家园二期", ((TextView) b.findViewById(R.id.address)).getText().toString());

        b.findViewById(R.id.sign).performClick();
        // Fetches the private calendarPopupWindow and its mListener by reflection and calls
        // changeDate directly instead of clicking through the calendar.
        ReflectionHelpers.<CalendarPopupWindow.ChangeDateListener>getField(ReflectionHelpers.getField(b, "calendarPopupWindow"), "mListener")
                .changeDate("2025-04-01", "请选择结束日期");
        // The date given as "2025-04-01" is shown with dots as "2025.04.01", while the server
        // keeps it with dashes.
        until(() -> "2025.04.01".equals(((TextView) b.findViewById(R.id.sign)).getText().toString()));
        assertEquals("2025-04-01", basics(id).getSignedTime());
        // Reset asks for confirmation in a dialog; confirming clears the sign date back to the
        // placeholder.
        b.findViewById(R.id.reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until(() -> "请选择签约时间".equals(((TextView) b.findViewById(R.id.sign)).getText().toString()));

        ArrangeActivity done = next(b, ArrangeActivity.class, R.id.done_time);
        assertEquals("完工状态", ((TextView) done.findViewById(R.id.title)).getText().toString());
        RadioGroup states = done.findViewById(R.id.state_rg);
        // Choosing the second state and confirming marks the project complete, and done_time then
        // shows today's date.
        states.check(states.getChildAt(1).getId());
        done.findViewById(R.id.confirm).performClick();
        until(done::isFinishing);
        // The expected text is today's date in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        reload(c, R.id.done_time, today);
        assertEquals("已完工", call(cb -> ProjectBo.gainProjectData(id, cb)).getObj(Detail.class).getCompleteState());
    }

    @Test
    public void addEditAndDeleteOwners() {
        TestServer.signIn("13900000272", "丑装饰", "彭七");
        String id = ProjectDetailActivityTest.newProject("翠湖天地");
        ActivityController<BasicInfoFragment> c = open(id, "翠湖天地");
        BasicInfoFragment b = c.get();

        AddOwnerActivity add = next(b, AddOwnerActivity.class, R.id.add);
        // Confirming without a name only shows a toast.
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("业主甲");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000273");
        // Clicking power makes the saved owner's isLogin 1, as asserted below.
        add.findViewById(R.id.power).performClick();
        add.findViewById(R.id.confirm).performClick();
        until(add::isFinishing);
        LinearLayout owners = b.findViewById(R.id.add_layout);
        c.pause().resume();
        // The owner row is inflated after the reload, so the wait covers both the row and its name
        // view.
        until(() -> owners.getChildCount() == 1 && owners.getChildAt(0).findViewById(R.id.name) != null);
        assertEquals("业主甲", ((TextView) owners.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(1, basics(id).getMasters().get(0).getIsLogin());

        owners.getChildAt(0).performClick();
        // Clicking the row starts ModifyOwnerActivity with the owner's details, the phone already
        // filled in.
        ModifyOwnerActivity modify = Robolectric.buildActivity(ModifyOwnerActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        assertEquals("13900000273", ((EditText) modify.findViewById(R.id.phone)).getText().toString());
        ((EditText) modify.findViewById(R.id.name)).setText("业主乙");
        modify.findViewById(R.id.confirm).performClick();
        until(modify::isFinishing);
        assertEquals("业主乙", basics(id).getMasters().get(0).getMasterName());

        c.pause().resume();
        until(() -> "业主乙".equals(((TextView) owners.getChildAt(0).findViewById(R.id.name)).getText().toString()));
        // Edit mode gives rows a delete button, and deleting asks for confirmation in a dialog.
        b.findViewById(R.id.edit).performClick();
        owners.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deletion the server lists no owners for the project.
        assertTrue(basics(id).getMasters().isEmpty());
    }

    @Test
    public void pickDecorationTypeAndChannel() {
        User u = TestServer.signIn("13900000274", "寅装饰", "潘八");
        // One type and one channel are created first, so each picker lists exactly the single
        // entry pickFirst waits for.
        call(cb -> SetBo.addDecorateType("全包", cb));
        call(cb -> SetBo.addChennelSource(u.getUserId(), u.getOrganizationId(), "老客户介绍", cb));
        String id = ProjectDetailActivityTest.newProject("碧水湾");
        ActivityController<BasicInfoFragment> c = open(id, "碧水湾");
        BasicInfoFragment b = c.get();

        pickFirst(next(b, SetTypeActivity.class, R.id.type), R.id.done);
        // The two pickers confirm with different views: done for type, edit for channel.
        pickFirst(next(b, SetChannelActivity.class, R.id.channel), R.id.edit);
        // One reload refreshes both fields, so channel is checked without a second wait.
        reload(c, R.id.type, "全包");
        assertEquals("老客户介绍", ((TextView) b.findViewById(R.id.channel)).getText().toString());
    }

    @Test
    public void completionCheckRefusesAnUnfinishedProject() {
        TestServer.signIn("13900000275", "辰装饰", "蒋九");
        // With setOverSocket set to "true", choosing the completed state brings up a
        // DoneCheckDialog for a project that is not finished.
        call(cb -> SetBo.setOverSocket("true", cb));
        String id = ProjectDetailActivityTest.newProject("紫金苑");
        ArrangeActivity done = next(open(id, "紫金苑").get(), ArrangeActivity.class, R.id.done_time);
        RadioGroup states = done.findViewById(R.id.state_rg);
        states.check(states.getChildAt(1).getId());
        done.findViewById(R.id.confirm).performClick();
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DoneCheckDialog));
        // The complete time stays empty, so the completed state was not saved.
        assertEquals("", basics(id).getCompleteTime());
    }
}
