/*
 * Shows, edits and saves one photo category of a project, such as contracts or design drawings,
 * chosen by the "type" intent extra. On start it fetches the category's stored image paths and
 * remarks into netUrl and remarkList and shows them in a three-column grid. Photos picked in the
 * gallery are prepended to photoUrl, each with a blank remark, so that grid position i always
 * matches remarkList[i]. Saving first uploads every local photo to OSS, collects the returned URLs
 * in uploadUrl, and then calls schedulePhoto, which merges them with the kept server paths and
 * posts the comma-joined paths and slash-joined remarks back for that category.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.GeekApplication;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.InfinityPhoto;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user whose getIsMaster() is "true" can only view: the save and edit controls are hidden,
 * clicks on them do nothing, and grid delete icons are hidden.
 */
public class InfinityPhotoActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult when opening the photo picker;
     * onActivityResult does not check the request code.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /**
     * Request code for the storage permission request and for the settings dialog shown when that
     * permission is permanently denied.
     */
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.pic_layout)
    private RecyclerView picLayout;
    @FindViewById(id = R.id.save)
    private ImageView confirmTv;
    @FindViewById(id = R.id.edit)
    private TextView editTv;
    private Adapter mAdapter;
    @FindViewById(id = R.id.backView)
    private ImageView backIv;
    /**
     * Limit on picked photos: toPhotos lets the picker select only this many minus the local
     * photos already added.
     */
    private int MAX_PICTURE = 10;

    /**
     * Photos returned by the picker in the last onActivityResult; replaced on each result.
     */
    private List<Photo> photos = new ArrayList<>();

    /**
     * Local file paths of photos added in this session, newest first; they fill the first grid
     * positions.
     */
    private List<String> photoUrl = new ArrayList<>();
    /**
     * Server paths already stored for the category, parsed from one comma-separated string; they
     * follow the local photos in the grid.
     */
    private List<String> netUrl = new ArrayList<>();
    /**
     * One remark per grid item, indexed by adapter position across local and server photos alike.
     */
    private List<String> remarkList = new ArrayList<>();
    private String tipText;
    private TipPopupWindow tipPopupWindow;
    private WaitDialog waitDialog;
    private String[] url;
    private String projectId;
    private OSSAsyncTask task;
    public boolean isLocal = false;
    private boolean isChange = true;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infinity_photo);
        tipPopupWindow = new TipPopupWindow(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);

        // Three-column grid; the item count is always local plus server photos.
        picLayout.setLayoutManager(new GridLayoutManager(this, 3));
        picLayout.setAdapter(mAdapter = new Adapter());

        confirmTv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
        editTv.setOnClickListener(clickListener);
        tipTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        // outputPath is a field initializer, so it is already set here even though it is declared
        // below onCreate.
        new File(outputPath).mkdirs();
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        // View-only users lose the save button (INVISIBLE, so it keeps its space) and the edit
        // button (GONE).
        if (UserCache.getUser().getIsMaster().equals("true")) {
            confirmTv.setVisibility(View.INVISIBLE);
            editTv.setVisibility(View.GONE);
        }
        initData();
    }
    private int flag;
    /**
     * Built from external storage and the app package; onCreate only creates this folder.
     */
    private final String outputPath = Environment.getExternalStorageDirectory() + File
            .separator + GeekApplication.getPackage() + "/output";

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Save: uploads local photos first, then stores the category; server-only changes such
            // as deletions or remarks go straight to schedulePhoto.
            if (view == confirmTv) {
                if (UserCache.getUser().getIsMaster().equals("true")) {
                    return;
                }
                waitDialog.show();
                // flag counts finished uploads for this save and must restart at zero, or a second
                // save would reach the trigger count too early.
                flag = 0;

                if (photoUrl.size() > 0) {
                    PrintUtil.log("<--PhotoList-->" + ArrayUtil.listToString(photoUrl));
                    // One slot per local photo, so each upload writes to its own index whatever
                    // order the callbacks arrive in.
                    uploadUrl = new String[photoUrl.size()];
                    for (int i = 0; i < photoUrl.size(); i++) {

                        // The index i travels with the upload and comes back at the end of the
                        // returned URL; task keeps only the last request started.
                        task = OSSUpload.getUpload().requestWithNumber(i, "photo",
                                photoUrl.get(i), ossUploadCallback);
                    }
                } else {
                    // No local photos means nothing to upload, so the merge and save run at once.
                    schedulePhoto();
                }

            } else if (view == editTv) {
                if (UserCache.getUser().getIsMaster().equals("true")) {
                    return;
                }
                checkStoragePermission();
            } else if (view == tipTv) {

                // Tapping the tip toggles a popup with the category's tip text, placed at the top
                // centre 70 dp down.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText(tipText);
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            Window.toPx(70));
                } else {
                    tipPopupWindow.dismiss();
                }

            } else if (view == backIv) {

                if (UserCache.getUser().getIsMaster().equals("true")) {
                    finish();
                } else {
                    finish();
                }

            }
        }
    };
    /**
     * Uploaded URLs in the same order as photoUrl, filled by ossUploadCallback and read by
     * schedulePhoto.
     */
    private String[] uploadUrl;
    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onProgress(long currentSize, long totalSize, int number) {
        }

        @Override
        public void onSuccess(String url) {
            // the upload index is the part after the last '-'
            int index = Integer.valueOf(url.substring(url.lastIndexOf('-') + 1, url.length()));
            PrintUtil.log("<---index--->", index + "");
            // For example, with three photos the URL ending in "-2" fills uploadUrl[2]; the third
            // success, in whatever order, makes flag equal 3 and triggers schedulePhoto.
            uploadUrl[index] = url;
            flag++;
            if (flag == photoUrl.size()) {
                schedulePhoto();
            }
            PrintUtil.log("<------>", flag + "");
        }

        @Override
        public void onFailure() {
            waitDialog.dismiss();
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
        }
    };

    /**
     * Reads the project id and category from the intent, sets the title and tip, then loads that
     * category's stored paths and remarks; an unmatched type loads nothing and leaves the tip
     * null.
     */
    private void initData() {
        projectId = getIntent().getStringExtra("projectId");
        titleTv.setText(getIntent().getStringExtra("type"));

        // Each branch calls its own ProjectBo fetch and reads the matching pair of getters from
        // InfinityPhoto; the branches differ only in those calls and the tip text.
        if ("装修合同".equals(getIntent().getStringExtra("type"))) {
            tipText = "手机拍照上传合同的关键页，再也不怕合同丢失了，无纸化办公";
            waitDialog.show();
            ProjectBo.gainContractPhoto(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int totals, Result result) {
                            if (result.isSuccess()) {
                                InfinityPhoto data = result.getObj(InfinityPhoto.class);
                                // The network lists are replaced, not merged, so the grid shows
                                // exactly what the server holds.
                                netUrl = ArrayUtil.strToList(data.getContractPhoto());
                                remarkList = ArrayUtil.strToList3(data.getContractPhotoRemark());
                                // With no stored remarks the list is padded to one entry per path,
                                // because onBindViewHolder reads remarkList.get(position) for
                                // every item.
                                if (remarkList.size() <1){
                                    for (int i = 0;i<netUrl.size();i++){
                                        remarkList.add(i, "");
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    }
            );
        } else if ("设计图".equals(getIntent().getStringExtra("type"))) {
            tipText = "手机拍照上传设计图照片后，跑工地再也不用带纸质设计图了，有设计图更新也立马能查阅，无纸化办公";

            waitDialog.show();
            ProjectBo.gainDesignPhoto(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int totals, Result result) {
                            if (result.isSuccess()) {
                                InfinityPhoto data = result.getObj(InfinityPhoto.class);
                                netUrl = ArrayUtil.strToList(data.getDesignPhoto());
                                remarkList = ArrayUtil.strToList3(data.getDesignPhotoRemark());
                                if (remarkList.size() <1){
                                    for (int i = 0;i<netUrl.size();i++){
                                        remarkList.add(i, "");
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    }
            );
        } else if ("预算清单".equals(getIntent().getStringExtra("type"))) {
            tipText = "手机拍照上传预算清单照片后，跑工地再也不用带纸质清单了，无纸化办公 ";
            waitDialog.show();
            ProjectBo.gainBudgetPhoto(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int totals, Result result) {
                            if (result.isSuccess()) {
                                InfinityPhoto data = result.getObj(InfinityPhoto.class);
                                netUrl = ArrayUtil.strToList(data.getBudgetPhoto());
                                remarkList = ArrayUtil.strToList3(data.getBudgetPhotoRemark());
                                if (remarkList.size() <1){
                                    for (int i = 0;i<netUrl.size();i++){
                                        remarkList.add(i, "");
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    }
            );
        } else if ("项目材料".equals(getIntent().getStringExtra("type"))) {
            tipText = "手机拍照上传项目材料单照片后，可以随时核对工地材料要求，无纸化办公";
            waitDialog.show();
            ProjectBo.gainMaterialPhoto(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int totals, Result result) {
                            if (result.isSuccess()) {
                                InfinityPhoto data = result.getObj(InfinityPhoto.class);
                                netUrl = ArrayUtil.strToList(data.getMaterialsPhoto());
                                remarkList = ArrayUtil.strToList3(data.getMaterialsPhotoRemark());
                                if (remarkList.size() <1){
                                    for (int i = 0;i<netUrl.size();i++){
                                        // This branch and the next two pad with a single space;
                                        // TextUtils.isEmpty treats that as a remark, so
                                        // onBindViewHolder shows the remark field instead of the
                                        // date for those items.
                                        remarkList.add(i, " ");
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    }
            );
        } else if ("项目水电".equals(getIntent().getStringExtra("type"))) {
            tipText = "手机拍照上传整套水电照片后，再也不用给业主制作水电光盘了，永远不会丢失以后维修用的水电照片";
            waitDialog.show();
            ProjectBo.gainWaterPhoto(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int totals, Result result) {
                            if (result.isSuccess()) {
                                InfinityPhoto data = result.getObj(InfinityPhoto.class);
                                netUrl = ArrayUtil.strToList(data.getWaterElectricityPhoto());
                                remarkList = ArrayUtil.strToList3(data.getWaterElectricityPhotoRemark());
                                if (remarkList.size() <1)
                                    for (int i = 0;i<netUrl.size();i++){
                                        remarkList.add(i, " ");
                                    }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    }
            );
        } else if ("现场写真".equals(getIntent().getStringExtra("type"))) {
            tipText = "施工完成后的现场写真照片存档，为您永久保存最美现场照片。";
            waitDialog.show();
            ProjectBo.gainScenePhoto(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int totals, Result result) {
                            if (result.isSuccess()) {
                                InfinityPhoto data = result.getObj(InfinityPhoto.class);
                                netUrl = ArrayUtil.strToList(data.getScenePhoto());
                                remarkList = ArrayUtil.strToList3(data.getScenePhotoRemark());
                                if (remarkList.size() <1)
                                    for (int i = 0;i<netUrl.size();i++){
                                        remarkList.add(i, " ");
                                    }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Joins the items' string forms with separator by appending one after each item and then
     * cutting off the last character; for ["a","b"] with ',' it builds "a,b," and returns "a,b".
     * The list must be non-empty, since an empty list makes the cut substring(0, -1), which
     * throws; schedulePhoto checks sizes before every call.
     */
    public  String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Builds the final path string from four cases of server and local counts, joins remarks with
     * '/', and sends both to the update call for the current type. On success it shows a toast,
     * closes the dialog and finishes the activity given by ActivityManager.getActivity().
     */
    private void schedulePhoto() {
        String imgUrl = "";
        String imgRemark = "";
        // Only server photos: their paths are saved as they are, which saves deletions made in the
        // grid.
        if (netUrl.size() > 0 && photoUrl.size() == 0) {
            imgUrl = listToString(netUrl, ',');
        } else if (netUrl.size() == 0 && photoUrl.size() == 0) {
            imgUrl = "";
            waitDialog.dismiss();
        } else if (photoUrl.size() > 0 && netUrl.size() == 0) {
            for (int i = 0; i < uploadUrl.length; i++) {
                if (imgUrl == "") {
                    imgUrl = uploadUrl[i];
                } else {
                    imgUrl += "," + uploadUrl[i];
                }
            }
        } else {
            // Each URL is inserted at its own grid position, so uploadUrl [a, b, c] ends up as
            // a, b, c ahead of the old server paths, in the order of remarkList; into a copy, as
            // the grid still shows netUrl.
            List<String> allUrl = new ArrayList<>(netUrl);
            for (int i = 0; i < uploadUrl.length; i++) {
                allUrl.add(i, uploadUrl[i]);
            }
            imgUrl = listToString(allUrl, ',');
        }

        // An empty remark list sends an empty string, because listToString cannot take an empty
        // list.
        if (remarkList.size() ==0) {
            imgRemark = "";
        } else {
            imgRemark = listToString(remarkList, '/');
        }

        // The type extra is read again here, so it picks the same category that initData loaded.
        if ("装修合同".equals(getIntent().getStringExtra("type"))) {
            ProjectBo.updateContractPhoto(imgUrl, imgRemark, projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int totals, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("上传成功");
                        waitDialog.dismiss();
                        ActivityManager.getActivity().finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });

        } else if ("设计图".equals(getIntent().getStringExtra("type"))) {
            ProjectBo.updateDesignPhoto(imgUrl, imgRemark, projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int totals, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("上传成功");
                        waitDialog.dismiss();
                        ActivityManager.getActivity().finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });

        } else if ("预算清单".equals(getIntent().getStringExtra("type"))) {
            ProjectBo.updateBudgetPhoto(imgUrl, imgRemark, projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int totals, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("上传成功");
                        waitDialog.dismiss();
                        ActivityManager.getActivity().finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });
        } else if ("项目材料".equals(getIntent().getStringExtra("type"))) {
            ProjectBo.updateMaterialPhoto(imgUrl, imgRemark, projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int totals, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("上传成功");
                        waitDialog.dismiss();
                        ActivityManager.getActivity().finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });

        } else if ("项目水电".equals(getIntent().getStringExtra("type"))) {
            ProjectBo.updateWaterPhoto(imgUrl, imgRemark, projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int totals, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("上传成功");
                        waitDialog.dismiss();
                        ActivityManager.getActivity().finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });

        } else if ("现场写真".equals(getIntent().getStringExtra("type"))) {
            ProjectBo.updateScenePhoto(imgUrl, imgRemark, projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int totals, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("上传成功");
                        waitDialog.dismiss();
                        ActivityManager.getActivity().finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The picker returns its selection as a serializable list of Photo under "PHOTOS"; null or
        // empty means nothing to add.
        photos = (List<Photo>) data.getSerializableExtra("PHOTOS");
        if (photos == null || photos.size() < 1) {
            return;
        }
        // One task per photo; each prepends its own entry, so with several photos the last task to
        // run ends up at position 0.
        for (int i = 0; i < photos.size(); i++) {
            new ImageTask(photos.get(i)).execute();
        }
    }

    /**
     * Adds one picked photo to the grid lists while the wait dialog shows. It also prepares an
     * UploadImageView with a 100 dp layout, delete and open listeners, but never adds that view to
     * a layout.
     */
    private class ImageTask extends AsyncTask<Void, Void, Void> {
        private Photo photo;
        private UploadImageView imageView;
        private ViewGroup.LayoutParams params;

        public ImageTask(Photo photo) {
            this.photo = photo;
            imageView = new UploadImageView(mActivity);
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
            params = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The original file path is used as the thumbnail, so no scaled copy is made.
            photo.setThumbPath(photo.getPhotoPath());
            return null;
        }

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // The path and a blank remark are both inserted at index 0 on the main thread, which
            // keeps remarkList aligned with the grid positions of the local photos.
            photoUrl.add(0, photo.getThumbPath());
            remarkList.add(0, "");
            waitDialog.dismiss();
            imageView.setPhoto(photo.getThumbPath());
            imageView.setViewGroup(picLayout);
            imageView.setOnDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            imageView.setOnOpenListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("type", "local");
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photo.getThumbPath());
                    startActivity(intent);
                }
            });
            isLocal = true;
            // The insert at 0 shifts every existing item down, so the range rebind refreshes the
            // positions captured by their click listeners.
            mAdapter.notifyItemInserted(0);
            mAdapter.notifyItemRangeChanged(0, remarkList.size());
        }
    }

    // 检查权限
    private void checkStoragePermission() {
        // Requests read and write storage through AndPermission; the result arrives in listener.
        AndPermission.with(mActivity)
                .requestCode(PERMISSION_CODE_WRITE_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                .callback(listener)
                .start();
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            toPhotos();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                // The dialog is shown only when the user chose never to be asked again; an
                // ordinary denial does nothing, and tapping edit asks again.
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败")
                        .setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void toPhotos() {
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        // For example, with 3 local photos the picker may select 7 more; server photos do not
        // count toward the limit.
        intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - photoUrl.size());
        startActivityForResult(intent, TYPE_ADD);
    }

    /**
     * Binds grid items in the order of photoUrl and then netUrl, so a position below
     * photoUrl.size() is local and position - photoUrl.size() indexes netUrl. Listeners capture
     * the bound position, which is why changes to the lists are followed by a range rebind.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.grid_item, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Local photos show today's date, formatted as year-month-day, because they have no
            // server path to take a date from.
            if (photoUrl.size() > position) {
                GeekBitmap.display(mActivity, holder.img, photoUrl.get(position));
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                holder.remarkTv.setVisibility(View.GONE);
            } else {
                // Server paths are relative and are loaded under a fixed image host prefix.
                GeekBitmap.display(mActivity, holder.img, "http://images" +
                        ".example/" + netUrl.get(position - photoUrl.size()));
                if (netUrl.get(position - photoUrl.size()).contains("DATE")) {
                    // The text between the first "DATE" and the last "DATE" of the path is shown;
                    // for a path aDATEbbbDATEc the label reads bbb. Paths without the marker keep
                    // whatever date label the view held before.
                    String time = ImgGridLayout.dateLabel(netUrl.get(position - photoUrl.size()));
                    holder.timeTv.setText(time);
                }
            }
            holder.timeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the date swaps it for the editable remark, but only while this item
                    // has no remark yet.
                    if (remarkList.size() < 1 || TextUtils.isEmpty(remarkList.get(position))) {
                        holder.timeTv.setVisibility(View.GONE);
                        holder.remarkTv.setVisibility(View.VISIBLE);
                        holder.remarkTv.setFocusable(true);
                    }
                }
            });
            // An item that has a remark shows it in place of the date.
            if (!TextUtils.isEmpty(remarkList.get(position))) {
                holder.timeTv.setVisibility(View.GONE);
                holder.remarkTv.setVisibility(View.VISIBLE);
                holder.remarkTv.setText(remarkList.get(position));
            }
            // Delete icons are shown only to users who may edit.
            if (UserCache.getUser().getIsMaster().equals("true")) {
                holder.del.setVisibility(View.GONE);
            } else {
                holder.del.setVisibility(View.VISIBLE);
            }

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (position == netUrl.size() + photoUrl.size()) {
                        checkStoragePermission();
                    } else if (photoUrl.size() > position) {
                        Intent intent = new Intent(mActivity, ImagePageActivity.class);
                        intent.putExtra("type", "local");
                        intent.putExtra("INDEX", 0);
                        intent.putExtra("PICLIST", photoUrl.get(position));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, ImagePageActivity.class);
                        intent.putExtra("type", "net");
                        intent.putExtra("INDEX", 0);
                        intent.putExtra("PICLIST", netUrl.get(position - photoUrl.size()));
                        startActivity(intent);
                    }
                }
            });
            // 删除图片事件
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position picks the list: positions below photoUrl.size() delete a local
                    // photo, and the rest delete netUrl at the offset position; with no local
                    // photos the position indexes netUrl directly.
                    if (photoUrl.size() > 0) {
                        Intent intent = getIntent();
                        intent.getStringExtra("id");
                        intent.getStringExtra("projectId");

                        if (photoUrl.size() > position) {
                            photoUrl.remove(position);
                        } else {
                            netUrl.remove(position - photoUrl.size());

                        }
                    } else {
                        netUrl.remove(position);
                    }
                    // The remark shares the grid position, so removing it keeps the two lists
                    // aligned; the change reaches the server only when the user saves.
                    remarkList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // All remaining items are rebound so their captured positions match the
                    // shortened lists.
                    mAdapter.notifyItemRangeChanged(0, remarkList.size());
                }
            });

            holder.remarkTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // While the remark field has focus, every edit writes its full text into
                    // remarkList at this item's position.
                    TextWatcher remarkWatch = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int
                                after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int
                                count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An empty list cannot be set, so the first remark is inserted
                            // instead; that add only works for position 0.
                            if (remarkList.size() < 1) {
                                remarkList.add(position, holder.remarkTv.getText().toString());
                            } else {
                                remarkList.set(position, holder.remarkTv.getText().toString());
                            }
                        }
                    };
                    // The watcher is attached when focus arrives and kept as the field's tag, so
                    // focus loss removes that same watcher.
                    if (hasFocus) {
                        holder.remarkTv.addTextChangedListener(remarkWatch);
                        holder.remarkTv.setTag(remarkWatch);
                    } else {
                        holder.remarkTv.removeTextChangedListener((TextWatcher) holder.remarkTv.getTag());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            // Both branches equal netUrl.size() + photoUrl.size(), since that sum is
            // photoUrl.size() when netUrl is empty.
            int count = netUrl.size() > 0 ? netUrl.size() + photoUrl.size() : photoUrl.size();
            return count;
        }

        /**
         * Holds the image, delete icon, date label and remark field of one grid_item.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView del;
            TextView timeTv;
            EditText remarkTv;

            public MyViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.add);
                del = (ImageView) view.findViewById(R.id.delete);
                timeTv = (TextView) view.findViewById(R.id.time);
                remarkTv = (EditText) view.findViewById(R.id.remark);
            }
        }
    }

    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; key repeats from holding the button fall through to the
        // default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Editors must press back twice within two seconds to leave without saving; any other
            // user leaves at once.
            if (UserCache.getUser().getIsMaster().equals("false")) {
                if (isExit) {
                    finish();
                } else {
                    isExit = true;
                    PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
                    // Clears the flag after two seconds, so a later single press warns again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2 * 1000);
                }

            } else {
                finish();
            }

            // Returning true consumes the back press, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
