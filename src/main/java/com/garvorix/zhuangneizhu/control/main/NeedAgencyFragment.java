/*
 * Shows pending items grouped by day: each list row is one day, and it holds a vertical stack of
 * item views built on the fly. Tapping an item opens the project detail screen for that item's
 * projectId. The fetch is deferred until the fragment both has its activity created and is visible
 * to the user. lazyLoad checks both flags and is called from setUserVisibleHint and from
 * onActivityCreated, so whichever of the two events happens second starts the fetch. Each fetch
 * replaces agencyList as a whole.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.entity.Agency;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办
 *
 */

public class NeedAgencyFragment extends GeekFragment {
	/**
	 * isPrepared is set once in onActivityCreated. isVisible follows the visibility hint.
	 */
	private boolean isPrepared;
	protected boolean isVisible;
	@FindViewById(id = R.id.listView)
	private ListView listView;
	private WaitDialog waitDialog;
	private List<Agency> agencyList = new ArrayList<>();
	
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return agencyList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Agency at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_agency, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.dateTv.setText(agencyList.get(position).getDay());
			// Rows are recycled, so initContentLayout must clear the container first. Without
			// that, a reused row would keep the item views of the day it showed before.
			initContentLayout(viewHolder.contentLayout, agencyList.get(position).getItems());
			return convertView;
		}

		class ViewHolder {
			TextView dateTv;
			LinearLayout contentLayout;

			public ViewHolder(View itemView) {
				dateTv = (TextView) itemView.findViewById(R.id.date);
				contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the fragment becomes visible after preparation, lazyLoad fetches again, so
		// returning to this tab reloads the list.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onInvisible() {
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		lazyLoad();
	}

	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		PrintUtil.log("TAG", this.getClass().getName() + "->initData()");
		initData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.setContentView(inflater, R.layout.fragment_agency, container, false);
		// Must run after setContentView, because it uses listView.
		initView();
		return view;
	}

	private void initView() {
		waitDialog = new WaitDialog(mActivity);
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		waitDialog.show();
		UserBo.gainProjectBacklog(new NewResultCallBack() {

			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (result.isSuccess()) {
					// Replaces the list reference. The adapter reads the agencyList field on every
					// call, so it sees the new list after notifyDataSetChanged.
					agencyList = result.getListObj(Agency.class);
					adapter.notifyDataSetChanged();
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}
	private void initContentLayout(LinearLayout contentLayout, List<Agency.ItemsBean> items) {
		contentLayout.removeAllViews();
		// A null or empty items list leaves the container empty.
		if (items != null && items.size() > 0){
			int length = items.size();
			for (int i = 0; i < length; i++){
				// Declared final so that each click listener captures its own item.
				final Agency.ItemsBean item = items.get(i);
				View view = mInflater.inflate(R.layout.item_agency_item, null);
				TextView projectTv = (TextView) view.findViewById(R.id.project);
				TextView contentTv = (TextView) view.findViewById(R.id.content);
				projectTv.setText(item.getProjectName());
				contentTv.setText(item.getScheduleName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
						intent.putExtra("projectId", item.getProjectId());
						startActivity(intent);
					}
				});
				contentLayout.addView(view);
			}
		}
	}
}
