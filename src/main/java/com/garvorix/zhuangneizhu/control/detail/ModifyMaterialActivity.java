/*
 * Edits one spending limit of a project. The "type" extra picks both the title and which ProjectBo
 * setter the confirm button calls, and the "limit" extra prefills the input. All six branches send
 * the "projectId" extra with the raw input text, close on success and print the error otherwise.
 * The hardware back key needs two presses within 2000 ms to leave, while the on-screen back icon
 * leaves at once.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.view.AmountEditText2;

public class ModifyMaterialActivity extends BaseActivity {

	@FindViewById(id = R.id.already)
	private AmountEditText2 alreadyEt;
	@FindViewById(id = R.id.confirm)
	private ImageView confirmTv;
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.backView)
	private ImageView backIv;
	private ConfirmDialog confirmDialog;
	private WaitDialog waitDialog;
	/**
	 * One of "material", "water", "mud", "wood", "paint" or "else". Any other value leaves the
	 * title unchanged and makes confirm do nothing. equals is called on it directly, so the extra
	 * must be present.
	 */
	private String type;
	/**
	 * True for 2000 ms after a first back press; a second press in that window finishes the
	 * activity.
	 */
	private boolean isExit = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_material);

		confirmDialog = new ConfirmDialog(mActivity);
		waitDialog = new WaitDialog(mActivity);

		type = getIntent().getStringExtra("type");
		alreadyEt.setText(getIntent().getStringExtra("limit"));
		// Puts the cursor after the prefilled limit so typing appends to it.
		alreadyEt.setSelection(alreadyEt.getText().length());
		if (type.equals("material")) {
			titleTv.setText("领用建材限额");
		} else if (type.equals("water")) {
			titleTv.setText("水电人工支出限额");
		} else if (type.equals("mud")) {
			titleTv.setText("泥瓦人工支出限额");
		} else if (type.equals("wood")) {
			titleTv.setText("木作人工支出限额");
		} else if (type.equals("paint")) {
			titleTv.setText("油漆人工支出限额");
		} else if (type.equals("else")) {
			titleTv.setText("其他支出限额");
		}

		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves immediately, without the double-press confirmation used for the hardware
				// back key.
				finish();
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is not validated here; an empty field is sent as an empty string. Each
				// branch shows the wait dialog and dismisses it in its callback.
				if (type.equals("material")) {
					waitDialog.show();
					ProjectBo.setMaterialLimit(getIntent().getStringExtra("projectId"), alreadyEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("设置成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (type.equals("water")) {
					waitDialog.show();
					ProjectBo.setWaterLimit(getIntent().getStringExtra("projectId"), alreadyEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("设置成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (type.equals("mud")) {
					waitDialog.show();
					ProjectBo.setMudLimit(getIntent().getStringExtra("projectId"), alreadyEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("设置成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (type.equals("wood")) {
					waitDialog.show();
					ProjectBo.setWoodLimit(getIntent().getStringExtra("projectId"), alreadyEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("设置成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (type.equals("paint")) {
					waitDialog.show();
					ProjectBo.setPaintLimit(getIntent().getStringExtra("projectId"), alreadyEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("设置成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (type.equals("else")) {
					waitDialog.show();
					ProjectBo.setOtherLimit(getIntent().getStringExtra("projectId"), alreadyEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("设置成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// Repeat count 0 ignores the auto-repeat events of a held key, so holding back counts as
		// one press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isExit) {
				finish();
			} else {
				// Example: press at 0 s sets the flag and shows the toast, and a press at 1.5 s
				// finishes. If the second press comes at 2.5 s, the Runnable has already cleared
				// the flag, so that press only restarts the cycle.
				isExit = true;
				PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
				// 利用handler延迟发送，更改状态
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
			// Consumes the back event so the default handling never closes the activity on a
			// single press.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
