/*
 * A list popup of material brands from SetBo.gainNewMaterialBrand, keyed by the id set through
 * setId. The constructor calls initData, but id is still null then, so no request is made until
 * setId is called. A successful reply replaces the list. Tapping a row passes the brand name,
 * brand id, supply unit and supply price to the listener, then closes the popup.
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

public class PickMaterialTypePopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;

	private List<Company> materialList = new ArrayList<>();
	private PickMaterialListener mListener;
	private WaitDialog waitDialog;
	/**
	 * The key used to look up brands. Loading happens only while it is non-null.
	 */
	private String id;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mListener != null){
					// All four values come from the same Company at the tapped position, in the
					// order name, id, unit, price.
					mListener.pickMaterial(materialList.get(position).getBrandName(), materialList.get(position).getBrandId(),
							materialList.get(position).getSupplyUnit(), materialList.get(position).getSupplyPrice());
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
			// Returns the position, not the Company item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs once for each
			// inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_role, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Company company = materialList.get(position);
				holder.nameTv.setText(company.getBrandName());
			return convertView;
		}


		class ViewHolder{
			TextView nameTv;
			public ViewHolder(View view) {
				nameTv = (TextView) view.findViewById(R.id.name);
			}
		}
	};
	

	public PickMaterialTypePopupWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.popupwindow_project, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(onItemClickListener);
		waitDialog = new WaitDialog(geekActivity);
		// At this point id is always null, so this call makes no request; loading starts only with
		// setId.
		initData();
	}

	private void initData() {
		// A null id skips the request and leaves both the list and the wait dialog untouched.
		if (id  != null){
			waitDialog.show();
			SetBo.gainNewMaterialBrand("", id, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int requestCode, Result result) {
					if (result.isSuccess()) {
						materialList = result.getListObj(Company.class);
						adapter.notifyDataSetChanged();
					} else {
						// On failure the previous brand list is kept. The wait dialog is dismissed
						// on both branches.
						result.printErrorMsg();
					}
					waitDialog.dismiss();
				}
			});
		}

	}


	public void setOnPickMaterialListener(PickMaterialListener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Stores the id and loads at once. Passing null keeps the current list and sends no request.
	 */
	public void setId(String id){
		this.id = id;
		initData();
	}
	public interface PickMaterialListener {
		/**
		 * Receives the chosen brand's name, id, supply unit and supply price as strings.
		 */
		void pickMaterial(String name, String id, String unit, String price);
	}
}
