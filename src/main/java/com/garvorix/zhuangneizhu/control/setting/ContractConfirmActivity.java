/*
 * Lists contract fund audit records page by page and lets the user filter them by audit status and
 * by payment status. initData resets to page 1 and replaces the list, while the scroll-triggered
 * loadMore appends the next page. Both send the same SetBo.gainContractFundAudit query with page
 * size 10 and the current fundType and auditStatus, so pageNum, the two filters and contractList
 * are state shared by all three paths. Picking a filter stores its code and reloads from page 1.
 * Tapping a row opens the detail screen for that Audit, and returning here reloads the first page.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.TimeUtil;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.listener.LoadMoreListener;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Audit;
import com.garvorix.zhuangneizhu.popup.CheckStatePopupWindow;
import com.garvorix.zhuangneizhu.popup.PayStatePopupWindow;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContractConfirmActivity extends BaseActivity {

    @FindViewById(id = R.id.check_layout)
    private View checkLayout;
    @FindViewById(id = R.id.check)
    private TextView checkTv;
    @FindViewById(id = R.id.pay_layout)
    private View payLayout;
    @FindViewById(id = R.id.pay)
    private TextView payTv;
    @FindViewById(id = R.id.search)
    private ImageView searchIv;
    @FindViewById(id = R.id.listview)
    private ListView listView;

    private CheckStatePopupWindow checkStatePopupWindow;
    private PayStatePopupWindow payStatePopupWindow;
    private WaitDialog waitDialog;
    private List<Audit> contractList = new ArrayList<>();
    /**
     * Next page to request. initData sets it to 1 and each non-empty response raises it by one, so
     * after the first page of 10 it is 2 and loadMore asks for page 2.
     */
    private int pageNum;
    /**
     * Filter codes sent with every request; 0 is the unfiltered start value. Going by the labels
     * set for them, fundType 1 means received and 2 means receivable, while auditStatus 1 means
     * pending, 2 approved and 3 rejected.
     */
    private int fundType = 0;
    private int auditStatus = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_confirm);

        initView();
    }

    private void initView() {
        checkStatePopupWindow = new CheckStatePopupWindow(mActivity);
        payStatePopupWindow = new PayStatePopupWindow(mActivity);
        waitDialog = new WaitDialog(mActivity);
        listView.setAdapter(adapter);
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mActivity, ContractConfirmDetailActivity.class);
                // Positions index contractList directly because getItem returns only the position.
                // The cast requires Audit to be Serializable, or it throws ClassCastException.
                intent.putExtra("audit", (Serializable) contractList.get(position));
                startActivity(intent);
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is set on every tap before the popup drops down under the
                // filter row.
                checkStatePopupWindow.setCheckStateListener(new CheckStatePopupWindow.StateListener() {
                    @Override
                    public void state(int state) {
                        // The code is stored before reloading so that initData sends it. Any value
                        // outside 1 to 3, such as the initial 0, shows the default label.
                        auditStatus = state;
                        if (state == 1) {
                            checkTv.setText("待审核");
                        } else if (state == 2) {
                            checkTv.setText("已审核");
                        } else if (state == 3) {
                            checkTv.setText("审核不通过");
                        } else {
                            checkTv.setText("按审核状态");
                        }
                        initData();
                    }
                });
                checkStatePopupWindow.showAsDropDown(checkLayout);
            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payStatePopupWindow.setPayStateListener(new PayStatePopupWindow.StateListener() {
                    @Override
                    public void state(int state) {
                        // Same pattern as the audit filter: 1 and 2 get their own labels, and
                        // anything else, like the initial 0, gets the default one.
                        fundType = state;
                        if (state == 1) {
                            payTv.setText("已收款");
                        } else if(state == 2){
                            payTv.setText("应收款");
                        } else {
                            payTv.setText("按收款状态");
                        }
                        initData();
                    }
                });
                payStatePopupWindow.showAsDropDown(payLayout);
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, ContractSearchActivity.class));
            }
        });



    }

    private void initData() {
        // Resetting to the first page means a filter change or a return to the screen never
        // continues from the old page count.
        pageNum = 1;
        waitDialog.show();
        SetBo.gainContractFundAudit(pageNum, 10, fundType, auditStatus, "", new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // The list object is replaced instead of cleared. This works because the
                    // adapter reads the contractList field on every call.
                    contractList = (List<Audit>) result.getListObj(Audit.class);
                    adapter.notifyDataSetChanged();

                    // Only a non-empty first page advances pageNum, so loadMore continues from
                    // page 2. An empty or null result shows an EmptyView and leaves contractList
                    // as an empty list, so getCount never sees null.
                    if(contractList != null && contractList.size() > 0) {
                        pageNum++;
                    } else {
                        EmptyView.attachOnce(mActivity, listView);
                        if (contractList == null) {
                            contractList = new ArrayList<>();
                        } else {
                            contractList.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failed result the old rows stay on screen; the wait dialog is dismissed
                    // in either case.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return contractList.size();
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Row views are recycled: a row is inflated and tagged with its holder only when
            // convertView is null, otherwise the holder is taken from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_contract_confirm, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(contractList.get(position).getProjectName());
            viewHolder.contractTv.setText(contractList.get(position).getFundTypeName());
            // The amount is the fund-type prefix, then the money, then 元; for example, prefix P
            // and money 500 give "P500元".
            viewHolder.moneyTv.setText(contractList.get(position).getFundTypeExplain() + contractList.get(position).getMoney() + "元");
            viewHolder.timeTv.setText(TimeUtil.getDateToStringss(contractList.get(position).getOperTime()));

            // Pending records (status text 待审核) are drawn in #f64e3c and all others in #333333.
            // Both branches set the color because a recycled row keeps its previous one. equals is
            // called on the status text, so it must be non-null.
            if (contractList.get(position).getAuditStatusExplain().equals("待审核")) {
                viewHolder.stateTv.setTextColor(Color.parseColor("#f64e3c"));
            } else {
                viewHolder.stateTv.setTextColor(Color.parseColor("#333333"));
            }
            viewHolder.stateTv.setText(contractList.get(position).getAuditStatusExplain());
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            TextView contractTv;
            TextView stateTv;
            TextView timeTv;
            TextView moneyTv;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                contractTv = (TextView) view.findViewById(R.id.contract);
                stateTv = (TextView) view.findViewById(R.id.state);
                timeTv = (TextView) view.findViewById(R.id.time);
                moneyTv = (TextView) view.findViewById(R.id.money);
            }
        }
    };

    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void onScroll(int firstVisibleItem) {
        }

        @Override
        public void loadMore(final View footView) {
            // Requests the page that pageNum points at, with the same filters, and without showing
            // the wait dialog.
            SetBo.gainContractFundAudit(pageNum, 10, fundType, auditStatus, "", new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if (result.isSuccess()) {
                        List<Audit> newContractList = result.getListObj(Audit.class);
                        // An empty or failed page leaves pageNum and the list untouched, so the
                        // next scroll asks for the same page again.
                        if (newContractList != null && newContractList.size() > 0) {
                            contractList.addAll(newContractList);
                            pageNum++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The footer is hidden after every response, whether it succeeded or failed.
                    if (footView != null) {
                        footView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back to the foreground, such as after the
        // detail or search screen closes.
        initData();
    }
}
