/*
 * Tests the screen that picks a photo or video and uploads it onto a progress node. Each test
 * signs in with TestServer, seeds a node row through node(), and builds TakePhotoActivity with
 * extras that match that node. It then lays out the grid so its cells exist, taps an add cell, and
 * answers the picker the screen started with a file from the cache dir. Last, it confirms and
 * waits for the activity to finish. The upload's effect is read back from the map that node() put
 * in the "projectschedule" table.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.garvorix.android.photoview.PhotoActivityTest;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    @Test
    public void photoFromThePlatformPickerIsUploadedToTheProgressNode() throws Exception {
        TestServer.signIn("13800004501", "拍照装饰", "冯一");
        Map<String, Object> node = node("ps4501", "p4501");
        // The node already holds one photo, so the upload has to keep this entry and add the new
        // one after it, not replace it.
        node.put("photo", "photo/old.jpg-0");

        // as on a phone, the public folders lie in external storage, where the FileProvider's root is
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        PhotoActivityTest.forgetFileProviderRoots();
        // The id and projectId match the seeded node, and "tag" picks photo rather than video. The
        // "photo" extra repeats what the node already holds, so the screen opens with that photo
        // in the grid.
        Intent intent = new Intent().putExtra("type", "progress").putExtra("tag", "photo").putExtra("name", "水电")
                .putExtra("id", "ps4501").putExtra("projectId", "p4501").putExtra("photo", "photo/old.jpg-0");
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pic_layout);
        // Without a measure and a layout pass, the RecyclerView creates no child views and
        // getChildAt would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        // Two cells: the existing photo, then the add cell, which is why index 1 is clicked next.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(1).findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The screen starts a chooser, so the real GET_CONTENT intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File file = new File(activity.getCacheDir(), "pipe.jpg");
        // The file only has to exist. Its bytes are not a real JPEG.
        Files.write(file.toPath(), "jpeg".getBytes("UTF-8"));
        // The result must be delivered against the intent the activity itself started, which is
        // the chooser, not the inner pick intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Old photo + new photo + add cell = 3.
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.confirm).performClick();
        // The activity finishing is taken as the sign that the upload has completed.
        TestServer.until(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The node's photo field is a comma-joined list, e.g. "photo/old.jpg-0,photo/abc.jpg-0"
        // after this upload.
        String[] photos = String.valueOf(node.get("photo")).split(",");
        assertEquals(2, photos.length);
        assertEquals("photo/old.jpg-0", photos[0]);
        // The new entry gets a server-chosen word-character name, but it keeps the ".jpg-0" form
        // of the existing one.
        assertTrue(photos[1], photos[1].matches("photo/\\w+\\.jpg-0"));
    }

    @Test
    public void videoOfAnyExtensionIsSavedAsTheNodesVideo() throws Exception {
        TestServer.signIn("13800004502", "拍照装饰二", "冯二");
        Map<String, Object> node = node("ps4502", "p4502");
        Intent intent = new Intent().putExtra("type", "progress").putExtra("tag", "video").putExtra("name", "水电")
                .putExtra("id", "ps4502").putExtra("projectId", "p4502");
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pic_layout);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        // With no existing video, the add cell is the first child.
        grid.getChildAt(0).findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();

        // The upper-case ".MOV" extension checks that the file is accepted whatever the
        // extension's case or type.
        File file = new File(activity.getCacheDir(), "site.MOV");
        Files.write(file.toPath(), "mov".getBytes("UTF-8"));
        // Registers a 12000 ms duration for this exact path, so MediaMetadataRetriever reports it
        // when the screen reads the file.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.findViewById(R.id.confirm).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("true", node.get("hasVideo"));
        // A video upload marks hasVideo and leaves the photo field unset. The node never had a
        // photo.
        assertEquals(null, node.get("photo"));
    }

    /** A progress node on the stand-in, with the camera and storage granted as the screen asks. */
    private static Map<String, Object> node(String scheduleId, String projectId) {
        Map<String, Object> node = new HashMap<>();
        node.put("projectScheduleId", scheduleId);
        node.put("projectId", projectId);
        // The row is added before the activity is built, so the screen's upload has a node to
        // update.
        TestServer.start().table("projectschedule").add(node);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return node;
    }
}
