/*
 * Checks where WelcomeActivity routes once its countdown ends, given the cached user: with none it
 * goes to LoginActivity, with isMaster "true" to MasterMainActivity, and with "false" to
 * MainActivity.
 */
package com.garvorix.zhuangneizhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.master.MasterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private String routeAfterCountdown() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Four seconds of simulated time pass the countdown; the first activity started afterwards
        // is the route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Only the ids and the isMaster flag are set, which is all the routing needs for these tests
     * to pass.
     */
    private void cacheUser(String isMaster) {
        User user = new User();
        user.setUserId("1");
        user.setOrganizationId("2");
        // isMaster is kept as the string "true" or "false", not as a boolean.
        user.setIsMaster(isMaster);
        UserCache.putUser(user);
    }

    @Test
    public void noUserGoesToLogin() {
        // Nothing is cached here, so this test relies on each test starting with an empty user
        // cache.
        assertEquals(LoginActivity.class.getName(), routeAfterCountdown());
    }

    @Test
    public void ownerGoesToMasterMain() {
        cacheUser("true");
        assertEquals(MasterMainActivity.class.getName(), routeAfterCountdown());
    }

    @Test
    public void staffGoesToMain() {
        cacheUser("false");
        assertEquals(MainActivity.class.getName(), routeAfterCountdown());
    }
}
