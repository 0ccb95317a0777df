/*
 * Lets the user edit one value of a project and send it to the server: a contract amount, the
 * decoration area, or a received or receivable collection amount. Intent extras pick the mode. A
 * "type" of "contract" means the contract amount, a non-null "setArea" means the area, and
 * otherwise "already" or "need" means a collection amount. initData fills the title, label and
 * field from those extras when the screen is created. The confirm click reads the field, calls the
 * matching ProjectBo method and closes the screen once the server reports success.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.view.AmountEditText;

public class ModifyMoneyActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleTv;

    /**
     * Holds whichever value is being edited in every mode, not only the received amount.
     */
    @FindViewById(id = R.id.already)
    private AmountEditText alreadyEt;

    /**
     * Label beside the field: shows "已收" or "应收" in collection mode and is hidden in contract and
     * area modes.
     */
    @FindViewById(id = R.id.text)
    private TextView text;

    @FindViewById(id = R.id.confirm)
    private ImageView confirmTv;

    @FindViewById(id = R.id.backView)
    private ImageView backIv;

    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_money);
        this.confirmTv.setOnClickListener(clickListener);
        this.backIv.setOnClickListener(clickListener);

        this.waitDialog = new WaitDialog(mActivity);
        this.confirmDialog = new ConfirmDialog(mActivity);

        initData();

    }

    /**
     * Picks the mode from the launching Intent and prefills the screen; onClick later works out
     * the mode again from the same extras and the title text.
     */
    private void initData() {
        Intent intent = getIntent();
        if ("contract".equals(intent.getStringExtra("type"))){
            this.text.setVisibility(View.GONE);
            this.titleTv.setText(intent.getStringExtra("name"));
            alreadyEt.setText(intent.getStringExtra("already"));
            if (intent.getStringExtra("already") != null){
                // Puts the caret after the prefilled text so typing continues the number instead of
                // starting in front of it.
                this.alreadyEt.setSelection(intent.getStringExtra("already").length());
                // A stored "0.0" is shown as an empty field so the user need not delete it; left
                // empty, it is then rejected by the confirm check until a value is typed.
                if (intent.getStringExtra("already").equals("0.0")){
                    alreadyEt.setText("");
                }
            }
        } else {
            // Only the presence of "setArea" matters here; its value is never read.
            if (intent.getStringExtra("setArea") != null) {
                // The confirm handler recognises area mode by comparing the title to this exact
                // string, so both places must change together.
                this.titleTv.setText("修改装修面积");
                this.text.setVisibility(View.GONE);
            } else {
                titleTv.setText(intent.getStringExtra("name"));
                if (intent.getStringExtra("already") != null){
                    this.text.setText("已收");
                    alreadyEt.setText(intent.getStringExtra("already"));
                    alreadyEt.setSelection(intent.getStringExtra("already").length());
                    if (intent.getStringExtra("already").equals("0.0")){
                        alreadyEt.setText("");
                    }
                }
                // Runs after the "already" block, so when both extras are present the "need" value
                // and the "应收" label overwrite what was just set.
                if (intent.getStringExtra("need") != null){
                    this.text.setText("应收");
                    alreadyEt.setText(intent.getStringExtra("need"));
                    alreadyEt.setSelection(intent.getStringExtra("need").length());
                    if (intent.getStringExtra("need").equals("0.0")){
                        alreadyEt.setText("");
                    }
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == confirmTv) {
                //修改金额或装修面积
                Intent intent = getIntent();
                // The field text is sent as typed; no number parsing or range check happens in
                // this class.
                String already = alreadyEt.getText().toString();
                // A missing organisation or user id is sent as an empty string rather than null.
                String organizationId = UserCache.getUser().getOrganizationId() != null ?
                        UserCache.getUser().getOrganizationId() : "";
                String userId = UserCache.getUser().getUserId() != null ?
                        UserCache.getUser().getUserId() : "";

                // The mode is read again from the Intent on each click instead of being stored by
                // initData.
                if ("contract".equals(intent.getStringExtra("type"))) {
                    if (TextUtils.isEmpty(already)) {
                        PrintUtil.toastMakeText("请输入金额");
                        return;
                    }
                    // The wait dialog is shown only after validation passes, and the callback
                    // dismisses it on both success and failure.
                    waitDialog.show();
                    ProjectBo.setProjectContractMoney(organizationId, intent.getStringExtra("id"), userId, intent.getStringExtra("projectId"), already, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("修改成功");
                                    finish();
                                }
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else {
                    // Area mode is detected from the title set in initData, not from the "setArea"
                    // extra.
                    if ("修改装修面积".equals(titleTv.getText())) {
                        if (TextUtils.isEmpty(already)) {
                            PrintUtil.toastMakeText("请输入装修面积");
                            return;
                        }
                        waitDialog.show();
                        ProjectBo.editArea(userId, intent.getStringExtra("projectId"), already, organizationId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("修改成功");
                                    finish();
                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    } else {
                        if (TextUtils.isEmpty(already)) {
                            PrintUtil.toastMakeText("请输入金额");
                            return;
                        }
                        // The endpoint depends only on whether the "need" extra is absent; for
                        // example, an Intent carrying only "need" goes to
                        // setProjectGatheringNeedMoney.
                        if (getIntent().getStringExtra("need") == null) {
                            waitDialog.show();
                            // Unlike the contract call, the amount comes first here, followed by
                            // projectId and the item id.
                            ProjectBo.setProjectGatheringReceiveMoney(already, intent.getStringExtra("projectId"), intent.getStringExtra("id"), new NewResultCallBack() {
                                @Override
                                public void onResultSuccess(int code, Result result) {
                                    if (result.isSuccess()) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("修改成功");
                                            finish();
                                        }
                                    } else {
                                        result.printErrorMsg();
                                    }
                                    waitDialog.dismiss();
                                }
                            });
                        } else {
                            waitDialog.show();
                            ProjectBo.setProjectGatheringNeedMoney(already, intent.getStringExtra("projectId"), intent.getStringExtra("id"), new NewResultCallBack() {
                                @Override
                                public void onResultSuccess(int code, Result result) {
                                    if (result.isSuccess()) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("修改成功");
                                            finish();
                                        }
                                    } else {
                                        result.printErrorMsg();
                                    }
                                    waitDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            } else if (v == backIv) {
                // The back icon leaves at once, skipping the double-press prompt used for the
                // hardware back key.
                finish();
            }
        }
    };

    /**
     * True during the two-second window after the first back press; a second press in that window
     * finishes the screen.
     */
    private boolean isExit = false;

    /**
     * 按返回键时先提示，两秒内再按一次才退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero ignores the repeats produced by holding the key, so only a
        // separate press counts as the second one.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();
            } else {
                isExit = true;
                PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
                // The Handler is created on the UI thread, so the reset runs there too. For
                // example, a press at 0 s shows the prompt, a press at 1.5 s finishes, and a press
                // at 2.5 s would show the prompt again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            // Returning true consumes the key so the default back handling does not also close the
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
