/*
 * Creates a project from an address and a template picked from a popup, then opens the new
 * project's detail screen. Picking a template stores its id in templateId, through a listener set
 * on each tap of exampleTv. Confirm checks both inputs and calls ProjectBo.addProject. The result
 * then opens ProjectDetailActivity, shows changeNameDialog for code 12000, or prints the error.
 * Whenever this activity is destroyed, it looks up MainActivity through ActivityManager and calls
 * resetPage on it.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.dialog.ChangeNameDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.PickTemplatePopupWindow;

public class AddProjectActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleTv;

    @FindViewById(id = R.id.address)
    private EditText addressEt;

    @FindViewById(id = R.id.example)
    private TextView exampleTv;

    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    @FindViewById(id = R.id.tip2)
    private TextView tip2v;

    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;

    @FindViewById(id = R.id.cancel)
    private ImageView cancelIv;

    private PickTemplatePopupWindow pickTemplatePopupWindow;

    private WaitDialog waitDialog;

    /**
     * Null until a template is picked; confirm refuses to submit while it is null.
     */
    private String templateId;

    private ChangeNameDialog changeNameDialog;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_project);
        cancelIv.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);
        exampleTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        changeNameDialog = new ChangeNameDialog(mActivity);
        pickTemplatePopupWindow = new PickTemplatePopupWindow(mActivity);
        pickTemplatePopupWindow.setWidth((int) (Window.getWith() - Window.toPx(30)));

        // Entrance animations, one numbered resource per view, set in onCreate before the views
        // are first shown.
        Animation titleAni = AnimationUtils.loadAnimation(this, R.anim.activity_open);
        Animation addressAni = AnimationUtils.loadAnimation(this, R.anim.view_2x);
        Animation tipAni = AnimationUtils.loadAnimation(this, R.anim.view_3x);
        Animation exampleAni = AnimationUtils.loadAnimation(this, R.anim.view_4x);
        Animation tip2Ani = AnimationUtils.loadAnimation(this, R.anim.view_5x);
        Animation confirmAni = AnimationUtils.loadAnimation(this, R.anim.view_6x);
        Animation cancelAni = AnimationUtils.loadAnimation(this, R.anim.view_7x);

        titleTv.setAnimation(titleAni);
        addressEt.setAnimation(addressAni);
        tipTv.setAnimation(tipAni);
        exampleTv.setAnimation(exampleAni);
        tip2v.setAnimation(tip2Ani);
        confirmTv.setAnimation(confirmAni);
        cancelIv.setAnimation(cancelAni);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == cancelIv) {
                finish();
            } else if (view == confirmTv) {
                // The address is checked before the template and is not trimmed, so only a truly
                // empty field is refused.
                String address = addressEt.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    PrintUtil.toastMakeText("请输入项目地址");
                    return;
                }
                if (templateId == null) {
                    PrintUtil.toastMakeText("请选择项目模板");
                    return;
                }
                // The wait dialog is dismissed at the end of the callback, whatever the result.
                waitDialog.show();
                ProjectBo.addProject(templateId, address, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int position, Result result) {
                        if (result.isSuccess()) {
                            // On success the new project's id and signed state go to the detail
                            // screen, with delay set to the string "true". Then finish() is called
                            // on the object that ActivityManager.getActivity() returns.
                            Project project = result.getObj(Project.class);
                            Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
                            intent.putExtra("projectId", project.getProjectId());
                            intent.putExtra("delay", "true");
                            intent.putExtra("isSign",project.getIsSigned());
                            startActivity(intent);
                            ActivityManager.getActivity().finish();
                        } else if (result.getCode().equals("12000")) {
                            changeNameDialog.show();
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });

            } else if (view == exampleTv) {
                // The listener is set again on every tap before the popup is shown, and it writes
                // both the shown template name and templateId.
                pickTemplatePopupWindow.setOnPickPartListener(new PickTemplatePopupWindow.PickPartListener() {
                    @Override
                    public void pickPart(String templateName, String id) {
                        exampleTv.setText(templateName);
                        templateId = id;
                    }
                });
                pickTemplatePopupWindow.showAsDropDown(exampleTv);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not a project was added. It depends on ActivityManager
        // holding a MainActivity, and the cast assumes get returns one.
        MainActivity mainActivity = ((MainActivity) ActivityManager.getActivity().get(MainActivity.class));
        mainActivity.resetPage();
    }

}
