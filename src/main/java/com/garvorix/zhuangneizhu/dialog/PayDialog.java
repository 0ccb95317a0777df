/*
 * Full-screen dialog that shows VIP information and offers four actions: paying through
 * AddUserActivity, opening the phone dialer, switching company from a drop-down popup, and logging
 * out. The constructor wires the click handlers, and initData must be called separately to fill
 * the content and title from two server requests. One WaitDialog is shown around each request and
 * around logout, and each callback dismisses it. The back key is consumed while the dialog shows,
 * so it closes only through its actions.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.setting.AddUserActivity;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.CompanyPopupWindow;

public class PayDialog extends GeekDialog {

	private WaitDialog waitDialog;

	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.pay)
	private TextView payTv;
	@FindViewById(id = R.id.content)
	private TextView contentTv;
	@FindViewById(id = R.id.mobile)
	private TextView mobileTv;
	@FindViewById(id = R.id.logout)
	private TextView logoutTv;

	private CompanyPopupWindow companyPopupWindow;

	public PayDialog(GeekActivity activity) {
		super(activity);

		this.setContentView(R.layout.dialog_pay, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		this.setGravity(Gravity.CENTER);
		this.setPadding();

		// Created once and reused by logout and by both initData requests.
		waitDialog = new WaitDialog(mActivity);

		payTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes type 1 and pay "pay" as extras; this dialog is not dismissed here.
				mActivity.startActivity(
						new Intent(mActivity, AddUserActivity.class).putExtra("type", 1).putExtra("pay", "pay"));
			}
		});
		mobileTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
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
				// then closes this dialog.
				MainActivity mainActivity = (MainActivity) ActivityManager.getActivity().get(MainActivity.class);
				mainActivity.changeTheCompany();
				dismiss();
			}
		});
		titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				companyPopupWindow.popRefresh();

				companyPopupWindow.showAsDropDown(titleTv);
			}
		});
		logoutTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Falls back to an empty id when the cached user has none, so logout is still
				// requested.
				String id="";
				if (UserCache.getUser().getUserId()!=null) {
					id=UserCache.getUser().getUserId();
				}
				waitDialog.show();
				UserBo.logout(id, new NewResultCallBack() {
					@Override
					public void onResultSuccess(int mothed, Result result) {
						// On success the cached user is cleared and ActivityManager.finishAll runs
						// before LoginActivity starts; on failure the error is printed and the
						// user stays here.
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
			}
		});
	}

	public void initData() {
		// A failed result leaves the text views unchanged; the wait dialog is dismissed either
		// way.
		waitDialog.show();
		UserBo.gainVIPInfo(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int mothed, Result result) {
				if (result.isSuccess()) {
					User user = result.getObj(User.class);
					contentTv.setText(user.getVipInfo());
				}
				waitDialog.dismiss();
			}
		});

		waitDialog.show();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back only while showing; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
