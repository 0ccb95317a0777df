/*
 * Shows one fund audit record passed in through the launching Intent and lets the user approve or
 * ignore it. onCreate first builds the popups and click handlers, then initData reads the Audit
 * extra, fills the text fields, picks which controls are visible from the status text and loads
 * the photo grid. The pass and ignore buttons share one ConfirmDialog and each swaps in its own
 * confirm handler before showing it. A successful server reply closes the screen. The audit field
 * is shared state that every handler reads after initData has set it.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.TimeUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Audit;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;

public class ContractConfirmDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.name)
    private TextView nameTv;

    @FindViewById(id = R.id.time)
    private TextView timeTv;

    @FindViewById(id = R.id.in_person)
    private TextView inPersonTv;

    @FindViewById(id = R.id.check_person_layout)
    private View checkPersonLayout;

    @FindViewById(id = R.id.check_person)
    private TextView checkPersonTv;

    @FindViewById(id = R.id.state)
    private TextView stateTv;

    @FindViewById(id = R.id.fund_name)
    private TextView fundNameTv;

    @FindViewById(id = R.id.fund_type)
    private TextView fundTypeTv;

    @FindViewById(id = R.id.money)
    private TextView moneyTv;

    @FindViewById(id = R.id.state_layout)
    private View stateLayout;

    @FindViewById(id = R.id.gridLayout)
    private ImgGridLayout gridLayout;

    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    @FindViewById(id = R.id.ignore)
    private TextView ignoreTv;

    @FindViewById(id = R.id.pass)
    private TextView passTv;

    @FindViewById(id = R.id.line1)
    private View line1;

    @FindViewById(id = R.id.line2)
    private View line2;

    private TipPopupWindow tipPopupWindow;

    private ConfirmDialog confirmDialog;

    private WaitDialog waitDialog;

    /**
     * Set once in initData from the "audit" Intent extra; the pass and ignore handlers read its id
     * only when clicked, after onCreate has run both init steps.
     */
    private Audit audit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_confirm_detail);

        // initView can run before audit is set because its listeners read audit only at click
        // time, not when they are attached.
        initView();
        initData();
    }

    private void initView(){

        tipPopupWindow = new TipPopupWindow(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        waitDialog = new WaitDialog(mActivity);

        passTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same ConfirmDialog serves both pass and ignore, so the confirm listener is
                // set again on every tap; the dialog then runs whichever action was tapped last.
                confirmDialog.setMiniConfirmListener("确认审批?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The wait dialog is dismissed in the callback on both success and
                        // failure, so each show is matched by a dismiss once the request answers.
                        waitDialog.show();
                        SetBo.passFundAudit(audit.getAuditId(), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {

                                // Only a successful reply closes the screen; on failure the error
                                // is printed and the user stays on the record and can try again.
                                if (result.isSuccess()){

                                    PrintUtil.toastMakeText("审批成功");
                                    finish();
                                }else{

                                    result.printErrorMsg();
                                }

                                waitDialog.dismiss();
                            }
                        });


                    }
                });

                confirmDialog.show();




            }
        });

        ignoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDialog.setMiniConfirmListener("确认忽略?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        waitDialog.show();
                        // Follows the same flow as pass but calls the ignore request; success also
                        // shows a toast and finishes the screen.
                        SetBo.ignoreFundAudit(audit.getAuditId(), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {

                                if (result.isSuccess()){

                                    PrintUtil.toastMakeText("忽略该审批");
                                    finish();
                                }else{

                                    result.printErrorMsg();
                                }

                                waitDialog.dismiss();
                            }
                        });


                    }
                });

                confirmDialog.show();

            }
        });



        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the tip toggles the popup. The first tap shows it at the top, centred
                // horizontally and offset down by Window.toPx(70); a tap while it is showing
                // dismisses it.
                if (!tipPopupWindow.isShowing()) {

                    tipPopupWindow.setText("每笔收款，财务(管理员)核实账上确实已收到后，再点击通过，才能生效，确保数据准确性");
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
                } else {

                    tipPopupWindow.dismiss();
                }
            }
        });
    }

    private void initData(){

        // Reads the Audit that ContractSearchActivity puts under "audit"; the lines below call its
        // getters directly, so the extra must be present.
        audit = (Audit)getIntent().getSerializableExtra("audit");

        nameTv.setText(audit.getProjectName());
        timeTv.setText(TimeUtil.getDateToStringss(audit.getOperTime()));
        inPersonTv.setText(audit.getUserName());
        checkPersonTv.setText(audit.getAuditUserName());
        fundNameTv.setText(audit.getFundTypeName());
        fundTypeTv.setText(audit.getFundTypeExplain());
        moneyTv.setText(audit.getMoney());
        stateTv.setText(audit.getAuditStatusExplain());

        // The status text decides the mode. For the exact string "待审核" the pass and ignore buttons
        // show, while the checker row, its divider and the state row hide. Any other status hides
        // the actions and shows who checked the record and its state.
        if (audit.getAuditStatusExplain().equals("待审核")){

            ignoreTv.setVisibility(View.VISIBLE);
            passTv.setVisibility(View.VISIBLE);
            checkPersonLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);

        } else {

            ignoreTv.setVisibility(View.GONE);
            passTv.setVisibility(View.GONE);
            checkPersonLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.VISIBLE);
        }





        // Clears old image views so the grid holds only this record's photos.
        gridLayout.removeAllViews();
        // Photos arrive as one comma-separated string of names, and each name is joined to the
        // fixed host prefix and added with its index. For example, "a.jpg,b.jpg" gives two views
        // at positions 0 and 1.
        String photo = audit.getPhoto();
        if (photo == null) {
            photo = "";
        }
        String[] imgs = photo.split(",");
        for (int i = 0; i < imgs.length; i++) {

            gridLayout.addImgView("http://images.example/" + imgs[i], i);
        }
        // Tapping an image opens ImagePageActivity with the tapped index and the raw
        // comma-separated photo string, with type "net" for network images.
        gridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
            @Override
            public void onClick(View v, int position, boolean isGone) {

                Intent intent= new Intent(mActivity, ImagePageActivity.class);
                intent.putExtra("type", "net");
                intent.putExtra("INDEX", position);
                intent.putExtra("PICLIST", audit.getPhoto());
                startActivity(intent);
            }
        });
        // An empty photo string still splits into one empty entry, so the grid and its divider are
        // hidden here whenever getPhoto() is empty.
        if (photo.equals("")){
            gridLayout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {

            gridLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
    }
}
