/*
 * Lists the decoration types and works in one of two modes, chosen by the launching intent. With a
 * modifyType extra, the screen is a single-choice picker: tag is 2, every row shows a checkbox,
 * and the row whose name equals the type extra starts checked. In that mode the done button sends
 * the chosen type for the projectId extra through setProjectDecorateType and closes on success.
 * Without the extra, done toggles an edit mode with per-row edit and delete, and add opens
 * AddRoleActivity. The list is reloaded on every resume.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 装修类型
 *
 */
public class SetTypeActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.done)
    private TextView doneTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    /**
     * Backing list for the adapter: each successful load replaces it, and a successful delete
     * removes one entry.
     */
    List<Company> typeList = new ArrayList<>();
    /**
     * Mode read by getView: 0 is the plain list, 1 shows the edit controls, and 2 is the checkbox
     * picker, which only onCreate sets.
     */
    private int tag = 0;
    /**
     * Incremented after each load that returns at least one entry.
     */
    private int pageNum = 0;
    /**
     * Index of the checked row in picker mode, or -1 before any row is selected. Because each
     * checkbox's view id equals its row index, this value also serves as the id for finding that
     * checkbox.
     */
    private int tempPosition = -1;
    /**
     * Set once the row named by the type extra has been taken as the initial selection.
     */
    private boolean typePreset = false;
    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_type);

        listView.setAdapter(adapter);
        addTv.setOnClickListener(clickListener);
        doneTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);

        Intent intent = getIntent();
        // Picker mode: the title shows the extra's text, the done button is shown and the add
        // button is hidden.
        if (intent.getStringExtra("modifyType") != null) {
            titleTv.setText(intent.getStringExtra("modifyType"));
            doneTv.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
            tag = 2;
        } else {
            // In list mode the button starts as 编辑 so that the click listener's text check can
            // toggle it.
            doneTv.setText("编辑");
        }

    }

    private void initData() {
        waitDialog.show();
        // Loads every decoration type without user or organization parameters; the wait dialog
        // closes in both branches.
        SetBo.gainDecorateType(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int rspSeq, Result result) {
                if (result.isSuccess()) {
                    typeList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                    if (typeList != null && typeList.size() > 0) {
                        pageNum++;
                    }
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
        initData();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == addTv) {
                Intent intent = new Intent(mActivity, AddRoleActivity.class);
                intent.putExtra("addType", "addType");
                startActivity(intent);
            } else if (view == doneTv) {
                // The mode is checked again from the intent on each click rather than from tag.
                if (getIntent().getStringExtra("modifyType") != null) {
                    String projectId = getIntent().getStringExtra("projectId");
                    String cooperationCompanyId = "";
                    if (UserCache.getUser().getOrganizationId() != null) {
                        cooperationCompanyId = UserCache.getUser().getOrganizationId();
                    }
                    String userId = "";
                    if (UserCache.getUser().getUserId() != null) {
                        userId = UserCache.getUser().getUserId();
                    }
                    // The selected type is looked up by tempPosition, so a row must be selected
                    // before this runs, because -1 is not a valid index.
                    if (tempPosition == -1) {
                        PrintUtil.toastMakeText("请选择装修类型");
                        return;
                    }
                    String decorationTypeId = typeList.get(tempPosition).getOrganizationDecorationTypeId();
                    waitDialog.show();
                    // The organization id is sent as cooperationCompanyId; an empty string is sent
                    // when the cached user lacks either id.
                    ProjectBo.setProjectDecorateType(userId, decorationTypeId, cooperationCompanyId, projectId, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int rspSeq, Result result) {
                            if (result.isSuccess()) {
                                PrintUtil.toastMakeText("修改成功");
                                // The screen closes only after the server accepts the change;
                                // after a failure it stays open so the user can choose again.
                                finish();
                            } else {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    // Outside picker mode, the button's text decides the toggle: 编辑 switches to
                    // tag 1, 完成 switches back to 0.
                    if ("编辑".equals(doneTv.getText())) {
                        tag = 1;
                        doneTv.setText("完成");
                        adapter.notifyDataSetChanged();
                    } else if ("完成".equals(doneTv.getText())) {
                        tag = 0;
                        doneTv.setText("编辑");
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };



    /**
     * Adapter over typeList that recycles rows through ViewHolder. The edit and delete handlers
     * read the row index from nameTv's tag, and the checkbox state is restored from tempPosition
     * on every bind.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        // Wires the edit and delete handlers once per inflated row; they read the index from
        // nameTv's tag at click time because the row is reused for other positions.
        class ViewHolder {
            TextView nameTv;
            LinearLayout editLayout;
            CheckBox checkBox;
            ImageView editIv;
            ImageView deleteIv;
            View line;

            public ViewHolder(View view) {
                nameTv = view.findViewById(R.id.name);
                editLayout = view.findViewById(R.id.edit_layout);
                checkBox = view.findViewById(R.id.checkBox);
                editIv = view.findViewById(R.id.edit);
                deleteIv = view.findViewById(R.id.delete);
                line = view.findViewById(R.id.line);

                // Opens SetEditActivity with the type's id and its displayed name; onResume
                // reloads the list when the user returns.
                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) nameTv.getTag();
                        String organizationDecorationTypeId = typeList.get(position).getOrganizationDecorationTypeId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class);
                        intent.putExtra("id", organizationDecorationTypeId);
                        intent.putExtra("decorateName", nameTv.getText());
                        startActivity(intent);
                    }
                });

                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared ConfirmDialog is given a new title and confirm listener on
                        // every tap; the row index is read only when the user confirms.
                        confirmDialog.setTitle("确认删除该装修类型？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final int position = (int) nameTv.getTag();
                                String organizationDecorationTypeId = typeList.get(position).getOrganizationDecorationTypeId();
                                waitDialog.show();
                                SetBo.deleteDecorateType(organizationDecorationTypeId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int rspSeq, Result result) {
                                        if(result.isSuccess()){
                                            PrintUtil.toastMakeText("删除成功");
                                            // Removes the entry locally by the index captured at
                                            // confirm time instead of reloading the list.
                                            typeList.remove(position);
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
            return typeList.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_set_type, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            Company formType = typeList.get(i);
            Intent intent = getIntent();
            viewHolder.nameTv.setTag(i);
            viewHolder.nameTv.setText(formType.getOrganizationDecorationTypeName());

            //如果上个页面有传来"type"，与当前项名称一致则记为选中位置
            if (!typePreset && intent.getStringExtra("type") != null && intent.getStringExtra("type").equals(viewHolder.nameTv.getText())) {
                typePreset = true;
                // This runs while rows are bound, so the preselection is found only when the
                // matching row is first drawn. For example, if the type extra equals row 3's name,
                // tempPosition becomes 3 when row 3 is bound.
                tempPosition = i;
            }

            if (tag == 1) {
                viewHolder.editLayout.setVisibility(View.VISIBLE);
            } else if (tag == 0) {
                viewHolder.editLayout.setVisibility(View.GONE);
            }

            // Only onCreate sets tag to 2, so in picker mode the checkboxes are made visible and
            // never hidden again.
            if (tag == 2) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }

            // The checkbox's view id is set to its position, so findViewById(tempPosition) in the
            // listener can find the previously checked box among the rows on screen.
            viewHolder.checkBox.setId(i);

            // Keeps a single selection. Checking a box unchecks the box whose id equals the old
            // tempPosition and then records this box's id. That box's own listener runs inside
            // setChecked(false) and clears the selection, which the assignment after it overwrites. If
            // the old row is off screen, the lookup returns null and only tempPosition changes.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (tempPosition != -1) {
                            CheckBox checkBox = mActivity.findViewById(tempPosition);
                            if (checkBox != null) {
                                checkBox.setChecked(false);
                            }
                        }
                        tempPosition = buttonView.getId();
                    } else if (tempPosition == i) {
                        tempPosition = -1;
                    }
                }
            });
            // Restores the check state from tempPosition, because a recycled checkbox still
            // carries the state of the row it showed before.
            if (i == tempPosition) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // The list has a single item listener, which each bind replaces. Tapping anywhere on a
            // row checks its box, which runs the checkbox listener and so moves the selection.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                    }
                }
            });

            // Hides the divider under the last row only; every other row keeps it visible.
            if (i == typeList.size() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }

            return view;
        }
    };
}
