/*
 * Drives SearchActivity under Robolectric against TestServer. Each test signs in, seeds data
 * through ProjectBo, opens the search screen with a mode flag and the query already typed, waits
 * for result rows and then clicks one. Result rows arrive asynchronously, so counts are polled
 * with TestServer.until rather than read once.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Flag 1 is used with project_layout rows and flag 2 with staff_layout rows in the tests
     * below. The text is set after setup and no search button is pressed, so the tests rely on the
     * screen reacting to the typed text.
     */
    private static SearchActivity search(int flag, String text) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("flag", flag)).setup().get();
        ((EditText) a.findViewById(R.id.input)).setText(text);
        return a;
    }

    @Test
    public void findsProjectByNameAndOpensIt() {
        TestServer.signIn("13900100001", "十号装饰", "赵一");
        // Only the id of the matching project is kept. The second project does not contain the
        // query, so exactly one row is expected.
        String id = ProjectFragmentTest.newProject("翠湖苑5栋");
        ProjectFragmentTest.newProject("金桥花园");
        SearchActivity a = search(1, "翠湖");
        ViewGroup rows = a.findViewById(R.id.project_layout);
        TestServer.until(() -> rows.getChildCount() == 1);
        assertEquals("翠湖苑5栋", ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
        // The click must start ProjectDetailActivity with the clicked project's id in the
        // projectId extra.
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("projectId"));
    }

    @Test
    public void findsStaffAndSetsAdminButNotOneself() {
        TestServer.signIn("13900100002", "十号装饰二", "钱二");
        // Adds a second staff member with an empty first argument. The wait below expects three
        // rows for the shared surname, with row 0 the signed-in user and row 2 the added member.
        TestServer.call(cb -> ProjectBo.addContactsInfo("", "13900100003", "钱三", "", "", "false", cb));
        SearchActivity a = search(2, "钱");
        ViewGroup rows = a.findViewById(R.id.staff_layout);
        TestServer.until(() -> rows.getChildCount() == 3);
        TextView self = rows.getChildAt(0).findViewById(R.id.admin), other = rows.getChildAt(2).findViewById(R.id.admin);
        assertEquals("管理员", self.getText().toString());
        // Tapping one's own admin label only raises a toast; nothing is awaited from the server.
        self.performClick();
        assertEquals("不能修改自己的权限", ShadowToast.getTextOfLatestToast());
        assertEquals("设置为管理员", other.getText().toString());
        other.performClick();
        TestServer.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The label is re-read through rows.getChildAt(2) instead of the saved view, so the check
        // still holds if the list rebuilds its rows after the update.
        TestServer.until(() -> "管理员".equals(((TextView) rows.getChildAt(2).findViewById(R.id.admin)).getText().toString()));
    }
}
