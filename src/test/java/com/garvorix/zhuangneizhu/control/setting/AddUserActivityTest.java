/*
 * Tests AddUserActivity as the VIP application form. Opened directly with type 1, it fills
 * company, name and mobile from the signed-in user. Filing it stores a row in the server's apply
 * table without granting VIP. Opened from FeedBackActivity's PayDialog, it starts with an empty
 * company and checks fields one at a time on send. text and type are thin wrappers for reading a
 * TextView and typing into an EditText.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.AccountScreens;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest {

    private static String text(AddUserActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(AddUserActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aVipApplicationIsPrefilledAndFiledWhileTheCompanyStaysUnpaid() {
        User user = TestServer.signIn("13900010501", "申请测试装饰", "杨申请");
        // The type extra 1 opens the form with the VIP application title.
        AddUserActivity a = Robolectric.buildActivity(AddUserActivity.class, new Intent().putExtra("type", 1)).setup().get();
        AccountScreens.settle();
        assertEquals("申请VIP", text(a, R.id.title));
        assertEquals("申请测试装饰", text(a, R.id.company));
        assertEquals("杨申请", text(a, R.id.name));
        assertEquals("13900010501", text(a, R.id.mobile));
        type(a, R.id.remark, "开通一年");
        a.findViewById(R.id.send).performClick();
        TestServer.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit both toasts and finishes the screen.
        assertTrue(a.isFinishing());

        Map<String, Object> apply = null;
        // The apply table may hold rows from other tests, so the last row for this user's
        // organization is kept.
        for (Map<String, Object> r : TestServer.start().table("apply")) {
            apply = user.getOrganizationId().equals(r.get("organizationId")) ? r : apply;
        }
        assertEquals("1", apply.get("type"));
        assertEquals("申请测试装饰", apply.get("companyName"));
        assertEquals("开通一年", apply.get("remark"));
        // Filing only records the request; the company's VIP info still reads as not opened.
        assertEquals("未开通VIP", TestServer.call(cb -> UserBo.gainVIPInfo(cb)).getObj(User.class).getVipInfo());
    }

    @Test
    public void fromThePayDialogTheFormStartsEmptyAndIsChecked() {
        TestServer.signIn("13900010502", "付费测试装饰", "何付费");
        FeedBackActivity front = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // showDialog raises the PayDialog. The intent its pay button starts is captured and
        // replayed to build the form.
        front.showDialog();
        AccountScreens.settle();
        AccountScreens.showing(PayDialog.class).findViewById(R.id.pay).performClick();
        Intent intent = AccountScreens.started(front, AddUserActivity.class);
        assertNotNull(intent);
        AddUserActivity a = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        assertEquals("申请VIP", text(a, R.id.title));
        assertEquals("", text(a, R.id.company));

        // Send stops at the first failing field, in this order: company, contact name, then
        // mobile.
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入企业名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.company, "付费测试装饰");
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.name, "何付费");
        // A ten-digit number fails the phone check.
        type(a, R.id.mobile, "1390001050");
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
    }
}
