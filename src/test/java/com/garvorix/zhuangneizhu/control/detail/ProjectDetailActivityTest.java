/*
 * Drives the project detail screen under Robolectric against the test server. Each test signs a
 * user in, seeds a template and project through the business-object calls, opens the activity and
 * waits with until for replies to reach the views. The static helpers are shared with the other
 * detail tests: newProject and addMember seed data, openDetail waits until the title has loaded,
 * and settleRequests drains requests after each test. Permission cases swap the cached user with
 * UserCache.putUser before opening a screen, because the screen's allowed actions follow that
 * user.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static com.garvorix.zhuangneizhu.TestServer.call;
import static com.garvorix.zhuangneizhu.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alranex.android.geek.http.Result;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {

    /** A template of two steps and a project built from it by the signed-in user; returns the project id. */
    static String newProject(String name) {
        // Each call blocks until its reply arrives. The template id from the first reply feeds
        // both step calls and the project call, so this order must stay. ResetExampleActivityTest
        // derives its expected schedule times from the first arguments, 3 and 5.
        String templateId = call(cb -> SetBo.addTemplate("标准模板", "", cb)).getObj(Company.class).getTemplateId();
        call(cb -> SetBo.addScheduleType("3", "", templateId, "开工", "进场", cb));
        call(cb -> SetBo.addScheduleType("5", "", templateId, "水电", "布线", cb));
        return call(cb -> ProjectBo.addProject(templateId, name, cb)).getObj(Project.class).getProjectId();
    }

    /** Adds a staff member (no admin) to the signed-in user's company and project; returns the new user, not yet cached. */
    static User addMember(String projectId, String mobile, String name) {
        // Reads the cached user, so someone must already be signed in. The member joins that
        // user's organization and the given project.
        User admin = UserCache.getUser();
        // The contact reply carries both the new user id and its organization user id, and
        // addProjectMember takes the latter.
        Project m = call(cb -> ProjectBo.addContactsInfo("", mobile, name, "", "", "false", cb)).getObj(Project.class);
        call(cb -> ProjectBo.addProjectMember(admin.getUserId(), projectId, m.getOrganizationUserId(), admin.getOrganizationId(), cb));
        // Built locally rather than fetched, with the ids and flags of a non-master, non-admin
        // staff member. Callers put it into UserCache to act as that member.
        User u = new User();
        u.setUserId(m.getUserId());
        u.setOrganizationId(admin.getOrganizationId());
        u.setIsMaster("false");
        u.setIsAdmin("false");
        u.setName(name);
        return u;
    }

    /** Waits until no request is in flight and its reply has run, so none lands in the next test. */
    @After
    public void settle() {
        settleRequests();
    }

    static void settleRequests() {
        // Called from the @After method of each detail test class. It polls TestServer.settled
        // until no reply is left pending.
        until(TestServer::settled);
    }

    static <T extends Activity> T open(Class<T> cls, String projectId) {
        // setup takes the activity through create, start and resume with the project id as its
        // only extra, so its first requests go out at once.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("projectId", projectId)).setup().get();
    }

    static ProjectDetailActivity openDetail(String projectId, String name) {
        ProjectDetailActivity a = open(ProjectDetailActivity.class, projectId);
        TextView title = a.findViewById(R.id.title);
        // The title is filled from a server reply, so once it matches, the project data has loaded
        // and the test can touch the screen.
        until(() -> name.equals(title.getText().toString()));
        return a;
    }

    /** Opens the more popup and taps one of its rows. */
    private static void more(ProjectDetailActivity a, int row) {
        a.findViewById(R.id.more).performClick();
        // The popup is held in a private field and read by reflection after the click has shown
        // it. row must be an id inside that popup's content view.
        PopupWindow popup = ReflectionHelpers.getField(a, "morePopupWindow");
        popup.getContentView().findViewById(row).performClick();
    }

    private static void confirm() {
        // Acts on the most recently shown dialog, so it must follow directly after the tap that
        // opened a confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void overviewCollectAndHistory() {
        TestServer.signIn("13900000231", "甲装饰", "张三");
        String id = newProject("幸福小区3号楼");
        ProjectDetailActivity a = openDetail(id, "幸福小区3号楼");
        // Index 1 of the fragment list is the overview page. The sign tests read the sign state
        // from index 0.
        Fragment page = a.getSupportFragmentManager().getFragments().get(1);
        TextView name = page.getView().findViewById(R.id.basic_info), members = page.getView().findViewById(R.id.member_number);
        until(() -> "幸福小区3号楼".equals(name.getText().toString()));
        // The count is 1 because the creator is the only member so far.
        assertEquals("(1)", members.getText().toString());

        ImageView collect = a.findViewById(R.id.collect);
        collect.performClick();
        // ImageView keeps its resource id only in the private mResource field, so the collected
        // icon is read by reflection. The server is then asked for the same state.
        until(() -> ReflectionHelpers.<Integer>getField(collect, "mResource") == R.mipmap.ic_collected);
        assertEquals("true", call(cb -> ProjectBo.gainMyCollectStatus(id, cb)).getData());

        more(a, R.id.history);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // next activity from that intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectHistoryActivity.class.getName(), next.getComponent().getClassName());
        ProjectHistoryActivity history = Robolectric.buildActivity(ProjectHistoryActivity.class, next).setup().get();
        ListView list = history.findViewById(R.id.listview);
        // Footer views are left out of the count. The only history entry is the creation of the
        // project.
        until(() -> list.getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("创建了项目", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("操作人张三", ((TextView) row.findViewById(R.id.address)).getText().toString());
    }

    /**
     * Native graphics mode makes bitmap work real, and the QR image and its saving rely on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareAndQrCode() {
        TestServer.signIn("13900000232", "乙装饰", "李四");
        String id = newProject("阳光花园");
        ProjectDetailActivity a = openDetail(id, "阳光花园");
        more(a, R.id.share);
        // The test waits for the share dialog before opening the popup again for the QR row.
        until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        more(a, R.id.qr);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Only the project id and the presence of a uid parameter are checked, not the uid's
        // value.
        assertTrue(next.getStringExtra("url").contains("projectid=" + id + "&uid="));
        DownloadActivity d = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        ImageView qr = d.findViewById(R.id.qr);
        until(() -> qr.getDrawable() != null);
        assertEquals("阳光花园", ((TextView) d.findViewById(R.id.title)).getText().toString());
        d.findViewById(R.id.download).performClick();
        // The save toast includes a path, so only its fixed prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存图片到"));
    }

    @Test
    public void adminDeletesMemberQuitsOthersMayNotDelete() {
        TestServer.signIn("13900000233", "丙装饰", "王五");
        String id = newProject("绿地小区");
        User member = addMember(id, "13900000234", "赵六");
        User admin = UserCache.getUser();

        // From here the screen runs as the plain member. The delete is refused with a permission
        // toast, while quitting succeeds and finishes the activity.
        UserCache.putUser(member);
        ProjectDetailActivity a = openDetail(id, "绿地小区");
        more(a, R.id.delete);
        confirm();
        until(() -> "权限不足,请联系管理员".equals(ShadowToast.getTextOfLatestToast()));

        more(a, R.id.quit);
        confirm();
        until(a::isFinishing);
        // After the quit, only the creator remains in the admin's member list.
        Result team = call(cb -> ProjectBo.gainProjectMember(admin.getUserId(), admin.getOrganizationId(), id, "", cb));
        assertEquals(1, team.getListObj(Project.class).size());

        // Back as the admin, the delete goes through and the screen closes.
        UserCache.putUser(admin);
        ProjectDetailActivity b = openDetail(id, "绿地小区");
        more(b, R.id.delete);
        confirm();
        until(b::isFinishing);
        // A later lookup of the deleted project answers with code 10030 instead of data.
        assertEquals("10030", call(cb -> ProjectBo.gainProjectData(id, cb)).getCode());
    }

    @Test
    public void costTilesNeedInternalControlRight() {
        TestServer.signIn("13900000235", "丁装饰", "孙七");
        String id = newProject("金色家园");
        // The added member has no internal-control right. The cost tiles show the admins-only
        // text, and tapping labour cost only shows a toast.
        UserCache.putUser(addMember(id, "13900000236", "周八"));
        ProjectDetailActivity a = openDetail(id, "金色家园");
        Fragment page = a.getSupportFragmentManager().getFragments().get(1);
        TextView material = page.getView().findViewById(R.id.material);
        until(() -> "仅管理员可见".equals(material.getText().toString()));
        page.getView().findViewById(R.id.man_cost_layout).performClick();
        assertEquals("无权限，可以请管理员进入项目，赋予项目成员内控权限", ShadowToast.getTextOfLatestToast());
    }
}
