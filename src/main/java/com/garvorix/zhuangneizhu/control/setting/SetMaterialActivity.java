/*
 * Lists the organization's material types, filtered by the text in the search box, and lets the
 * user open a type's records, add a type, and, in edit mode, move a type up one place, edit it or
 * delete it. initData fetches the list through SetBo.gainMaterialsType and replaces materialList,
 * which the adapter reads for every row; it runs on each resume and on each change to the search
 * text, so returning from the add or edit screens shows fresh data. The tag field is state shared
 * between the edit button and getView and decides whether row controls show. Each row's buttons
 * find their item through the position that getView stores in the name view's tag.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SetMaterialActivity extends BaseActivity {
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.input)
    private EditText inputEt;
    /**
     * Edit mode flag: 0 hides each row's edit controls and 1 shows them; only the edit/done button
     * changes it, and getView reads it on every bind.
     */
    private int tag = 0;
    /**
     * initData replaces this list with a new one on success, while a delete removes one entry in
     * place; the adapter always reads whichever list the field holds.
     */
    private List<Company> materialList = new ArrayList<>();
    private WaitDialog waitDialog;
    private Company company;
    private TipPopupWindow tipPopupWindow;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_material);
        // All three buttons share one listener, which tells them apart by comparing the clicked
        // view with each field.
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);
        tipTv.setOnClickListener(clickListener);

        // The dialogs are built here, before onResume first calls initData, which needs
        // waitDialog.
        waitDialog = new WaitDialog(mActivity);
        tipPopupWindow = new TipPopupWindow(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);

        listView.setAdapter(adapter);
        // A row tap opens the record screen for that type, passing its name and id as "name" and
        // "id" extras; the position indexes materialList directly because the adapter shows the
        // list in order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 查看建材详细记录行为
                 */
                Intent intent = new Intent(mActivity, SetMaterialRecordActivity.class).putExtra("name", materialList.get(position).getOrganizationMaterialsTypeName()).putExtra("id", materialList.get(position).getOrganizationMaterialsTypeId());
                startActivity(intent);
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the search box sends a new request, so typing "ab" sends one for
                // "a" and one for "ab"; a callback replaces the list only while its text still
                // matches the box, so the current search text decides what is shown.
                initData();
            }
        });


    }

    /**
     * 数据展示
     */
    private void initData() {
        // The wait dialog is dismissed at the end of the callback in every branch, except for a
        // response whose text no longer matches the box, where the later request dismisses it.
        waitDialog.show();
        // The search text is passed as typed, and is an empty string when the box is empty.
        final String keyword = inputEt.getText().toString();
        SetBo.gainMaterialsType(keyword, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (!keyword.equals(inputEt.getText().toString())) {
                    return;
                }
                if (result.isSuccess()) {
                    materialList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                } else if ("10030".equals(result.getCode())) {
                    // On result code "10030" an EmptyView is added to the list's parent and set as
                    // its empty view the first time, and the list is cleared, so getCount returns 0
                    // and the empty view appears in place of the rows.
                    EmptyView.attachOnce(mActivity, listView);
                    materialList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other failure leaves the current list on screen unchanged.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addTv) {
                /**
                 * 新增建材类型
                 */
                Intent intent = new Intent(mActivity, AddRoleActivity.class).putExtra("addMaterial", "addMaterial");
                startActivity(intent);
            } else if (v == editTV) {
                /**
                 * 编辑/完成操作
                 */
                if ("编辑".equals(editTV.getText())) {
                    // The mode follows the button's current label: "编辑" switches to mode 1 and
                    // relabels it "完成", and "完成" switches back; notifyDataSetChanged makes getView
                    // apply the new visibility to every visible row.
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                } else if ("完成".equals(editTV.getText())) {
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
            } else if (v == tipTv) {
                // The tip button toggles the popup: the first tap shows the text, and a second tap
                // while it is showing dismisses it.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("设置好的建材库，可以在领用建材、人工成本核算、增减项核算等地方直接调用、统计，非常实用方便");
                    // The popup sits at the top centre of the window, offset down by 70 converted
                    // with Window.toPx.
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return materialList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Company; the click handlers read materialList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so each holder and its click listeners are created once per
            // inflated view and must look up the current item through the stored position rather
            // than capture one.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_material, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is set on every bind because a recycled row may still carry the state of
            // the other mode.
            if (tag == 1) {
                holder.editLayout.setVisibility(View.VISIBLE);
            } else if (tag == 0) {
                holder.editLayout.setVisibility(View.GONE);
            }
            Company record = materialList.get(position);
            // Records which position this view now shows, so row buttons act on the right item
            // after recycling.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(record.getOrganizationMaterialsTypeName());
            holder.numberTv.setText(record.getOrganizationMaterialsTypeBrandNum());
            // Only the last row hides its separator; with three items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == materialList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The first row has no previous item, so its move-up button gets the other icon and is
            // disabled; every later row is enabled.
            if (position == 0) {
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setEnabled(false);
            } else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setEnabled(true);
            }
            return convertView;
        }

        class ViewHolder {

            TextView nameTv;
            TextView numberTv;
            LinearLayout editLayout;
            ImageView topIv;
            ImageView editIv;
            ImageView deleteIv;
            View line;

            public ViewHolder(View itemView) {
                nameTv = itemView.findViewById(R.id.name);
                editLayout = itemView.findViewById(R.id.edit_layout);
                topIv = itemView.findViewById(R.id.top);
                editIv = itemView.findViewById(R.id.edit);
                deleteIv = itemView.findViewById(R.id.delete);
                numberTv = itemView.findViewById(R.id.number);
                line = itemView.findViewById(R.id.line);
                // Move-up sends the ids of this item and the one before it, for example items 2
                // and 1 for the row at position 2, then calls initData on success so the new order
                // comes from the server instead of being rearranged locally.
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local tag is the row position and hides the edit-mode field of the
                        // same name.
                        int tag = (Integer) nameTv.getTag();
                        waitDialog.show();
                        SetBo.setMaterialPrev(materialList.get(tag).getOrganizationMaterialsTypeId(), materialList.get(tag - 1).getOrganizationMaterialsTypeId(), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestCode, Result result) {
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
                // Opens the edit screen with the type's id as "materialId" and its shown name as
                // "materialType".
                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (Integer) nameTv.getTag();
                        String materialId = materialList.get(tag).getOrganizationMaterialsTypeId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class).putExtra("materialId", materialId).putExtra("materialType", nameTv.getText());
                        startActivity(intent);
                    }
                });
                // One ConfirmDialog serves every row; each delete tap replaces its confirm
                // listener, so confirming acts on the row tapped last.
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.setTitle("确认删除该建材？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tag = (Integer) nameTv.getTag();
                                String materialId = materialList.get(tag).getOrganizationMaterialsTypeId();
                                waitDialog.show();
                                // A null user id or organization id is sent as an empty string.
                                SetBo.deleteMaterialsType(UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "", UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "", materialId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int requestCode, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("删除成功");
                                            // The entry with the deleted id is dropped, updating
                                            // the list locally without fetching it again.
                                            for (int i = 0; i < materialList.size(); i++) {
                                                if (TextUtils.equals(materialId, materialList.get(i).getOrganizationMaterialsTypeId())) {
                                                    materialList.remove(i);
                                                    break;
                                                }
                                            }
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
     * 界面数据更新
     */
    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, so changes made in the add, edit
        // or record screens appear.
        super.onResume();
        initData();
    }
}
