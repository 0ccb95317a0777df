/*
 * Resets a project's schedule to a template picked from PickTemplatePopupWindow. The project name,
 * shown read-only, and the current template name come from the intent extras "name" and
 * "tempName". Tapping the example label opens the picker, which shows the chosen names on the
 * label and stores their ids in templateId. Confirm refuses to send until templateId is set, then
 * posts it with the "projectId" extra and closes the screen on success. One shared click listener
 * dispatches by comparing the clicked view with the bound fields.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.dialog.ChangeNameDialog;
import com.garvorix.zhuangneizhu.popup.PickTemplatePopupWindow;

public class ResetExampleActivity extends BaseActivity {

    private WaitDialog waitDialog;
    private PickTemplatePopupWindow pickTemplatePopupWindow;
    /**
     * Stays null until the picker reports a choice, and while it is null, confirm shows a toast
     * and sends nothing.
     */
    private String templateId;
    private ChangeNameDialog changeNameDialog;

    @FindViewById(id = R.id.cancel)
    private ImageView cancelIv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.address)
    private EditText addressEt;
    @FindViewById(id = R.id.example)
    private TextView exampleTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.tip2)
    private TextView tip2v;
    @FindViewById(id = R.id.temp_name)
    private TextView tempNameTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_example);

        cancelIv.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);
        exampleTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        changeNameDialog = new ChangeNameDialog(mActivity);
        pickTemplatePopupWindow = new PickTemplatePopupWindow(mActivity);
        // The popup spans the screen width minus 30 converted to pixels by Window.toPx.
        pickTemplatePopupWindow.setWidth(Window.getWith() - Window.toPx(30));

        // The project name is for display only and can't be edited here.
        addressEt.setEnabled(false);
        addressEt.setText(getIntent().getStringExtra("name"));
        tempNameTv.setText("当前项目模板：" + getIntent().getStringExtra("tempName"));

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelIv) {
                finish();
            } else if (v == confirmTv) {
                // Guard: without a picked template, confirm stops here with a toast.
                if (templateId == null) {
                    PrintUtil.toastMakeText("请选择项目模板");
                    return;
                }
                waitDialog.show();
                ProjectBo.resetScheduleTemplate(getIntent().getStringExtra("projectId"), templateId,
                        new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int code, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("重置成功");
                            // Closes only on success; on failure the error is printed, the screen
                            // stays open and the wait dialog is dismissed.
                            finish();
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            } else if (v == exampleTv) {
                // The pick listener is set again each time the popup opens. The ids string it
                // receives is stored unchanged as templateId, and the names are shown on the
                // label.
                pickTemplatePopupWindow.setOnPickPartListener(new PickTemplatePopupWindow.PickPartListener() {
                    @Override
                    public void pickPart(String workerNames, String ids) {
                        exampleTv.setText(workerNames);
                        templateId = ids;
                    }
                });
                // Drops the picker down below the example label.
                pickTemplatePopupWindow.showAsDropDown(exampleTv);
            }
        }
    };
}
