/*
 * Fragment listing the members of one project, showing each member's name, mobile number and role.
 * onCreateView binds a built-in adapter to the list. Every onResume calls initData, which requests
 * the members with the cached user and organization ids and the "projectId" argument. A success
 * replaces the list, while result code "10030" clears it and attaches an empty view. Tapping a
 * mobile number opens the phone dialer with that number filled in.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MasterMemberFragment extends GeekFragment {
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.adjust)
    private TextView adjustTv;
    /**
     * Replaced wholesale on success. The adapter reads this field on every call rather than
     * keeping its own copy.
     */
    private List<Project> memberList = new ArrayList<>(); // 项目成员列表
    private WaitDialog waitDialog;

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the member; code needing the member reads memberList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_member, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Project member = memberList.get(position);
            // Storing the position on the name view lets the holder's single click listener find
            // the current row after the view is recycled.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(member.getName());
            holder.mobileTv.setText(member.getMobile());
            holder.roleTv.setText(member.getRoleName());
            // Hides the divider on the last row only. With 3 members, row 2 has no line.
            if (position == memberList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            TextView mobileTv;
            TextView roleTv;
            View line;

            public ViewHolder(View convertView) {
                nameTv = (TextView) convertView.findViewById(R.id.name);
                mobileTv = (TextView) convertView.findViewById(R.id.mobile);
                roleTv = (TextView) convertView.findViewById(R.id.role);
                line = convertView.findViewById(R.id.line);
                // Attached once per holder and not per bind, which is why the position is read
                // from the tag at click time.
                mobileTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent phoneIntent = new Intent(
                                "android.intent.action.DIAL", Uri.parse("tel:"
                                + memberList.get(position).getMobile()));
                        startActivity(phoneIntent);
                    }
                });

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_master_member, container, false);
        listView.setAdapter(adapter);
        waitDialog = new WaitDialog(mActivity);
        return view;
    }

    /**
     * Missing user or organization ids become empty strings. getArguments must hold a "projectId",
     * since the bundle is read without a check.
     */
    private void initData() { // 重新加载项目成员信息
        String userId = "";
        if (UserCache.getUser().getUserId() != null) {
            userId = UserCache.getUser().getUserId();
        }
        String organizationId = "";
        if (UserCache.getUser().getOrganizationId() != null) {
            organizationId = UserCache.getUser().getOrganizationId();
        }
        Bundle bundle = getArguments();
        waitDialog.show();
        ProjectBo.gainProjectMember(userId, organizationId, bundle.getString("projectId"), null, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {// 获取项目成员列表成功
                    memberList = result.getListObj(Project.class);
                    adapter.notifyDataSetChanged();
                } else if ("10030".equals(result.getCode())) {
                    EmptyView.attachOnce(mActivity, listView);
                    memberList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Runs after every branch, so the dialog closes whether the request succeeded,
                // came back empty or failed.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Reloading on each resume keeps the member list current after changes made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
