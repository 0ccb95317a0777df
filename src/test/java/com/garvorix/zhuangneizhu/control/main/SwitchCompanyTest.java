/*
 * Checks the company switcher in MainActivity's title bar. Signing in twice with the same mobile
 * under two company names gives one user two organizations. open builds MainActivity, waits until
 * the title shows the expected company and calls AccountScreens.settle. The first test picks the
 * other company from the title popup and expects three things: the cached user moves to that
 * company, the title follows, and a VIPDialog appears. The second test expects a lone company to
 * leave the title unclickable.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.AccountScreens;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.VIPDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SwitchCompanyTest {

    private static MainActivity open(String company) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title text is filled from a server reply, so it is polled.
        TestServer.until(() -> company.equals(title(a)));
        AccountScreens.settle();
        return a;
    }

    private static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pickingTheOtherCompanyReloadsTheHeaderAndAsksForVip() {
        String first = TestServer.signIn("13900010301", "切换甲装饰", "吴切换").getOrganizationId();
        // The second sign-in leaves the user on the second company, which is the title open waits
        // for.
        User user = TestServer.signIn("13900010301", "切换乙装饰", "吴切换");
        MainActivity a = open("切换乙装饰");
        // A VIP dialog may already be up after opening. It is dismissed first, so the later lookup
        // finds the one raised by the switch.
        if (AccountScreens.showing(VIPDialog.class) != null) {
            AccountScreens.showing(VIPDialog.class).dismiss();
        }

        a.findViewById(R.id.title_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.pop_listview);
        TestServer.until(() -> list.getAdapter().getCount() == 2);
        // Row order is not assumed: each adapter view is built and the row whose item text names
        // the first company is clicked.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("切换甲装饰".equals(((TextView) row.findViewById(R.id.item)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        // Right after the click, UserCache holds the first company's organization id while the
        // user id is unchanged.
        assertEquals(first, UserCache.getUser().getOrganizationId());
        assertEquals(user.getUserId(), UserCache.getUser().getUserId());
        assertFalse(popup.isShowing());
        TestServer.until(() -> "切换甲装饰".equals(title(a)));
        VIPDialog vip = AccountScreens.showing(VIPDialog.class);
        assertNotNull(vip);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.title).getVisibility());
        AccountScreens.settle();
    }

    @Test
    public void withOneCompanyTheTitleDoesNotOpenTheSwitch() {
        TestServer.signIn("13900010302", "单一装饰", "郑单一");
        MainActivity a = open("单一装饰");
        // the tab reads the company list, which comes in a reply of its own
        TestServer.until(() -> ReflectionHelpers.<List<?>>getField(a, "companyList").size() == 1);
        RadioGroup tabs = a.findViewById(R.id.option);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        // Switching to tab 1 and back to tab 0 reruns the title setup with the one-company list
        // loaded. After that the title is not clickable and the arrow is hidden.
        assertFalse(a.findViewById(R.id.title_layout).isClickable());
        assertEquals(View.GONE, a.findViewById(R.id.arrow).getVisibility());
        AccountScreens.settle();
    }
}
