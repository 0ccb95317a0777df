/*
 * Lists delayed-work warnings grouped by day, fetching fresh data from
 * UserBo.gainOrganizationDelay each time the screen resumes and showing a wait dialog until the
 * callback arrives. Each outer list row shows one Agency's day. Under the day, initContentLayout
 * builds a nested vertical list of that day's items. Tapping an item opens ProjectDetailActivity
 * for its project. onCreate must run initView first, because initData uses the wait dialog that
 * initView creates. Android always calls onCreate before onResume, so this order holds.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.entity.Agency;

import java.util.ArrayList;
import java.util.List;

//延期告警
public class DelayActivity extends BaseActivity {

    protected boolean isVisible;

    @FindViewById(id = R.id.listView)
    private ListView listView;

    /**
     * The adapter reads this field on every call, so starting with an empty list gives a count of
     * zero before the first response arrives.
     */
    private List<Agency> agencyList = new ArrayList<>();

    /**
     * Shown when a request starts and dismissed in the callback on both success and failure, so it
     * never stays open after a reply.
     */
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay);
        // Must run before initData in onResume, which needs waitDialog to be non-null.
        initView();
    }


    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        // The adapter is a field initializer, so it already exists when onCreate runs this line.
        listView.setAdapter(adapter);
    }

    /**
     * Runs on every onResume, so returning from ProjectDetailActivity reloads the warnings.
     */
    private void initData() {
        waitDialog.show();
        UserBo.gainOrganizationDelay(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result res) {
                if (res.isSuccess()) {
                    // Replaces the list reference instead of filling it. This works because the
                    // adapter reads agencyList on each call rather than holding its own copy.
                    agencyList = res.getListObj(Agency.class);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the previous list stays on screen unchanged.
                    res.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return agencyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Agency, so code that needs the record must index
            // agencyList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, which avoids repeating
            // findViewById on every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_agency, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.dateTv.setText(agencyList.get(position).getDay());
            holder.dateTv.setTextColor(Color.parseColor("#f6643c"));
            // The nested item views are rebuilt on every bind, because a recycled row still holds
            // the previous day's items.
            initContentLayout(holder.contentLayout, agencyList.get(position).getItems());
            return convertView;
        }

        class ViewHolder {

            TextView dateTv;
            LinearLayout contentLayout;

            public ViewHolder(View view) {

                dateTv = (TextView) view.findViewById(R.id.date);
                contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            }
        }
    };

    /**
     * Clears the parent, then inflates one row per item showing project, schedule and person in
     * charge; a null or empty list leaves the parent empty.
     */
    private void initContentLayout(LinearLayout parent, List<Agency.ItemsBean> items) {
        // Without this, a recycled row would keep its old children and the new items would be
        // added after them.
        parent.removeAllViews();
        if (items != null && items.size() > 0) {

            for (int i = 0, size = items.size(); i < size; i++) {
                // Declared final so the click listener below can capture this item.
                final Agency.ItemsBean item = items.get(i);
                View view = mInflater.inflate(R.layout.item_delay_item, null);
                TextView projectTv = (TextView) view.findViewById(R.id.project);
                TextView contentTv = (TextView) view.findViewById(R.id.content);
                TextView personTv = (TextView) view.findViewById(R.id.person);
                projectTv.setText(item.getProjectName());
                projectTv.setTextColor(Color.parseColor("#f6643c"));
                contentTv.setText(item.getScheduleName());
                contentTv.setTextColor(Color.parseColor("#f6643c"));
                // A null or empty person-in-charge value shows "无" instead of a blank field.
                if (!TextUtils.isEmpty(item.getScheduleCharge())) {
                    personTv.setText(item.getScheduleCharge());
                } else {
                    personTv.setText("无");
                }
                personTv.setTextColor(Color.parseColor("#f6643c"));


                // Each item opens ProjectDetailActivity, passing its project id under "projectId".
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity,ProjectDetailActivity.class);
                        intent.putExtra("projectId",item.getProjectId());
                        startActivity(intent);
                    }
                });
                parent.addView(view);
            }

        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
