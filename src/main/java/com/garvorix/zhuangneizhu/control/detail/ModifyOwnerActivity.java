/*
 * Lets the user edit a project owner's name and mobile number and send them to the server with the
 * project ids. onCreate reads the isLogin flag from the Intent and prefills both fields through
 * initData. The confirm click checks the name, takes the user ids from UserCache and calls
 * ProjectBo.editProjectMaster, and the screen closes only when the result is a success.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;

public class ModifyOwnerActivity extends BaseActivity {

    @FindViewById(id = R.id.name)
    private EditText nameEt;

    @FindViewById(id = R.id.phone)
    private EditText phoneEt;

    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;

    private ConfirmDialog confirmDialog;
    private WaitDialog waitDialog;

    /**
     * Overwritten in onCreate from the Intent; it becomes -1 when the caller omits the "isLogin"
     * extra.
     */
    private int isLogin = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_owner);
        this.confirmTv.setOnClickListener(clickListener);

        confirmDialog = new ConfirmDialog(mActivity);
        this.waitDialog = new WaitDialog(mActivity);
        this.isLogin = getIntent().getIntExtra("isLogin", -1);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();


        // Prefilled from the "name" and "mobile" extras so the user edits the current owner data
        // rather than retyping it.
        this.nameEt.setText(intent.getStringExtra("name"));
        this.phoneEt.setText(intent.getStringExtra("mobile"));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // id and projectId are read from the launching Intent on every click.
            Intent intent = getIntent();
            String id = intent.getStringExtra("id");
            String projectId = intent.getStringExtra("projectId");
            if (v == confirmTv) {
                final String name = nameEt.getText().toString();
                String phone = phoneEt.getText().toString();

                // Only the name is required; an empty phone passes and is sent as an empty string.
                if (TextUtils.isEmpty(name)) {
                    PrintUtil.toastMakeText("请输入姓名");
                    return;
                }
                // A missing organisation or user id is sent as an empty string rather than null.
                String organizationId = UserCache.getUser().getOrganizationId() != null ?
                        UserCache.getUser().getOrganizationId() : "";
                String userId = UserCache.getUser().getUserId() != null ?
                        UserCache.getUser().getUserId() : "";
                // isLogin is passed through unchanged as the first argument, whatever value
                // onCreate stored.
                ProjectBo.editProjectMaster(isLogin, userId, id, phone,
                        name, organizationId, projectId, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int code, Result result) {
                        if (result.isSuccess()) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("修改成功");
                                finish();
                            }
                        } else {
                            // On failure the error is printed and the screen stays open, so the
                            // user can correct the input and confirm again.
                            result.printErrorMsg();
                        }
                    }
                });
            }
        }
    };
}
