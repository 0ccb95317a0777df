/*
 * Edits a project's area: the confirm button reads the typed value and rejects empty input with a
 * toast. Otherwise it sends the value with the cached user and organization ids and the
 * "projectId" extra through ProjectBo.editArea. The screen closes only when the server reports
 * success; on failure the error is printed and the user can retry. The wait dialog covers the
 * request and is dismissed in both outcomes.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.view.AmountEditText2;

public class ModifyAreaActivity extends BaseActivity {

	@FindViewById(id = R.id.already)
	private AmountEditText2 alreadyEt;
	@FindViewById(id = R.id.confirm)
	private TextView confirmTv;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_area);

		confirmTv.setOnClickListener(clickListener);

		waitDialog = new WaitDialog(mActivity);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == confirmTv) {
				Intent intent = getIntent();
				// The raw text is sent as is. Only emptiness is checked, so the format is left to
				// AmountEditText2 and the server.
				String acreage = alreadyEt.getText().toString();
				// Null cached ids become empty strings so the request never carries null for them.
				String organizationId = "";
				if (UserCache.getUser().getOrganizationId() != null) {
					organizationId = UserCache.getUser().getOrganizationId();
				}
				String userId = "";
				if (UserCache.getUser().getUserId() != null) {
					userId = UserCache.getUser().getUserId();
				}
				if (TextUtils.isEmpty(acreage)) {
					PrintUtil.toastMakeText("请输入装修面积");
				} else {
					waitDialog.show();
					ProjectBo.editArea(userId, intent.getStringExtra("projectId"), acreage, organizationId, new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							// Dismissed on both success and failure; after finish() the activity
							// is closing anyway.
							waitDialog.dismiss();
						}
					});
				}
			}
		}
	};
}
