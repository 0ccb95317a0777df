/*
 * Shows a project's spending on building materials. On every resume it fetches the project's
 * material record, shows the overall limit and the total spent, and lists each expense type with
 * its own limit, its total and an over-limit badge. Each list row has a collapsible detail area
 * that initContentLayout fills with one row per supply record, and tapping a supply opens its
 * detail screen. Header buttons open the limit-setting and add-material screens, and a tip button
 * toggles an explanatory popup. The loaded AlreadyMaterial and its expense list are shared state,
 * replaced on each successful load.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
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
import com.garvorix.zhuangneizhu.entity.AlreadyMaterial;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class AlreadyMaterialActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.set_limit)
    private TextView limitLayout;
    @FindViewById(id = R.id.limit_name)
    private TextView limitNameTv;
    @FindViewById(id = R.id.limit)
    private TextView limitTv;
    @FindViewById(id = R.id.already_name)
    private TextView alreadyNameTv;
    @FindViewById(id = R.id.already)
    private TextView alreadyTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.is_beyond)
    private TextView isBeyondTv;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    private TipPopupWindow tipPopupWindow;
    /**
     * Read from the launching intent in initView and forwarded unchanged to the limit screen.
     */
    private String type;
    /**
     * Read from the launching intent in initData, so it is set again on every resume before the
     * request is sent.
     */
    private String projectId;
    /**
     * Starts empty so the adapter shows zero rows until the first response arrives; a load
     * replaces the reference instead of adding to it.
     */
    private List<AlreadyMaterial.ElistBean> alreadyList=new ArrayList<>();
    /**
     * Null until the first successful response; the limit button reads its limit total from here.
     */
    private AlreadyMaterial alreadyMaterial;

    private WaitDialog waitDialog;

    /**
     * One row per expense type, bound from alreadyList by position.
     */
    private BaseAdapter adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return alreadyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean, so any caller needing the data must index
            // alreadyList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
            // in the tag.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_already_material,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }

            AlreadyMaterial.ElistBean bean=alreadyList.get(position);

            viewHolder.name.setText(bean.getExpenseTypeName());
            viewHolder.limit.setText("限额"+bean.getExpenseTypeLimit());
            viewHolder.total.setText("支出"+bean.getExpenseTypeTotal());
            // Limit and total are compared as doubles, and the badge shows only when spending is
            // strictly greater. For example, limit 5000 with total 5200 shows it, while total 5000
            // hides it.
            if(Double.valueOf(bean.getExpenseTypeLimit())<Double.valueOf(bean.getExpenseTypeTotal())){//超过限额
                viewHolder.isAbove.setVisibility(View.VISIBLE);
            }else {
                viewHolder.isAbove.setVisibility(View.GONE);
            }

            // Rebuilt on every bind because a recycled row may still hold another expense type's
            // supply rows.
            initContentLayout(viewHolder.detailLayout,bean.getList());
            viewHolder.detailLayout.setVisibility(View.GONE);

            // Final copy so the anonymous click listener can capture the holder.
            final ViewHolder holder=viewHolder;
            // Tapping the header toggles the detail area between visible and gone; the listener is
            // replaced on each bind.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.detailLayout.isShown()){
                        holder.detailLayout.setVisibility(View.GONE);
                    }else {
                        holder.detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView total;
            TextView limit;
            TextView name;
            LinearLayout parentLayout;
            LinearLayout detailLayout;
            TextView isAbove;

            public ViewHolder(View convertView) {
                total = (TextView) convertView
                        .findViewById(R.id.total);
                limit = (TextView) convertView
                        .findViewById(R.id.limit);
                name = (TextView) convertView
                        .findViewById(R.id.name);
                parentLayout=(LinearLayout) convertView.findViewById(R.id.parent_layout);
                detailLayout= (LinearLayout) convertView.findViewById(R.id.detail_layout);
                isAbove=(TextView) convertView.findViewById(R.id.isAbove);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_material);
        initView();
    }

    private void initView(){
        tipPopupWindow=new TipPopupWindow(mActivity);
        waitDialog=new WaitDialog(mActivity);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alreadyMaterial==null){
                    return;
                }
                Intent intent=new Intent(mActivity,SetMaterialLimitActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("projectId",projectId);
                // Sends the limit total from the most recently loaded record.
                intent.putExtra("limit",alreadyMaterial.getLimitTotal());
                startActivity(intent);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity,NewMaterialActivity.class);
                intent.putExtra("projectId",projectId);
                // Passes the literal "notLot" as the type for the new-material screen.
                intent.putExtra("type","notLot");
                startActivity(intent);
            }
        });

        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the tip while the popup is open closes it instead of reopening
                // it.
                if(!tipPopupWindow.isShowing()){
                    tipPopupWindow.setText("记录每一笔工长领取的建材金额，一旦超过内控最高限额会有提醒，仅管理员能添加和查看项目各支出记录");
                    // Anchored at top centre, offset down by Window.toPx(70).
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, Window.toPx(70));
                }else {
                    tipPopupWindow.dismiss();
                }
            }
        });

        type=getIntent().getStringExtra("type");


    }

    /**
     * Runs from onResume, so returning from the limit, add or detail screens reloads the figures
     * and reflects their changes.
     */
    private void initData(){
        projectId=getIntent().getStringExtra("projectId");

        waitDialog.show();
        ProjectBo.showMaterialRecord(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if(result.isSuccess()){
                    alreadyMaterial=result.getObj(AlreadyMaterial.class);
                    limitTv.setText("建材支出总限额"+alreadyMaterial.getLimitTotal()+"元");
                    alreadyTv.setText("已支出建材总计"+alreadyMaterial.getExpenseTotal()+"元");
                    // The list is swapped before notifyDataSetChanged so the adapter rebinds with
                    // the new count.
                    alreadyList=alreadyMaterial.getElist();
                    adapter.notifyDataSetChanged();
                }else {
                    result.printErrorMsg();
                }

                // Dismissed after both the success and the error branch, so a failed load never
                // leaves the dialog up.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Fills one expense row's detail area with a view per supply record.
     */
    private void initContentLayout(LinearLayout linearLayout, final List<AlreadyMaterial.ElistBean.ListBean> itemList){
        // Clears earlier children so repeated binds replace the rows instead of appending
        // duplicates.
        linearLayout.removeAllViews();
        // A null or empty list leaves the area empty.
        if(itemList!=null&&itemList.size()>0){
            int size=itemList.size();
            for (int i=0;i<size;i++){
                AlreadyMaterial.ElistBean.ListBean bean=itemList.get(i);

                View view=mInflater.inflate(R.layout.item_already_material_2,null);

                TextView typeTv=(TextView) view.findViewById(R.id.type);
                TextView brandTv=(TextView) view.findViewById(R.id.brand);
                TextView priceTv=(TextView) view.findViewById(R.id.price);
                TextView countTv=(TextView) view.findViewById(R.id.count);
                TextView amountTv=(TextView) view.findViewById(R.id.amount);

                typeTv.setText(bean.getMaterialsName());
                brandTv.setText(bean.getBrandName());
                // Concatenating with an empty string turns the value into text, so if it is
                // numeric setText shows the number instead of treating it as a resource id.
                priceTv.setText(bean.getSupplyPrice()+"");
                countTv.setText(bean.getSupplyNum()+"");
                amountTv.setText(bean.getTotalMoney()+"");

                // Captures the index; the click reads the supply id from itemList at tap time.
                final int finalJ=i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mActivity, AlreadyMaterialDetailActivity.class);
                        intent.putExtra("projectId",projectId);
                        intent.putExtra("supplyId",itemList.get(finalJ).getSupplyId());
                        startActivity(intent);
                    }
                });

                linearLayout.addView(view);
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the first one after onCreate.
        initData();
    }
}
