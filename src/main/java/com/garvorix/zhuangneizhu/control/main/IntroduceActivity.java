/*
 * Lists referral customers and lets the user filter them by time order and follow-up state. Every
 * resume calls initData, which sends orderByTime and followStatus to ProjectBo.gainCustomerList.
 * The response becomes introduceList and is also split into three caches: allList, doneList and
 * noneList. Picking a time order stores the picked id and fetches again from the server. Picking a
 * state only swaps the cached partition into introduceList and makes no request. A row opens
 * IntroduceDetailActivity only when its allowWatch flag is "true"; otherwise a toast is shown.
 */
package com.garvorix.zhuangneizhu.control.main;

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
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.Introduce;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.popup.IntroducePickStateWindow;
import com.garvorix.zhuangneizhu.popup.IntroducePickTimeWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//转介绍页
public class IntroduceActivity extends BaseActivity {

    @FindViewById(id = R.id.listView)
    private ListView listView;
    @FindViewById(id = R.id.time_layout)
    private View timeLayout;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.state_layout)
    private View stateLayout;
    @FindViewById(id = R.id.state)
    private TextView stateTv;
    @FindViewById(id = R.id.search)
    private ImageView searchIv;

    private WaitDialog waitDialog;
    private IntroducePickTimeWindow introducePickTimeWindow;
    private IntroducePickStateWindow introducePickStateWindow;
    /**
     * The list the adapter actually displays; it holds either the raw server result or a copy of
     * one cached partition.
     */
    private List<Introduce> introduceList = new ArrayList<>();
    /**
     * Caches filled by initData. allList holds every record; doneList holds records with
     * followStatus "1"; noneList holds all the others. The state picker reads these caches without
     * a new request.
     */
    private List<Introduce> allList = new ArrayList<>();
    private List<Introduce> doneList = new ArrayList<>();
    private List<Introduce> noneList = new ArrayList<>();
    /**
     * Id chosen in the time picker, sent with each fetch; it stays an empty string until the user
     * picks something.
     */
    private String orderByTime = "";
    /**
     * Id chosen in the state picker. It filters locally at once and is also sent with the next
     * server fetch.
     */
    private String followStatus = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        initView();
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        introducePickStateWindow = new IntroducePickStateWindow(mActivity);
        introducePickTimeWindow = new IntroducePickTimeWindow(mActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // allowWatch is a string flag, so only the exact text "true" opens the detail screen.
            // The Introduce is passed as a Serializable extra under "bean", which
            // IntroduceDetailActivity reads back.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //是否允许进入详情
                if (introduceList.get(i).getAllowWatch().equals("true")){
                    //允许进入
                   startActivity(new Intent(mActivity,IntroduceDetailActivity.class).
                            putExtra("bean",(Serializable)introduceList.get(i)));
                }else {
                    // Shown when the row's allowWatch is not "true", telling the user the limit on
                    // viewable referral owners has been reached.
                    PrintUtil.toastMakeText("您可查看的转介绍业主数量已达上限，请联系示例装修客服升级版本4000000000。");
                }
            }
        });

        //时间选择弹窗
        timeLayout.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every click, replacing the earlier one before the popup
            // is shown under timeLayout.
            @Override
            public void onClick(View v) {
                introducePickTimeWindow.setOnPickAdminListener(new IntroducePickTimeWindow.PickAdminListener() {
                    @Override
                    public void pickAdmin(String name, String id) {
                        timeTv.setText(name);
                        orderByTime = id;
                        // A time choice changes server-side ordering, so it needs a full refetch
                        // rather than local filtering.
                        initData();
                    }
                });
                introducePickTimeWindow.showAsDropDown(timeLayout);
            }
        });

        //状态选择弹窗
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the state listener before showing the popup under stateLayout.
                introducePickStateWindow.setOnPickAdminListener(new IntroducePickStateWindow.PickAdminListener() {
                    @Override
                    public void pickAdmin(String name, String id) {
                        stateTv.setText(name);
                        followStatus = id;
                        // Filters locally: it clears introduceList, then copies a cached partition
                        // into it. For example, id "1" shows doneList and "0" shows noneList. Any
                        // other id, including an empty string, shows allList.
                        introduceList.clear();
                        if (id.equals("1")){
                            introduceList.addAll(doneList);
                        }else if (id.equals("0")){
                            introduceList.addAll(noneList);
                        }else {
                            introduceList.addAll(allList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                introducePickStateWindow.showAsDropDown(stateLayout);
            }
        });

    }

    private void initData() {
        // The caches are cleared before the request so the new response does not duplicate entries
        // already there.
        allList.clear();
        doneList.clear();
        noneList.clear();
        waitDialog.show();
        ProjectBo.gainCustomerList(orderByTime, followStatus, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result res) {
                if (res.isSuccess()) {
                    // introduceList is replaced by the fresh result; the loop then splits its
                    // records between doneList and noneList.
                    introduceList = res.getListObj(Introduce.class);
                    allList.addAll(introduceList);
                    for (int i=0;i<introduceList.size();i++){
                        // Only followStatus "1" counts as followed; every other value goes to
                        // noneList.
                        if (introduceList.get(i).getFollowStatus().equals("1")){
                            doneList.add(introduceList.get(i));
                        }else {
                            noneList.add(introduceList.get(i));
                        }
                    }

                    // Only the success branch refreshes the list; a failed request leaves the
                    // previous list displayed.
                    adapter.notifyDataSetChanged();
                } else {
                    res.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

    }


    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return introduceList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Introduce; callers read introduceList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_introduce, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Introduce bean = introduceList.get(position);
            holder.nameTv.setText(bean.getConsumerName());
            holder.timeTv.setText(bean.getCreateTime());
            holder.sourceTv.setText("来源:" + bean.getSourceUserName());
            // Status "1" shows "已跟进" in blue; any other value shows "未跟进" in red.
            if (bean.getFollowStatus().equals("1")){
                holder.stateTv.setText("已跟进");
                holder.stateTv.setTextColor(Color.parseColor("#5677fc"));
            }else {
                holder.stateTv.setText("未跟进");
                holder.stateTv.setTextColor(Color.parseColor("#f64e3c"));
            }
            //是否允许查看详情
            if (bean.getAllowWatch().equals("true")){
                //允许查看
                holder.nameTv.setTextColor(Color.parseColor("#000000"));
            }else {
                // Names of rows the user cannot open are shown in grey, matching the check in the
                // click listener.
                holder.nameTv.setTextColor(Color.parseColor("#999999"));
            }
            return convertView;
        }

        class ViewHolder {

            TextView timeTv;
            TextView nameTv;
            TextView sourceTv;
            TextView stateTv;


            public ViewHolder(View view) {

                sourceTv = (TextView) view.findViewById(R.id.source);
                timeTv = (TextView) view.findViewById(R.id.time);
                stateTv = (TextView) view.findViewById(R.id.state);
                nameTv = (TextView) view.findViewById(R.id.name);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so a follow-up confirmed on the detail screen shows here
        // after returning.
        initData();
    }
}
