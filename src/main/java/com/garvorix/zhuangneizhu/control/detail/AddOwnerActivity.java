/*
 * Screen for adding a project owner. The user types a name and phone number, and confirm sends
 * them with the power checkbox's isLogin to ProjectBo.saveProjectMaster. The request also carries
 * the cached user's organization and user ids and the projectId extra from the launching intent.
 * The reply goes through NewResultCallBack, so session-level codes are handled there before this
 * screen decides whether to close. On create, each view gets its own entry animation and the phone
 * field gets input filters.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.view.TrimEditText;

public class AddOwnerActivity extends BaseActivity {
    @FindViewById(id = R.id.power)
    private CheckBox powerCb;
    @FindViewById(id = R.id.name)
    private EditText nameEt;
    @FindViewById(id = R.id.phone)
    private TrimEditText phoneEt;
    @FindViewById(id = R.id.cancel)
    private ImageView cancelIv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    /**
     * Set to 1 or 0 by the power checkbox listener. It starts at 0 and changes only when the box
     * is toggled after onCreate registers that listener.
     */
    private int isLogin = 0;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == confirmTv) {
                Intent intent=getIntent();
                // getUser re-parses the cache on each call and returns null when no user is
                // stored, so this line needs a signed-in user. A missing organization or user id
                // is sent as an empty string instead.
                String organizationId = UserCache.getUser().getOrganizationId()==null? "" :UserCache.getUser().getOrganizationId();
                String userId = UserCache.getUser().getUserId()==null? "": UserCache.getUser().getUserId();
                String name = nameEt.getText().toString().trim();
                // The phone number is not validated. An empty value is sent as is, because only
                // the name is required below.
                String tel = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    PrintUtil.toastMakeText("请输入姓名");
                    return ;
                }
                // projectId is read from the launching intent and is null if the caller did not
                // put that extra.
                ProjectBo.saveProjectMaster(isLogin, name, tel,organizationId,intent.getStringExtra("projectId"), userId, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int i, Result result) {
                        // On success the screen shows a toast and closes, so the user returns to
                        // the previous screen.
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("添加成功");
                            finish();
                        }else {
                            // Code 10160 shows the server error and also closes the screen. Any
                            // other failure shows the error and keeps the form open so the user
                            // can edit and retry.
                            if(result.getCode().equals("10160")){
                                result.printErrorMsg();
                                finish();
                            }else{
                                result.printErrorMsg();
                            }

                        }
                    }
                });
            } else if (view == cancelIv) {
                finish();
            }

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_owner);
        // Both buttons share one listener, which tells them apart by comparing the clicked view
        // with the fields.
        confirmTv.setOnClickListener(clickListener);
        cancelIv.setOnClickListener(clickListener);

        // Each view gets a different animation resource, from activity_open for the title through
        // view_2x to view_7x in layout order. A new instance is loaded per view so they run
        // independently.
        Animation titleAnim = AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.activity_open);
        Animation viewAnim2 = AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.view_2x);
        Animation viewAnim3 = AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.view_3x);
        Animation viewAnim4= AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.view_4x);
        Animation viewAnim5 = AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.view_5x);
        Animation viewAnim6= AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.view_6x);
        Animation viewAnim7 = AnimationUtils.loadAnimation(AddOwnerActivity.this, R.anim.view_7x);

        titleTv.setAnimation(titleAnim);
        nameEt.setAnimation(viewAnim2);
        phoneEt.setAnimation(viewAnim3);
        powerCb.setAnimation(viewAnim4);
        confirmTv.setAnimation(viewAnim5);
        tipTv.setAnimation(viewAnim6);
        cancelIv.setAnimation(viewAnim7);

        powerCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isLogin = 1;
                } else {
                    isLogin = 0;
                }
            }
        });
        // drop typed spaces and limit the phone number to 11 characters
        phoneEt.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // A chunk of input equal to a single space is dropped by returning an
                        // empty string. Returning null keeps any other input unchanged, so pasted
                        // text with spaces inside passes through.
                        if (" ".equals(source.toString())) {
                            return "";
                        }
                        return null;
                    }
                },
                new InputFilter.LengthFilter(11)
        });
    }
}
