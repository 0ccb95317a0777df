/*
 * Lists the add/subtract items recorded for a project, with their total, photos and a
 * swipe-to-delete action. initData installs the swipe menu and fetches a Detail for the
 * "projectId" extra. The Detail's list becomes regulationList and its total fills countTv.
 * Deleting goes through a confirmation dialog and then deleteStaff, which removes the row locally
 * after the server reports success. onResume calls initData, so items added in
 * AddRegulationActivity appear on return. waitDialog is shown while each request is pending and
 * dismissed when it answers.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;

import java.util.ArrayList;
import java.util.List;

public class RegulationActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private SwipeMenuListView listView;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.count)
    private TextView countTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;

    /**
     * Rows the adapter shows. Each load replaces the reference with the Detail's list, and
     * deleteStaff removes entries from it in place.
     */
    private List<Detail.ListBean> regulationList = new ArrayList<>();
    private TipPopupWindow tipPopupWindow;
    private WaitDialog waitDialog;
    /**
     * Latest Detail response; its total fills countTv and its list becomes regulationList.
     */
    private Detail detail;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulation);

        initView();
        initData();
    }

    private void initView() {
        // The add button is hidden when the user's isMaster value equals the string "true", so
        // only other users see it.
        if (UserCache.getUser().getIsMaster().equals("true")) {
            addTv.setVisibility(View.GONE);
        }
        tipPopupWindow = new TipPopupWindow(mActivity);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);

        listView.setAdapter(adapter);
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same projectId on. The new item shows after the onResume reload when
                // this screen returns.
                Intent intent = new Intent(mActivity, AddRegulationActivity.class);
                intent.putExtra("projectId", getIntent().getStringExtra("projectId"));
                startActivity(intent);
            }
        });

        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip label toggles the popup: it fills and shows the popup when hidden, and
                // dismisses it when already showing. The popup is anchored at top center, 70
                // converted to pixels by Window.toPx from the top.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("1、实时记录每个工地的每一笔增减项，避免后期业主、工人、工长、公司扯皮。\n2、记录的增减项金额会自动在公司收款状态中进行提示。");
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows the wait dialog and reinstalls the swipe menu. It then fetches the project's items and
     * total and dismisses the dialog when the reply arrives, whether it succeeded or not.
     */
    private void initData() {
        waitDialog.show();
         initListView();
        ProjectBo.gainMoreLess(getIntent().getStringExtra("projectId"),new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    detail = result.getObj(Detail.class);
                    // Swaps in the server list; getCount reads this field, so the refresh below
                    // shows the new rows.
                    regulationList = detail.getList();
                    countTv.setText(detail.getTotal());
                    adapter.notifyDataSetChanged();

                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return regulationList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the ListBean; callers index regulationList directly.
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
                convertView = mInflater.inflate(R.layout.item_regulation, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Detail.ListBean listBean = regulationList.get(position);
            holder.nameTv.setTag(position);
            holder.moreLessTv.setText(listBean.getMoreOrLessItem());
            holder.priceTv.setText(listBean.getMoney());
            holder.timeTv.setText(listBean.getCreateTime());
            holder.nameTv.setText(listBean.getUserName());
            // The grid is emptied before refilling because row views are recycled; otherwise a
            // previous row's images would remain.
            holder.gridLayout.removeAllViews();
            // The remark view shows only for a remark that is neither null nor empty; otherwise it
            // is hidden so recycled rows don't keep old text.
            if (listBean.getRemark() != null && !listBean.getRemark().equals("")) {
                holder.remarkTv.setVisibility(View.VISIBLE);
                holder.remarkTv.setText(listBean.getRemark());
            } else {
                holder.remarkTv.setVisibility(View.GONE);
            }
            if (listBean.getPhoto() != null && !listBean.getPhoto().equals("")) {
                holder.gridLayout.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // The photo field holds comma-separated image names. Each is prefixed with a fixed
                // base address and added at its index. Example: "a.jpg,b.jpg" adds two images at
                // indexes 0 and 1.
                String[] imgs = listBean.getPhoto().split(",");
                for (int i = 0; i < imgs.length; i++) {
                    holder.gridLayout.addImgView("http://oss-bucket.example/"+imgs[i], i);
                }
            } else {
                holder.gridLayout.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }


            // Set anew on every bind so the handler captures this row's listBean. A tap opens
            // ImagePageActivity with type "net", the tapped image index and the raw
            // comma-separated photo string.
            holder.gridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
                @Override
                public void onClick(View v, int position, boolean isLongClick) {
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("type", "net");
                    intent.putExtra("INDEX", position);
                    intent.putExtra("PICLIST", listBean.getPhoto());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {

            TextView nameTv;
            TextView priceTv;
            TextView timeTv;
            TextView moreLessTv;
            View line;
            ImgGridLayout gridLayout;
            TextView remarkTv;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                priceTv = (TextView) view.findViewById(R.id.price);
                timeTv = (TextView) view.findViewById(R.id.time);
                moreLessTv = (TextView) view.findViewById(R.id.moreLess);
                gridLayout = (ImgGridLayout) view.findViewById(R.id.gridLayout);
                remarkTv = (TextView) view.findViewById(R.id.remark);
                line = view.findViewById(R.id.line);
            }
        }
    };

    /**
     * Each row gets one red delete item, 150 wide, with a white title at size 14. Tapping it opens
     * the confirmation dialog, and only confirming it calls deleteStaff.
     */
    private void initListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                deleteItem.setWidth(150);
                deleteItem.setBackground(R.color.color_red);
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                confirmDialog.setTitleAndConfirmListener("删除确认", "确认删除该增减项？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the row position captured when the menu item was tapped.
                        deleteStaff(position);
                    }
                });
                confirmDialog.show();
                return false;
            }

            @Override
            public void onMenuItem(int i, SwipeMenu swipeMenu) {

            }
        });

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onItemClick(int i) {

            }

            @Override
            public void onSwipeStart(int i) {

            }

            @Override
            public void onSwipeEnd(int i) {

            }
        });
    }

    /**
     * Sends the project id and the item's id to the server. On success it removes the entry at the
     * given position, refreshes the adapter and then reloads so the total is current. The wait
     * dialog is dismissed in both outcomes.
     */
    private void deleteStaff(final int position) {
        waitDialog.show();
        Detail.ListBean listBean = regulationList.get(position);
        ProjectBo.delMoreLess(getIntent().getStringExtra("projectId"),
                listBean.getId(),
                new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    PrintUtil.toastMakeText("删除成功");
                    regulationList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }

                waitDialog.dismiss();
                if (result.isSuccess()) {
                    initData();
                }
            }
        });

    }

    /**
     * Reloading here keeps the list and total current after returning from AddRegulationActivity
     * or any other screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initData();
    }
}
