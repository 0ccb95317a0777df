/*
 * Shows the current user's project statistics: joined projects, new signings, contract total,
 * receivable, received and pending amounts, plus one row per contract. onCreate and the calendar
 * popup's cancel button fetch with null dates, and its confirm button fetches for the range that
 * CalendarPopupWindow reported through changeDate. Each successful fetch stores the response in
 * money, fills the text views and rebuilds the contract rows with initAddLayout. The total button
 * first asks the server whether the user is an admin before opening TotalCountActivity.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Money;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.CalendarPopupWindow;

import java.util.List;

/**
 * Registering as ChangeDateListener lets the popup push the picked dates into starDate and
 * endDate; they are only used when confirm is pressed.
 */
public class CountActivity extends BaseActivity implements CalendarPopupWindow.ChangeDateListener{
	@FindViewById(id = R.id.new_project)
	private TextView newProjectTv;
	@FindViewById(id = R.id.new_sign)
	private TextView newSignTv;
	@FindViewById(id = R.id.total_money)
	private TextView moneyTv;
	@FindViewById(id = R.id.pick)
	private TextView pickTv;
	@FindViewById(id = R.id.total)
	private TextView totalTv;
	@FindViewById(id = R.id.title_layout)
	private RelativeLayout titleRl;
	@FindViewById(id = R.id.add_layout)
	private LinearLayout addLayout;
	@FindViewById(id = R.id.total_need)
	private TextView tneedTv;
	@FindViewById(id = R.id.need)
	private TextView needTv;
	@FindViewById(id = R.id.already)
	private TextView alreadyTv;
	@FindViewById(id = R.id.line)
	private View lineV;
	@FindViewById(id = R.id.father)
	private LinearLayout faLl;
	@FindViewById(id = R.id.time)
	private TextView timeTv;
	private CalendarPopupWindow calendarPopupWindow;
	private WaitDialog waitDialog;
	/**
	 * Latest successful response; initAddLayout reads it, so it must be non-null before that call.
	 */
	private Money money;
	/**
	 * Null starDate and endDate mean no range; the cancel button resets both to null.
	 */
	private String starDate;
	private String endDate;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count);
		// initView creates waitDialog, so it has to run before the show call below.
		initView();
		waitDialog.show();
		// Null start and end dates request the statistics without a date range.
		ProjectBo.gainPrivateProjectStatistics(null, null, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int request, Result result) {
				if(result.isSuccess()){
					money = result.getObj(Money.class);
					if (money != null){
						newProjectTv.setText(money.getJoinProject());
						newSignTv.setText(money.getNewSigned());
						moneyTv.setText(money.getTotalContractsMoney());
						if(money.getStatistics() != null){
							tneedTv.setText(money.getStatistics().getTotalRecive());
							alreadyTv.setText(money.getStatistics().getAlreadyMoney());
							needTv.setText(money.getStatistics().getWaitMoney());
						}else{
							// When the response has no statistics block, the three amount fields
							// show "0.0" instead of keeping older values.
							tneedTv.setText("0.0");
							alreadyTv.setText("0.0");
							needTv.setText("0.0");
						}
						// The divider is shown only when at least one contract row will be drawn.
						if(money.getContracts() != null && money.getContracts().size() != 0){
							lineV.setVisibility(View.VISIBLE);
						}else{
							lineV.setVisibility(View.GONE);
						}
						initAddLayout();
					}
				}else{
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}
	private void initView(){
		waitDialog = new WaitDialog(mActivity);
		pickTv.setOnClickListener(clicklistener);
		totalTv.setOnClickListener(clicklistener);
		calendarPopupWindow = new CalendarPopupWindow(mActivity);
		calendarPopupWindow.setTitle("关于我的项目");
		calendarPopupWindow.setOnChangeDateListener(this);
		// Closing the popup in any way resets the pick label's text.
		calendarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pickTv.setText("选时间段");
			}
		});
	}
	/**
	 * 选时间段和查看总统计的点击事件
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view == pickTv){
				// Shows the popup at the top of faLl, offset 75 pixels down; the cancel and
				// confirm listeners are set again on every tap.
				calendarPopupWindow.showAtLocation(faLl, Gravity.TOP,0,75);
				calendarPopupWindow.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cancel drops the range, clears the shown period and reloads the unranged
						// totals.
						starDate = null;
						endDate = null;
						waitDialog.show();
						ProjectBo.gainPrivateProjectStatistics(null, null, new NewResultCallBack() {
							@Override
							public void onResultSuccess(int request, Result result) {
								if(result.isSuccess()){
									money = result.getObj(Money.class);
									timeTv.setText("");
									if(money != null) {
										newProjectTv.setText(money.getJoinProject());
										newSignTv.setText(money.getNewSigned());
										moneyTv.setText(money.getTotalContractsMoney());
										if (money.getStatistics() != null) {
											tneedTv.setText(money.getStatistics().getTotalRecive());
											alreadyTv.setText(money.getStatistics().getAlreadyMoney());
											needTv.setText(money.getStatistics().getWaitMoney());
										} else {
											tneedTv.setText("0.0");
											alreadyTv.setText("0.0");
											needTv.setText("0.0");
										}
										if (money.getContracts() != null && money.getContracts().size() != 0) {
											lineV.setVisibility(View.VISIBLE);
										} else {
											lineV.setVisibility(View.GONE);
										}
										initAddLayout();
									}
								}else{
									result.printErrorMsg();
								}
								waitDialog.dismiss();
							}
						});
					}
				});
				calendarPopupWindow.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Confirm does nothing while either date still equals the popup's prompt
						// text; null dates pass this check and are sent as they are.
						if(("请选择开始日期".equals(starDate)) || ("请选择结束日期").equals(endDate)){
							return;
						}else{
							waitDialog.show();
							ProjectBo.gainPrivateProjectStatistics(starDate, endDate, new NewResultCallBack() {
								@Override
								public void onResultSuccess(int request, Result result) {
									if(result.isSuccess()){
										money = result.getObj(Money.class);
										// An empty body leaves every field as it was; the dialog
										// is dismissed before the early return.
										if (money == null) {
											waitDialog.dismiss();
											return;
										}
										if(starDate != null && endDate != null){
											// Each hyphen in the two dates becomes a dot and one
											// hyphen joins them, so YYYY-MM-DD and YYYY-MM-DD
											// display as YYYY.MM.DD-YYYY.MM.DD.
											String time = starDate.replace("-",".") + "-" + endDate.replace("-",".");
											timeTv.setText(time);
										}
										newProjectTv.setText(money.getJoinProject());
										newSignTv.setText(money.getNewSigned());
										moneyTv.setText(money.getTotalContractsMoney());
										if (money.getContracts() != null && money.getContracts().size() != 0) {
											lineV.setVisibility(View.VISIBLE);
										} else {
											lineV.setVisibility(View.GONE);
										}
										if(money.getStatistics() != null){
											tneedTv.setText(money.getStatistics().getTotalRecive());
											alreadyTv.setText(money.getStatistics().getAlreadyMoney());
											needTv.setText(money.getStatistics().getWaitMoney());
										}else{
											tneedTv.setText("0.0");
											alreadyTv.setText("0.0");
											needTv.setText("0.0");
										}
										initAddLayout();
									}else{
										result.printErrorMsg();
									}
									waitDialog.dismiss();
								}
							});
						}
					}
				});
			}else if(view == totalTv){
				waitDialog.show();
				// Only an isAdmin value of exactly "true" opens TotalCountActivity; any other
				// value shows a permission toast.
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int request, Result result) {
						if(result.isSuccess()){
							Project project = result.getObj(Project.class);
							if(project.getIsAdmin().equals("true")){
								startActivity(new Intent(mActivity,TotalCountActivity.class));
							}else{
								PrintUtil.toastMakeText("权限不足，请联系管理员");
							}
						}else{
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});

			}
		}
	};

	/**
	 * Rebuilds the contract list from money: it always clears old rows first, then adds one row
	 * per contract with a line between rows but not after the last. Example: three contracts give
	 * three rows and two lines, five children in all.
	 */
	private void initAddLayout() {
		List<Money.Contract> contracts = money.getContracts();
		addLayout.removeAllViews();
		if (contracts == null || contracts.size() <= 0) {
			return;
		}

		int size = contracts.size();
		for (int i = 0; i < size; i++) {
			Money.Contract contract = contracts.get(i);
			View addView = mInflater.inflate(R.layout.add_view_count, null);
			// A line view is inflated on every pass but only added when another row follows.
			View line = mInflater.inflate(R.layout.line, null);
			TextView nameTv = (TextView) addView.findViewById(R.id.name);
			TextView moneyTv = (TextView) addView.findViewById(R.id.money);
			nameTv.setText(contract.getName());
			moneyTv.setText(contract.getMoney());
			addLayout.addView(addView);
			if(i < size - 1){
				addLayout.addView(line);
			}

		}
	}



	@Override
	public void changeDate(String starDate, String endDate) {
		this.starDate = starDate;
		this.endDate = endDate;
	}
}
