/*
 * Popup listing materials that match a search name. Nothing loads at construction: each setName
 * call stores the name and sends a ProjectBo.matchingMaterials request, whose successful result
 * replaces materialList and refreshes the rows. Tapping a row passes that entry's brand id and
 * brand name to the listener and closes the popup. popRefresh fills the same list from
 * ProjectBo.gainDepartInfo instead, so whichever response succeeds last decides what is shown.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class MatchingMaterialPopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;
	private PickMaterialListener mListener;
	private List<Company> materialList = new ArrayList<>();
	/**
	 * Sent as the search term by initData; stays null until setName is called.
	 */
	private String searchName;
	
	public MatchingMaterialPopupWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.popupwindow_project, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popListView.setAdapter(adapter1);
		popListView.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * Called only from setName, so each new name triggers one request; two quick setName calls
	 * send two requests, and the response that arrives last replaces the list.
	 */
	private void initData(){
		ProjectBo.matchingMaterials(searchName, new NewResultCallBack() {
			
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					materialList = result.getListObj(Company.class);
					adapter1.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
			}
		});
	}
	
	public void setOnPickMaterialListener(PickMaterialListener mListener) {
		this.mListener = mListener;
	}
	public void setName(String name) {
		this.searchName = name;
		initData();
	}

	public interface PickMaterialListener {
		void pickMaterial(String brandId, String brandName);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mListener != null) {
				// Arguments go in id-then-name order, following pickMaterial's parameters, while
				// rows display only the name.
				mListener.pickMaterial(materialList.get(position).getOrganizationMaterialsBrandId(), materialList.get(position).getOrganizationMaterialsBrandName());
			}
			dismiss();
		}
	};
	
	private BaseAdapter adapter1 = new BaseAdapter() {

		class ViewHolder {
			TextView nameTv;

			public ViewHolder(View convertView) {
				nameTv = (TextView) convertView.findViewById(R.id.name);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_role, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row text is the brand name, the same field handed to the listener on tap.
			Company company = materialList.get(position);
			holder.nameTv.setText(company.getOrganizationMaterialsBrandName());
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
			return materialList.size();
		}
	};
	
	public void popRefresh(){
		ProjectBo.gainDepartInfo(new NewResultCallBack() {
			
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					// Replaces the same list the search fills, so the adapter shows these entries
					// with their brand-name field.
					materialList = result.getListObj(Company.class);
					adapter1.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
			}
		});
	}

}
