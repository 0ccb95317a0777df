/*
 * Shows a summary of one project and routes taps to the project's sub-screens. onCreateView
 * inflates the layout and calls initView. initView reads projectId from the arguments, registers
 * one shared click listener on every tappable view, then calls initData. initData sends two
 * requests: project data fills the summary fields and stores detail, and a sign-visibility setting
 * shows or hides the sign entry. The click listener tells views apart by identity and starts the
 * matching screen with projectId. The six photo sections all open InfinityPhotoActivity and differ
 * only in their "type" extra.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.detail.BoardFragment;
import com.garvorix.zhuangneizhu.control.detail.FormFragment;
import com.garvorix.zhuangneizhu.control.detail.InfinityPhotoActivity;
import com.garvorix.zhuangneizhu.control.detail.MemberFragment;
import com.garvorix.zhuangneizhu.control.detail.RegulationActivity;
import com.garvorix.zhuangneizhu.control.detail.SignActivity;
import com.garvorix.zhuangneizhu.control.detail.StateFragment;
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.popup.MorePopupWindow;

public class MasterProjectDetailActivity
        extends GeekFragment {
    private String projectId;
    @FindViewById(id = R.id.moreLess)
    private TextView moreLessTv;
    @FindViewById(id = R.id.area)
    private TextView areaTv;
    @FindViewById(id = R.id.fund)
    private TextView fundTv;
    @FindViewById(id = R.id.contract)
    private TextView contractTv;
    @FindViewById(id = R.id.member_number)
    private TextView memberNumber;
    @FindViewById(id = R.id.basic_info)
    private TextView basicInfo;
    @FindViewById(id = R.id.member_layout)
    private View memberLayout;
    @FindViewById(id = R.id.contract_photo)
    private View contractPhotoTv;
    @FindViewById(id = R.id.design_photo)
    private View designPhotoTv;
    @FindViewById(id = R.id.list_photo)
    private View listPhotoTv;
    @FindViewById(id = R.id.material_photo)
    private View materialPhotoTv;
    @FindViewById(id = R.id.water_photo)
    private View waterPhotoTv;
    @FindViewById(id = R.id.form_layout)
    private View formLayout;
    @FindViewById(id = R.id.sign)
    private View signTv;
    @FindViewById(id = R.id.master_connection)
    private View masterConnectionLayout;
    @FindViewById(id = R.id.state_layout)
    private View stateLayout;
    @FindViewById(id = R.id.live_layout)
    private View liveLayout;
    @FindViewById(id = R.id.state)
    private TextView stateTv;
    @FindViewById(id = R.id.type)
    private TextView typeTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.add_or_reduce_layout)
    private View addLayout;
    private WaitDialog waitDialog;
    /**
     * Created with projectId in initView. Nothing else in this class uses it.
     */
    private MorePopupWindow morePopupWindow;
    /**
     * Null until gainProjectData succeeds. Besides filling the summary, it supplies the project
     * name for the sign screen.
     */
    private Detail detail;
    /**
     * One listener for every tappable view, matched with == against the fields. A view must be
     * both registered in initView and given a branch here to do anything.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view == MasterProjectDetailActivity.this.basicInfo) {
                Intent intent = new Intent(mActivity, MasterBasicInfoFragment.class);
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.memberLayout) {
                Intent intent = new Intent(mActivity, MemberFragment.class);
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.formLayout) {
                Intent intent = new Intent(mActivity, FormFragment.class);
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.stateLayout) {
                Intent intent = new Intent(mActivity, StateFragment.class);
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.addLayout) {
                Intent intent = new Intent(mActivity, RegulationActivity.class);
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.contractPhotoTv) {
                // Photo sections pass a fixed Chinese category label as "type". These literals are
                // matched by the receiving screen, so they must stay exactly as written.
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "装修合同");
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.designPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "设计图");
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.listPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "预算清单");
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.materialPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "项目材料");
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.waterPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "项目水电");
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.liveLayout) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "现场写真");
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                startActivity(intent);
            } else if (view == MasterProjectDetailActivity.this.signTv && MasterProjectDetailActivity.this.detail != null) {
                // Uses detail, which is set only after gainProjectData succeeds. A tap on sign
                // before that, or after a failed load, does nothing.
                MasterProjectDetailActivity.this.startActivity(new Intent(mActivity, SignActivity.class).putExtra("projectId", MasterProjectDetailActivity.this.projectId).putExtra("name", MasterProjectDetailActivity.this.detail.getProjectName()));
            } else if (view == MasterProjectDetailActivity.this.masterConnectionLayout) {
                // The message board is opened with type "master" alongside projectId.
                Intent intent = new Intent(mActivity, BoardFragment.class);
                intent.putExtra("projectId", MasterProjectDetailActivity.this.projectId);
                intent.putExtra("type", "master");
                startActivity(intent);
            }
        }
    };

    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // initView is called only after the layout is set, because it attaches listeners to the
        // annotated view fields.
        View view = this.setContentView(layoutInflater, R.layout.activity_master_detail, viewGroup, false);
        this.initView();
        return view;
    }

    private void initView() {
        // Requires fragment arguments holding "projectId". The same id is passed to the popup, to
        // every started screen and to both requests.
        this.projectId = this.getArguments().getString("projectId");
        this.waitDialog = new WaitDialog(this.mActivity);
        this.morePopupWindow = new MorePopupWindow(this.mActivity);
        this.morePopupWindow.setProjectId(this.projectId);
        this.basicInfo.setOnClickListener(this.clicklistener);
        this.memberLayout.setOnClickListener(this.clicklistener);
        this.formLayout.setOnClickListener(this.clicklistener);
        this.stateLayout.setOnClickListener(this.clicklistener);
        this.addLayout.setOnClickListener(this.clicklistener);
        this.contractPhotoTv.setOnClickListener(this.clicklistener);
        this.designPhotoTv.setOnClickListener(this.clicklistener);
        this.listPhotoTv.setOnClickListener(this.clicklistener);
        this.materialPhotoTv.setOnClickListener(this.clicklistener);
        this.waterPhotoTv.setOnClickListener(this.clicklistener);
        this.liveLayout.setOnClickListener(this.clicklistener);
        this.signTv.setOnClickListener(this.clicklistener);
        this.masterConnectionLayout.setOnClickListener(this.clicklistener);
        // Loading starts as soon as the view is built, once per onCreateView; there is no reload
        // on resume.
        this.initData();
    }

    private void initData() {
        // The dialog stays up until the data callback returns, on success or failure.
        this.waitDialog.show();
        ProjectBo.gainProjectData(this.projectId, new NewResultCallBack() {

            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // detail is assigned before the fields are filled, and it stays set even if a
                    // later step throws.
                    MasterProjectDetailActivity.this.detail = result.getObj(Detail.class);
                    MasterProjectDetailActivity.this.memberNumber.setText(MasterProjectDetailActivity.this.detail.getMemberNum());
                    MasterProjectDetailActivity.this.contractTv.setText(MasterProjectDetailActivity.this.detail.getContract());
                    // Shows raised versus needed funding joined by a slash. For example, 3000
                    // raised of 10000 shows "3000/10000".
                    MasterProjectDetailActivity.this.fundTv.setText(MasterProjectDetailActivity.this.detail.getTotalAlreadyFundMoney() + "/" + MasterProjectDetailActivity.this.detail.getTotalNeedFundMoney());
                    MasterProjectDetailActivity.this.moreLessTv.setText(MasterProjectDetailActivity.this.detail.getMoreOrLess());
                    // Null and "" both show the placeholder. A value such as "85" shows as "85 ㎡".
                    if (TextUtils.isEmpty(MasterProjectDetailActivity.this.detail.getArea())) {
                        MasterProjectDetailActivity.this.areaTv.setText("未填写");
                    } else {
                        MasterProjectDetailActivity.this.areaTv.setText(MasterProjectDetailActivity.this.detail.getArea() + " ㎡");
                    }
                    // Only the empty string means unsigned, shown in red; any other value is shown
                    // as the signing time in black.
                    if ("".equals(MasterProjectDetailActivity.this.detail.getSignedTime())) {
                        MasterProjectDetailActivity.this.timeTv.setText("未签约");
                        MasterProjectDetailActivity.this.timeTv.setTextColor(Color.RED);
                    } else {
                        MasterProjectDetailActivity.this.timeTv.setText(MasterProjectDetailActivity.this.detail.getSignedTime());
                        MasterProjectDetailActivity.this.timeTv.setTextColor(Color.BLACK);
                    }
                    MasterProjectDetailActivity.this.stateTv.setText(MasterProjectDetailActivity.this.detail.getCompleteState());
                    // Exactly one state label is painted red; every other state is shown in black.
                    if (MasterProjectDetailActivity.this.detail.getCompleteState().equals("未完工")) {
                        MasterProjectDetailActivity.this.stateTv.setTextColor(Color.RED);
                    } else {
                        MasterProjectDetailActivity.this.stateTv.setTextColor(Color.BLACK);
                    }
                    // Only "" shows the not-chosen placeholder; any other value is shown as the
                    // decoration type.
                    if ("".equals(MasterProjectDetailActivity.this.detail.getDecorationType())) {
                        MasterProjectDetailActivity.this.typeTv.setText("未选择");
                    } else {
                        MasterProjectDetailActivity.this.typeTv.setText(MasterProjectDetailActivity.this.detail.getDecorationType());
                    }
                } else {
                    result.printErrorMsg();
                }
                MasterProjectDetailActivity.this.waitDialog.dismiss();
            }
        });
        // The sign-visibility request is sent right after the data request, without waiting for
        // it, and shows the same dialog again.
        this.waitDialog.show();
        SetBo.gainIsShowSignSocket(new NewResultCallBack() {

            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // Data "1" shows the sign entry; any other value hides it.
                    if (result.getData().equals("1")) {
                        MasterProjectDetailActivity.this.signTv.setVisibility(View.VISIBLE);
                    } else {
                        MasterProjectDetailActivity.this.signTv.setVisibility(View.GONE);
                        // Re-place the hidden sign cell in the grid
                        GridLayout.Spec rowSpec = GridLayout.spec(0, 0, -2.1474836E09F);
                        // Both specs use size 0 at row 0, column 1. The fixed float passed as the
                        // alignment argument is kept as written.
                        GridLayout.Spec columnSpec = GridLayout.spec(1, 0, -2.1474836E09F);
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                        MasterProjectDetailActivity.this.signTv.setLayoutParams(params);
                    }
                    MasterProjectDetailActivity.this.waitDialog.dismiss();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }
}
