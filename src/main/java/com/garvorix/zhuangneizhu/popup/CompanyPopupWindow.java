/*
 * Popup listing the user's organizations, loaded through ProjectBo.gainOrganizationList at
 * construction and again on popRefresh, with a check box marking the row whose name equals
 * companyName. Tapping a row checks its box and writes that organization's id into the cached
 * User. It shows a dialog from BaseActivity when the organization's audit flag is "false", then
 * notifies the listener and closes. showOrNot scans the loaded list for entries flagged both
 * default and unaudited, so it only finds anything once a load has succeeded.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

public class CompanyPopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;
	private ChangeCompanyListener mListener;
	private List<User> companyList = new ArrayList<>();
	/**
	 * Used by getView to decide which row's check box is checked; setCompanyName does not redraw
	 * the list, so a new value shows only when getView next runs, for example after popRefresh.
	 */
	private String companyName;
	
	public CompanyPopupWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.popupwindow_project, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popListView.setAdapter(adapter1);
		popListView.setOnItemClickListener(onItemClickListener);
		initData();
	}
	
	private void initData() {
		ProjectBo.gainOrganizationList(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					// Unlike popRefresh, a failed response here is not printed, and companyList
					// keeps its previous contents.
					companyList = result.getListObj(User.class);
					adapter1.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Calls showVIPDialog once for each entry marked default and unaudited; the flags are compared
	 * as the strings "true" and "false", and an empty list does nothing.
	 */
	public void showOrNot(){
		for (int i = 0; i < companyList.size(); i++) {
			if (companyList.get(i).getIsDefault().equals("true") && companyList.get(i).getIsAudit().equals("false")) {
				((BaseActivity) ActivityManager.getActivity().get()).showVIPDialog(true, null);
			}
		}
	}

	public void popRefresh(){
		ProjectBo.gainOrganizationList(new NewResultCallBack() {
			
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					companyList = result.getListObj(User.class);
					adapter1.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
			}
		});
	}
	
	public void setChangeCompanyListener(ChangeCompanyListener mListener){
		this.mListener = mListener;
	}
	
	public interface ChangeCompanyListener {
		void changeCompany();
	}
	
	public void setCompanyName(String name){
		companyName = name;
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// view is the tapped row, so this checks that row's box directly; other rows' boxes
			// are not cleared here and keep whatever getView last set.
			CheckBox cBox = (CheckBox) view.findViewById(R.id.checkBox);
			cBox.setChecked(true);
			// Reads the cached user, changes its organization id and writes it back, so later
			// reads of UserCache see the chosen organization.
			User user = UserCache.getUser();
			user.setOrganizationId(companyList.get(position).getOrganizationId());
			UserCache.putUser(user);

			if (companyList.get(position).getIsAudit().equals("false")) {
				((BaseActivity) ActivityManager.getActivity().get()).showVIPDialog(true, null);
			}
			// dismiss sits inside this check, so with no listener set the popup stays open after a
			// tap.
			if (mListener != null) {
				mListener.changeCompany();
				dismiss();
			}
		}
	};

	private BaseAdapter adapter1 = new BaseAdapter() {

		class ViewHolder {
			TextView nameTv;
			CheckBox checkBox;
			View line;
			public ViewHolder(View convertView) {
				nameTv = (TextView) convertView.findViewById(R.id.item);
				checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				line = (View) convertView.findViewById(R.id.line);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_pop, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User user = companyList.get(position);
			holder.nameTv.setText(user.getName());

			// Compares the displayed name with companyName; while companyName is null, no row is
			// checked.
			if (holder.nameTv.getText().equals(companyName)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			
			// The divider is hidden only on the last row, and the else branch is needed because a
			// recycled view may still carry GONE from an earlier last row. With 3 companies,
			// position 2 hides it and positions 0 and 1 show it.
			if (position==companyList.size()-1){
				holder.line.setVisibility(View.GONE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return companyList.size();
		}
	};	
	
	
}
