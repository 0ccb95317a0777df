/*
 * A list popup of a project's expense or material types, loaded from ProjectBo.getMaterialType.
 * Calling setData stores the projectId and starts the request; the constructor loads nothing. When
 * the reply arrives, the list is replaced and the adapter refreshed. Tapping a row passes that
 * row's limit name and expense-type id to the listener and closes the popup.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class PickMaterialPopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;

	/**
	 * Starts empty, so the list shows no rows until a load succeeds. A successful load replaces
	 * the whole list; the adapter reads this field on every call and so picks up the new list.
	 */
	private List<Company> materialList = new ArrayList<>();
	private PickMaterialListener mListener;
	private WaitDialog waitDialog;
	private String projectId;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mListener != null){
					// The row position indexes straight into materialList, so it relies on the
					// adapter having shown this same list. The name comes from getLimitName and
					// the id from getExpenseTypeId.
					mListener.pickMaterial(materialList.get(position).getLimitName(), materialList.get(position).getExpenseTypeId());
				}
			dismiss();
				}
			};
	
	private BaseAdapter adapter = new BaseAdapter() {
		
		
		@Override
		public int getCount() {
			return materialList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Company at that position; callers must index
			// materialList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Recycled rows reuse their tagged ViewHolder, so findViewById runs only once for each
			// inflated row.
			if (convertView == null) {
				// Inflated without a parent, so the row's root layout parameters from XML are not
				// applied.
				convertView = mInflater.inflate(R.layout.item_role, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Company company = materialList.get(position);
				holder.nameTv.setText(company.getLimitName());
			return convertView;
		}


		class ViewHolder{
			TextView nameTv;
			public ViewHolder(View view) {
				nameTv = (TextView) view.findViewById(R.id.name);
			}
		}
	};
	

	public PickMaterialPopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.popupwindow_project, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(onItemClickListener);
		waitDialog = new WaitDialog(geekActivity);
	}

	/**
	 * On failure the old list is kept and the error is printed. The wait dialog closes on both
	 * branches.
	 */
	private void initData() {
		waitDialog.show();
		ProjectBo.getMaterialType(projectId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					materialList = result.getListObj(Company.class);
					adapter.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}
	/**
	 * Each call sends a new request. If responses overlap, the one that arrives last decides the
	 * list.
	 */
	public void setData(String projectId){
		this.projectId=projectId;
		initData();
	}


	public void setOnPickMaterialListener(PickMaterialListener mListener) {
		this.mListener = mListener;
	}

	public interface PickMaterialListener {
		void pickMaterial(String name, String id);
	}
}
