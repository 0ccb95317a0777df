/*
 * Popup listing unit names fetched through SetBo.gainMaterialBrandUnit when it is built; tapping a
 * row passes that unit string to the registered listener and closes the popup. The response data
 * is turned into a string list by ArrayUtil.strToList and stored in unitList, and the adapter is
 * notified, so row text, row count and clicks all read the same list. On a failed response the
 * error is printed and the list keeps its previous contents, which are empty at first.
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
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;

import java.util.ArrayList;
import java.util.List;

public class ChooseUnitPopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;
	private ChooseUnitListener cListener;
	/**
	 * Empty until the request succeeds, which keeps getCount at 0 and the list blank before any
	 * data arrives.
	 */
	private List<String> unitList = new ArrayList<>();

	public ChooseUnitPopupWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.popupwindow_project, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popListView.setAdapter(adapter1);
		popListView.setOnItemClickListener(onItemClickListener);
		initData();
	}
	
	private void initData() {
		SetBo.gainMaterialBrandUnit(new NewResultCallBack() {
			
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					// Each entry of the converted list becomes one row, in list order.
					unitList = ArrayUtil.strToList(result.getData());
					adapter1.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
			}
		});
	}

	public void setChooseUnitListener(ChooseUnitListener cListener) {
		this.cListener = cListener;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (cListener != null) {
				// The row text and the value passed on are the same string,
				// unitList.get(position).
				cListener.chooseUnit(unitList.get(position));
			}
			// Dismisses whether or not a listener is set.
			dismiss();
		}
	};

	public interface ChooseUnitListener {
		void chooseUnit(String unit);
	}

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
			holder.nameTv.setText(unitList.get(position));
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
			return unitList.size();
		}
	};	

}
