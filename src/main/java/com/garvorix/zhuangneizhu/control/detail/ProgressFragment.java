/*
 * Shows a project's schedule entries in a list along with the current user's sign-in state, and
 * signs a non-master user in automatically from the first location fix. Loading happens in
 * initData, which lazyLoad runs only once the fragment is both visible and its activity is
 * created, and which onResume also runs every time. initData fetches user info first and then the
 * schedule, either at once or after 2000 ms when the "delay" argument is "true"; separately it
 * fetches the sign state, and a successful reply starts location updates. On its first successful
 * fix the location listener may sign the user in, then reload the data, show a dialog and play a
 * sound. onDestroy releases the handler callbacks, the location client and the media player.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.SignBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.SignSucDialog;
import com.garvorix.zhuangneizhu.dialog.WaitDelayDialog;
import com.garvorix.zhuangneizhu.entity.Progress;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.entity.SignBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgressFragment extends GeekFragment {

    @FindViewById(id = R.id.listview)
    private RecyclerView listView;
    private ProgressAdapter progressAdapter;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; item clicks also index into it by adapter position.
     */
    private List<Progress.VosBean> progressList = new ArrayList<>();

    @FindViewById(id = R.id.sign_layout)
    private View signLayout;

    @FindViewById(id = R.id.sign_pic)
    private ImageView signPicIv;

    @FindViewById(id = R.id.sign)
    private TextView signTv;

    private String projectId;
    /**
     * Set from the last successful sign-state reply and read by the location listener to decide
     * whether to sign in.
     */
    private String isSign;
    private WaitDialog waitDialog;
    private WaitDelayDialog waitDelayDialog;

    private boolean isRefresh = true;

    private MediaPlayer mediaPlayer;

    /**
     * lazyLoad needs both isVisible and isPrepared, set here and in onActivityCreated, so
     * whichever of the two is set second triggers the load.
     */
    protected boolean isVisible;
    private boolean isPrepared;

    private Project project;
    private String delay;

    @Override
    public void setUserVisibleHint(boolean isVisibleHint) {
        super.setUserVisibleHint(isVisibleHint);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Returns without loading until the fragment is both prepared and visible.
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        PrintUtil.log("TAG",getClass().getName()+"->initData()");
        initData();
    }
    /**
     * Empty hook that runs each time the fragment is hidden.
     */
    protected void onInvisible() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=setContentView(inflater,R.layout.fragment_progress,container,false);

        // The client is configured here but only started after a successful sign-state reply in
        // initData; it reports to locationListener in high-accuracy mode.
        mlocationClient = new AMapLocationClient(mActivity);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(locationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);

        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        progressAdapter = new ProgressAdapter(mActivity,progressList);
        listView.setAdapter(progressAdapter);

        progressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen for the tapped entry, passing its schedule id and this
                // fragment's project id.
                Intent intent=new Intent(mActivity,ProgressDetailActivity.class);
                intent.putExtra("projectScheduleId",progressList.get(position).getProjectScheduleId());
                intent.putExtra("projectId",projectId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        waitDialog = new WaitDialog(mActivity);
        waitDelayDialog=new WaitDelayDialog(mActivity);
        // Master users get no sign button; the string comparison with "true" means getIsMaster
        // must not be null here.
        if (UserCache.getUser().getIsMaster().equals("true")){
            signLayout.setVisibility(View.GONE);
        }
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign screen receives the project id and the "name" fragment argument.
                startActivity(new Intent(mActivity,SignActivity.class)
                        .putExtra("projectId",projectId)
                        .putExtra("name",getArguments().getString("name")));
            }
        });

        return view;
    }

    /**
     * Reads its arguments on every call, and null user or organization ids are sent as empty
     * strings.
     */
    private void initData() {
        projectId=getArguments().getString("projectId");
        delay=getArguments().getString("delay");
        String userId = UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "";
        String organizationId = UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "";
        waitDialog.show();
        SetBo.gainUserInfo(userId, organizationId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // The user-info reply is parsed as a Project, and its name is what each
                    // schedule entry's notify list is matched against below.
                    project= result.getObj(Project.class);
                    // Any delay value other than exactly "true", including null or empty, fetches
                    // the schedule immediately.
                    if (TextUtils.isEmpty(delay) || !delay.equals("true")){
                        waitDialog.show();
                        ProjectBo.gainProjectSchedule(projectId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int what, Result result) {
                                if (result.isSuccess()) {
                                    progressList.clear();
                                    Progress progress= result.getObj(Progress.class);
                                    progressList.addAll(progress.getVos());
                                    for (int i=0;i<progressList.size();i++){
                                        Progress.VosBean vosBean = progressList.get(i);
                                        // The notify-user string is split into names; isBold is
                                        // reset to "false" first so that only a name equal to the
                                        // project name turns it to "true", wherever it appears in
                                        // the list.
                                        List<String> userlist = ArrayUtil.strToList2(progressList.get(i).getNotifyUsers());
                                        vosBean.setIsBold("false");
                                        for (int j=0;j<userlist.size();j++){
                                            if (userlist.get(j).equals(project.getName())){
                                                vosBean.setIsBold("true");
                                            }
                                        }
                                        progressList.set(i,vosBean);
                                    }
                                    // Notified once, after every entry has been rebuilt and
                                    // marked.
                                    progressAdapter.notifyDataSetChanged();
                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }else {
                        // delayed load: fetch the schedule after a short wait
                        waitDelayDialog.show();
                        // The Handler is bound to the thread that runs this callback; onDestroy
                        // drops a delayed request that has not fired yet.
                        handler.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                // Same rebuild as the immediate branch, but this one ends by
                                // dismissing the delay dialog instead of the plain wait dialog.
                                ProjectBo.gainProjectSchedule(projectId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int what, Result result) {
                                        if (result.isSuccess()) {
                                            progressList.clear();
                                            Progress progress= result.getObj(Progress.class);
                                            progressList.addAll(progress.getVos());
                                            for (int i=0;i<progressList.size();i++){
                                                Progress.VosBean vosBean = progressList.get(i);
                                                List<String> userlist = ArrayUtil.strToList2(progressList.get(i).getNotifyUsers());
                                                vosBean.setIsBold("false");
                                                for (int j=0;j<userlist.size();j++){
                                                    if (userlist.get(j).equals(project.getName())){
                                                        vosBean.setIsBold("true");
                                                    }
                                                }
                                                progressList.set(i,vosBean);
                                            }
                                            progressAdapter.notifyDataSetChanged();
                                        } else {
                                            result.printErrorMsg();
                                        }
                                        waitDelayDialog.dismiss();
                                    }
                                });
                            }
                        }, 2000);
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
        // The sign-state request goes out right after the user-info request without waiting for
        // it, so the two replies may arrive in either order.
        waitDialog.show();
        SignBo.gainSignState(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    SignBean signBean=result.getObj(SignBean.class);
                    isSign=signBean.getIsSigned();
                    // Maps "0" to the not-signed-in icon and label and "1" to the signed-in ones;
                    // any other value shows the signed-out state.
                    if (isSign.equals("0")) {
                        signPicIv.setImageResource(R.mipmap.ic_sign_yet);
                        signTv.setText("未签到");
                    } else if (isSign.equals("1")) {
                        signPicIv.setImageResource(R.mipmap.ic_sign_done);
                        signTv.setText("已签到");
                    }else {
                        signPicIv.setImageResource(R.mipmap.ic_sign_away);
                        signTv.setText("已签退");
                    }
                    // Location starts only after isSign has been set in this same callback, so the
                    // listener's sign-in check sees the reply's value.
                    mlocationClient.startLocation();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

        if (!isRefresh){
            isRefresh=true;
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Binds each schedule entry to one item_progress row.
     */
    public class ProgressAdapter extends CommonAdapter<Progress.VosBean> {

        private Context context;

        public ProgressAdapter(Context context, List<Progress.VosBean> datas) {
            super(context, R.layout.item_progress, datas);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, Progress.VosBean vosBean, int position) {
            // Keeps the RecyclerView from reusing this holder's views for other positions.
            holder.setIsRecyclable(false);
            holder.getView(R.id.selector).setSelected(false);
            holder.setImageResource(R.id.selector,R.mipmap.ic_in2x);
            holder.setText(R.id.category,vosBean.getOrganizationScheduleName());
            // Comparing from the literal side means a null state shows the not-done icon.
            if ("true".equals(vosBean.getState())) {
                holder.setImageResource(R.id.state,R.mipmap.ic_progress_done);
            }else {
                holder.setImageResource(R.id.state,R.mipmap.ic_progress_yet);
            }
            holder.setText(R.id.operator,vosBean.getUserName());
            // A null or empty schedule time shows a placeholder label instead.
            if (!TextUtils.isEmpty(vosBean.getScheduleTime())){
                holder.setText(R.id.time,vosBean.getScheduleTime());
            }else {
                holder.setText(R.id.time,"未设置");
            }

            // Colour priority is delay, then new, then dark grey: an entry with both isDelay and
            // isNew "true" gets the delay colour; both getters are called on their values, so they
            // must not return null.
            if (vosBean.getIsDelay().equals("true")){
                holder.setTextColor(R.id.category,Color.parseColor("#f64e3c"));
                holder.setTextColor(R.id.operator,Color.parseColor("#f64e3c"));
                holder.setTextColor(R.id.time,Color.parseColor("#f64e3c"));
            }else if (vosBean.getIsNew().equals("true")){
                holder.setTextColor(R.id.category,getResources().getColor(R.color.colorPrimary));
                holder.setTextColor(R.id.operator,getResources().getColor(R.color.colorPrimary));
                holder.setTextColor(R.id.time,getResources().getColor(R.color.colorPrimary));
            }else {
                holder.setTextColor(R.id.category,Color.parseColor("#333333"));
                holder.setTextColor(R.id.operator,Color.parseColor("#333333"));
                holder.setTextColor(R.id.time,Color.parseColor("#333333"));
            }

            TextView category=holder.getView(R.id.category);
            TextView operator=holder.getView(R.id.operator);
            TextView time=holder.getView(R.id.time);
            // Uses the isBold mark set in initData; all three text views switch together.
            if (vosBean.getIsBold().equals("true")) {
                category.setTypeface(Typeface.DEFAULT_BOLD);
                operator.setTypeface(Typeface.DEFAULT_BOLD);
                time.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                category.setTypeface(Typeface.DEFAULT);
                operator.setTypeface(Typeface.DEFAULT);
                time.setTypeface(Typeface.DEFAULT);
            }

            // Photo holds comma-separated names and only the last is shown, appended to a fixed
            // host prefix: "a.jpg,b.jpg" loads "b.jpg". Without a photo, a hasVideo of "true"
            // shows the video icon.
            if (!TextUtils.isEmpty(vosBean.getPhoto())){
                String[] photo=vosBean.getPhoto().split(",");
                GeekBitmap.display(context,(ImageView) holder.getView(R.id.photo),"http://media-storage.example/"+photo[photo.length-1]);
            }else if(vosBean.getHasVideo().equals("true")){
                holder.setImageResource(R.id.photo,R.mipmap.ic_has_video);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Each call releases the previous player and creates a new one; the last one is released in
     * onDestroy.
     */
    protected void showSound(int res) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // MediaPlayer.create loads the raw resource so start can play it right away.
        mediaPlayer = MediaPlayer.create(mActivity, res);
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including a
        // delayed schedule fetch.
        handler.removeCallbacksAndMessages(null);
        if (mlocationClient != null) {
            // Location updates are stopped before the client itself is destroyed.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Both hold the most recent successful fix and are overwritten on each one.
     */
    private LatLng latLng;
    private AMapLocation myLocation;
    private AMapLocationClient mlocationClient;
    private Handler handler = new Handler();

    /**
     * Lets auto sign-in be tried on only the first successful fix for this fragment instance;
     * failed fixes leave it set, but a first fix that skips sign-in still clears it.
     */
    private boolean isFirst=true;
    /**
     * 定位监听
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    myLocation=location;
                    latLng=new LatLng(location.getLatitude(),location.getLongitude());
                    if (isFirst){
                        isFirst=false;
                        // Only non-master users whose sign state is "0" are signed in, using the
                        // fix's longitude and latitude.
                        if (UserCache.getUser().getIsMaster().equals("false")&&isSign.equals("0")){
                            SignBo.signIn(projectId,latLng.longitude,latLng.latitude, new NewResultCallBack() {
                                @Override
                                public void onResultSuccess(int what, Result result) {
                                    if (result.isSuccess()){
                                        // Reloads the list and sign state, then shows a success
                                        // dialog with the "name" argument and the current time in
                                        // the "yyyy年MM月dd日 HH:mm" pattern, and plays the sign-in
                                        // sound.
                                        initData();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                                        long time = System.currentTimeMillis();
                                        Date d1 = new Date(time);
                                        new SignSucDialog(mActivity,getArguments().getString("name"),sdf.format(d1)).show();
                                        // showSound releases any earlier player before playing
                                        // this clip.
                                        showSound(R.raw.sign_in);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    //定位失败。
                    PrintUtil.log("AmapError","location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

}
