/*
 * Checks FeedBackActivity's submit path and UsActivity's call button. An empty feedback gets a
 * toast and leaves the screen open. A filled one is stored in the server's suggestion table under
 * the user's id, and the screen finishes. The second test grants the call permission first, so
 * tapping the phone row starts an ACTION_CALL intent to the service number.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsFiledForTheUserAndAnEmptyOneIsRefused() {
        User user = TestServer.signIn("13900010701", "意见测试装饰", "吕意见");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the screen open.
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.feedBack)).setText("希望增加夜间模式");
        a.findViewById(R.id.send).performClick();
        TestServer.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        Map<String, Object> filed = null;
        // Other tests may add suggestions, so the last row for this user is the one checked.
        for (Map<String, Object> r : TestServer.start().table("suggestion")) {
            filed = user.getUserId().equals(r.get("userId")) ? r : filed;
        }
        assertEquals("希望增加夜间模式", filed.get("content"));
    }

    @Test
    public void contactDialsTheServiceLineOnceCallingIsAllowed() {
        // Granted before the activity is built, so the tap below leads straight to the dial
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        UsActivity a = Robolectric.buildActivity(UsActivity.class).setup().get();
        a.findViewById(R.id.phone_layout).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
