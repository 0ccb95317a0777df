/*
 * Shows the member list of the project passed in the "projectId" extra and lets an admin viewer
 * switch each member's visibility flag. Every onResume calls initData, which first asks whether
 * the current user is admin and, only if that succeeds, loads the members into memberList. The
 * adapter then draws one row per member, with the checkbox shown according to isAdmin. Toggling a
 * checkbox asks for confirmation and sends "1" or "0" for that member. Closing the dialog calls
 * initData again, so the list always reflects the server. The adjust button opens
 * SearchAdjustMemberActivity for the same project.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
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
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseActivity {

	@FindViewById(id = R.id.listview)
	private ListView listView;
	@FindViewById(id = R.id.adjust)
	private TextView adjustTv;
	@FindViewById(id = R.id.empty)
	private TextView emptyTv;
	/**
	 * Backing data for the adapter: replaced wholesale on a successful load and cleared when the
	 * member request returns code 10030. Rows and click handlers read it by position.
	 */
	private List<Project> memberList = new ArrayList<>();
	private WaitDialog waitDialog;
	/**
	 * Project id read from the "projectId" extra, but only inside the successful admin-check
	 * callback. It stays null until the first load succeeds, and both the adjust button and the
	 * visibility requests use it.
	 */
	private String id;
	private ConfirmDialog confirmDialog;
	/**
	 * Compared with "true" to decide whether emptyTv and the row checkboxes are shown; set only by
	 * the admin check in initData.
	 */
	private String isAdmin;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_member);

		listView.setAdapter(adapter);
		adjustTv.setOnClickListener(clickListener);
		waitDialog = new WaitDialog(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);

		// Masters never see the adjust entry; this is checked once at creation, not on every
		// resume.
		if (UserCache.getUser().getIsMaster().equals("true")) {
			adjustTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Two requests are chained: the member request is only issued from inside a successful
		// admin-check reply. Both share this one wait dialog; the member callback dismisses it,
		// or the admin callback when the check fails.
		waitDialog.show();
		ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {

			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					Project project = result.getObj(Project.class);
					isAdmin = project.getIsAdmin();

					// Missing user or organization ids are sent as empty strings rather than null.
					String userId = "";
					if (UserCache.getUser().getUserId() != null) {
						userId = UserCache.getUser().getUserId();
					}

					String organizationId = "";
					if (UserCache.getUser().getOrganizationId() != null) {
						organizationId = UserCache.getUser().getOrganizationId();
					}

					waitDialog.show();
					id = getIntent().getStringExtra("projectId");
					ProjectBo.gainProjectMember(userId, organizationId, id, null, new NewResultCallBack() {

						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								memberList = result.getListObj(Project.class);
								adapter.notifyDataSetChanged();
							} else if ("10030".equals(result.getCode())) {
								EmptyView.attachOnce(mActivity, listView);
								memberList.clear();
								adapter.notifyDataSetChanged();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});

					// Runs right after the member request is sent, not after its reply, so emptyTv
					// follows the admin flag alone.
					if (isAdmin.equals("true")) {
						emptyTv.setVisibility(View.VISIBLE);
					} else {
						emptyTv.setVisibility(View.GONE);
					}
				} else {
					result.printErrorMsg();
					waitDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Adapter over memberList; it reads the activity's isAdmin field, so rows must be redrawn
	 * after that field changes.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return memberList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Project; callers look members up in memberList
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_member, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Project project = memberList.get(position);
			// Each ViewHolder's listeners are created once per inflated view, so the current row
			// index is stored on nameTv's tag. The listeners read the tag at click time, which
			// keeps them correct after the view is recycled for another row.
			holder.nameTv.setTag(position);
			holder.nameTv.setText(project.getName());
			holder.mobileTv.setText(project.getMobile());
			holder.roleTv.setText(project.getRoleName());
			// Hides the divider under the last row only; for 3 members, rows 0 and 1 show it and
			// row 2 hides it.
			if (position == memberList.size() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			if (project.getIsVisible().equals("true")) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// Admin viewer and admin member: INVISIBLE, which keeps the space but allows no
			// toggle. Admin viewer and other member: VISIBLE. Non-admin viewer: GONE for every
			// row.
			if (isAdmin.equals("true")) {
				if (project.getIsAdmin().equals("true")) {
					holder.checkBox.setVisibility(View.INVISIBLE);
				} else {
					holder.checkBox.setVisibility(View.VISIBLE);
				}
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			CheckBox checkBox;
			TextView nameTv;
			TextView mobileTv;
			TextView roleTv;
			View line;

			public ViewHolder(View view) {
				checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				nameTv = (TextView) view.findViewById(R.id.name);
				mobileTv = (TextView) view.findViewById(R.id.mobile);
				roleTv = (TextView) view.findViewById(R.id.role);
				line = view.findViewById(R.id.line);

				checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// By the time onClick runs, the checkbox already holds its new state. A
						// box just ticked therefore sends "1" and a box just cleared sends "0",
						// but only after the dialog is confirmed.
						if (checkBox.isChecked()) {
							confirmDialog.setMiniConfirmListener("确认允许管理内控项目？", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									int position = (int) nameTv.getTag();
									ProjectBo.setProjectVisible(id, memberList.get(position).getUserId(), "1", new NewResultCallBack() {

										@Override
										public void onResultSuccess(int what, Result result) {
											if (result.isSuccess()) {
												PrintUtil.toastMakeText("设置成功");
											} else {
												result.printErrorMsg();
											}
										}
									});
								}
							});
						} else {
							confirmDialog.setMiniConfirmListener("确认取消管理内控项目？", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									int position = (int) nameTv.getTag();
									ProjectBo.setProjectVisible(id, memberList.get(position).getUserId(), "0", new NewResultCallBack() {

										@Override
										public void onResultSuccess(int what, Result result) {
											if (result.isSuccess()) {
												PrintUtil.toastMakeText("设置成功");
											} else {
												result.printErrorMsg();
											}
										}
									});
								}
							});
						}

						// Any dismissal, confirmed or cancelled, reloads the whole list. This also
						// resets a checkbox the user toggled but did not confirm back to the
						// server's value.
						confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								initData();
							}
						});
						confirmDialog.show();
					}
				});

				mobileTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (int) nameTv.getTag();
						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memberList.get(position).getMobile()));
						startActivity(intent);
					}
				});
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == adjustTv) {
				Intent intent = new Intent(mActivity, SearchAdjustMemberActivity.class);
				// Passes the id captured by the last successful load, which is null if no load has
				// succeeded yet.
				intent.putExtra("projectId", id);
				intent.putExtra("type", "normal");
				startActivity(intent);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also refreshes the list after returning from the adjust screen.
		initData();
	}
}
