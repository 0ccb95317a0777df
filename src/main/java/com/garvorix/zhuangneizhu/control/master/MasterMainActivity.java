/*
 * Main screen with two tabs, projects and messages, switched by a RadioGroup. On creation it makes
 * the organization named in the intent the current one in the cached user, and opens a tab given
 * by the "index" extra. It also asks the server for the latest version. If that version is newer,
 * it requests storage write permission (code 142) through a shared listener. A grant leads to
 * update(), which shows the download dialog. A denial opens a settings dialog, and the return from
 * settings lands in onActivityResult, which asks again. The screen also offers logout and a
 * press-back-twice exit.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MessageFragment;
import com.garvorix.zhuangneizhu.dialog.UpdateDialog;
import com.garvorix.zhuangneizhu.entity.InitAppEntity;
import com.garvorix.zhuangneizhu.util.VersionUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class MasterMainActivity extends BaseActivity {
    @FindViewById(id = R.id.option)
    private RadioGroup optionRg;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.title_layout)
    private View titleLayout;
    @FindViewById(id = R.id.logout)
    private TextView logout;

    private UpdateDialog updateDialog;
    private WaitDialog waitDialog;

    /**
     * Position of the last tab chosen through the change listener, which resetPage uses to
     * re-check that tab.
     */
    private int index;
    private int page;
    private int flag = 0;

    private MasterProjectFragment projectFragment;

    private MessageFragment messageFragment;

    private String isAdmin;

    private InitAppEntity initAppEntity;

    /**
     * Shared callback for the permission requests made with code 142 in onCreate, the rationale
     * listener and onActivityResult.
     */
    private PermissionListener listener = new PermissionListener() {
        /**
         * 用户同意授权的回调。
         *
         * @param requestCode 请求码。
         * @param grantPermissions 同意授权的权限名称。
         */
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // A grant moves on to update(), which requests the same permission again before
            // showing the update dialog.
            update();
        }

        /**
         * 用户拒绝授权的回调。
         *
         * @param requestCode   请求码。
         * @param deniedPermissions 拒绝授权的权限名称。
         */
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            PrintUtil.log("拒绝权限:" + JSONUtil.toString(deniedPermissions));
            // Uses code 142 so that coming back from the system settings screen reaches the 142
            // case in onActivityResult. Choosing cancel finishes this activity.
            AndPermission.defaultSettingDialog(mActivity, GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
                    .setTitle("")
                    .setMessage("关闭权限，应用将无法使用，建议您去设置中开启内存读写权限")
                    .setPositiveButton("好，去设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    };

    /**
     * When a rationale is due, it shows no explanation. It immediately issues a fresh request with
     * the same code and shared listener.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AndPermission.with(MasterMainActivity.this.mActivity)
                    .requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(listener)
                    .start();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_main);
        projectFragment = new MasterProjectFragment();
        messageFragment = new MessageFragment();

        setDefaultFragment(projectFragment, R.id.content);
        // The listener is attached before the first button is checked, so checking it fires
        // onCheckedChanged and shows the project tab through switchFragment.
        optionRg.setOnCheckedChangeListener(onCheckedChangeListener);
        ((RadioButton) optionRg.getChildAt(0)).setChecked(true);
        titleLayout.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);

        Intent intent = getIntent();
        String organizationId = intent.getStringExtra("organizationId");
        User user0 = UserCache.getUser();
        List<User.Organization> organizations = user0.getOrganizations();
        // Looks for the organization whose id matches the extra, then copies its name and id onto
        // the cached user and saves it back. With no extra, the loop changes nothing.
        for (int i = 0; i < organizations.size(); i++) {
            User.Organization organization = organizations.get(i);
            if (organizationId != null) {
                if (organization.getOrganizationId().equals(organizationId)) {
                    user0.setName(organization.getName());
                    user0.setOrganizationId(organization.getOrganizationId());
                    UserCache.putUser(user0);
                }
            }
        }

        // -1 is the default for an absent extra. A value such as 1 checks the second button, which
        // shows the message tab through the change listener.
        if (intent.getIntExtra("index", -1) >= 0) {
            page = intent.getIntExtra("index", -1);
            choosePage(page);
        }

        UserBo.gainVersion(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    initAppEntity = result.getObj(InitAppEntity.class);
                    // Both versions are compared part by part as numbers. For example, a server
                    // "1.3" against an installed "1.2" gives 3 > 2 in the second part and starts
                    // the permission request. Equal or lower versions do nothing.
                    if (VersionUtil.compare(initAppEntity.getVersion(), MasterMainActivity.getPackageInfo(getApplicationContext()).versionName) > 0) {
                        AndPermission.with(mActivity)
                                .requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .callback(listener)
                                .rationale(rationaleListener)
                                .start();
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });

        // Clears the cached user and finishes every tracked activity, then opens the login screen.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCache.clean();
                ActivityManager.getActivity().finishAll();
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the settings dialog with code 142 asks again. A grant then reaches
        // update(), and another denial shows the settings dialog again. Other codes are ignored.
        switch (requestCode) {
            case GeekPermissionCode.WRITE_EXTERNAL_STORAGE: // 设置权限返回
                AndPermission.with(mActivity)
                        .requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(listener)
                        .start();
                break;
        }
    }

    /**
     * Both outcomes show the same dialog. initAppEntity is already set here, because this chain
     * only starts from inside the version callback that assigns it.
     */
    private void update() {
        AndPermission.with(mActivity)
                .requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    /**
                     * 用户同意授权的回调。
                     *
                     * @param requestCode      请求码。
                     * @param grantPermissions 同意授权的权限名称。
                     */
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        UpdateDialog updateDialog = new UpdateDialog(mActivity);
                        updateDialog.setDownloadURL(initAppEntity.getDownUrl());
                        updateDialog.show();
                    }

                    /**
                     * 用户拒绝授权的回调。
                     *
                     * @param requestCode      请求码。
                     * @param deniedPermissions 拒绝授权的权限名称。
                     */
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        UpdateDialog updateDialog = new UpdateDialog(mActivity);
                        updateDialog.setDownloadURL(initAppEntity.getDownUrl());
                        updateDialog.show();
                    }
                })
                .start();
    }

    /**
     * Returns null if the lookup throws. The stack trace is printed and no exception reaches the
     * caller.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * True during the 2000 ms window after the first back press.
     */
    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts, since repeats are ignored. A second press
        // inside the window finishes all activities. Otherwise the toast appears and a timer
        // clears the flag. Returning true consumes the back key, so the activity is not closed by
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isExit) {
                ActivityManager.getActivity().finishAll();
            } else {
                isExit = true;
                PrintUtil.toastMakeText(mActivity, "再按一次,退出应用");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Maps the checked id to a child position: child 0 shows projects and child 1 shows
            // messages. The message tab also makes the title bar unclickable.
            if (group.getChildAt(0).getId() == checkedId) {
                index = 0;
                flag = 1;
                switchFragment(projectFragment, R.id.content);

            } else if (group.getChildAt(1).getId() == checkedId) {
                index = 1;
                flag = 3;
                titleLayout.setClickable(false);
                switchFragment(messageFragment, R.id.content);
            }
        }
    };

    /**
     * The index must be a valid child position of the group. Checking the button fires the change
     * listener, which does the actual fragment switch.
     */
    public void choosePage(int index) { // 选择另一个页面
        ((RadioButton) optionRg.getChildAt(index)).setChecked(true);
    }

    /**
     * Re-checks the tab stored by the change listener. If that button is already checked, the
     * group reports no change.
     */
    public void resetPage() { // 选择之前的页面
        ((RadioButton) optionRg.getChildAt(index)).setChecked(true);
    }


}
