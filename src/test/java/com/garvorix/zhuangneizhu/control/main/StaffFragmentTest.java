/*
 * Exercises the staff tab of MainActivity: filtering by department, opening a member, the
 * admin-only gate and deleting members. staffTab checks the fourth radio button and drains the
 * main looper so the fragment switch completes. It then finds the StaffFragment's view, waits for
 * the adapter to reach the expected count and populates the rows so getChildAt works. delete
 * reaches the long-press menu through ProjectFragmentTest.popup and confirms in the latest dialog.
 * Each test signs in with its own mobile number.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaffFragmentTest {

    /** The staff tab's view on the main screen, once its list shows n members. */
    private static View staffTab(MainActivity main, int n) {
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.option)).getChildAt(3)).setChecked(true);
        // Without idling the looper the fragment switch is still pending, and the loop below would
        // find no StaffFragment view.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // If several StaffFragments are listed the last one wins. If there are none, tab stays
        // null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof StaffFragment ? f.getView() : tab;
        }
        ListView list = tab.findViewById(R.id.listview);
        TestServer.until(() -> list.getAdapter().getCount() == n);
        // A Robolectric ListView has no laid-out children until populateItems runs, so callers
        // could not use getChildAt without it.
        shadowOf(list).populateItems();
        return tab;
    }

    private static void delete(ListView list, int row) {
        // The long-click listener is invoked directly with row as both position and id. Child 0 of
        // the popup is taken as the delete entry.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ((ViewGroup) ProjectFragmentTest.popup()).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void filtersByDepartmentAndOpensAMemberForAdminsOnly() {
        User me = TestServer.signIn("13900160001", "十六号装饰", "陈一");
        // addDepart replies with a Company whose id is the new department, used for the member
        // added next.
        final String depart = TestServer.call(cb -> ProjectBo.addDepart("工程部", cb)).getObj(Company.class).getId();
        final String member = TestServer.call(cb -> ProjectBo.addContactsInfo(depart, "13900160002", "陈二", "", "项目经理", "false", cb))
                .getObj(Project.class).getUserId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two members are expected: the signed-in user and the added one.
        View tab = staffTab(main, 2);
        ListView list = tab.findViewById(R.id.listview);
        tab.findViewById(R.id.sort_layout).performClick();
        ListView parts = ProjectFragmentTest.popup().findViewById(R.id.pop_listview);
        // Two entries are expected. Clicking index 1 picks the added department, which the label
        // check below confirms.
        TestServer.until(() -> parts.getAdapter().getCount() == 2);
        shadowOf(parts).performItemClick(1);
        TestServer.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("工程部", ((TextView) tab.findViewById(R.id.sort)).getText().toString());
        shadowOf(list).populateItems();
        assertEquals("陈二", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Clears earlier starts, so the poll below waits only for the start caused by this click.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(list).performItemClick(0);
        TestServer.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyMemberActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(member, modify.getStringExtra("userId"));

        // Sets the signed-in user's admin value to 0 on the server. The next click then yields the
        // insufficient-permission toast instead of opening the member.
        TestServer.call(cb -> ProjectBo.setOrganizationMaster(me.getOrganizationId(), me.getUserId(), me.getUserId(), 0, cb));
        shadowOf(list).performItemClick(0);
        TestServer.until(() -> "权限不足，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesAMemberButNotOneself() {
        TestServer.signIn("13900160003", "十六号装饰二", "陈三");
        TestServer.call(cb -> ProjectBo.addContactsInfo("", "13900160004", "陈四", "", "", "false", cb));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = staffTab(main, 2).findViewById(R.id.listview);
        // Row 0 is the signed-in user, so deletion is refused with a toast.
        delete(list, 0);
        assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
        delete(list, 1);
        TestServer.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        // Cross-checks the server: listing users with an empty department and a null second
        // argument returns the one remaining member.
        assertEquals(1, TestServer.call(cb -> ProjectBo.gainOrganizationUser2("", null, cb)).getListObj(Project.class).size());
    }
}
