/*
 * Lists the organization's member roles and lets the user add, reorder, edit and delete them. The
 * list is reloaded from the server on every onResume, so changes made in AddRoleActivity or
 * SetEditActivity show when the user comes back. The edit/done toggle flips tag, which getView
 * reads to show or hide each row's edit controls. Move-up and delete call the server straight from
 * the row: a move reloads the whole list, while a delete removes the row locally.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SetCompanyRoleActivity extends BaseActivity {
    @FindViewById(id=R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    /**
     * 1 while editing, when the row controls are visible, and 0 otherwise. It is set by the edit
     * toggle and read in getView.
     */
    private int tag = 0;
    private int pageNum = 0;
    /**
     * initData replaces this list as a whole on success, so the adapter and the row listeners
     * always read the field instead of keeping their own copy.
     */
    private List<Company> roleList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_company_role);
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        listView.setAdapter(adapter);
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addTv){
                Intent intent = new Intent(mActivity,AddRoleActivity.class);
                intent.putExtra("addRole","addRole");
                startActivity(intent);
            }
            else if (v == editTV){
                 // The button's own text tracks the mode, so the two branches alternate. Any other
                 // text leaves the mode as it is.
                 if ("编辑".equals(editTV.getText())){//编辑
                     tag = 1;
                     editTV.setText("完成");
                     adapter.notifyDataSetChanged();
                 }else if("完成".equals(editTV.getText())){//完成
                     tag = 0;
                     editTV.setText("编辑");
                     adapter.notifyDataSetChanged();
                 }
            }
        }
    };

    /**
     * Fetches the roles and refreshes the list. It is called from onResume and after a successful
     * move-up.
     */
    private void initData(){
        waitDialog.show();
        // 加载员工角色
        SetBo.gainEmployeeType(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()){
                    roleList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                }
                else if (("10030").equals(result.getCode())){
                    // For this result code no error is printed. Instead the list is emptied and, the
                    // first time, an EmptyView is added next to the ListView and set as its empty view.
                    EmptyView.attachOnce(mActivity, listView);
                    roleList.clear();
                    adapter.notifyDataSetChanged();
                }
                else {
                    result.printErrorMsg();
                }
                // Dismissed on every outcome, to match the show at the top.
                waitDialog.dismiss();
            }
        });
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return roleList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the role; the code here reads roleList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                // Rows are recycled through the ViewHolder kept in the view's tag, so the click
                // listeners are attached only once per inflated row.
                convertView = mInflater.inflate(R.layout.item_role,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set again on every bind, because a recycled row may still have the visibility from
            // the other mode.
            if (tag == 1){
                holder.editLayout.setVisibility(View.VISIBLE);
            }else if (tag == 0){
                holder.editLayout.setVisibility(View.GONE);
            }
            Company company = roleList.get(position);
            // Stores the row's current position on nameTv. The listeners, set up once per holder,
            // read it at click time, so a recycled row acts on the role it now shows.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(company.getRoleName());
            // The divider is hidden only on the last row, for example position 4 when there are 5
            // roles.
            if (position == roleList.size() - 1){
                holder.line.setVisibility(View.GONE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // 置顶箭头
            if (position == 0){
                // The first row's move-up arrow is disabled, which keeps position - 1 at 0 or more
                // in the move-up handler.
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setEnabled(false);
            }else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setEnabled(true);
            }
            return convertView;
        }

        class ViewHolder{
            public ViewHolder(View view){
                nameTv = view.findViewById(R.id.name);
                editLayout = view.findViewById(R.id.edit_layout);
                topIv = view.findViewById(R.id.top);
                editIv = view.findViewById(R.id.edit);
                deleteIv = view.findViewById(R.id.delete);
                line = view.findViewById(R.id.line);

                // 置顶
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) nameTv.getTag();
                        String employeeTypeId = roleList.get(position).getOrganizationRoleId();
                        String employeeTypeId_1 = roleList.get(position - 1).getOrganizationRoleId();
                        waitDialog.show();
                        // Sends this row's role id and the id of the role above it. On success the
                        // list is reloaded to show the new order.
                        SetBo.setRolePrev(employeeTypeId, employeeTypeId_1, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {
                                waitDialog.dismiss();
                                if (result.isSuccess()){
                                   initData();
                                }else {
                                    result.printErrorMsg();
                                }
                            }
                        });
                    }
                });
                // 编辑
                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) nameTv.getTag();
                        String roleId = roleList.get(position).getOrganizationRoleId();
                        Intent intent = new Intent(mActivity,SetEditActivity.class);
                        intent.putExtra("roleId",roleId);
                        // Passes the name shown in the row along with its role id.
                        intent.putExtra("roleName",nameTv.getText());
                        startActivity(intent);

                    }
                });
                // 删除
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       confirmDialog.setTitle("确认删除该成员角色？");
                       confirmDialog.setConfirmListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // The position is read when the user confirms, not when the dialog
                               // opens.
                               int position = (int) nameTv.getTag();
                               String roleId = roleList.get(position).getOrganizationRoleId();
                               waitDialog.show();
                               // A missing user id or organization id is sent as an empty string
                               // instead of null.
                               SetBo.deleteEmployeeType(UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "",
                                       UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "",
                                       roleId,
                                       new NewResultCallBack() {
                                           @Override
                                           public void onResultSuccess(int code, Result result) {
                                               if (result.isSuccess()){
                                                   PrintUtil.toastMakeText("删除成功");
                                                   // Removes the row only locally, at the position read
                                                   // on confirm; the list is not fetched again.
                                                   roleList.remove(position);
                                                   adapter.notifyDataSetChanged();
                                               }else {
                                                   result.printErrorMsg();
                                               }
                                               waitDialog.dismiss();
                                           }
                                       });
                           }
                       });
                       confirmDialog.show();
                    }
                });
            }
            ImageView topIv;
            TextView nameTv;
            ImageView editIv;
            ImageView deleteIv;
            LinearLayout editLayout;
            View line;
        }
    };

    /**
     * Loading here rather than in onCreate refreshes the list each time the screen comes back from
     * adding or editing a role.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 加载员工角色
        initData();
    }
}
