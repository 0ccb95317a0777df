/*
 * Lets the user edit a money limit for each material type of a project and submit them. On
 * creation it reads the project ID from the intent, fetches the material types through ProjectBo
 * and inflates one editable row per type into limitLayout, in list order. Pressing confirm reads
 * the rows back by the same index and pairs each amount with its expense type ID. It then sends
 * the joined pairs, and on success shows a toast and closes. The back key must be pressed twice
 * within two seconds to leave.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.view.AmountEditText2;

import java.util.ArrayList;
import java.util.List;

public class SetMaterialLimitActivity extends BaseActivity {
	
	@FindViewById(id=R.id.backView)
	private ImageView backIv;
	
	@FindViewById(id=R.id.confirm)
    private ImageView confirmTv;
	
	
	@FindViewById(id=R.id.limit_layout)
	private LinearLayout limitLayout;
	
	private ConfirmDialog confirmDialog;
	private WaitDialog waitDialog;
	
	private String projectId;//项目ID
	private String type;
	/**
	 * Material types from the server; row i in limitLayout belongs to item i here, so this list
	 * and the layout must be rebuilt together.
	 */
	private List<Company> materialList=new ArrayList<Company>();
	/**
	 * Rebuilt on each confirm as "expenseTypeId:amount" strings, e.g. an ID of 7 with 120.5
	 * entered gives "7:120.5".
	 */
	private List<String> limitList=new ArrayList<String>();
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_material_limit);
		
		confirmDialog=new ConfirmDialog(mActivity);
		waitDialog=new WaitDialog(mActivity);
		
		type=getIntent().getStringExtra("type");
		projectId=getIntent().getStringExtra("projectId");
		
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the rows first so the request carries the current input.
				getLimit();
				waitDialog.show();
				ProjectBo.setMaterialLimit(projectId, ArrayUtil.listToString(limitList), new NewResultCallBack() {
					@Override
					public void onResultSuccess(int b, Result result) {
						if(result.isSuccess()){
							PrintUtil.toastMakeText("修改成功");
							finish();
						}else{
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}
		});
		
		initData();
	}


	private void initData() {
		waitDialog.show();
		ProjectBo.getMaterialType(projectId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int b, Result result) {
				if(result.isSuccess()){
					materialList=result.getListObj(Company.class);
					initLimitLayout();
				}else{
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		
	}
	
	private void initLimitLayout() {
		// Clearing first keeps the child count equal to materialList's size, which getLimit relies
		// on.
		limitLayout.removeAllViews();
		if(materialList!=null&&materialList.size()>0){
			int size=materialList.size();
			for(int i=0;i<size;i++){
				Company item=materialList.get(i);
				View view=mInflater.inflate(R.layout.item_set_material_limit, null);
				final TextView name=(TextView) view.findViewById(R.id.name);
				final AmountEditText2 already=(AmountEditText2) view.findViewById(R.id.already);
				name.setText(item.getLimitName());
				already.setText(item.getLimitMoney());
				
				already.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Clears a shown "0.0" when the field gains focus so the user can type
						// over it; other values are left alone.
						if(already.getText().toString().equals("0.0")&&hasFocus){
							already.setText("");
						}
					}
				});
				
				limitLayout.addView(view);
			}
		}
		
	}
	
	
	
	
	private void getLimit() {
		limitList.clear();
		if(materialList!=null&&materialList.size()>0){
			int size=materialList.size();
			for(int i=0;i<size;i++){
				// Child i is the row inflated for materialList item i.
				View view=limitLayout.getChildAt(i);
				AmountEditText2 already=(AmountEditText2) view.findViewById(R.id.already);
				String price=already.getText().toString();
				// An emptied field is sent as 0 rather than as an empty amount.
				if(TextUtils.isEmpty(price)){
					price="0";
				}
				limitList.add(materialList.get(i).getExpenseTypeId()+":"+price);
			}
			
		}
		
	}
	/**
	 * Set by the first back press and reset after 2000 ms; a second press while it is true closes
	 * the screen.
	 */
	private boolean isExit=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 skips held-key auto-repeat, so holding back does not count as the
		// second press.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			
			if(isExit){
				finish();
			}else{
				isExit=true;
				PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit=false;
					}
				}, 2000);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
