/*
 * Lets the user write a message-board post or a reply on a project, mention contacts and attach up
 * to nine pictures. Picked photos are compressed in a background task into a local output folder,
 * and their paths are collected in photoUrl, which drives the picture grid. Picked contacts fill
 * projectList, and their user ids fill ids. On send, the text and joined ids are posted first and
 * the returned board id is kept; then every compressed picture is uploaded to OSS. Only when the
 * success count equals photoUrl.size() are the comma-joined links attached to that board and the
 * screen closed. The intent extra "tag" picks the staff or non-staff endpoints, and "type" picks
 * reply or new post.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.GeekApplication;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.JSONUtil;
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
import com.garvorix.zhuangneizhu.entity.Project;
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

public class LeaveMessageActivity extends BaseActivity {

    @FindViewById(id = R.id.message)
    private EditText messageEt;
    @FindViewById(id = R.id.camera)
    private ImageView cameraIv;
    @FindViewById(id = R.id.photo)
    private ImageView photoIv;
    @FindViewById(id = R.id.at)
    private ImageView atIv;
    @FindViewById(id = R.id.send)
    private TextView sendTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.reply_layout)
    private LinearLayout replyLayout;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.add_layout)
    private LinearLayout addLayout;
    @FindViewById(id = R.id.pic_layout)
    private RecyclerView picLayout;

    /**
     * User ids of the mentioned people, sent as one joined string with each new board entry.
     * Filled from the contact picker result and, for a reply, the replied-to id; trimmed when a
     * mention row is deleted.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Shared by the compression tasks and the send path; it is dismissed on the success paths
     * that close the screen or finish a task, and when a picture upload fails.
     */
    private WaitDialog waitDialog;
    /**
     * Folder under external storage where compressed copies are written; onCreate creates it and
     * ImageTask rescans it after each write.
     */
    private final String outputPath = Environment.getExternalStorageDirectory() + File.separator
            + GeekApplication.getPackage() + "/output";//存图路径
    /**
     * Cap on grid cells: getItemCount never returns more than this, and toPhotos derives the
     * picker's selection limit from it.
     */
    private int MAX_PICTURE = 9;

    /**
     * Id returned by the board-creation call. The upload callback hands it to boardPhoto once all
     * uploads succeed, so the send handlers set it before starting any upload.
     */
    private String boardId;

    private Adapter mAdapter;

    /**
     * Serve both as request codes for onActivityResult (TYPE_ADD for the photo picker, TYPE_PHOTO
     * for the contact picker) and as the grid adapter's view types for the add cell and the photo
     * cells.
     */
    public final static int TYPE_ADD = 1;
    public final static int TYPE_PHOTO = 2;
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;
    private List<Project> projectList = new ArrayList<>();//选中的人

    private String projectId;

    /**
     * Last batch returned by the photo picker; ImageTask sets a thumb path on each entry.
     */
    private List<Photo> photoList = new ArrayList<>();//选中的图片
    /**
     * Local paths of the compressed images. Grid cell i shows entry i, and upload i sends entry i.
     */
    private List<String> photoUrl = new ArrayList<>();
    private String upUrl = "";

    /**
     * Sized to photoUrl.size() on each send. onSuccess writes each link at the index parsed from
     * it, so boardPhoto joins the links in slot order.
     */
    private String[] uploadUrl;//存放上传成功的链接

    /**
     * Attaches the uploaded links to the board and closes the screen on success. On failure it
     * only prints the error and leaves the wait dialog showing.
     */
    private void boardPhoto(String boardId) {//添加图片
        String pic = "";
        for (int i = 0; i < uploadUrl.length; i++) {
            // The first link starts the string so no leading comma appears, e.g. {"a","b","c"}
            // becomes "a,b,c".
            if (pic == "") {
                pic = uploadUrl[i];
            }else {
                pic = pic + "," + uploadUrl[i];
            }
        }

        // "staff" uses addProjectBoardAttachment and any other tag uses the yz variant with the
        // same arguments. projectId here is the one stored by the last click.
        if (tag.equals("staff")){
            ProjectBo.addProjectBoardAttachment(boardId, projectId, pic, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if (result.isSuccess()) {
                        waitDialog.dismiss();
                        finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });
        }else{
            ProjectBo.yzAddProjectBoardAttachment(boardId, projectId, pic, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if (result.isSuccess()) {
                        waitDialog.dismiss();
                        finish();
                    } else {
                        result.printErrorMsg();
                        waitDialog.dismiss();
                    }
                }
            });
        }


    }

    /**
     * Count of successful uploads in the current send. It is reset to 0 on each send and compared
     * with photoUrl.size() to decide when to attach.
     */
    private int flag;
    /**
     * Holds only the handle of the most recently started upload, since each loop step overwrites
     * it.
     */
    private OSSAsyncTask task;
    /**
     * Read from the intent in onCreate. The send path and boardPhoto call equals on it, so it must
     * not be null.
     */
    private String tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        // Three-column picture grid; the adapter is kept in mAdapter so ImageTask can refresh it
        // after each compression.
        picLayout.setLayoutManager(new GridLayoutManager(LeaveMessageActivity.this, 3));
        picLayout.setAdapter(mAdapter = new Adapter());
        cameraIv.setOnClickListener(clickListener);
        photoIv.setOnClickListener(clickListener);
        atIv.setOnClickListener(clickListener);
        sendTv.setOnClickListener(clickListener);
        // Created before any click or task can show it.
        waitDialog = new WaitDialog(mActivity);
        listView.setAdapter(adapter);
        // The OSS uploader is set up once here, before any send can start uploads.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        File file = new File(outputPath);
        // Makes sure the output folder exists before ImageTask writes into it; an existing folder
        // is left as it is.
        file.mkdirs();

        Intent intent = getIntent();
        tag = getIntent().getStringExtra("tag");
        // For a reply, the title changes and the replied message's author and text are shown above
        // the input; otherwise the screen stays in new-post mode.
        if ("reply".equals(intent.getStringExtra("type"))) {
            titleTv.setText("添加回复");
            initReplyLayout();
        }
    }

    /**
     * Re-reads name and projectId from the intent on every click, so projectId is stored before
     * any request built here or in boardPhoto uses it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = getIntent();
            String name = intent.getStringExtra("name");
            projectId = intent.getStringExtra("projectId");

            // Opens the contact picker with request code TYPE_PHOTO; its result lands in the
            // TYPE_PHOTO branch of onActivityResult.
            if (v == atIv) {
                Intent intent1 = new Intent(mActivity, ContactsActivity.class);
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("name", name);
                startActivityForResult(intent1, TYPE_PHOTO);
            } else if (v == sendTv) {
                // Restarts the upload success count for this send.
                flag = 0;
                uploadUrl = new String[photoUrl.size()];
                Intent intent1 = getIntent();
                String msg = messageEt.getText().toString();
                String type = intent1.getStringExtra("type");
                String replyId = intent1.getStringExtra("replyId");
                // Empty text stops the send before the wait dialog appears, so pictures alone
                // cannot be sent.
                if (TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText("请输入内容");
                    return;
                }
                waitDialog.show();
                PrintUtil.log("send:photos:" + JSONUtil.toString(photoList));
                // For a reply, the replied-to id joins the mention list and is also passed as the
                // parent id. For example, ids holding u1 plus reply r7 sends r7 as parent and the
                // joined u1 and r7 as mentions.
                if ("reply".equals(type)) {// 回复留言
                    ids.add(replyId);
                    if (tag.equals("staff")){
                        ProjectBo.addProjectBoard(projectId, replyId, msg,
                                "", ArrayUtil.listToString(ids), new NewResultCallBack() {

                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.log("ids", ArrayUtil.listToString(ids));
                                            Project project = result.getObj(Project.class);
                                            boardId = project.getBoardId();
                                            // With pictures, closing is left to the upload
                                            // callback once every upload succeeds. Without
                                            // pictures, the post is complete and the screen closes
                                            // now.
                                            if (photoUrl.size() > 0) {
                                                for (int i = 0; i < photoUrl.size(); i++) {
                                                    // All uploads start at once and may finish in any
                                                    // order, which is why the callback stores links by
                                                    // index rather than appending them.
                                                    task = OSSUpload.getUpload().requestWithNumber(i, "board", photoUrl.get(i), ossUploadCallback);
                                                }
                                            } else {
                                                PrintUtil.toastMakeText("回复成功");
                                                waitDialog.dismiss();
                                                finish();
                                            }
                                        } else {
                                            result.printErrorMsg();
                                            waitDialog.dismiss();
                                        }
                                    }
                                });
                    }else {
                        // Non-staff callers use the yz endpoint with the same arguments and the
                        // same follow-up.
                        ProjectBo.yzAddProjectBoard(projectId, replyId, msg,
                                "", ArrayUtil.listToString(ids), new NewResultCallBack() {

                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.log("ids", ArrayUtil.listToString(ids));
                                            Project project = result.getObj(Project.class);
                                            boardId = project.getBoardId();
                                            if (photoUrl.size() > 0) {
                                                for (int i = 0; i < photoUrl.size(); i++) {
                                                    task = OSSUpload.getUpload().requestWithNumber(i, "board", photoUrl.get(i), ossUploadCallback);
                                                }
                                            } else {
                                                PrintUtil.toastMakeText("回复成功");
                                                waitDialog.dismiss();
                                                finish();
                                            }
                                        } else {
                                            result.printErrorMsg();
                                            waitDialog.dismiss();
                                        }
                                    }
                                });
                    }

                }
                // A new post sends no parent id; only mentions chosen through the picker go into
                // ids.
                if ("add".equals(type)) {
                    if (tag.equals("staff")){
                        ProjectBo.addProjectBoard(projectId, "", msg,
                                "", ArrayUtil.listToString(ids), new NewResultCallBack() {

                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            Project project = result.getObj(Project.class);
                                            boardId = project.getBoardId();
                                            if (photoUrl.size() > 0) {
                                                for (int i = 0; i < photoUrl.size(); i++) {
                                                    task = OSSUpload.getUpload().requestWithNumber(i, "board", photoUrl.get(i), ossUploadCallback);
                                                }
                                            } else {
                                                PrintUtil.toastMakeText("留言成功");
                                                waitDialog.dismiss();
                                                finish();
                                            }
                                        } else {
                                            result.printErrorMsg();
                                            waitDialog.dismiss();
                                        }
                                    }
                                });
                    }else {
                        ProjectBo.yzAddProjectBoard(projectId, "", msg,
                                "", ArrayUtil.listToString(ids), new NewResultCallBack() {

                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            Project project = result.getObj(Project.class);
                                            boardId = project.getBoardId();
                                            if (photoUrl.size() > 0) {
                                                for (int i = 0; i < photoUrl.size(); i++) {
                                                    task = OSSUpload.getUpload().requestWithNumber(i, "board", photoUrl.get(i), ossUploadCallback);
                                                }
                                            } else {
                                                PrintUtil.toastMakeText("留言成功");
                                                waitDialog.dismiss();
                                                finish();
                                            }
                                        } else {
                                            result.printErrorMsg();
                                            waitDialog.dismiss();
                                        }
                                    }
                                });
                    }

                }
            }
        }
    };

    // 初始化回复框
    private void initReplyLayout() {
        // Clears the reply area so repeated calls show a single card. It then fills one board item
        // with the intent's name and content and hides its time and picture grid.
        Intent intent = getIntent();
        if (replyLayout != null) {
            replyLayout.removeAllViews();
        }
        View view = mInflater.inflate(R.layout.item_board, null);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView timeTv = (TextView) view.findViewById(R.id.time);
        ImgGridLayout gridLayout = (ImgGridLayout) view.findViewById(R.id.gridLayout);
        gridLayout.setVisibility(View.GONE);

        nameTv.setText("@" + intent.getStringExtra("name"));
        timeTv.setVisibility(View.GONE);
        contentTv.setText(intent.getStringExtra("content"));
        replyLayout.addView(view);
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return projectList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Project, so callers must index projectList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_board, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Project project = projectList.get(position);
            // The position is stored on the name view because the delete listener is bound once
            // per recycled view. It must read the row's current position, not the one from when
            // the view was created.
            viewHolder.nameTv.setTag(position);
            viewHolder.nameTv.setText("@" + project.getName());
            // The divider is hidden under the last row only.
            if (position == projectList.size() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            TextView mobileTv;
            TextView roleTv;
            TextView contentTv;
            TextView timeTv;
            ImageView deleteIv;
            ImgGridLayout gridLayout;
            View line;

            public ViewHolder(View convertView) {
                this.nameTv = (TextView) convertView.findViewById(R.id.name);
                this.mobileTv = (TextView) convertView.findViewById(R.id.mobile);
                this.roleTv = (TextView) convertView.findViewById(R.id.role);
                this.contentTv = (TextView) convertView.findViewById(R.id.content);
                this.timeTv = (TextView) convertView.findViewById(R.id.time);
                this.deleteIv = (ImageView) convertView.findViewById(R.id.delete);
                this.gridLayout = (ImgGridLayout) convertView.findViewById(R.id.gridLayout);
                this.line = convertView.findViewById(R.id.line);

                // Each row shows only the name and a delete button; the time, picture grid and
                // content of the shared layout stay hidden.
                deleteIv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                contentTv.setVisibility(View.GONE);

                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id is looked up and dropped from ids before the row is removed,
                        // because the removal shifts projectList. Deleting a mention therefore
                        // clears it from both the sent ids and the shown list.
                        int position = (int) nameTv.getTag();
                        ids.remove(projectList.get(position).getUserId());
                        projectList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {

        @Override
        public void onSuccess(String url) {
            // Takes the slot from the text after the last '-' in the returned link; for example, a
            // link ending in "-2" fills uploadUrl[2]. That tail must be a number within the
            // array's bounds.
            int index = Integer.valueOf(url.substring(url.lastIndexOf("-") + 1, url.length()));
            PrintUtil.log("<---index--->", index + "");
            uploadUrl[index] = url;
            flag++;
            // Only the success that brings the count to photoUrl.size() triggers the attachment.
            // For example, three pictures are attached after the third success, whatever order
            // they arrive in.
            if (flag == photoUrl.size()) {
                boardPhoto(boardId);
            }
            PrintUtil.log("pic", url);
        }

        @Override
        public void onFailure() {
            // A failure closes the wait dialog and shows a toast; it does not advance flag, so
            // the attachment step counts successes alone.
            waitDialog.dismiss();
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
        }

        @Override
        public void onProgress(long currentSize, long totalSize, int progress) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TYPE_PHOTO:
                if (data != null) {
                    // Contact picker: a returned list replaces the selection, and ids is rebuilt
                    // from every selected user id.
                    if ((List<Project>) data.getSerializableExtra("data") != null) {
                        projectList = (List<Project>) data.getSerializableExtra("data");
                        adapter.notifyDataSetChanged();
                    }
                }
                ids.clear();
                for (int i = 0; i < projectList.size(); i++) {
                    ids.add(projectList.get(i).getUserId());
                }
                PrintUtil.log("photos:" + JSONUtil.toString(photoList));
                break;
            case TYPE_ADD:
                // Photo picker: the new batch replaces photoList, and one compression task starts
                // per photo.
                photoList = (List<Photo>) data.getSerializableExtra("PHOTOS");
                if (photoList != null && photoList.size() >= 1) {
                    for (int i = 0; i < photoList.size(); i++) {
                        new ImageTask(photoList.get(i)).execute();
                    }
                }
                break;
        }
    }

    /**
     * Asks for read access to external storage. On grant, the listener opens the photo picker; on
     * permanent denial, it offers the settings dialog.
     */
    private void checkStoragePermission() {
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
            // Only a permanent denial gets a dialog. An ordinary denial does nothing, and the user
            // can tap the add cell again.
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                // 这些权限被用户总是拒绝。
                // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败")
                        .setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };


    /**
     * Compresses one picked photo off the main thread, writes it into the output folder and adds
     * the result to photoUrl for the grid and for later upload.
     */
    private class ImageTask extends AsyncTask {
        private Photo photo;
        private android.view.ViewGroup.LayoutParams params;
        private UploadImageView imageView;

        public ImageTask(Photo photo) {
            this.photo = photo;
            // The view and its layout params are made in the constructor, which runs on the thread
            // that creates the task, not in doInBackground.
            imageView = new UploadImageView(mActivity);
            params = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Bitmap bitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());// 生成缩略图
                if (bitmap == null) {
                    return null;
                }
                if (bitmap.getByteCount() > 90000) {
                    bitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
                }
                // The file name is the part after the last '/', so a photo at .../DCIM/a.jpg is
                // written to outputPath/a.jpg. Two picked photos with the same name write the same
                // file.
                String photoName = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
                PrintUtil.log("photo-name:" + photoName);
                String thumPath = outputPath + "/" + photoName;
                ImageFactory.compressAndGenImage(bitmap, thumPath);
                photo.setThumbPath(thumPath);
                // Only a successful write reaches this line; on an IO error null is returned and
                // the photo is never shown or uploaded.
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
            // Each task shows the shared dialog, and its own onPostExecute dismisses it.
            waitDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o != null) photoUrl.add((String) o);
            // Rescans the output folder so the media store sees the new file.
            MediaScannerConnection.scanFile(mActivity, new String[]{outputPath}, null, null);// 更新图库
            waitDialog.dismiss();
            imageView.setPhoto(photo);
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
                    intent.putExtra("INDEX", 0);
                    intent.putExtra("PICLIST", photo.getThumbPath());
                    startActivity(intent);
                }
            });
            // The grid reads photoUrl, so this refresh shows the new picture and moves the add
            // cell one place on.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void toPhotos() {
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        // The picker limit counts the grid's children, including the add cell. With 3 photos the
        // grid holds 4 children, so 9 - 4 + 1 = 6 more may be picked.
        intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - picLayout.getChildCount() + 1);
        startActivityForResult(intent, TYPE_ADD);
    }

    /**
     * Grid over photoUrl with one trailing add cell while there are fewer than MAX_PICTURE cells.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.grid_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Photo cells load their local file and show the delete badge; the add cell shows the
            // plus image and hides the badge.
            if (getItemViewType(position) == TYPE_PHOTO) {
                GeekBitmap.display(mActivity, holder.img, photoUrl.get(position));
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.img.setBackgroundResource(R.mipmap.ic_add_img);
                holder.del.setVisibility(View.GONE);
            }

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell just past the last photo is the add cell and starts the permission
                    // check. Any other cell opens a viewer on that single local image.
                    if (position == photoUrl.size()) {
                        checkStoragePermission();
                    } else {
                        Intent intent = new Intent(mActivity, ImagePageActivity.class);
                        intent.putExtra("type", "local");
                        intent.putExtra("INDEX", 0);
                        intent.putExtra("PICLIST", photoUrl.get(position));
                        startActivity(intent);
                    }
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path from photoUrl only, using the position captured at bind
                    // time. notifyDataSetChanged then rebinds every cell, so later listeners get
                    // fresh positions.
                    photoUrl.remove(position);
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Caps the cell count at MAX_PICTURE. For example, 3 photos give 4 cells; 8 give 9
            // with the add cell last; 9 give 9 photo cells and no add cell.
            int size = photoUrl.size() + 1;
            return size > MAX_PICTURE ? MAX_PICTURE : size;
        }

        @Override
        public int getItemViewType(int position) {
            // The add type goes to the cell at index photoUrl.size(), which exists only while the
            // photo count is below MAX_PICTURE.
            return position == photoUrl.size() && position != MAX_PICTURE ?
                    TYPE_ADD : TYPE_PHOTO;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView del;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Both kinds of cell use the same image view; onBindViewHolder decides whether it
                // shows a photo or the add image.
                img = (ImageView) itemView.findViewById(R.id.add);
                del = (ImageView) itemView.findViewById(R.id.delete);
            }
        }
    }
}
