/*
 * Shows the members of an organisation in a swipeable list that can be filtered by department,
 * lets admins open a member for editing, deletes members after confirmation, and opens the dialer
 * from a member's number. Each time the fragment resumes or is shown again, and each time a
 * department is picked in the popup, initData runs. It resets the swipe menu, asks the server
 * whether the user is an admin, then asks whether phone numbers are public, and only after that
 * answer loads the members. The adapter, the click handlers and the delete request all read the
 * shared staffList field, which a reload replaces as a whole.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.PickPartPopupWindow2;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives department choices from the popup through pickPart.
 */
public class StaffFragment extends GeekFragment implements PickPartPopupWindow2.PickPartListener {

	@FindViewById(id=R.id.sort)
	private TextView sortTv;
	@FindViewById(id=R.id.listview)
	private SwipeMenuListView listView;
	@FindViewById(id=R.id.sort_layout)
	private View sortLayout;

	/**
	 * Replaced by each successful load, so readers must fetch it through the field at use time
	 * rather than keep a reference.
	 */
	private List<Project> staffList = new ArrayList<Project>();
	/**
	 * Department filter sent with the member request; set to empty whenever the all-staff entry is
	 * shown.
	 */
	private String partId;
	private WaitDialog waitDialog;
	private ConfirmDialog confirmDialog;
	private PickPartPopupWindow2 pickPartPopupWindow;
    /**
     * Set from the server's phone-visibility setting before each list load, so each bind after
     * that load uses the current value.
     */
    private boolean isShowMobile;
	/**
	 * Last admin answer from the server; it is written here but each tap asks the server again.
	 */
	private String isAdmin;
	/**
	 * Compared with the member flags in getView, so only the exact text "true" marks a member.
	 */
	private static String IS_ADMIN="true";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_staff, container, false);

		waitDialog = new WaitDialog(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);
		pickPartPopupWindow = new PickPartPopupWindow2(mActivity);
		pickPartPopupWindow.setOnPickPartListener(this);
		// The adapter is attached before any data arrives; with the empty starting list getCount
		// is zero and no row is drawn.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Admin rights are fetched again on every tap, not read from the isAdmin field, so
                // a change on the server takes effect at once. The tapped member is taken before the
                // request, so a reload in between does not change which member is opened.
                final Project staff = staffList.get(i);
                ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()){
                            Project obj = result.getObj(Project.class);
                             isAdmin = obj.getIsAdmin();
                            if ("true".equals(isAdmin)){
                                Intent intent = new Intent(mActivity,ModifyMemberActivity.class);
                                intent.putExtra("name",staff.getName());
                                intent.putExtra("role",staff.getRoleName());
                                intent.putExtra("roleId",staff.getRoleId());
                                intent.putExtra("userId",staff.getUserId());
                                intent.putExtra("mobile",staff.getMobile());
                                intent.putExtra("admin",staff.getIsAdmin());
                                startActivity(intent);
                            }else {
                                PrintUtil.toastMakeText("权限不足，请联系管理员");
                            }
                        }else {
                            result.printErrorMsg();
                        }
                    }
                });
			}
		});
		// The popup drops below the label that shows the current department name.
		sortLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickPartPopupWindow.showAsDropDown(sortTv);
			}
		});

		return view;
	}

	/**
	 * Installs a single red delete action on every row and wires it to a confirm dialog. Runs on
	 * every reload, each time replacing the creator and listeners.
	 */
	private void initListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(mActivity);
				item.setWidth(150);
				item.setBackground(R.color.color_red);
				item.setTitleColor(Color.parseColor("#ffffff"));
				item.setTitle("删除");
				item.setTitleSize(14);
				menu.addMenuItem(item);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

				// The delete runs only from the dialog's confirm button; cancelling leaves the
				// list as it is.
				confirmDialog.setTitleAndConfirmListener("删除确认", "确认删除该成员？", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteStaff(position);
					}
				});
				confirmDialog.show();

				return false;
			}
			@Override
			public void onMenuItem(int i, SwipeMenu swipeMenu) {
			}
		});
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onItemClick(int i) {
			}
			@Override
			public void onSwipeStart(int i) {
			}

			@Override
			public void onSwipeEnd(int i) {
			}

		});
	}

	/**
	 * Deletes the member at the swiped position on the server and removes that same Project object
	 * from the list on success. The wait dialog is shown first and dismissed on every exit,
	 * including the self-delete refusal.
	 */
	private void deleteStaff(final int position) {
		waitDialog.show();
		final Project staff = staffList.get(position);

		// A null id from the user cache becomes an empty string, so the comparison below cannot
		// throw on it.
		String userId = UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "";
		if (userId.equals(staffList.get(position).getUserId())) {
			PrintUtil.toastMakeText("不能删除自己");
			waitDialog.dismiss();
			return;
		}

		// The server call uses the member's userId, not the list position.
		ProjectBo.delContactsInfo(staff.getUserId(), new NewResultCallBack() {

			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					PrintUtil.toastMakeText("删除成功");
					// The row is removed by the member read at the time of the swipe; if the list
					// was reloaded while the request ran, no other row is removed.
					staffList.remove(staff);
					adapter.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}

	@Override
	public void pickPart(String name, String partId) {
		sortTv.setText(name);
		this.partId = partId;
		initData();
	}

	/**
	 * The phone-visibility request and the member request are nested, so isShowMobile is set
	 * before the new rows are bound. The admin request runs alongside and does not affect the
	 * list.
	 */
	private void initData() {
		// Compares the label text, so the filter is cleared by the shown name, not by the id the
		// popup passed.
		if (sortTv.getText().equals("全部员工")) {
			partId = "";
		}
		pickPartPopupWindow.popRefresh();
		initListView();
		
		ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {

			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					Project obj = result.getObj(Project.class);
					isAdmin = obj.getIsAdmin();

				} else {
					result.printErrorMsg();
				}
			}
		});
		// If this request fails, the error is printed and the member list is not loaded, so the
		// old rows stay.
		SetBo.gainIsShowPhoneSocket(new NewResultCallBack() {
			
			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()){
					String data = result.getData();
					String IsPublic ="1";
					// A value of "1" shows the numbers; any other value, for example "0", hides
					// them.
					if (data.equals(IsPublic)){
						isShowMobile = true;
					}else {
						isShowMobile = false;
					}
					waitDialog.show();
					// The wait dialog shown just above is dismissed in every branch of this
					// callback.
					ProjectBo.gainOrganizationUser2("", partId, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess()) {
								// The new list replaces the field, and the adapter reads the
								// field, so the following notify shows the new rows.
								staffList = result.getListObj(Project.class);
								adapter.notifyDataSetChanged();
							} else if ("10030".equals(result.getCode())){
								staffList.clear();
								adapter.notifyDataSetChanged();
							}
							else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				}else {
					result.printErrorMsg();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The filter is reset to all staff each time the fragment resumes, so a department picked
		// earlier is not kept.
		partId = "";
		sortTv.setText("全部员工");
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the change to visible reloads; hiding the fragment does nothing.
		if (!hidden) {
			partId = "";
			sortTv.setText("全部员工");
			initData();
		}
	}

	/**
	 * Rows are bound from staffList by position. Views are reused through the ViewHolder kept in
	 * each row's tag.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return staffList.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.item_staff, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Project staff = staffList.get(i);
			// The position is stored on every bind, because a reused row may now show a different
			// member; the dial handler reads it back.
			holder.nameTv.setTag(i);
			holder.nameTv.setText(staff.getOrganizationUserName());
			holder.partTv.setText(staff.getDepartName());
			holder.roleTv.setText(staff.getRoleName());
			holder.mobileTv.setText(staff.getMobile());
            // Visibility is set both ways, because a reused row may still hold the state from a
            // previous bind.
            if (isShowMobile) {
                holder.mobileTv.setVisibility(View.VISIBLE);
            }else {
                holder.mobileTv.setVisibility(View.GONE);
            }
			// A member whose flag is "true" shows the admin label; "false" or null leaves the text
			// empty.
			if (IS_ADMIN.equals(staff.getIsAdmin())){
                holder.adminTv.setText("管理员");
            }else {
                holder.adminTv.setText("");
			}
			if (IS_ADMIN.equals(staff.getIsSupervisor())){
                holder.chargeTv.setText("部门主管");
			}else {
                holder.chargeTv.setText("");
			}
			return view;
		}

		class ViewHolder {

			TextView nameTv;
			TextView partTv;
			TextView roleTv;
			TextView mobileTv;
			TextView adminTv;
			TextView chargeTv;

			public ViewHolder(View view) {

				nameTv = (TextView) view.findViewById(R.id.name);
				partTv = (TextView) view.findViewById(R.id.part);
				roleTv = (TextView) view.findViewById(R.id.role);
				mobileTv = (TextView) view.findViewById(R.id.mobile);
				adminTv = (TextView) view.findViewById(R.id.admin);
				chargeTv = (TextView) view.findViewById(R.id.charge);

				mobileTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// the row position is stored as the tag of the name view
						int position = (int) nameTv.getTag();
						// ACTION_DIAL opens the dialer with the number filled in and places no
						// call itself.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + staffList.get(position).getMobile()));
						startActivity(intent);
					}
				});

			}
		}
	};
}
