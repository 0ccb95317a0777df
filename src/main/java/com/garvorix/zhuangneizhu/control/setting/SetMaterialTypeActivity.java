/*
 * Shows the material models of one brand as a list, loaded from the server by brand id, and lets
 * the user add, edit, delete, reorder and pick a default model. An edit/done toggle sets the
 * shared `tag` field, and the adapter reads it to show either the edit controls or the default
 * control on each row. Each row's buttons use the row index stored on its name view to pick a
 * `Company` from `materialTypeList`. Delete changes the list in place, while move-up and
 * set-default call `initData` to reload it. `onResume` resets edit mode and reloads, so changes
 * made in `AddMaterialBrandActivity` appear on return.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetMaterialTypeActivity extends BaseActivity{
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;

    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Row display mode read by `getView`: 1 shows each row's edit layout (edit, delete, move-up),
     * 0 shows its done layout. `onResume` and the edit button are the only places that set it.
     */
    private int tag = 0;
    private String beforeId;

    private String typeId;
    /**
     * The brand id used as the key for `gainBuildingNum` and forwarded to every editor screen this
     * activity opens.
     */
    private String brandId;

    /**
     * Backing data for the adapter. `initData` replaces the whole list object on success, which
     * works because the adapter reads this field again on every call.
     */
    private List<Company> materialTypeList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_material_type);
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);

        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        // The incoming "name" extra is both the screen title and the "brandName" passed on. "id"
        // becomes the material type id, and "typeName" is read again from this intent whenever it
        // is forwarded.
        Intent i = getIntent();
        String name = i.getStringExtra("name");
        titleTv.setText(name);
        typeId = i.getStringExtra("id");
        brandId=i.getStringExtra("brandId");
        // The adapter is attached while the list is still empty. Rows appear only after `onResume`
        // runs `initData`.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens the editor in "edit" mode with the row's `Company` passed as
                // a `Serializable`, the same extras as the row's edit icon.
                Company company=materialTypeList.get(position);
                Intent i=new Intent(mActivity,AddMaterialBrandActivity.class);
                i.putExtra("type","edit");
                i.putExtra("company",(Serializable)materialTypeList.get(position));
                i.putExtra("buildId",company.getBuildingId());
                i.putExtra("materialTypeId",typeId);
                i.putExtra("typeName",getIntent().getStringExtra("typeName"));
                i.putExtra("brandName",getIntent().getStringExtra("name"));
                i.putExtra("brandId",brandId);
                startActivity(i);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Add mode sends no company, only the type, brand and name context the editor needs to
            // create a new model.
            if (v == addTv) {
                Intent intent = getIntent();
                Intent i = new Intent(mActivity, AddMaterialBrandActivity.class);
                i.putExtra("type", "add");
                i.putExtra("materialTypeId", typeId);
                i.putExtra("typeName",getIntent().getStringExtra("typeName"));
                i.putExtra("brandName",getIntent().getStringExtra("name"));
                i.putExtra("brandId",brandId);
                startActivity(i);

            } else if (v == editTV) {
                // The button's own label holds the mode: "编辑" switches to edit mode (tag 1), "完成"
                // switches back (tag 0). A label matching neither does nothing.
                // `notifyDataSetChanged` redraws every row so each one takes the new layout.
                if ("编辑".equals(editTV.getText())) {
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                } else if ("完成".equals(editTV.getText())) {
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return materialTypeList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled. A new view gets a `ViewHolder` kept in its tag, and a reused
            // view takes its holder back, so the listeners set in the holder are bound once per
            // view, not once per row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_material_type, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (tag == 1) {
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.doneLayout.setVisibility(View.GONE);
            } else if (tag == 0) {
                holder.editLayout.setVisibility(View.GONE);
                holder.doneLayout.setVisibility(View.VISIBLE);
            }

            Company company = materialTypeList.get(position);
            // The current index is stored on the name view because a holder's listeners outlive
            // the row they were made for. Each click reads this tag to find the row the view shows
            // now.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(company.getBuildingName());
            holder.priceTv.setText(company.getSupplyPrice());
            holder.unitTv.setText(company.getSupplyUnit());

            // `getDefaultValue` is compared with the literal string "true", so any other value,
            // null included, shows the "设为默认" action in the primary color.
            if ("true".equals(company.getDefaultValue())) {
                holder.defaultTv.setText("已为默认");
                holder.defaultTv.setTextColor(getResources().getColor(R.color.colorText));
            } else {
                holder.defaultTv.setText("设为默认");
                holder.defaultTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            // The divider is hidden on the last row only. With 3 items, position 2 has no line and
            // positions 0 and 1 do.
            if (position == materialTypeList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The first row gets the no-top icon and is made non-clickable, so the move-up
            // handler, which pairs a row with the one at position - 1, only acts from row 1 on.
            if (position == 0) {
                beforeId = company.getOrganizationMaterialsBrandId();
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setClickable(false);
            } else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setClickable(true);
            }

            GeekBitmap.displayWithDefault(SetMaterialTypeActivity.this, holder.photoIv, "http://photos.example/" + company.getPhoto());
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            TextView priceTv;
            TextView unitTv;
            LinearLayout editLayout;
            LinearLayout doneLayout;

            ImageView editIv;
            ImageView deleteIv;
            ImageView topIv;
            TextView defaultTv;

            ImageView photoIv;

            View line;

            /**
             * Lookups and listeners run once per inflated view. Every handler below finds its row
             * through the position tag on `nameTv` when clicked, not when created.
             */
            public ViewHolder(View rootView) {
                nameTv = rootView.findViewById(R.id.name);
                priceTv = rootView.findViewById(R.id.price);
                unitTv = rootView.findViewById(R.id.unit);
                editLayout = rootView.findViewById(R.id.edit_layout);
                doneLayout = rootView.findViewById(R.id.done_layout);
                editIv = rootView.findViewById(R.id.edit);
                deleteIv = rootView.findViewById(R.id.delete);
                topIv = rootView.findViewById(R.id.top);
                defaultTv = rootView.findViewById(R.id.default_tv);
                photoIv = rootView.findViewById(R.id.photo);
                line = rootView.findViewById(R.id.line);

                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        Company company=materialTypeList.get(position);
                        String id=company.getOrganizationMaterialsBrandId();
                        Intent i=new Intent(mActivity,AddMaterialBrandActivity.class);
                        i.putExtra("type","edit");
                        i.putExtra("company",(Serializable)materialTypeList.get(position));
                        i.putExtra("buildId",company.getBuildingId());
                        i.putExtra("materialTypeId",typeId);
                        i.putExtra("typeName",getIntent().getStringExtra("typeName"));
                        i.putExtra("brandName",getIntent().getStringExtra("name"));
                        i.putExtra("brandId",brandId);
                        startActivity(i);
                    }
                });
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single `ConfirmDialog` is shared, and its confirm listener is
                        // replaced on every delete tap so it acts on this holder's current row.
                        confirmDialog.setTitle("确认删除该建材型号？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is read when the user confirms, so it matches the
                                // row shown at that moment.
                                final int position = (int) nameTv.getTag();
                                Company company = materialTypeList.get(position);
                                waitDialog.show();
                                SetBo.deleteBuildingNum(company.getBuildingId(), new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int action, Result result) {
                                        if(result.isSuccess()){
                                            PrintUtil.toastMakeText("删除成功");
                                            // On success the row is removed from the local list by
                                            // index, with no reload. The index was captured before
                                            // the request, so it assumes the list did not change
                                            // meanwhile.
                                            materialTypeList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            result.printErrorMsg();
                                        }
                                        // The wait dialog is dismissed on both success and error.
                                        waitDialog.dismiss();
                                    }
                                });
                            }
                        });
                        confirmDialog.show();
                    }
                });

                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        waitDialog.show();
                        // The request sends the row's brand-model id and the id of the row above
                        // it. On success `initData` reloads so the list takes the server's new
                        // order.
                        SetBo.setMaterialBrandPrev(materialTypeList.get(position).getOrganizationMaterialsBrandId(), materialTypeList.get(position - 1).getOrganizationMaterialsBrandId(), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int action, Result result) {
                                waitDialog.dismiss();
                                if(result.isSuccess()){
                                    initData();
                                }else{
                                    result.printErrorMsg();
                                }
                            }
                        });

                    }
                });

                defaultTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) nameTv.getTag();
                        // No wait dialog is shown here. On success the label is set at once, and
                        // the reload then redraws every row from the server's default flags.
                        SetBo.defaultMaterialsBrand(materialTypeList.get(position).getOrganizationMaterialsBrandId(), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int action, Result result) {
                                if(result.isSuccess()){
                                    defaultTv.setText("已为默认");
                                    defaultTv.setTextColor(getResources().getColor(R.color.colorText));
                                    initData();
                                }else{
                                    result.printErrorMsg();
                                }

                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Fetches the models of `brandId` while the wait dialog is shown. Its three outcomes are
     * success, the 10030 code and any other error.
     */
    private void initData() {
        waitDialog.show();
        SetBo.gainBuildingNum(brandId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int action, Result result) {
                if(result.isSuccess()){
                    // A new list object replaces the old one, and the adapter sees it because
                    // `getCount` and `getView` read the field each time.
                    materialTypeList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                }else if("10030".equals(result.getCode())){
                    EmptyView.attachOnce(mActivity, listView);
                    materialTypeList.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    result.printErrorMsg();
                }
                // The dialog is dismissed after all three outcomes.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Runs on first display and on each return from the editor. It drops edit mode, puts back the
     * label that the edit button's state check expects, and reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editTV.setText("编辑");
        tag = 0;
        adapter.notifyDataSetChanged();
        initData();
    }
}
