/*
 * Robolectric tests of scanning a code from the main screen, with native graphics so bitmaps hold
 * real pixels that can be encoded and decoded. scan signs in, taps scan, checks ScanActivity was
 * started for result with request code 77, then runs ScanActivity itself: it writes the given
 * bitmap as the picture file, answers ScanActivity's camera request with RESULT_OK and passes
 * ScanActivity's result back to MainActivity. A QR code holding a share link must open that
 * project's detail; a blank picture must toast a parse failure and start nothing.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.FileProvider;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.control.setting.ScanActivity;
import com.garvorix.zhuangneizhu.util.ZXingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanProjectTest {

    /** Taps scan on the main screen, "photographs" the picture with ScanActivity and hands its result back to the main screen. */
    private static MainActivity scan(Bitmap picture) throws Exception {
        TestServer.signIn("13900110001", "十一号装饰", "孙一");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), toScan.intent.getComponent().getClassName());
        assertEquals(77, toScan.requestCode);
        // Cleared so the tests' later getNextStartedActivity sees only what the returned result
        // starts.
        shadowOf(main).clearNextStartedActivities();
        // FileProvider keeps the roots it first resolved; each test has its own data directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan.intent).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes go to scan.jpg in ScanActivity's cache directory, where the scan is
        // expected to read the shot.
        Files.write(new File(scan.getCacheDir(), "scan.jpg").toPath(), png.toByteArray());
        // The request ScanActivity started is answered with RESULT_OK and no data, so the picture
        // must come from the file.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The result reaches MainActivity under the original request intent, as if ScanActivity
        // had returned.
        shadowOf(main).receiveResult(toScan.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return main;
    }

    @Test
    public void projectQrOpensTheProject() throws Exception {
        // The link's projectid 4242 is what must come out as the projectId extra.
        MainActivity main = scan(ZXingUtils.createQRImage("http://web.share-host.example/SHARE.html?projectid=4242&uid=7&orgid=8", 300, 300));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4242", next.getStringExtra("projectId"));
    }

    @Test
    public void pictureWithoutCodeToastsParseFailure() throws Exception {
        // A plain white picture holds no code to decode.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        MainActivity main = scan(blank);
        assertEquals("解析条形码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
