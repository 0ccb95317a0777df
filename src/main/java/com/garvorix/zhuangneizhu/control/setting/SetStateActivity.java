/*
 * Shows the organization's fund-type entries as a list that is reloaded from the server on every
 * resume. A button toggles an edit mode in which each row shows move-up, edit and delete controls,
 * and another button opens AddRoleActivity to add an entry. Each request reads the user id and
 * organization id from UserCache and sends an empty string when either is null. Rows find their
 * entry through the index that getView stores as the name view's tag. Moving an entry up reloads
 * the whole list, while a delete only removes the entry from the local list.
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

/**
 * 收款状态
 *
 */
public class SetStateActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    /**
     * Backing list for the adapter: each successful load replaces it, the 10030 response clears
     * it, and a successful delete removes one entry.
     */
    private List<Company> stateList = new ArrayList<>();
    private Company company;
    /**
     * Edit-mode flag read by getView: 1 shows each row's edit layout and 0 hides it; only the edit
     * button changes it.
     */
    private int tag = 0;
    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_state);

        // Both header buttons share one listener, which tells them apart by comparing view
        // identity.
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);

        // The adapter field is built by its initializer before onCreate runs, so it can be
        // attached before any data exists; getCount starts at zero.
        listView.setAdapter(adapter);
        // The dialogs are created here, and initData runs only from onResume, which comes after
        // onCreate, so the dialogs exist before any request shows them.
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
    }

    /**
     * Fetches the fund types for the cached user and organization and shows the wait dialog until
     * the callback returns. Success swaps in the new list, code 10030 switches to an empty view,
     * and any other failure only prints the error. The dialog is dismissed in every branch.
     */
    private void initData() {
        waitDialog.show();
        String userId = "";
        if(UserCache.getUser().getUserId() != null) {
            userId = UserCache.getUser().getUserId();
        }
        String organizationFundId = "";
        if(UserCache.getUser().getOrganizationId() != null) {
            organizationFundId = UserCache.getUser().getOrganizationId();
        }
        SetBo.gainFundType(userId, organizationFundId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int rspSeq, Result result) {
                if (result.isSuccess()) {
                    stateList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                } else if("10030".equals(result.getCode())){
                    EmptyView.attachOnce(mActivity, listView);
                    // Clearing the list keeps rows from an earlier load from appearing alongside
                    // the empty view.
                    stateList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here covers both the first launch and the return from the add and edit screens,
        // so those screens need not report back.
        initData();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == addTv) {
                Intent intent = new Intent(mActivity, AddRoleActivity.class);
                // The extra marks this request as adding a state; SetTypeActivity opens the same
                // screen with a different extra.
                intent.putExtra("addState", "addState");
                startActivity(intent);
            } else if (view == editTV) {
                // Edit mode is driven by the button's own text: 编辑 sets tag to 1 and shows 完成, 完成
                // sets it back to 0. Any other text leaves tag unchanged.
                if ("编辑".equals(editTV.getText())) {
                    tag = 1;
                    editTV.setText("完成");
                    // Refreshing makes getView run again, so every visible row picks up the new
                    // tag.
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
     * Adapter over stateList that recycles rows through ViewHolder. Handlers are wired once per
     * inflated row and read the current index from nameTv's tag when clicked.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        // Holds a row's views and installs its click handlers once, when the row is inflated.
        // Because the row is recycled, handlers must read the position from nameTv's tag at click
        // time and not capture it here.
        class ViewHolder {
            TextView nameTv;
            LinearLayout editLayout;
            ImageView topIv;
            ImageView editIv;
            ImageView deleteIv;
            View line;

            public ViewHolder(View view) {
                nameTv = view.findViewById(R.id.name);
                editLayout = view.findViewById(R.id.edit_layout);
                topIv = view.findViewById(R.id.top);
                editIv = view.findViewById(R.id.edit);
                deleteIv = view.findViewById(R.id.delete);
                line = view.findViewById(R.id.line);

                // Sends this entry's id and the previous entry's id to setFundPrev, then reloads
                // the list. For example, tapping row 2 sends stateList[2] and stateList[1]. Row 0
                // has no predecessor, which is why getView disables this button on the first row.
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) nameTv.getTag();
                        waitDialog.show();
                        String organizationFundId = stateList.get(position).getOrganizationFundId();
                        String mainId = stateList.get(position - 1).getOrganizationFundId();
                        SetBo.setFundPrev(organizationFundId, mainId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int rspSeq, Result result) {
                                if (result.isSuccess()) {
                                    // The new order comes only from the reload; the local list is
                                    // never reordered.
                                    initData();
                                } else {
                                    result.printErrorMsg();
                                    waitDialog.dismiss();
                                }
                            }
                        });


                    }
                });

                // Opens SetEditActivity with the entry's fund id and its displayed name; the list
                // refreshes through onResume when the user returns.
                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) nameTv.getTag();
                        String organizationFundId = stateList.get(position).getOrganizationFundId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class);
                        intent.putExtra("fundId", organizationFundId);
                        intent.putExtra("stateName", nameTv.getText());
                        startActivity(intent);
                    }
                });

                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One ConfirmDialog is shared by all rows, so the title and confirm
                        // listener are set again on each tap. The position is read only when the
                        // user confirms.
                        confirmDialog.setTitle("确认删除该收款状态？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declared final so the network callback removes the same index
                                // that was confirmed.
                                final int position = (int) nameTv.getTag();
                                String organizationFundId = stateList.get(position).getOrganizationFundId();
                                waitDialog.show();
                                String userId = "";
                                if(UserCache.getUser().getUserId() != null) {
                                    userId = UserCache.getUser().getUserId();
                                }
                                String organizationId = "";
                                if(UserCache.getUser().getOrganizationId() != null) {
                                    organizationId = UserCache.getUser().getOrganizationId();
                                }
                                SetBo.deleteFundType(userId, organizationId, organizationFundId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int rspSeq, Result result) {
                                        if(result.isSuccess()){
                                            PrintUtil.toastMakeText("删除成功");
                                            // Removes the entry locally by the index captured at
                                            // confirm time instead of reloading, so it relies on
                                            // stateList keeping the same order while the request
                                            // runs.
                                            stateList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        }else{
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

        @Override
        public int getCount() {
            return stateList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // Inflating with a null parent leaves the row unattached; the ListView adds it.
                view = mInflater.inflate(R.layout.item_set_state, null);
                viewHolder = new ViewHolder(view);
                // Storing the holder on the row lets a recycled row skip the lookups and the
                // listener wiring.
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Visibility is set on every bind, so a recycled row always matches the current mode.
            if (tag == 1) {
                viewHolder.editLayout.setVisibility(View.VISIBLE);
            } else if (tag == 0) {
                viewHolder.editLayout.setVisibility(View.GONE);
            }

            Company company = stateList.get(i);
            // The index stored on nameTv is how the holder's listeners learn which entry they act
            // on.
            viewHolder.nameTv.setTag(i);
            viewHolder.nameTv.setText(company.getOrganizationFundName());
            // Hides the divider under the last row only. With three entries, index 2 gets GONE,
            // and indexes 0 and 1 get VISIBLE.
            if (i == stateList.size()-1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            // The first row cannot move up, so its button shows the no-top icon and is disabled.
            if(i == 0) {
                viewHolder.topIv.setImageResource(R.mipmap.ic_notop);
                viewHolder.topIv.setEnabled(false);
            }else {
                viewHolder.topIv.setImageResource(R.mipmap.ic_top);
                viewHolder.topIv.setEnabled(true);
            }
            return view;
        }
    };
}
