/*
 * Shows the projects of the cached user's organization as a list that can be sorted and filtered.
 * Fields hold the filter and sort state: the staff id, sortType, isSign, the isDelay and isOver
 * flags, and the date range. Each control (the three drop-down popups, the filter checkboxes and
 * the calendar popup) updates those fields and then calls initData. initData builds one
 * showProject request from them and refills the adapter from projectList. initData also runs on
 * every onResume and whenever the fragment is unhidden, so the list reloads each time it becomes
 * visible, and popup dismiss listeners turn the numeric sort and state choices back into header
 * labels.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Board;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.entity.Staff;
import com.garvorix.zhuangneizhu.popup.CalendarPopupWindow;
import com.garvorix.zhuangneizhu.popup.ProjectPopupWindow;
import com.garvorix.zhuangneizhu.popup.SignStatePopupWindow;
import com.garvorix.zhuangneizhu.popup.SortPopupWindow;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Project Fragment（项目列表）
 */
public class ProjectFragment extends GeekFragment implements SignStatePopupWindow.StateListener, SortPopupWindow.SortListener
        , ProjectPopupWindow.ChangeStaffListener {
    @FindViewById(id = R.id.staff_layout)
    private View staffLayout;
    @FindViewById(id = R.id.arrow_staff)
    private ImageView staffIv;
    @FindViewById(id = R.id.staff)
    private TextView staffTv;
    @FindViewById(id = R.id.sort_layout)
    private View sortLayout;
    @FindViewById(id = R.id.arrow_sort)
    private ImageView sortIv;
    @FindViewById(id = R.id.sort)
    private TextView sortTv;
    @FindViewById(id = R.id.state_layout)
    private View stateLayout;
    @FindViewById(id = R.id.arrow_state)
    private ImageView stateIv;
    @FindViewById(id = R.id.state)
    private TextView stateTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.project_add)
    private CheckBox projectAddCb;
    @FindViewById(id = R.id.project_all)
    private CheckBox projectAllCb;
    @FindViewById(id = R.id.project_done)
    private CheckBox projectDoneCb;
    @FindViewById(id = R.id.project_delay)
    private CheckBox projectDelayCb;
    @FindViewById(id = R.id.rec_bt)
    private ImageView recBt;
    @FindViewById(id = R.id.line)
    private View lineIv;

    /**
     * Replaced by a new list on each successful load, not filled in place; the adapter and the
     * item click listener both read this field at call time, so they always see the latest list.
     */
    private List<Project> projectList = new ArrayList<>();
    private EmptyView emptyView;

    private WaitDialog waitDialog;//加载框
    private ProjectPopupWindow projectPopupWindow;//筛选员工PopupWindow
    private SortPopupWindow sortPopupWindow;//排序方式PopupWindow
    private SignStatePopupWindow signStatePopupWindow;//项目状态PopupWindow

    /**
     * Valid values are 0 to 3, as listed on sort(); the sort popup's dismiss listener maps the
     * same numbers to header labels.
     */
    private int sortType = 0;//排序方式类型
    /**
     * Sent as the sign-state filter; 2 is the "全部项目" value, so the first load is unfiltered by
     * state, and type 7 from state() never reaches this field.
     */
    private int isSign = 2;//项目状态筛选
    private boolean isRefresh = true;

    /**
     * Staff whose projects are requested; null means "not chosen yet", and initData then fills in
     * the cached user's own id.
     */
    private String id;
    private String roleName, isAdmin;
    private String isSpecial;
    /**
     * Last state() choice, kept only to pick the header label; unlike isSign it also records 7 for
     * the date-range mode.
     */
    private int flag = 2;

    /**
     * Both flags are strings sent as-is; "" means no filter on that property, "true" asks for only
     * delayed or finished projects.
     */
    private String isDelay;//已延期：true
    private String isOver = "false";//已完工：true
    /**
     * Filled only by the calendar popup's date callback and cleared by every state() call, so a
     * date range applies only until another state is picked.
     */
    private String startDate = "";
    private String endDate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_project, container, false);

        initView();

        return view;
    }

    private void initView() {
        // The empty view is added as a sibling of the list in the same parent, but it is tied to
        // the list only once the first load responds.
        emptyView = new EmptyView(mActivity);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        staffLayout.setOnClickListener(clickListener);
        sortLayout.setOnClickListener(clickListener);
        stateLayout.setOnClickListener(clickListener);
        projectAddCb.setOnClickListener(clickListener);
        projectAllCb.setOnClickListener(clickListener);
        projectDoneCb.setOnClickListener(clickListener);
        projectDelayCb.setOnClickListener(clickListener);

        waitDialog = new WaitDialog(mActivity);

        projectPopupWindow = new ProjectPopupWindow(mActivity);
        projectPopupWindow.setOnChangeStaffListener(this);
        // Restores the header's idle colour and arrow that clickListener switched when the popup
        // opened.
        projectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                staffTv.setTextColor(Color.BLACK);
                staffIv.setImageResource(R.mipmap.ic_drop_down2x_2);
                // If the staff label was left blank, this puts back the placeholder so the header
                // never shows empty.
                if (TextUtils.isEmpty(staffTv.getText())) {
                    staffTv.setText("关联员工");
                }
            }
        });

        sortPopupWindow = new SortPopupWindow(mActivity);
        sortPopupWindow.setSortListener(this);

        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Labels follow the numbering documented on sort(); a type outside 0 to 3 leaves
                // the old label.
                if (sortType == 0) {
                    sortTv.setText("按时间降序");
                } else if (sortType == 1) {
                    sortTv.setText("按完成度降序");
                } else if (sortType == 2) {
                    sortTv.setText("按时间升序");
                } else if (sortType == 3) {
                    sortTv.setText("按完成度升序");
                }
                sortTv.setTextColor(Color.BLACK);
                sortIv.setImageResource(R.mipmap.ic_drop_down2x_2);
            }
        });

        signStatePopupWindow = new SignStatePopupWindow(mActivity);
        signStatePopupWindow.setStateListener(this);

        signStatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // This label mapping must match the numbering in state(). The initial flag of 2 shows
            // "全部项目" after the first dismiss, matching isSign, which starts at 2.
            @Override
            public void onDismiss() {
                if (flag == 1) {
                    stateTv.setText("已签约");
                } else if (flag == 0) {
                    stateTv.setText("未签约");
                } else if (flag == 2) {
                    stateTv.setText("全部项目");
                } else if (flag == 3) {
                    stateTv.setText("进行中项目");
                } else if (flag == 4) {
                    stateTv.setText("已完工");
                } else if (flag == 5) {
                    stateTv.setText("已延期");
                } else if (flag == 6) {
                    stateTv.setText("已收藏");
                } else if (flag == 7){
                    stateTv.setText("按时间段");
                }
                stateTv.setTextColor(Color.BLACK);
                stateIv.setImageResource(R.mipmap.ic_drop_down2x_2);
            }
        });

        // Fetched once per view creation. If the board has a photo, a round floating button
        // appears that opens SBH5Activity with the board's url and title; with no photo the button
        // is hidden.
        SetBo.gainAdvise(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int datatag, final Result result) {
                if (result.isSuccess()) {
                    final Board board = result.getObj(Board.class);
                    if (!TextUtils.isEmpty(board.getPhoto())) {
                        recBt.setVisibility(View.VISIBLE);
                        Glide.with(mActivity).load(board.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(recBt);
                        recBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, SBH5Activity.class);
                                intent.putExtra("url", board.getUrl());
                                intent.putExtra("name", board.getTitle());
                                startActivity(intent);
                            }
                        });
                    } else {
                        recBt.setVisibility(View.GONE);
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // "查看全部" is the label for the user's own view, so resetting id here makes the next branch
        // reload the current user id each time, even if a popup changed it.
        if (staffTv.getText().equals("查看全部")) {
            resetId();
        }
        projectPopupWindow.popRefresh();

        // An empty string stands in for a missing organization id so the request never gets null
        // here.
        String orgId = UserCache.getUser().getOrganizationId() != null
                ? UserCache.getUser().getOrganizationId() : "";

        // Example: first load, id null → id becomes the user's id, isSpecial "false"; after
        // changeStaff("42","Li"), id "42" stays and isSpecial becomes "true". With no cached user
        // id, id stays null and isSpecial keeps its previous value.
        if (id == null) {
            if (UserCache.getUser().getUserId() != null) {
                id = UserCache.getUser().getUserId();
                staffTv.setText("查看全部");
                isSpecial = "false";
            }
        } else {
            isSpecial = "true";
        }
        waitDialog.show();
        ((BaseActivity) ActivityManager.getActivity().get()).clearDialog();
        // The request passes isSign, sortType, the date range and the checkboxes' isDelay and
        // isOver.
        ProjectBo.showProject(isSign, isSpecial, id, null, orgId, sortType,startDate,endDate,isDelay,isOver
                , new NewResultCallBack() {
                    // The wait dialog shown above is dismissed here in every branch, so each
                    // showProject call must reach this callback to close it.
                    @Override
                    public void onResultSuccess(int datatag, Result result) {
                        if (result.isSuccess()) {
                            projectList = result.getListObj(Project.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Code "10030" is handled as an empty result: the list is cleared. Any
                            // other error keeps the previous rows and only prints the message.
                            if ("10030".equals(result.getCode())) {
                                projectList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                result.printErrorMsg();
                            }
                        }
                        listView.setEmptyView(emptyView);
                        waitDialog.dismiss();
                    }
                });

        // Runs alongside the list request with no ordering between them; it only decides whether
        // the staff filter header and its divider are shown.
        ProjectBo.gainIndexUser(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int datatag, Result result) {
                if (result.isSuccess()) {
                    Staff staff = result.getObj(Staff.class);
                    // The staff filter is shown only when the returned list has at least one
                    // entry.
                    if (staff.getList().size() > 0) {
                        staffLayout.setVisibility(View.VISIBLE);
                        lineIv.setVisibility(View.VISIBLE);
                    } else {
                        staffLayout.setVisibility(View.GONE);
                        lineIv.setVisibility(View.GONE);
                    }

                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, because hidden fragments get no onResume.
        if (hidden == false) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 排序
     *
     * @param type (0按时间降序，1按完成度降序，2按时间升序，3按完成度升序)
     */
    @Override
    public void sort(int type) {
        // Only sortType changes; the current staff, state, date range and checkbox filters are all
        // sent again unchanged.
        this.sortType = type;
        initData();
    }

    /**
     * 项目状态
     *
     * @param type 未签约（0）、已签约（1）、全部项目（2）、进行中项目（3）、已完工（4）、已延期（5）、已收藏（6）、按时间段（7）
     */
    @Override
    public void state(int type) {
        // Every state choice first clears both checkbox flags and the date range. Choosing a state
        // therefore drops a "done" or "delayed" filter set by the checkboxes, though their checked
        // marks are left as they are.
        this.flag = type;
        isDelay = "";
        isOver = "";
        startDate = "";
        endDate = "";
        // Type 7 leaves isSign at its previous value and waits for the calendar; nothing is
        // reloaded until confirm is pressed.
        if (type == 7){
            final CalendarPopupWindow calendarPopupWindow = new CalendarPopupWindow(mActivity);
            calendarPopupWindow.setTitle("选择时间段查看项目");
            calendarPopupWindow.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendarPopupWindow.dismiss();
                }
            });
            calendarPopupWindow.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Reloads with whatever startDate and endDate the date callback last stored; if
                   // no date was picked they are still "", as cleared above.
                   initData();
                }
            });
            calendarPopupWindow.setOnChangeDateListener(new CalendarPopupWindow.ChangeDateListener() {
                @Override
                public void changeDate(String sDate, String eDate) {
                    // Stores the range only; the request uses it on the next initData, normally
                    // the confirm click.
                    startDate = sDate;
                    endDate = eDate;
                }
            });
            calendarPopupWindow.showAsDropDown(staffLayout,0, Window.toPx(-90f), Gravity.CENTER);
        } else {
            // Any state other than 7 goes straight into the request filter and reloads.
            isSign = type;
            initData();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all headers and checkboxes, telling them apart by identity.
            // Opening a header colours it and switches its arrow until that popup's dismiss
            // listener restores it.
            if (v == staffLayout) {
                staffTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                staffIv.setImageResource(R.mipmap.ic_pull2x);
                projectPopupWindow.showAsDropDown(staffLayout);
            } else if (v == sortLayout) {
                sortTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                sortIv.setImageResource(R.mipmap.ic_pull2x);
                sortPopupWindow.showAsDropDown(sortLayout);
            } else if (v == stateLayout) {
                stateTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                stateIv.setImageResource(R.mipmap.ic_pull2x);
                signStatePopupWindow.showAsDropDown(stateLayout);
            } else if (v == projectAddCb) {
                // The add checkbox works as a button: it marks itself, clears the filter boxes and
                // opens AddProjectActivity without touching the filter fields or reloading.
                projectAddCb.setChecked(true);
                projectAllCb.setChecked(false);
                projectDelayCb.setChecked(false);
                projectDoneCb.setChecked(false);
                Intent intent = new Intent(mActivity, AddProjectActivity.class);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.activity_open, 0);
            } else if (v == projectAllCb) {
                // The four checkboxes act as a single-choice group: the clicked one keeps its new
                // state and the others are cleared. Checked "all" means no delay or finish filter;
                // unchecked it falls back to unfinished projects, as isOver "false" does at start.
                if (projectAllCb.isChecked()) {
                    isDelay = "";
                    isOver = "";
                } else {
                    isDelay = "";
                    isOver = "false";
                }
                projectAddCb.setChecked(false);
                projectDelayCb.setChecked(false);
                projectDoneCb.setChecked(false);
                initData();
            } else if (v == projectDoneCb) {
                // Checked asks for finished projects only (isOver "true", delay filter cleared).
                if (projectDoneCb.isChecked()) {
                    isOver = "true";
                    isDelay = "";
                } else {
                    // Unchecking leaves isDelay as it was; it is normally "" already, because
                    // checking this box cleared it.
                    isOver = "false";
                }
                projectAddCb.setChecked(false);
                projectAllCb.setChecked(false);
                projectDelayCb.setChecked(false);
                initData();
            } else if (v == projectDelayCb) {
                // Checked asks for delayed projects regardless of finish state; unchecked returns
                // to unfinished projects with no delay filter.
                if (projectDelayCb.isChecked()) {
                    isDelay = "true";
                    isOver = "";
                } else {
                    isDelay = "";
                    isOver = "false";
                }
                projectAddCb.setChecked(false);
                projectAllCb.setChecked(false);
                projectDoneCb.setChecked(false);
                initData();
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
            // The row position indexes projectList directly; the detail screen receives the
            // project id and its signed flag string.
            intent.putExtra("projectId", projectList.get(position).getId());
            intent.putExtra("isSign", projectList.get(position).getIsSigned());
            startActivity(intent);
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return projectList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Project; code here reads rows from projectList rather
            // than through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows through a ViewHolder stored as the view's tag, so every visibility and
            // colour below must be set in both branches or a recycled row keeps the old row's
            // state.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_project, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the share click listener can use this row's project.
            final Project item = projectList.get(position);

            holder.nameTv.setText(item.getName());
            holder.nameTv.setTag(position);
            holder.avgTv.setText(item.getOveravg() + "%");
            // A missing amount is shown as "0.0"; otherwise the value is put in the text as it is.
            if (item.getAlreadypayMoney() == null) {
                holder.alreadyTv.setText("已收款 ¥" + "0.0");
            } else {
                holder.alreadyTv.setText("已收款 ¥" + item.getAlreadypayMoney());
            }
            if (item.getTardyMoney() == null) {
                holder.tardyTv.setText("应收款 ¥" + "0.0");
            } else {
                holder.tardyTv.setText("应收款 ¥" + item.getTardyMoney());
            }

            // Example: isUpdateThree "true" shows the red dot and colours the percentage red; any
            // other value, null included, hides the dot and uses the primary colour.
            if ("true".equals(item.getIsUpdateThree())) {
                holder.red.setVisibility(View.VISIBLE);
                holder.avgTv.setTextColor(Color.parseColor("#f64e3c"));
            } else {
                holder.red.setVisibility(View.GONE);
                holder.avgTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            holder.timeTv.setText(item.getCreateTime() + " " + item.getUserName());

            holder.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The company name is fetched fresh on each share tap. The title becomes
                    // "<organization>-<project>施工进度", and the shared page address carries the
                    // project id, the current user id and the organization id.
                    SetBo.gainCompanyName(new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int datatag, Result result) {
                            if (result.isSuccess()) {
                                Company company = result.getObj(Company.class);
                                ShareDialog shareDialog = new ShareDialog(mActivity, true);
                                shareDialog.setUrl(false,"no", company.getOrganizationName()
                                        + "-" + item.getName() + "施工进度", "", "http://web.share-host.example/SHARE.html?projectid=" + item.getId() +
                                        "&uid=" + UserCache.getUser().getUserId() + "&orgid=" + UserCache.getUser().getOrganizationId());
                                shareDialog.show();
                            } else {
                                result.printErrorMsg();
                            }
                        }
                    });
                }
            });

            // Each icon is shown only when its flag string is exactly "true".
            if (item.getIsDelay().equals("true")) {
                holder.delayIv.setVisibility(View.VISIBLE);
            } else {
                holder.delayIv.setVisibility(View.GONE);
            }

            if (item.getIsCollect().equals("true")) {
                holder.collectIv.setVisibility(View.VISIBLE);
            } else {
                holder.collectIv.setVisibility(View.GONE);
            }

            if (item.getIsSigned().equals("true")) {
                holder.signIv.setVisibility(View.VISIBLE);
            } else {
                holder.signIv.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView shareIv;          // 分享图标
            TextView timeTv;            // 时间、姓名
            TextView nameTv;            // 项目名称
            TextView avgTv;             // 进度百分比
            TextView alreadyTv;         // 已收款
            TextView tardyTv;            // 应收款
            TextView red;               // 进度提醒红点
            ImageView delayIv;          // 是否延期图标
            ImageView collectIv;        // 是否收藏图标
            ImageView signIv;           // 是否签约图标

            /**
             * Binds the row widgets once per inflated row; note that nameTv reads the view with id
             * address.
             */
            public ViewHolder(View view) {
                shareIv = (ImageView) view.findViewById(R.id.share);
                timeTv = (TextView) view.findViewById(R.id.date);
                avgTv = (TextView) view.findViewById(R.id.avg);
                nameTv = (TextView) view.findViewById(R.id.address);
                alreadyTv = (TextView) view.findViewById(R.id.already);
                tardyTv = (TextView) view.findViewById(R.id.tardy);
                red = (TextView) view.findViewById(R.id.red);
                delayIv = (ImageView) view.findViewById(R.id.delay);
                collectIv = (ImageView) view.findViewById(R.id.collect);
                signIv = (ImageView) view.findViewById(R.id.sign);
            }
        }
    };

    @Override
    public void changeStaff(String id, String name) {
        // The chosen staff id is kept across reloads, so initData sends it with isSpecial "true",
        // unless the name chosen is "查看全部", which makes initData reset to the user's own id.
        this.id = id;
        roleName = name;
        staffTv.setText(name);
        initData();
    }

    public void resetId() {
        // After this, the next initData treats the staff as unchosen and goes back to the cached
        // user's id.
        id = null;
    }


}
