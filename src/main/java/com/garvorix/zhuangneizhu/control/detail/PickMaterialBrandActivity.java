/*
 * Shows a list of brands for one item and sends the chosen brand back to the server. Each time the
 * screen comes to the front, the list is loaded again using the user and organization from
 * UserCache and the "id" and "projectId" extras. A ListView and one checkbox per row keep a single
 * choice in tempPosition, and the confirm button submits the brand at that position. One wait
 * dialog covers both the load request and the save request, and the screen closes once the save
 * succeeds.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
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

/**
 * 选择品牌
 */
public class PickMaterialBrandActivity extends BaseActivity {
    @FindViewById(id = R.id.title)              //顶部标题
    private TextView titleTv;
    @FindViewById(id = R.id.listview)           //品牌列表
    private ListView listView;
    @FindViewById(id = R.id.confirm)            //确认
    private TextView confirmTv;
    private List<Project> brandList = new ArrayList<>();
    private WaitDialog waitDialog;
    /**
     * Position of the chosen row. -1 means nothing is chosen, and confirm will not submit in that
     * case.
     */
    private int tempPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_brand);
        listView.setAdapter(adapter);
        confirmTv.setOnClickListener(clickListener);
        // The dialog is created here, before onResume first runs initData, which shows it.
        waitDialog = new WaitDialog(mActivity);
    }

    /**
     * 确认点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = getIntent();
            String organizationId = "";
            if (UserCache.getUser().getOrganizationId() != null) {
                organizationId = UserCache.getUser().getOrganizationId();
            }
            String userId = "";
            if (UserCache.getUser().getUserId() != null) {
                userId = UserCache.getUser().getUserId();
            }
            String projectId = intent.getStringExtra("projectId");
            String id = intent.getStringExtra("id");
            // 未选择品牌时不提交
            if (tempPosition < 0 || tempPosition >= brandList.size()) {
                return;
            }
            String organizationMaterialsBrandId = brandList.get(tempPosition).getOrganizationMaterialsBrandId();

            waitDialog.show();
            // The dialog is dismissed whether or not the request succeeds. The screen closes only
            // on success, so on failure the user can pick again.
            ProjectBo.setProjectDecorateBrand(userId, organizationMaterialsBrandId, id, projectId, organizationId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("修改成功");
                        finish();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    };

    /**
     * 加载数据
     */
    private void initData() {
        // The title comes from the "name" extra. The same "id" and "projectId" extras are sent
        // again on confirm.
        Intent intent = getIntent();
        titleTv.setText(intent.getStringExtra("name"));
        waitDialog.show();
        String userId = "";
        if (UserCache.getUser().getUserId() != null) {
            userId = UserCache.getUser().getUserId();
        }

        String organizationId = "";
        if (UserCache.getUser().getOrganizationId() != null) {
            organizationId = UserCache.getUser().getOrganizationId();
        }
        ProjectBo.editDecorateBrand(organizationId, userId, intent.getStringExtra("id"), intent.getStringExtra("projectId"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // The list is replaced, not filled in place. This works because the adapter
                    // reads brandList on every call.
                    brandList = result.getListObj(Project.class);
                    // The server's "true" flag sets the preset choice each time the list loads.
                    tempPosition = -1;
                    for (int j = 0; j < brandList.size(); j++) {
                        if ("true".equals(brandList.get(j).getIsCheck())) {
                            tempPosition = j;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }

    /**
     * 品牌适配器
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // An empty or failed load gives zero rows, so confirm does nothing while tempPosition
            // is still -1.
            return brandList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself. Rows are always looked up through brandList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_pick_brand,null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Project project = brandList.get(i);
            holder.nameTv.setText(project.getOrganizationMaterialsBrandName());     //品牌名称
            // The checkbox id is set to its row position, so the listener can find the previous
            // choice with findViewById(tempPosition). That lookup returns null when the row is not
            // on screen.
            holder.checkBox.setId(i);

            // Brings the recycled checkbox in line with the current choice. The old listener is
            // detached first so that this does not change tempPosition.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (i == tempPosition) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The listener is attached after the state above is set, so only a change of choice
            // runs it. For example, with row 1 chosen, checking row 3 unchecks box 1
            // (whose listener then sets tempPosition to 1). Afterwards tempPosition is set to 3
            // from getId, which is why that assignment comes last.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (tempPosition != i) {
                            CheckBox checkTemp = (CheckBox) mActivity.findViewById(tempPosition);

                            if (checkTemp != null) {
                                checkTemp.setChecked(false);
                            }
                        }
                        tempPosition = compoundButton.getId();
                    } else {
                        tempPosition = i;
                    }
                }
            });
            //查询列表每一项的点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                    }
                }
            });

            return view;
        }

        /**
         * 列表的缓存holder类
         */
        class ViewHolder {
            TextView nameTv;            //品牌名
            CheckBox checkBox;          //复选框

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the list and the preset choice each time the
        // screen comes back to the front.
        initData();
    }
}
