/*
 * Shows the user's pending project items grouped by day in a ListView, each row listing that day's
 * items as nested lines that open the project detail screen when tapped. Loading is lazy: initData
 * runs only once the activity is created and the fragment is visible to the user, from whichever
 * of onActivityCreated and setUserVisibleHint comes last. It runs again each time the fragment
 * becomes visible after that.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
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

public class MineAgencyFragment extends GeekFragment {

    @FindViewById(id = R.id.listView)
    private ListView listView;
    private WaitDialog waitDialog;

    private List<Agency> agencyList = new ArrayList<>();
    /**
     * Reads agencyList on every call, so replacing the list in initData and notifying is enough to
     * refresh the rows.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return agencyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Agency at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_agency, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.dateTv.setText(agencyList.get(position).getDay());
            holder.dateTv.setTextColor(Color.parseColor("#f6643c"));
            // Rebuilds the nested item lines on every bind, because a recycled row still holds the
            // previous day's lines.
            initContentLayout(holder.contentLayout, agencyList.get(position).getItems());
            return convertView;
        }

        class ViewHolder {
            TextView dateTv;
            LinearLayout contentLayout;

            public ViewHolder(View convertView) {
                dateTv = (TextView) convertView.findViewById(R.id.date);
                contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            }
        }
    };

    /**
     * isVisible mirrors the user-visible hint and isPrepared becomes true once onActivityCreated
     * runs; lazyLoad needs both.
     */
    protected boolean isVisible;
    private boolean isPrepared;

    /**
     * Can be called before the view exists, which is why lazyLoad also checks isPrepared before
     * loading.
     */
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

    /**
     * Loads only when prepared and visible, e.g. a hint of true before onActivityCreated is
     * skipped and loading happens from onActivityCreated instead.
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        PrintUtil.log("TAG", getClass().getName() + "->initData()");
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_agency, container, false);
        initView();
        return view;
    }

    /**
     * waitDialog is created here; lazyLoad only calls initData from onActivityCreated onward,
     * which comes after onCreateView, so the dialog exists by then.
     */
    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the wait dialog, fetches the list and swaps it into agencyList; both branches of the
     * callback dismiss the dialog, and a failure prints the error and keeps the old list.
     */
    private void initData() {
        waitDialog.show();
        UserBo.gainProjectDelay(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    agencyList = result.getListObj(Agency.class);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Clears the container first so recycled rows do not pile up lines; null or empty items leave
     * it empty.
     */
    private void initContentLayout(LinearLayout contentLayout, List<Agency.ItemsBean> items) {
        contentLayout.removeAllViews();
        if (null != items) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    final Agency.ItemsBean item = items.get(i);
                    View view = mInflater.inflate(R.layout.item_agency_item, null);
                    TextView projectTv = (TextView) view.findViewById(R.id.project);
                    TextView contentTv = (TextView) view.findViewById(R.id.content);
                    projectTv.setText(item.getProjectName());
                    projectTv.setTextColor(Color.parseColor("#f6643c"));
                    contentTv.setText(item.getScheduleName());
                    contentTv.setTextColor(Color.parseColor("#f6643c"));
                    // Each line captures its own final item, so a tap opens ProjectDetailActivity
                    // with that item's projectId.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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

}
