/*
 * Robolectric tests of the member edit screen. open signs in a manager, adds the employee type 监理
 * and a contact 吴工, then opens ModifyMemberActivity with that member's userId, or with no userId
 * to edit oneself, and waits until the mobile field is filled from the server. editsMember changes
 * name, role and admin right and reads them back from the server. deletesMember removes the member
 * and checks that member's app is then signed out. selfAndNameChecks covers the refusals on
 * oneself and on a blank name.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.AccountScreens;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyMemberActivityTest {

    /**
     * The manager signed in by the last open call; deletesMember reads its organization id.
     */
    private User me;

    /** Signs in, adds a member through the v2 add call and opens the edit screen on it (or on oneself). */
    private ModifyMemberActivity open(String mobile, boolean self) {
        me = TestServer.signIn(mobile, "十八装饰" + mobile, "周经理");
        TestServer.call(cb -> SetBo.addEmployeeType(me.getUserId(), me.getOrganizationId(), "监理", cb));
        // Keeps the first ten digits and makes the last one 9, e.g. 13918000001 gives 13918000009,
        // so the member never shares the manager's mobile.
        TestServer.call(cb -> ProjectBo.addContactsInfo("", mobile.substring(0, 10) + "9", "吴工", "", "水电工", "false", cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyMemberActivity.class);
        if (!self) {
            // The member's userId is looked up by name through the list call, taking the first
            // match.
            intent.putExtra("userId", TestServer.call(cb -> ProjectBo.gainOrganizationUser2("吴工", "", cb)).getListObj(Project.class).get(0).getUserId());
        }
        final ModifyMemberActivity activity = Robolectric.buildActivity(ModifyMemberActivity.class, intent).setup().get();
        // A filled mobile field means the screen has loaded the member.
        TestServer.until(() -> ((TextView) activity.findViewById(R.id.mobile)).length() > 0);
        return activity;
    }

    private static void confirmDelete(ModifyMemberActivity activity) {
        activity.findViewById(R.id.delete).performClick();
        // Deletion only goes ahead through the confirm button of the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void editsMember() {
        ModifyMemberActivity activity = open("13918000001", false);
        assertEquals("水电工", ((TextView) activity.findViewById(R.id.role)).getText().toString());
        ((TextView) activity.findViewById(R.id.name)).setText("吴师傅");
        // The first role option is expected to be 监理, added in open.
        AddMemberActivityTest.pickFirst(activity.findViewById(R.id.role));
        activity.findViewById(R.id.admin).performClick();
        // The admin choice is made in a popup, found through the latest popup window.
        AddMemberActivityTest.popup().findViewById(R.id.isAdmin).performClick();
        activity.findViewById(R.id.confirm).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Project p = TestServer.call(cb -> ProjectBo.gainOrganizationUser2("吴师傅", "", cb)).getListObj(Project.class).get(0);
        assertEquals("监理", p.getRoleName());
        // The admin flag comes back as the string "true", not a boolean.
        assertEquals("true", p.getIsAdmin());
    }

    @Test
    public void deletesMember() {
        ModifyMemberActivity activity = open("13918000002", false);
        // A user carrying the removed member's ids, not a master, stands for that member's app.
        User removed = new User();
        removed.setUserId(activity.getIntent().getStringExtra("userId"));
        removed.setOrganizationId(me.getOrganizationId());
        removed.setIsMaster("false");
        confirmDelete(activity);
        TestServer.until(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Looking the name up again is expected to answer with code "10030" once the member is
        // gone.
        assertEquals("10030", TestServer.call(cb -> ProjectBo.gainOrganizationUser2("吴工", "", cb)).getCode());

        // the removed member's app is logged out at its next request
        UserCache.putUser(removed);
        // Opening the main screen makes a request as the removed member, which must clear the
        // cache and start LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.until(() -> UserCache.getUser() == null);
        assertNotNull(AccountScreens.started(main, LoginActivity.class));
    }

    @Test
    public void selfAndNameChecks() {
        ModifyMemberActivity activity = open("13918000003", true);
        activity.findViewById(R.id.admin).performClick();
        // Editing oneself refuses the admin change with a toast.
        assertEquals("不能修改自己的权限", ShadowToast.getTextOfLatestToast());
        confirmDelete(activity);
        // Confirming deletion of oneself is refused as well.
        assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.name)).setText(" ");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The screen stays open after each refusal.
        assertTrue(!activity.isFinishing());
    }
}
