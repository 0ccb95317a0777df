package com.garvorix.zhuangneizhu;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it sets up each test's application: replies to an earlier test's
 * requests run now, not inside the new test's setup (registered in META-INF/services).
 */
public class LateReplies implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() != null) { // null before the first test: nothing was sent yet
            TestServer.settle();
        }
    }
}
