/*
 * Collects an amount, an increase-or-decrease choice, a remark and up to nine pictures, then
 * submits them as one record for the project whose id came with the launching intent. Tapping edit
 * asks for storage permission and opens the photo picker. Each picked photo is compressed off the
 * UI thread by an ImageTask, which appends its local path to photoUrl and refreshes the grid.
 * Confirm uploads every path with its index; the upload callback stores each returned name in
 * uploadUrl at that index and counts successes in flag. When every upload has succeeded,
 * addRegulation joins the names and posts the record.
 */
package com.garvorix.zhuangneizhu.control.detail;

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
import com.garvorix.zhuangneizhu.popup.MoreLessPopupWindow;
import com.garvorix.zhuangneizhu.view.ImageFactory;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddRegulationActivity extends BaseActivity
{
    /**
     * Shows the compressed local paths in photoUrl as grid cells, each with a delete badge.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder>
    {
       class MyViewHolder extends RecyclerView.ViewHolder
        {

            ImageView del;
            ImageView img;


           public MyViewHolder(View itemView)
            {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.add);
                del = (ImageView) itemView.findViewById(R.id.delete);
            }
        }


        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new MyViewHolder(mInflater.inflate(R.layout.grid_item, parent, false));
        }

        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            GeekBitmap.display(mActivity, holder.img, photoUrl.get(position));
            holder.del.setVisibility(View.VISIBLE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    // PICLIST carries a single path here, so the viewer always opens at index 0.
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("type", "local");
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photoUrl.get(position));
                    startActivity(intent);
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    // Removing the path shifts every later path down one slot, so the whole grid
                    // is rebound rather than one row.
                    photoUrl.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        public int getItemCount()
        {
            int count = photoUrl.size();
            // Extra paths stay in photoUrl but are not shown; with 11 paths only 9 cells appear.
            return count <= MAX_PICTURE ? count : MAX_PICTURE;
        }

        Adapter()
        {

        }
    }

    /**
     * Compresses one picked photo on a background thread; the UI-thread callbacks show and hide
     * the shared wait dialog around the work.
     */
    private class ImageTask extends AsyncTask<Object, Void, Object>
    {

        protected Object doInBackground(Object params[])
        {
            Bitmap map;
            try
            {
                map = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                if(map == null)
                {
                    return null;
                }
                if(map.getByteCount() > 90000)
                {
                    map = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                }
                // Keeps only the part after the last '/', so "/sdcard/DCIM/a.jpg" becomes "a.jpg"
                // and the compressed copy is written to outputPath + "/a.jpg".
                String fileName = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
                PrintUtil.log("photo-name:" + fileName);
                String compressedImage = outputPath + "/" + fileName;
                ImageFactory.compressAndGenImage(map, compressedImage);
                photo.setThumbPath(compressedImage);
                // This returned path is appended on the UI thread; the grid displays it and confirm
                // later uploads it.
                return compressedImage;
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute()
        {
            waitDialog.show();
        }

        protected void onPostExecute(Object o)
        {
            waitDialog.dismiss();
            imageView.setPhoto(photo);
            imageView.setViewGroup(picLayout);
            imageView.setOnDeleteListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                }
            });
            imageView.setOnOpenListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photo.getThumbPath());
                    startActivity(intent);
                }
            });
            // Appends the compressed path and refreshes the grid so it becomes visible.
            if(o != null)
                photoUrl.add((String)o);
            mAdapter.notifyDataSetChanged();
        }

        private Photo photo;
        private ViewGroup.LayoutParams params;
        private UploadImageView imageView;


        /**
         * Runs on the UI thread, so the view can be created here with the activity context before
         * the background work starts.
         */
        public ImageTask(Photo photo)
        {

            this.photo = photo;
            imageView = new UploadImageView(mActivity);
            int width = Window.toPx(100F);
            params = new ViewGroup.LayoutParams(width, Window.toPx(100F));
        }
    }


    /**
     * Sets the defaults: type "1", a cap of nine pictures, and an output folder named after the
     * app package under external storage.
     */
    public AddRegulationActivity()
    {
        flag = 0;
        type = "1";
        outputPath = Environment.getExternalStorageDirectory() + File.separator + GeekApplication.getPackage() + "/output";
        MAX_PICTURE = 9;
        photoList = new ArrayList<>();
        photoUrl = new ArrayList<>();
        mAdapter = null;
        ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
            // Uploads can finish in any order; storing by the index suffix keeps uploadUrl in
            // photo order. With three pictures, the third success makes flag equal 3 and the
            // record is submitted.
            public void onSuccess(String path)
            {
                // the uploaded name ends with "-<index>" of its picture
                int index = Integer.parseInt(path.substring(path.lastIndexOf('-') + 1, path.length()));
                PrintUtil.log("<---index--->", "" + index);
                uploadUrl[index] = path;
                flag++;
                if(flag == photoUrl.size())
                {
                    addRegulation();
                }
                PrintUtil.log("pic", path);
            }

            public void onProgress(long currentSize, long totalSize, int index)
            {
            }

            // Shows a message and closes the wait dialog; flag is not advanced, so this failure
            // does not lead to addRegulation.
            public void onFailure()
            {
                waitDialog.dismiss();
                PrintUtil.toastMakeText("\u56FE\u7247\u4E0A\u4F20\u5931\u8D25,\u8BF7\u91CD\u65B0\u9009\u62E9\u56FE\u7247\u4E0A\u4F20");
            }

        };
        listener = new PermissionListener() {
            public void onSucceed(int requestCode, @NonNull List grantPermissions)
            {
                // Opens the picker only after both storage permissions are granted.
                toPhotos();
            }

            public void onFailed(int requestCode, @NonNull List deniedPermissions)
            {
                // When a denial is permanent, the user is offered the settings screen, using the
                // same request code 11 as the request.
                if(AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions))
                    AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE).setTitle("\u5B58\u50A8\u6743\u9650\u7533\u8BF7\u5931\u8D25").setMessage("\u60A8\u62D2\u7EDD\u4E86\u6211\u4EEC\u5FC5\u8981\u7684\u5B58\u50A8\u6743\u9650\uFF0C\u4E0D\u80FD\u9009\u62E9\u60A8\u60F3\u8981\u7684\u56FE\u7247\u4E86\uFF0C\u8BF7\u5728\u8BBE\u7F6E\u4E2D\u6388\u6743\uFF01").setPositiveButton("\u597D\uFF0C\u53BB\u8BBE\u7F6E").show();
            }

        };
        isExit = false;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_regulation);
        moreLessPopupWindow = new MoreLessPopupWindow(mActivity);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        // The uploader must be initialised before any confirm tap calls requestWithNumber.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        // Three columns, so the nine-picture cap fills at most three rows.
        picLayout.setLayoutManager(new GridLayoutManager(this, 3));
        picLayout.setAdapter(mAdapter = new Adapter());
        moreLessTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                moreLessPopupWindow.setStateListener(new MoreLessPopupWindow.StateListener() {
                    public void state(String state)
                    {
                        moreLessTv.setText(state);
                        // Choosing that one label makes this a decrease and sends "-1"; any other
                        // choice sends "1".
                        if(state.equals("\u51CF\u9879"))
                            type = "-1";
                        else
                            type = "1";
                    }
                });
                moreLessPopupWindow.showAsDropDown(moreLessTv);
            }
        });

        editTv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // Resets the success counter before a new round of picking, so counts from an
                // earlier confirm do not carry over.
                flag = 0;
                checkStoragePermission();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                waitDialog.show();
                flag = 0;
                uploadUrl = new String[photoUrl.size()];
                // With pictures, each path is uploaded under "regulation" tagged with its position
                // i, and submission waits for the upload callback; without pictures the record is
                // sent at once.
                if(photoUrl.size() > 0)
                {
                    for(int i = 0; i < photoUrl.size(); i++)
                    {
                        task = OSSUpload.getUpload().requestWithNumber(i, "regulation", photoUrl.get(i), ossUploadCallback);
                    }

                } else
                {
                    addRegulation();
                }
            }

        });
        backIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                finish();
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK goes on, so a cancelled picker changes nothing.
        if(resultCode != RESULT_OK)
            return;
        switch(requestCode)
        {
        // Request code 1 matches the one used when toPhotos launches the picker.
        case 1:
            photoList = (List)data.getSerializableExtra("PHOTOS");
            if(photoList != null && photoList.size() >= 1)
                for(int i = 0; i < photoList.size(); i++)
                {
                    // One task per picked photo; each appends its path only when its compression
                    // ends.
                    ImageTask task = new ImageTask(photoList.get(i));
                    task.execute();
                }

            break;
        }
    }

    /**
     * Requires an amount; without one it shows a message and closes the wait dialog. The uploaded
     * names are joined in index order, so ["a","b","c"] becomes "a,b,c"; a null array leaves urls
     * empty.
     */
    private void addRegulation()
    {
        String amount = inputEt.getText().toString();
        String urls = "";
        if(TextUtils.isEmpty(amount))
        {
            PrintUtil.toastMakeText("\u8BF7\u8F93\u5165\u91D1\u989D");
            waitDialog.dismiss();
            return;
        }
        if(uploadUrl != null)
        {
            for(int i = 0; i < uploadUrl.length; i++)
                if(urls == "")
                    urls = uploadUrl[i];
                else
                    urls = urls + "," + uploadUrl[i];

        }
        waitDialog.show();
        // The project id is read from the launching intent and the remark is trimmed before
        // sending.
        ProjectBo.addMoreLess(type, amount, urls, getIntent().getStringExtra("projectId"), remarkEt.getText().toString().trim(), new NewResultCallBack() {
            public void onResultSuccess(int idx, Result result)
            {
                // On success a message is shown and the screen closes; otherwise the server error
                // is printed. The wait dialog is dismissed in both cases.
                if(result.isSuccess())
                {
                    PrintUtil.toastMakeText("\u6DFB\u52A0\u6210\u529F");
                    finish();
                } else
                {
                   result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Asks for both storage permissions with code 11; the result goes to listener, which opens the
     * picker only when they are granted.
     */
    private void checkStoragePermission()
    {
        AndPermission.with(mActivity).requestCode(PERMISSION_CODE_WRITE_STORAGE).permission(new String[] {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        }).callback(listener).start();
    }

    private void toPhotos()
    {
        // A full grid opens no picker, as a request for 0 photos means a single pick.
        if(photoUrl.size() >= MAX_PICTURE)
            return;
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        // Asks the picker for the room left: with three pictures already added it requests 9 - 3
        // = 6 photos.
        intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - photoUrl.size());
        startActivityForResult(intent, 1);
    }

    /**
     * Only the back key is handled, and a repeat count of 0 ignores auto-repeat. The first press
     * only arms isExit and shows a message; a second press within 2000 ms closes the screen.
     * Returning true consumes the key, so back never falls through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if(isExit)
            {
                finish();
            } else
            {
                isExit = true;
                PrintUtil.toastMakeText(mActivity, "\u518D\u6309\u4E00\u6B21,\u653E\u5F03\u65B0\u589E\u5E76\u8FD4\u56DE");
                (new Handler()).postDelayed(new Runnable() {
                    public void run()
                    {
                        isExit = false;
                    }

                }, 2000L);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Either "1" or "-1", sent as the record's direction.
     */
    private String type;
    @FindViewById(id=R.id.backView)
    private ImageView backIv;
    @FindViewById(id=R.id.remark)
    private EditText remarkEt;
    @FindViewById(id=R.id.input)
    private EditText inputEt;
    @FindViewById(id=R.id.edit)
    private TextView editTv;
    @FindViewById(id=R.id.more_less)
    private TextView moreLessTv;
    @FindViewById(id=R.id.pic_layout)
    private RecyclerView picLayout;
    @FindViewById(id=R.id.save)
    private ImageView confirmTv;
    @FindViewById(id=R.id.gridLayout)
    private ImgGridLayout gridLayout;
    private MoreLessPopupWindow moreLessPopupWindow;
    /**
     * Uploaded object names, one slot per photoUrl entry, sized at confirm and filled by index as uploads finish.
     */
    private String uploadUrl[];
    private OSSAsyncTask task;
    /**
     * Number of uploads that have succeeded since the last confirm tap.
     */
    private int flag;
    private ConfirmDialog confirmDialog;
    private WaitDialog waitDialog;
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;
    private final String outputPath;
    /**
     * Cap on how many pictures the grid shows and the picker is asked for.
     */
    private int MAX_PICTURE;
    private List<Photo> photoList;
    /**
     * Local paths of the compressed pictures, in the order their tasks finished.
     */
    private List<String> photoUrl;
    private Adapter mAdapter;
    private OSSUpload.OnOSSUploadCallbac ossUploadCallback;
    private PermissionListener listener;
    /**
     * True during the two-second window after a first back press.
     */
    private boolean isExit;





}
