/*
 * Adds a department under the parent named in the "name" extra. Confirm sends the typed name to
 * ProjectBo.addDepart and shows a wait dialog until the reply arrives. Success finishes the
 * screen, and failure prints the server error and leaves the form open.
 */
package com.garvorix.zhuangneizhu.control.setting;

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

public class AddPartActivity extends BaseActivity {
	@FindViewById(id = R.id.input)
	private EditText inputEt;
	@FindViewById(id = R.id.parent)
	private TextView parentTv;
	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;
	private WaitDialog waitDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_part);
		waitDialog = new WaitDialog(mActivity);
		// If the "name" extra is "X", the label reads "上级部门-X公共".
		parentTv.setText("上级部门-"+getIntent().getStringExtra("name")+"公共");
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = inputEt.getText().toString();
				waitDialog.show();
				ProjectBo.addDepart(name, new NewResultCallBack() {
					@Override
					public void onResultSuccess(int k, Result result) {
						if(result.isSuccess()){
							PrintUtil.toastMakeText("添加成功");
							finish();
						}else{
							result.printErrorMsg();
						}
						// The dialog is dismissed in both branches, so a failed request never
						// leaves it showing.
						waitDialog.dismiss();
					}
				});
			}
		});
	}
}
