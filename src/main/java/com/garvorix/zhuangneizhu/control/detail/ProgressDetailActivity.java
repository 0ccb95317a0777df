/*
 * Shows and edits one progress stage of a project. Every resume reloads the stage detail and the
 * admin flag through ProjectBo, then fills in the HTML notes, the photo and video grids, the
 * planned date and the notified people. The loaded Project is kept for the click handlers. A
 * master user gets a read-only page: edit affordances are hidden, row clicks are ignored, and
 * gainAllow decides whether the notes block appears. Other users open child screens from the rows
 * and set the planned date through a wheel picker saved with setProjectScheduleTimeV3. Changing a
 * date that is already set goes through a confirm dialog whose two buttons send different flags.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.setting.SetEditActivity;
import com.garvorix.zhuangneizhu.dialog.DayCountDialog;
import com.garvorix.zhuangneizhu.dialog.NodeConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.garvorix.zhuangneizhu.view.VideoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProgressDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.name_hide)
    private TextView nameTv;
    /**
     * A WebView rather than a TextView, so the stage notes are rendered as HTML.
     */
    @FindViewById(id = R.id.scheduleText)
    private WebView scheduleTextTv;
    @FindViewById(id = R.id.scheduleTextName)
    private TextView scheduleTextNameTv;
    @FindViewById(id = R.id.done)
    private TextView doneTv;
    /**
     * The photo grid; gridLayout2 below holds the video thumbnails.
     */
    @FindViewById(id = R.id.gridLayout)
    private ImgGridLayout gridLayout;
    @FindViewById(id = R.id.gridLayout2)
    private ImgGridLayout gridLayout2;
    /**
     * Shows the planned date as yyyy.MM.dd, or 未设置 when none is set. Its text also decides which
     * date picker a tap opens.
     */
    @FindViewById(id = R.id.will_time)
    private TextView willTime;
    @FindViewById(id = R.id.remind_person)
    private TextView remindPerson;
    @FindViewById(id = R.id.arrange_layout)
    private View arrangeLayout;
    @FindViewById(id = R.id.will_layout)
    private View willLayout;
    @FindViewById(id = R.id.remind_layout)
    private View remindLayout;
    @FindViewById(id = R.id.photo_layout)
    private View takeLayout;
    @FindViewById(id = R.id.video_layout)
    private View videoLayout;
    @FindViewById(id = R.id.upload_photo)
    private TextView uploadTv;
    @FindViewById(id = R.id.upload_video)
    private TextView uploadVideoTv;
    /**
     * Reads 添加 or 编辑 depending on whether photos exist. edit2Tv does the same for videos.
     */
    @FindViewById(id = R.id.edit)
    private TextView editTv;
    @FindViewById(id = R.id.edit2)
    private TextView edit2Tv;  //添加视频，编辑视频
    @FindViewById(id = R.id.scheduleTextName_layout)
    private View scheduleTextLayout;
    @FindViewById(id = R.id.schedule_next)
    private ImageView scheduleNextIv;
    @FindViewById(id = R.id.edit_name)
    private ImageView editNameIv;
    @FindViewById(id = R.id.arrow_1)
    private ImageView arrow1;
    @FindViewById(id = R.id.arrow_2)
    private ImageView arrow2;
    @FindViewById(id = R.id.arrow_3)
    private ImageView arrow3;
    @FindViewById(id = R.id.line)
    private View line;

    private WaitDialog waitDialog;
    /**
     * Replaced each time a picker opens. The custom layout's buttons use this field, so they
     * always act on the newest picker.
     */
    private TimePickerView timePickerView;
    private DayCountDialog dayCountDialog;

    /**
     * Both ids come from the launching intent. projectScheduleId is used to load the detail and
     * save the date, while navigation extras take the id from the loaded project.
     */
    private String projectId;
    private String projectScheduleId;
    /**
     * Set from the gainIsOrNotAdmin reply. "true" unlocks editing of the stage notes.
     */
    private String isAdmin;

    /**
     * Null until the first detail request succeeds. Every click handler dereferences it, and each
     * reload replaces it.
     */
    private Project project;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);
        // Nothing is loaded here, because onResume calls initData, which also runs right after the
        // first onCreate.
        initView();
    }

    /**
     * Creates the shared wait dialog, applies the master-user restrictions, reads the ids from the
     * intent and wires every tappable row to one listener.
     */
    private void initView() {
        waitDialog = new WaitDialog(mActivity);

        // For a master the add/edit labels, row arrows and the name pencil are hidden. gainAllow
        // then asks the server whether the notes block may be shown at all.
        if(UserCache.getUser().getIsMaster().equals("true")) {
            editTv.setVisibility(View.GONE);
            edit2Tv.setVisibility(View.GONE);
            arrow1.setVisibility(View.GONE);
            arrow2.setVisibility(View.GONE);
            arrow3.setVisibility(View.GONE);
            editNameIv.setVisibility(View.GONE);
            gainAllow();
        }
        projectId = getIntent().getStringExtra("projectId");
        projectScheduleId = getIntent().getStringExtra("projectScheduleId");
        // All rows share clickListener, which tells them apart by comparing the clicked view with
        // each field.
        arrangeLayout.setOnClickListener(clickListener);
        willLayout.setOnClickListener(clickListener);
        remindLayout.setOnClickListener(clickListener);
        takeLayout.setOnClickListener(clickListener);
        scheduleTextLayout.setOnClickListener(clickListener);
        editNameIv.setOnClickListener(clickListener);
        dayCountDialog = new DayCountDialog(mActivity);

        videoLayout.setOnClickListener(clickListener);
    }

    /**
     * Repeats the master check at click time, so rows that stay visible for a master still do
     * nothing when tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(UserCache.getUser().getIsMaster().equals("true")) {
                return;
            }
            // Passes doneTv's current text as "state", for example 未完成 or the finish time followed
            // by 已完成, as set in initData.
            if(view == arrangeLayout) {
                Intent intent = new Intent(mActivity, ArrangeActivity.class);
                intent.putExtra("name",project.getOrganizationScheduleName());
                intent.putExtra("projectId",projectId);
                intent.putExtra("projectScheduleId",project.getProjectScheduleId());
                intent.putExtra("state",doneTv.getText());
                intent.putExtra("type","progress");
                startActivity(intent);
            } else if(view == willLayout) {
                // 未设置 means no date exists yet, so the plain picker saves directly. Otherwise the
                // custom picker asks for confirmation before changing the existing date.
                if (willTime.getText().equals("未设置")) {
                    initTimePicker(willTime, projectScheduleId);
                } else {
                    initCustomTimePicker(willTime, projectScheduleId);

                }
            } else if(view == remindLayout) {
                Intent intent = new Intent(mActivity, AdjustMemberActivity.class);
                intent.putExtra("type","choose");
                intent.putExtra("projectId",projectId);
                intent.putExtra("projectScheduleId",project.getProjectScheduleId());
                startActivity(intent);
            } else if(view == takeLayout) {
                // Photos and videos both open TakePhotoActivity. The "tag" extra ("photo" or
                // "video") and the matching comma-joined list tell it which media to edit.
                Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                intent.putExtra("name",project.getOrganizationScheduleName());
                intent.putExtra("photo",project.getPhoto());
                intent.putExtra("projectId",projectId);
                intent.putExtra("id",project.getProjectScheduleId());
                intent.putExtra("type","progress");
                intent.putExtra("tag","photo");
                startActivity(intent);
            } else if(view == scheduleTextLayout) {
                // Both SetEditActivity launches pass projectId and id. Which extra key is present
                // ("scheduleText" here, "editProgressName" below) tells it which field is being
                // edited.
                Intent intent = new Intent(mActivity, SetEditActivity.class);
                intent.putExtra("scheduleText",project.getScheduleText());
                intent.putExtra("projectId",projectId);
                intent.putExtra("id",project.getProjectScheduleId());
                startActivity(intent);
            } else if(view == editNameIv) {
                Intent intent = new Intent(mActivity, SetEditActivity.class);
                intent.putExtra("editProgressName",project.getOrganizationScheduleName());
                intent.putExtra("projectId",projectId);
                intent.putExtra("id",project.getProjectScheduleId());
                startActivity(intent);
            } else if(view == videoLayout) {  //视频
                Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                intent.putExtra("name",project.getOrganizationScheduleName());
                intent.putExtra("video",project.getVideo());
                intent.putExtra("projectId",projectId);
                intent.putExtra("id",project.getProjectScheduleId());
                intent.putExtra("type","progress");
                intent.putExtra("tag","video");
                startActivity(intent);
            }
        }
    };

    /**
     * Fires two independent requests: the stage detail and the admin flag. Each shows the wait
     * dialog and dismisses it in its own callback, and they may complete in either order.
     */
    private void initData() {
        waitDialog.show();
        ProjectBo.gainProjectScheduleDetail(projectId, projectScheduleId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()) {
                    project = result.getObj(Project.class);
                    titleTv.setText(project.getOrganizationScheduleName());
                    scheduleTextNameTv.setText("该进度注意事项");
                    // An empty notes string is replaced by a default HTML text. Both branches load
                    // with a null base URL, so the content is treated as plain inline HTML.
                    if (project.getScheduleText().equals("")) {
                        scheduleTextTv.loadDataWithBaseURL(null,"进度标准可自定义","text/html","utf-8",null);
                    } else {
                        scheduleTextTv.loadDataWithBaseURL(null,project.getScheduleText(),"text/html","utf-8",null);
                    }                    nameTv.setText(project.getOrganizationScheduleName());
                    // State "true" shows the finish time plus 已完成 in the primary colour. Anything
                    // else shows 未完成 in opaque black (0xFF000000 is full-alpha black).
                    if("true".equals(project.getState())) {
                        doneTv.setText(project.getOverTime() + " 已完成");
                        doneTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        doneTv.setText("未完成");
                        doneTv.setTextColor(0xFF000000);
                    }
                    if(!TextUtils.isEmpty(project.getScheduleTime())) { //进度排期的设置
                        willTime.setText(project.getScheduleTime());
                    } else {
                        willTime.setText("未设置");
                    }
                    // Photo emptiness is tested against "" only, while video uses
                    // TextUtils.isEmpty, which also treats null as empty.
                    if("".equals(project.getPhoto())) {
                        uploadTv.setText("未上传照片");
                        editTv.setText("添加");
                    } else {
                        uploadTv.setText("已上传照片");
                        editTv.setText("编辑");
                    }
                    if(TextUtils.isEmpty(project.getVideo())) { //进度的视频
                        uploadVideoTv.setText("未上传视频");
                        edit2Tv.setText("添加");
                    } else {
                        uploadVideoTv.setText("已上传视频");
                        edit2Tv.setText("编辑");
                    }
                    // Both grids are cleared first because this callback runs on every resume.
                    // Without clearing, each return to the page would append duplicate thumbnails.
                    gridLayout.removeAllViews();
                    gridLayout2.removeAllViews();
                    // The photo field is a comma-separated list of keys. For example
                    // "a.jpg,,b.jpg" splits into three entries; the empty middle one is skipped
                    // and b.jpg is added with index 2, so grid indices follow positions in the
                    // split array.
                    String photo = project.getPhoto();
                    if(photo == null) {
                        photo = "";
                    }
                    String[] photoArray = photo.split(",");
                    // Stays an empty array when there is no video, so the video loop below adds
                    // nothing.
                    String[] videoArray=new String[]{};
                    if(!TextUtils.isEmpty(project.getVideo())) {
                            videoArray = project.getVideo().split(",");
                    }
                    for(int i=0; i<photoArray.length; i++) {
                        if(!TextUtils.isEmpty(photoArray[i])) {
                            // Each key is turned into a full URL by prefixing a fixed media host.
                            String url = "http://media-bucket.example/"+photoArray[i];
                            gridLayout.addImgView(url,i);
                        }
                    }
                    for(int j=0; j<videoArray.length; j++) {
                        if(!TextUtils.isEmpty(videoArray[j])) {
                            String url2 = "http://media-bucket.example/"+videoArray[j];
                            gridLayout2.addVideoView(url2,j);
                        }
                    }
                    // A photo tap opens the pager with the whole raw comma-joined photo string
                    // plus the tapped position, leaving the pager to split the list itself.
                    gridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
                        @Override
                        public void onClick(View view, int position, boolean isDelete) {
                            Intent intent = new Intent(mActivity, ImagePageActivity.class);
                            intent.putExtra("type","net");
                            intent.putExtra("INDEX",position);
                            intent.putExtra("PICLIST",project.getPhoto());
                            startActivity(intent);
                        }
                    });
                    // Copied into a separate variable because videoArray is reassigned above, and
                    // an anonymous inner class may only capture effectively final locals.
                    String[] finalUrl = videoArray;
                    gridLayout2.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
                        @Override
                        public void onClick(View view, int position, boolean isDelete) {
                            // Passes the split entry at the tapped position as "uri". That is the
                            // bare key, without the host prefix used for the thumbnail.
                            startActivity(new Intent(mActivity, VideoActivity.class)
                                    .putExtra("uri", finalUrl[position])
                                    .putExtra("type", "net"));
                        }
                    });
                    // With no notified users, a master sees 未设置 and other users see the prompt
                    // 请选择, since only non-masters can open the member picker.
                    if(!TextUtils.isEmpty(project.getNotifyUsers())) {
                        remindPerson.setText(project.getNotifyUsers());
                    } else {
                        if(UserCache.getUser().getIsMaster().equals("true")) {
                            remindPerson.setText("未设置");
                        } else {
                            remindPerson.setText("请选择");
                        }
                    }
                    // Hides an empty grid so it takes no space. The video grid follows the same
                    // rule just below.
                    if(photo.equals("")) {
                        gridLayout.setVisibility(View.GONE);
                    } else {
                        gridLayout.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(project.getVideo())) {
                        gridLayout2.setVisibility(View.VISIBLE);
                    } else {
                        gridLayout2.setVisibility(View.GONE);
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }

        });
        // Shows the wait dialog a second time for the admin request. Whichever callback finishes
        // last leaves it dismissed.
        waitDialog.show();
        ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if (result.isSuccess()) {
                    Project isOrNotAdmin = result.getObj(Project.class);
                    isAdmin = isOrNotAdmin.getIsAdmin();
                    // For non-admins the notes row is disabled, so taps on it no longer reach
                    // clickListener, and its arrow is hidden.
                    if ("true".equals(isAdmin)) {
                        scheduleTextLayout.setEnabled(true);
                        scheduleNextIv.setVisibility(View.VISIBLE);
                    } else {
                        scheduleTextLayout.setEnabled(false);
                        scheduleNextIv.setVisibility(View.GONE);
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }

        });
    }

    /**
     * Only called for master users, from initView. A reply whose data is the string "true" shows
     * both the notes row and its WebView; any other value hides them.
     */
    private void gainAllow() {
        waitDialog.show();
        SetBo.gainAllow( new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if (result.isSuccess()) {
                    if(result.getData().equals("true")) {
                        scheduleTextLayout.setVisibility(View.VISIBLE);
                        scheduleTextTv.setVisibility(View.VISIBLE);
                    } else {
                        scheduleTextLayout.setVisibility(View.GONE);
                        scheduleTextTv.setVisibility(View.GONE);
                    }
                }else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }


    /*
     * 进度排期
     * */
    private void initTimePicker(final TextView view, final String projectScheduleId) {
        // Both pickers build a date-only wheel. The chosen date is formatted twice: yyyy-MM-dd for
        // the request and yyyy.MM.dd for the label, so the fifth of March is sent as …-03-05 and
        // shown as ….03.05.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        endDate.set(2120, 11, 31);

        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd");

                String time = simpleDateFormat.format(date);
                String time2 = simpleDateFormat2.format(date);
                waitDialog.show();
                // Sends an empty first argument for a first-time date. The custom picker sends
                // "true" or "false" in this slot instead.
                ProjectBo.setProjectScheduleTimeV3( "", time, projectScheduleId, projectId, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int resultCode, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("修改成功");
                            // The label is updated only after the server accepts the date. The
                            // page is not reloaded, so the new text stands until the next resume.
                            view.setText(time2);

                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        // The picker always opens on today's date, not on the date currently shown.
        timePickerView.setDate(Calendar.getInstance());//弹出时重置为当前时间
        timePickerView.show();
    }

    /**
     * Used when a planned date already exists. It shows the custom dialog_node layout, limits
     * selection to the start/end range, and sends any change through NodeConfirmDialog.
     */
    private void initCustomTimePicker(final TextView view, final String projectScheduleId) {

        //可选时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        endDate.set(2120, 11, 31);

        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd");
                String time = simpleDateFormat.format(date);
                String time2 = simpleDateFormat2.format(date);
                // Turns the shown date back into request format by replacing dots with dashes,
                // e.g. yyyy.MM.dd becomes yyyy-MM-dd. Picking the same day just closes the picker
                // and sends nothing.
                String oldTime = willTime.getText().toString();
                if(time.equals(oldTime.replace(".","-"))) {
                    timePickerView.dismiss();
                    return;
                }
                // The dialog is given the old and new dates. Both of its buttons save the new date
                // and differ only in the flag sent.
                NodeConfirmDialog dialog = new NodeConfirmDialog(ProgressDetailActivity.this, oldTime.replace(".","-"), time);

                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View confirmView) {
                        waitDialog.show();
                        // The confirm button sends "true" as the first argument. The cancel
                        // listener below sends "false" with the same date, ids and success
                        // handling.
                        ProjectBo.setProjectScheduleTimeV3( "true", time, projectScheduleId, projectId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int resultCode, Result result) {
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("修改成功");
                                    view.setText(time2);

                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
                dialog.setCancelmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View cancelView) {
                        waitDialog.show();
                        ProjectBo.setProjectScheduleTimeV3( "false", time, projectScheduleId, projectId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int resultCode, Result result) {
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("修改成功");
                                    view.setText(time2);

                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_node, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.confirm);
                        TextView cancelView = (TextView) v.findViewById(R.id.cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });

                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();

                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("", "", "", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(getResources().getColor(R.color.colorPrimary))
                .build();

        // As in the plain picker, each opening starts on today's date, not the saved one.
        timePickerView.setDate(Calendar.getInstance());//弹出时重置为当前时间
        timePickerView.show();
    }

    //每次回到页面时重新加载数据
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

}
