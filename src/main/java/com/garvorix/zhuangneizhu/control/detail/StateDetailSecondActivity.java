/*
 * Second-level detail for one fund item. It shows the needed and received amounts, their review
 * states, operator names and photo grids, and sends edits to ModifyMoneyActivity (amounts) or
 * TakePhotoActivity (photos). initView hides the edit controls for master users and, when the
 * Intent carries any "type" extra, also hides need editing. Each click listener repeats the same
 * checks, so the rows stay inert for those cases. initData runs from onResume; it fetches the item
 * again and rebuilds both grids, so changes made on the edit screens show on return.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Fund;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;

/**
 * 收支明细-需求二级详情.
 */
public class StateDetailSecondActivity extends BaseActivity {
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
	@FindViewById(id = R.id.already_gridLayout)
	private ImgGridLayout alreadyGridLayout;
	@FindViewById(id = R.id.need_gridLayout)
	private ImgGridLayout needGridLayout;
	@FindViewById(id = R.id.already_edit)
	private TextView alreadyEditTv;
	@FindViewById(id = R.id.need_edit)
	private TextView needEditTv;
	@FindViewById(id = R.id.need_operator)
	private TextView needOperatorTv;
	@FindViewById(id = R.id.already_operator)
	private TextView alreadyOperatorTv;
	@FindViewById(id = R.id.arrow_1)
	private ImageView arrow1;
	@FindViewById(id = R.id.arrow_2)
	private ImageView arrow2;
	@FindViewById(id = R.id.need_state)
	private TextView needStateTv;
	@FindViewById(id = R.id.already_state)
	private TextView alreadStateTv;
	@FindViewById(id = R.id.need_photo_layout)
	private View needPhotoLayout;
	@FindViewById(id = R.id.already_photo_layout)
	private View alreadyPhotoLayout;

	private String projectId, projectFundId;
	private Fund.VosBean fund;
	private WaitDialog waitDialog;
	private ColorStateList needStateColors, alreadStateColors;
	/**
	 * Gates reloading in onResume. It starts true, and initData sets it back to true whenever it
	 * finds it false.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares activity_state_detail with StateDetailActivity, so both screens show the same
		// title and amount rows.
		setContentView(R.layout.activity_state_detail);
		initView();
	}
	private void initView() {

		// The flag is a string compared with "true"; any other value leaves the controls visible.
		// A null user or a null flag throws here.
		if(UserCache.getUser().getIsMaster().equals("true")){
			alreadyEditTv.setVisibility(View.GONE);
			needEditTv.setVisibility(View.GONE);
			arrow1.setVisibility(View.GONE);
			arrow2.setVisibility(View.GONE);
		}
		// Only the presence of the extra matters. StateFragment sends "moreOrLess" and
		// StateDetailActivity sends "already" or "need", and each of them hides need editing.
		if(getIntent().getStringExtra("type") != null){//增减项屏蔽修改需求数据
			arrow2.setVisibility(View.GONE);
			needEditTv.setVisibility(View.GONE);
		}
		projectId = getIntent().getStringExtra("projectId");
		projectFundId = getIntent().getStringExtra("projectFundId");
		needStateColors = needStateTv.getTextColors();
		alreadStateColors = alreadStateTv.getTextColors();
		waitDialog = new WaitDialog(mActivity);
	}
	private void initData() {
		if(!isRefresh){
			isRefresh = true;
			return;
		}
		waitDialog.show();

		ProjectBo.gainProjectFundDetail2(projectId,projectFundId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int wht, Result result) {
				if(result.isSuccess()) {
					fund = result.getObj(Fund.VosBean.class);
					titleTv.setText(fund.getProjectFundName());
					needTv.setText(fund.getNeedMoney());
					alreadyTv.setText(fund.getAleadyMoney());
					// Clearing first stops a reload from appending thumbnails after those added by
					// the previous resume.
					alreadyGridLayout.removeAllViews();
					needGridLayout.removeAllViews();
					// The red color is set only for the pending-review value "待审核"; for other
					// states the original layout color is restored.
					if(fund.getNeedState().equals("待审核")){
						needStateTv.setTextColor(Color.parseColor("#f64e3c"));
					}else{
						needStateTv.setTextColor(needStateColors);
					}
					if(fund.getReceiveState().equals("待审核")){
						alreadStateTv.setTextColor(Color.parseColor("#f64e3c"));
					}else{
						alreadStateTv.setTextColor(alreadStateColors);
					}
					needStateTv.setText(fund.getNeedState());
					needOperatorTv.setText("操作人:"+fund.getNeedUserName());
					alreadStateTv.setText(fund.getReceiveState());
					alreadyOperatorTv.setText("操作人:"+fund.getReceivedUserName());
					// A photo field counts as empty when it is null, empty or the literal "0".
					// Otherwise it is a comma-separated list: "a.jpg,b.jpg" adds two thumbnails at
					// indexes 0 and 1, each prefixed with the image base address.
					if(!TextUtils.isEmpty(fund.getReceivePhoto()) && !fund.getReceivePhoto().equals("0")){
						alreadyGridLayout.setVisibility(View.VISIBLE);
						// The button label follows the data: "编辑" when photos exist, "上传" when
						// none do.
						alreadyEditTv.setText("编辑");
						String[] phoneLists = fund.getReceivePhoto().split(",");
						for (int i = 0; i < phoneLists.length; i++) {
							alreadyGridLayout.addImgView("http://images.example/"+phoneLists[i], i);
						}
					}else{
						alreadyEditTv.setText("上传");
						alreadyGridLayout.setVisibility(View.GONE);
					}
					// Same emptiness test as for the received photos, with the branches in the
					// opposite order.
					if(TextUtils.isEmpty(fund.getNeedPhoto()) || fund.getNeedPhoto().equals("0")){
						needEditTv.setText("上传");
						needGridLayout.setVisibility(View.GONE);
					}else{
						needGridLayout.setVisibility(View.VISIBLE);
						needEditTv.setText("编辑");
						String[] phoneLists = fund.getNeedPhoto().split(",");
						for (int i = 0; i < phoneLists.length; i++) {
							needGridLayout.addImgView("http://images.example/" + phoneLists[i], i);
						}
					}
					alreadyGridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
						@Override
						public void onClick(View view, int position, boolean isDraft) {
							Intent intent = new Intent(mActivity, ImagePageActivity.class);
							intent.putExtra("type", "net");
							intent.putExtra("INDEX", position);
							// Passes the raw comma-separated string and the tapped position. The
							// position matches the order in which the names were added to the grid
							// above.
							intent.putExtra("PICLIST", fund.getReceivePhoto());
							startActivity(intent);
						}
					});
					needGridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
						@Override
						public void onClick(View view, int position, boolean isDraft) {
							Intent intent = new Intent(mActivity, ImagePageActivity.class);
							intent.putExtra("type", "net");
							intent.putExtra("INDEX", position);
							intent.putExtra("PICLIST", fund.getNeedPhoto());
							startActivity(intent);
						}
					});
					alreadyLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Checked again at click time because the amount rows themselves are
							// never hidden for master users.
							if(UserCache.getUser().getIsMaster().equals("true")){//管理人员不可修改
								return;
							}
							Intent intent = new Intent(mActivity, ModifyMoneyActivity.class);
							intent.putExtra("name", fund.getProjectFundName());
							intent.putExtra("id", fund.getProjectFundId());
							// Sends already but not need; the need row below sends the opposite
							// amount.
							intent.putExtra("already",fund.getAleadyMoney());
							intent.putExtra("projectId",projectId);
							startActivity(intent);
						}
					});
					needLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(UserCache.getUser().getIsMaster().equals("true")){//管理人员不可修改
								return;
							}
							// Repeats the initView check, so the need row never opens the editor
							// for an item opened with a type extra.
							if(getIntent().getStringExtra("type") != null){//增减项不能修改需求数据
								return;
							}
							Intent intent = new Intent(mActivity, ModifyMoneyActivity.class);
							intent.putExtra("name", fund.getProjectFundName());
							intent.putExtra("id", fund.getProjectFundId());
							intent.putExtra("need",fund.getNeedMoney());
							intent.putExtra("projectId",projectId);
							startActivity(intent);
						}
					});
					alreadyEditTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(UserCache.getUser().getIsMaster().equals("true")){
								return;
							}
							// The type and photo extras identify which photo set (received or
							// needed) is edited and carry its current value, which may be empty or
							// "0".
							Intent intent = new Intent(mActivity, TakePhotoActivity.class);
							intent.putExtra("name", fund.getProjectFundName());
							intent.putExtra("type", "already");
							intent.putExtra("photo", fund.getReceivePhoto());
							intent.putExtra("projectId", projectId);
							intent.putExtra("id", fund.getProjectFundId());
							startActivity(intent);
						}
					});
					needEditTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(UserCache.getUser().getIsMaster().equals("true")){
								return;
							}
							Intent intent = new Intent(mActivity, TakePhotoActivity.class);
							intent.putExtra("name", fund.getProjectFundName());
							intent.putExtra("type", "need");
							intent.putExtra("photo", fund.getNeedPhoto());
							intent.putExtra("projectId", projectId);
							intent.putExtra("id", fund.getProjectFundId());
							startActivity(intent);
						}
					});
				}else{
					// On failure the previous contents and listeners stay as they were.
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads on first show and again after returning from the edit screens.
		if(isRefresh)
			initData();
	}
}
