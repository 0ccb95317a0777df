/*
 * One screen serves two on/off company settings, chosen by the "name" intent extra, which also
 * becomes the title and the label. initData reads the current value through the matching SetBo
 * gain call, where "1" means on, and sets the explanatory tip. Flipping the toggle sends "1" or
 * "0" through the matching switch call and shows a toast on success.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.zcw.togglebutton.ToggleButton;

public class ToggleActivity extends BaseActivity {

	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.toggle)
	private ToggleButton toggleButton;
	@FindViewById(id = R.id.name)
	private TextView nameTv;
	@FindViewById(id = R.id.tip)
	private TextView tipTv;
	
	private WaitDialog waitDialog;
	
	/**
	 * Decides which pair of server calls is used; it is compared by exact string against the two
	 * known labels.
	 */
	private String name;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toggle);
		initView();
		initData();
	}

	private void initData() {
		name = getIntent().getStringExtra("name");
		titleTv.setText(name);
		nameTv.setText(name);
		
		// waitDialog was created in initView, which onCreate calls first; reversing the two calls
		// would show a null dialog.
		waitDialog.show();
		if(name.equals("是否显示公司成员手机号码")){
			SetBo.gainIsShowPhoneSocket(new NewResultCallBack() {
				public void onResultSuccess(int actionId, Result data) {
					if(data.isSuccess()){
						// Any value other than "1" leaves the toggle off.
						if(data.getData().equals("1")){
							toggleButton.setToggleOn();
						}else{
							toggleButton.setToggleOff();
						}
					}else{
						data.printErrorMsg();
					}
					waitDialog.dismiss();
				}

			});
			tipTv.setText("注：\n该功能用于控制公司成员页面，是否显示公司成员的手机号。\n打开（默认）：在“公司成员”页面，可以看到公司成员的手机号。\n关闭：在“公司成员”页面，看不到公司成员的手机号。");
		}else if(name.equals("是否允许业主查看签到记录")){
			SetBo.gainIsShowSignSocket(new NewResultCallBack() {
				public void onResultSuccess(int actionId, Result data) {
					if(data.isSuccess()){
						if(data.getData().equals("1")){
							toggleButton.setToggleOn();
						}else{
							toggleButton.setToggleOff();
						}
					}else{
						data.printErrorMsg();
					}
					waitDialog.dismiss();
				}

			});
			tipTv.setText("注：\n该功能用于控制是否允许业主查看工地的签到记录。\n打开（默认）：业主在透明浏览工地和登陆app浏览工地时，可以查看“工地签到”记录。\n关闭：业主无法查看“工地签到”记录。");
		}
	}

	private void initView() {
		waitDialog = new WaitDialog(mActivity);
		
		// Each flip sends the new state at once, with "1" for on and "0" for off; the dialog
		// covers the request and is dismissed after either outcome.
		toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(on){
					waitDialog.show();
					if(name.equals("是否显示公司成员手机号码")){
						SetBo.switchIsShowPhoneSocket("1", new NewResultCallBack() {
							public void onResultSuccess(int actionId, Result data) {
								if(data.isSuccess()){
									PrintUtil.toastMakeText("已开启显示公司成员手机号码");
								}else{
									data.printErrorMsg();
									toggleButton.setToggleOff();
								}
								waitDialog.dismiss();
							}

						});
					}else if(name.equals("是否允许业主查看签到记录")){
						SetBo.switchIsShowSignSocket("1", new NewResultCallBack() {
							public void onResultSuccess(int actionId, Result data) {
								if(data.isSuccess()){
									PrintUtil.toastMakeText("已允许业主查看签到记录");
								}else{
									data.printErrorMsg();
									toggleButton.setToggleOff();
								}
								waitDialog.dismiss();
							}

						});
					}
				}else{
					waitDialog.show();
					if(name.equals("是否显示公司成员手机号码")){
						SetBo.switchIsShowPhoneSocket("0", new NewResultCallBack() {
							public void onResultSuccess(int actionId, Result data) {
								if(data.isSuccess()){
									PrintUtil.toastMakeText("已关闭显示公司成员手机号码");
								}else{
									data.printErrorMsg();
									toggleButton.setToggleOn();
								}
								waitDialog.dismiss();
							}

						});
					}else if(name.equals("是否允许业主查看签到记录")){
						SetBo.switchIsShowSignSocket("0", new NewResultCallBack() {
							public void onResultSuccess(int actionId, Result data) {
								if(data.isSuccess()){
									PrintUtil.toastMakeText("已禁止业主查看签到记录");
								}else{
									data.printErrorMsg();
									toggleButton.setToggleOn();
								}
								waitDialog.dismiss();
							}

						});
					}
				}
			}
		});
	}
}
