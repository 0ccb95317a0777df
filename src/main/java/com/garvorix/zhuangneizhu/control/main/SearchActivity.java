/*
 * Searches as the user types and lists matching projects, staff, or both, depending on the "flag"
 * extra. Each text change reads the user and organization ids from UserCache and sends one or two
 * requests. Their callbacks fill projectList or staffList and rebuild the matching layout from
 * scratch. Project rows open a detail screen or a share dialog. Staff rows check admin rights
 * through a server call before opening the member editor, and they carry a label that toggles
 * admin status. The isAdmin field is written only by that rights check, and the admin toggle reads
 * it afterwards.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.TrimEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity{

	@FindViewById(id = R.id.cancel)
	private TextView cancelTv;
	@FindViewById(id = R.id.staff_layout)
	private LinearLayout staffLayout;
	@FindViewById(id = R.id.project_layout)
	private LinearLayout projectLayout;
	@FindViewById(id = R.id.input)
	private TrimEditText inputEt;
	@FindViewById(id = R.id.staff)
	private TextView staffTv;
	@FindViewById(id = R.id.project)
	private TextView projectTv;
	/**
	 * Staff search results are parsed as Project objects carrying staff fields. Each successful
	 * staff response replaces this list wholesale, and the row click handlers read it again by
	 * index at tap time.
	 */
	private List<Project> staffList = new ArrayList<>();
	private List<Project> projectList = new ArrayList<>();
	/**
	 * 1 shows projects only, 2 shows staff only, and 3 shows both. It stays -1 when the intent
	 * carries no extra, and then typing sends no request.
	 */
	private int flag = -1;
	/**
	 * Stays null until a staff row has been tapped and gainIsOrNotAdmin has answered. The admin
	 * toggle refuses only when this equals "false", so before that check the toggle proceeds.
	 */
	private String isAdmin;
	private Project project;
	private WaitDialog waitDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		waitDialog = new WaitDialog(mActivity);
		cancelTv.setOnClickListener(clicklisener);
		// Read before the watcher is attached, since every watcher callback branches on it.
		flag = getIntent().getIntExtra("flag", -1);
		inputEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final String str = inputEt.getText().toString();
				// Missing ids are sent as empty strings rather than null.
				String userId = "";
				String depId = "";
				if(UserCache.getUser().getUserId()!=null){
					userId = UserCache.getUser().getUserId();
				}
				if(UserCache.getUser().getOrganizationId()!=null){
					depId = UserCache.getUser().getOrganizationId();
				}
				if(str!=null){
					// Every text change sends a new request, and no earlier request is cancelled.
					// A response replaces the list only if its query still matches the current
					// input, so an older query's results are dropped.
					if(flag==1||flag==3){
						// Project search sends the query together with the user and organization
						// ids, and the results are parsed as a Project list.
						ProjectBo.showProject(2, null, userId, str, depId, 0,"","",null,null, new NewResultCallBack() {
							
							@Override
							public void onResultSuccess(int requestCode, Result result) {
								if(result.isSuccess()&&str.equals(inputEt.getText().toString())){
									projectList = result.getListObj(Project.class);
									if(flag==1){
										initProjectLayout();
									}else if(flag==3){
										if(projectLayout!=null){
											projectTv.setVisibility(View.VISIBLE);
										}
										initProjectLayout();
									}
								}
							}
						});
					}
					if(flag==2||flag==3){
						// Staff search sends only the query text, and its results are also parsed
						// as Project objects.
						ProjectBo.gainOrganizationUser2(str, null,new NewResultCallBack() {
							
							@Override
							public void onResultSuccess(int requestCode, Result result) {
								if(result.isSuccess()&&str.equals(inputEt.getText().toString())){
									staffList = result.getListObj(Project.class);
									if(flag==2){
										initStaffLayout();
									}else if(flag==3){
										if(staffLayout!=null){
											staffLayout.setVisibility(View.VISIBLE);
										}
										initStaffLayout();
									}
								}
							}
						});
					}
				}
			}
		});
		
	}
	/**
	 * Re-runs the staff search for the current input after an admin change, so the rows show the
	 * new admin label. Unlike the watcher path, it does not compare the query with the input. With
	 * flag 1, the list is refreshed but no layout is rebuilt.
	 */
	private void initData(){
		String str = inputEt.getText().toString();
		if(str!=null){
			ProjectBo.gainOrganizationUser2(str, null,new NewResultCallBack() {
				
				@Override
				public void onResultSuccess(int requestCode, Result result) {
					if(result.isSuccess()){
						staffList = result.getListObj(Project.class);
						if(flag==2){
							initStaffLayout();
						}else if(flag==3){
							if(staffLayout!=null){
								staffLayout.setVisibility(View.VISIBLE);
							}
							initStaffLayout();
						}
					}
				}
			});
		}
	}
	
	private OnClickListener clicklisener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==cancelTv){
				finish();
			}
		}
	};
	
	private void initProjectLayout() {
		// Old rows are cleared first, so each response replaces the rows rather than appending to
		// them. An empty or null list leaves the layout blank.
		projectLayout.removeAllViews();
		if(projectList != null && projectList.size() > 0) {
			int size = projectList.size();
			for(int i=0; i<size; i++) {
				final Project item = projectList.get(i);
				// Inflating with a null parent means no parent is involved at inflation, and the
				// row gets its layout params from projectLayout when it is added.
				View view = mInflater.inflate(R.layout.item_project, null);
				// A divider is inflated on every pass but added only between rows, so n rows get
				// n-1 lines. For example, 3 projects give row, line, row, line, row.
				View lineView = mInflater.inflate(R.layout.line, null);
				TextView dateTv = (TextView) view.findViewById(R.id.date);
				TextView avgTv = (TextView) view.findViewById(R.id.avg);
				TextView addressTv = (TextView) view.findViewById(R.id.address);
				TextView alreadyTv = (TextView) view.findViewById(R.id.already);
				TextView tardyTv = (TextView) view.findViewById(R.id.tardy);
				final TextView redTv = (TextView) view.findViewById(R.id.red);
				ImageView shareIv = (ImageView) view.findViewById(R.id.share);
				
				addressTv.setText(item.getName());
				avgTv.setText(item.getOveravg()+"%");
				// A null amount is shown as zero instead of the "null" that string concatenation
				// would produce.
				if(item.getAlreadypayMoney()==null){
					alreadyTv.setText("已收款 ¥0.0");
				}else{
					alreadyTv.setText("已收款 ¥"+item.getAlreadypayMoney());
				}
				if(item.getTardyMoney()==null){
					tardyTv.setText("待收款 ¥0.0");
				}else{
					tardyTv.setText("待收款 ¥"+item.getTardyMoney());
				}
				dateTv.setText(item.getCreateTime()+" "+item.getUserName());
				shareIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The company name is fetched at tap time and joined with the project name
						// to form the share title. The link carries the project id and the cached
						// user and organization ids.
						SetBo.gainCompanyName(new NewResultCallBack() {
							
							@Override
							public void onResultSuccess(int requestCode, Result result) {
								if(result.isSuccess()){
									Company ob = result.getObj(Company.class);
									//分享网址
									ShareDialog shareDialog = new ShareDialog(mActivity,true);
									shareDialog.setUrl(false, "no",ob.getOrganizationName()+"-"+item.getName()+"施工进度", "",
											"http://web.share.example/SHARE.html?projectid="+item.getId()+"&uid="+UserCache.getUser().getUserId()+"&orgid="+UserCache.getUser().getOrganizationId());
									shareDialog.show();
								}else{
									result.printErrorMsg();
								}
							}
						});
					}
				});
				// Opening the detail screen also finishes this search screen, so pressing back
				// from the detail skips past the search.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(mActivity,ProjectDetailActivity.class);
						it.putExtra("projectId", item.getId());
						startActivity(it);
						finish();
					}
				});
				// The red marker shows only when the value is exactly "true"; null or any other
				// string hides it.
				if("true".equals(item.getIsUpdateThree())){
					redTv.setVisibility(View.VISIBLE);
				}else{
					redTv.setVisibility(View.GONE);
				}
				projectLayout.addView(view);
				if(i < size-1) {
					projectLayout.addView(lineView);
				}
			}
		}
		
	}

	private void initStaffLayout() {
		staffLayout.removeAllViews();
		if(staffList != null && staffList.size() > 0) {
			int size = staffList.size();
			for(int i=0; i<size; i++) {
				final Project item = staffList.get(i);
				View view = mInflater.inflate(R.layout.item_staff, null);
				View lineView = mInflater.inflate(R.layout.line, null);
				TextView nameTv = (TextView) view.findViewById(R.id.name);
				TextView mobileTv = (TextView) view.findViewById(R.id.mobile);
				TextView roleTv = (TextView) view.findViewById(R.id.role);
				TextView  partTv= (TextView) view.findViewById(R.id.part);
				final TextView adminTv = (TextView) view.findViewById(R.id.admin);
				nameTv.setText(item.getOrganizationUserName());
				mobileTv.setText(item.getMobile());
				partTv.setText(item.getDepartName());
				roleTv.setText(item.getRoleName());
				// The label text doubles as state: the toggle handler later compares adminTv's
				// text to decide which request to send.
				if("true".equals(item.getIsAdmin())){
					adminTv.setText("管理员");
					adminTv.setTextColor(Color.BLACK);
				}else{
					adminTv.setText("设置为管理员");
					adminTv.setTextColor(getResources().getColor(R.color.colorPrimary));
				}
				// Captures the row index. The handlers look up staffList by this index at tap time
				// instead of using the captured item.
				final int finalJ1 = i;
				adminTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String orgId = "";
						if(UserCache.getUser().getOrganizationId()!=null){
							orgId = UserCache.getUser().getOrganizationId();
						}
						String userId="";
						if(UserCache.getUser().getUserId()!=null){
							userId = UserCache.getUser().getUserId();
						}
						// Tapping your own row is refused before any permission check.
						if (userId.equals(staffList.get(finalJ1).getUserId())) {
							PrintUtil.toastMakeText("不能修改自己的权限");
						} else {
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足，请联系管理员");
							}else{
							    // The admin label sends 0 and the set-as-admin label sends 1, both
							    // for the selected row's user id. The wait dialog is shown before
							    // the request and dismissed in the callback on both success and
							    // failure.
							    if("管理员".equals(adminTv.getText())){
							    	waitDialog.show();
								     ProjectBo.setOrganizationMaster(orgId, userId, staffList.get(finalJ1).getUserId(), 0, new NewResultCallBack() {
										
										@Override
										public void onResultSuccess(int requestCode, Result result) {
											if(result.isSuccess()){
												PrintUtil.toastMakeText("修改成功");
												//刷新
												initData();
											}else{
												result.printErrorMsg();
											}
											waitDialog.dismiss();
										}
									});
							    }else if("设置为管理员".equals(adminTv.getText())){
									//设置员工为管理员
							    	waitDialog.show();
									ProjectBo.setOrganizationMaster(orgId, userId, staffList.get(finalJ1).getUserId(), 1, new NewResultCallBack() {
										
										@Override
										public void onResultSuccess(int requestCode, Result result) {
											if(result.isSuccess()){
												PrintUtil.toastMakeText("修改成功");
												// Reloads the staff rows so the label matches the
												// updated state.
												initData();
											}else{
												result.printErrorMsg();
											}
											waitDialog.dismiss();
										}
									});
								}
							}
						}
					}
				});
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//判断用户权限
						ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
							
							@Override
							public void onResultSuccess(int requestCode, Result result) {
								if(result.isSuccess()){
									Project ob = result.getObj(Project.class);
									isAdmin = ob.getIsAdmin();
									if("true".equals(isAdmin)){
										//权限相对足够，跳转
										Intent intent = new Intent(mActivity, ModifyMemberActivity.class);
										intent.putExtra("name", staffList.get(finalJ1).getName());
										intent.putExtra("role", staffList.get(finalJ1).getRoleName());
										intent.putExtra("roleId", staffList.get(finalJ1).getRoleId());
										intent.putExtra("userId", staffList.get(finalJ1).getUserId());
										intent.putExtra("mobile", staffList.get(finalJ1).getMobile());
										intent.putExtra("admin", staffList.get(finalJ1).getIsAdmin());
										startActivity(intent);
									}else{
										PrintUtil.toastMakeText("权限不足，请联系管理员");
									}
								}else{
									result.printErrorMsg();
								}
							}
						});
					}
				});
				staffLayout.addView(view);
				// Same divider rule as the project list: lines go only between rows.
				if(i < size-1) {
					staffLayout.addView(lineView);
				}
			}
		}
		
	}

}
