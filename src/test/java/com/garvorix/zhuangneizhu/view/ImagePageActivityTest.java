/*
 * Tests ImagePageActivity's paging label and its long-press save. PICLIST holds comma-separated
 * image paths and INDEX picks the page to show first, so the label reads "current/total".
 * longPressAndSave opens the viewer on a single image and gives the page a bitmap, since the image
 * host is out of reach. It then holds a touch down past the long-press timeout so the save dialog
 * opens, taps save and waits for a toast. The saved file lands in the public Pictures folder under
 * "zhuangneizhu", named after the path's last "/".
 */
package com.garvorix.zhuangneizhu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.garvorix.android.photoview.views.PhotoViewPager;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImagePageActivityTest {

    @Test
    public void longPressSavesTheShownImage() {
        // Two paths with INDEX 1 open on the second page.
        Intent two = new Intent().putExtra("type", "net").putExtra(ImagePageActivity.INDEX, 1)
                .putExtra(ImagePageActivity.PICLIST, "photo/a.jpg-0,photo/b.jpg-1");
        ImagePageActivity pages = Robolectric.buildActivity(ImagePageActivity.class, two).setup().get();
        // Page index 1 of 2 is shown as "2/2".
        assertEquals("2/2", ((TextView) pages.findViewById(R.id.indicator)).getText().toString());

        ImagePageActivity activity = longPressAndSave("photo/a.jpg-0");
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // "photo/a.jpg-0" is saved as "a.jpg-0", the part after the last "/".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhuangneizhu/a.jpg-0");
        assertTrue(saved.length() > 0);

        // a name with no "-" is saved under the name from its last "/"
        longPressAndSave("photo/c.jpg");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved.getParentFile(), "c.jpg").length() > 0);
    }

    /** Opens the viewer on one image, long-presses its page and taps save, then waits for the toast. */
    private static ImagePageActivity longPressAndSave(String picList) {
        Intent intent = new Intent().putExtra("type", "net").putExtra(ImagePageActivity.PICLIST, picList);
        ImagePageActivity activity = Robolectric.buildActivity(ImagePageActivity.class, intent).setup().get();
        // the image host can't be reached here: the page shows a bitmap as if it had loaded
        PhotoView page = (PhotoView) ((PhotoViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // A 60x40 bitmap stands in for a loaded image, so there is something to save.
        page.setImageBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the looper clock 100 ms past the long-press timeout fires the long press
        // without a matching ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Clearing old toasts lets the wait below see only the toast the save gives.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }
}
