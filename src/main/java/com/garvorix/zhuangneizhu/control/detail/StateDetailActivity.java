/*
 * Shows one fund item of a project (its name, needed amount and received amount), fetched by the
 * projectId and projectFundId passed in the launching Intent. onCreate binds the layout and reads
 * the extras once. onResume calls initData every time, so the figures are fetched again after
 * returning from the second-level screen. A successful response fills the fields and wires both
 * rows to open StateDetailSecondActivity with the same fund data; the two rows differ only in the
 * "type" extra.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Fund;

/**
 * 收支明细-需求详情.
 */
public class StateDetailActivity extends BaseActivity {
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.need)
	private TextView needTv;
	@FindViewById(id = R.id.already)
	private TextView alreadyTv;
	@FindViewById(id = R.id.need_layout)
	private View needLayout;
	@FindViewById(id = R.id.already_layout)
	private View alreadyLayout;
	/**
	 * Read once in initView and passed unchanged to every fetch.
	 */
	private String projectId, projectFundId;
	/**
	 * Last successfully fetched item. The click listeners read it at click time, so after a
	 * refresh they send the newest values.
	 */
	private Fund.VosBean fund;
	private WaitDialog waitDialog;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_detail);
		initView();
	}
	private void initView() {
		// Both rows are shown on this screen regardless of the data that arrives.
		alreadyLayout.setVisibility(View.VISIBLE);
		needLayout.setVisibility(View.VISIBLE);
		projectId = getIntent().getStringExtra("projectId");
		projectFundId = getIntent().getStringExtra("projectFundId");
		waitDialog = new WaitDialog(mActivity);
	}
	private void initData() {
		waitDialog.show();

		// The dialog shown above is dismissed at the end of the callback on both the success and
		// failure branches.
		ProjectBo.gainProjectFundDetail2(projectId,projectFundId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int wht, Result result) {
				if(result.isSuccess()) {
					fund = result.getObj(Fund.VosBean.class);
					titleTv.setText(fund.getProjectFundName());
					needTv.setText(fund.getNeedMoney());
					alreadyTv.setText(fund.getAleadyMoney());
					// Listeners are attached again on each successful load, replacing the ones set
					// by the previous load.
					alreadyLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mActivity, StateDetailSecondActivity.class);
							intent.putExtra("name", fund.getProjectFundName());
							intent.putExtra("projectFundId", fund.getProjectFundId());
							intent.putExtra("already",fund.getAleadyMoney());
							intent.putExtra("need",fund.getNeedMoney());
							intent.putExtra("projectId",projectId);
							// StateDetailSecondActivity only checks whether type is non-null, so
							// both "already" and "need" hide its need-editing controls.
							intent.putExtra("type", "already");
							startActivity(intent);
						}
					});
					needLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mActivity, StateDetailSecondActivity.class);
							intent.putExtra("name", fund.getProjectFundName());
							intent.putExtra("projectFundId", fund.getProjectFundId());
							intent.putExtra("already",fund.getAleadyMoney());
							intent.putExtra("need",fund.getNeedMoney());
							intent.putExtra("projectId",projectId);
							intent.putExtra("type", "need");
							startActivity(intent);
						}
					});


				}else{
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate keeps the amounts current after edits made on
		// screens opened from this one.
		initData();
	}
}
