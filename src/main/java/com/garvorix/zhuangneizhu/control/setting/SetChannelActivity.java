/*
 * Lists the organization's channel sources from the server and lets the user reorder, rename,
 * delete or add them, or pick one for a project when the screen is opened with a "modifyChannel"
 * extra. The tag field switches the adapter between plain rows, rows with edit controls and rows
 * with check boxes, and the current text of editTV decides what a tap on it does. tempPosition is
 * shared by getView, the check box listeners and the confirm branch to track the chosen row. Data
 * loads in onResume, so the list is fetched again each time the screen comes back to the front.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SetChannelActivity extends BaseActivity {
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    // List mode: 0 = normal, 1 = editing, 3 = choosing a channel for a project
    private int tag = 0;
    // Index of the selected channel, -1 if none
    private int tempPosition = -1;
    /**
     * Reused for every delete; each tap on a delete icon replaces its confirm listener before
     * showing it.
     */
    private ConfirmDialog confirmDialog;
    private WaitDialog waitDialog;
    /**
     * Starts empty so getCount returns 0 before the first load; initData later replaces the whole
     * list object.
     */
    private List<Company> channelList=new ArrayList<>();
    /**
     * One listener serves both addTv and editTV; for editTV its current label picks the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addTv) {
                Intent intent = new Intent(mActivity, AddRoleActivity.class);
                intent.putExtra("addChannel", "addChannel");
                startActivity(intent);
            } else if (v == editTV) {
                // "编辑" enters edit mode (tag 1) and "完成" returns to normal mode (tag 0);
                // notifyDataSetChanged redraws the rows so getView shows or hides each row's edit
                // controls.
                if ("编辑".equals(editTV.getText())) {
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                } else if ("完成".equals(editTV.getText())) {
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                } else if ("确定".equals(editTV.getText())) {
                    String projectId = getIntent().getStringExtra("projectId");
                    // tempPosition holds a row index, or -1 when no row is chosen and the tap does
                    // nothing; getView sets it when a row matches the "channel" extra, and the
                    // check box listener sets it on a tap.
                    if (tempPosition == -1) {
                        return;
                    }
                    Company company = channelList.get(tempPosition);
                    String channelName = company.getChannelsourceName();
                    waitDialog.show();
                    // Sends the chosen channel's name, not its id, with the user, organization and
                    // project ids; on success the screen closes.
                    ProjectBo.setChannelSource(UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "", channelName, UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "", projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int code, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("修改成功");
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                }
            }
        }
    };
    /**
     * Reads channelList and tag each time it draws, so changing either and calling
     * notifyDataSetChanged is how the screen updates.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index itself, not the Company; code that needs the entry reads
            // channelList directly.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are recycled: a new view stores a fresh ViewHolder as its tag and a reused view
            // hands back its holder, so all per-row state below must be set again on every call.
            if (convertView == null) {
                //通过LayoutInflater将布局转换成View对象
                view = mInflater.inflate(R.layout.item_set_channel, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            Company company = channelList.get(position);
            final Intent intent = getIntent();
            // The holder's click listeners are created once per view, so they read this tag to
            // find which row the view shows now.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(company.getChannelsourceName());
           // Preselects the row whose name equals the "channel" extra; with rows A, B, C and extra
           // "B", drawing row 1 sets tempPosition to 1 and row 1 is checked below.
           if(intent.getStringExtra("channel")!=null) {
               if (intent.getStringExtra("channel").equals(holder.nameTv.getText())) {
                   tempPosition = position;
               }
           }
            // Check boxes are shown only in mode 3; in the other modes this code never changes
            // their visibility, and only edit controls are toggled.
            if (tag == 3) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.editLayout.setVisibility(View.GONE);
            } else {
                if (tag == 1) {
                    holder.editLayout.setVisibility(View.VISIBLE);
                } else if (tag == 0) {
                    holder.editLayout.setVisibility(View.GONE);
                }
            }
            // The check box id is its row index so the previous selection can be found again
            holder.checkBox.setId(position);
            // Checking a box looks up the box whose view id equals tempPosition through the
            // activity, unchecks it, then records this row.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (tempPosition != -1) {
                            CheckBox checkBox = (CheckBox) mActivity.findViewById(tempPosition);
                            if (checkBox != null) {
                                checkBox.setChecked(false);
                            }
                        }
                        int id = buttonView.getId();
                        tempPosition = id;
                    } else {
                        // Unchecking the chosen row clears the selection to -1.
                        if (tempPosition == position) {
                            tempPosition = -1;
                        }
                    }
                }
            });
            // The listener is attached before this call, so any state change made here runs it:
            // checking records this row again and unchecking leaves another row's choice alone.
            if (position == tempPosition) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Replaced on every getView; a tap anywhere on a row checks its box and leaves the
            // check box listener to clear the previous choice.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                    }
                }
            });
            // The divider is hidden under the last row only.
            if (position == channelList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Row 0 gets the disabled icon and no click handling, because the move-up call reads
            // the entry at position - 1.
            if (position == 0) {
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setEnabled(false);
            } else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setEnabled(true);
            }
            return view;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        // Holds one row's child views and wires their click listeners once per inflated view.
        class ViewHolder {
            TextView nameTv;
            LinearLayout editLayout;
            ImageView topIv, editIv, deleteIv;
            View line;
            CheckBox checkBox;
            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
                topIv = (ImageView) view.findViewById(R.id.top);
                editIv = (ImageView) view.findViewById(R.id.edit);
                deleteIv = (ImageView) view.findViewById(R.id.delete);
                line = view.findViewById(R.id.line);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) nameTv.getTag();
                        waitDialog.show();
                        // Moves the row up by sending its id and the id of the row above; tapping
                        // row 2 sends the ids of rows 2 and 1. On success initData reloads the
                        // list to show the server's new order.
                        SetBo.setSourcePrev(channelList.get(position).getOrganizationChannelsourceId(), channelList.get(position - 1).getOrganizationChannelsourceId(), new NewResultCallBack() {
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
                        int position = (int) nameTv.getTag();
                        // The editor gets the channel's id and the name currently shown on the
                        // row.
                        String iD = channelList.get(position).getOrganizationChannelsourceId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class);
                        intent.putExtra("channelId", iD);
                        intent.putExtra("channelName", nameTv.getText());
                        startActivity(intent);
                    }
                });
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.setTitle("确认删除该渠道来源？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Read only when the user confirms, from the tag of the holder
                                // whose delete icon was tapped.
                                final int position = (int) nameTv.getTag();
                                String orderid = channelList.get(position).getOrganizationChannelsourceId();
                                waitDialog.show();
                                // User and organization ids fall back to "" when null.
                                SetBo.deleteChannelSource(UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "", UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "", orderid, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("删除成功");
                                            // On success the entry is removed locally and the list
                                            // is redrawn, with no reload from the server.
                                            channelList.remove(position);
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
     * Only views, listeners and dialogs are set up here; the data itself loads in onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_channel);
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);
        listView.setAdapter(adapter);
        // Both dialogs must exist before onResume calls initData, which shows waitDialog.
        waitDialog=new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
    }

    private void initData() {
        Intent intent=getIntent();
        // A "modifyChannel" extra switches the screen to choose mode: the extra becomes the title,
        // the edit button becomes the confirm button, adding is hidden and tag is set to 3.
        if(intent.getStringExtra("modifyChannel")!=null){
            titleTv.setText(intent.getStringExtra("modifyChannel"));
            editTV.setText("确定");
            addTv.setVisibility(View.GONE);
            tag=3;
        }
        waitDialog.show();
        SetBo.gainChannelSource(UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "", UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "", new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // Assigning a new list is enough, since the adapter reads the channelList
                    // field on every call.
                    channelList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                } else if ("10030".equals(result.getCode())) {
                    EmptyView.attachOnce(mActivity, listView);
                    channelList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed on every branch, so the dialog closes whenever a response arrives.
                waitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refreshed after returning from the add or edit
        // screens.
        initData();
    }
}
