/*
 * Activity listing every fund item of one project together with project-wide totals. onCreate
 * binds the layout and sets the tip text to toggle an explanatory popup. onResume calls initData,
 * which fetches the Fund summary by projectId and fills total received, total due, total pending
 * and the more-or-less balance. initStateLayout then rebuilds one row per VosBean. Tapping a row
 * opens StateDetailSecondActivity, and the item named 增减项 also carries type=moreOrLess so that
 * need editing is hidden there.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Fund;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

import java.util.List;

/**
 * @Title:  StateFragment.java   
 * @Package com.garvorix.zhuangneizhu.control.detail   
 * @Description:    (收支明细-每一个工种的数据)   
 */ 
public class StateFragment extends BaseActivity  {
	@FindViewById(id = R.id.state_layout)
	private LinearLayout stateLayout;
	private WaitDialog waitDialog;
	@FindViewById(id = R.id.total)
	private TextView totalTv;
	@FindViewById(id = R.id.need)
	private TextView needTv;
	@FindViewById(id = R.id.already)
	private TextView alreadyTv;
	@FindViewById(id = R.id.will)
	private TextView willTv;
	@FindViewById(id = R.id.more_less)
	private TextView moreLess;
	/**
	 * Created once; each tap on the tip TextView toggles it between shown and dismissed.
	 */
	private TipPopupWindow tipPopupWindow;
	@FindViewById(id = R.id.tip)
	private TextView tipTv;

	private String projectId;
	private  Fund project;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_state);
		waitDialog = new WaitDialog(mActivity);
		tipPopupWindow = new TipPopupWindow(mActivity);
		tipTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!tipPopupWindow.isShowing()) {
					tipPopupWindow.setText("最后一笔收款（或相关收款），可参考实际发生的增减项进行二次调整，保证数据的准确性");
					// Anchored at the top centre of the window, shifted down by Window.toPx(70)
					// pixels.
					tipPopupWindow.showAtLocation(tipTv, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
				}else{
					tipPopupWindow.dismiss();
				}
			}
		});
	}

	private void initData(){
		waitDialog.show();
		// Read again from the Intent on every load; the row listeners use this field when opening
		// details.
		projectId  = getIntent().getStringExtra("projectId");//项目id
		//这个接口用来取每条单项的数据
		ProjectBo.gainProjectFund(projectId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int wht, Result result) {
				if(result.isSuccess()){
					project = result.getObj(Fund.class);
					alreadyTv.setText("总已收：\n"+project.getTotalReceivablesMoney()+"元");
					needTv.setText("总应收：\n"+project.getTotalFundMoney()+"元");
					willTv.setText("总待收：\n"+project.getResidueFundMoney()+"元");
					// getMoreOrLess is a numeric string. For example, "-120.5" parses below zero
					// and turns the text bold red, while "0" or "30" uses the primary color. A
					// null or non-numeric value throws.
					if(Double.valueOf(project.getMoreOrLess()) < 0){
						moreLess.setTextColor(Color.RED);
						moreLess.setTypeface(Typeface.DEFAULT_BOLD);
					}else{
						moreLess.setTextColor(getResources().getColor(R.color.colorPrimary));
						moreLess.setTypeface(Typeface.DEFAULT);
					}
					moreLess.setText(project.getMoreOrLess()+"元");
					initStateLayout();
				}else{
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	private void initStateLayout(){
		List<Fund.VosBean> vos = project.getVos();
		// Cleared first, so each resume rebuilds the rows instead of appending to them. A null or
		// empty vos leaves the list empty.
		stateLayout.removeAllViews();
		if(vos != null && vos.size() > 0){
			int count = vos.size();
			for (int i = 0; i < count; i++) {
				// Declared final so the click listener captures this row's item.
				final Fund.VosBean fund = vos.get(i);
				View item = mInflater.inflate(R.layout.item_state,null);
				TextView nameTv = ((TextView)item.findViewById(R.id.name));
				TextView alreadyItemTv = ((TextView)item.findViewById(R.id.already));
				TextView needItemTv = ((TextView)item.findViewById(R.id.need));
				TextView operatorTv = ((TextView)item.findViewById(R.id.operator));
				// Bounds are set explicitly because setCompoundDrawables draws nothing for a
				// drawable without bounds. One instance serves both amount fields of the row.
				Drawable needSh = getResources().getDrawable(R.mipmap.ic_need_sh);
				needSh.setBounds(0,0,needSh.getMinimumWidth(),needSh.getMinimumHeight());
				// The pending-review state puts the icon to the right of the amount; need and
				// received are checked independently.
				if(fund.getNeedState().equals("待审核")){
					needItemTv.setCompoundDrawables(null,null,needSh,null);
				}
				if(fund.getReceiveState().equals("待审核")){
					alreadyItemTv.setCompoundDrawables(null,null,needSh,null);
				}
				nameTv.setText(fund.getProjectFundName());
				alreadyItemTv.setText(fund.getAleadyMoney());
				needItemTv.setText(fund.getNeedMoney());
				operatorTv.setText(fund.getOperName());

				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mActivity, StateDetailSecondActivity.class);
						// Matched by display name, so only the item named exactly 增减项 gets the
						// type extra.
						if(fund.getProjectFundName().equals("增减项")){
							intent.putExtra("type","moreOrLess");//增减项特殊处理，屏蔽修改需求功能
						}

						intent.putExtra("projectId", projectId);
						intent.putExtra("projectFundId", fund.getProjectFundId());
						startActivity(intent);
					}
				});
				stateLayout.addView(item);
			}
		}

	}
}
