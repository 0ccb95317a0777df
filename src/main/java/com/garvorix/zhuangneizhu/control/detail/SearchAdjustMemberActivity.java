/*
 * Lets the user choose which organization members belong to a project, from a list that can be
 * filtered by name, and then saves the choice. initData loads every member into totalMemberList
 * and sets each one's choose flag from its isCheck value. memberList holds references to the same
 * Project objects, so a flag changed through either list shows in both. The adapter draws
 * memberList. Row taps, the select-all box and the search box only change choose flags and refresh
 * the list. The done button reads the flags across the whole of totalMemberList and sends the
 * chosen ids with the "projectId" intent extra.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;

import java.util.ArrayList;
import java.util.List;

public class SearchAdjustMemberActivity extends BaseActivity {
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.select_all)
    private CheckBox selectAllCb;
    @FindViewById(id = R.id.done)
    private TextView doneTv;
    @FindViewById(id = R.id.search)
    private EditText searchEt;

    private WaitDialog waitDialog;

    /**
     * Rows currently shown: either all of totalMemberList or the members whose names match the
     * search text. The adapter and isAllCheck both work on this list.
     */
    private List<Project> memberList = new ArrayList<Project>();
    /**
     * Full member list, replaced by the server response in initData; its choose flags are what the
     * done button submits.
     */
    private List<Project> totalMemberList = new ArrayList<Project>();
    /**
     * Chosen organizationUserIds, rebuilt from scratch on every done tap so repeated taps never
     * add duplicates.
     */
    private List<String> ids = new ArrayList<String>();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A CheckBox has already toggled when onClick runs, so isChecked() is the new state:
            // unchecked clears every visible member and checked selects them. Only members in the
            // filtered memberList are matched by organizationUserId; members hidden by the search
            // keep their flags.
            if (view == selectAllCb) {
                if (!selectAllCb.isChecked()) {
                    for (int j = 0; j < memberList.size(); j++) {
                        for (int i = 0; i < totalMemberList.size(); i++) {
                            if (memberList.get(j).getOrganizationUserId().equals(totalMemberList.get(i).getOrganizationUserId())) {
                                totalMemberList.get(i).setChoose(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    for (int j = 0; j < memberList.size(); j++) {
                        for (int i = 0; i < totalMemberList.size(); i++) {
                            if (memberList.get(j).getOrganizationUserId().equals(totalMemberList.get(i).getOrganizationUserId())) {
                                totalMemberList.get(i).setChoose(true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (view == doneTv) {
                ids.clear();
                // Scans the full list, not the filtered one, so members chosen earlier and now
                // hidden by the search are still submitted.
                for (int m = 0; m < totalMemberList.size(); m++) {
                    if (totalMemberList.get(m).isChoose()) {
                        ids.add(totalMemberList.get(m).getOrganizationUserId());
                    }
                }
                Intent intent = getIntent();
                // Organization id and operator id fall back to empty strings when the cached user
                // lacks them.
                String organizationId = "";
                if (UserCache.getUser().getOrganizationId() != null) {
                    organizationId = UserCache.getUser().getOrganizationId();
                }
                String operUserId = "";
                if (UserCache.getUser().getUserId() != null) {
                    operUserId = UserCache.getUser().getUserId();
                }
                // An empty selection sends nothing and only shows a toast asking for at least one
                // member.
                if (ids.size() < 1) {
                    PrintUtil.toastMakeText("至少选一名成员");
                } else {
                    waitDialog.show();
                    // The chosen ids are joined into a single string by ArrayUtil.listToString.
                    // The wait dialog is closed in the callback whether the request succeeds or
                    // fails.
                    ProjectBo.addProjectMember(operUserId, intent.getStringExtra("projectId"), ArrayUtil.listToString(ids), organizationId,
                            new NewResultCallBack() {
                                @Override
                                public void onResultSuccess(int actionId, Result result) {
                                    if (result.isSuccess()) {
                                        PrintUtil.toastMakeText("修改成功");
                                        finish();
                                    } else
                                        result.printErrorMsg();
                                    waitDialog.dismiss();
                                }
                            });
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_adjust_member);
        initView();
        initData();
    }

    private void initView() {
        selectAllCb.setOnClickListener(clickListener);
        doneTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        // The adapter field's initializer ran when the activity was constructed, which is before
        // onCreate, so it is already set here even though it is declared further down.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the filtered memberList. The tapped member's flag is inverted
                // through the matching entry in totalMemberList.
                if (memberList.get(position).isChoose()) {
                    for (int i = 0; i < totalMemberList.size(); i++) {
                        if (memberList.get(position).getOrganizationUserId().equals(totalMemberList.get(i).getOrganizationUserId())) {
                            totalMemberList.get(i).setChoose(false);
                        }
                    }
                } else {
                    for (int i = 0; i < totalMemberList.size(); i++) {
                        if (memberList.get(position).getOrganizationUserId().equals(totalMemberList.get(i).getOrganizationUserId())) {
                            totalMemberList.get(i).setChoose(true);
                        }
                    }
                }
                // Keeps the select-all box in step: it is checked only when every visible member
                // is chosen.
                if (isAllCheck()) {
                    selectAllCb.setChecked(true);
                } else {
                    selectAllCb.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // 按姓名筛选成员
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter is rebuilt from scratch on each edit using a trimmed, case-sensitive
                // substring match on the name. For example, text "Li" keeps "Li Wei" and "Ali" but
                // not "li". Clearing the text restores every member.
                memberList.clear();
                String string = searchEt.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    memberList.addAll(totalMemberList);
                } else {
                    for (int i = 0; i < totalMemberList.size(); i++) {
                        if (totalMemberList.get(i).getName().contains(string)) {
                            memberList.add(totalMemberList.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // If no name matches, memberList is empty and isAllCheck returns true, so the
                // select-all box shows checked.
                if (isAllCheck()) {
                    selectAllCb.setChecked(true);
                } else {
                    selectAllCb.setChecked(false);
                }
            }
        });
    }

    private void initData() {
        waitDialog.show();
        // The first argument is an empty string; the project comes from the launching intent's
        // "projectId" extra.
        ProjectBo.editProjectMember("", getIntent().getStringExtra("projectId"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int actionId, Result result) {
                if (result.isSuccess()) {
                    // The list is replaced with the parsed response, and memberList then receives
                    // references to these same objects.
                    totalMemberList = result.getListObj(Project.class);
                    memberList.addAll(totalMemberList);
                    adapter.notifyDataSetChanged();
                    // Only the exact string "true" in isCheck marks a member as chosen; null or
                    // any other value leaves it unchosen.
                    for (int a = 0; a < totalMemberList.size(); a++) {
                        if ("true".equals(totalMemberList.get(a).getIsCheck())) {
                            totalMemberList.get(a).setChoose(true);
                        } else {
                            totalMemberList.get(a).setChoose(false);
                        }
                    }

                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Returns false at the first unchosen visible member. For an empty memberList it returns true.
     */
    private boolean isAllCheck() {
        for (int i = 0; i < memberList.size(); i++) {
            if (!memberList.get(i).isChoose()) {
                return false;
            }
        }
        return true;
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return memberList.size();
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
            ViewHolder holder = null;
            if (convertView == null) {
                // The select-all box is re-synced only when a new row view is inflated, not when a
                // recycled view is reused.
                convertView = mInflater.inflate(R.layout.item_adjust_member, null);
                holder = new ViewHolder(convertView);
                if (isAllCheck()) {
                    selectAllCb.setChecked(true);
                } else {
                    selectAllCb.setChecked(false);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Project user = memberList.get(position);
            holder.nameTv.setText(user.getName());
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.mobileTv.setText(user.getMobile());
            holder.roleTv.setText(user.getRoleName());
            holder.checkBox.setId(position);
            // The row's checkbox only displays the member's choose flag; the flag itself changes
            // in the row click listener.
            holder.checkBox.setChecked(user.isChoose());
            // The divider line is hidden on the last row only.
            if (position == memberList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        // Caches a row's child views and is stored as the row view's tag, so recycled rows skip
        // findViewById.
        class ViewHolder {
            TextView nameTv;
            TextView mobileTv;
            TextView roleTv;
            CheckBox checkBox;
            View line;

            public ViewHolder(View convertView) {
                checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                nameTv = (TextView) convertView.findViewById(R.id.name);
                roleTv = (TextView) convertView.findViewById(R.id.role);
                mobileTv = (TextView) convertView.findViewById(R.id.mobile);
                line = convertView.findViewById(R.id.line);
            }
        }
    };
}
