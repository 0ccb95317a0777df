/*
 * Lists contract fund audits in pages of 10 and filters them by the text typed into the search
 * box. Every request goes through SetBo.gainContractFundAudit with fund type and status both 0.
 * pageNum is shared by the initial load, the search watcher and the scroll loader, and holds the
 * next page to request. A new query resets it to 1 and replaces contractList, while scrolling to
 * the end appends the next page. Tapping a row opens ContractConfirmDetailActivity for that Audit,
 * and onStart reloads the first page whenever the screen starts again.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContractSearchActivity extends BaseActivity {

    @FindViewById(id = R.id.cancel)
    private TextView cancelTv;

    @FindViewById(id = R.id.input)
    private EditText inputEt;

    @FindViewById(id = R.id.listview)
    private ListView listView;

    private WaitDialog waitDialog;

    /**
     * Last text read from the input box. It stays null until the first edit and is sent with every
     * later scroll-driven page request.
     */
    private String keyWord;

    private List<Audit> contractList = new ArrayList<>();

    /**
     * Holds the next page to request. It advances only when a page comes back non-empty, so an
     * empty page is asked for again on the next scroll.
     */
    private int pageNum;

    /**
     * Both filters stay at 0 on this screen and go unchanged into every request.
     */
    private int fundType = 0;

    private int auditStatus = 0;

    /**
     * Nothing in this class sets it to true, so onStart always takes its else branch.
     */
    private boolean isFirst;

    private View.OnClickListener clicklisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == cancelTv){
                finish();
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return contractList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Audit; the item click handler reads contractList
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A row is inflated and its ViewHolder cached in the tag only when no recycled view is
            // offered; otherwise the cached holder is reused and only rebound.
            if (convertView == null){

                convertView = mInflater.inflate(R.layout.item_contract_confirm,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.nameTv.setText(contractList.get(position).getProjectName());
            viewHolder.contractTv.setText(contractList.get(position).getFundTypeName());
            // Joins the fund type explanation, the money value and the 元 suffix; for example,
            // explanation "X" with money "500" shows "X500元".
            viewHolder.moneyTv.setText(contractList.get(position).getFundTypeExplain() + contractList.get(position).getMoney()+"元");
            viewHolder.timeTv.setText(TimeUtil.getDateToStringss(contractList.get(position).getOperTime()));

            // Pending rows (status "待审核") are drawn in #f64e3c and all others in #333333. The
            // colour is set on every bind because a recycled row would otherwise keep its previous
            // colour.
            if (contractList.get(position).getAuditStatusExplain().equals("待审核")){

                viewHolder.stateTv.setTextColor(Color.parseColor("#f64e3c"));
            } else {

                viewHolder.stateTv.setTextColor(Color.parseColor("#333333"));
            }
            viewHolder.stateTv.setText(contractList.get(position).getAuditStatusExplain());

            return convertView;
        }


        class  ViewHolder {

            TextView nameTv;

            TextView contractTv;

            TextView stateTv;

            TextView timeTv;

            TextView moneyTv;

            public ViewHolder(View view){

                nameTv = (TextView)view.findViewById(R.id.name);
                contractTv = (TextView)view.findViewById(R.id.contract);
                stateTv = (TextView)view.findViewById(R.id.state);
                timeTv = (TextView)view.findViewById(R.id.time);
                moneyTv = (TextView)view.findViewById(R.id.money);
            }
        }
    };

    /**
     * Runs when LoadMoreListener reports the end of the list. It requests page pageNum with the
     * current keyword and filters, appends the result, and hides the view passed in after every
     * reply, whether it succeeded or not.
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View view) {

            SetBo.gainContractFundAudit(pageNum, 10, fundType, auditStatus, keyWord, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {

                    if (result.isSuccess()){

                        List<Audit> list = result.getListObj(Audit.class);
                        // Only a non-empty page is appended and advances pageNum; an empty or
                        // failed reply leaves both untouched.
                        if (list!=null && list.size()>0){

                            contractList.addAll(list);
                            pageNum++;

                            adapter.notifyDataSetChanged();
                        }
                    }

                    if (view!=null){
                        view.setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public void onScroll(int firstVisibleItem) {

        }
    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_search);

        listView.setAdapter(adapter);
        // Set as the list's scroll listener so it can call loadMoreCallBack; it also gets
        // mInflater, and loadMore hides the view it passes back.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mActivity, ContractConfirmDetailActivity.class);
                // The whole Audit goes as a Serializable extra under "audit", the key that
                // ContractConfirmDetailActivity reads.
                intent.putExtra("audit",(Serializable) contractList.get(position));
                startActivity(intent);
            }
        });

        waitDialog = new WaitDialog(mActivity);
        cancelTv.setOnClickListener(clicklisener);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, including clearing the box to an empty keyword, restarts the search
                // at page 1.
                keyWord = inputEt.getText().toString();
                if (keyWord!=null){

                    pageNum = 1;
                    final String query = keyWord;
                    SetBo.gainContractFundAudit(pageNum, 10, fundType, auditStatus, query, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {

                            if (!query.equals(keyWord)) {
                                return;
                            }

                            if (result.isSuccess()) {

                                // The reply replaces contractList instead of appending to it, and
                                // pageNum moves to 2 only if this first page had rows.
                                contractList = result.getListObj(Audit.class);
                                adapter.notifyDataSetChanged();

                                if (contractList!=null && contractList.size()>0){

                                    pageNum++;
                                }
                            } else {

                                result.printErrorMsg();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Loads the first page with the current keyword behind the wait dialog. With rows, pageNum
     * becomes 2; with none, an EmptyView is added to the list's parent and set as the list's empty
     * view.
     */
    private void initData(){

        pageNum = 1;

        waitDialog.show();
        SetBo.gainContractFundAudit(pageNum, 10, fundType, auditStatus, keyWord == null ? "" : keyWord, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {

                if (result.isSuccess()){

                    contractList = result.getListObj(Audit.class);
                    adapter.notifyDataSetChanged();

                    if (contractList!=null && contractList.size()>0){

                        pageNum++;
                    } else {

                        EmptyView.attachOnce(mActivity, listView);
                        contractList.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {

                    result.printErrorMsg();
                }

                waitDialog.dismiss();
            }
        });
    }

    /**
     * initData runs on every start, both on first launch and on return from the detail screen, so
     * statuses changed there show up on return.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (isFirst){

            isFirst = false;
        } else {

            initData();
        }
    }
}
