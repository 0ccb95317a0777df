/*
 * Drives PhotoActivity under Robolectric against a media-store provider registered under
 * MediaStore.AUTHORITY, whose rows the test seeds along with real files in the DCIM folder. One
 * test picks from the gallery grid with a limit of one, opens the preview, and checks the returned
 * list of Photo objects. The other takes the camera path: the test writes the shot to the file the
 * FileProvider uri points at, then feeds back the result. Some state outlives a single test: the
 * static provider rows, FileProvider's root cache, and the camera folder fixed at class load. The
 * tests clear or redirect that state first.
 */
package com.garvorix.android.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.TextView;

import com.garvorix.android.photoview.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** The platform's media store as the test seeds it: image rows, newest first, with the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the rows the test adds;
         * the gallery test clears it before seeding.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection, and a column a row lacks
            // comes back as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                // For a projection {_id, _data}, a row from seedImage(1, "a.jpg") becomes {1, its
                // path}; selection and order are ignored, so rows come back in insertion order.
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String seedImage(int id, String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        // The DCIM folder may not exist yet in the fresh storage, so it is created before writing.
        file.getParentFile().mkdirs();
        // Three bytes make the file exist and be non-empty.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, id);
        // Every seeded image gets the same bucket id and name, so all of them fall in one folder.
        row.put(MediaStore.Images.Media.BUCKET_ID, 7);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        // DATE_TAKEN falls as the id rises: id 1 gets the larger timestamp, so a.jpg counts as the
        // newest, matching its first place in the rows.
        row.put(MediaStore.Images.Media.DATE_TAKEN, 1700000000000L - id);
        MediaStoreProvider.rows.add(row);
        return file.getPath();
    }

    /** FileProvider keeps the roots it read first (a static cache); each test has its own storage. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static cache of roots; clearing it makes the next uri
        // lookup read its roots again against the current storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void grant(String... permissions) {
        // Grants these permissions on the shadow application, so permission checks in the activity
        // report them as granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void picksFromTheGalleryWithinTheLimitAndPreviews() throws Exception {
        MediaStoreProvider.rows.clear();
        // Registers the provider under the media authority, so resolver queries for MediaStore
        // uris reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String newest = seedImage(1, "a.jpg");
        seedImage(2, "b.jpg");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);

        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().putExtra(PhotoCode.SELECT_PHOTO_NUM, 1)).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        // Two images give three cells: the extra cell at position 0 is the one the camera test
        // clicks, and the images sit at positions 1 and 2.
        assertEquals(3, grid.getAdapter().getCount());
        activity.findViewById(R.id.complete).performClick();
        // Completing with nothing picked only shows a toast.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 1, 1);
        // The second pick exceeds the limit of one, so the counter stays at 1/1 and only the
        // newest image is returned.
        grid.performItemClick(null, 2, 2);
        assertEquals("完成(1/1)", ((TextView) activity.findViewById(R.id.complete)).getText().toString());

        activity.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview click only records an intent, so the test builds PreviewActivity from it
        // itself.
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) previewActivity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Photo> photos = (List<Photo>) shadowOf(activity).getResultIntent().getSerializableExtra(PhotoCode.PHOTOS);
        assertEquals(1, photos.size());
        assertEquals(newest, photos.get(0).getPhotoPath());
    }

    @Test
    public void cameraShotIsReturnedAsTheSinglePick() throws Exception {
        // The camera path needs write and camera permissions besides read.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // the camera folder is fixed when the class loads, under the external storage of the first test that used it;
        // FileProvider keeps the roots it first read: both are taken back to that storage
        Field cameraPath = PhotoActivity.class.getDeclaredField("CAMERA_PATH");
        cameraPath.setAccessible(true);
        // CAMERA_PATH is a static string; the test takes the folder two levels above it as the
        // storage root and points the shadow environment there.
        File dcim = new File((String) cameraPath.get(null));
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().getParentFile().toPath());
        // After the storage root moves, FileProvider's cached roots would still point at the old
        // storage, so they are dropped.
        forgetFileProviderRoots();
        // The folder must exist before the shot is written into it.
        dcim.mkdirs();
        GridView grid = activity.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        // Started for a result, so receiveResult below can answer it.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output uri is the FileProvider uri of the file the activity expects the camera to
        // fill.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its shot where the provider's uri points (the file_paths root "external")
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", "")).toPath(), new byte[]{9, 9});

        // The result intent carries no data, so the activity must return the file it named, not
        // anything from the reply.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Photo photo = (Photo) shadowOf(activity).getResultIntent().getSerializableExtra(PhotoCode.PHOTO);
        // The path is passed as the failure message; the name must start with IMG_ inside the
        // camera folder.
        assertTrue(photo.getPhotoPath(), photo.getPhotoPath().startsWith(dcim.getPath() + "/IMG_"));
        // A length of 2 matches the two bytes written above, proving the returned path is the file
        // the camera wrote.
        assertEquals(2, new File(photo.getPhotoPath()).length());
    }
}
