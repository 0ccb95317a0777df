/*
 * Shows a list of templates in a popup, loads them through SetBo as soon as the popup is built,
 * and hands the tapped template's name and id to a registered listener before closing. The
 * constructor sets the layout, wires the adapter and click listener to the list view, then starts
 * the request. The callback replaces templateList and tells the adapter to redraw, so the rows and
 * the click handler read whatever list the latest successful response stored.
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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class ChooseTemplatePopupWindow extends GeekPopupWindow {
	@FindViewById(id = R.id.pop_listview)
	private ListView popListView;
	private ChooseTemplateListener cListener;
	/**
	 * Starts empty, so getCount returns 0 and the list shows nothing until the request succeeds;
	 * on success the whole list is replaced rather than filled.
	 */
	private List<Company> templateList = new ArrayList<>();

	public ChooseTemplatePopupWindow(GeekActivity context) {
		super(context);
		setContentView(R.layout.popupwindow_project, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// adapter1 and onItemClickListener are declared further down, but as field initializers
		// they already hold their objects here, because Java runs them right after super(context)
		// and before the rest of the constructor body.
		popListView.setAdapter(adapter1);
		popListView.setOnItemClickListener(onItemClickListener);
		initData();
	}
	
	private void initData() {
		SetBo.gainTemplate(new NewResultCallBack() {

			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					// Swapping the reference is enough because the adapter reads templateList on
					// every call; notifyDataSetChanged then makes the list ask again for getCount
					// and getView.
					templateList = result.getListObj(Company.class);
					adapter1.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
			}
		});
	}

	public void setChooseTemplateListener(ChooseTemplateListener cListener) {
		this.cListener = cListener;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (cListener != null) {
				// position indexes templateList directly, so tapping row 2 sends the third
				// template's name and id.
				cListener.chooseTemplate(templateList.get(position).getTemplateName(), templateList.get(position).getTemplateId());
			}
			// Dismisses even when no listener is set, so a tap always closes the popup.
			dismiss();
		}
	};

	public interface ChooseTemplateListener {
		void chooseTemplate(String str, String id);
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
			holder.nameTv.setText(templateList.get(position).getTemplateName());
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
			return templateList.size();
		}
	};	

}
