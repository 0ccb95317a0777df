/*
 * Submits an application form whose subject comes from the integer "type" extra: 1 is titled as a
 * VIP request and 2 as a request for more owners who can view project progress. Unless a "pay"
 * extra is present, the screen first asks the server for saved applicant details and prefills the
 * company, name and mobile fields. On send it validates those fields and posts them with the same
 * type and an organization id, then closes the screen on success.
 */
package com.garvorix.zhuangneizhu.control.setting;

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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Company;

public class AddUserActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView title;
    @FindViewById(id = R.id.company)
    private EditText companyEt;
    @FindViewById(id = R.id.name)
    private EditText nameEt;
    @FindViewById(id = R.id.mobile)
    private EditText mobileEt;
    @FindViewById(id = R.id.remark)
    private EditText remarkEt;
    @FindViewById(id = R.id.send)
    private TextView sendTv;

    private WaitDialog waitDialog;

    /**
     * Stays -1 when the extra is missing, and that value is passed as-is to both requests.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        // Must run before initData, which shows waitDialog and would fail if it had not been
        // created yet.
        initView();

        initData();
    }

    private void initData() {
        // Read before the "pay" check, so the submit request uses it in both modes.
        type = getIntent().getIntExtra("type", -1);
        // In pay mode the title is fixed, no prefill request is made, and the fields start empty.
        if (getIntent().getStringExtra("pay") != null) {
            title.setText("申请VIP");
        } else {
            if (type == 1) {
                title.setText("申请VIP");
            } else if (type == 2) {
                title.setText("申请增加可查看项目进度业主数");
            }

            String userId = "";
            if (UserCache.getUser().getUserId() != null) {
                userId = UserCache.getUser().getUserId();
            }
            String organizationId = "";
            if (UserCache.getUser().getOrganizationId() != null) {
                organizationId = UserCache.getUser().getOrganizationId();
            }

            waitDialog.show();
            // Prefills company, contact name and mobile from the returned Company info; the remark
            // field is never prefilled.
            SetBo.gainApplyInfo(userId, organizationId, type, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if (result.isSuccess()) {
                        Company company = result.getObj(Company.class);
                        Company.InfoBean info = company.getInfo();
                        companyEt.setText(info.getCompanyName());
                        nameEt.setText(info.getUserName());
                        mobileEt.setText(info.getMobile());
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are not trimmed, so a value of only spaces passes these emptiness
                // checks.
                String company = companyEt.getText().toString();
                if (TextUtils.isEmpty(company)) {
                    PrintUtil.toastMakeText("请输入企业名");
                    return;
                }
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    PrintUtil.toastMakeText("请输入联系人姓名");
                    return;
                }
                String mobile = mobileEt.getText().toString();
                // Only the length is checked: "12345678901" passes, and "1234567890" is rejected
                // with a toast.
                if (mobile.length() < 11) {
                    PrintUtil.toastMakeText("请输入正确的联系电话");
                    return;
                }
                // The remark is optional, and an empty string is sent as-is.
                String remarks = remarkEt.getText().toString();

                String organizationId = "";
                // Here the cached user is null-checked before use, unlike in initData.
                if (UserCache.getUser() != null && UserCache.getUser().getOrganizationId() != null) {
                    organizationId = UserCache.getUser().getOrganizationId();
                }

                // An "id" extra from the caller overrides the cached organization id.
                if (getIntent().getStringExtra("id") != null) {
                    organizationId = getIntent().getStringExtra("id");
                }
                waitDialog.show();
                // type is passed through unchanged from the Intent, so it may be -1.
                SetBo.addApplyUserInfo(type, organizationId, company, name, mobile, remarks, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int code, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("提交成功");
                            finish();
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        });

    }
}
