/*
 * Lists the organisation's contract types, which the delete prompt calls payment structures, and
 * in edit mode lets the user move one up a slot, open it for editing or delete it. The flow
 * matches the template list screen, but both the fetch and the delete send the cached user id and
 * organisation id, with null replaced by an empty string. initData, called from every onResume,
 * replaces formList, and the adapter reads that field on each call. Row actions find their item
 * through the position stored in the name view's tag, and the tag field toggles the edit controls
 * on all rows.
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

public class SetFormActivity extends BaseActivity {
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.add)
    private TextView addTv;

    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Replaced wholesale by initData, so always read through the field rather than a held
     * reference.
     */
    private List<Company> formList = new ArrayList<>();
    private Company company;
    /**
     * 1 shows each row's edit controls, 0 hides them; only the edit button changes it.
     */
    private int tag = 0;
    /**
     * Reset to 0 at the start of each initData and raised by one only when a load returns at least
     * one row, so after a load it is 0 or 1.
     */
    private int pageNum = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_form);

        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);

        listView.setAdapter(adapter);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
    }

    /**
     * Fetches the contract type list; runs on every onResume and after a successful move-up.
     */
    private void initData() {
        pageNum = 0;
        waitDialog.show();
        //获取合同类型
        SetBo.gainContractType(UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "",
                UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "", new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    formList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                    // A null or empty list leaves pageNum at 0.
                    if (formList != null && formList.size() > 0) {
                        pageNum ++;
                    }
                } else if ("10030".equals(result.getCode())) {
                    EmptyView.attachOnce(mActivity, listView);
                    formList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed on every branch so the wait dialog never outlives the reply.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Shared handler for the add and edit buttons, told apart by view identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addTv) {
                Intent intent = new Intent(mActivity, AddRoleActivity.class);
                // The "addForm" extra is what this screen passes to AddRoleActivity; the template
                // screen sends "addExample" to the same activity instead.
                intent.putExtra("addForm", "addForm");
                startActivity(intent);
            } else if (v == editTV) {
                // The mode is read from the button's text: the first label turns edit mode on and
                // shows the second, the second does the reverse, and any other text is ignored;
                // notifying re-runs getView on every visible row.
                if ("编辑".equals(editTV.getText())) {
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                } else if ("完成".equals(editTV.getText())) {
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * getItem returns the position, not the Company; all lookups go through formList directly.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return formList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Recycled rows keep their holder in the view's tag, so each visible state is set on both
        // branches to clear whatever the previous row left behind.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_set_form, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (tag == 1) {
                holder.editLayout.setVisibility(View.VISIBLE);
            } else if (tag == 0) {
                holder.editLayout.setVisibility(View.GONE);
            }

            Company company = formList.get(position);
            // Click listeners in the holder read this tag to find their row, since they were
            // attached when the view was first inflated.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(company.getOrganizationContractName());

            if (position == formList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // Disabling move-up on row 0 keeps the position - 1 lookup in the move-up listener in
            // range.
            if (position == 0) {
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setEnabled(false);
            } else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setEnabled(true);
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            LinearLayout editLayout;
            ImageView topIv;
            ImageView editIv;
            ImageView deleteIv;
            View line;

            public ViewHolder(View convertView) {
                nameTv = (TextView) convertView.findViewById(R.id.name);
                editLayout = (LinearLayout) convertView.findViewById(R.id.edit_layout);
                topIv = (ImageView) convertView.findViewById(R.id.top);
                editIv = (ImageView) convertView.findViewById(R.id.edit);
                deleteIv = (ImageView) convertView.findViewById(R.id.delete);
                line = convertView.findViewById(R.id.line);

                // Sends this row's contract id and the id of the row above to
                // SetBo.setContractPrev; on success the whole list is fetched again so the new
                // order comes from the server.
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        waitDialog.show();
                        String formId = formList.get(position).getOrganizationContractId(); //需要置顶的id
                        String formIdOld = formList.get(position - 1).getOrganizationContractId(); //前一个的id
                        SetBo.setContractPrev(formId, formIdOld, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {
                                waitDialog.dismiss();
                                if (result.isSuccess()) {
                                    initData();
                                } else {
                                    result.printErrorMsg();
                                }
                            }
                        });
                    }
                });

                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        String contractId = formList.get(position).getOrganizationContractId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class);
                        // The extras are "contractId" and "formName", not the "templateId" and
                        // "templateName" the template screen sends to the same SetEditActivity.
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("formName", nameTv.getText());
                        startActivity(intent);
                    }
                });

                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single confirm dialog gets a fresh confirm listener on every delete
                        // tap, so confirming acts on the row tapped last.
                        confirmDialog.setTitle("确认删除该款项构成？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final int position = (int) nameTv.getTag();
                                String fromId = formList.get(position).getOrganizationContractId();
                                waitDialog.show();
                                // The delete call takes the organisation id first and then the
                                // user id, the reverse of the order used by gainContractType.
                                SetBo.deleteContractType(UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "",
                                        UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "",
                                        fromId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("删除成功");
                                            // The row is removed locally on success; position is
                                            // final, so the index read at confirm time is the one
                                            // removed.
                                            formList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        } else {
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
        }
    };

    /**
     * Runs after onCreate and on every return from another screen, so the list is always
     * refetched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
