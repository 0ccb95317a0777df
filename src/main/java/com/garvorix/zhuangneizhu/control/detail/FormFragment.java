/*
 * Lists a project's contracts with their total, loading them by the "projectId" extra each time
 * the screen resumes. initData calls ProjectBo.gainProjectContract, shows the total, and hands off
 * to initFormLayout, which rebuilds one row per contract with separators between rows. Each row
 * opens FormDetailActivity for that contract, so edits made there show after returning here. A tip
 * label toggles a popup that explains which amount to enter.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Contract;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

import java.util.List;

public class FormFragment extends BaseActivity {

    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.total)
    private TextView totalTv;
    @FindViewById(id = R.id.form_layout)
    private LinearLayout formLayout;
    @FindViewById(id = R.id.white)
    private View white;

    private Contract project;
    private String projectId;
    private WaitDialog waitDialog;
    private TipPopupWindow tipPopupWindow;
    /**
     * Read only in initData. When it is false, one load is skipped and the flag is reset to true.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_form);
        waitDialog = new WaitDialog(mActivity);
        tipPopupWindow = new TipPopupWindow(mActivity);
        // The same view both opens and closes the popup, choosing by whether the popup is showing
        // now.
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("录入签合同时候的金额，不用考虑后期增减项，增减项是独立记录的");
                    // Anchored horizontally centred at the top of the window, pushed down by 70
                    // converted through Window.toPx.
                    tipPopupWindow.showAtLocation(tipTv, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, Window.toPx(70.0F));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        });
    }

    private void initData() {
        if (!isRefresh) {
            isRefresh = true;
            return;
        }
        waitDialog.show();
        // The id is reread from the intent on each load, so the row click handlers have it before
        // any row exists.
        projectId = getIntent().getStringExtra("projectId");
        ProjectBo.gainProjectContract(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int tag, Result mResult) {
                if (mResult.isSuccess()) {
                    project = mResult.getObj(Contract.class);
                    totalTv.setText("总金额: " + project.getContractTotal() + "元");
                    // Rows are rebuilt only after a successful reply. On failure the previous rows
                    // stay as they were.
                    initFormLayout();
                } else {
                    mResult.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Removes all rows first so that repeated resumes do not stack lists. A null or empty contract
     * list leaves the layout empty and the white view untouched.
     */
    private void initFormLayout() {
        final List<Contract.VosBean> contracts = project.getVos();
        formLayout.removeAllViews();
        if (contracts != null && contracts.size() > 0) {
            // The white view is hidden once there is at least one contract. Nothing here shows it
            // again, so its initial visibility comes from the layout.
            white.setVisibility(View.GONE);
            int size = contracts.size();
            for (int i = 0; i < size; i++) {
                final Contract.VosBean contract = contracts.get(i);
                View childView = mInflater.inflate(R.layout.item_form, null);
                View lineView = mInflater.inflate(R.layout.line, null);
                TextView nameTv = childView.findViewById(R.id.name);
                TextView moneyTv = childView.findViewById(R.id.money);
                TextView operatorTv = childView.findViewById(R.id.operator);
                // An empty user name is replaced by the no-operator text; any other value is shown
                // as is.
                if ("".equals(contract.getUserName())) {
                    operatorTv.setText("无操作人");
                } else {
                    operatorTv.setText(contract.getUserName());
                }
                nameTv.setText(contract.getProjectContractName());
                moneyTv.setText(contract.getMoney());
                // contract is final and fresh on each pass of the loop, so each row's handler
                // opens the detail for its own contract id.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, FormDetailActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectContractId", contract.getProjectContractId());
                        startActivity(intent);
                    }
                });
                formLayout.addView(childView);
                // Separators go only between rows; for example, three contracts give row, line,
                // row, line, row.
                if (i < size - 1) {
                    formLayout.addView(lineView);
                }
            }
        }
    }

}
