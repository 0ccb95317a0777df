/*
 * Shows the organization's categories of material spending, with an edit mode for editing or
 * deleting a category and a button for adding one. initData loads the whole list through
 * SetBo.gainRecordType into recordList each time the screen resumes; unlike the material list
 * there is no search filter. The tag field, toggled by the edit/done button, decides in getView
 * whether each row shows its edit controls. Row buttons find their item through the position
 * getView stores in the name view's tag, and deletion is refused while only one category remains.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SetMaterialCategoryActivity extends BaseActivity {
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    private List<Company> recordList = new ArrayList<>();
    /**
     * Edit mode flag: 0 hides each row's edit layout and 1 shows it; only the edit/done button
     * changes it.
     */
    private int tag = 0;
    private int pageNum = 0;
    private WaitDialog waitDialog;
    private Company company;
    private TipPopupWindow tipPopupWindow;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_material_category);

        // All three buttons share one listener, which tells them apart by comparing the clicked
        // view with each field.
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);
        tipTv.setOnClickListener(clickListener);

        listView.setAdapter(adapter);

        // The dialogs exist before onResume first calls initData, which shows waitDialog.
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        tipPopupWindow = new TipPopupWindow(mActivity);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        waitDialog.show();
        // No filter argument is sent, so the full category list is requested each time.
        SetBo.gainRecordType(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (result.isSuccess()) {
                    recordList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                } else if ("10030".equals(result.getCode())) {
                    // On result code "10030" an EmptyView is added once to the list's parent and set
                    // as its empty view, and the list is cleared so getCount returns 0.
                    EmptyView.attachOnce(mActivity, listView);
                    recordList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Other failures keep the list already shown.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Add opens the same AddRoleActivity as the material screen, but with the
            // "addMaterialType" extra rather than "addMaterial".
            if (v == addTv) {
                /**
                 * 新增建材类型
                 */
                Intent intent = new Intent(mActivity, AddRoleActivity.class).putExtra("addMaterialType", "addMaterialType");
                startActivity(intent);
            } else if (v == editTV) {
                /**
                 * 编辑和完成操作
                 */
                if ("编辑".equals(editTV.getText())) {
                    // The mode follows the button's label: "编辑" sets mode 1 and shows "完成", and
                    // "完成" sets mode 0 and shows "编辑"; notifyDataSetChanged redraws the rows with
                    // the new visibility.
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                } else if ("完成".equals(editTV.getText())) {
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
            } else if (v == tipTv) {
                // The first tap shows the tip text and a tap while it is showing dismisses it.
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("您可设置建材支出的不同分类，例如：按照“主材、辅材”分类，或者按照“水电、泥工、木工、油漆工”的工种分类，您也可以根据需要设置自己想要的分类方式。");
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
            return recordList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index, not the Company; handlers read recordList themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled, so each holder's listeners are made once per inflated view and
            // rely on the position stored below, not on a captured item.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_set_form, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind so a recycled row never keeps the other mode's visibility.
            if (tag == 1) {
                holder.editLayout.setVisibility(View.VISIBLE);

            } else if (tag == 0) {
                holder.editLayout.setVisibility(View.GONE);
            }
            Company record = recordList.get(i);
            // Keeps the current position on the name view for the row's buttons to read.
            holder.nameTv.setTag(i);
            holder.nameTv.setText(record.getTypeName());
            // Only the last row hides its separator; with two items, position 1 hides it.
            if (i == recordList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The move-up button is hidden on every row here, so the icon and enabled state set
            // below are never seen.
            holder.topIv.setVisibility(View.GONE);
            if (i == 0) {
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
                line = itemView.findViewById(R.id.line);
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (Integer) nameTv.getTag();
                        waitDialog.show();
                    }
                });
                // Opens the edit screen with the category's id as "typeId" and its shown name as
                // "typeName".
                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (Integer) nameTv.getTag();
                        String typeId = recordList.get(tag).getTypeId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class).putExtra("typeId", typeId).putExtra("typeName", nameTv.getText());
                        startActivity(intent);
                    }
                });
                // The single ConfirmDialog gets a new confirm listener on each delete tap, so
                // confirming acts on the row tapped last.
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.setTitle("确认删除该建材支出分类？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // At least one category must remain: with one item the confirm
                                // shows a toast and returns before any request, while with two or
                                // more the delete goes ahead.
                                if (recordList.size() == 1) {
                                    PrintUtil.toastMakeText("无法删除，请至少保留一个建材支出分类。");
                                    return;
                                }
                                int tag = (Integer) nameTv.getTag();
                                String typeId = recordList.get(tag).getTypeId();
                                waitDialog.show();
                                // Deleting a category sends only its id, unlike deleting a
                                // material type, which also sends the user and organization ids.
                                SetBo.deleteRecordType(typeId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int requestCode, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("删除成功");
                                            // remove(int) drops the entry at the position read at
                                            // confirm time, updating the list without a new fetch.
                                            recordList.remove(tag);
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
        // Reloads after onCreate and on every return, so categories added or edited in other
        // screens appear.
        super.onResume();
        initData();
    }
}
