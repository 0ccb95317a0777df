/*
 * Shows one referral customer's details, taken from the Introduce that IntroduceActivity passes
 * under "bean". initView wires three actions. The tip label toggles an explanatory popup. The
 * confirm button marks the customer followed through ProjectBo.setCustomerStatus, then closes the
 * screen. The order button calls ProjectBo.setFloweUser with the customer id and an empty string.
 * initData runs after initView and fills the fields. The click handlers read introduce only when
 * tapped, after onCreate has finished.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.Introduce;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

//转介绍详情页
public class IntroduceDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    //业主姓名
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    //手机号
    @FindViewById(id = R.id.mobile)
    private TextView mobileTv;
    //联系地址
    @FindViewById(id = R.id.address)
    private TextView addressTv;
    //房屋面积
    @FindViewById(id = R.id.area)
    private TextView areaTv;
    //留言
    @FindViewById(id = R.id.message)
    private TextView messageTv;
    //来源项目
    @FindViewById(id = R.id.source_project)
    private TextView sourceProjectTv;
    //来源
    @FindViewById(id = R.id.source_member)
    private TextView sourceMemberTv;
    //状态
    @FindViewById(id = R.id.state)
    private TextView stateTv;
    //跟进记录
    @FindViewById(id = R.id.record)
    private TextView recordTv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.order)
    private TextView orderTv;

    private TipPopupWindow tipPopupWindow;
    private WaitDialog waitDialog;
    /**
     * Set in initData from the intent extra; both buttons use its id.
     */
    private Introduce introduce;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_detail);
        initView();
        initData();
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        tipPopupWindow = new TipPopupWindow(mActivity);
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the popup: the first shows it and the next dismisses it.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("转介绍客户信息，公司管理员以及来源员工可见。请您及时跟进处理。");
                    // Placed at the top centre of the window, offset downward by
                    // Window.toPx(70.0F).
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70.0F));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        });

        //跟进处理 设置跟进状态
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.show();
                // Sends only the customer id; the callback decides what happens next.
                ProjectBo.setCustomerStatus(introduce.getId(), new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result res) {
                        if (res.isSuccess()) {
                            PrintUtil.toastMakeText("已跟进");
                            // Closing returns to IntroduceActivity, whose onResume refetches the
                            // list so the new status appears.
                            finish();
                        } else {
                            res.printErrorMsg();
                        }
                        // Dismissed on both branches so the dialog never stays up after a reply.
                        waitDialog.dismiss();
                    }
                });
            }
        });

        orderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.show();
                ProjectBo.setFloweUser(introduce.getId(), "", new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result res) {
                        // On success nothing on screen changes; only a failure reports its error.
                        if (!res.isSuccess()) {
                            res.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        });

    }

    private void initData() {
        // Expects the Introduce that IntroduceActivity stored under "bean"; every field below is
        // read from it.
        introduce = (Introduce) getIntent().getSerializableExtra("bean");

        nameTv.setText(introduce.getConsumerName());
        mobileTv.setText(introduce.getMobile());
        timeTv.setText(introduce.getCreateTime());
        addressTv.setText(introduce.getAddress());
        areaTv.setText(introduce.getHouseArea());
        messageTv.setText(introduce.getMessage());
        sourceProjectTv.setText(introduce.getSourceProjectName());
        sourceMemberTv.setText(introduce.getSourceUserName());
        // Status "1" means followed; any other value shows "未跟进".
        if (introduce.getFollowStatus().equals("1")) {
            stateTv.setText("已跟进");

        } else {
            stateTv.setText("未跟进");
        }
        recordTv.setText(introduce.getFollowRecord());
    }
}
