/*
 * Contact screen: tapping the phone row asks for CALL_PHONE through AndPermission and, once it is
 * granted, dials a fixed service number directly; a permanent denial offers the settings dialog
 * instead.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class UsActivity extends BaseActivity{

	@FindViewById(id = R.id.phone_layout)
	private View phoneLayout;
	
	/**
	 * Request code used both for the permission request and for the settings dialog.
	 */
	private static final int PERMISSION_CODE_CALL_PHONE = 12;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_us);
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AndPermission.with(mActivity)
				.requestCode(PERMISSION_CODE_CALL_PHONE)
				.permission(Manifest.permission.CALL_PHONE)
				.callback(listener)
				.start();
			}
		});
	}
	
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			// Only this request code dials; other codes are ignored.
			if(requestCode == PERMISSION_CODE_CALL_PHONE){
				// ACTION_CALL starts the call without a confirmation screen, which is why
				// CALL_PHONE is needed.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"400-000-0000"));
				//判断是否获得了拨打电话权限
				if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

					return;
				}
				// Reached only after the self-check confirms the grant; ACTION_CALL without
				// CALL_PHONE throws a SecurityException.
				startActivity(intent);
			}
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// These stay empty for any other code; this screen issues only one.
			String title = "";
			String message = "";
			if(requestCode == PERMISSION_CODE_CALL_PHONE){
				title = "电话权限申请失败";
				message = "您拒绝了我们必要的电话权限，不能联系客服，请在设置中授权！";
			}
			// Ordinary denials show nothing; only a permanent one opens the settings dialog.
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_CALL_PHONE)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("好，去设置")
						.show();
			}
		}
	};
}
