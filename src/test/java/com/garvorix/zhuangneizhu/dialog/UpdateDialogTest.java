/*
 * Tests the app's update check against the shared test server. Each of the first two tests edits
 * the server's "version" row in place so it reports a version above the installed "1.0", starts
 * MainActivity and waits for UpdateDialog. It then puts the old values back in a finally block,
 * because one server serves the whole run. The first test also taps submit, finds the
 * UpdateService start, runs that service and expects an APK install view. The third test checks
 * that AboutActivity reports the installed version as the latest when the row is left as is.
 */
package com.garvorix.zhuangneizhu.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alranex.android.geek.cache.StringCache;
import com.garvorix.zhuangneizhu.AccountScreens;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.setting.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void aNewerVersionIsOfferedOnStartAndDownloadedForInstall() {
        // Registering and caching a user lets MainActivity open as a signed-in screen.
        TestServer.signIn("13900010601", "更新测试装饰", "施更新");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the start flow is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The row map is edited in place. The server answers with whatever it holds when
        // MainActivity asks.
        Map<String, Object> latest = TestServer.start().table("version").get(0);
        Object version = latest.get("version"), downUrl = latest.get("downUrl");
        // "url" was set by start() to the stub server's own address, so the download goes back to
        // that server.
        String url = StringCache.get("url") + "download/zhuangneizhu.apk";
        // "9.9" is above the installed "1.0" that AboutActivity shows, so an update is offered.
        latest.put("version", "9.9");
        latest.put("downUrl", url);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.until(() -> AccountScreens.showing(UpdateDialog.class) != null);
        } finally {
            latest.put("version", version);
            latest.put("downUrl", downUrl);
        }
        AccountScreens.showing(UpdateDialog.class).findViewById(R.id.submit).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // Other services may have been started first. This skips them until the UpdateService
        // intent turns up.
        while (!download.getComponent().getClassName().equals(UpdateService.class.getName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, download.getStringExtra("URL"));

        // Running the service with startId 1 performs the download. When the download finishes,
        // the service starts the install activity, which the next line waits for.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        TestServer.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Waits for open wait dialogs and in-flight replies, so none of them run inside a later
        // test.
        AccountScreens.settle();
    }

    @Test
    public void aThreePartVersionIsComparedPartByPart() {
        TestServer.signIn("13900010602", "版本测试装饰", "施版本");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Map<String, Object> latest = TestServer.start().table("version").get(0);
        Object version = latest.get("version");
        // Part by part against "1.0": 1=1, 0=0, then 1 is above the missing part, which counts as
        // 0. The result is 1, so a dialog is expected.
        latest.put("version", "1.0.1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.until(() -> AccountScreens.showing(UpdateDialog.class) != null);
        } finally {
            latest.put("version", version);
        }
        AccountScreens.settle();
    }

    @Test
    public void aboutSaysTheInstalledVersionIsTheLatest() {
        TestServer.start();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        a.findViewById(R.id.update).performClick();
        // The check is answered by the server, so the toast only appears after the reply has been
        // run on the main looper.
        TestServer.until(() -> "版本已是最新！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
