/*
 * Lets the user pick members of a project and returns the chosen members to the caller.
 * gainProjectMember fills staffList on start, and again with the search box text as a keyword
 * after every edit. Members whose name equals the "name" extra are filtered out, and when that
 * extra is absent the initial load also drops the current user. checkStates holds one flag per
 * staffList index, set from the server isCheck after each load. The checkboxes update it, and Send
 * turns the true entries into the "data" result.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.cancel)
    private TextView cancelTv;
    @FindViewById(id = R.id.send)
    private TextView sendTv;
    /**
     * Keys are staffList indices 0..n-1, inserted in ascending order, so valueAt(i) and get(i)
     * refer to the same entry. It is rebuilt only after a successful load.
     */
    private SparseArray<Boolean> checkStates;
    private List<Project> staffList = new ArrayList<>();
    @FindViewById(id = R.id.search)
    private EditText searchEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        cancelTv.setOnClickListener(clickListener);
        sendTv.setOnClickListener(clickListener);
        listView.setAdapter(adapter);
        initData();
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Missing cached ids are sent as empty strings.
                String organizationId="";
                if (UserCache.getUser().getOrganizationId()!=null){
                    organizationId=UserCache.getUser().getOrganizationId();
                }
                String userId="";
                if (UserCache.getUser().getUserId()!=null){
                    userId=UserCache.getUser().getUserId();
                }
                Intent intent=getIntent();
                final String projectId= intent.getStringExtra("projectId");
                final String name= intent.getStringExtra("name");

                // Every edit sends a new request. A response whose text still matches the box
                // replaces staffList and resets all selections, so picks made before a search are lost.
                final String keyWord = searchEt.getText().toString();
                ProjectBo.gainProjectMember(userId, organizationId, projectId, keyWord, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int requestCode, Result result) {
                        if (result.isSuccess() && keyWord.equals(searchEt.getText().toString())) {
                            staffList = result.getListObj(Project.class);
                            Intent intent = getIntent();
                            for (int i = 0; i < staffList.size(); i++) {

                                // Leaves out the member named in the "name" extra.
                                if (staffList.get(i).getName().equals(name)){
                                    staffList.remove(i);
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            checkStates = new SparseArray<Boolean>();
                            for (int i = 0; i < staffList.size(); i++) {
                                checkStates.put(i, "true".equals(staffList.get(i).getIsCheck()));
                            }
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        String userId = "";
        if (UserCache.getUser().getUserId() != null) {
            userId = UserCache.getUser().getUserId();
        }
        String organizationId = "";
        if (UserCache.getUser().getOrganizationId() != null) {
            organizationId = UserCache.getUser().getOrganizationId();
        }
        Intent intent = getIntent();
        String projectId = intent.getStringExtra("projectId");
        final String name = intent.getStringExtra("name");
        // A null keyword requests the unfiltered member list.
        ProjectBo.gainProjectMember(userId, organizationId, projectId, null, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (result.isSuccess()) {
                    String userId = "";
                    if (UserCache.getUser().getUserId() != null) {
                        userId = UserCache.getUser().getUserId();
                    }
                    staffList = result.getListObj(Project.class);
                    Intent intent = getIntent();
                    for (int i = 0; i < staffList.size(); i++) {
                        if (staffList.get(i).getName().equals(name)){
                            staffList.remove(i);
                            i--;
                        }
                        // Without a "name" extra, the signed-in user is also removed from the
                        // choices.
                        if (intent.getStringExtra("name")==null){
                            if (staffList.get(i).getUserId().equals(userId)) {
                                staffList.remove(i);
                                i--;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    checkStates = new SparseArray<Boolean>();
                    for (int i = 0; i < staffList.size(); i++) {
                        checkStates.put(i, "true".equals(staffList.get(i).getIsCheck()));
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelTv) {
                finish();
            } else if (v == sendTv) {
                // Collects the checked members in list order. For example, with 3 rows and flags
                // {0:false, 1:true, 2:true}, the result holds rows 1 and 2. The list goes back on
                // the launching intent under "data" with RESULT_OK.
                List<Project> list = new ArrayList<>();
                for (int i = 0; i < staffList.size(); i++) {
                    if (checkStates.get(i).equals(true)) {
                        Project project = staffList.get(i);
                        list.add(project);
                    }
                }
                Intent intent = getIntent();
                intent.putExtra("data", (Serializable) list);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return staffList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the Project; callers go through staffList directly.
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
                convertView = mInflater.inflate(R.layout.item_pop, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Project project = staffList.get(position);
            Intent intent = getIntent();
            if (project.getName().equals(intent.getStringExtra("name"))){
                staffList.remove(position);
                adapter.notifyDataSetChanged();
            }
            holder.nameTv.setText(project.getName());
            holder.checkBox.setId(position);
            // valueAt is used with the row index, which is valid only while keys are stored as
            // 0..n-1.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkStates.valueAt(position).booleanValue());
            // A new listener is attached on every bind, capturing this row's position so that
            // toggles are written to its flag.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkStates.setValueAt(position, isChecked);
                }
            });
            // This is re-set on every bind, and the last one set is the one used. Both branches
            // toggle the box, so a row tap always flips it, and the change listener then updates
            // checkStates.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.toggle();
                    } else {
                        holder.checkBox.toggle();
                    }
                }
            });
            // The divider is hidden under the last row only.
            if (position == staffList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView nameTv;
            View line;

            public ViewHolder(View view) {
                checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                nameTv = (TextView) view.findViewById(R.id.item);
                line = view.findViewById(R.id.line);
            }
        }

    };
}
