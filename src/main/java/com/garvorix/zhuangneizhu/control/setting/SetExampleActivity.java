/*
 * Shows the project templates fetched from the server as a list, opens a template's progress
 * screen on a row tap, and in edit mode lets the user move a template up one slot, open it for
 * editing or delete it. The list is reloaded from onResume every time the screen comes back, so
 * changes made in the add, edit or progress screens appear without extra wiring. initData replaces
 * exampleList, and the adapter reads that field directly on each call. Every row action finds its
 * template through the position stored as the tag of the row's name view. The tag field switches
 * all rows between normal and edit layout, and the tip button opens and closes a popup.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class SetExampleActivity extends BaseActivity {
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.add)
    private TextView addTv;


    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Backing list for the adapter; initData swaps in a new list object rather than refilling this
     * one, so code must read the field each time instead of keeping a reference.
     */
    private List<Company> exampleList = new ArrayList<>();
    private Company company;
    /**
     * Edit-mode flag read by getView: 1 shows every row's edit controls, 0 hides them; only the
     * edit button changes it.
     */
    private int tag = 0;
    private int pageNum = 0;
    private TipPopupWindow tipPopupWindow;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_example);

        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);
        tipTv.setOnClickListener(clickListener);

        // The adapter and click listener are field initializers, so they already exist when
        // onCreate wires them here.
        listView.setAdapter(adapter);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        tipPopupWindow = new TipPopupWindow(mActivity);

        // A row tap opens SetProgressActivity for that template, passing its id as "templateId"
        // and its name as "title".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, SetProgressActivity.class);
                intent.putExtra("templateId", exampleList.get(position).getTemplateId());
                intent.putExtra("title", exampleList.get(position).getTemplateName());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the full template list; called from onResume and again after a successful move-up,
     * so order changes come from the server rather than being applied locally.
     */
    private void initData() {
        waitDialog.show();
        SetBo.gainTemplate(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    // The adapter reads exampleList by field at call time, so notifying after the
                    // swap is enough for it to show the new list.
                    exampleList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                } else if ("10030".equals(result.getCode())) {
                    EmptyView.attachOnce(mActivity, listView);
                    exampleList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
                // Reached on every branch, so the wait dialog closes whatever the reply.
                waitDialog.dismiss();
            }
        });

    }

    /**
     * One handler serves the add, edit and tip buttons, told apart by comparing the clicked view's
     * identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addTv) {
                Intent intent = new Intent(mActivity, AddRoleActivity.class);
                // The "addExample" extra is what this screen passes to AddRoleActivity;
                // SetFormActivity opens the same screen with "addForm" instead.
                intent.putExtra("addExample", "addExample");
                startActivity(intent);
            } else if (v == editTV) {
                // The current mode is read back from the button's own text: the first label sets
                // tag to 1 and shows the second label, the second label does the reverse, and any
                // other text does nothing. notifyDataSetChanged re-runs getView so every visible
                // row picks up the new visibility.
                if ("编辑".equals(editTV.getText())) {
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                } else if ("完成".equals(editTV.getText())) {
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
            } else if (v == tipTv){
                // The same button opens and closes the popup; it is shown centred horizontally at
                // the top, offset down by Window.toPx(70).
                if (!tipPopupWindow.isShowing()) {
                    tipPopupWindow.setText("可以设置多个项目模板，装内助会定期推送优秀装修公司的好模板给合作公司。你只需要改一下名字就可以直接使用，没用的模板请及时删除。\n\n在模板中，设置每个节点的“计划在第几天完成”和“负责角色”，给项目排期的时候，系统将会自动填写计划完成时间，以及从项目成员中匹配负责人。");
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, Window.toPx(70));
                } else {
                    tipPopupWindow.dismiss();
                }
            }
        }
    };

    /**
     * getItem returns the position itself rather than the Company, so callers must index
     * exampleList themselves.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return exampleList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Rows are recycled, with the ViewHolder kept in the view's tag, so every visible state is
        // set on both branches of each check; otherwise a reused row would keep its old row's
        // state.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_set_form, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (tag == 1) {
                holder.editLayout.setVisibility(View.VISIBLE);
            } else if (tag == 0) {
                holder.editLayout.setVisibility(View.GONE);
            }

            Company company = exampleList.get(position);
            // The holder's listeners are created once per inflated view, so they read the current
            // position from this tag when clicked instead of capturing it.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(company.getTemplateName());

            // Only the last row hides its divider; with three rows, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == exampleList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The first row gets a disabled move-up icon, so the move-up listener only runs for
            // positions of 1 or more and its position - 1 lookup stays in range; tapping row 2
            // sends the ids of rows 2 and 1.
            if (position == 0) {
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setEnabled(false);
            } else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setEnabled(true);
            }

            return convertView;
        }

        // Built once per inflated row view; the listeners attached here stay with that view
        // through every reuse.
        class ViewHolder {
            TextView nameTv;
            LinearLayout editLayout;
            ImageView topIv;
            ImageView editIv;
            ImageView deleteIv;
            View line;

            public ViewHolder(View convertView) {
                nameTv = (TextView) convertView.findViewById(R.id.name);
                editLayout = (LinearLayout) convertView.findViewById(R.id.edit_layout);
                topIv = (ImageView) convertView.findViewById(R.id.top);
                editIv = (ImageView) convertView.findViewById(R.id.edit);
                deleteIv = (ImageView) convertView.findViewById(R.id.delete);
                line = convertView.findViewById(R.id.line);

                // Move-up sends this row's template id and the id of the row above to
                // SetBo.setTemplatePrev, then reloads the whole list on success.
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        waitDialog.show();
                        String temId = exampleList.get(position).getTemplateId(); //需要置顶的id
                        String temIdOld = exampleList.get(position - 1).getTemplateId(); //前一个的id
                        SetBo.setTemplatePrev(temId, temIdOld, new NewResultCallBack() {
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
                        // Opens SetEditActivity with the template id and the name currently shown
                        // in the row as "templateName".
                        final int position = (int) nameTv.getTag();
                        String templateId = exampleList.get(position).getTemplateId();
                        Intent intent = new Intent(mActivity, SetEditActivity.class);
                        intent.putExtra("templateId", templateId);
                        intent.putExtra("templateName", nameTv.getText());
                        startActivity(intent);
                    }
                });

                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is only one confirm dialog, and each delete tap replaces its
                        // confirm listener, so confirming always acts on the row whose delete icon
                        // was tapped last.
                        confirmDialog.setTitle("确认删除该项目模板？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read when the user confirms and is kept final so
                                // the reply callback removes that same index.
                                final int position = (int) nameTv.getTag();
                                String fromId = exampleList.get(position).getTemplateId();
                                waitDialog.show();
                                SetBo.deleteTemplate(fromId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("删除成功");
                                            // On success the row is removed locally instead of
                                            // reloading from the server.
                                            exampleList.remove(position);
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
     * Runs on the first display after onCreate as well as on every return, keeping the list in
     * step with the other setting screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
