/*
 * Shows a pop-up list of media folders built from MediaStore and reports which folder the user
 * picks. The constructor queries images and groups them into an all-photos folder plus one folder
 * per bucket. The adapter renders that list and marks the row at selectFolderPosition. A row click
 * moves the mark, passes the folder to the registered listener and closes the window; the close
 * waits 300 ms on the supplied handler so the slide-out animation can run. againGetPhoto rebuilds
 * the list and appends the second folder list after it.
 */
package com.garvorix.android.photoview;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.utils.Window;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.android.photoview.entity.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.R;

/**
 * 图片文件夹列表
 */
public class PhotoFolderPopup extends GeekPopupWindow {

    /**
     * Used to load animations and images, and as the Context for the fresh queries in
     * againGetPhoto.
     */
    private GeekActivity mActivity;
    private ListView photoFolderLv;
    /**
     * Backing data for the adapter, which reads this field directly in getCount and getView; index
     * 0 is always an aggregate folder with id 0.
     */
    private List<PhotoFolder> photoFolders;// 所有相片文件夹
    /**
     * Kept separately; only againGetPhoto merges it into photoFolders, so right after construction
     * the list shows the image folders only.
     */
    private List<PhotoFolder> videoFolders;// 所有视频文件夹
    private PhotoFolderSelectListener selectListener;
    /**
     * Index into photoFolders of the marked row; starting at 0 marks the aggregate folder as
     * selected.
     */
    private int selectFolderPosition = 0;
    private BaseAdapter listAdapter;
    /**
     * Supplied by the caller and used only to delay the real dismissal, so it must be non-null
     * before dismiss is called.
     */
    private Handler handler;

    public PhotoFolderPopup(GeekActivity activity, Handler handler) {
        super(activity);
        this.mActivity = activity;
        // Full width, and a height of the screen height minus 121 passed through Window.toPx, so
        // that strip of the screen stays uncovered.
        setContentView(R.layout.popup_photo_folder, ViewGroup.LayoutParams.MATCH_PARENT, Window.getHeight() - Window.toPx(121.0F), true);
        photoFolderLv = (ListView) findViewById(R.id.photo_folder);
        this.handler = handler;
        photoFolders = getAllPhotoFolder(activity);
        videoFolders = getAllVideoFolder(activity);

        // The adapter is attached only after both lists are built, so the first layout already has
        // data to show.
        listAdapter = new ListAdapter();
        photoFolderLv.setAdapter(listAdapter);
        photoFolderLv.setOnItemClickListener(listItemClickListener);
    }

    /**
     * Rebuilds both lists from fresh queries, then appends every folder of the second list,
     * including its own aggregate entry, after the image folders. The adapter reads photoFolders
     * directly, so the new list appears on its next refresh; this method does not trigger one and
     * leaves selectFolderPosition unchanged.
     */
    public void againGetPhoto(){
        // Empties the list the adapter was reading before the field is pointed at a newly built
        // one.
        photoFolders.clear();
        photoFolders = getAllPhotoFolder(mActivity);
        videoFolders = getAllVideoFolder(mActivity);
        photoFolders.addAll(videoFolders);
    }

    /**
     * Returns the folder at a list position; a position outside the current list throws
     * IndexOutOfBoundsException.
     */
    public PhotoFolder getPhotos(int position){
        return photoFolders.get(position);
    }

    public void setSelectListener(PhotoFolderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The window is shown first so the list is attached before its slide-in animation starts.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        photoFolderLv.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in));
        photoFolderLv.setVisibility(View.VISIBLE);
    }

    /**
     * The list slides out and is hidden at once, but the window itself closes only 300 ms later on
     * the caller's handler, giving the out animation time to play. The runnable calls
     * super.dismiss so it does not re-enter this override.
     */
    @Override
    public void dismiss() {
        photoFolderLv.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_out));
        photoFolderLv.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhotoFolderPopup.super.dismiss();
            }
        },300);
    }

    /**
     * Callback for folder choices; it fires only when the tapped row differs from the row already
     * marked.
     */
    public interface PhotoFolderSelectListener {
        void onItemSelect(PhotoFolder photoFodler);
    }

    /**
     * Tapping the already marked row skips the update and the callback and only closes the window.
     * Example: with row 0 marked, tapping row 2 sets selectFolderPosition to 2, redraws so the
     * mark moves, passes photoFolders.get(2) to the listener and then dismisses.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectFolderPosition != position) {
                selectFolderPosition = position;
                listAdapter.notifyDataSetChanged();

                PhotoFolder photoFolder = getPhotos(position);
                // The listener is optional; with none set the mark still moves.
                if (selectListener != null)
                    selectListener.onItemSelect(photoFolder);
            }
            dismiss();
        }
    };

    /**
     * Adapter over photoFolders; rows are recycled through a holder stored as the view tag.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoFolders.size();
        }

        /**
         * Returns the position itself rather than the folder; getPhotos gives the folder for a
         * position.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler viewHandler = null;
            // A new row is inflated with the inherited mInflater and its child views are looked up
            // once and kept as the tag, so recycled rows reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_photo_folder, null);
                viewHandler = new ViewHandler(convertView);
                convertView.setTag(viewHandler);
            } else {
                viewHandler = (ViewHandler) convertView.getTag();
            }

            PhotoFolder photoFolder = photoFolders.get(position);
            Photo coverPhoto = photoFolder.getCoverPhoto();
            if (coverPhoto != null) {
                GeekBitmap.display(mActivity, viewHandler.photoIv, "file://" + coverPhoto.getPhotoPath());
            } else {
                viewHandler.photoIv.setImageDrawable(null);
            }
            viewHandler.folderNameTv.setText(photoFolder.getFolderName());
            // Shows the photo count followed by the unit 张, so a folder holding 12 photos reads
            // 12张.
            viewHandler.folderSizeTv.setText(photoFolder.getPhotoList().size() + "张");
            // Visibility is set in both branches because a recycled row may still carry another
            // row's mark.
            if (selectFolderPosition == position) {
                viewHandler.selectV.setVisibility(View.VISIBLE);
            } else {
                viewHandler.selectV.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the four child views of one row so getView avoids repeated findViewById calls.
         */
        private class ViewHandler {
            private ImageView photoIv;
            private TextView folderNameTv, folderSizeTv;
            private View selectV;

            public ViewHandler(View view) {
                photoIv = (ImageView) view.findViewById(R.id.photo);
                folderNameTv = (TextView) view.findViewById(R.id.folder_name);
                folderSizeTv = (TextView) view.findViewById(R.id.folder_size);
                selectV = view.findViewById(R.id.select);
            }
        }
    }

    /**
     * Queries external images newest first by DATE_TAKEN and groups them into folders. Index 0 is
     * always the aggregate folder 全部图片 with id 0; each later entry is one bucket, added in the
     * order its newest photo appears. Example: rows A in bucket 5, B in bucket 7, C in bucket 5
     * give [全部图片 {A,B,C} cover A, bucket 5 {A,C} cover A, bucket 7 {B} cover B]. The same Photo
     * object is shared by the aggregate and its bucket folder.
     */
    public List<PhotoFolder> getAllPhotoFolder(Context context) {
//        查询的列
        List<PhotoFolder> folderList = new ArrayList<>();
        // DATA is listed twice; the path and the thumbnail path are both read from it, so they
        // hold the same string.
        String[] proj = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA};
        List<PhotoFolder> folderResult = new ArrayList<>();
        // Maps a bucket id to its folder so each bucket gets one entry however many rows share it.
        HashMap<Integer, PhotoFolder> bucketMap = new HashMap<>();
//        生成"全部图片文件夹"
        PhotoFolder photoFolder = new PhotoFolder();
        photoFolder.setFolderId(0);
        photoFolder.setFolderName("全部图片");
        photoFolder.setPhotoList(new ArrayList<Photo>());
        folderList.add(0, photoFolder);
        Cursor cursor = null;
        // Any exception ends the scan quietly; folders gathered up to that point are still
        // returned, so the result always holds at least the aggregate folder.
        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "", null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int bucketId = cursor.getInt(bucketIdndex);
                    String bucket = cursor.getString(bucketIndex);
                    int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int timeIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int thumbPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photoId = cursor.getInt(idIndex);
                    String path = cursor.getString(pathIndex);
                    long timeMillis = cursor.getLong(timeIndex);
                    String thumbPathName = cursor.getString(thumbPath);
                    File file = new File(path);
                    // Rows whose file is missing or empty are skipped, so counts reflect only
                    // files on disk and a bucket with no such file gets no folder.
                    if (file.exists() && file.length() > 0) {
                        Photo photoInfo = new Photo();
                        photoInfo.setPhotoId(photoId);
                        photoInfo.setPhotoPath(path);
                        photoInfo.setDateTaken(new Date(timeMillis));
                        photoInfo.setThumbPath(thumbPathName);
                        // The first kept row is the newest, so it becomes the aggregate folder's
                        // cover.
                        if (photoFolder.getCoverPhoto() == null) {
                            photoFolder.setCoverPhoto(photoInfo);
                        }
                        photoFolder.getPhotoList().add(photoInfo);

                        PhotoFolder folder = bucketMap.get(bucketId);
                        if (folder == null) {
                            folder = new PhotoFolder();
                            folder.setPhotoList(new ArrayList<Photo>());
                            folder.setFolderId(bucketId);
                            folder.setFolderName(bucket);
                            // A bucket's cover is the first, and so the newest, photo seen for it.
                            folder.setCoverPhoto(photoInfo);
                            bucketMap.put(bucketId, folder);
                            folderList.add(folder);
                        }
                        folder.getPhotoList().add(photoInfo);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor whether the scan finished or failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns a new list holding the same folder objects.
        folderResult.addAll(folderList);
        return folderResult;
    }


    /**
     * Builds a second folder list the same way, headed by an aggregate folder named 全部视频 with id 0
     * and grouping the rows of its own query by bucket with the same skipping, cover and ordering
     * rules as getAllPhotoFolder.
     */
    public List<PhotoFolder> getAllVideoFolder(Context context) {
//        查询的列
        List<PhotoFolder> folderList = new ArrayList<>();
        String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};
        List<PhotoFolder> folderResult = new ArrayList<>();
        HashMap<Integer, PhotoFolder> bucketMap = new HashMap<>();
//        生成"全部视频文件夹"
        PhotoFolder photoFolder = new PhotoFolder();
        photoFolder.setFolderId(0);
        photoFolder.setFolderName("全部视频");
        photoFolder.setPhotoList(new ArrayList<Photo>());
        folderList.add(0, photoFolder);
        Cursor cursor = null;
        // As above, any exception is swallowed, which leaves at least the aggregate folder in the
        // result.
        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "", null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int bucketId = cursor.getInt(bucketIdndex);
                    String bucket = cursor.getString(bucketIndex);
                    int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int timeIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int thumbPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photoId = cursor.getInt(idIndex);
                    String path = cursor.getString(pathIndex);
                    long timeMillis = cursor.getLong(timeIndex);
                    String thumbPathName = cursor.getString(thumbPath);
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        Photo photoInfo = new Photo();
                        photoInfo.setPhotoId(photoId);
                        photoInfo.setPhotoPath(path);
                        photoInfo.setDateTaken(new Date(timeMillis));
                        photoInfo.setThumbPath(thumbPathName);
                        if (photoFolder.getCoverPhoto() == null) {
                            photoFolder.setCoverPhoto(photoInfo);
                        }
                        photoFolder.getPhotoList().add(photoInfo);

                        PhotoFolder folder = bucketMap.get(bucketId);
                        if (folder == null) {
                            folder = new PhotoFolder();
                            folder.setPhotoList(new ArrayList<Photo>());
                            folder.setFolderId(bucketId);
                            folder.setFolderName(bucket);
                            folder.setCoverPhoto(photoInfo);
                            bucketMap.put(bucketId, folder);
                            folderList.add(folder);
                        }
                        folder.getPhotoList().add(photoInfo);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        folderResult.addAll(folderList);
        return folderResult;
    }

}
