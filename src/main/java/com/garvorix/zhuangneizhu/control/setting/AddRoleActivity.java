/*
 * Adds one named entry to one of several settings lists. The launching Intent's extra picks the
 * title and hint, and on confirm the title text alone decides which SetBo request is sent, so
 * titleTv is the state that links initData to the click handler. In project-template mode a popup
 * lets the user pick a base template, and its id is stored in templateId for the request. Every
 * request shows waitDialog first. Its callback toasts and closes the screen on success, or prints
 * the server error and leaves the screen open so the user can retry.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.popup.ChooseTemplatePopupWindow;

public class AddRoleActivity extends BaseActivity {

    /**
     * Created once in onCreate. It is shown before each request and dismissed in that request's
     * callback on both success and failure.
     */
    private WaitDialog waitDialog;

    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.name)
    private EditText roleEt;
    @FindViewById(id = R.id.choose_template)
    private TextView chooseTemplateTv;
    @FindViewById(id = R.id.choose_template_title)
    private TextView chooseTemplateTitleTv;

    /**
     * Built once in onCreate. Its selection listener is reassigned on every tap of the chooser, so
     * only the latest listener receives picks.
     */
    private ChooseTemplatePopupWindow chooseTemplatePopupWindow;

    /**
     * Stays empty until a template is picked, so addTemplate receives "" when the user confirms
     * without choosing one.
     */
    private String templateId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_role);

        // Both views share one listener, which branches on which view was tapped.
        confirmTv.setOnClickListener(clickListener);
        chooseTemplateTv.setOnClickListener(clickListener);

        waitDialog = new WaitDialog(mActivity);

        chooseTemplatePopupWindow = new ChooseTemplatePopupWindow(mActivity);

        // Runs after the views are bound, because it writes to titleTv, roleEt and the chooser
        // views.
        initData();
    }

    /**
     * Checks the extras in a fixed order, and the first non-null one wins; only the presence of an
     * extra matters, not its value. If none is present the title keeps its layout text, confirm
     * matches no branch, and no request is sent.
     */
    private void initData() {
        Intent intent = getIntent();
        // Example: an Intent carrying only "addRole" fails this test, passes the next one, and the
        // title becomes the role-name string that the confirm handler later compares against.
        if (intent.getStringExtra("addType") != null) {
            titleTv.setText("添加装修类型");
            roleEt.setHint("输入装修类型");
        } else if (intent.getStringExtra("addRole") != null) {
            titleTv.setText("添加角色名称");
            roleEt.setHint("输入角色名称");
        } else if (intent.getStringExtra("addForm") != null) {
            titleTv.setText("添加款项构成名称");
            roleEt.setHint("输入款项构成名称");
        } else if (intent.getStringExtra("addState") != null) {
            titleTv.setText("添加收款状态名称");
            roleEt.setHint("输入收款状态名称");
        } else if (intent.getStringExtra("addMaterial") != null) {
            titleTv.setText("添加建材名称");
            roleEt.setHint("输入建材名称");
        } else if (intent.getStringExtra("addMaterialType") != null) {
            titleTv.setText("添加建材支出分类");
            roleEt.setHint("输入建材支出分类");
        } else if (intent.getStringExtra("addProgress") != null) {
            titleTv.setText("添加进度名称");
            roleEt.setHint("输入进度名称");
        } else if (intent.getStringExtra("addChannel") != null) {
            titleTv.setText("添加渠道来源名称");
            roleEt.setHint("输入渠道来源名称");
        } else if (intent.getStringExtra("addExample") != null) {
            titleTv.setText("添加项目模板名称");
            roleEt.setHint("输入项目模板名称");
            // Replaces the field's input filters with a 999-character length limit, and only in
            // template mode.
            roleEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(999)
            });
            // The chooser rows become visible only in this mode, so templateId can become
            // non-empty only here.
            chooseTemplateTv.setVisibility(View.VISIBLE);
            chooseTemplateTitleTv.setVisibility(View.VISIBLE);
        } else if (intent.getStringExtra("addBrand") != null) {
            titleTv.setText("添加建材品牌");
            roleEt.setHint("输入建材品牌");
        }
    }

    /**
     * Shared by confirm and the template chooser; v is compared by identity against the two bound
     * views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == confirmTv) {
                // Trimmed, so input made only of spaces counts as empty and is rejected by the
                // checks below.
                String name = roleEt.getText().toString().trim();
                String organizationId = "";
                // A null organization or user id becomes "", so the requests below always receive
                // non-null strings.
                if (UserCache.getUser().getOrganizationId() != null) {
                    organizationId = UserCache.getUser().getOrganizationId();
                }
                String userId = "";
                if (UserCache.getUser().getUserId() != null) {
                    userId = UserCache.getUser().getUserId();
                }

                // Dispatch compares the title against the same literals that initData set, so a
                // title string must be changed in both places or confirm silently does nothing.
                if ("添加角色名称".equals(titleTv.getText())) {          //添加角色名称
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入角色名称");
                        return;
                    }
                    waitDialog.show();
                    // On success the dialog is dismissed here and again after the if/else; every
                    // other branch dismisses only after the if/else.
                    SetBo.addEmployeeType(userId, organizationId, name, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                waitDialog.dismiss();
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加装修类型".equals(titleTv.getText())) {   //添加装修类型
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入装修类型");
                        return;
                    }
                    waitDialog.show();
                    // Sends only the name; the user and organization ids read above are not used
                    // in this branch.
                    SetBo.addDecorateType(name, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加款项构成名称".equals(titleTv.getText())) { //添加款项构成名称
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入款项构成名称");
                        return;
                    }
                    waitDialog.show();
                    // Arguments go in the order userId, organizationId, name, like the role
                    // request.
                    SetBo.addContractType(userId, organizationId, name, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加收款状态名称".equals(titleTv.getText())) {   //添加收款状态名称
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入收款状态名称");
                        return;
                    }
                    waitDialog.show();
                    // The argument order differs here: name comes before organizationId.
                    SetBo.addFundType(userId, name, organizationId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加建材名称".equals(titleTv.getText())) {   //添加建材名称
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入建材名称");
                        return;
                    }
                    waitDialog.show();
                    // Sends userId, organizationId and name in the same order as the role request.
                    SetBo.addMaterialsType(userId, organizationId, name, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加渠道来源名称".equals(titleTv.getText())) {   //添加渠道来源名称
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入渠道来源名称");
                        return;
                    }
                    waitDialog.show();
                    // Sends the channel-source name with the same user and organization ids.
                    SetBo.addChennelSource(userId, organizationId, name, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加项目模板名称".equals(titleTv.getText())) {   //添加项目模板名称
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入项目模板名称");
                        return;
                    }
                    waitDialog.show();
                    // Passes the typed name and the id from the popup, which is "" if nothing was
                    // picked.
                    SetBo.addTemplate(name, templateId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加建材支出分类".equals(titleTv.getText())) {   //添加建材支出分类
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入建材支出分类");
                        return;
                    }
                    waitDialog.show();
                    // Sends only the name, with no user or organization id.
                    SetBo.addRecordType(name, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                } else if ("添加建材品牌".equals(titleTv.getText())) {   //添加建材品牌
                    if (TextUtils.isEmpty(name)) {
                        PrintUtil.toastMakeText("请输入建材品牌");
                        return;
                    }
                    waitDialog.show();
                    // The "id" extra is read from the Intent at confirm time and is null if the
                    // caller did not supply it.
                    SetBo.addNewMaterialBrand(name, getIntent().getStringExtra("id"), new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("添加成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });

                }


            } else if (v == chooseTemplateTv) {
                // The listener is set before showing the popup. A pick updates the visible chooser
                // text and templateId together, so the two stay in step.
                chooseTemplatePopupWindow.setChooseTemplateListener(new ChooseTemplatePopupWindow.ChooseTemplateListener() {
                    @Override
                    public void chooseTemplate(String roomName, String roomId) {
                        chooseTemplateTv.setText(roomName);
                        templateId = roomId;
                    }
                });
                // Shows the template list anchored below the chooser view.
                chooseTemplatePopupWindow.showAsDropDown(chooseTemplateTv);
            }
        }
    };
}
