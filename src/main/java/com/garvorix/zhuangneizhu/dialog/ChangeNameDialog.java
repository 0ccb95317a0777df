/*
 * Lets the user enter a new display name and saves it through two chained network calls. The
 * confirm click first loads the current user's profile with SetBo.gainUserInfo. It then sends that
 * profile's department, mobile and role back, together with the new name, through
 * ProjectBo.editContactsInfo. A WaitDialog is shown while requests run. The listener set through
 * setConfirmListener fires only after the save succeeds, just before the dialog closes.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;

public class ChangeNameDialog extends GeekDialog {

	private WaitDialog waitDialog;

	@FindViewById(id = R.id.input)
	private EditText input;

	@FindViewById(id = R.id.cancel)
	private TextView cancelTv;

	@FindViewById(id = R.id.submit)
	private TextView confirmTv;

	private View.OnClickListener confirmListener;

	public ChangeNameDialog(GeekActivity activity) {
		super(activity);

		setContentView(R.layout.dialog_change_name, -1, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		setGravity(Gravity.CENTER);
		setPadding();


		waitDialog = new WaitDialog(mActivity);

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that input of only spaces counts as empty and is rejected below.
				final String name = input.getText().toString().trim();

				// The user and organisation ids fall back to an empty string when the cached user
				// has none, so the request gets "" instead of null.
				String organizationId = "";
				if(UserCache.getUser().getOrganizationId() != null){
					organizationId = UserCache.getUser().getOrganizationId();
				}

				String userId = "";
				if(UserCache.getUser().getUserId() != null){
					userId = UserCache.getUser().getUserId();
				}

				// This check comes before any request or wait dialog, so an empty name makes no
				// network call; the toast asks the user to enter a name.
				if (name.isEmpty()) {
					PrintUtil.toastMakeText("请输入姓名");
					return;
				}

//				调用一下用户信息接口，获取部门id，部门名称，手机号，职位名称，职位id
				waitDialog.show();
				SetBo.gainUserInfo(userId, organizationId, new NewResultCallBack() {
					@Override
					public void onResultSuccess(int successCode, Result result) {
						if(result.isSuccess()){
							Project info = result.getObj(Project.class);

							String contact = "";
							if(UserCache.getUser().getUserId() != null){
								contact = UserCache.getUser().getUserId();
							}

							waitDialog.show();
							// Every field except the name is copied from the freshly fetched
							// profile, so only the name changes; contact is the cached user id.
							ProjectBo.editContactsInfo(info.getDepartId(), info.getDepartName(), info.getMobile(), name, info.getRoleName(), info.getRoleId(),
									null, contact, new NewResultCallBack() {
										@Override
										public void onResultSuccess(int successCode, Result result) {
											if (result.isSuccess()) {
												PrintUtil.toastMakeText("修改成功");
												if (confirmListener != null) {
													// Passes confirmTv as the clicked view, so the
													// registered listener sees the confirm button as its
													// source.
													confirmListener.onClick(confirmTv);
												}
												dismiss();
											} else {
												// On failure the dialog stays open with the typed
												// name, so the user can try again.
												result.printErrorMsg();
											}
											waitDialog.dismiss();
										}
									});


						}else{
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}
		});
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
}
