/*
 * Shows a menu of company settings and opens a separate screen for whichever entry is tapped.
 * onCreate inflates the layout and attaches one shared click listener to every entry. The listener
 * tells the entries apart by comparing the clicked view with each bound field, then starts the
 * matching activity. Two entries open the same ToggleActivity and differ only by the label passed
 * in the "name" extra. Nothing is read back from the screens it opens.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

public class CompanySetActivity extends BaseActivity {

    /**
     * Each field is bound to the view with the same id in activity_company_set. The first eight
     * are layouts that take the click as a whole row; the rest are TextViews that receive the
     * click themselves.
     */
    @FindViewById(id = R.id.company)
    private View companyLayout;
    @FindViewById(id = R.id.role)
    private View roleLayout;
    @FindViewById(id = R.id.type)
    private View typeLayout;
    @FindViewById(id = R.id.form)
    private View formLayout;
    @FindViewById(id = R.id.state)
    private View stateLayout;
    @FindViewById(id = R.id.material)
    private View materialLayout;
    @FindViewById(id = R.id.progress)
    private View progressLayout;
    @FindViewById(id = R.id.channel)
    private View channelLayout;
    @FindViewById(id = R.id.example)
    private TextView exampleTv;
    @FindViewById(id = R.id.power)
    private TextView powerTv;
    @FindViewById(id = R.id.secret)
    private TextView secretTv;
    @FindViewById(id = R.id.material_category)
    private TextView materialcategoryTv;
    @FindViewById(id = R.id.have_to_upload_photo)
    private TextView haveToUploadPhotoTv;
    @FindViewById(id = R.id.allow_master_progress)
    private TextView allowMasterProgressTv;
    @FindViewById(id = R.id.done_check)
    private TextView doneCheckTv;
    @FindViewById(id = R.id.show_mobile)
    private TextView showMobileTv;
    @FindViewById(id = R.id.show_master_sign)
    private TextView showMasterSignTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the listener calls below, because those calls dereference
        // the bound fields. A field still unbound at this point would throw NullPointerException
        // here.
        setContentView(R.layout.activity_company_set);
        // clickListener is created by a field initializer, so it already exists when onCreate runs
        // even though it is declared further down. Every view shares this one instance.
        companyLayout.setOnClickListener(clickListener);
        roleLayout.setOnClickListener(clickListener);
        typeLayout.setOnClickListener(clickListener);
        formLayout.setOnClickListener(clickListener);
        stateLayout.setOnClickListener(clickListener);
        materialLayout.setOnClickListener(clickListener);
        progressLayout.setOnClickListener(clickListener);
        channelLayout.setOnClickListener(clickListener);
        exampleTv.setOnClickListener(clickListener);
        powerTv.setOnClickListener(clickListener);
        secretTv.setOnClickListener(clickListener);
        materialcategoryTv.setOnClickListener(clickListener);
        haveToUploadPhotoTv.setOnClickListener(clickListener);
        allowMasterProgressTv.setOnClickListener(clickListener);
        doneCheckTv.setOnClickListener(clickListener);
        showMobileTv.setOnClickListener(clickListener);
        showMasterSignTv.setOnClickListener(clickListener);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are matched by reference identity against the bound fields, so a view with no
            // branch here is silently ignored. Adding a setting entry needs a field, a
            // setOnClickListener call and a branch.
            if (view == companyLayout) {
                startActivity(new Intent(mActivity, SetCompanyNameActivity.class));
            } else if (view == roleLayout) {
                startActivity(new Intent(mActivity, SetCompanyRoleActivity.class));
            } else if (view == typeLayout) {
                startActivity(new Intent(mActivity, SetTypeActivity.class));
            } else if (view == formLayout) {
                startActivity(new Intent(mActivity, SetFormActivity.class));
            } else if (view == stateLayout) {
                startActivity(new Intent(mActivity, SetStateActivity.class));
            } else if (view == materialLayout) {
                startActivity(new Intent(mActivity, SetMaterialActivity.class));
            } else if (view == progressLayout) {
                startActivity(new Intent(mActivity, SetProgressActivity.class));
            } else if (view == channelLayout) {
                startActivity(new Intent(mActivity, SetChannelActivity.class));
            } else if (view == exampleTv) {
                startActivity(new Intent(mActivity, SetExampleActivity.class));
            } else if (view == powerTv) {
                startActivity(new Intent(mActivity, SetPowerActivity.class));
            } else if (view == secretTv) {
                startActivity(new Intent(mActivity, SetSecretActivity.class));
            } else if (view == materialcategoryTv) {
                startActivity(new Intent(mActivity, SetMaterialCategoryActivity.class));
            } else if (view == haveToUploadPhotoTv) {
                startActivity(new Intent(mActivity, SetHaveToUploadPhotoActivity.class));
            } else if (view == allowMasterProgressTv) {
                startActivity(new Intent(mActivity, SetAllowMasterProgressActivity.class));
            } else if (view == doneCheckTv) {
                startActivity(new Intent(mActivity, DoneCheckActivity.class));
            } else if (view == showMobileTv) {
                // ToggleActivity is generic. The "name" extra carries the Chinese label of the
                // setting, here whether company members' phone numbers are shown, and it is the
                // only thing that distinguishes this entry from the next one.
                startActivity(new Intent(mActivity, ToggleActivity.class).putExtra("name", "是否显示公司成员手机号码"));
            } else if (view == showMasterSignTv) {
                // Same screen, with the label for whether owners may view sign-in records.
                startActivity(new Intent(mActivity, ToggleActivity.class).putExtra("name", "是否允许业主查看签到记录"));
            }
        }
    };
}
