/*
 * Shows a project's worker-wage spending, grouped by trade, and lets the user open the limit
 * screen, add a new cost or drill into one record. onCreate calls initView, which wires the views
 * and reads "type" from the launching intent. onResume then calls initData, which reads
 * "projectId", fetches the expense data through ProjectBo and refreshes the two totals and the
 * list. Each list row shows one trade group with a collapsible nested list of its records. Because
 * the fetch runs on every resume, returning from the limit, new-cost or detail screens reloads the
 * figures.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.ManCost;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManCostActivity extends BaseActivity {

    @FindViewById(id = R.id.set_limit)
    private TextView limitLayout;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.limit)
    private TextView limitTv;
    @FindViewById(id = R.id.already)
    private TextView alreadyTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    /**
     * Last response from showWorkerExpense; only its totals and tlist are used, and it stays null
     * until the first non-empty success.
     */
    private ManCost manCost;
    /**
     * Read directly by the adapter. initData replaces the whole reference and then calls
     * notifyDataSetChanged, so the list stays empty until data arrives.
     */
    private List<ManCost.TlistBean> manCostList = new ArrayList<>();

    private WaitDialog waitDialog;
    private TipPopupWindow tipPopupWindow;
    /**
     * Set in initData, not initView, so it is filled on every resume before any click handler can
     * read it.
     */
    private String projectId;
    /**
     * Read from the intent once in initView and only forwarded to SetManCostLimitActivity.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_cost);
        initView();
    }

    private void initView() {
        // The popup and dialog must exist before initData runs from onResume, which always follows
        // onCreate.
        tipPopupWindow = new TipPopupWindow(mActivity);
        waitDialog = new WaitDialog(mActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SetManCostLimitActivity.class);
                // Forwards whatever type this screen received, while the add button below always
                // sends the fixed value "man".
                intent.putExtra("type", type);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }
        });
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, NewCostActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", "man");
                startActivity(intent);
            }
        });
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the tip and a second tap closes it. The popup is placed at the top
                // centre, offset downward by 70 passed through Window.toPx.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("记录每一笔工人的工资金额，一旦超过内控最高限额会有提醒，仅管理员能添加和查看项目各支出记录");
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        });
        // Read after the listeners are set, which works because the listeners read the field only
        // when clicked.
        type = getIntent().getStringExtra("type");
    }


    private void initData() {
        projectId = getIntent().getStringExtra("projectId");
        // The dialog is dismissed at the end of the success callback on both the success and error
        // branches.
        waitDialog.show();
        ProjectBo.showWorkerExpense(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int statusCode, Result result) {
                if (result.isSuccess()) {
                    // If the result has no data, the previous totals and list stay on screen
                    // unchanged.
                    if (result.getData() != null) {
                        manCost = result.getObj(ManCost.class);
                        limitTv.setText("人工支出总限额" + manCost.getLimitTotal() + "元");
                        alreadyTv.setText("人工已支出总计" + manCost.getExpenseTotal() + "元");
                        manCostList = manCost.getTlist();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    //更新item界面
    private void initContentLayout(LinearLayout contentLayout, List<ManCost.TlistBean.ItemsBean> list, String typeName) {
        // Rows are recycled, so children added for an earlier position must be cleared, or records
        // would pile up on each bind.
        contentLayout.removeAllViews();
        // A null or empty item list leaves the nested layout empty.
        if (list != null && list.size() > 0) {
            final int len = list.size();
            for (int i = 0; i < len; i++) {
                final ManCost.TlistBean.ItemsBean mItem = list.get(i);
                View view = mInflater.inflate(R.layout.item_man_cost_2, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView money = (TextView) view.findViewById(R.id.money);
                name.setText(mItem.getName());
                money.setText(mItem.getMoney());
                // Copy of the loop index for the click listener. The listener reads
                // list.get(tempI) when tapped, not the item at bind time.
                final int tempI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mActivity, ManCostDetailActivity.class);
                        intent.putExtra("projectId", projectId);
                        // Maps the trade name to the detail screen's type code. For example,
                        // "泥瓦人工" sends "mud". A name outside these four sends no "type" extra.
                        if (typeName.equals("水电人工")) {
                            intent.putExtra("type", "water");
                        } else if (typeName.equals("泥瓦人工")) {
                            intent.putExtra("type", "mud");
                        } else if (typeName.equals("木作人工")) {
                            intent.putExtra("type", "wood");
                        } else if (typeName.equals("油漆人工")) {
                            intent.putExtra("type", "paint");
                        }
                        // Passes the tapped record itself plus its recordId under the key
                        // "supplyId". The cast needs ItemsBean to be Serializable at runtime.
                        intent.putExtra("list", (Serializable) list.get(tempI));
                        intent.putExtra("supplyId", list.get(tempI).getRecordId());
                        startActivity(intent);

                    }
                });
                contentLayout.addView(view);
            }
        }
    }

    /**
     * Uses the view-holder pattern. Each row shows a trade group's name, icon, total and
     * over-limit badge, plus a nested list built by initContentLayout.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        class ViewHolder {
            TextView money;
            TextView name;
            TextView isAbove;
            LinearLayout parentLayout;
            LinearLayout detailLayout;

            public ViewHolder(View itemView) {

                money = (TextView) itemView.findViewById(R.id.money);
                name = (TextView) itemView.findViewById(R.id.name);
                isAbove = (TextView) itemView.findViewById(R.id.isAbove);
                parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
                detailLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            }
        }

        @Override
        public int getCount() {
            return manCostList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the bean. Code that needs the data reads manCostList
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view = convertView;
            // A fresh row is inflated only when there is nothing to recycle. Its holder is kept in
            // the tag so later binds skip findViewById.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_man_cost, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // All four icons are loaded on every bind, and the typeName match below picks one of
            // them.
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_water);
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_mud);
            Drawable drawable3 = getResources().getDrawable(R.mipmap.ic_wood);
            Drawable drawable4 = getResources().getDrawable(R.mipmap.ic_print);

            ManCost.TlistBean itemsBean = manCostList.get(position);
            // The name and icon are set only for these four trade names. Any other name leaves
            // whatever a recycled row last showed.
            if (itemsBean.getTypeName().equals("水电人工")) {
                viewHolder.name.setText("水电人工");
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                viewHolder.name.setCompoundDrawablePadding(8);
            } else if (itemsBean.getTypeName().equals("泥瓦人工")) {
                viewHolder.name.setText("泥瓦人工");
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                viewHolder.name.setCompoundDrawablePadding(8);
            } else if (itemsBean.getTypeName().equals("木作人工")) {
                viewHolder.name.setText("木作人工");
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                viewHolder.name.setCompoundDrawablePadding(8);
            } else if (itemsBean.getTypeName().equals("油漆人工")) {
                viewHolder.name.setText("油漆人工");
                viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
                viewHolder.name.setCompoundDrawablePadding(8);
            }
            viewHolder.money.setText(itemsBean.getTypeMoney());
            // Rebuilds the nested record list from scratch for this position.
            initContentLayout(viewHolder.detailLayout, itemsBean.getItems(), itemsBean.getTypeName());
            viewHolder.detailLayout.setVisibility(View.GONE);

            // The listener is replaced on every bind and toggles the nested list. isShown is false
            // whenever an ancestor is hidden too, and in that case a tap makes it visible.
            viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.detailLayout.isShown()) {
                        viewHolder.detailLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            //是否超出最高限额
            if (itemsBean.getIsAbove().equals("true")) {
                viewHolder.isAbove.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isAbove.setVisibility(View.GONE);
            }
            return view;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the screen after returning from the screens it opens.
        initData();
    }
}
