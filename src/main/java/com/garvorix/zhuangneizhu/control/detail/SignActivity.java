/*
 * Runs the daily sign-in and sign-out screen for one project, whose id and name arrive as intent
 * extras. A high-accuracy AMap location client keeps the latest good fix in latLng, and the
 * sign-in and sign-out taps send that position to SignBo. initData loads the sign state, which
 * sets the icons and decides which taps act, and it also loads the first page of sign records;
 * loadMoreCallBack appends later pages. Each record row can pick a photo through PhotoActivity,
 * using the row's sign id as the request code. onActivityResult sends the photo to OSS, and
 * ossUploadCallback then calls upPhoto, which reports the path to the server and patches the row.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.listener.LoadMoreListener;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SignBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.dialog.SignInOutDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.entity.SignBean;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignActivity extends BaseActivity{

    @FindViewById(id = R.id.admin)
    private TextView adminTv;
    @FindViewById(id = R.id.location)
    private View location;

    @FindViewById(id = R.id.sign)
    private TextView signTv;
    @FindViewById(id = R.id.sign_pic)
    private ImageView signPicIv;
    @FindViewById(id = R.id.sign_time)
    private TextView signTimeTv;

    @FindViewById(id = R.id.away_layout)
    private View awayLayout;
    @FindViewById(id = R.id.away)
    private TextView awayTv;
    @FindViewById(id = R.id.away_pic)
    private ImageView awayPicIv;
    @FindViewById(id = R.id.away_time)
    private TextView awayTimeTv;

    @FindViewById(id = R.id.listView)
    private ListView listView;

    @FindViewById(id = R.id.sign_layout)
    private View signLayout;
    @FindViewById(id = R.id.address)
    private TextView addressTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.master_cant_see_layout)
    private View masterCantSeeLayout;

    /**
     * Created and started once in onCreate; its listener is the only writer of latLng and
     * myLocation.
     */
    private AMapLocationClient mlocationClient;
    /**
     * Latest successful fix. It stays null until the first fix with error code 0, and the sign-in
     * and sign-out calls read its longitude and latitude.
     */
    private LatLng latLng;
    private AMapLocation myLocation;
    private WaitDialog waitDialog;

    private MediaPlayer mediaPlayer;
    private String projectId;
    /**
     * Copy of signBean.getIsSigned(): "0" means not signed in today, "1" means signed in, "2"
     * means signed out, judging by the labels initData sets. It is updated only when the project
     * has a GPS position.
     */
    private String state;
    /**
     * Last sign-state response from initData. The click handlers read getGps() from it to decide
     * whether a site location exists yet.
     */
    private SignBean signBean;
    /**
     * Page number for the next record request. initData resets it to 1, and it grows by one after
     * each non-empty page.
     */
    private int pageNum = 0;
    /**
     * Data behind the adapter. initData replaces it with the first page, loadMore appends to it,
     * and upPhoto patches single entries in it.
     */
    private List<SignBean.ItemsBean> signList = new ArrayList<>();
    /**
     * Sign id of the row whose upload button was tapped last. It is set before the picker opens,
     * and upPhoto later uses it both for the server call and to find the row to update.
     */
    private String tag = "";
    private Photo photo;
    /**
     * Upload in flight. A new pick cancels it, so at most one photo upload runs at a time.
     */
    private OSSAsyncTask task;
    /**
     * Request code used for the READ_EXTERNAL_STORAGE request and for its settings dialog.
     */
    private static final int PERMISSION_CODE_WRITE_STORAGE = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // The OSS uploader is initialised here, before any row can start an upload in
        // onActivityResult.
        OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
        // Master users never see this layout; the flag is compared as the string "true".
        if(UserCache.getUser().getIsMaster().equals("true")){
            masterCantSeeLayout.setVisibility(View.GONE);
        }
        projectId = getIntent().getStringExtra("projectId");
        // Passes the list's scroll events to loadMoreCallBack, which fetches further pages of
        // records.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);

        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
        // The listener and the options are set before startLocation, so the first fix reaches
        // locationListener with high-accuracy mode already applied.
        mlocationClient = new AMapLocationClient(mActivity);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(locationListener);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        waitDialog = new WaitDialog(mActivity);

        // The project name from the intent is shown as the address label and is later passed on to
        // the location chooser and the result dialogs.
        addressTv.setText("项目地址：" + getIntent().getStringExtra("name"));
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a site position already exists, moving it requires the server to confirm
                // admin rights first. With no position set, anyone may open the chooser directly,
                // as the tip text describes.
                if(signBean == null){
                    return;
                }
                if(!TextUtils.isEmpty(signBean.getGps())){
                    waitDialog.show();
                    ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if(result.isSuccess()){
                                if(result.getObj(Project.class).getIsAdmin().equals("true")){
                                    // Passes the current GPS value so the chooser receives the
                                    // existing site position.
                                    startActivity(new Intent(SignActivity.this, LocationChooseActivity.class)
                                            .putExtra("projectId", projectId)
                                            .putExtra("name", getIntent().getStringExtra("name"))
                                            .putExtra("gps", signBean.getGps()));
                                } else {
                                    PrintUtil.toastMakeText("权限不足，请联系管理员");
                                }
                            } else {
                                result.printErrorMsg();
                            }
                            // Dismissed on both the success and the failure branch, so the wait
                            // dialog never stays up.
                            waitDialog.dismiss();
                        }
                    });
                    return;
                }
                // First-time setup: no admin check and no existing position to pass.
                startActivity(new Intent(SignActivity.this, LocationChooseActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("name", getIntent().getStringExtra("name")));
            }
        });
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(signBean == null){
                    return;
                }
                // Sign-in is refused until the site has a position.
                if(TextUtils.isEmpty(signBean.getGps())){
                    PrintUtil.toastMakeText("请先设置工地位置");
                    return;
                }
                // Only state "0" leads to the confirm dialog; in states "1" and "2" the tap does
                // nothing.
                if(!TextUtils.isEmpty(state) && state.equals("0")){
                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                    confirmDialog.setMiniConfirmListener("确定进行签到？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends longitude before latitude. The 200 m range rule in the tip
                            // text is not checked here; only the server's result decides.
                            if(latLng == null){
                                PrintUtil.toastMakeText("正在定位，请稍后再试");
                                return;
                            }
                            SignBo.signIn(projectId, latLng.longitude, latLng.latitude, new NewResultCallBack() {
                                @Override
                                public void onResultSuccess(int code, Result result) {
                                    if(result.isSuccess()){
                                        // Formats the device clock, not a server time. For
                                        // example, 14:05:30 shows as "14:05" in the result dialog.
                                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                        long time = System.currentTimeMillis();
                                        Date date=new Date(System.currentTimeMillis()); // 时间戳转成时间
                                        SignInOutDialog signInOutDialog = new SignInOutDialog(mActivity, getIntent().getStringExtra("name"), format.format(date), "in");
                                        signInOutDialog.show();
                                        // After the sound, initData reloads the state and the
                                        // list, so the icons switch to the signed-in images.
                                        showSound(R.raw.sign_in);
                                        initData();
                                    } else {
                                        result.printErrorMsg();
                                    }
                                }
                            });
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        awayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(signBean == null){
                    return;
                }
                if(TextUtils.isEmpty(signBean.getGps())){
                    PrintUtil.toastMakeText("请先设置工地位置");
                    return;
                }
                // Sign-out requires state "1". State "0" shows a hint, and state "2" (already
                // signed out) falls through without doing anything.
                if(!TextUtils.isEmpty(state) && state.equals("0")){
                    PrintUtil.toastMakeText("需要先签到，才能签退。");
                    return;
                } else if(!TextUtils.isEmpty(state) && state.equals("1")){
                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                    confirmDialog.setMiniConfirmListener("确定进行签退？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(latLng == null){
                                PrintUtil.toastMakeText("正在定位，请稍后再试");
                                return;
                            }
                            SignBo.signOut(projectId, latLng.longitude, latLng.latitude, new NewResultCallBack() {
                                @Override
                                public void onResultSuccess(int code, Result result) {
                                    if(result.isSuccess()){
                                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                        long time = System.currentTimeMillis();
                                        Date date=new Date(System.currentTimeMillis()); // 时间戳转成时间
                                        SignInOutDialog signInOutDialog = new SignInOutDialog(mActivity, getIntent().getStringExtra("name"), format.format(date), "out");
                                        signInOutDialog.show();
                                        showSound(R.raw.sign_out);
                                        initData();
                                    } else {
                                        result.printErrorMsg();
                                    }
                                }
                            });
                        }
                    });
                    confirmDialog.show();
                }
            }
        });

        // The popup is built on the first tap and reused after; the four-line rule text is shown
        // 70 dp below the top edge, anchored to tipTv.
        tipTv.setOnClickListener(new View.OnClickListener() {
            private TipPopupWindow tipPopupWindow;

            @Override
            public void onClick(View v) {
                if (tipPopupWindow == null) {
                    tipPopupWindow = new TipPopupWindow(mActivity);
                }
                if(!tipPopupWindow.isShowing()){
                    tipPopupWindow.setText("1、请先设置工地位置，才可签到。（初次设置位置不限身份，如需修改，需管理员权限）\n" +
                            "2、签到与签退，需在项目工地位置周围200米半径范围内。\n" +
                            "3、每天首次进入查看项目，如在签到范围内，会自动签到。如自动签到未成功，请手动点击签到。\n" +
                            "4、签退需手动点击。");
                    tipPopupWindow.showAtLocation(tipTv,
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        });

        // Read-storage permission is requested up front, because the photo picker is needed later
        // from the list rows.
        checkStoragePermission();
        // Loads the state and the first page; the wait dialog was created just above, before this
        // first show.
        initData();
    }

    private void initData() {
        // The wait dialog covers only the state request and is dismissed in its callback. The
        // record-list request runs at the same time without a dialog.
        waitDialog.show();
        SignBo.gainSignState(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if(result.isSuccess()){
                    signBean = result.getObj(SignBean.class);
                    // With no site position, the admin label is hidden and both icons say to set
                    // the location first. state is left untouched, but the tap handlers stop at
                    // their GPS check anyway.
                    if(!TextUtils.isEmpty(signBean.getGps())){
                        state = signBean.getIsSigned();
                        if(state.equals("0")){
                            signPicIv.setImageResource(R.mipmap.ic_sign_state_yet);
                            signTimeTv.setText("");
                            awayPicIv.setImageResource(R.mipmap.ic_sign_state_cant);
                            awayTimeTv.setText("");
                        } else if(state.equals("1")){
                            signPicIv.setImageResource(R.mipmap.ic_sign_state_done);
                            signTimeTv.setText("(今日已签到)");
                            awayPicIv.setImageResource(R.mipmap.ic_sign_away_yet);
                        } else if(state.equals("2")){
                            signPicIv.setImageResource(R.mipmap.ic_sign_state_done);
                            signTimeTv.setText("(今日已签到)");
                            awayPicIv.setImageResource(R.mipmap.ic_sign_away_done);
                            awayTimeTv.setText("(今日已签退)");
                        }
                    } else {
                        adminTv.setVisibility(View.GONE);
                        signPicIv.setImageResource(R.mipmap.ic_sign_cant);
                        signTimeTv.setText("(请先设置工地位置)");
                        awayPicIv.setImageResource(R.mipmap.ic_sign_state_cant);
                        awayTimeTv.setText("(请先设置工地位置)");
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
        // Resets paging: after a non-empty first page, pageNum becomes 2 for the first loadMore.
        pageNum = 1;
        SignBo.gainProjectSigned(projectId, pageNum, 10, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if(result.isSuccess()){
                    // This local shadows the field, so the field still holds the sign-state
                    // response.
                    SignBean signBean = result.getObj(SignBean.class);
                    // Replaces the list reference. The adapter reads the signList field on every
                    // call, so it picks up the new list.
                    signList = signBean.getItems();
                    adapter.notifyDataSetChanged();
                    if(signList != null && signList.size() > 0){
                       pageNum ++;
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });

        // Master users also lose the tip button, in addition to the layout hidden in onCreate.
        if(UserCache.getUser().getIsMaster().equals("true")){
            tipTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled picks and other result codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The request code is the row's sign id, set by toPhotos. For example, sign id
                // "37" produces request code 37 and matches that row here. Integer.valueOf throws
                // on a non-numeric id.
                for (int i = 0; i < signList.size(); i++) {
                    if(requestCode == Integer.valueOf(signList.get(i).getSignId())){
                        // The picker returns the chosen image as a serialized Photo under "PHOTO".
                        photo = (Photo)data.getSerializableExtra("PHOTO");
                        if(photo != null){
                            String path = photo.getPhotoPath();
                            // A previous upload still running is cancelled before the new one
                            // starts.
                            if(task != null){
                                task.cancel();
                            }
                            // The upload result arrives at ossUploadCallback, which passes the
                            // uploaded path to upPhoto.
                            task = OSSUpload.getUpload().request("sign", path, ossUploadCallback);
                        }
                    }
                }
                break;
        }
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Counts the current signList field, so replacing the list and calling
            // notifyDataSetChanged is enough to refresh the view.
            return signList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record; callers that need the item read
            // signList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows reuse the ViewHolder stored in the tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_sign, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SignBean.ItemsBean signBean = signList.get(position);
            holder.nameTv.setTag(signBean.getSignId());
            holder.nameTv.setText(signBean.getUserName());
            holder.stateTv.setText(signBean.getSignState());
            holder.timeTv.setText(signBean.getSignTime());

            // The listener is rebuilt on every bind and captures this row's record, so a recycled
            // view always acts on the row it currently shows.
            holder.uploadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sign id is stored before the picker opens, because onActivityResult and
                    // upPhoto need it after the activity comes back.
                    tag = signBean.getSignId();
                    toPhotos(Integer.valueOf(signBean.getSignId()));
                }
            });

            // A row with a photo shows the thumbnail and hides the upload button; a row without
            // one does the opposite.
            if(!TextUtils.isEmpty(signBean.getSignPhoto())){
                holder.photoIv.setVisibility(View.VISIBLE);
                holder.uploadTv.setVisibility(View.GONE);
                GeekBitmap.display(mActivity, holder.photoIv, "http://photos.example/"
                        + signBean.getSignPhoto());
            } else {
                holder.photoIv.setVisibility(View.GONE);
                holder.uploadTv.setVisibility(View.VISIBLE);
            }

            // Master users cannot upload. INVISIBLE keeps the button's space in rows without a
            // photo, while GONE is used where the photo is shown.
            if (UserCache.getUser().getIsMaster().equals("true")){
                if(!TextUtils.isEmpty(signBean.getSignPhoto())){
                    holder.uploadTv.setVisibility(View.GONE);
                } else {
                    holder.uploadTv.setVisibility(View.INVISIBLE);
                }
            }

            // Opens the viewer in "net" mode with the single stored photo name as PICLIST,
            // starting at index 0.
            holder.photoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mActivity, ImagePageActivity.class);
                    mIntent.putExtra("type", "net");
                    mIntent.putExtra("INDEX", 0);
                    mIntent.putExtra("PICLIST", signBean.getSignPhoto());
                    startActivity(mIntent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            TextView stateTv;
            TextView timeTv;
            TextView uploadTv;
            ImageView photoIv;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                stateTv = (TextView) view.findViewById(R.id.state);
                timeTv = (TextView) view.findViewById(R.id.time);
                uploadTv = (TextView) view.findViewById(R.id.upload);
                photoIv = (ImageView) view.findViewById(R.id.photo);
            }
        }
    };

    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onProgress(long currentSize, long totalSize, int progress) {
        }

        @Override
        public void onSuccess(String filePath) {
            // Clears the picked photo, then records the uploaded path against the tapped row on
            // the server.
            photo = null;
            upPhoto(filePath);
        }

        @Override
        public void onFailure() {
            // On failure only a toast is shown; tag and the row stay unchanged, so the user can
            // pick again.
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
        }
    };

    /**
     * Reports the uploaded path for the sign id in tag. On success it sets the photo on every row
     * with that id and refreshes the list, so the row switches to its thumbnail without a reload.
     */
    private void upPhoto(final String filePath){
        SignBo.uploadSignedPhoto(tag, filePath, new ResultCallBack() {
            @Override
            public void onSuccess(int stateCode, Result result) {
                if(result.isSuccess()){
                    for (int i = 0; i < signList.size(); i++) {
                        if(tag.equals(signList.get(i).getSignId()))
                            signList.get(i).setSignPhoto(filePath);
                    }
                    PrintUtil.toastMakeText("签到图片上传成功!");
                    adapter.notifyDataSetChanged();;
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermission() {
        // Asks for READ_EXTERNAL_STORAGE under the stored request code. The outcome goes to
        // permissionListener: a grant does nothing, and a refusal is handled in onFailed.
        AndPermission.with(mActivity)
                .requestCode(PERMISSION_CODE_WRITE_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .start();
    }

    /**
     * 启动相册
     *
     * @param requestCode
     */
    private void toPhotos(int requestCode) {
        // Opens the picker with the row's sign id as the request code, which onActivityResult
        // later matches back to that row.
        Intent mIntent = new Intent();
        mIntent.setClass(mActivity, PhotoActivity.class);
        startActivityForResult(mIntent, requestCode);
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        }
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only a permanent refusal leads to the settings dialog. After an ordinary refusal
            // nothing is shown, and the request runs again the next time the screen opens.
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
                        .setTitle("存储权限申请失败")
                        .setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            // Requests more records with pageNum and the value 10. A non-empty reply is appended
            // and advances pageNum; an empty one leaves pageNum unchanged, so the next scroll asks
            // again.
            SignBo.gainProjectSigned(projectId, pageNum, 10, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if(result.isSuccess()){
                        // The reply is read directly as a list of items, unlike initData, which
                        // reads a SignBean and takes its items.
                        List<SignBean.ItemsBean> signList = result.getListObj(SignBean.ItemsBean.class);
                        if(signList != null && signList.size() > 0){
                            SignActivity.this.signList.addAll(signList);
                            pageNum ++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The footer is hidden whether or not the request succeeded, ending the
                    // loading indicator.
                    if(footerView != null){
                        footerView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onScroll(int firstVisibleItem) {

        }
    };

    /**
     * 定位监听
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only fixes with error code 0 replace myLocation and latLng. Failures are logged, and
            // the last good fix stays in use for signing.
            if (null != location) {
                if(location.getErrorCode() == 0){
                    myLocation = location;
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    //定位失败
                    PrintUtil.log("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

    /**
     * Builds a new player from the raw resource on each call and starts it at once; it is called
     * after each successful sign-in or sign-out.
     */
    protected void showSound(int value) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(mActivity, value);
        mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
