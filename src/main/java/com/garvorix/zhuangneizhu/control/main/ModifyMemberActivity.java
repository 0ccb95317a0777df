/*
 * Loads one member's profile from the server into an edit form, lets the user change department,
 * role and admin status through three drop-down popups, and then either saves the edits or deletes
 * the member. The member is taken from the intent extra "userId", or else from the cached
 * logged-in user. The fields partId, orgRoleId and isAdmin are first filled from the profile reply
 * and then overwritten by the popup callbacks. Saving sends whatever values they hold at the
 * moment of the click.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.PickAdminPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickPartPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickRolePopupWindow;

/**
 * 修改成员
 *
 */
public class ModifyMemberActivity extends BaseActivity implements
		PickRolePopupWindow.PickRoleListener,
		PickAdminPopupWindow.PickAdminListener,
		PickPartPopupWindow.PickPartListener {
	@FindViewById(id = R.id.name)
	private EditText nameEt;
	@FindViewById(id = R.id.mobile)
	private EditText mobileEt;
	@FindViewById(id = R.id.part)
	private TextView partTv;
	@FindViewById(id = R.id.role)
	private TextView roleTv;
	@FindViewById(id = R.id.admin)
	private TextView adminTv;
	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;
	@FindViewById(id = R.id.delete)
	private TextView deleteTv;
	private PickAdminPopupWindow pickAdminPopupWindow;
	private PickPartPopupWindow pickPartPopupWindow;
	private PickRolePopupWindow pickRolePopupWindow;
	private WaitDialog waitDialog;
	/**
	 * sUserId is the member being edited. orgRoleId and partId are the ids sent with an edit and
	 * come from the profile reply or the latest popup pick. All three are null until they are
	 * assigned.
	 */
	private String orgRoleId,sUserId,partId;
	private ConfirmDialog confirmDialog;

	/**
	 * Kept as the string "true" or "false" because it is passed in that form to editContactsInfo.
	 * It stays "false" until the profile reply or an admin pick changes it.
	 */
	private String isAdmin = "false";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_member);
		// Each popup registers this activity as its listener, so a pick calls back into pickRole,
		// pickAdmin or pickPart below.
		pickRolePopupWindow = new PickRolePopupWindow(mActivity);
		pickRolePopupWindow.setOnPickRoleListener(this);
		pickAdminPopupWindow = new PickAdminPopupWindow(mActivity);
		pickAdminPopupWindow.setOnPickAdminListener(this);
		pickPartPopupWindow = new PickPartPopupWindow(mActivity);
		pickPartPopupWindow.setOnPickPartListener(this);
		confirmTv.setOnClickListener(clickListener);
		roleTv.setOnClickListener(clickListener);
		adminTv.setOnClickListener(clickListener);
		deleteTv.setOnClickListener(clickListener);
		partTv.setOnClickListener(clickListener);
		waitDialog = new WaitDialog(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);
		mobileEt.setEnabled(false);//电话号码设为不可用
		// Runs last in onCreate because its reply callback writes into the views and fields
		// created above.
		initData();

	}

	private void initData() {
		Intent intent = getIntent();
		// The extra takes priority over the cache. Opened with userId "u7", the screen edits u7;
		// opened without it, it edits the logged-in user. If both are null, sUserId stays null.
		if (intent.getStringExtra("userId") != null) {
			sUserId = intent.getStringExtra("userId");
		} else if (UserCache.getUser().getUserId() != null) {
			sUserId = UserCache.getUser().getUserId();
		}
		// Falls back to an empty string when the cache holds no organization id.
		String organizationId = "";
		if (UserCache.getUser().getOrganizationId() != null) {
			organizationId = UserCache.getUser().getOrganizationId();
		}
		SetBo.gainUserInfo(sUserId, organizationId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					Project project = result.getObj(Project.class);
					nameEt.setText(project.getName());
					mobileEt.setText(project.getMobile());
					partTv.setText(project.getDepartName());
					partId = project.getDepartId();
					orgRoleId = project.getRoleId();
					roleTv.setText(project.getRoleName());
					// Only the exact string "true" marks the member as admin. Any other value,
					// including null, sets "false" and the non-admin label.
					if ("true".equals(project.getIsAdmin())){
						adminTv.setText("设置为管理员");
						isAdmin = "true";
					}else {
						adminTv.setText("不设置为管理员");
						isAdmin = "false";
					}
				} else {
					result.printErrorMsg();
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Validation checks name, mobile, role and then department, and stops at the first
			// failure with a toast.
			if (v == confirmTv) {
				String mobile = mobileEt.getText().toString().trim();
				String name = nameEt.getText().toString().trim();
				String part = partTv.getText().toString();
				String role = roleTv.getText().toString();
				if (name.isEmpty()) {
					PrintUtil.toastMakeText("请输入姓名");
					return;
				}
				if (mobile.isEmpty()) {
					PrintUtil.toastMakeText("请输入手机号");
					return;
				}
				// The role and department labels are compared against fixed prompt strings; a
				// match means no value has been loaded or picked yet.
				if (role.equals("设置成员角色")) {
					PrintUtil.toastMakeText("请设置成员角色");
					return;
				}
				if (part.equals("设置成员部门")){
					PrintUtil.toastMakeText("请设置成员部门");
					return;
				}
				waitDialog.show();
				// Sends both the ids and the displayed names. The wait dialog is dismissed in the
				// callback on success and on failure, and the screen closes only on success.
				ProjectBo.editContactsInfo(partId,part,mobile,name,role,orgRoleId,isAdmin,sUserId,
						new NewResultCallBack() {
							@Override
							public void onResultSuccess(int requestCode,
														Result result) {
								if (result.isSuccess()) {
									PrintUtil.toastMakeText("修改成功");
									finish();

								} else {
									result.printErrorMsg();
								}
								waitDialog.dismiss();
							}
						});
			} else if (v == roleTv) {
				pickRolePopupWindow.showAsDropDown(roleTv);
			} else if (v == adminTv) {
				String userId = "";
				if (UserCache.getUser().getUserId() != null) {
					userId = UserCache.getUser().getUserId();
				}
				// Blocks changing the admin status of the logged-in user. The cached id defaults
				// to an empty string when it is missing.
				if (sUserId.equals(userId)){
					PrintUtil.toastMakeText("不能修改自己的权限");
					return;
				}
				pickAdminPopupWindow.showAsDropDown(adminTv);
			} else if (v == deleteTv) {
				// Deletion happens only after the user confirms in the dialog, and the self-check
				// below runs inside that confirmation.
				confirmDialog.setCancelListener("确定删除",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								waitDialog.show();
								String userId = "";
								if (UserCache.getUser().getUserId() != null) {
									userId = UserCache.getUser().getUserId();
								}
								// The wait dialog is already showing at this point, so it has to
								// be dismissed before the early return.
								if (userId.equals(sUserId)) {
									PrintUtil.toastMakeText("不能删除自己");
									waitDialog.dismiss();
									return;
								}
								ProjectBo.delContactsInfo(sUserId, new
										NewResultCallBack() {
									@Override
									public void onResultSuccess(
											int requestCode, Result result) {
										if (result.isSuccess()) {
									PrintUtil.toastMakeText("删除成功");
									finish();
								} else {
									result.printErrorMsg();
								}
								waitDialog.dismiss();
							}
						});
							}
						});
				confirmDialog.show();
			}else if (v == partTv){
				pickPartPopupWindow.showAsDropDown(partTv);
			}
		}
	};

	@Override
	public void pickRole(String roleName, String orgRoleId) {
		roleTv.setText(roleName);
		// Sets the field, not the parameter, so that a later save sends the picked role id.
		this.orgRoleId = orgRoleId;
	}
	@Override
	public void pickAdmin(String adminName) {
		adminTv.setText(adminName);
		// isAdmin is derived by comparing the new label with the admin text. The popup's name must
		// match that string exactly to give "true"; any other name gives "false".
		if ("设置为管理员".equals(adminTv.getText())){
			isAdmin = "true";
		}else {
			isAdmin = "false";
		}
	}
	@Override
	public void pickPart(String pickName,String partId) {
		partTv.setText(pickName);
		this.partId = partId;
	}

}
