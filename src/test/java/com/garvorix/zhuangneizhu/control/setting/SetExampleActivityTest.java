/*
 * Drives the project-template settings screens through Robolectric against TestServer and checks
 * the results both on screen and through SetBo. One test builds a template, gives it a step with a
 * duration and a responsible role, renames the step, copies the template and reads the copy's
 * steps back. Another runs the shared add, move, rename and delete round trip on the template list
 * and then on one template's step list. The last checks the toasts for blank names. Screens are
 * chained by opening the intent each click started, so every step relies on the state the one
 * before left.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static com.garvorix.zhuangneizhu.control.setting.SettingScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.detail.AdjustMemberActivity;
import com.garvorix.zhuangneizhu.entity.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetExampleActivityTest {

    @Test
    public void templateWithAStepAndACopy() {
        User u = TestServer.signIn("13800000431", "模板装饰", "卫总");
        // The employee type added here is the only role the step's role picker can list, which is
        // why the picker later waits for exactly one row and taps row 0.
        TestServer.call(cb -> SetBo.addEmployeeType(u.getUserId(), u.getOrganizationId(), "水电工", cb));
        SetExampleActivity templates = open(SetExampleActivity.class, new Intent());
        // The click only records the started intent; add() opens it, types the name, presses
        // confirm and waits for the screen to finish.
        templates.findViewById(R.id.add).performClick();
        add(templates, "标准模板");
        // The list is built again so its rows come from a fresh load that includes the new
        // template.
        templates = open(SetExampleActivity.class, new Intent());
        ListView rows = templates.findViewById(R.id.listview);
        assertEquals(asList("标准模板"), rows(rows, R.id.name, 1));
        shadowOf(rows).performItemClick(0);
        // Kept because the step list is opened from this same intent twice, once to add the step
        // and once to read it back.
        Intent stepsIntent = shadowOf(templates).getNextStartedActivity();

        SetProgressActivity steps = open(SetProgressActivity.class, stepsIntent);
        steps.findViewById(R.id.add).performClick();
        SetEditProgressActivity step = open(SetEditProgressActivity.class, shadowOf(steps).getNextStartedActivity());
        ((EditText) step.findViewById(R.id.edit)).setText("水电改造");
        ((EditText) step.findViewById(R.id.content)).setText("管线横平竖直");
        step.findViewById(R.id.will_layout).performClick();
        // Two taps on plus and then confirm set the step's duration; the count label later reads
        // 2天 and the copy reports 2 completed days.
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        step.findViewById(R.id.remind_layout).performClick();
        Intent pickRoles = shadowOf(step).getNextStartedActivity();
        AdjustMemberActivity roles = open(AdjustMemberActivity.class, pickRoles);
        ListView roleRows = roles.findViewById(R.id.listview);
        // Only waits for the picker's single row to load so row 0 exists to click; the returned
        // names are ignored.
        rows(roleRows, R.id.role, 1);
        shadowOf(roleRows).performItemClick(0);
        roles.findViewById(R.id.done).performClick();
        // The picker's result is handed to the step screen by hand, as onActivityResult would
        // receive it.
        shadowOf(step).receiveResult(pickRoles, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        step.findViewById(R.id.save).performClick();
        // Saving answers asynchronously, so the toast is only checked once the step screen has
        // finished.
        TestServer.until(step::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        steps = open(SetProgressActivity.class, stepsIntent);
        ListView stepRows = steps.findViewById(R.id.listview);
        assertEquals(asList("水电改造"), rows(stepRows, R.id.name, 1));
        assertEquals("(2天，水电工)", row(stepRows, R.id.count, 0));
        // The edit toggle puts the rows into edit mode, so each row's own edit button can be
        // clicked.
        steps.findViewById(R.id.edit).performClick();
        stepRows.getChildAt(0).findViewById(R.id.edit).performClick();
        edit(steps, "水电施工");

        // The template list from before is reused; its add button now opens AddRoleActivity, where
        // an existing template can be chosen to copy.
        templates.findViewById(R.id.add).performClick();
        Activity copy = open(AddRoleActivity.class, shadowOf(templates).getNextStartedActivity());
        copy.findViewById(R.id.choose_template).performClick();
        // Row 0 of the popup is the only template, 标准模板.
        shadowOf(popup()).performItemClick(0);
        ((EditText) copy.findViewById(R.id.name)).setText("复制模板");
        copy.findViewById(R.id.confirm).performClick();
        TestServer.until(copy::isFinishing);
        // The copy is expected second in gainTemplate's list, after the original.
        List<Company> all = TestServer.call(SetBo::gainTemplate).getListObj(Company.class);
        assertEquals("复制模板", all.get(1).getTemplateName());
        List<Company> copied = TestServer.call(cb -> SetBo.gainScheduleType(all.get(1).getTemplateId(), cb)).getListObj(Company.class);
        // The copy's first step carries the renamed step with its 2 days and role, so copying took
        // the step as edited.
        assertEquals("水电施工 2 水电工", copied.get(0).getOrganizationScheduleName() + " " + copied.get(0).getCompletedDays() + " " + copied.get(0).getChargeRoles());
    }

    @Test
    public void templatesAndStepsMoveRenameAndDelete() {
        TestServer.signIn("13800000433", "模板装饰三", "沈总");
        // roundTrip hands back the single name left after renaming the first entry and deleting
        // the second; true lets it move the second entry up first.
        assertEquals(asList("精装模板"), roundTrip(SetExampleActivity.class, new Intent(), R.id.edit, true, "简装模板", "全包模板", "精装模板"));
        // After the round trip only the renamed template remains, so index 0 gives the id the step
        // list needs.
        Intent steps = new Intent().putExtra("templateId", TestServer.call(SetBo::gainTemplate).getListObj(Company.class).get(0).getTemplateId());
        assertEquals(asList("拆改"), roundTrip(SetProgressActivity.class, steps, R.id.edit, true, "开工", "水电", "拆改"));
    }

    @Test
    public void blankNamesAreRefused() {
        TestServer.signIn("13800000432", "模板装饰二", "蒋总");
        // The extra picks AddRoleActivity's template form; the name is a single space, which the
        // form must treat as blank.
        assertEquals("请输入项目模板名称", emptySave(AddRoleActivity.class, new Intent().putExtra("addExample", "addExample"), R.id.name, R.id.confirm));
        assertEquals("请输入内容", emptySave(SetEditProgressActivity.class, new Intent().putExtra("type", "p_add"), R.id.edit, R.id.save));
    }
}
