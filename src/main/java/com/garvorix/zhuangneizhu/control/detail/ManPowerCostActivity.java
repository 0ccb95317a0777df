/*
 * Shows one expense category of a project: its limit, its running total, an over-limit flag and a
 * list of individual expense records. The category comes from the "type" intent extra. initView
 * uses it once to pick labels and help text. initData runs on every onResume, sends the matching
 * ProjectBo request and fills the views and alreadyList from the returned Detail. Since loading
 * happens in onResume, coming back from the add, modify or per-record screens reloads everything.
 * The shared fields type, projectId, detail and alreadyList are written by these methods and read
 * later by the click listeners and the adapter.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManPowerCostActivity extends BaseActivity{
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    /**
     * Created in initView and toggled by the tip label; it carries the category's help text chosen
     * from type.
     */
    private TipPopupWindow tipPopupWindow;

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.already_name)
    private TextView alreadyNameTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.limit_name)
    private TextView limitNameTv;
    @FindViewById(id = R.id.limit)
    private TextView limitTv;
    @FindViewById(id = R.id.is_beyond)
    private TextView isBeyondTv;
    @FindViewById(id = R.id.already)
    private TextView alreadyTv;
    private WaitDialog waitDialog;
    /**
     * Category key taken from the intent. The keys "water", "mud", "wood", "paint" and "else"
     * select labels, and initData also accepts "material". It is set in onCreate, so it is ready
     * before the first onResume reads it.
     */
    private String type;
    @FindViewById(id = R.id.limit_layout)
    private View limitLayout;
    @FindViewById(id = R.id.add)
    private TextView addTv;

    /**
     * Most recent successful response; it stays null until the first request returns and is
     * replaced by each later successful load.
     */
    private Detail detail;
    /**
     * Read from the intent in initData rather than initView, and passed on to every screen this
     * one opens.
     */
    private String projectId;

    /**
     * Backing list for the adapter. Each successful load replaces it wholesale instead of changing
     * it in place, which works because the adapter reads this field on every call.
     */
    private List<Detail.ListBean> alreadyList = new ArrayList<>();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_power_cost);

        initView();
    }

    /**
     * Listeners are registered before type is read, which is fine because each listener reads the
     * fields at click time, not at registration time.
     */
    private void initView() {
        tipPopupWindow = new TipPopupWindow(mActivity);
        waitDialog = new WaitDialog(mActivity);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ManPowerCostDetailActivity.class);
                intent.putExtra("type", type);
                // The record is taken by position straight from alreadyList, so the list must
                // still match what the adapter showed. The cast requires ListBean to be
                // Serializable, or it throws ClassCastException.
                intent.putExtra("list", (Serializable) alreadyList.get(position));
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }
        });
        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ModifyMaterialActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("projectId", projectId);
                // detail is assigned only by a successful load, so this value comes from the most
                // recent response.
                if (detail == null) {
                    return;
                }
                intent.putExtra("limit", type.equals("material") ? detail.getLimitTotal() : detail.getLimitMoney());
                startActivity(intent);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new record appears here because onResume reloads the list when this screen
                // returns, not because of any result passed back.
                Intent intent = new Intent(mActivity, NewCostActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }
        });

        // The "type" extra is required, since a missing extra makes the equals calls below throw.
        // A value that matches no branch leaves the layout's default labels and an empty tip text.
        type = getIntent().getStringExtra("type");
        String s = "";
        if (type.equals("water")) {
            titleTv.setText("水电人工支出记录");
            limitNameTv.setText("水电人工支出限额");
            alreadyNameTv.setText("水电人工支出总计");
            addTv.setText("新增水电人工支出");
            s = "记录每一笔工长开给水电工的工资金额，一旦超过内控最高限额会有提醒，" +
                    "仅管理员能添加和查看项目各支出记录";
        } else if (type.equals("mud")) {
            titleTv.setText("泥瓦人工支出记录");
            limitNameTv.setText("泥瓦人工支出限额");
            alreadyNameTv.setText("泥瓦人工支出总计");
            addTv.setText("新增泥瓦人工支出");
            s = "记录每一笔工长开给泥瓦工的工资金额，一旦超过内控最高限额会有提醒，" +
                    "仅管理员能添加和查看项目各支出记录";
        } else if (type.equals("wood")) {
            titleTv.setText("木作人工支出记录");
            limitNameTv.setText("木作人工支出限额");
            alreadyNameTv.setText("木作人工支出总计");
            addTv.setText("新增木作人工支出");
            s = "记录每一笔工长开给木作工的工资金额，一旦超过内控最高限额会有提醒，" +
                    "仅管理员能添加和查看项目各支出记录";
        } else if (type.equals("paint")) {
            titleTv.setText("油漆人工支出记录");
            limitNameTv.setText("油漆人工支出限额");
            alreadyNameTv.setText("油漆人工支出总计");
            addTv.setText("新增油漆人工支出");
            s = "记录每一笔工长开给油漆工的工资金额，一旦超过内控最高限额会有提醒，" +
                    "仅管理员能添加和查看项目各支出记录";
        } else if (type.equals("else")) {
            titleTv.setText("其他支出记录");
            limitNameTv.setText("其他支出限额");
            alreadyNameTv.setText("其他支出总计");
            addTv.setText("新增其他支出");
            s = "非常规的项目支出费用，可以支出在这里，" +
                    "仅管理员能添加和查看项目各支出记录";
        }
        // Copies s into a local that is never reassigned, because the anonymous listener below can
        // only capture effectively final locals.
        String finalTipText = s;
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. A tap shows the popup at the top, centred horizontally and
                // offset down by 70 converted through Window.toPx. A tap while it is showing
                // dismisses it.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText(finalTipText);
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            Window.toPx(70.0F));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Every branch has the same shape: show the wait dialog, call the category's ProjectBo
     * request, then on success copy the totals, over-limit flag and record list into the views.
     * "material" reads limitTotal and expenseTotal, while the other categories read limitMoney and
     * totalMoney. An unknown type sends no request and leaves the list unchanged.
     */
    private void initData() {
        projectId = getIntent().getStringExtra("projectId");
        if (type.equals("material")) {
            waitDialog.show();
            ProjectBo.showMaterialRecord(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int tag, Result result) {
                    if (result.isSuccess()) {
                        detail = result.getObj(Detail.class);
                        limitTv.setText(detail.getLimitTotal());
                        alreadyTv.setText(detail.getExpenseTotal());
                        // isAbove is compared as text, so only the exact string "true" counts as
                        // over the limit and anything else takes the normal branch. Over the limit
                        // shows as 16sp bold opaque red, otherwise as 14sp dark grey.
                        if (detail.getIsAbove().equals("true")) {
                            isBeyondTv.setText("已超额");
                            isBeyondTv.setTextSize(16);
                            isBeyondTv.setTypeface(Typeface.DEFAULT_BOLD);
                            isBeyondTv.setTextColor(0xffff0000);
                        } else {
                            isBeyondTv.setText("未超额");
                            isBeyondTv.setTextSize(14);
                            isBeyondTv.setTextColor(Color.parseColor("#333333"));
                            isBeyondTv.setTypeface(Typeface.DEFAULT);
                        }
                        // Swapping the reference and then calling notifyDataSetChanged makes the
                        // ListView ask getCount and getView again against the new list.
                        alreadyList = detail.getList();
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a failed result detail and alreadyList are left alone, so the screen
                        // keeps showing the last loaded values.
                        result.printErrorMsg();
                    }
                    // Sits after the if/else, so the dialog closes on both successful and failed
                    // results.
                    waitDialog.dismiss();
                }
            });
        } else if (type.equals("water")) {
            waitDialog.show();
            // Same handling as the material branch, except that the limit and total come from
            // limitMoney and totalMoney; the mud, wood, paint and else branches below repeat it
            // with their own requests.
            ProjectBo.showWaterRecord(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int tag, Result result) {
                    if (result.isSuccess()) {
                        detail = result.getObj(Detail.class);
                        limitTv.setText(detail.getLimitMoney());
                        alreadyTv.setText(detail.getTotalMoney());
                        if (detail.getIsAbove().equals("true")) {
                            isBeyondTv.setText("已超额");
                            isBeyondTv.setTextSize(16);
                            isBeyondTv.setTypeface(Typeface.DEFAULT_BOLD);
                            isBeyondTv.setTextColor(0xffff0000);
                        } else {
                            isBeyondTv.setText("未超额");
                            isBeyondTv.setTextSize(14);
                            isBeyondTv.setTextColor(Color.parseColor("#333333"));
                            isBeyondTv.setTypeface(Typeface.DEFAULT);
                        }
                        alreadyList = detail.getList();
                        adapter.notifyDataSetChanged();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        } else if (type.equals("mud")) {
            waitDialog.show();
            ProjectBo.showMudRecord(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int tag, Result result) {
                    if (result.isSuccess()) {
                        detail = result.getObj(Detail.class);
                        limitTv.setText(detail.getLimitMoney());
                        alreadyTv.setText(detail.getTotalMoney());
                        if (detail.getIsAbove().equals("true")) {
                            isBeyondTv.setText("已超额");
                            isBeyondTv.setTextSize(16);
                            isBeyondTv.setTypeface(Typeface.DEFAULT_BOLD);
                            isBeyondTv.setTextColor(0xffff0000);
                        } else {
                            isBeyondTv.setText("未超额");
                            isBeyondTv.setTextSize(14);
                            isBeyondTv.setTextColor(Color.parseColor("#333333"));
                            isBeyondTv.setTypeface(Typeface.DEFAULT);
                        }
                        alreadyList = detail.getList();
                        adapter.notifyDataSetChanged();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        } else if (type.equals("wood")) {
            waitDialog.show();
            ProjectBo.showWoodRecord(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int tag, Result result) {
                    if (result.isSuccess()) {
                        detail = result.getObj(Detail.class);
                        limitTv.setText(detail.getLimitMoney());
                        alreadyTv.setText(detail.getTotalMoney());
                        if (detail.getIsAbove().equals("true")) {
                            isBeyondTv.setText("已超额");
                            isBeyondTv.setTextSize(16);
                            isBeyondTv.setTypeface(Typeface.DEFAULT_BOLD);
                            isBeyondTv.setTextColor(0xffff0000);
                        } else {
                            isBeyondTv.setText("未超额");
                            isBeyondTv.setTextSize(14);
                            isBeyondTv.setTextColor(Color.parseColor("#333333"));
                            isBeyondTv.setTypeface(Typeface.DEFAULT);
                        }
                        alreadyList = detail.getList();
                        adapter.notifyDataSetChanged();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        } else if (type.equals("paint")) {
            waitDialog.show();
            ProjectBo.showPaintRecord(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int tag, Result result) {
                    if (result.isSuccess()) {
                        detail = result.getObj(Detail.class);
                        limitTv.setText(detail.getLimitMoney());
                        alreadyTv.setText(detail.getTotalMoney());
                        if (detail.getIsAbove().equals("true")) {
                            isBeyondTv.setText("已超额");
                            isBeyondTv.setTextSize(16);
                            isBeyondTv.setTypeface(Typeface.DEFAULT_BOLD);
                            isBeyondTv.setTextColor(0xffff0000);
                        } else {
                            isBeyondTv.setText("未超额");
                            isBeyondTv.setTypeface(Typeface.DEFAULT);
                            isBeyondTv.setTextSize(14);
                            isBeyondTv.setTextColor(Color.parseColor("#333333"));
                        }
                        alreadyList = detail.getList();
                        adapter.notifyDataSetChanged();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        } else if (type.equals("else")) {
            waitDialog.show();
            // The "else" key is served by showOtherRecord, and its response is handled exactly
            // like the water branch.
            ProjectBo.showOtherRecord(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int tag, Result result) {
                    if (result.isSuccess()) {
                        detail = result.getObj(Detail.class);
                        limitTv.setText(detail.getLimitMoney());
                        alreadyTv.setText(detail.getTotalMoney());
                        if (detail.getIsAbove().equals("true")) {
                            isBeyondTv.setText("已超额");
                            isBeyondTv.setTextSize(16);
                            isBeyondTv.setTypeface(Typeface.DEFAULT_BOLD);
                            isBeyondTv.setTextColor(0xffff0000);
                        } else {
                            isBeyondTv.setText("未超额");
                            isBeyondTv.setTextSize(14);
                            isBeyondTv.setTextColor(Color.parseColor("#333333"));
                            isBeyondTv.setTypeface(Typeface.DEFAULT);
                        }
                        alreadyList = detail.getList();
                        adapter.notifyDataSetChanged();
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }


    /**
     * Row count and row content come straight from alreadyList. getItem and getItemId both return
     * the position, so the item click looks records up in alreadyList rather than through getItem.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return alreadyList.size();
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
            ViewHolder vh;
            View v;
            // Recycles rows: item_cost is inflated only when the ListView has no row to reuse, and
            // its ViewHolder is stored as the tag so reused rows skip findViewById.
            if (convertView == null) {
                v = mInflater.inflate(R.layout.item_cost, null);
                vh = new ViewHolder(v);
                v.setTag(vh);
            }else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }
            // Indexes the current alreadyList, which is valid because getCount reports the size of
            // this same list.
            Detail.ListBean bean = alreadyList.get(position);
            vh.name.setText(bean.getName());
            // Name and money are shown exactly as the bean returns them, with no number
            // formatting.
            vh.price.setText(bean.getMoney());
            return v;
        }

        // Holds the two TextViews of one row, looked up once at inflation, so each getView call
        // only sets text.
        class ViewHolder{
            public ViewHolder(View view) {
                name = view.findViewById(R.id.name);
                price = view.findViewById(R.id.price);
            }

            TextView name;
            TextView price;
        }
    };
}
