/*
 * A list popup of material types loaded from SetBo.gainMaterialsType. Calling setData starts the
 * load; the constructor only wires the adapter and click listener. A successful reply replaces the
 * list and refreshes the adapter. Tapping a row passes that row's materials-type name and id to
 * the listener and closes the popup.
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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class PickMaterialSetPopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;

	/**
	 * Empty until the first load succeeds. Each successful load replaces the reference rather than
	 * adding to the list, and the adapter reads the field on every call.
	 */
	private List<Company> materialList = new ArrayList<>();
	private PickMaterialListener mListener;
	private WaitDialog waitDialog;
	private String projectId;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mListener != null){
					// The position indexes materialList, so the tapped row's Company gives both
					// the type name and the type id.
					mListener.pickMaterial(materialList.get(position).getOrganizationMaterialsTypeName(), materialList.get(position).getOrganizationMaterialsTypeId());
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
			// Returns the position rather than the Company; the click listener reads materialList
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Rows are recycled with their tagged ViewHolder, so each row view is inflated and
			// searched only once.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_role, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Company company = materialList.get(position);
				holder.nameTv.setText(company.getOrganizationMaterialsTypeName());
			return convertView;
		}


		class ViewHolder{
			TextView nameTv;
			public ViewHolder(View view) {
				nameTv = (TextView) view.findViewById(R.id.name);
			}
		}
	};
	

	public PickMaterialSetPopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.popupwindow_project, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(onItemClickListener);
		waitDialog = new WaitDialog(geekActivity);
	}

	private void initData() {
		waitDialog.show();
		// The request is sent with an empty string argument, so its result does not depend on the
		// projectId passed to setData.
		SetBo.gainMaterialsType("", new NewResultCallBack() {
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					materialList = result.getListObj(Company.class);
					adapter.notifyDataSetChanged();
				} else {
					// On failure the previous list stays on screen; the wait dialog is dismissed
					// either way.
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}
	/**
	 * Every call sends a fresh request, even if the same projectId is passed again.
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
