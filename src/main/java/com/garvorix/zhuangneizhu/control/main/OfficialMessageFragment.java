/*
 * Shows a paged list of official messages with pull-to-refresh and loading of further pages on
 * scroll. initData resets to page 1 and replaces the list; loadMoreCallBack appends the next page.
 * pageNum is the next page to request. refreshCount is a generation counter, so a load-more reply
 * that started before a refresh is dropped. isInitLoading blocks load-more while a first-page
 * request is in flight. Rows with a non-empty messageId show a detail marker and open
 * KnowledgeH5Activity.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.listener.LoadMoreListener;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方消息
 *
 */

public class OfficialMessageFragment extends GeekFragment {
    /**
     * These are lazy-load flags. onCreateView also calls initData directly, so the first page can
     * be requested once when the view is created and again when lazyLoad passes its checks.
     */
    private boolean isPrepared;
    protected boolean isVisible;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created only when a reply carries the result code 10030. It stays null until then.
     */
    private EmptyView emptyView;
    private WaitDialog waitDialog;
    private List<Project.Item> messageList = new ArrayList<>();
    /**
     * The page to request next. initData sets it to 1, and each non-empty page increments it.
     */
    private int pageNum = 0;
    /**
     * True from the start of initData until the reply of the most recent initData arrives.
     */
    private boolean isInitLoading;
    private int refreshCount = 0;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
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
                convertView = mInflater.inflate(R.layout.item_official, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Project.Item messageBean = messageList.get(position);
            viewHolder.nameTv.setText(messageBean.getContent());
            viewHolder.addressTv.setText(messageBean.getOperName());
            viewHolder.dateTv.setText("发布时间 " + messageBean.getCreateTime() + " ");
            // Rows are recycled, so the photo is set to visible explicitly as well as hidden.
            // Otherwise a reused row could stay hidden.
            if (messageBean.getPhoto()==null||messageBean.getPhoto().equals("")) {
                viewHolder.photo.setVisibility(View.GONE);
            }else {
                viewHolder.photo.setVisibility(View.VISIBLE);
                GeekBitmap.display(mActivity, viewHolder.photo, messageBean.getPhoto());
            }
            // The detail marker depends on the same non-empty messageId test that gates the item
            // click.
            if (messageBean.getMessageId().equals("")){
                viewHolder.detail.setVisibility(View.GONE);
            }else {
                viewHolder.detail.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView photo;
            TextView nameTv;
            TextView addressTv;
            TextView dateTv;
            TextView detail;

            public ViewHolder(View itemView) {
                nameTv = (TextView) itemView.findViewById(R.id.name);
                addressTv = (TextView) itemView.findViewById(R.id.address);
                dateTv = (TextView) itemView.findViewById(R.id.date);
                photo = (ImageView) itemView.findViewById(R.id.photo);
                detail = (TextView) itemView.findViewById(R.id.detail);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        View view = setContentView(inflater, R.layout.fragment_official, container, false);
        // Installed as the list's scroll listener; it calls loadMoreCallBack.loadMore with a
        // footer view.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!messageList.get(position).getMessageId().equals("")){
                    // Passes the type, id, title and photo of the tapped message as extras.
                    Intent intent=new Intent(mActivity, KnowledgeH5Activity.class);
                    intent.putExtra("type","official");//当前为官方资讯的
                    intent.putExtra("id",messageList.get(position).getMessageId());
                    intent.putExtra("title",messageList.get(position).getContent());
                    intent.putExtra("photo",messageList.get(position).getPhoto());
                    startActivity(intent);
                }
            }
        });
        //刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Pull-to-refresh reuses initData, whose callback stops the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                initData();
            }
        });


        // Created before the direct initData call below, because initData shows it.
        waitDialog = new WaitDialog(mActivity);
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    public void initData(){
        if ( emptyView !=null) {
            emptyView.removeAllViews();
        }
        // Each initData starts a new generation. For example, refreshCount goes from 3 to 4, and
        // any load-more that captured 3 will discard its reply.
        pageNum = 1;
        final int generation = ++refreshCount;
        isInitLoading = true;
        String organizationId="";
        if(UserCache.getUser().getOrganizationId()!=null){
            organizationId=UserCache.getUser().getOrganizationId();
        }
        String userId="";
        if(UserCache.getUser().getUserId()!=null){
            userId=UserCache.getUser().getUserId();
        }
        waitDialog.show();
        // Requests 10 items of page 1, passing the cached user and organization ids, with an empty
        // string for any id that is missing.
        ProjectBo.gainOfficialMessage(pageNum, 10,userId,organizationId ,1,new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (result.isSuccess()) {
                    Project project = result.getObj(Project.class);
                    // Replaces the list with page 1; a null items list is taken as an empty one.
                    messageList = project.getItems() != null ? project.getItems() : new ArrayList<Project.Item>();
                    adapter.notifyDataSetChanged();
                    //如果有数据的话,就把pageNum值加1
                    if (messageList != null && messageList.size() > 0){
                        pageNum++;
                    }
                } else if ("10030".equals(result.getCode())) {
                    // A new EmptyView is added on every such reply; the previous one is removed
                    // from the parent first.
                    if (emptyView != null) {
                        ((ViewGroup) listView.getParent()).removeView(emptyView);
                    }
                    emptyView = new EmptyView(mActivity);
                    ((ViewGroup) listView.getParent()).addView(emptyView);
                    listView.setEmptyView(emptyView);
                    // Clears the list so that only the empty view shows.
                    messageList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
                // Only the reply of the latest initData clears the flag. An older reply arriving
                // after a newer refresh leaves it set.
                if (generation == refreshCount) {
                    isInitLoading = false;
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /*
    * 上拉加载
    * */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View loadMoreView) {
            // While the first page is loading, this hides the footer and requests nothing.
            if (isInitLoading) {
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
                return;
            }
            // Captures the current generation without incrementing it.
            final int generation = refreshCount;
            String organizationId="";
            if(UserCache.getUser().getOrganizationId()!=null){
                organizationId=UserCache.getUser().getOrganizationId();
            }
            String userId="";
            if(UserCache.getUser().getUserId()!=null){
                userId=UserCache.getUser().getUserId();
            }
            ProjectBo.gainOfficialMessage(pageNum, 10,userId,organizationId,1,new NewResultCallBack() {
                @Override
                public void onResultSuccess(int requestCode, Result result) {
                    // Appends only if no refresh has started since this request. For example, with
                    // pageNum 2 and 10 items returned, they are appended and pageNum becomes 3.
                    if (result.isSuccess() && generation == refreshCount) {
                        Project obj = result.getObj(Project.class);
                        List<Project.Item> messageLists = obj != null ? obj.getItems() : null;
                        // An empty page leaves pageNum unchanged, so the next scroll asks for the
                        // same page.
                        if (messageLists != null && messageLists.size() > 0) {
                            messageList.addAll(messageLists);
                            pageNum++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The footer is hidden whatever the outcome, including failure or a stale
                    // generation.
                    if (loadMoreView != null) {
                        loadMoreView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onScroll(int scrollY) {

        }
    };
}
