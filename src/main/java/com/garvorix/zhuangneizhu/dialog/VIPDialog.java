/*
 * Full-screen membership dialog with a picture loaded from a fixed address, a button that opens
 * AddUserActivity carrying the payment id from setId, a dialer button, a company-switch popup on
 * the title and a logout button. initData fills the title and popup from a company-name request,
 * and showCompany makes the title visible. One WaitDialog covers that request and the logout
 * request. The back key is consumed while the dialog shows, so it closes only through its actions.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.setting.AddUserActivity;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.CompanyPopupWindow;

public class VIPDialog extends GeekDialog {

	private WaitDialog waitDialog;
	/**
	 * Passed as the id extra when the VIP button is tapped; stays null unless setId was called
	 * first.
	 */
	private String id; //显示会员跳转的支付id

	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.photo)
	private ImageView photoIv;
	@FindViewById(id = R.id.vip)
	private TextView vipTv;
	@FindViewById(id = R.id.mobile)
	private TextView mobileTv;
	@FindViewById(id = R.id.logout)
	private TextView logoutTv;

	private CompanyPopupWindow companyPopupWindow;

	public VIPDialog(GeekActivity activity) {
		super(activity);

		this.setContentView(R.layout.dialog_vip, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		this.setGravity(Gravity.CENTER);
		this.setPadding();

		waitDialog = new WaitDialog(mActivity);

		GeekBitmap.display(mActivity, photoIv,"http://images.example/20190524104412_687.png");

		vipTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads id at click time, so a setId made after construction still takes effect.
				mActivity.startActivity(
				new Intent(mActivity, AddUserActivity.class).putExtra("type", 1).putExtra("pay", "pay").putExtra("id",id));
			}
		});
		mobileTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:400-000-0000");
				intent.setData(data);
				mActivity.startActivity(intent);
			}
		});

		companyPopupWindow = new CompanyPopupWindow(mActivity);
		companyPopupWindow.setChangeCompanyListener(new CompanyPopupWindow.ChangeCompanyListener() {

			@Override
			public void changeCompany() {
				// Fetches the running MainActivity from ActivityManager, lets it switch company,
				// then dismisses this dialog.
				MainActivity mainActivity = (MainActivity) ActivityManager.getActivity().get(MainActivity.class);
				mainActivity.changeTheCompany();
				dismiss();
			}
		});
		titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes the popup before showing it anchored below the title.
				companyPopupWindow.popRefresh();

				companyPopupWindow.showAsDropDown(titleTv);
			}
		});
		logoutTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a cached user id, logout is requested first and the cache is cleared only
				// on success; a failure prints the error and keeps the user here.
				if (UserCache.getUser() != null && UserCache.getUser().getUserId() != null) {
					String userId = UserCache.getUser().getUserId();
					waitDialog.show();
					UserBo.logout(userId, new NewResultCallBack() {
						@Override
						public void onResultSuccess(int mothed, Result result) {
							if (result.isSuccess()) {
								UserCache.clean();
								ActivityManager.getActivity().finishAll();
								mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else {
					// With no cached user or id, the server call is skipped and the activities are
					// finished straight away before LoginActivity starts; the cache is not cleared
					// on this path.
					ActivityManager.getActivity().finishAll();
					mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
				}
			}
		});
	}

	public void initData() {
		waitDialog.show();
		// A failed result leaves the title and popup name unchanged; the wait dialog is dismissed
		// either way.
		SetBo.gainCompanyName(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int mothed, Result result) {
				if (result.isSuccess()) {
					Company company = result.getObj(Company.class);
					titleTv.setText(company.getOrganizationName());
					companyPopupWindow.setCompanyName(company.getOrganizationName());
				}
				waitDialog.dismiss();
			}
		});
	}

	public void showCompany() {
		titleTv.setVisibility(View.VISIBLE);
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back only while showing; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
