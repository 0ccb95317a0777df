/*
 * Shows a paged list of operation-history entries for the project whose id comes in the intent
 * extra "projectId". Every onResume calls initData, which requests page 1 and replaces
 * historyList. Scrolling to the end makes LoadMoreListener call loadMoreCallBack, which requests
 * page pageNum and appends the rows. pageNum is the state the two paths share: initData resets it
 * to 1, and each non-empty response moves it forward by one. The adapter reads historyList on
 * every call, so notifyDataSetChanged is enough to show whichever list the field holds.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.listener.LoadMoreListener;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ProjectHistoryActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.title)
    private TextView titleTv;

    /**
     * Backing list for the adapter: initData swaps in a new list object and loadMore appends to
     * the current one. The adapter reads the field each time, so either change shows after
     * notifyDataSetChanged.
     */
    private List<Project> historyList = new ArrayList<>();
    /**
     * Next page number to request. Example: initData sets 1, its non-empty reply makes it 2, the
     * next scroll asks for page 2, and a non-empty reply makes it 3.
     */
    private int pageNum = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The listener calls loadMoreCallBack.loadMore with a footer view, and that footer is
        // hidden once the request returns.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
        titleTv.setText("当前项目操作历史");
    }
    /**
     * Reloads from page 1 with a page size of 10. A null user id or organization id from UserCache
     * is sent as an empty string.
     */
    private void initData() {
        pageNum = 1;

        String projectId = getIntent().getStringExtra("projectId");
        ProjectBo.gainProjectHistory(UserCache.getUser().getUserId()!=null?UserCache.getUser().getUserId():"", UserCache.getUser().getOrganizationId()!=null?UserCache.getUser().getOrganizationId():"", projectId,
                10,pageNum,new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // Replaces the whole list, so any pages appended by earlier scrolling are
                    // dropped on each reload.
                    historyList = result.getListObj(Project.class);
                    if (historyList == null) {
                        historyList = new ArrayList<>();
                    }
                    adapter.notifyDataSetChanged();
                    // pageNum moves on only when page 1 actually returned rows, so the first
                    // load-more asks for page 2.
                    if(historyList!=null && historyList.size()>0){
                        pageNum++;
                    }
                    UserCache.getUser().getUserId();
                    UserCache.getUser().getOrganizationId();
                } else if("10030".equals(result.getCode())){
                    EmptyView.attachOnce(mActivity, listView);
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    result.printErrorMsg();
                }

            }
        });
    }

    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            // Same null-to-empty-string rule for user and organization ids as in initData.
            String userId = UserCache.getUser().getUserId()!=null?UserCache.getUser().getUserId():"";
            String orgId = UserCache.getUser().getOrganizationId()!=null?UserCache.getUser().getOrganizationId():"";
            String projectId = getIntent().getStringExtra("projectId");
            final int requestedPage = pageNum;
            ProjectBo.gainProjectHistory(userId,
                    orgId, projectId, 10,
                    pageNum,new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                Project staffListBaseParse = result.getObj(Project.class);
                                List<Project> datas = result.getListObj(Project.class);
                                // A null or empty page leaves pageNum unchanged, so a later scroll
                                // asks for the same page again.
                                if (datas != null && datas.size() > 0 && requestedPage == pageNum){
                                    historyList.addAll(datas);
                                    pageNum++;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The footer is hidden whatever the outcome, including a failed
                            // result.
                            if (footerView != null){
                                footerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        @Override
        public void onScroll(int i) {}

    };
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return historyList.size();
        }

        // Returns the position rather than the entry, so callers must index historyList
        // themselves.
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_message, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Project listBean = historyList.get(position);
            // The operation content is parsed as HTML, so markup in it shows as styled text and
            // not as raw tags.
            holder.nameTv.setText(Html.fromHtml(listBean.getOperContent()));
            holder.dateTv.setText(listBean.getCreateTime());
            holder.addressTv.setText("操作人"+listBean.getUserName());
            // Hides the divider only on the last row. Both branches are needed because recycled
            // row views keep the visibility from their previous row.
            if (position == historyList.size()-1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The "in" view from item_message is always hidden in this list.
            holder.in.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {

            TextView nameTv;
            TextView addressTv;
            TextView dateTv;
            TextView in;
            View line;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                addressTv = (TextView) view.findViewById(R.id.address);
                dateTv = (TextView) view.findViewById(R.id.date);
                line = view.findViewById(R.id.line);
                in = (TextView) view.findViewById(R.id.in);
            }
        }
    };

    /**
     * Reloading here refreshes the list whenever the screen comes back to the foreground,
     * including right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
