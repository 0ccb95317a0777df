/*
 * Screen for recording a new supply material against a project: the user picks an expense type and
 * a brand from dropdown popups, or types a name that looks up a matching brand, then enters price,
 * count and unit and attaches photos. Picked photos are compressed off the main thread into
 * outputPath, and their local paths collect in photoUrl, which both the grid adapter and the
 * upload loop read. On confirm, every path is sent to OSS; the success callback stores each
 * returned URL by the index parsed from its tail, and once flag has counted every path,
 * addMaterial joins them with commas and posts the record through ProjectBo. A "lot" type skips
 * the count check and sends a count of 1 with no unit.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.ChooseUnitPopupWindow;
import com.garvorix.zhuangneizhu.popup.MatchingMaterialPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickMaterialPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickMaterialTypePopupWindow;
import com.garvorix.zhuangneizhu.view.AmountEditText;
import com.garvorix.zhuangneizhu.view.ImageFactory;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增材料
 */
public class NewMaterialActivity extends BaseActivity implements ChooseUnitPopupWindow.ChooseUnitListener{

    @FindViewById(id = R.id.backView)
    private ImageView backIv;
    @FindViewById(id = R.id.edit)
    private TextView editTv;
    @FindViewById(id = R.id.material)
    private TextView materialTv;
    @FindViewById(id = R.id.material_type)
    private TextView materialTypeTv;
    @FindViewById(id = R.id.price)
    private AmountEditText priceTv;
    @FindViewById(id = R.id.count)
    private EditText countEt;
    @FindViewById(id = R.id.unit)
    private TextView unitTv;
    @FindViewById(id = R.id.material_name)
    private EditText materialNameEt;
    @FindViewById(id = R.id.remark)
    private EditText remarkEt;
    @FindViewById(id = R.id.confirm)
    private ImageView confirmTv;
    @FindViewById(id = R.id.unit_layout)
    private View unitLayout;
    @FindViewById(id = R.id.line1)
    private View line1;
    @FindViewById(id = R.id.line2)
    private View line2;
    /**
     * Read from the "type" extra; the value "lot" drops the count check on confirm and makes
     * addMaterial send a fixed count of 1 without reading the unit field.
     */
    private String type;

    //图片上传相关变量
    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    @FindViewById(id = R.id.pic_layout)
    private RecyclerView picLayout;
    /**
     * Starts empty, so confirm refuses to submit until a material is picked from the material
     * popup.
     */
    private String expenseTypeId = "";
    /**
     * Handed to the type popup before it is shown; the name watcher resets it to empty on every
     * edit.
     */
    private String materialTypeId = "";
    private String materialBrandId = "";
    /**
     * Only assigned in addMaterial when type is not "lot", so a "lot" submit sends whatever this
     * field already holds.
     */
    private String unit;
    private String projectId;
    private ChooseUnitPopupWindow chooseUnitPopupWindow;
    private PickMaterialPopupWindow pickMaterialPopupWindow;
    private PickMaterialTypePopupWindow pickMaterialTypePopupWindow;
    private MatchingMaterialPopupWindow matchingMaterialPopupWindow;
    @FindViewById(id = R.id.count_Layout)
    private View countLayout;

    /**
     * Holds only the most recently started upload, because each loop pass overwrites it.
     */
    private OSSAsyncTask task;
    /**
     * One slot per photo path; the OSS callback writes each returned URL into the slot named by
     * its index, so the order follows photoUrl whatever order the uploads finish in.
     */
    private String[] uploadUrl;
    /**
     * Counts successful uploads for the current submit; it is reset to 0 before uploading and
     * compared with photoUrl.size().
     */
    private int flag;
    private Adapter mAdapter;
    /**
     * Directory under external storage where the compressed copies are written.
     */
    private final String outputPath = Environment.getExternalStorageDirectory()+ File.separator+ GeekApplication.getPackage()+"/output";
    /**
     * Caps the grid's item count and sets how many photos the picker may return.
     */
    private int MAX_PICTURE = 9;
    /**
     * Last list returned by the photo picker.
     */
    private List<Photo> photoList = new ArrayList<>();
    /**
     * Local paths of the compressed images; this is the list the grid shows, the delete button
     * shrinks and the upload loop sends.
     */
    private List<String> photoUrl = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_material);

        type=getIntent().getStringExtra("type");

        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        // OSS must be set up here, before any requestWithNumber call made on confirm.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        // Photos are laid out three per row.
        picLayout.setLayoutManager(new GridLayoutManager(this, 3));
        picLayout.setAdapter(mAdapter = new Adapter());
        chooseUnitPopupWindow = new ChooseUnitPopupWindow(mActivity);
        chooseUnitPopupWindow.setChooseUnitListener(this);
        pickMaterialPopupWindow = new PickMaterialPopupWindow(mActivity);
        matchingMaterialPopupWindow = new MatchingMaterialPopupWindow(mActivity);
        pickMaterialTypePopupWindow = new PickMaterialTypePopupWindow(mActivity);

        //传递项目id
        projectId = getIntent().getStringExtra("projectId");
        // The material popup receives the project id before it is first shown.
        pickMaterialPopupWindow.setData(projectId);
        //点击选择材料名
        materialTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set again on every click, replacing the previous one.
                pickMaterialPopupWindow.setOnPickMaterialListener(new PickMaterialPopupWindow.PickMaterialListener() {
                    @Override
                    public void pickMaterial(String expenseTypeName, String id) {
                        materialTv.setText(expenseTypeName);
                        // This id is what confirm checks first and what addMaterial sends as the
                        // expense type.
                        expenseTypeId = id;
                        materialTypeId = id;
                        //清空选择二级材料名
                        materialTypeTv.setText("请选择品牌型号");
                    }
                });
                pickMaterialPopupWindow.showAsDropDown(materialTv);
            }
        });
        //点击选择材料型号
        materialTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current type id is passed in before the popup is shown.
                pickMaterialTypePopupWindow.setId(materialTypeId);
                pickMaterialTypePopupWindow.setOnPickMaterialListener(new PickMaterialTypePopupWindow.PickMaterialListener() {
                    @Override
                    public void pickMaterial(String organizationMaterialsBrandName, String id,String supplyUnit,String supplyPrice) {
                        materialTypeTv.setText(organizationMaterialsBrandName);
                        materialBrandId = id;
                        // Picking a brand fills price and unit from its supply values, overwriting
                        // anything typed.
                        priceTv.setText(supplyPrice);
                        unitTv.setText(supplyUnit);
                    }
                });
                pickMaterialTypePopupWindow.showAsDropDown(materialTypeTv);
            }
        });
        //添加照片
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断储存权限
               checkStoragePermission();
            }
        });
        //选择单位
        unitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseUnitPopupWindow.showAsDropDown(unitTv);
            }
        });
        //完成添加
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: expense type, price, then count unless type is "lot"; the
                // first missing field shows a toast and stops the submit.
                String count = countEt.getText().toString().trim();
                String price = priceTv.getText().toString().trim();
                if(TextUtils.isEmpty(expenseTypeId)){
                    PrintUtil.toastMakeText("请选择建材支出类型");
                    return;
                }
                if(TextUtils.isEmpty(price)) {
                    PrintUtil.toastMakeText("请输入供应价格");
                    return;
                }
                if(!type.equals("lot")){
                    if(TextUtils.isEmpty(count)) {
                        PrintUtil.toastMakeText("请输入领用数量");
                        return;
                    }
                }
                // The wait dialog stays up until addMaterial succeeds or a photo upload fails.
                waitDialog.show();
                flag = 0;
                if (photoUrl.size() > 0) {
                    // The array is sized to photoUrl before any upload starts, so every index a
                    // callback reports has a slot; for 3 paths, uploads 0, 1 and 2 fill slots 0 to
                    // 2.
                    uploadUrl = new String[photoUrl.size()];
                    //开始上传
                    for (int i = 0; i < photoUrl.size(); i++) {
                        // Each upload is tagged with its index i; ossUploadCallback reads the
                        // index back from the text after the last '-' in the returned URL.
                        task = OSSUpload.getUpload().requestWithNumber(i, "material", photoUrl.get(i), ossUploadCallback);
                    }
                }else {
                    // With no photos the record is posted at once, without waiting for any upload.
                    uploadUrl = null;
                    addMaterial();
                }
            }
        });
        //返回
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //输入材料名弹出可选名称
        materialNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text opens the matching popup, and every such edit clears the
                // brand and type ids so a brand picked earlier does not carry over.
                if(!TextUtils.isEmpty(materialNameEt.getText().toString())){
                    matchingMaterialPopupWindow.setName(materialNameEt.getText().toString());
                    materialBrandId = "";
                    materialTypeId = "";
                    matchingMaterialPopupWindow.setOnPickMaterialListener(new MatchingMaterialPopupWindow.PickMaterialListener() {
                        @Override
                        public void pickMaterial(final String id, String name) {
                            // Setting the text fires this watcher again, which reopens the
                            // matching popup with the chosen name.
                            materialNameEt.setText(name);
                            // Moves the cursor to the end of the replaced text.
                            materialNameEt.setSelection(materialNameEt.length());
                            // Looks the chosen brand up by id; on success it fills price, unit and
                            // materialBrandId, otherwise the error message is printed and the
                            // fields keep their values.
                            ProjectBo.gainMaterialsBrandById(id, new NewResultCallBack(){
                                @Override
                                public void onResultSuccess(int resultCode, Result request) {
                                    if (request.isSuccess()){
                                        Company company = request.getObj(Company.class);
                                        priceTv.setText(company.getSupplyPrice());
                                        unitTv.setText(company.getSupplyUnit());
                                        materialBrandId = company.getOrganizationMaterialsBrandId();
                                    }else {
                                        request.printErrorMsg();
                                    }
                                }
                            });
                        }
                    });
                    matchingMaterialPopupWindow.showAsDropDown(materialNameEt);
                }
            }
        });
    }

    @Override
    public void chooseUnit(String unitName) {
        // Called by ChooseUnitPopupWindow; the text set here is what addMaterial reads as the
        // unit.
        unitTv.setText(unitName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current photos untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Each returned photo gets its own ImageTask, which compresses it and appends its
                // path to photoUrl; the array sized here is replaced, or cleared, on confirm.
                photoList = (List<Photo>) data.getSerializableExtra("PHOTOS");
                uploadUrl = new String[photoList.size()];
                if (photoList != null && photoList.size()>=1) {
                    for (int i = 0; i < photoList.size(); i++) {
                        new ImageTask(photoList.get(i)).execute();
                    }
                }
                break;
        }

    }
    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {

        @Override
        public void onSuccess(String callbackUrl) {
            // 服务器返回的图片地址
            int i = Integer.valueOf(callbackUrl.substring(callbackUrl.lastIndexOf("-")+1,callbackUrl.length()));
            PrintUtil.log("<---index--->",i+"");
            uploadUrl[i] = callbackUrl;
            // When the count reaches the number of paths, every slot has been written; with 3
            // photos the third success calls addMaterial.
            flag++;
            if (flag == photoUrl.size())
                addMaterial();
            PrintUtil.log("pic", callbackUrl);
        }

        @Override
        public void onProgress(long currentSize, long totalSize, int index) {
        }

        @Override
        public void onFailure() {
            // The wait dialog is dismissed and a toast is shown: flag does not advance, so
            // addMaterial is not reached for this submit.
            waitDialog.dismiss();
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
        }
    };
    //提交新增材料
    private void addMaterial(){
        // Joins the uploaded URLs with commas, e.g. ["a", "b"] becomes "a,b". The == test holds
        // while imageUrl is still the initial literal, since both refer to the same interned
        // constant; after the first element, later ones are appended after a comma.
        String imageUrl = "";
        if(uploadUrl != null){
            for (int i = 0; i < uploadUrl.length; i++) {
                if(imageUrl == "")
                    imageUrl = uploadUrl[i];
                else
                    imageUrl = imageUrl + "," + uploadUrl [i];
            }
        }
        String price = priceTv.getText().toString();
        String remark = remarkEt.getText().toString();
        String name = materialNameEt.getText().toString();
        // Default for "lot", where the count field is not read.
        String count = "1";
        if(!type.equals("lot")){
            unit = unitTv.getText().toString().trim();
            count = countEt.getText().toString();
        }
        // On success the wait dialog is dismissed and the screen closes; on failure the error is
        // printed and the dialog stays shown.
        ProjectBo.addSupplyMaterial(name, remark, count, projectId,price,imageUrl,unit,expenseTypeId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result request) {
                if(request.isSuccess()){
                    PrintUtil.toastMakeText("添加成功");
                    waitDialog.dismiss();
                    finish();
                }else {
                    request.printErrorMsg();
                }
            }
        } );
    }
    /**
     * 申请存储权限，通过后选择图片
     */
    private void checkStoragePermission() {
        //先判断有没有权限
        AndPermission.with(mActivity)
                .requestCode(PERMISSION_CODE_WRITE_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(listener)
                .start();

    }
    /**
     * Request code shared by the permission request and the settings dialog.
     */
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;// 存储权限请求码
    // 是否有存储卡权限的回调监听
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            //设置申请权限成功后的操作
            toPhotos();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // The settings dialog appears only when the user has chosen never to be asked again;
            // an ordinary denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否开启权限；
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败")
                        .setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private void toPhotos() {
        // A full grid opens no picker, as a request for 0 photos means a single pick.
        if (photoUrl.size() >= MAX_PICTURE) {
            return;
        }
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        // The picker limit is the room left: with 2 images it is 9 - 2 = 7.
        intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - photoUrl.size());
        // Request code 1 is the case onActivityResult handles.
        startActivityForResult(intent, 1);

    }
    //异步加载图片
    private class ImageTask extends AsyncTask {
        private ViewGroup.LayoutParams para;
        private Photo photo;
        private UploadImageView imageView;
        public ImageTask(Photo photo) {
            this.photo = photo;
            imageView = new UploadImageView(mActivity);
            // Layout params of Window.toPx(100) on each side for the image view.
            this.para = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
        }

        @Override
        protected void onPreExecute() {
            // Every task shows the same wait dialog, so the first task to finish dismisses it for
            // all of them.
            waitDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                Bitmap bit = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                if (bit == null) {
                    return null;
                }
                // Above 90,000 bytes the bitmap is decoded again with the same call.
                if (bit.getByteCount() > 90 * 1000) {
                    bit = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                }
                // Takes the text after the last '/': "/sdcard/DCIM/a.jpg" gives "a.jpg", written
                // to outputPath + "/a.jpg".
                String name = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
                PrintUtil.log("photo-name:" + name);
                String opath = outputPath + "/" + name;
                //压缩并生成图片
                ImageFactory.compressAndGenImage(bit, opath);
                photo.setThumbPath(opath);
                // Only a successful compression returns a path; on an IO exception the photo is left
                // out of photoUrl and so out of the grid and the upload.
                return opath;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            waitDialog.dismiss();
            imageView.setPhoto(photo);
            imageView.setViewGroup(picLayout);
            imageView.setOnDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            imageView.setOnOpenListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photo.getThumbPath());
                    startActivity(intent);
                }
            });
            if (o != null) {
                photoUrl.add((String) o);
            }
            // The grid is rebuilt from photoUrl, which now holds this task's path if compression
            // succeeded.
            mAdapter.notifyDataSetChanged();
        }
    }

    //项目内图片适配器
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MyViewHolder mHolder = new MyViewHolder(mInflater.inflate(
                    R.layout.grid_item, viewGroup, false));
            return mHolder;
        }

        @Override
        public int getItemCount() {
            int i = photoUrl.size();
            // No more than MAX_PICTURE cells are shown: 10 paths give 9 cells.
            return i > MAX_PICTURE ? MAX_PICTURE : i;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView del;

            public MyViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.add);
                del = (ImageView) view.findViewById(R.id.delete);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            GeekBitmap.display(mActivity, myViewHolder.img, photoUrl.get(i));
            myViewHolder.del.setVisibility(View.VISIBLE);
            //设置点击图片放大浏览
            myViewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    // Opens the viewer on this one local path, starting at index 0.
                    intent.putExtra("type","local");
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST",photoUrl.get(i));
                    startActivity(intent);
                }
            });
            //设置删除图片功能
            myViewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the path at the bound position and redraws every row, so the
                    // remaining cells rebind to their new positions.
                    photoUrl.remove(i);
                    notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press within that
     * window closes the screen.
     */
    private boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key; returning true keeps the
        // default back handling from closing the screen on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {// 点击退出
            if (isExit) {
                finish();
            } else {
                isExit = true;
                PrintUtil.toastMakeText(mActivity, "再按一次,放弃新增并返回");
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
