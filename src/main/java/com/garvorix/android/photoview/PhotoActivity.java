/*
 * Lets the user pick photos from device folders in a grid, take a new one with the camera, or crop
 * one, and hands the result back to the caller. Launch extras set the pick limit, cropping, the
 * crop ratio and whether a camera tile is shown. The grid stays empty until storage permission is
 * granted; then initData fills it from PhotoFolderPopup, and choosing a folder swaps the grid's
 * list. A grid click starts the camera after a permission check, starts cropping, returns one
 * photo, or toggles multi-selection. Camera and crop results arrive in onActivityResult, which
 * relies on currentPhoto being set to the target file before each launch.
 */
package com.garvorix.android.photoview;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.TimeUtil;
import com.alranex.android.geek.utils.Window;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.android.photoview.entity.PhotoFolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.R;

public class PhotoActivity extends GeekActivity implements PhotoCode {

    /**
     * getCurrentPhoto builds paths under this directory without creating it, while getCutPhoto
     * creates CUT_PATH when it is missing.
     */
    private static final String CAMERA_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    private static final String CUT_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Cut/";

    /**
     * Request codes that tell camera results apart from crop results in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final int CUT_PICTURE = 0x000002;

    private GridView photoGv;
    private View backV;
    private TextView previewTv;
    private TextView completeBtn;
    private TextView showFolderTv;
    private PhotoFolderPopup folderPopup;
    /**
     * The grid's backing list, replaced as a whole by initData and by folder selection; the
     * adapter reads this field on every call, so it picks up the replacement.
     */
    private List<Photo> photos = new ArrayList<>();
    /**
     * Photos the user has picked, in pick order; a newly taken photo is inserted at the front.
     */
    private List<Photo> selectPhotos;
    private BaseAdapter gridAdapter;
    /**
     * initIntentData overwrites this with a default of 0, which is single-pick mode: a click
     * returns that photo at once.
     */
    private int maxPhotoNum = 1;//最多可选的照片数
    private boolean isCrop = false;//是否裁剪
    private boolean isCamera = true;//是否有照相功能
    private int aspectX = -1, aspectY = -1;//裁剪比例
    /**
     * Target file of the camera or crop launch in progress; it is saved in onSaveInstanceState and
     * restored in onCreate, so the result handler still has the path if the activity is recreated
     * meanwhile.
     */
    private Photo currentPhoto;//当前照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) currentPhoto = (Photo) savedInstanceState.getSerializable("currentPhoto");
        setContentView(R.layout.activity_photo);

        // Views must be bound and extras read before initText, which reads maxPhotoNum and the two
        // buttons.
        initViews();
        folderPopup = new PhotoFolderPopup(mActivity, new Handler());
        initIntentData();

        // The adapter is attached before the permission check because the granted callback runs
        // initData, which notifies this adapter.
        gridAdapter = new GridAdapter();
        photoGv.setAdapter(gridAdapter);
        photoGv.setOnItemClickListener(gridItemClickListener);

        folderPopup.setSelectListener(selectListener);

        backV.setOnClickListener(clickListener);
        showFolderTv.setOnClickListener(clickListener);
        previewTv.setOnClickListener(clickListener);
        completeBtn.setOnClickListener(clickListener);

        // Created before initText and before any grid click can read it.
        selectPhotos = new ArrayList<>();
        initText(selectPhotos.size());

        // The grid stays empty until READ_EXTERNAL_STORAGE is granted; the listener then calls
        // initData.
        checkStoragePermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentPhoto", currentPhoto);
    }

    /** 加载图片 */
    private void initData() {
        // Empties the current list before the field is pointed at the first folder's list from the
        // reloaded popup; if there is no first folder, the emptied list stays and only the camera
        // tile may be added.
        photos.clear();
        folderPopup.againGetPhoto();
        if(folderPopup.getPhotos(0) != null) photos = folderPopup.getPhotos(0).getPhotoList();
        if(isCamera) {
            //利用照相图标显示照相功能
            Photo photo = new Photo();
            photo.setPhotoPath("drawable://" + R.drawable.ic_camera);
            photos.add(0, photo);
        }
        gridAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        backV = findViewById(R.id.back);
        photoGv = (GridView) findViewById(R.id.grid_view);
        showFolderTv = (TextView) findViewById(R.id.show_folder);
        completeBtn = (TextView) findViewById(R.id.complete);
        previewTv = (TextView) findViewById(R.id.preview);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Missing extras give a limit of 0 (single-pick), no crop, -1 ratios (free crop) and the
        // camera tile on.
        maxPhotoNum = intent.getIntExtra(SELECT_PHOTO_NUM, 0);
        isCrop = intent.getBooleanExtra(CROP_PHTOT, false);
        aspectX = intent.getIntExtra(RATIO_X, -1);
        aspectY = intent.getIntExtra(RATIO_Y, -1);
        isCamera = intent.getBooleanExtra(CAMERA, true);
    }

    private void initText(int size) {
        // With a limit below 1 there is no multi-selection, so both buttons are hidden; otherwise,
        // for example, size 2 and limit 9 show 完成(2/9) and 预览(2).
        if(maxPhotoNum < 1) {
            completeBtn.setVisibility(View.GONE);
            previewTv.setVisibility(View.GONE);
        } else {
            completeBtn.setText("完成(" + size + "/" + maxPhotoNum + ")");
            if(size > 0) previewTv.setText("预览(" + size + ")");
            else previewTv.setText("预览");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.back) {
                mActivity.finish();
            } else if(view.getId() == R.id.show_folder) {
                // Toggles the folder popup, shown at the bottom with a 48 offset converted by
                // Window.toPx.
                if(folderPopup.isShowing()) folderPopup.dismiss();
                else folderPopup.showAtLocation(showFolderTv, Gravity.BOTTOM, 0, Window.toPx(48));
            } else if(view.getId() == R.id.preview) {
                if(selectPhotos.size() > 0) {
                    Intent intent = new Intent(mActivity, PreviewActivity.class);
                    // Preview and complete both need at least one selection; complete returns the
                    // whole list under PHOTOS.
                    intent.putExtra(PHOTOS, (Serializable) selectPhotos);
                    startActivity(intent);
                } else PrintUtil.toastMakeText("请选择照片");
            } else if(view.getId() == R.id.complete) {
                if(selectPhotos.size() > 0) returnPhoto(PHOTOS, (Serializable) selectPhotos);
                else PrintUtil.toastMakeText("请选择照片");
            }
        }
    };

    private PhotoFolderPopup.PhotoFolderSelectListener selectListener = new PhotoFolderPopup.PhotoFolderSelectListener() {
        @Override
        public void onItemSelect(PhotoFolder folder) {
            // Points the grid at the chosen folder's list and labels the button with the folder's
            // name.
            photos = folder.getPhotoList();
            gridAdapter.notifyDataSetChanged();
            showFolderTv.setText(folder.getFolderName());
        }
    };

    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Photo photo = photos.get(position);
            // Checks run in order: camera tile, crop mode, single-pick, then multi-select toggle.
            // With both crop and single-pick set, a click crops rather than returning.
            if(photo.getPhotoPath().contains("drawable://")) checkCamera();
            else if(isCrop) cropPhoto(photo.getPhotoPath());
            else if(maxPhotoNum == 0) returnPhoto(PHOTO, photo);
            else {
                // Clicking a selected photo deselects it; once the limit is reached, new picks are
                // ignored. For example, with a limit of 3 and 3 picked, a fourth click does
                // nothing until one is removed.
                if(selectPhotos.contains(photo)) selectPhotos.remove(photo);
                else if(selectPhotos.size() >= maxPhotoNum) return;
                else selectPhotos.add(photo);

                gridAdapter.notifyDataSetChanged();
                initText(selectPhotos.size());
            }
        }
    };

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Photo; code that needs the photo reads photos
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler handler;
            // A new row inflates and stores its holder in the tag, and a recycled row reuses the
            // holder.
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.item_photo, null);
                handler = new ViewHandler(convertView);
                convertView.setTag(handler);
            } else handler = (ViewHandler) convertView.getTag();

            Photo photo = photos.get(position);

            if(photo.getPhotoPath().contains("drawable://")) {
                handler.selectV.setVisibility(View.GONE);
                GeekBitmap.display(mActivity, handler.photoIv, R.drawable.ic_camera);
            } else {
                // The select marker is hidden for the camera tile and in single-pick mode.
                handler.selectV.setVisibility(maxPhotoNum == 0 ? View.GONE : View.VISIBLE);
                GeekBitmap.display(mActivity, handler.photoIv, "file://" + photo.getPhotoPath());
            }

            // Marker state is set on every bind because a recycled row may still show a previous
            // row's state.
            if(selectPhotos.contains(photo)) handler.selectV.setBackgroundResource(R.drawable.ic_select_on);
            else handler.selectV.setBackgroundResource(R.drawable.ic_select);

            return  convertView;
        }

        private class ViewHandler {
            private ImageView photoIv;
            private View selectV;

            public ViewHandler(View view) {
                photoIv = (ImageView) view.findViewById(R.id.photo);
                selectV = view.findViewById(R.id.select);
            }
        }
    }

    //处理拍照/裁剪返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result carrying the storage request code triggers a fresh storage permission request
        // before the result code is checked.
        if(requestCode == GeekPermissionCode.READ_EXTERNAL_STORAGE) {
            AndPermission.with(mActivity)
                    .requestCode(requestCode)
                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                    .callback(listener)
                    .start();
        }
        if(resultCode != RESULT_OK) return;

        // Asks the media scanner to index the new file so it shows up in media queries.
        sendScannerBroad(currentPhoto.getPhotoPath());

        switch (requestCode) {
            case TAKE_PICTURE:
                // In crop mode a fresh photo goes straight to cropping, and cropPhoto then
                // replaces currentPhoto with the cut file.
                if(isCrop) cropPhoto(currentPhoto.getPhotoPath());
                else if(maxPhotoNum == 0) returnPhoto(PHOTO, currentPhoto);
                else {
                    Photo photo = new Photo();
                    photo.setDateTaken(currentPhoto.getDateTaken());
                    photo.setPhotoPath(currentPhoto.getPhotoPath());
                    // The new photo is preselected only while the limit is not reached, but it
                    // joins the grid either way; index 1 keeps the tile at index 0 first.
                    if(selectPhotos.size() < maxPhotoNum) {
                        selectPhotos.add(0, photo);
                        initText(selectPhotos.size());
                    }

                    photos.add(1, photo);
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            case CUT_PICTURE:
                // currentPhoto already points at the cut file set in cropPhoto.
                returnPhoto(PHOTO, currentPhoto);
                break;
        }
    }

    /**
     * 裁剪
     */
    private void cropPhoto(String url) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        if(Build.VERSION.SDK_INT >= 24)
            intent.setDataAndType(getImageContentUri(new File(url)), "image/*");
        else intent.setDataAndType(Uri.parse("file://"+ url), "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The ratio extras are sent only when both values are positive; the -1 defaults leave the
        // crop ratio free.
        if(aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }

        // Must be set before launch so the CUT_PICTURE result can return this file.
        currentPhoto = getCutPhoto();
        intent.putExtra("output", Uri.parse("file://" + currentPhoto.getPhotoPath()));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Asks for the result to be written to the output file instead of being returned as bitmap
        // data.
        intent.putExtra("return-data", false);

        mActivity.startActivityForResult(intent, CUT_PICTURE);
    }

    private void sendScannerBroad(String filePath) {
        Intent scanIntent = new Intent();
        scanIntent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        mActivity.sendBroadcast(scanIntent);
    }

    /**
     * 获取当前的图片
     */
    private Photo getCurrentPhoto() {
        // The file name comes from the current time at second resolution, as IMG_ plus
        // yyyyMMdd_HHmmss plus .jpg, and dateTaken holds the same instant.
        Date data = new Date();
        String fileName = "IMG_" + TimeUtil.parseString("yyyyMMdd_HHmmss", data);
        String path = CAMERA_PATH + fileName + ".jpg";
        Photo photo = new Photo();
        photo.setDateTaken(data);
        photo.setPhotoPath(path);
        return photo;
    }

    /**
     * 获取当前剪切后的图片
     */
    private Photo getCutPhoto() {
        Date data = new Date();
        String fileName = "CUT_" + TimeUtil.parseString("yyyyMMdd_HHmmss", data);
        File cutFile = new File(CUT_PATH);
        // Creates the cut directory if it is missing so the crop activity can write there.
        if(!cutFile.exists()) cutFile.mkdirs();
        String path = CUT_PATH + fileName + ".jpg";
        Photo photo = new Photo();
        photo.setDateTaken(data);
        photo.setPhotoPath(path);
        return photo;
    }

    /**
     * 返回图片信息
     */
    private void returnPhoto(String key, Serializable photo) {
        // Reuses the launching intent as the result; PHOTO carries one Photo and PHOTOS carries
        // the selection list.
        Intent intent = getIntent();
        intent.putExtra(key, photo);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }

    /** 检测拍照权限 */
    private void checkCamera() {
        // Capture also needs write access for the output file; a granted result goes to listener,
        // which calls camera().
        AndPermission.with(mActivity)
                .requestCode(GeekPermissionCode.CAMERA)
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(listener)
                .rationale(rationaleListener)
                .start();
    }

    /** 读取存储权限 */
    private void checkStoragePermission() {
        AndPermission.with(mActivity)
                .requestCode(GeekPermissionCode.READ_EXTERNAL_STORAGE)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .callback(listener)
                .rationale(rationaleListener)
                .start();
    }

    /** 拍照 */
    private void camera() {
        // Sets the output target before launch, and onActivityResult reads it back.
        currentPhoto = getCurrentPhoto();
        Log.e("--->", "currentPhoto:" + currentPhoto.getPhotoPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // On API 24+ this is a FileProvider URI whose authority is built from the package name;
        // getUriForFile throws unless a provider with that authority is declared.
        if(Build.VERSION.SDK_INT >= 24)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider
                    .getUriForFile(getApplicationContext(),
                    "uk.co.senab.photoview." + getPackageName() + ".provider",
                            new File(currentPhoto.getPhotoPath())));
        else intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + currentPhoto.getPhotoPath()));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("return-data", false);

        mActivity.startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * 动态权限申请监听
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Request code picks the follow-up: CAMERA opens the camera, READ_EXTERNAL_STORAGE loads
            // the images.
            if(requestCode == GeekPermissionCode.CAMERA) camera();
            else if(requestCode == GeekPermissionCode.READ_EXTERNAL_STORAGE) initData();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // On denial, shows the library's default settings dialog for the same request code.
            AndPermission.defaultSettingDialog(mActivity, requestCode).show();
        }
    };

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            // Re-issues the same request without a rationale listener, instead of resuming through
            // the passed Rationale.
            switch (requestCode) {
                case GeekPermissionCode.CAMERA:
                    AndPermission.with(mActivity)
                            .requestCode(requestCode)
                            .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .callback(listener)
                            .start();
                    break;
                case GeekPermissionCode.READ_EXTERNAL_STORAGE:
                    AndPermission.with(mActivity)
                            .requestCode(requestCode)
                            .permission("android.permission.READ_EXTERNAL_STORAGE")
                            .callback(listener)
                            .start();
                    break;
            }
        }
    };

    /**
     * Finds the MediaStore row whose DATA column equals the absolute path and builds a content URI
     * from its ID. Failing that, it inserts a row for an existing file and returns its URI, or
     * returns null when the file does not exist.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both paths before returning.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
