/*
 * Tests signing in and out at a project site, with the position coming from the AMap location
 * client fed by fixes pushed into Robolectric's LocationManager shadow. Before each test, location
 * and storage permissions are granted and GPS is enabled; after each test, pending requests are
 * drained. fix waits for a given number of clients, then delivers one fix, and fixUntil repeats
 * that until the screen shows the result. The site position is set on the server with
 * SignBo.setProjectGps. The tests cover the sign screen, automatic sign-in from the detail page,
 * and the admin check for moving the site.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static com.garvorix.zhuangneizhu.TestServer.call;
import static com.garvorix.zhuangneizhu.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.SignBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.SignInOutDialog;
import com.garvorix.zhuangneizhu.dialog.SignSucDialog;
import com.garvorix.zhuangneizhu.entity.SignBean;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The AMap location client asks the platform's LocationManager for GPS fixes; the tests deliver one
 * there, as a device's GPS would (with satellites, after the clock has run a while, so the SDK neither
 * takes it for a mock nor holds it back as too early). The map screen (LocationChooseActivity) can't
 * run here, so the site position is set with the call its confirm button makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @After
    public void settle() {
        ProjectDetailActivityTest.settleRequests();
    }

    /** Where the AMap client puts a GPS fix of 30.5, 114.3: it reports GCJ-02, some 500 m off the raw fix. */
    private static final String SITE = "114.3054,30.4976";
    /**
     * Looked up in gps. fix uses it both to count registered requests and to push fixes.
     */
    private LocationManager locations;

    @Before
    public void gps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every media source reports a 500 ms duration and no preparation delay, so any
        // MediaPlayer the screens create gets media info under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Waits until the given number of location clients listen to GPS (they register from the SDK's thread), then gives them a fix. */
    private void fix(int clients, double latitude, double longitude) {
        // Waits for an exact count because the clients register from another thread.
        until(() -> shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size() == clients);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAltitude(20);
        l.setAccuracy(5);
        // The fix time follows the elapsed clock, so each fix is newer than the one before.
        l.setTime(1700000000000L + SystemClock.elapsedRealtime());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        l.setExtras(extras);
        shadowOf(locations).simulateLocation(l);
    }

    /** Gives two clients the fix again until the screen has it, as a phone's GPS keeps reporting: under load the SDK can pass one fix by. */
    private void fixUntil(Callable<Boolean> seen, double latitude, double longitude) {
        until(() -> {
            fix(2, latitude, longitude);
            // Polls for up to one second, idling the main looper every 5 ms so the SDK's posted
            // callbacks run. If the fix was passed by, the outer until sends another.
            for (long end = System.currentTimeMillis() + 1000; !seen.call() && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return seen.call();
        });
    }

    private static List<SignBean.ItemsBean> signs(String projectId) {
        // Reads page 1, holding up to 10 sign records, from the server.
        return call(cb -> SignBo.gainProjectSigned(projectId, 1, 10, cb)).getObj(SignBean.class).getItems();
    }

    private static SignActivity openSign(String projectId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra("projectId", projectId).putExtra("name", name);
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void signInAndOutAtTheSite() throws Exception {
        TestServer.signIn("13900000261", "辛装饰", "陈二");
        String id = ProjectDetailActivityTest.newProject("南湖工地");
        SignActivity unset = openSign(id, "南湖工地");
        TextView unsetTime = unset.findViewById(R.id.sign_time);
        // With no site set, the sign-time label shows the prompt, and tapping sign in only shows a
        // toast.
        until(() -> "(请先设置工地位置)".equals(unsetTime.getText().toString()));
        unset.findViewById(R.id.sign_layout).performClick();
        assertEquals("请先设置工地位置", ShadowToast.getTextOfLatestToast());

        call(cb -> SignBo.setProjectGps(id, SITE, cb));
        SignActivity s = openSign(id, "南湖工地");
        TextView signed = s.findViewById(R.id.sign_time), away = s.findViewById(R.id.away_time);
        // signBean and the admin view both arrive from replies. Waiting for them ensures the
        // screen has loaded before any tap.
        until(() -> ReflectionHelpers.getField(s, "signBean") != null);
        until(() -> s.findViewById(R.id.admin).getVisibility() == View.VISIBLE);
        // Longitude 114.31 lies roughly a kilometre east of the site, beyond the 200 m limit. The
        // first wait only needs some fix to reach the screen.
        fixUntil(() -> ReflectionHelpers.getField(s, "latLng") != null, 30.5, 114.31);
        s.findViewById(R.id.sign_layout).performClick();
        confirm();
        until(() -> "不在工地200米范围内".equals(ShadowToast.getTextOfLatestToast()));
        // A fix at 114.3 converts to about the site's own position. Waiting until the stored
        // longitude drops below 114.31 shows the new fix has replaced the far one.
        fixUntil(() -> ReflectionHelpers.<LatLng>getField(s, "latLng").longitude < 114.31, 30.5, 114.3);

        s.findViewById(R.id.away_layout).performClick();
        // Signing out before signing in is refused with a toast.
        assertEquals("需要先签到，才能签退。", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.sign_layout).performClick();
        confirm();
        until(() -> "(今日已签到)".equals(signed.getText().toString()));
        // A SignInOutDialog is among the dialogs shown after the sign in.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInOutDialog));
        s.findViewById(R.id.away_layout).performClick();
        confirm();
        until(() -> "(今日已签退)".equals(away.getText().toString()));
        // The server now holds two records, one for each action.
        assertEquals(2, signs(id).size());

        ListView rows = s.findViewById(R.id.listView);
        // Footer views are left out, leaving one row per record.
        until(() -> rows.getCount() - rows.getFooterViewsCount() == 2);
        shadowOf(rows).populateItems();
        // Row 0's upload button starts a picker for a result. The test answers with a Photo
        // pointing to a small file in the cache directory.
        rows.getChildAt(0).findViewById(R.id.upload).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Photo photo = new Photo();
        photo.setPhotoPath(picture.getPath());
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("PHOTO", photo));
        until(() -> "签到图片上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The first record now has a non-empty photo value.
        assertTrue(signs(id).get(0).getSignPhoto().length() > 0);
    }

    @Test
    public void progressPageSignsInOnTheFirstFix() {
        TestServer.signIn("13900000262", "壬装饰", "林三");
        String id = ProjectDetailActivityTest.newProject("北湖工地");
        call(cb -> SignBo.setProjectGps(id, SITE, cb));
        ProjectDetailActivity detail = ProjectDetailActivityTest.openDetail(id, "北湖工地");
        TextView state = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.sign);
        until(() -> "未签到".equals(state.getText().toString()));
        // Only the detail page's own client listens here. A single fix within range signs in
        // without any tap.
        fix(1, 30.5, 114.3);
        until(() -> "已签到".equals(state.getText().toString()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignSucDialog));
        // The server stores sign state 1 for the record made automatically.
        assertEquals("1", signs(id).get(0).getSignState());
    }

    @Test
    public void onlyAdminsMoveASetSite() {
        TestServer.signIn("13900000263", "癸装饰", "何四");
        String id = ProjectDetailActivityTest.newProject("西湖工地");
        call(cb -> SignBo.setProjectGps(id, SITE, cb));
        SignActivity admin = openSign(id, "西湖工地");
        until(() -> ReflectionHelpers.getField(admin, "signBean") != null);
        admin.findViewById(R.id.location).performClick();
        // The start is awaited because it does not happen within the click itself. The admin then
        // gets LocationChooseActivity with the current site as its gps extra.
        until(() -> shadowOf(admin).peekNextStartedActivity() != null);
        Intent choose = shadowOf(admin).getNextStartedActivity();
        assertEquals(LocationChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(SITE, choose.getStringExtra("gps"));

        // Acting as a plain member, the same tap is refused with a toast.
        UserCache.putUser(ProjectDetailActivityTest.addMember(id, "13900000264", "钱五"));
        SignActivity member = openSign(id, "西湖工地");
        until(() -> ReflectionHelpers.getField(member, "signBean") != null);
        member.findViewById(R.id.location).performClick();
        until(() -> "权限不足，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
    }
}
