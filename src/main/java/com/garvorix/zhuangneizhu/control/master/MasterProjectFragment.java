/*
 * Shows the signed-in user's projects in a list and reloads them from the server each time the
 * fragment resumes or is shown again. initData reads the user and organization ids from UserCache,
 * calls ProjectBo.showProject and puts the result into projectList, which both the adapter and the
 * row click listener read. Tapping a row copies that project's organization id into the cached
 * user before ProjectDetailActivity opens. Each row's share icon fetches the company name and then
 * builds a share dialog.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MasterProjectFragment extends GeekFragment{

    @FindViewById(id = R.id.listview)
    private ListView listView;

    /**
     * Backing data for the adapter; each successful load replaces the whole list object, so the
     * adapter and the click listener must always read this field rather than keep their own
     * reference.
     */
    private List<Project> projectList = new ArrayList<>();

    private WaitDialog waitDialog;

    private EmptyView emptyView;

    /**
     * sortType and isSign go unchanged to ProjectBo.showProject on every load; isSpecial is passed
     * as it stands, and nothing in this class assigns it.
     */
    private int sortType = 0;
    private String isAdmin, isSpecial;
    private String roleName;
    private int isSign = 2;

    private boolean isRefresh = true;

    private String isOver = "";
    private String isDelay = "";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_master_project, container, false);

        // The empty view is added to the list's parent so it can take the list's place; it becomes
        // the list's empty view only once a response arrives.
        emptyView = new EmptyView(mActivity);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        waitDialog = new WaitDialog(mActivity);
        return view;
    }

    public void initData(){
        // A null id is sent as an empty string instead of null; UserCache.getUser() must already
        // return a user when this runs.
        String userId = UserCache.getUser().getUserId() != null? UserCache.getUser().getUserId():"";

        String organizationId = UserCache.getUser().getOrganizationId() != null? UserCache.getUser().getOrganizationId():"";

        // Shown before each request and dismissed only inside the callback, after the list has
        // been updated.
        waitDialog.show();

        ProjectBo.showProject(isSign, isSpecial, userId, null, organizationId, sortType, "", "", null, null, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Swaps in a new list object rather than copying into the old one.
                    projectList = result.getListObj(Project.class);
                    adapter.notifyDataSetChanged();
                }else{
                    // A failure with code "10030" is treated like an empty result: the old rows
                    // are cleared and no error is printed.
                    if ("10030".equals(result.getCode())){
                        projectList.clear();
                        adapter.notifyDataSetChanged();
                    }else {
                        result.printErrorMsg();
                    }
                }

                // Set only after a response, so the empty view stays hidden while the first load
                // is still running.
                listView.setEmptyView(emptyView);
                waitDialog.dismiss();
            }
        });

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
            // Rows map one-to-one onto projectList positions, so position indexes the project
            // directly.
            intent.putExtra("projectId", projectList.get(position).getId());
            User user = UserCache.getUser();
            // Overwrites the cached user's organization id with the tapped project's id before the
            // detail screen opens, so any later read of UserCache sees that organization.
            user.setOrganizationId(projectList.get(position).getOrganizationId());
            UserCache.putUser(user);
            startActivity(intent);
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return projectList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Project; code that needs the project reads
            // projectList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // A ViewHolder is created only for a freshly inflated row; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_project, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            final Project item = projectList.get(i);
            vh.nameTv.setText(item.getName());
            vh.nameTv.setTag(i);
            vh.avgTv.setText(item.getOveravg()+"%");
            // A missing received amount is shown as ¥0.0 instead of the text "null"; the
            // receivable amount below follows the same rule.
            if (item.getAlreadypayMoney() == null){
                vh.alreadyTv.setText("已收款 ¥0.0");
            }else {
                vh.alreadyTv.setText("已收款 ¥"+item.getAlreadypayMoney());
            }

            if (item.getTardyMoney() == null){
                vh.tardyTv.setText("应收款 ¥0.0");
            }else {
                vh.tardyTv.setText("应收款 ¥"+item.getTardyMoney());
            }
            // Only the exact string "true" shows the red badge and turns the percentage red. Any
            // other value hides the badge and restores the primary colour, which recycled rows
            // need.
            if ("true".equals(item.getIsUpdateThree())){
                vh.red.setVisibility(View.VISIBLE);
                vh.avgTv.setTextColor(Color.parseColor("#f64e3c"));
            }else {
                vh.red.setVisibility(View.GONE);
                vh.avgTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            vh.timeTv.setText(item.getCreateTime()+" "+item.getUserName());
            // A new listener is set on every bind, so the captured item always matches the row
            // currently shown.
            vh.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetBo.gainCompanyName(new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int what,Result result) {
                            if (result.isSuccess()){
                                Company company = result.getObj(Company.class);
                                ShareDialog dialog = new ShareDialog(mActivity, true);
                                // The title joins the organization name from the server with the
                                // project name. The link carries the project id plus the user and
                                // organization ids as read from UserCache at click time.
                                dialog.setUrl(false, "no", company.getOrganizationName()+"-"+item.getName()+"施工进度", "", "http://web.share-host.example/SHARE.html?projectid=" + item.getId() +"&uid="+UserCache.getUser().getUserId()+"&orgid="+UserCache.getUser().getOrganizationId());
                                dialog.show();
                            }else{
                                result.printErrorMsg();
                            }
                        }
                    });


                }
            });

            return view;
        }

        class ViewHolder{
            ImageView shareIv;
            TextView timeTv, avgTv, nameTv, alreadyTv, tardyTv, red;

            public ViewHolder(View v){
                shareIv = (ImageView) v.findViewById(R.id.share);
                timeTv = (TextView) v.findViewById(R.id.date);
                avgTv = (TextView) v.findViewById(R.id.avg);
                nameTv = (TextView) v.findViewById(R.id.address);
                alreadyTv = (TextView) v.findViewById(R.id.already);
                tardyTv = (TextView) v.findViewById(R.id.tardy);
                red = (TextView) v.findViewById(R.id.red);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible; onResume also reloads, so both paths go
        // through initData.
        if (!hidden){
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
