/*
 * Tests the start-up ad settings screen. The first test picks an image, which is uploaded, then
 * sets a link and a date and saves. It reads the saved ad back through SetBo and the uploaded
 * bytes from the test server's OSS store, and checks that a reopened screen shows the image and
 * link. The second test checks that saving without an image is refused. find() walks a view tree
 * so the date picker's widgets can be reached inside its dialog.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.SetBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import apistub.OssStore;

@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {

    /**
     * Depth-first, returning the first match in pre-order; a null text matches any view of the
     * type, while a non-null text casts the view to TextView to compare it.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The instanceof check in the condition ends the loop at once for leaf views; a
        // mismatching group still has its children searched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StartAdActivity open() {
        StartAdActivity activity = Robolectric.buildActivity(StartAdActivity.class).setup().get();
        // Waits until the time label has left its initial text, a sign the screen's load has been
        // applied; saveNeedsAnImage relies on this too.
        TestServer.until(() -> !"请选择时间".equals(((TextView) activity.findViewById(R.id.time)).getText().toString()));
        return activity;
    }

    @Test
    public void setsAdWithUploadedImage() throws Exception {
        TestServer.signIn("13922000001", "二二装饰", "林经理");
        StartAdActivity activity = open();
        File image = File.createTempFile("start-ad", ".jpg");
        image.deleteOnExit();
        // Known bytes are written so the upload can be compared byte for byte at the end.
        Files.write(image.toPath(), "ad-image".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.edit).performClick();
        Photo photo = new Photo();
        photo.setPhotoPath(image.getPath());
        // The picker's result is handed back by hand, carrying the chosen Photo under PHOTO.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("PHOTO", photo));
        // The private imgUrl field is set only once the upload has answered, so the save below has
        // an image.
        TestServer.until(() -> ReflectionHelpers.getField(activity, "imgUrl") != null);
        ((TextView) activity.findViewById(R.id.url)).setText(" http://ad.example/spring ");
        activity.findViewById(R.id.time).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Months are zero-based, so 0 with day 31 gives the 2099.01.31 checked next.
        find(picker, DatePicker.class, null).updateDate(2099, 0, 31);
        find(picker, TextView.class, "确认").performClick();
        assertEquals("2099.01.31", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        activity.findViewById(R.id.save).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        User ad = TestServer.call(cb -> SetBo.getAd(cb)).getObj(User.class);
        assertEquals("true", ad.getValid());
        assertEquals("http://ad.example/spring", ad.getUrl());
        assertEquals("2099.01.31", ad.getValidTime());
        // start() returns the running test server, whose oss field holds uploaded objects keyed by
        // the ad's photo key.
        OssStore oss = ReflectionHelpers.getField(TestServer.start(), "oss");
        assertArrayEquals("ad-image".getBytes(), oss.get(ad.getPhoto()));
        StartAdActivity again = open();
        // With a saved image the image area is shown, where a company without one sees it GONE.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_layout).getVisibility());
        assertEquals("http://ad.example/spring", ((TextView) again.findViewById(R.id.url)).getText().toString());
    }

    @Test
    public void saveNeedsAnImage() {
        TestServer.signIn("13922000002", "二二装修", "罗经理");
        StartAdActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.img_layout).getVisibility());
        activity.findViewById(R.id.save).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }
}
