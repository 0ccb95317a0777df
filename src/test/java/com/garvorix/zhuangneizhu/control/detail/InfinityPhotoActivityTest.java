/*
 * Tests for InfinityPhotoActivity, a project's album for one photo type. One test uploads newly
 * picked photos ahead of the existing one, one reports a failed upload, and one covers the
 * read-only view shown to an owner. Tests seed the project row as a map in TestServer's project
 * table. The assertions then read that same map, so they see what the server wrote into the row on
 * save. Storage permissions are granted before the picker is used.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InfinityPhotoActivityTest {

    @Test
    public void pickedPhotoIsUploadedAndSavedToTheAlbum() throws Exception {
        TestServer.signIn("13800003501", "相册装饰", "王五");
        Map<String, Object> project = new HashMap<>();
        project.put("projectId", "p3501");
        project.put("contractPhoto", "contract/old.jpg");
        project.put("contractPhotoRemark", "旧图");
        TestServer.start().table("project").add(project);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The contract type uses the contractPhoto and contractPhotoRemark fields seeded above.
        Intent intent = new Intent().putExtra("type", "装修合同").putExtra("projectId", "p3501");
        InfinityPhotoActivity activity = Robolectric.buildActivity(InfinityPhotoActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pic_layout);
        // One item: the seeded old photo.
        TestServer.until(() -> grid.getAdapter().getItemCount() == 1);
        // the old photo's remark gains and loses focus before new photos push it down the grid,
        // whose rows are then bound again in place (no change animation)
        grid.setItemAnimator(null);
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        View remark = grid.getChildAt(0).findViewById(R.id.remark);
        // Focus must actually land on the remark for the focus-then-clear step to exercise the
        // edit.
        assertTrue(remark.requestFocus());
        remark.clearFocus();

        activity.findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is opened allowing up to 10 photos.
        assertEquals(10, picker.intent.getIntExtra("SELECT_PHOTO_NUM", 0));

        File file = new File(activity.getCacheDir(), "contract.jpg");
        // The bytes are plain text, not an image; the final download compares them byte for byte,
        // proving the upload copies the file unchanged.
        byte[] bytes = "jpeg-bytes".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        Photo photo = new Photo();
        photo.setPhotoPath(file.getPath());
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        // The same photo is picked twice and is uploaded as two separate keys, ending -0 and -1.
        photos.add(photo);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));
        // Three items: the two new photos plus the old one.
        TestServer.until(() -> grid.getAdapter().getItemCount() == 3);
        // A fresh layout binds the rows again after the insert.
        grid.layout(0, 0, 600, 600);

        activity.findViewById(R.id.save).performClick();
        TestServer.until(() -> activity.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The new uploads come first in their pick order and the old path last; the remark value
        // "//旧图" splits on "/" into two empty remarks for the new photos and the old remark.
        String[] paths = String.valueOf(project.get("contractPhoto")).split(",");
        assertEquals(3, paths.length);
        assertTrue(paths[0], paths[0].startsWith("photo/") && paths[0].endsWith(".jpg-0"));
        assertTrue(paths[1], paths[1].endsWith(".jpg-1"));
        assertEquals("contract/old.jpg", paths[2]);
        // the remarks stay in the same order as the paths
        assertEquals("//旧图", project.get("contractPhotoRemark"));

        // Asks the test server's token endpoint for the storage endpoint, then downloads the first
        // uploaded key from it.
        String token = new String(readAll(new URL("http://127.0.0.1:" + TestServer.start().port() + "/sts/gainToken.do").openStream()), "UTF-8");
        String endpoint = JSON.parseObject(token).getJSONObject("data").getString("endpoint");
        assertArrayEquals(bytes, readAll(new URL(endpoint + "/" + paths[0]).openStream()));
    }

    @Test
    public void failedUploadIsReported() {
        TestServer.signIn("13800003503", "相册装饰三", "钱七");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("type", "设计图").putExtra("projectId", "p3503");
        InfinityPhotoActivity activity = Robolectric.buildActivity(InfinityPhotoActivity.class, intent).setup().get();
        // Waiting until the server has settled keeps the initial load from racing the picked photo
        // into the grid.
        TestServer.until(TestServer::settled);
        activity.findViewById(R.id.edit).performClick();
        // a picked file that is gone by the time it is uploaded
        Photo photo = new Photo();
        // The file is never created, so the upload of this path fails.
        photo.setPhotoPath(new File(activity.getCacheDir(), "gone.jpg").getPath());
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));
        RecyclerView grid = activity.findViewById(R.id.pic_layout);
        TestServer.until(() -> grid.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.save).performClick();
        TestServer.until(() -> "图片上传失败,请重新选择图片上传".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open and the wait dialog is closed.
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownerOnlyViewsTheAlbum() {
        User user = TestServer.signIn("13800003502", "相册装饰二", "赵六");
        // The owner flag is saved into UserCache so the album opens in view-only mode.
        user.setIsMaster("true");
        UserCache.putUser(user);
        Map<String, Object> project = new HashMap<>();
        project.put("projectId", "p3502");
        project.put("designPhoto", "design/a.jpg");
        TestServer.start().table("project").add(project);

        Intent intent = new Intent().putExtra("type", "设计图").putExtra("projectId", "p3502");
        InfinityPhotoActivity activity = Robolectric.buildActivity(InfinityPhotoActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pic_layout);
        TestServer.until(() -> grid.getAdapter().getItemCount() == 1);
        // For the owner, save is hidden, edit is removed and each photo's delete button is gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit).getVisibility());
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and returns all bytes, closing the stream
     * once the end is reached.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
