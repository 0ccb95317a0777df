/*
 * Edits one text value and saves it to the server, in one of three modes that onCreate picks from
 * intent extras: a project address, a department name, or the company name with its logo. onCreate
 * sets the title, hint and starting text for the mode. save later reads the title text back to
 * choose the server call, so the titles set in onCreate and the strings compared in save must
 * match. In company mode, tapping the logo area or the take button asks for storage read
 * permission and opens PhotoActivity. The picked photo is then shown locally and uploaded, and the
 * URL the uploader returns is sent to the server as the new logo.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.entity.Company;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class SetCompanyNameActivity extends BaseActivity {
    @FindViewById(id=R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id=R.id.name)
    private EditText nameEt;
    @FindViewById(id=R.id.take)
    private TextView takeTv;
    @FindViewById(id=R.id.photo_layout)
    private View photoLayout;
    @FindViewById(id=R.id.photo)
    private ImageView photoIv;
    @FindViewById(id=R.id.tip)
    private TextView tipTv;
    @FindViewById(id=R.id.progress)
    private TextView progressTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    /**
     * Shown before each server call and dismissed in its callback, whether the call succeeded or
     * not.
     */
    private WaitDialog waitDialog;
    /**
     * Holds the upload in flight, if any, so that a later photo pick can cancel it before starting
     * another.
     */
    private OSSAsyncTask task;

    /**
     * Request code shared by the permission request and by the settings dialog shown after a
     * permanent denial.
     */
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_company_name);

        // The uploader must be set up here before onActivityResult calls request on it.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        waitDialog = new WaitDialog(mActivity);
        Intent intent = getIntent();

        confirmTv.setOnClickListener(clickListener);
        takeTv.setOnClickListener(clickListener);
        photoLayout.setOnClickListener(clickListener);
        // Only the presence of the setAddress extra is checked, not its value, and it wins over
        // setPartName. With neither extra, the screen edits the company name.
        if (intent.getStringExtra("setAddress") != null){//修改项目地址
            titleTv.setText("修改项目地址");
            nameEt.setHint("输入项目地址");
            nameEt.setText(intent.getStringExtra("name"));
            // Puts the cursor after the prefilled text, so typing appends to it.
            nameEt.setSelection(nameEt.getText().length());
        }else if (intent.getStringExtra("setPartName")!=null){//编辑部门名称
            titleTv.setText("编辑部门名称");
            nameEt.setHint("输入部门名称");
            nameEt.setText(intent.getStringExtra("name"));
            nameEt.setSelection(nameEt.getText().length());
        } else { //编辑公司名称
            // Only company mode shows the tip and the logo button. Its name and logo are fetched
            // by two separate calls, and each callback updates only its own views, so the order
            // they arrive in does not matter.
            tipTv.setVisibility(View.VISIBLE);
            takeTv.setVisibility(View.VISIBLE);
            //公司名称
            SetBo.gainCompanyName(new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if(result.isSuccess()) {
                        Company company = JSONUtil.getObj(result.getData(), Company.class);
                        nameEt.setText(company.getOrganizationName());
                        nameEt.setSelection(nameEt.getText().length());
                    } else {
                        result.printErrorMsg();
                    }
                }
            });

            //公司logo
            SetBo.gainLogo(new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if(result.isSuccess()) {
                        // An empty data string means no logo is set, so the take button stays and
                        // the photo area stays hidden.
                        if(!TextUtils.isEmpty(result.getData())) {
                            takeTv.setVisibility(View.GONE);
                            photoLayout.setVisibility(View.VISIBLE);
                            // The server returns a key, which is prefixed with the bucket address
                            // to form the full image URL.
                            GeekBitmap.display(SetCompanyNameActivity.this, photoIv, "https://oss-bucket.example/" + result.getData());
                        }
                    } else {
                        result.printErrorMsg();
                    }
                }
            });
        }
    }

    /**
     * The photo area and the take button both lead to the same permission check, so a logo can be
     * replaced after one is shown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == confirmTv) {
                save();
            } else if(view == photoLayout) {
                checkStoragePermission();
            } else if(view == takeTv) {
                checkStoragePermission();
            }
        }
    };

    /**
     * Chooses the request by comparing the title text set in onCreate. The name is trimmed first,
     * so an empty or all-blank name is rejected with a toast before the wait dialog opens.
     */
    private void save() {
        String name = nameEt.getText().toString().trim();
        if ("修改项目地址".equals(titleTv.getText())){
            final Intent intent = getIntent();
            if(TextUtils.isEmpty(name)) {
                PrintUtil.toastMakeText("请输入项目地址");
                return;
            }
            waitDialog.show();
           // projectId comes from the launching intent. On success the screen closes; on failure
           // it stays open so the user can retry.
           ProjectBo.editProject(intent.getStringExtra("projectId"), name, new NewResultCallBack() {
               @Override
               public void onResultSuccess(int code, Result result) {
                   if (result.isSuccess()){
                       PrintUtil.toastMakeText("修改成功");
                       finish();
                   }else{
                       result.printErrorMsg();
                   }
                   waitDialog.dismiss();
               }
           });
        }
        else if ("编辑部门名称".equals(titleTv.getText())){
            if(TextUtils.isEmpty(name)) {
                PrintUtil.toastMakeText("请输入部门名称");
                return;
            }
            waitDialog.show();
            final Intent intent = getIntent();
            // departId is read from the launching intent and passed on unchanged, even if it is
            // null.
            String departmentId = intent.getStringExtra("departId");
            ProjectBo.editDepart(departmentId, name, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if (result.isSuccess()){
                        PrintUtil.toastMakeText("修改成功");
                        finish();
                    }else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
        else{
            // Company mode: any title other than the two above ends up here.
            if(TextUtils.isEmpty(name)) {
                PrintUtil.toastMakeText("请输入公司名称");
                return;
            }
            waitDialog.show();
            SetBo.setCompanyName(name, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if(result.isSuccess()) {
                        PrintUtil.toastMakeText("修改成功");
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
     * Handles the result of PhotoActivity, which toPhotos starts with request code 1. Cancelled
     * picks are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Swaps the take button for the photo area, as gainLogo does when a logo already
                // exists.
                takeTv.setVisibility(View.GONE);
                photoLayout.setVisibility(View.VISIBLE);
                Photo photo = (Photo) data.getSerializableExtra("PHOTO");
                if (photo != null) {
                    final String imagePath = photo.getPhotoPath();
                    // Display is posted to the image view's queue, so it runs on a later pass of
                    // the main thread, after the visibility change above.
                    photoIv.post(new Runnable() {
                        @Override
                        public void run() {
                            GeekBitmap.display(mActivity, photoIv, "file://" + imagePath);
                        }
                    });

                    // Cancelling the earlier upload stops an older pick from finishing later and
                    // replacing the newer logo. The progress text is reset for the new upload.
                    if (task != null) {
                        task.cancel();
                        progressTv.setText("");
                    }
                    // Uploads the local file under the zhuangneizhu/logo path; progress and
                    // results arrive through ossUploadCallback.
                    task = OSSUpload.getUpload().request("zhuangneizhu/logo", imagePath, ossUploadCallback);
                }
                break;
        }
    }

    /**
     * Each callback posts its work to progressTv, so view, toast and dialog updates run on the
     * main thread whatever thread the uploader calls from.
     */
    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onProgress(long currentSize, long totalSize, final int pct) {
            progressTv.post(new Runnable() {
                @Override
                public void run() {
                    // pct is already a percentage, for example 42 is shown as 42%.
                    progressTv.setText(pct + "%");
                }
            });
        }

        @Override
        public void onSuccess(final String fileUrl) {
            progressTv.post(new Runnable() {
                @Override
                public void run() {
                    progressTv.setText("");

                    waitDialog.show();
                    // The logo is saved to the server only after the upload succeeds, using the
                    // URL the uploader returned. A failed save only prints the error.
                    SetBo.updateLogo(fileUrl, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if(result.isSuccess()) {
                                PrintUtil.toastMakeText("logo上传成功!");
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public void onFailure() {
            progressTv.post(new Runnable() {
                @Override
                public void run() {
                    // No retry is made. The user must pick an image again, which starts a new
                    // upload.
                    PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
                }
            });
        }
    };

    /**
     * Asks for read access to external storage. The outcome goes to listener2, which opens the
     * picker when access is granted.
     */
    private void checkStoragePermission() {
        AndPermission.with(mActivity)
                .requestCode(PERMISSION_CODE_WRITE_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(listener2)
                .start();
    }

    private PermissionListener listener2 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            toPhotos();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only a permanent denial opens the settings dialog. An ordinary denial does nothing,
            // and the next tap asks again.
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败").setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！").setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Request code 1 must match the case handled in onActivityResult.
     */
    private void toPhotos() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PhotoActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }
}
