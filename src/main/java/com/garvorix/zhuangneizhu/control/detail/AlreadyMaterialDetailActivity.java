/*
 * Shows one supplied-material record loaded by the "supplyId" and "projectId" intent extras, and
 * lets the user change its material, brand, count and photos, then save or delete it. initData
 * fills the fields and netUrl, which holds photo keys already stored remotely. Each picked photo
 * goes through ImageTask, which may shrink it and appends its path to photoUrl. Saving uploads
 * every photoUrl entry through OSSUpload; the callback puts each result in uploadUrl by index, and
 * once flag reaches photoUrl.size(), update() joins old and new keys into one comma string and
 * posts the record. The grid shows netUrl entries first, then photoUrl entries.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.popup.PickMaterialPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickMaterialTypePopupWindow;
import com.garvorix.zhuangneizhu.view.ImageFactory;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlreadyMaterialDetailActivity extends BaseActivity{

    /**
     * One request code serves both the permission request and the settings dialog; the permission
     * actually requested is READ_EXTERNAL_STORAGE.
     */
    private final static int PERMISSION_CODE_WRITE_STORAGE = 11;

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    @FindViewById(id = R.id.backView)
    private ImageView backIv;
    @FindViewById(id = R.id.pic_layout)
    private RecyclerView picLayout;
    private Adapter mAdapter;
    @FindViewById(id = R.id.delete)
    private TextView deleteTv;
    @FindViewById(id = R.id.edit)
    private TextView editTv;
    @FindViewById(id = R.id.material)
    private TextView materialTv;
    @FindViewById(id = R.id.material_type)
    private TextView materialTypeTv;
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.count)
    private EditText countEt;
    @FindViewById(id = R.id.remark)
    private TextView remarkTv;
    @FindViewById(id = R.id.save)
    private ImageView saveTv;
    @FindViewById(id = R.id.price)
    private TextView priceTv;
    @FindViewById(id = R.id.unit)
    private TextView unitTv;

    private PickMaterialTypePopupWindow pickMaterialTypePopupWindow;

    /**
     * Set from detail.getBrandId() on load and from a brand pick; it is sent unchanged by
     * update().
     */
    private String materialBrandId;
    private PickMaterialPopupWindow pickMaterialPopupWindow;
    private Detail detail;
    /**
     * Set from detail.getMaterialId() on load and from a material pick; it is handed to the brand
     * popup through setId, so the brands offered follow the chosen material.
     */
    private String materialTypeId;
    private WaitDialog waitDialog;
    /**
     * Compressed copies of large picked photos are written here by ImageTask.
     */
    private final String outputPath = Environment
            .getExternalStorageDirectory() + File.separator
            + GeekApplication.getPackage() + "/output"; // 缓存路径
    /**
     * Caps both the number of grid cells and the number of photos the picker may return.
     */
    private int MAX_PICTURE = 9;
    private List<Photo> photos = new ArrayList<>();
    /**
     * Local file paths not yet uploaded; ImageTask appends to this list from onPostExecute, on the
     * main thread.
     */
    private List<String> photoUrl = new ArrayList<>();
    /**
     * Keys of photos already saved remotely, shown before local ones; the adapter adds a fixed
     * base URL in front of each key to display it.
     */
    private List<String> netUrl = new ArrayList<>();
    public boolean isLocal = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_material_detail);
        // initView must run first, because initData uses waitDialog and mAdapter, which are
        // created there.
        initView();
        initData();
    }

    private ConfirmDialog confirmDialog;

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        // The upload singleton is set up here so that it is ready before any save starts its
        // uploads.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        picLayout.setLayoutManager(new GridLayoutManager(this, 3));
        picLayout.setAdapter(mAdapter = new Adapter());
        pickMaterialPopupWindow = new PickMaterialPopupWindow(mActivity);
        pickMaterialPopupWindow.setData(getIntent().getStringExtra("projectId"));
        pickMaterialTypePopupWindow = new PickMaterialTypePopupWindow(mActivity);
        materialTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every click, so it always writes into this
                // activity's fields.
                pickMaterialPopupWindow.setOnPickMaterialListener(new PickMaterialPopupWindow.PickMaterialListener() {
                    @Override
                    public void pickMaterial(String str, String id) {
                        materialTv.setText(str);
                        // A new material puts the brand field back to its placeholder text, and
                        // save refuses to run while the placeholder is shown. materialBrandId
                        // keeps the old brand until a new one is picked.
                        materialTypeTv.setText("请选择品牌型号");
                        materialTypeId = id;
                    }
                });
                pickMaterialPopupWindow.showAsDropDown(materialTv);
            }
        });
        materialTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand popup is given the current material id before it opens.
                pickMaterialTypePopupWindow.setId(materialTypeId);
                pickMaterialTypePopupWindow.setOnPickMaterialListener(new PickMaterialTypePopupWindow.PickMaterialListener() {
                    @Override
                    public void pickMaterial(String name, String id,String unit,String price) {
                        materialTypeTv.setText(name);
                        materialBrandId = id;
                        // Price and unit come from the picked brand; update() later reads them
                        // back from these TextViews rather than from separate fields.
                        priceTv.setText(price);
                        unitTv.setText(unit);
                    }
                });
                pickMaterialTypePopupWindow.showAsDropDown(materialTypeTv);
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(materialTypeTv.getText().equals("请选择品牌型号")){
                    PrintUtil.toastMakeText("请选择品牌型号");
                    return;
                }
                if(TextUtils.isEmpty(countEt.getText().toString())){
                    PrintUtil.toastMakeText("请输入领用数量");
                    return;
                }
                // Resets the success counter and sizes the result array to the number of local
                // photos. For example, 3 local photos give uploadUrl a length of 3, and update()
                // runs once flag reaches 3.
                flag = 0;
                uploadUrl = new String[photoUrl.size()];
                waitDialog.show();
                if(photoUrl.size() > 0){
                    // Each upload is given its list index i, and the callback reads it back from
                    // the text after the last '-' in the returned key; only the last task is kept
                    // in task.
                    for(int i = 0 ; i < photoUrl.size();i++)
                    task = OSSUpload.getUpload().requestWithNumber(i, "material", photoUrl.get(i), ossUploadCallback);
                }else{
                    // With no local photos there is nothing to upload, so the record is saved
                    // straight away.
                    update();
                }

            }
        });
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button leads to the photo picker through the same permission check that
                // the grid uses.
                checkStoragePermission();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.setMiniConfirmListener("确认删除该领用建材?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitDialog.show();
                        // Deletion uses the same intent extras as loading; the activity closes
                        // only on success, and the wait dialog is dismissed on both outcomes.
                        ProjectBo.delSupplyMaterial(getIntent().getStringExtra("supplyId"), getIntent().getStringExtra("projectId"), new NewResultCallBack(){
                            @Override
                            public void onResultSuccess(int requestCode, Result result){
                                if(result.isSuccess()){
                                    PrintUtil.toastMakeText("删除成功");
                                    finish();
                                }else{
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
                confirmDialog.show();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        waitDialog.show();
        ProjectBo.gainSupplyMaterialDetail(getIntent().getStringExtra("supplyId"), getIntent().getStringExtra("projectId"), new NewResultCallBack(){
            @Override
            public void onResultSuccess(int requestCode, Result result){
                if(result.isSuccess()){
                    detail = result.getObj(Detail.class);
                    timeTv.setText(detail.getCreateTime());
                    nameTv.setText(detail.getUserName());
                    materialTv.setText(detail.getMaterialsName());
                    materialTypeTv.setText(detail.getBrandName());
                    unitTv.setText(detail.getUnit());
                    countEt.setText(detail.getSupplyNum());
                    priceTv.setText(detail.getSupplyPrice());
                    materialBrandId = detail.getBrandId();
                    materialTypeId = detail.getMaterialId();
                    remarkTv.setText(detail.getRemark());
                    // netUrl is replaced only when the record has photos; otherwise it stays as
                    // the empty list from its declaration.
                    if(detail.getPhoto() != null)
                        netUrl = ArrayUtil.strToList(detail.getPhoto());
                    // Redraws the grid so the remote photos appear.
                    mAdapter.notifyDataSetChanged();
                }else{
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns its choice in the "PHOTOS" extra, and each photo gets its own
        // ImageTask; every task shows the wait dialog in onPreExecute and dismisses it in
        // onPostExecute.
        if (resultCode == RESULT_OK) {
            photos = (List<Photo>) data.getSerializableExtra("PHOTOS");
            if (photos != null && photos.size() >= 1) {
                for (int i = 0; i < photos.size(); i++) {
                    new ImageTask(photos.get(i)).execute();
                }
            }
        }
    }

    /**
     * Prepares one picked photo on a background thread and records its final path in photoUrl.
     */
    private class ImageTask extends AsyncTask {

        private Photo photo;
        private ViewGroup.LayoutParams params;
        private UploadImageView imageView;

        public ImageTask(Photo photo) {
            this.photo = photo;
            imageView = new UploadImageView(mActivity);

            imageView.setBackgroundColor(Color.parseColor("#00000000"));

            params = new ViewGroup.LayoutParams(Window.toPx(100), Window
                    .toPx(100));
        }

        @Override
        protected Object doInBackground(Object[] params) {


            try {
                String path = photo.getPhotoPath();
                // The threshold compares the decoded bitmap's byte count, read from the image's size
                // alone, not the file size. A 150x150 ARGB_8888 image is 150*150*4 = 90000 bytes,
                // which is not above the limit, so its original path is kept. A file that can't be
                // decoded gives -1 and is left out.
                int size = ImageFactory.getByteCount(path);
                if (size < 0) {
                    return null;
                }
                if (size > 90000) {
                    Bitmap newBitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                    // Keeps only the file name after the last '/', so "/sdcard/DCIM/a.jpg" becomes
                    // outputPath + "/a.jpg"; picked files with the same name map to the same
                    // output file.
                    String newFileName = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
                    String url = outputPath + "/" + newFileName;
                    ImageFactory.compressAndGenImage(newBitmap, url);
                    photo.setThumbPath(url);
                } else {
                    photo.setThumbPath(photo.getPhotoPath());
                }
                // Runs for both branches, but it is skipped when an IOException is thrown, so a
                // photo that fails here returns null and is never added.
                return photo.getThumbPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground, so UI work and the adapter refresh are
            // done here.
            if (o != null) photoUrl.add((String) o);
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
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("type","local");
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photo.getThumbPath());
                    startActivity(intent);
                }
            });
            isLocal = true;
            // The new path sits at the end of photoUrl, so it appears after all the remote photos.
            mAdapter.notifyDataSetChanged();

        }
    }



    /**
     * Position p maps to netUrl.get(p) while p < netUrl.size(), and otherwise to photoUrl.get(p -
     * netUrl.size()). With 2 remote and 3 local photos, position 3 shows photoUrl[1].
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                    R.layout.grid_item, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder,
                                     final int position) {
            holder.timeTv.setText("");
            if(netUrl.size() > position){
                GeekBitmap.display(mActivity, holder.img, "http://oss-bucket.example/" + netUrl.get(position));
                // A key may hold a time between two "DATE" markers; the text from just after the
                // first marker up to the last one is shown. For example, "xDATE12:30DATE.jpg"
                // shows "12:30".
                if(netUrl.get(position).contains("DATE")){
                    String time = ImgGridLayout.dateLabel(netUrl.get(position));
                    holder.timeTv.setText(time);
                }
            }else{
                GeekBitmap.display(mActivity, holder.img, photoUrl.get(position - netUrl.size()));
            }
            // Every cell shows a delete button, whether its photo is remote or local.
            holder.del.setVisibility(View.VISIBLE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position equal to the total photo count starts the permission check and
                    // then the picker instead of opening a viewer.
                    if(position == (netUrl.size() + photoUrl.size())){
                        checkStoragePermission();
                    }else{
                        // The viewer always gets a single path at index 0, marked "net" for remote
                        // keys and "local" for file paths.
                        if (netUrl.size() > position) {
                            Intent intent = new Intent(mActivity, ImagePageActivity.class);
                            intent.putExtra("type", "net");
                            intent.putExtra("INDEX", 0);
                            intent.putExtra("PICLIST", netUrl.get(position));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, ImagePageActivity.class);
                            intent.putExtra("type", "local");
                            intent.putExtra("INDEX", 0);
                            intent.putExtra("PICLIST", photoUrl.get(position - netUrl.size()));
                            startActivity(intent);
                        }
                    }
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal changes only the in-memory lists; the remote record changes only
                    // when save sends the joined keys. Because notifyDataSetChanged rebinds every
                    // cell, each cell's captured position is refreshed after a removal.
                    if (netUrl.size() > 0) {
                        if (netUrl.size() > position) {
                                netUrl.remove(position);
                                notifyDataSetChanged();
                        } else {
                            photoUrl.remove(position - netUrl.size());
                            notifyDataSetChanged();
                        }
                    } else {
                        photoUrl.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both branches give netUrl.size() + photoUrl.size(), then the cap applies. For
            // example, 7 remote and 4 local photos give 11, so 9 cells are shown; the 2 hidden
            // local photos are still uploaded on save.
            int count = 0;
            if (netUrl.size() > 0) {
                count = netUrl.size() + photoUrl.size();
            } else {
                count = photoUrl.size();
            }
            return count > MAX_PICTURE ? MAX_PICTURE : count;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView img;
            ImageView del;
            TextView timeTv;

            public MyViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.add);
                del = (ImageView) view.findViewById(R.id.delete);
                timeTv = (TextView) view.findViewById(R.id.time);

            }
        }
    }

    private void checkStoragePermission(){
        // The result arrives in listener: onSucceed opens the picker, and onFailed may offer the
        // settings screen.
        AndPermission.with(mActivity)
                .requestCode(PERMISSION_CODE_WRITE_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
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
            // The settings dialog is offered only when the denial is permanent; a plain denial
            // does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败")
                        .setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

    private void toPhotos() {
        // A full grid opens no picker, as a request for 0 photos means a single pick.
        if (netUrl.size() + photoUrl.size() >= MAX_PICTURE) {
            return;
        }
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        // The limit is the room left after the remote and local photos. With 4 photos it is
        // 9 - 4 = 5.
        intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - netUrl.size() - photoUrl.size());
        startActivityForResult(intent, 1);
    }

    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onProgress(long currentSize, long totalSize, int flag) {

        }
        @Override
        public void onSuccess(String urlStr) {
            // Takes the index from the key's suffix after the last '-', so a key ending in "-2"
            // fills uploadUrl[2]. Uploads may finish in any order, but the slots keep the order of
            // photoUrl.
            int index = Integer.valueOf(urlStr.substring(urlStr.lastIndexOf('-') + 1, urlStr.length()));
            PrintUtil.log("<---index--->" , index + "");
            uploadUrl[index] = urlStr;
            // update() runs only when the number of successes equals the number of local photos.
            flag ++;
            if(flag == photoUrl.size()){
                    update();
            }
            PrintUtil.log("<------>",flag + "");
        }
        @Override
        public void onFailure() {
            waitDialog.dismiss();
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
        }
    };

    private OSSAsyncTask task;
    private String[] uploadUrl;
    private int flag;

    /**
     * Builds the comma-joined photo string from the four possible mixes of remote and new photos,
     * then posts the whole record.
     */
    private void update() {
        String url = "";
        // Only remote photos: they are joined unchanged.
        if(netUrl.size() > 0 && photoUrl.size() == 0){
            url = ArrayUtil.listToString(netUrl);
        }else if(netUrl.size() == 0 && photoUrl.size() == 0){
            waitDialog.dismiss();
            url = "";
        }else if(photoUrl.size() > 0 && netUrl.size() == 0){
            for(int i =0; i < uploadUrl.length;i++){
                if(url == ""){
                    url = uploadUrl[i];
                }else{
                    url += "," + uploadUrl[i];
                }
            }
        }else{
            // Both kinds: the uploaded keys are appended after the remote ones, so the old photos
            // stay first.
            List<String> allUrl = new ArrayList<>(netUrl);
            for(int i =0; i < uploadUrl.length;i++){
                allUrl.add(uploadUrl[i]);
            }
            url = ArrayUtil.listToString(allUrl);
        }
        String count = countEt.getText().toString();
        String price = priceTv.getText().toString();
        // The count is checked again here because update() can also be reached directly from save
        // when there are no local photos.
        if(TextUtils.isEmpty(count)){
            PrintUtil.toastMakeText("请输入领用数量");
        }else{
            // Sends supplyId, brand id, material id, count, projectId, price, joined photo keys
            // and unit; the activity closes only when the server reports success.
            ProjectBo.updateSupplyMaterial(getIntent().getStringExtra("supplyId"), materialBrandId, materialTypeId, count, getIntent().getStringExtra("projectId"), price , url,unitTv.getText().toString(), new NewResultCallBack() {
                @Override
                public void onResultSuccess(int requestCode, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("保存成功");
                        finish();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }



    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is set closes
     * the screen.
     */
    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat while the key is held down. Returning true
        // consumes the press, so the default back handling never closes the screen on the first
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();
            } else {
                isExit = true;
                PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
