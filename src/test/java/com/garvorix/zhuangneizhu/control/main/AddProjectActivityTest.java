/*
 * Tests creating a project. Checking the main screen's third tab starts AddProjectActivity, which
 * is then built from that intent. The screen asks for the address before the template, and the
 * template is picked from a popup that lists the single template created beforehand. On confirm,
 * the screen finishes and starts the project detail. The new project's name is read back through
 * ProjectBo, and destroying the add screen puts the main tab bar back on its first tab.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddProjectActivityTest {

    @Test
    public void createsProjectFromAddressAndTemplate() {
        TestServer.signIn("13900120001", "十二号装饰", "周一");
        TestServer.call(cb -> SetBo.addTemplate("整装模板", null, cb));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.option);
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AddProjectActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AddProjectActivity> c = Robolectric.buildActivity(AddProjectActivity.class, open).setup();
        AddProjectActivity a = c.get();
        a.findViewById(R.id.confirm).performClick();
        assertEquals("请输入项目地址", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.address)).setText("滨江一号3-801");
        a.findViewById(R.id.confirm).performClick();
        assertEquals("请选择项目模板", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.example).performClick();
        ListView templates = ProjectFragmentTest.popup().findViewById(R.id.pop_listview);
        // The template list loads asynchronously, and exactly one template exists.
        TestServer.until(() -> templates.getAdapter().getCount() == 1);
        shadowOf(templates).performItemClick(0);
        assertEquals("整装模板", ((TextView) a.findViewById(R.id.example)).getText().toString());
        a.findViewById(R.id.confirm).performClick();
        TestServer.until(() -> a.isFinishing());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with "delay" set to "true".
        assertEquals("true", detail.getStringExtra("delay"));
        final String id = detail.getStringExtra("projectId");
        Project p = TestServer.call(cb -> ProjectBo.showProjectDetail(id, cb)).getObj(Project.class);
        assertEquals("滨江一号3-801", p.getName());

        // Destroying the add screen must return the main screen to its first tab.
        c.destroy();
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
    }
}
