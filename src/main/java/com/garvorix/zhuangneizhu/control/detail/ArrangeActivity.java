/*
 * Lets the user pick one of two states with a radio group and submit it with the confirm button.
 * The intent's type decides the request: "progress" sends the chosen state for one project
 * schedule entry, and anything else either stamps today's date as the project's completion time or
 * clears it. state is shared between the radio listener and the confirm handler. Success shows a
 * toast and closes the screen, while server code "18000" on a completion change opens
 * DoneCheckDialog instead of the generic error.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.DoneCheckDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArrangeActivity extends BaseActivity {

    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.state_rg)
    private RadioGroup stateRg;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    private int tempPosition;
    /**
     * Set in onCreate from the intent and read by both the confirm handler and initData.
     */
    private String type;
    /**
     * 0 when the notYet button is checked, 1 when any other button is checked.
     */
    private int state;

    private WaitDialog waitDialog;

    /**
     * Shared listener that acts only when the view is confirmTv.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==confirmTv){
                if(type.equals("progress")){
                    Intent intent=getIntent();
                    String  projectScheduleId=intent.getStringExtra("projectScheduleId");
                    String  projectId=intent.getStringExtra("projectId");
                    // Both values fall back to empty strings when the cached user lacks them, so
                    // the request never receives null for these two.
                    String organizationId="";
                    String userId="";
                    if(UserCache.getUser().getOrganizationId()!=null){
                        organizationId=UserCache.getUser().getOrganizationId();
                    }
                    if(UserCache.getUser().getUserId()!=null){
                        userId=UserCache.getUser().getUserId();
                    }
                    waitDialog.show();
                    ProjectBo.setProjectScheduleState(projectScheduleId,userId,projectId,state,organizationId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int requestCode, Result result) {
                            if(result.isSuccess()){
                                PrintUtil.toastMakeText("修改成功");
                                // The screen closes only on success; on failure it stays open so
                                // the user can retry.
                                finish();
                            }else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }else {
                    // State 1 marks completion with the current date; any other state clears the
                    // completion time.
                    if(state==1){//设置完工状态
                        // The date comes from the device clock at the moment of the tap, formatted
                        // as year-month-day.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date date=new Date(System.currentTimeMillis());
                        waitDialog.show();
                        ProjectBo.setCompleteTime(getIntent().getStringExtra("projectId"),simpleDateFormat.format(date), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestCode, Result result) {
                                if(result.isSuccess()){
                                    PrintUtil.toastMakeText("修改成功");
                                    finish();
                                }else {
                                    // Code "18000" opens DoneCheckDialog and keeps the screen
                                    // open; the wait dialog is still dismissed below.
                                    if (result.getCode().equals("18000")) {
                                        new DoneCheckDialog(ArrangeActivity.this).show();
                                    }else {
                                        result.printErrorMsg();
                                    }
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }else {//撤销完工状态
                        waitDialog.show();
                        ProjectBo.resetCompleteTime(getIntent().getStringExtra("projectId"), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestCode, Result result) {
                                if(result.isSuccess()){
                                    PrintUtil.toastMakeText("修改成功");
                                    finish();
                                }else {
                                    if (result.getCode().equals("18000")) {
                                        new DoneCheckDialog(ArrangeActivity.this).show();
                                    }else {
                                        result.printErrorMsg();
                                    }
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_arrange);

        confirmTv.setOnClickListener(clickListener);

        waitDialog=new WaitDialog(mActivity);

        type=getIntent().getStringExtra("type");

        // notYet is checked before the listener is attached, so no callback fires here and state
        // keeps its default of 0, which matches the checked button.
        stateRg.check(R.id.notYet);
        stateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//改变完工状态

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than notYet maps to 1.
                if(checkedId==R.id.notYet){
                    state=0;
                }else {
                    state=1;
                }
            }
        });
    }

    /**
     * For "progress" the title comes from the "name" extra; otherwise it uses the fixed
     * completion-status title and shows the tip.
     */
    private void initData(){
        if(type.equals("progress")){
            Intent intent=getIntent();
            String name=intent.getStringExtra("name");
            titleTv.setText(name);
        }else {
            titleTv.setText("完工状态");
            tipTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // type is already set by onCreate before this first runs, and the title is refreshed on
        // every resume.
        initData();
    }
}
