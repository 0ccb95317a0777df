/*
 * Shows a paged list of organization messages for the cached user, fetched ten at a time through
 * ProjectBo.gainOrganizationMessage. initData restarts at page 1 and replaces messageList, and the
 * load-more callback appends the following page. Both share pageNum and messageList, and the
 * anonymous adapter reads messageList on every call. initData runs from onCreateView, from
 * pull-to-refresh, and from lazyLoad once the fragment is both activity-created and visible.
 * Tapping a row opens the project detail screen, or for a project id of "0" may switch the main
 * activity's page.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.listener.LoadMoreListener;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CompanyMessageFragment extends GeekFragment{

    /**
     * Set only in onActivityCreated; lazyLoad needs both this and isVisible, so a visibility
     * change before the activity exists loads nothing.
     */
    private boolean isPrepared;
    //标识Fragment是否可见
    protected boolean isVisible;
	@FindViewById(id = R.id.listview)
	private ListView listView;
	@FindViewById(id = R.id.swipe)
	private SwipeRefreshLayout swipeRefreshLayout;
	private WaitDialog waitDialog;
	private EmptyView emptyView;
	private List<Project.Item> messageList = new ArrayList<>();
	private int pageNum = 0;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible it reloads from page 1 through lazyLoad, provided
		// onActivityCreated has already run.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else  {
			isVisible = false;
			onInvisible();
		}
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		lazyLoad();
	}
	protected void lazyLoad() {
		if ( !isPrepared || !isVisible) {return;}
		else{
			PrintUtil.log("TAG", getClass().getName() + "->initData()");
			initData();
		}
	}
	/**
	 * fragment不可见
	 */
	protected void onInvisible() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_company_message, container,false);
		// The load-more callback shares pageNum and messageList with initData, so paging continues
		// from wherever the last first-page load left off.
		LoadMoreListener listener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
		listView.setOnScrollListener(listener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A project id of "0" marks a message with no project: non-master users are sent
				// to main page 3, and master users get no action; for any other id, either
				// isMaster value opens ProjectDetailActivity with the same projectId extra.
				if(!messageList.get(i).getProjectId().equals("0")){
					if(UserCache.getUser().getIsMaster().equals("true")){
						Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
						intent.putExtra("projectId", messageList.get(i).getProjectId());
						startActivity(intent);
					}else{
						Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
						intent.putExtra("projectId", messageList.get(i).getProjectId());
						startActivity(intent);
					}
				}else{
					if(!UserCache.getUser().getIsMaster().equals("true")){
						// Fetches the MainActivity instance from ActivityManager by class and asks
						// it to show page index 3.
						MainActivity mainActivity = (MainActivity) ActivityManager.getActivity().get(MainActivity.class);
						mainActivity.choosePage(3);
					}
				}
			}
		});

		//设置刷新颜色
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// A refresh goes back to page 1; initData's response handler also stops the
				// spinner.
				initData();
			}
		});
		// Must exist before the initData call below, since initData shows it at once.
		waitDialog = new WaitDialog(mActivity);
		initData();
		return view;
	}

	public void initData(){
		// Removes the EmptyView left by an earlier empty result, so a reload does not stack a
		// second one into the list's parent.
		if(emptyView != null){
			emptyView.removeAllViews();
			ViewGroup oldParent = (ViewGroup) emptyView.getParent();
			if(oldParent != null){
				oldParent.removeView(emptyView);
			}
		}
		// After a successful first page with items, pageNum becomes 2, so the next
		// scroll-triggered load asks for page 2.
		pageNum = 1;
		String organizationId = "";
		String userId = "";
		if(UserCache.getUser().getOrganizationId() != null){
			organizationId = UserCache.getUser().getOrganizationId();
		}
		if(UserCache.getUser().getUserId() != null){
			userId = UserCache.getUser().getUserId();
		}
		waitDialog.show();
		ProjectBo.gainOrganizationMessage(pageNum, 10,userId,organizationId, new NewResultCallBack(){
			@Override
			public void onResultSuccess(int request, Result result) {
				if(result.isSuccess()){
					Project project = result.getObj(Project.class);
					// Replaces the list reference rather than its contents; this still works
					// because the adapter reads the messageList field on every call.
					messageList = project.getItems() != null ? project.getItems() : new ArrayList<Project.Item>();
					adapter.notifyDataSetChanged();
					if(messageList != null && messageList.size() >0){
						pageNum ++ ;
					}
				}else {
					// Only code 10030 shows the empty view, added beside listView in its parent
					// and cleared list; other failure codes just print the error.
					if("10030".equals(result.getCode())) {
						emptyView = new EmptyView(mActivity);
						ViewGroup parent = (ViewGroup) listView.getParent();
						parent.addView(emptyView);
						listView.setEmptyView(emptyView);
						messageList.clear();
						adapter.notifyDataSetChanged();
					}else{
						result.printErrorMsg();
					}
				}
				// Runs for both success and failure, so the wait dialog and the refresh spinner
				// never stay up after a response.
				waitDialog.dismiss();
				if(swipeRefreshLayout.isRefreshing()){
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		} );
	}
	/**
	 * getItem returns the position rather than the item; callers read messageList directly.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return messageList.size();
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
			ViewHolder holder ;
			if(view == null){
				view = mInflater.inflate(R.layout.item_message, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			Project.Item item = messageList.get(i);
			// The operation content is rendered as HTML markup.
			holder.nameTv.setText(Html.fromHtml(item.getOperContent()));
			// With an operator name the second line reads operator and time; with an empty name it
			// shows the project name and time instead.
			if(!item.getOperName().equals("")){
				String orderDate = "操作人：" + item.getOperName() + "  操作时间 "  +  item.getCreateTime() + " ";
				holder.dateTv.setText(orderDate);
			}else{
				String orderDate = item.getProjectName() + "  " +  item.getCreateTime() + " ";
				holder.dateTv.setText(orderDate);
			}

			return view;
		}
		class ViewHolder{
			TextView nameTv;
			TextView addressTv;
			TextView dateTv;
			View line;
			public ViewHolder(View view){
				nameTv = (TextView) view.findViewById(R.id.name);
				addressTv = (TextView) view.findViewById(R.id.address);
				dateTv = (TextView) view.findViewById(R.id.date);
				line = view.findViewById(R.id.line);
			}
		}
	};
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footView) {
			String organizationId = "";
			String userId = "";
			if(UserCache.getUser().getOrganizationId() != null){
				organizationId = UserCache.getUser().getOrganizationId();
			}
			if(UserCache.getUser().getUserId() != null){
				userId = UserCache.getUser().getUserId();
			}

			// Captures the page being requested; if a refresh changes pageNum before this response
			// arrives, the page is dropped. Example: load-more asks for page 3, a refresh resets
			// pageNum to 1 and then 2, and since 3 ≠ 2 nothing is appended.
			final int requestedPage = pageNum;
			ProjectBo.gainOrganizationMessage(pageNum, 10,userId,organizationId, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int request, Result result) {
					if(result.isSuccess()){
						Project obj = result.getObj(Project.class);
						List<Project.Item> strings = obj != null ? obj.getItems() : null;
						// An empty page leaves pageNum unchanged, so the next scroll asks for the
						// same page again.
						if(strings != null && strings.size() > 0 && requestedPage == pageNum){
							messageList.addAll(strings);
							pageNum ++ ;
							adapter.notifyDataSetChanged();
						}
					}else if(!"10030".equals(result.getCode())){
						result.printErrorMsg();
					}
					// The footer is hidden whatever the outcome, including failures.
					if (footView != null) {
						footView.setVisibility(View.GONE);
					}
				}
			} );
		}

		@Override
		public void onScroll(int i) {

		}
	};
}
