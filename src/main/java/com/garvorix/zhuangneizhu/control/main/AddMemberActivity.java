/*
 * Collects a new member's name, mobile number, role, department and admin flag, and submits them
 * with ProjectBo.addContactsInfo. The three pick popups report choices back through the listener
 * interfaces this class implements. Those callbacks update the shown text and keep the matching id
 * or flag in fields for the submit call. The name and number can also be filled from the phone's
 * contacts: a tap on contactTv asks for READ_CONTACTS through AndPermission, and a grant launches
 * the system picker with request code 0. onActivityResult then reads the chosen row and strips the
 * number down to digits.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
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
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.popup.PickAdminPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickPartPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickRolePopupWindow;
import com.garvorix.zhuangneizhu.util.SoftUtil;
import com.garvorix.zhuangneizhu.view.TrimEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddMemberActivity extends BaseActivity implements PickRolePopupWindow.PickRoleListener,
        PickPartPopupWindow.PickPartListener, PickAdminPopupWindow.PickAdminListener {

    @FindViewById(id = R.id.title)
    private TextView titleTv;

    @FindViewById(id = R.id.mobile_layout)
    private View mobileLayout;

    @FindViewById(id = R.id.mobile)
    private TrimEditText mobileEt;

    @FindViewById(id = R.id.name)
    private EditText nameEt;

    @FindViewById(id = R.id.role_layout)
    private View roleLayout;

    @FindViewById(id = R.id.role)
    private TextView roleTv;

    @FindViewById(id = R.id.contact)
    private TextView contactTv;

    @FindViewById(id = R.id.part_layout)
    private View partLayout;

    @FindViewById(id = R.id.admin)
    private TextView adminTv;

    @FindViewById(id = R.id.part)
    private TextView partTv;

    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;

    @FindViewById(id = R.id.cancel)
    private ImageView cancelIv;

    private PickRolePopupWindow pickRolePopupWindow;
    private PickPartPopupWindow pickPartPopupWindow;

    private WaitDialog waitDialog;

    /**
     * Set only by pickRole and null until a role is picked; the confirm check looks at roleTv's
     * text rather than at this field.
     */
    private String orgRoleId;//角色id

    /**
     * Set only by pickPart. Submit does not check it, so it is sent as null when no department was
     * picked.
     */
    private String departId;//部门id

    /**
     * Kept as the string "true" or "false", not a boolean, and passed that way to addContactsInfo;
     * it starts as "false", so the member is not an admin unless the admin popup picks it.
     */
    private String isAdmin = "false";

    private PickAdminPopupWindow pickAdminPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_member);

        // The popups and their listeners are set up before the click listeners are attached, since
        // a click only calls showAsDropDown on an existing popup.
        pickRolePopupWindow = new PickRolePopupWindow(mActivity);
        pickPartPopupWindow = new PickPartPopupWindow(mActivity);

        pickPartPopupWindow.setOnPickPartListener(AddMemberActivity.this);

        pickPartPopupWindow.setWidth((int) (Window.getWith() - Window.toPx(30)));
        pickRolePopupWindow.setWidth((int) (Window.getWith() - Window.toPx(30)));

        pickRolePopupWindow.setOnPickRoleListener(this);

        pickAdminPopupWindow = new PickAdminPopupWindow(mActivity);
        pickAdminPopupWindow.setWidth((int) (Window.getWith() - Window.toPx(30)));
        pickAdminPopupWindow.setOnPickAdminListener(this);

        roleLayout.setOnClickListener(clickListener);
        adminTv.setOnClickListener(clickListener);
        partLayout.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);
        cancelIv.setOnClickListener(clickListener);
        contactTv.setOnClickListener(clickListener);

        waitDialog = new WaitDialog(mActivity);

        // Each form view gets its own animation resource from a numbered series, set here in
        // onCreate before the view is first shown.
        Animation titleAni = AnimationUtils.loadAnimation(this, R.anim.activity_open);
        Animation mobileAni = AnimationUtils.loadAnimation(this, R.anim.view_2x);
        Animation nameAni = AnimationUtils.loadAnimation(this, R.anim.view_3x);
        Animation roleAni = AnimationUtils.loadAnimation(this, R.anim.view_4x);
        Animation partAni = AnimationUtils.loadAnimation(this, R.anim.view_5x);
        Animation adminAni = AnimationUtils.loadAnimation(this, R.anim.view_6x);
        Animation tipAni = AnimationUtils.loadAnimation(this, R.anim.view_7x);
        Animation confirmAni = AnimationUtils.loadAnimation(this, R.anim.view_8x);
        Animation cancelAni = AnimationUtils.loadAnimation(this, R.anim.view_9x);

        titleTv.setAnimation(titleAni);
        mobileLayout.setAnimation(mobileAni);
        nameEt.setAnimation(nameAni);
        roleLayout.setAnimation(roleAni);
        partLayout.setAnimation(partAni);
        adminTv.setAnimation(adminAni);
        tipTv.setAnimation(tipAni);
        confirmTv.setAnimation(confirmAni);
        cancelIv.setAnimation(cancelAni);

    }

    /**
     * One listener is shared by every tappable view and picks the action by comparing the clicked
     * view by reference, so a new tappable view needs both a setOnClickListener call in onCreate
     * and a branch here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == roleLayout) {
                // Hides the soft keyboard before the role popup is shown; the part and admin
                // branches skip this step.
                SoftUtil.hideKeyboard(mActivity);
                pickRolePopupWindow.showAsDropDown(roleTv);

            } else if (view == partLayout) {
                pickPartPopupWindow.showAsDropDown(partTv);

            } else if (view == confirmTv) {
                // Checks run in the order name, number, role, and the first failure shows its
                // toast and stops the submit. The name is not trimmed, so a name made only of
                // spaces passes.
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    PrintUtil.toastMakeText("请输入名字");
                    return;
                }
                String phone = mobileEt.getText().toString();
                // Only a minimum length is checked: a 10-character entry is rejected, while 11 or
                // more characters of any kind pass.
                if (phone.length() < 11) {
                    PrintUtil.toastMakeText("请输入正确的手机号码");
                    return;
                }
                String role = roleTv.getText().toString();
                // A role counts as unpicked while roleTv still shows this prompt text; pickRole
                // replaces it with the chosen role name.
                if ("请选择角色".equals(role)) {
                    PrintUtil.toastMakeText("请选择角色");
                    return;
                }
                // The wait dialog is dismissed inside the callback on both the success and the
                // error branch; only onResultSuccess is overridden here.
                waitDialog.show();
                ProjectBo.addContactsInfo(departId, phone, name, orgRoleId, role, isAdmin, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int position, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("添加成功");
                            // finish() runs before dismiss(), so the dialog is still dismissed
                            // after the activity starts closing.
                            finish();
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });

            } else if (view == cancelIv) {
                finish();

            } else if (view == adminTv) {
                pickAdminPopupWindow.showAsDropDown(adminTv);

            } else if (view == contactTv) {
                // listener handles a grant or a denial, and rationaleListener runs when the
                // library asks for a rationale.
                AndPermission.with(mActivity)
                        .requestCode(GeekPermissionCode.READ_CONTACTS)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .callback(listener)
                        .rationale(rationaleListener)
                        .start();
            }

        }
    };

    /**
     * Receives the outcome of the contacts permission request.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

            // Picks from phone data rows, so the returned URI points at one number together with
            // its contact's name; request code 0 is the code onActivityResult checks.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // On denial the denied list is logged as JSON, and a settings dialog explains that
            // importing from contacts needs the permission; the cancel button's handler does
            // nothing itself.
            PrintUtil.log("拒绝权限:" + JSONUtil.toString(deniedPermissions));
            AndPermission.defaultSettingDialog(mActivity, GeekPermissionCode.READ_CONTACTS)
                    .setTitle("")
                    .setMessage("关闭读取通讯录功能，应用将无法从通讯录中录入手机号，建议您去设置中开启通讯录功能")
                    .setPositiveButton("好，去设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    };

    /**
     * Instead of showing an explanation, it starts a new request with the same code and callback
     * but with no rationale listener.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            AndPermission.with(mActivity)
                    .requestCode(GeekPermissionCode.READ_CONTACTS)
                    .permission(Manifest.permission.READ_CONTACTS)
                    .callback(listener)
                    .start();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: a pick is handled whenever request code 0 returns with a
        // non-null intent. The early return skips the super call.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }

            String[] contacts = getPhoneContacts(data.getData());

            // getPhoneContacts returns null when the cursor is null or empty, and the fields are
            // then left as they were.
            if (contacts != null) {
                String contactsName = contacts[0];
                String contactsUsername = contacts[1];

                nameEt.setText(contactsName);
                // Each filled field has its cursor moved to the end, so typing continues after the
                // inserted text.
                nameEt.setSelection(nameEt.getText().length());
                mobileEt.setText(formatPhoneNum(contactsUsername));
                mobileEt.setSelection(mobileEt.getText().length());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String[] getPhoneContacts(Uri uri) {
        // Index 0 holds the display name and index 1 the phone number.
        String[] contact = new String[2];
        //取得所选联系人的光标
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        // A null projection returns all columns. Only the first row is read, and the cursor is
        // closed on both the found and the not-found path.
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

            //取得电话号码
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            PrintUtil.log("contacts", contact[0]);
            PrintUtil.log("contactsUsername", contact[1]);
            cursor.close();

            return contact;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Removes every "+86" and every non-digit. For "+86 (12) 345-6" the regex drops "+86", the
     * space, both parentheses and the dash, giving "123456". For "+861" the alternation takes
     * "+86" as a whole and leaves "1".
     */
    private String formatPhoneNum(String phoneNum) {
        Pattern compile = Pattern.compile("(\\+86)|[^0-9]");
        Matcher matcher = compile.matcher(phoneNum);
        phoneNum = matcher.replaceAll("");
        return phoneNum;

    }

    /**
     * Called by the role popup. The name is shown and later sent as the role argument of
     * addContactsInfo, and the id goes into orgRoleId.
     */
    @Override
    public void pickRole(String roleName, String roleId) {
        roleTv.setText(roleName);
        orgRoleId = roleId;
    }

    /**
     * Called by the part popup; the id goes into departId for the submit.
     */
    @Override
    public void pickPart(String partName, String partId) {
        partTv.setText(partName);
        departId = partId;
    }

    @Override
    public void pickAdmin(String adminName) {
        adminTv.setText(adminName);
        // isAdmin becomes "true" only when the text read back from adminTv equals the admin option
        // "设置为管理员". Any other choice sets it back to "false", so picking again can undo it.
        if ("设置为管理员".equals(adminTv.getText())) {
            isAdmin = "true";
        } else {
            isAdmin = "false";
        }
    }
}
