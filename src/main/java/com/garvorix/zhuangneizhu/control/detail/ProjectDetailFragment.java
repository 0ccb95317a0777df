/*
 * Shows one decoration project's summary screen and sends taps on its rows to the matching detail
 * screens, each given the project's id. Loading is gated: the views are set up in onCreateView,
 * and initData runs once setUserVisibleHint and onActivityCreated have both marked the fragment
 * visible and prepared. It also runs on every onResume. initData starts the sign-state request and
 * the admin check together. The detail request starts only after the admin check succeeds. All
 * three share one WaitDialog. The detail response fills the text views and sets dataIsVisible and
 * detail, which several click branches read later to gate or fill their intents.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SignBo;
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.entity.SignBean;
import com.garvorix.zhuangneizhu.popup.MorePopupWindow;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProjectDetailFragment extends GeekFragment {

    // 弹出选择器
    private TimePickerView timePickerView;

    // 此标识代表数据是否可见，false时为无权限，不显示数字，显示仅管理员可见
    private String dataIsVisible;

    /**
     * Null until the first successful project data response; the reset and sign branches return
     * early while it is null, and each later load replaces it.
     */
    private Detail detail;

    /**
     * Mirrors getUserVisibleHint(); together with isPrepared it decides whether lazyLoad may call
     * initData.
     */
    protected boolean isVisible;
    // 布局是否已准备好
    private boolean isPrepared;

    // 打开信息返回的是否为管理员数据
    private String isAdmin;

    // 获得项目签到是否的数据 (0为未签到,1为已签到,2为已签退)
    private String isSign;

    /**
     * Read from the arguments bundle in initView. It is passed to the sign, detail and schedule
     * requests and put as the "projectId" extra on every screen this fragment starts.
     */
    private String projectId;

    // 右上角更多弹出框
    private MorePopupWindow morePopupWindow;

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.more)
    private ImageView moreIv;
    @FindViewById(id = R.id.form_layout)
    private View formLayout;
    @FindViewById(id = R.id.live_layout)
    private View liveLayout;
    @FindViewById(id = R.id.basic_info_layout)
    private View basicInfoLayout;
    @FindViewById(id = R.id.man_cost_layout)
    private View manCostLayout;
    @FindViewById(id = R.id.member_layout)
    private View memberLayout;
    @FindViewById(id = R.id.board)
    private View boardTv;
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
    @FindViewById(id = R.id.master_connection)
    private View masterConnectionLayout;
    @FindViewById(id = R.id.add_or_reduce_layout)
    private View addLayout;
    @FindViewById(id = R.id.already_material_layout)
    private View alreadyMaterialLayout;
    @FindViewById(id = R.id.else_record_layout)
    private View elseRecordLayout;
    @FindViewById(id = R.id.auto_sort_layout)
    private View autoSortLayout;
    @FindViewById(id = R.id.state_layout)
    private View stateLayout;
    @FindViewById(id = R.id.basic_info)
    private TextView basicInfoTv;
    @FindViewById(id = R.id.member_number)
    private TextView memberNumber;
    @FindViewById(id = R.id.contract)
    private TextView contractTv;
    @FindViewById(id = R.id.moreLess)
    private TextView moreLessTv;
    @FindViewById(id = R.id.fund)
    private TextView fundTv;
    @FindViewById(id = R.id.material)
    private TextView materialTv;
    @FindViewById(id = R.id.man_cost)
    private TextView manCostTv;
    @FindViewById(id = R.id.else_cost)
    private TextView elseCostTV;
    @FindViewById(id = R.id.area)
    private TextView areaTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.state)
    private TextView stateTv;
    @FindViewById(id = R.id.type)
    private TextView typeTv;
    @FindViewById(id = R.id.history)
    private TextView historyTv;
    @FindViewById(id = R.id.reset)
    private View resetTv;
    @FindViewById(id = R.id.sign)
    private View signTv;
    @FindViewById(id = R.id.sign_state)
    private TextView signStateTv;

    /**
     * One dialog instance is shared by every request in initData and by the schedule request, so
     * show and dismiss calls from different requests act on the same dialog.
     */
    private WaitDialog waitDialog;

    /**
     * 这句函数实现了控制fragment懒加载
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call must come first so that getUserVisibleHint() below reads the value just
        // set.
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            // If the hint arrives before onActivityCreated, isPrepared is still false and lazyLoad
            // returns; the later call from onActivityCreated then does the load.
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
        // Second half of the handshake: whichever of this call and setUserVisibleHint(true) comes
        // last finds both flags true and loads.
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * 布局已准备好且可见时才加载数据
     */
    protected void lazyLoad() {
        // Both flags must be true, for example prepared=true and visible=false returns here;
        // becoming invisible only flips isVisible and calls the empty onInvisible hook.
        if (!isPrepared || !isVisible) {
            return;
        }
        PrintUtil.log("TAG", this.getClass().getName() + "->initData()");
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView must run before initView, because initView registers listeners on the
        // fields it fills.
        View view = setContentView(inflater, R.layout.fragment_detail, container, false);
        initView();
        return view;
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        // The fragment must be created with an arguments bundle; getArguments() is dereferenced
        // directly here.
        projectId = getArguments().getString("projectId");

        // Every row shares the single clicklistener, which tells the sources apart by comparing
        // the clicked view with these fields by identity.
        memberLayout.setOnClickListener(clicklistener);
        autoSortLayout.setOnClickListener(clicklistener);
        formLayout.setOnClickListener(clicklistener);
        stateLayout.setOnClickListener(clicklistener);

        alreadyMaterialLayout.setOnClickListener(clicklistener);
        boardTv.setOnClickListener(clicklistener);
        addLayout.setOnClickListener(clicklistener);
        contractPhotoTv.setOnClickListener(clicklistener);
        designPhotoTv.setOnClickListener(clicklistener);
        listPhotoTv.setOnClickListener(clicklistener);
        materialPhotoTv.setOnClickListener(clicklistener);
        waterPhotoTv.setOnClickListener(clicklistener);
        liveLayout.setOnClickListener(clicklistener);
        elseRecordLayout.setOnClickListener(clicklistener);
        basicInfoLayout.setOnClickListener(clicklistener);
        manCostLayout.setOnClickListener(clicklistener);
        historyTv.setOnClickListener(clicklistener);
        resetTv.setOnClickListener(clicklistener);
        signTv.setOnClickListener(clicklistener);
        masterConnectionLayout.setOnClickListener(clicklistener);
    }

    private void initData() {

        /**
         * 获得签到信息
         */
        waitDialog.show();
        // Maps the returned sign code to the label: "0" not signed in, "1" signed in, "2" signed
        // out; any other code leaves the label as it was.
        SignBo.gainSignState(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestTag, Result result) {
                if (result.isSuccess()) {
                    SignBean data = result.getObj(SignBean.class);
                    isSign = data.getIsSigned();
                    if (isSign.equals("0")) {
                        signStateTv.setText("(未签到)");
                    } else if (isSign.equals("1")) {
                        signStateTv.setText("(已签到)");
                    } else if (isSign.equals("2")) {
                        signStateTv.setText("(已签退)");
                    }

                } else {
                    result.printErrorMsg();
                }
                // Each request closes the same waitDialog when it answers (the admin check only
                // when it fails). Whichever answers first can close the dialog while the others
                // are still pending.
                waitDialog.dismiss();
            }
        });

        /**
         * 判断是否是项目管理员
         */
        waitDialog.show();
        // The project data request is nested inside this callback, so detail loading waits for the
        // admin check and is skipped when that check fails.
        ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestTag, Result result) {
                if (result.isSuccess()) {
                    Project data = result.getObj(Project.class);
                    isAdmin = data.getIsAdmin();

                    /**
                     * 获得项目详细数据
                     */
                    waitDialog.show();
                    // Shows the dialog again before the nested request, since the sign-state
                    // callback may already have dismissed it.
                    ProjectBo.gainProjectData(projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int requestTag, Result result) {
                            if (result.isSuccess()) {
                                detail = result.getObj(Detail.class);

                                basicInfoTv.setText(detail.getProjectName());
                                memberNumber.setText("(" + detail.getMemberNum() + ")");
                                contractTv.setText(detail.getContract());

                                moreLessTv.setText(detail.getMoreOrLess());
                                // Shows money already funded over money needed, for example
                                // "3000/8000" from the two strings as returned.
                                fundTv.setText(detail.getTotalAlreadyFundMoney() + "/" + detail.getTotalNeedFundMoney());
                                // 根据isVisible的值来以后续判断的依据
                                dataIsVisible = detail.getIsVisible();
                                // Only the exact string "false" hides the amounts. Any other value
                                // shows them and also lets the material, man-cost and other-record
                                // rows open later.
                                if (dataIsVisible.equals("false")) {
                                    materialTv.setText("仅管理员可见");
                                    manCostTv.setText("仅管理员可见");
                                    elseCostTV.setText("仅管理员可见");
                                } else {
                                    // 供料总额/预算
                                    materialTv.setText(detail.getSupplyMaterialTotal() + "/" + detail.getSupplyMaterialLimit());
                                    /**
                                     * 累加水、泥、木、漆的已支出费用与预算报销上限 并保留一位小数
                                     */
                                    double Total = Double.valueOf(detail.getWaterElectricityTotal()) + Double.valueOf(detail.getMudTotal()) + Double.valueOf(detail.getWoodTotal()) + Double.valueOf(detail.getPaintTotal());
                                    // All eight strings must parse as numbers, since
                                    // Double.valueOf throws NumberFormatException otherwise. The
                                    // four trade totals and the four limits are summed separately.
                                    double Limit = Double.valueOf(detail.getWaterElectricityLimit()) + Double.valueOf(detail.getMudLimit()) + Double.valueOf(detail.getWoodLimit()) + Double.valueOf(detail.getPaintLimit());
                                    // "0.0" keeps exactly one decimal. For example totals 1000 +
                                    // 250.5 + 300 + 80.2 give "1630.7", and limits 2000 + 400 +
                                    // 500 + 100 give "3000.0", so the row shows "1630.7/3000.0".
                                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                    String Total2 = decimalFormat.format(Total);
                                    String Limit2 = decimalFormat.format(Limit);
                                    // 人工费用总额
                                    manCostTv.setText(Total2 + "/" + Limit2);
                                    // 杂费总额
                                    elseCostTV.setText(detail.getOtherTotal() + "/" + detail.getOtherLimit());
                                }

                                // TextUtils.isEmpty treats both null and "" as not filled in;
                                // otherwise the area gets a square-metre suffix.
                                if (TextUtils.isEmpty(detail.getArea())) {
                                    areaTv.setText("未填写");
                                } else {
                                    areaTv.setText(detail.getArea() + " ㎡");
                                }
                                // Only an empty string counts as unsigned and turns the text red;
                                // any other value is shown as the signing time in black.
                                if ("".equals(detail.getSignedTime())) {
                                    timeTv.setText("未签约");
                                    timeTv.setTextColor(Color.RED);
                                } else {
                                    timeTv.setText(detail.getSignedTime());
                                    timeTv.setTextColor(Color.BLACK);
                                }
                                stateTv.setText(detail.getCompleteState());
                                // Red is used only for the exact text "未完工"; every other
                                // completion state is black.
                                if (detail.getCompleteState().equals("未完工")) {
                                    stateTv.setTextColor(Color.RED);
                                } else {
                                    stateTv.setTextColor(Color.BLACK);
                                }
                                // An empty decoration type shows the placeholder; any other value
                                // is shown unchanged.
                                if ("".equals(detail.getDecorationType())) {
                                    typeTv.setText("未选择");
                                } else {
                                    typeTv.setText(detail.getDecorationType());
                                }



                            } else {
                                result.printErrorMsg();
                            }
                            // Closes the dialog for both the success and the error response of the
                            // detail request.
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    // The dialog must be closed here because on this path the nested detail
                    // request, which would close it, never starts.
                    result.printErrorMsg();
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a fresh picker on every auto-sort tap and shows it at once; the starting selection is
     * the current date and time.
     */
    private void initCustomTimePicker() {
        /**
         * 注意事项：
         * 1.自定义布局中，id为 optionspicker 或者 timepicker 的布局以及其子控件必须要有，否则会报空指针.
         * 2.因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         */
        Calendar selectedDate = Calendar.getInstance();

        timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A new formatter per selection turns the picked date into year-month-day text for
                // the schedule request.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                waitDialog.show();
                // Confirms with a toast on success; the dialog is closed on both outcomes.
                ProjectBo.autoSchedule(projectId, sdf.format(date), new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int requestTag, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("设置自动排期成功");
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        })
                .setDate(selectedDate)
                .setLayoutRes(R.layout.dialog_auto_sort, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain views with ids confirm and cancel,
                        // because both are cast and used without checks.
                        TextView confirm = (TextView) v.findViewById(R.id.confirm);
                        TextView cancel = (TextView) v.findViewById(R.id.cancel);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the selected date to the OnTimeSelectListener
                                // above, so the schedule request is sent only on confirm; cancel
                                // just closes the picker.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(com.garvorix.zhuangneizhu.R.color.colorPrimary))
                .build();
        timePickerView.show();
    }

    /**
     * One listener handles every row. Each branch matches one field by identity and, for most
     * rows, starts a screen with projectId. Some branches add a "type" extra that tells the target
     * screen which category or role to show.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == moreIv) {                      // 更多
                // Drops the popup 150 px left and 10 px below the more icon, then sets its history
                // action to open the same history screen as historyTv.
                morePopupWindow.showAsDropDown(moreIv, -150, 10);
                morePopupWindow.setHistoryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ProjectHistoryActivity.class);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    }
                });
            } else if (v == basicInfoLayout) {
                // The target class is given to the Intent directly, with projectId as the only
                // extra.
                Intent intent = new Intent(mActivity, BasicInfoFragment.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == memberLayout) {
                Intent intent = new Intent(mActivity, MemberFragment.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == autoSortLayout) {
                initCustomTimePicker();
            } else if (v == formLayout) {
                Intent intent = new Intent(mActivity, FormFragment.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == stateLayout) {
                Intent intent = new Intent(mActivity, StateFragment.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == addLayout) {
                Intent intent = new Intent(mActivity, RegulationActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == alreadyMaterialLayout) {
                // The permission check uses dataIsVisible from the last detail load; before any
                // detail has arrived it is null and counts as no permission.
                if (dataIsVisible == null || dataIsVisible.equals("false")) {
                    PrintUtil.toastMakeText("无权限，可以请管理员进入项目，赋予项目成员内控权限");
                } else {
                    Intent intent = new Intent(mActivity, AlreadyMaterialActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("type", "material");
                    startActivity(intent);
                }
            } else if (v == manCostLayout) {
                // The man-cost screen is opened with type "man" only when the last detail response
                // did not hide the amounts.
                if (dataIsVisible == null || dataIsVisible.equals("false")) {
                    PrintUtil.toastMakeText("无权限，可以请管理员进入项目，赋予项目成员内控权限");
                } else {
                    Intent intent = new Intent(mActivity, ManCostActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("type", "man");
                    startActivity(intent);
                }
            } else if (v == boardTv) {
                // Board rows share one target; the "staff" type here and "master" in
                // masterConnectionLayout choose which list it shows.
                Intent intent = new Intent(mActivity, BoardFragment.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", "staff");
                startActivity(intent);
            } else if (v == contractPhotoTv) {
                // Six photo rows open the same photo screen. They differ only in the "type" label,
                // which names the document category: contract, design drawing, budget list,
                // materials, site photos or plumbing and wiring.
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "装修合同");
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == designPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "设计图");
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == listPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "预算清单");
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == materialPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "项目材料");
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == liveLayout) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "现场写真");
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == waterPhotoTv) {
                Intent intent = new Intent(mActivity, InfinityPhotoActivity.class);
                intent.putExtra("type", "项目水电");
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == elseRecordLayout) {
                // The other-cost records screen is gated the same way and receives type "else".
                if (dataIsVisible == null || dataIsVisible.equals("false")) {
                    PrintUtil.toastMakeText("无权限，可以请管理员进入项目，赋予项目成员内控权限");
                } else {
                    Intent intent = new Intent(mActivity, ManPowerCostActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("type", "else");
                    startActivity(intent);
                }
            } else if (v == historyTv) {
                Intent intent = new Intent(mActivity, ProjectHistoryActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            } else if (v == resetTv) {
                // Needs detail loaded, because the project and template names come from it; taps
                // before the first response do nothing.
                if (detail == null) {
                    return;
                }
                startActivity(new Intent(mActivity, ResetExampleActivity.class).putExtra("projectId", projectId).putExtra("name", detail.getProjectName()).putExtra("tempName", detail.getTemplateName()));
            } else if (v == signTv) {
                // Needs detail loaded for the project name; taps before the first response do
                // nothing.
                if (detail == null) {
                    return;
                }
                startActivity(new Intent(mActivity, SignActivity.class).putExtra("projectId", projectId).putExtra("name", detail.getProjectName()));
            } else if (v == masterConnectionLayout) {
                Intent intent = new Intent(mActivity, BoardFragment.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", "master");
                startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, independent of the lazy-load flags, so values changed in the
        // screens opened from here show when the user comes back. Together with lazyLoad this
        // means initData can run more than once for one appearance.
        initData();
    }

}
