/*
 * Tests the company registration screen. type() fills an EditText, and pickArea() opens the area
 * dialog and taps its confirm button, which click() finds by its label. click() searches the view
 * tree depth-first. The main test registers and checks the sign-in and the stored company through
 * SetBo calls. It then goes on, as the new user, to add a project from a template and open that
 * project's detail. The second test taps register after each field is filled, to show that missing
 * fields are reported in form order.
 */
package com.garvorix.zhuangneizhu.control.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.control.main.AddProjectActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The id must name an EditText, or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the area picker and confirms its first province, city and district. */
    private static void pickArea(RegisterActivity a) {
        a.findViewById(R.id.area).performClick();
        // Leaves the wheels at their defaults, so the first province, city and district are
        // confirmed.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Depth-first: the first TextView whose text equals the given text is clicked, and its
     * performClick result is returned. If that click returns false, the search goes on with the
     * remaining siblings. It returns false when nothing matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        // The loop condition holds the ViewGroup check, so a view that is not a group is never
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registeringACompanySignsInToIt() {
        TestServer.start();
        UserCache.clean();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.company, "注册测试装饰");
        type(a, R.id.name, "孙注册");
        type(a, R.id.phone, "13900010201");
        pickArea(a);
        // The label joins province, city and district with no separator.
        assertEquals("北京市北京市东城区", ((TextView) a.findViewById(R.id.area)).getText().toString());
        TextView send = a.findViewById(R.id.send);
        send.performClick();
        // The disabled send button marks that the code was issued, so smsCode can then be read for
        // this mobile.
        TestServer.until(() -> !send.isEnabled());
        type(a, R.id.code, TestServer.start().smsCode("13900010201"));
        a.findViewById(R.id.register).performClick();
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", UserCache.getUser().getIsAdmin());
        String company = TestServer.call(cb -> SetBo.gainCompanyName(cb)).getData();
        assertEquals("注册测试装饰", JSON.parseObject(company).getString("organizationName"));
        // The stored cityCode holds the picked city's name, as shown by the comparison.
        assertEquals("北京市", JSON.parseObject(company).getString("cityCode"));

        // the new user adds a project on the add tab and its detail screen opens
        TestServer.call(cb -> SetBo.addTemplate("注册模板", null, cb));
        AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class).setup().get();
        type(add, R.id.address, "注册苑1-101");
        add.findViewById(R.id.example).performClick();
        ListView templates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        // The popup's list loads asynchronously, so the test waits for its single row before
        // clicking it.
        TestServer.until(() -> templates.getAdapter().getCount() == 1);
        shadowOf(templates).performItemClick(0);
        add.findViewById(R.id.confirm).performClick();
        TestServer.until(() -> add.isFinishing());
        // The detail screen is built from the intent the add screen started, so it receives that
        // screen's extras.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.title);
        // The title matches the entered address once the detail has loaded.
        TestServer.until(() -> "注册苑1-101".equals(title.getText().toString()));
    }

    @Test
    public void fieldsAreAskedForInFormOrder() {
        TestServer.start();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View register = a.findViewById(R.id.register);
        register.performClick();
        assertEquals("请输入公司/组织名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.company, "顺序测试装饰");
        register.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.name, "周顺序");
        register.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone, "13900010202");
        register.performClick();
        // The area is checked before the code, so picking it is the last step before the code
        // prompt. No code is ever requested in this test.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        pickArea(a);
        register.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
