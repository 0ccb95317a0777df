/*
 * Shows one expense record passed in the launching intent and lets the user edit its name and
 * amount, add or remove photos, save it or delete it. Stored photo names go into netUrl, and newly
 * picked photos are compressed in background tasks whose local paths go into photoUrl. The grid
 * adapter shows netUrl entries first and photoUrl entries after them. Saving uploads every local
 * photo, places each returned name in uploadUrl by its index, and calls update once all uploads
 * report success; update joins the names and sends the record to the server.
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

public class ManPowerCostDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.backView)
    private ImageView backIv;
    @FindViewById(id = R.id.save)
    private ImageView saveTv;
    @FindViewById(id = R.id.delete)
    private TextView deleteTv;
    @FindViewById(id = R.id.edit)
    private TextView editTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.name)
    private EditText nameTv;
    @FindViewById(id = R.id.number)
    private TextView numberTv;
    @FindViewById(id = R.id.number_layout)
    private View numberLayout;
    @FindViewById(id = R.id.price)
    private EditText priceTv;
    @FindViewById(id = R.id.extra)
    private TextView extraEt;
    @FindViewById(id = R.id.line)
    private View line;
    @FindViewById(id = R.id.pic_layout)
    private RecyclerView picLayout;
    /**
     * Read from the "type" extra and compared with equals, so the launching intent must always
     * supply it or initView fails.
     */
    private String type;
    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    private Adapter mAdapter;
    private Detail detail;
    /**
     * The record being edited; its record id keys both the update and the delete request.
     */
    private Detail.ListBean list;

    /**
     * Caps both the number of grid items shown and the number of photos the picker may return.
     */
    private int MAX_PICTURE = 9;
    /**
     * Folder that receives compressed copies of large photos, each named after its source file.
     */
    private final String outputPath = Environment.getExternalStorageDirectory() + File.separator + GeekApplication.getPackage() + "/" + "output";
    private List<Photo> photos = new ArrayList<>();
    private List<String> photoUrl = new ArrayList<>();//本地图片地址
    private List<String> netUrl = new ArrayList<>();//网络图片地址
    public boolean isLocal = false;
    private OSSAsyncTask task;
    /**
     * Counts successful uploads in the current save; reset to zero on every save click.
     */
    private int flag;
    /**
     * Sized to photoUrl when save is clicked and filled by upload index, so the joined order
     * follows photoUrl order whatever order the uploads finish in.
     */
    private String[] uploadUrl;
    private String[] url;
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_detail);
        initView();
        initData();
    }

    private void initView() {

        type = getIntent().getStringExtra("type");
        if (type.equals("else"))
            titleTv.setText("其他支出记录");
        list = (Detail.ListBean) getIntent().getSerializableExtra("list");
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);

        // The upload helper must be initialised here before the save button calls
        // requestWithNumber.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        picLayout.setLayoutManager(new GridLayoutManager(this, 3));
        picLayout.setAdapter(mAdapter = new Adapter());
        
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 0;
                uploadUrl = new String[photoUrl.size()];
                waitDialog.show();
                // Each upload is tagged with its position i so the success callback can put the
                // returned name in the matching slot; with no local photos, update runs at once.
                if (photoUrl.size() > 0) {
                    for (int i = 0; i < photoUrl.size(); i++) {
                        task = OSSUpload.getUpload().requestWithNumber(i, "material", photoUrl.get(i), ossUploadCallback);
                    }
                } else {
                    update();
                }
            }
        });

        //打开文件夹按钮
        editTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkStoragePermission();
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.setMiniConfirmListener("确认删除该条记录?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitDialog.show();
                        // Deletes by record id and the "projectId" extra; the wait dialog is
                        // dismissed on both outcomes, and only success closes the screen.
                        ProjectBo.delWaterRecord(list.getRecordId(), getIntent().getStringExtra("projectId"), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestId, Result result) {
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("删除成功");
                                    finish();
                                } else {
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

        nameTv.setText(list.getName());
        priceTv.setText(list.getMoney());
        extraEt.setText(list.getRemark());

        // A null photo string leaves netUrl as the empty list; otherwise the stored names replace
        // it before the grid is refreshed.
        if (list.getPhoto() != null)
            netUrl = ArrayUtil.strToList(list.getPhoto());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves all photo lists unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        photos = (List<Photo>) data.getSerializableExtra("PHOTOS");
        if (photos == null || photos.size() < 1)
            return;
        // AsyncTask.execute runs tasks one at a time on current Android versions, so photoUrl
        // receives paths in the order the photos were picked.
        for (int i = 0; i < photos.size(); i++) {
            new ImageTask(photos.get(i)).execute();
        }

    }

    /**
     * Prepares one picked photo off the main thread: it keeps the original path for small images
     * or writes a compressed copy, then adds the chosen path to photoUrl and refreshes the grid.
     */
    private class ImageTask extends AsyncTask {
        private UploadImageView imageView;
        private ViewGroup.LayoutParams params;
        private Photo photo;

        public ImageTask(Photo photo) {
            this.photo = photo;
            imageView = new UploadImageView(mActivity);
            imageView.setBackgroundColor(Color.parseColor("#00000000"));

            params = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            try {
                // getByteCount is the decoded pixel size, read from the image's size alone, e.g. a
                // 150x150 ARGB_8888 image is 150*150*4 = 90000 bytes and keeps its original path,
                // while 151x151 gives 91204 bytes and is compressed. A file that can't be decoded
                // gives -1 and is left out.
                int size = ImageFactory.getByteCount(photo.getPhotoPath());
                if (size < 0) {
                    return null;
                }
                if (size > 90000) {
                    Bitmap mBitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                    // Takes the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg", written to outputPath + "/a.jpg".
                    String fileName = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
                    String targetPath = outputPath + "/" + fileName;
                    ImageFactory.compressAndGenImage(mBitmap, targetPath);
                    photo.setThumbPath(targetPath);
                } else {
                    photo.setThumbPath(photo.getPhotoPath());
                }
                // Only reached when no IOException was thrown, so a photo that fails to compress
                // returns null and is never added to photoUrl.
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
            // Each task shows the shared wait dialog and dismisses it in onPostExecute.
            waitDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            waitDialog.dismiss();
            if (o == null) {
                PrintUtil.toastMakeText("图片处理失败");
                return;
            }
            photoUrl.add((String) o);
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
                    intent.putExtra("type", "local");
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photo.getThumbPath());
                    startActivity(intent);
                }
            });
            isLocal = true;
            // The grid is drawn from photoUrl by the adapter, so this refresh is what makes the
            // new photo visible.
            mAdapter.notifyDataSetChanged();
        }
    }

    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onProgress(long currentSize, long totalSize, int index) {

        }

        @Override
        public void onSuccess(String url) {
            // Reads the number after the last '-' in the returned name, e.g. "material/abc-2"
            // gives 2 and fills uploadUrl[2]; this relies on the name ending with '-' plus the
            // number passed to requestWithNumber.
            int index = Integer.valueOf(url.substring(url.lastIndexOf('-') + 1, url.length()));
            PrintUtil.log("<---index--->", index + "");
            uploadUrl[index] = url;
            flag++;
            // update runs only once the success count equals the number of local photos queued at
            // the save click.
            if (flag == photoUrl.size()) {
                update();
            }
            PrintUtil.log("<------>", flag + "");
        }

        @Override
        public void onFailure() {
            waitDialog.dismiss();
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
        }
    };

    private void update() {

        // Holds the comma-joined photo names sent to the server; it stays empty when there are no
        // photos at all.
        String content = "";
        // Four cases: only stored photos, so netUrl is joined; no photos, so content stays empty;
        // only new photos, so uploadUrl is joined, e.g. ["a","b"] gives "a,b"; both, so the
        // uploaded names are appended after netUrl and stored photos come first.
        if (netUrl.size() > 0 && photoUrl.size() == 0) {
            content = ArrayUtil.listToString(netUrl);
        } else if (netUrl.size() == 0 && photoUrl.size() == 0) {
            waitDialog.dismiss();
        } else if (photoUrl.size() > 0 && netUrl.size() == 0) {
            for (int i = 0; i < uploadUrl.length; i++) {
                // Compares identity with the "" literal assigned above, which is true only until
                // the first name has been appended.
                if (content == "")
                    content = uploadUrl[i];
                else
                    content = content + "," + uploadUrl[i];
            }

        } else {
            List<String> allUrl = new ArrayList<>(netUrl);
            for (int i = 0; i < uploadUrl.length; i++) {
                allUrl.add(uploadUrl[i]);
            }
            content = ArrayUtil.listToString(allUrl);
        }


        // Validation runs after the photo list is built; an empty name or amount dismisses the
        // dialog and stops before any request.
        String name = nameTv.getText().toString();
        String money = priceTv.getText().toString();
        if (TextUtils.isEmpty(name)) {
            waitDialog.dismiss();
            PrintUtil.toastMakeText("请输入支出名称");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            waitDialog.dismiss();
            PrintUtil.toastMakeText("请输入支出金额");
            return;
        }
        // Only the name, amount and photo list are sent; the remark field is shown but not part of
        // the update.
        ProjectBo.updateWaterRecord(list.getRecordId(), name, money, content, getIntent().getStringExtra("projectId"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestId, Result result) {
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

    /**
     * Requests read access to storage; the listener opens the picker once it is granted, and the
     * same request code is passed to the settings dialog.
     */
    private void checkStoragePermission() {
        AndPermission.with(mActivity)
                .requestCode(PERMISSION_CODE_WRITE_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(listener).start();
    }

    private void toPhotos() {
        // A full grid opens no picker, as a request for 0 photos means a single pick.
        if (netUrl.size() + photoUrl.size() >= MAX_PICTURE) {
            return;
        }
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        // Picker limit is MAX_PICTURE minus the stored and local photos, e.g. 3 photos gives
        // 9 - 3 = 6.
        intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - netUrl.size() - photoUrl.size());
        startActivityForResult(intent, 1);
    }

    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the screen: the first sets isExit and shows a
        // toast, and the delayed runnable clears it. A repeat count of 0 ignores key repeats from
        // a held button, and returning true stops the default back action.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();// 完成，关闭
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

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            toPhotos();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only a permanent denial shows the settings dialog; an ordinary denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败")
                        .setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

    /**
     * Maps grid positions below netUrl.size() to stored names and the rest to photoUrl at position
     * - netUrl.size(), e.g. with 2 stored and 3 local photos, position 3 shows photoUrl[1].
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(mInflater.inflate(R.layout.grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.timeTv.setText("");
            if (netUrl.size() > position) {
                // Stored names are displayed by prefixing a fixed base address.
                GeekBitmap.display(mActivity, holder.img, "http://img-bucket.example/" + netUrl.get(position));
                // Shows the text between the first and last "DATE" markers, e.g. "xDATEabcDATEy"
                // shows "abc".
                if (netUrl.get(position).contains("DATE")) {
                    String date = ImgGridLayout.dateLabel(netUrl.get(position));
                    holder.timeTv.setText(date);
                }
            } else {
                GeekBitmap.display(mActivity, holder.img, photoUrl.get(position - netUrl.size()));
            }
            holder.del.setVisibility(View.VISIBLE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == netUrl.size() + photoUrl.size()) {
                        checkStoragePermission();
                    } else {
                        // Opens the viewer on this single image, with "net" or "local" telling it
                        // how to load the path.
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
                    // Removal changes only the in-memory lists: a dropped stored name is left out
                    // of the next saved list, and a dropped local path is never uploaded. With an
                    // empty netUrl, the else branch gives the same index as position - 0.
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
            // Both branches equal netUrl.size() + photoUrl.size(); the total is capped, e.g. 6
            // stored and 5 local shows 9 items, while the hidden entries stay in the lists and are
            // still saved.
            int size;
            if (netUrl.size() > 0)
                size = netUrl.size() + photoUrl.size();
            else
                size = photoUrl.size();
            if (size > MAX_PICTURE)
                return MAX_PICTURE;
            return size;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView del;
            TextView timeTv;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The item layout's "add" view shows the image, "delete" removes it and "time"
                // shows the marker text.
                img = itemView.findViewById(R.id.add);
                del = itemView.findViewById(R.id.delete);
                timeTv = itemView.findViewById(R.id.time);
            }
        }
    }

}
