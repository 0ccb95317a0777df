/*
 * Shows and edits the basic details of one project, whose id comes from the launching intent's
 * "projectId" extra. onCreate wires a single shared click listener and builds the dialogs.
 * onResume calls initData, which fetches the project detail, stores it in project, fills the text
 * views and rebuilds the owner rows through initAddLayout. Edits either open another screen with
 * the project id or call ProjectBo directly and then reload through initData, so coming back from
 * a child screen also refreshes the data. The edit label's text doubles as the mode flag that
 * initAddLayout reads to pick which controls each owner row shows.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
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
import com.garvorix.zhuangneizhu.control.setting.SetChannelActivity;
import com.garvorix.zhuangneizhu.control.setting.SetCompanyNameActivity;
import com.garvorix.zhuangneizhu.control.setting.SetTypeActivity;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.BasicInfo;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.CalendarPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoFragment extends BaseActivity{

	@FindViewById(id = R.id.address)
	private TextView addressTv;
	@FindViewById(id = R.id.area)
	private TextView areaTv;
	@FindViewById(id = R.id.date)
	private TextView dateTv;
	@FindViewById(id = R.id.sign)
	private TextView signTv;
	@FindViewById(id = R.id.reset)
	private TextView resetTv;
	@FindViewById(id = R.id.done_time)
	private TextView doneTimeTv;
	@FindViewById(id = R.id.done_reset)
	private TextView doneResetTv;
	@FindViewById(id = R.id.operator)
	private TextView operatorTv;
	@FindViewById(id = R.id.add)
	private TextView addTv;
	@FindViewById(id = R.id.type)
	private TextView typeTv;
	@FindViewById(id = R.id.channel)
	private TextView channelTv;
	@FindViewById(id = R.id.edit)
	private TextView editTv;
	@FindViewById(id = R.id.add_layout)
	private LinearLayout addLayout;
	@FindViewById(id = R.id.master_edit_layout)
	private View masterLayout;
	
	/**
	 * Last successfully loaded detail; it stays null until the first load succeeds, and
	 * clickListener ignores every tap but the area one until then.
	 */
	private BasicInfo project;

	private List<Project> updateList = new ArrayList<Project>();
	/**
	 * Set from the intent at the start of each initData; the type, address, channel and area
	 * screens receive this value, while the other actions read the id from project.
	 */
	private String id;
	private WaitDialog waitDialog;

	/**
	 * One dialog shared by owner delete, signing reset and completion reset; each action sets its
	 * own listener just before show, so the latest setter decides what confirming does.
	 */
	private ConfirmDialog confirmDialog;

	private CalendarPopupWindow calendarPopupWindow;
	
	private ShareDialog shareDialog;
	
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The listener calls below use the annotated view fields directly, so those fields must be
		// bound once setContentView has returned.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_basic_info);
		
		addTv.setOnClickListener(clickListener);
		editTv.setOnClickListener(clickListener);
		typeTv.setOnClickListener(clickListener);
		addressTv.setOnClickListener(clickListener);
		signTv.setOnClickListener(clickListener);
		resetTv.setOnClickListener(clickListener);
		channelTv.setOnClickListener(clickListener);
		areaTv.setOnClickListener(clickListener);
		doneTimeTv.setOnClickListener(clickListener);
		doneResetTv.setOnClickListener(clickListener);
		
		// Dialogs and the popup are built once here and reused on every tap and reload rather than
		// being recreated.
		waitDialog = new WaitDialog(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);
		calendarPopupWindow = new CalendarPopupWindow(mActivity);
		calendarPopupWindow.setFlag(1);
		shareDialog = new ShareDialog(mActivity, true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Shows the wait dialog and dismisses it in the callback on success and on failure alike; on
	 * failure, project and the views keep their previous values. Runs from onResume and again
	 * after a successful delete or reset.
	 */
	public void initData() {
		waitDialog.show();
		id = getIntent().getStringExtra("projectId");
		ProjectBo.showProjectDetail(id, new NewResultCallBack() {

			@Override
			public void onResultSuccess(int code, Result result) {
				if (result.isSuccess()) {
					project = result.getObj(BasicInfo.class);
					addressTv.setText(project.getProjectName());
					// A null area shows a prompt; otherwise the unit is appended, so an area of
					// 120 is shown as "120 ㎡".
					if (project.getArea() == null) {
						areaTv.setText("请填写装修面积");
					} else {
						areaTv.setText(project.getArea() + " ㎡");
					}
					
					dateTv.setText(project.getProjectCreateTime() + " " + project.getProjectCreateName() + "创建");
					// Signing time, completion time and signing user are tested against the empty
					// string, while area, decoration type and channel are tested for null.
					if ("".equals(project.getSignedTime())) {
						signTv.setText("请选择签约时间");
					} else {
						signTv.setText(project.getSignedTime());
					}
					if ("".equals(project.getCompleteTime())) {
						doneTimeTv.setText("请选择完工状态");
					} else {
						doneTimeTv.setText(project.getCompleteTime());
					}
					
					if ("".equals(project.getSignedUserName())) {
						operatorTv.setText("");
					} else {
						operatorTv.setText(project.getSignedUserName() + "操作");
					}
					// Runs only after project has been assigned, because initAddLayout reads the
					// owner list from it.
					initAddLayout();
					if (project.getDecorationType() == null) {
						typeTv.setText("请选择装修类型");
					} else {
						typeTv.setText(project.getDecorationType());
					}
					if (project.getChannelSourceName() == null) {
						channelTv.setText("请选择渠道来源");
					} else {
						channelTv.setText(project.getChannelSourceName());
					}
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Clears addLayout and rebuilds it from project's owner list, adding a separator line between
	 * rows but not after the last one. Three owners give five children: row, line, row, line, row.
	 * A null or empty list gives a single separator line.
	 */
	private void initAddLayout() {
		final List<BasicInfo.Master> masters = project.getMasters();
		
		addLayout.removeAllViews();
		if (masters != null && masters.size() > 0) {
			int size = masters.size();
			for (int i = 0; i < size; i++) {
				final BasicInfo.Master master = masters.get(i);
				View itemView = mInflater.inflate(R.layout.add_view, null);
				View lineView = mInflater.inflate(R.layout.line, null);
				TextView nameTv = (TextView) itemView.findViewById(R.id.name);
				TextView phoneTv = (TextView) itemView.findViewById(R.id.phone);
				ImageView deleteIv = (ImageView) itemView.findViewById(R.id.delete);
				ImageView nextIv = (ImageView) itemView.findViewById(R.id.next);
				TextView shareTv = (TextView) itemView.findViewById(R.id.share);
				nameTv.setText(master.getMasterName());
				phoneTv.setText(master.getMobile());
				
				// Reads the mode from editTv's label; if the label matches neither value, the row
				// keeps the visibility set in its inflated layout.
				if ("编辑".equals(editTv.getText())) {
					nextIv.setVisibility(View.VISIBLE);
					deleteIv.setVisibility(View.GONE);
					shareTv.setVisibility(View.VISIBLE);
				} else if ("完成".equals(editTv.getText())) {
					nextIv.setVisibility(View.GONE);
					deleteIv.setVisibility(View.VISIBLE);
					shareTv.setVisibility(View.GONE);
				}
				
				// Deletion asks for confirmation first. A null user id or organization id is sent
				// as an empty string, and a successful delete shows a toast and reloads everything
				// through initData.
				deleteIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmDialog.setTitle("确定删除该业主？");
						confirmDialog.setConfirmListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String userId = UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "";
								String orgId = UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "";
								String projectId = getIntent().getStringExtra("projectId");
								waitDialog.show();
								ProjectBo.delProjectMaster(master.getMasterId(), orgId, projectId, userId, new NewResultCallBack() {
									
									@Override
									public void onResultSuccess(int code, Result result) {
										waitDialog.dismiss();
										if (result.isSuccess()) {
											PrintUtil.toastMakeText("删除成功");
											initData();
										} else {
											result.printErrorMsg();
										}
									}
								});
							}
						});
						confirmDialog.show();
					}
				});
				// Fetches the company name again on each tap, then builds a share title from the
				// organization name and project name, and a link carrying the project, user,
				// organization and owner ids.
				shareTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SetBo.gainCompanyName(new NewResultCallBack() {

							@Override
							public void onResultSuccess(int code, Result result) {
								if (result.isSuccess()) {
									Company company = result.getObj(Company.class);
									shareDialog.setUrl(false, "no", company.getOrganizationName() + "-" 
											+ project.getProjectName() + "施工进度", "", "http://share.example/SHARE.html?projectid=" + project.getProjectId() + "&uid=" 
											+ UserCache.getUser().getUserId() + "&orgid=" + UserCache.getUser().getOrganizationId() 
											+ "&masterid=" + master.getMasterId());
									shareDialog.show();
								} else {
									result.printErrorMsg();
								}
							}
						});
					}
				});
				// Tapping the row opens the owner editor with this owner's id, name, mobile and
				// login flag in either mode; the list is refreshed by onResume on return.
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, ModifyOwnerActivity.class);
						intent.putExtra("projectId", getIntent().getStringExtra("projectId"));
						intent.putExtra("id", master.getMasterId());
						intent.putExtra("name", master.getMasterName());
						intent.putExtra("mobile", master.getMobile());
						intent.putExtra("isLogin", master.getIsLogin());
						startActivity(intent);
					}
				});
				addLayout.addView(itemView);
				// The separator is inflated for every row but only added between rows.
				if (i < size - 1) {
					addLayout.addView(lineView);
				}
			}
		} else {
			View lineView = mInflater.inflate(R.layout.line, null);
			addLayout.addView(lineView);
		}
		
	}

	/**
	 * One listener serves every tappable view and picks the action by comparing the tapped view's
	 * identity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The area action is allowed before project loads because it only needs id, which
			// initData sets before its request.
			if (project == null && v != areaTv) {
				return;
			}
			if (v == addTv) {
				Intent intent = new Intent(mActivity, AddOwnerActivity.class);
				intent.putExtra("projectId", project.getProjectId());
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.activity_open, 0);
				
			} else if (v == typeTv) {
				Intent intent = new Intent(mActivity, SetTypeActivity.class);
	    		intent.putExtra("modifyType", "修改装修类型");
	    		intent.putExtra("projectId", id);
	    		intent.putExtra("type", project.getDecorationType());
	    		startActivity(intent);
			} else if (v == addressTv) {
				Intent intent = new Intent(mActivity, SetCompanyNameActivity.class);
				intent.putExtra("setAddress", "setAddress");
				intent.putExtra("name", project.getProjectName());
				intent.putExtra("projectId", id);
				startActivity(intent);
			} else if (v == signTv) {
				// The popup is shown first and its date listener is set just after; each tap
				// replaces the listener.
				calendarPopupWindow.showAtLocation(signTv, Gravity.CENTER, 0, 100);
				calendarPopupWindow.setOnChangeDateListener(new CalendarPopupWindow.ChangeDateListener() {
					@Override
					public void changeDate(final String starTime, String endTime) {
						waitDialog.show();
						ProjectBo.setSignedTime(project.getProjectId(), starTime, new NewResultCallBack() {
							@Override
							public void onResultSuccess(int code, Result result) {
								if (result.isSuccess()) {
									Project project1 = result.getObj(Project.class);
									signTv.setText(starTime.replace("-", "."));
									operatorTv.setText(project1.getSignedName());
								} else {
									result.printErrorMsg();
								}
								waitDialog.dismiss();
							}
						});
					}
				});
			} else if (v == resetTv) {
				// After confirmation the signing time is cleared on the server, and a successful
				// reply reloads the whole screen through initData.
				confirmDialog.setMiniConfirmListener("确定重设为未签约?", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						waitDialog.show();
						ProjectBo.resetSignedTime(project.getProjectId(), new NewResultCallBack() {
							@Override
							public void onResultSuccess(int code, Result result) {
								waitDialog.dismiss();
								if (result.isSuccess()) {
									initData();
								} else {
									result.printErrorMsg();
								}
							}
						});
					}
				});
				confirmDialog.show();
			} else if (v == doneTimeTv) {
				// Completion is chosen in ArrangeActivity with type "basic"; the new value appears
				// through onResume's reload.
				startActivity(new Intent(mActivity ,ArrangeActivity.class).putExtra("type", "basic").putExtra("projectId", project.getProjectId()));
			} else if (v == doneResetTv) {
				// Same confirm-then-reload flow as the signing reset, but for the completion time.
				confirmDialog.setMiniConfirmListener("确定重设完工时间?", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						waitDialog.show();
						ProjectBo.resetCompleteTime(project.getProjectId(), new NewResultCallBack() {

							@Override
							public void onResultSuccess(int code, Result result) {
								waitDialog.dismiss();
								if (result.isSuccess()) {
									initData();
								} else {
									result.printErrorMsg();
								}
							}
						});
					}
				});
				confirmDialog.show();
			} else if (v == channelTv) {
				Intent intent = new Intent(mActivity, SetChannelActivity.class);
	    		intent.putExtra("modifyChannel", "修改渠道来源");
	    		intent.putExtra("projectId", id);
	    		intent.putExtra("channel", project.getChannelSourceName());
	    		startActivity(intent);
			} else if (v == editTv) {
				// Switches between the two labels, hides the add button while delete mode is on,
				// and rebuilds the rows so their controls follow the new mode.
				if ("编辑".equals(editTv.getText())) {
					editTv.setText("完成");
					addTv.setVisibility(View.GONE);
					initAddLayout();
				} else if ("完成".equals(editTv.getText())) {
					editTv.setText("编辑");
					addTv.setVisibility(View.VISIBLE);
					initAddLayout();
				}
			} else if (v == areaTv) {
				Intent intent = new Intent(mActivity, ModifyAreaActivity.class);
				intent.putExtra("setArea", "area");
				intent.putExtra("projectId", id);
				startActivity(intent);
			}
		}
	};

	/**
	 * Reloads each time the screen becomes visible, including the first start after onCreate, so
	 * changes made in child screens show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	
}
