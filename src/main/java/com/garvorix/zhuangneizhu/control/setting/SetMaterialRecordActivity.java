/*
 * Shows the material brands of the type whose id arrives in the launching intent's "id" extra,
 * filtered by the search box, and lets the user move a brand up, edit it or delete it. onResume
 * and every text change call initData, which asks SetBo.gainNewMaterialBrand for the list, swaps
 * it into materialList and refreshes the adapter. The click listener flips the shared tag field,
 * and the adapter reads tag to show or hide each row's edit controls. Row buttons find their row
 * through the position stored on the name view, call SetBo, then either reload the list or drop
 * the row locally.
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
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SetMaterialRecordActivity extends BaseActivity {
	@FindViewById(id = R.id.listview)
	private ListView listView;
	@FindViewById(id = R.id.input)
	private EditText inputEt;
	@FindViewById(id = R.id.edit)
	private TextView editTV;
	@FindViewById(id = R.id.add)
	private TextView addTv;
	@FindViewById(id = R.id.tip)
	private TextView tipTv;

	/**
	 * Backs the adapter; initData replaces the whole reference on success rather than filling it,
	 * so nothing else should keep the old list.
	 */
	private List<Company> materialList = new ArrayList<>();
	private WaitDialog waitDialog;
	/**
	 * Edit-mode flag read by getView: 1 shows each row's edit controls, 0 hides them; other values
	 * leave the row's visibility unchanged.
	 */
	private int tag = 0;
	private TipPopupWindow tipPopupWindow;
	private ConfirmDialog confirmDialog;
	private Company company;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_material_record);
		editTV.setOnClickListener(clickListener);
		addTv.setOnClickListener(clickListener);
		tipTv.setOnClickListener(clickListener);
		// These must exist before initData runs from onResume or a text change, since every
		// request shows waitDialog.
		waitDialog = new WaitDialog(mActivity);
		tipPopupWindow = new TipPopupWindow(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);

		// The adapter field is initialised with the object, so it is non-null here even though it
		// is declared lower in the class.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, SetMaterialTypeActivity.class);
				intent.putExtra("name", materialList.get(position).getBrandName());
				// The type name is forwarded from this screen's own intent, while the brand's
				// name, type id and brand id come from the tapped row.
				intent.putExtra("typeName", getIntent().getStringExtra("name"));
				intent.putExtra("id", materialList.get(position).getMaterialsTypeId());
				intent.putExtra("brandId",materialList.get(position).getBrandId());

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
				// Each keystroke starts a new request with the current text as the filter; replies
				// for text no longer in the box are ignored.
				initData();
			}
		});

	}

	private void initData() {
		waitDialog.show();
		// The search text and the type id from the intent are the query; an empty box sends an
		// empty filter.
		final String keyword = inputEt.getText().toString();
		SetBo.gainNewMaterialBrand(keyword, getIntent().getStringExtra("id"), new NewResultCallBack() {
			@Override
			public void onResultSuccess(int requestCode, Result result) {
				if (!keyword.equals(inputEt.getText().toString())) {
					waitDialog.dismiss();
					return;
				}
				if (result.isSuccess()) {
					materialList = result.getListObj(Company.class);
					adapter.notifyDataSetChanged();
				} else {
					// Only code 10030 clears the list and attaches an EmptyView under the list's
					// parent; any other failure code just prints its message and keeps the old
					// rows.
					if ("10030".equals(result.getCode())) {
						EmptyView.attachOnce(mActivity, listView);
						materialList.clear();
						adapter.notifyDataSetChanged();
					} else result.printErrorMsg();
				}
				// Dismissed on every reply path, so each show in initData is matched once.
				waitDialog.dismiss();
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == addTv) {
				Intent intent = new Intent(mActivity, AddRoleActivity.class);
				intent.putExtra("addBrand", "addBrand");
				// The type id is passed on so the add screen can attach the new brand to the same
				// type.
				intent.putExtra("id",getIntent().getStringExtra("id"));
				startActivity(intent);

			} else if (v == editTV) {

				// The button's own label is the mode state: tapping swaps the label, sets tag to
				// match and redraws rows so edit controls appear or vanish.
				if ("编辑".equals(editTV.getText())) {
					tag = 1;
					editTV.setText("完成");
					adapter.notifyDataSetChanged();
				} else if ("完成".equals(editTV.getText())) {
					tag = 0;
					editTV.setText("编辑");
					adapter.notifyDataSetChanged();
				}

			} else if (v == tipTv) {
				if (!tipPopupWindow.isShowing()) {
					tipPopupWindow.setText("设置好的建材库，可以在领用建材、人工成本核算、增减项核算等地方直接调用、统计，非常实用方便");
					// Shown centred near the top, offset 70 dp converted to pixels; tapping again
					// while it shows closes it instead.
					tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70.0F));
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
			// Returns the position itself, not the Company; callers read rows from materialList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder kept in the view's tag, so listeners are bound
			// once per row view and must look up their position at click time.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_material, null);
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
			Company company = materialList.get(position);
			// Stores the current position on the name view; the holder's button listeners read it
			// back, so a recycled row acts on the item it now shows.
			holder.nameTv.setTag(position);
			holder.nameTv.setText(company.getBrandName());
			holder.numberTv.setText(company.getOrganizationMaterialsTypeBrandNum());

			// Hides the divider only under the last row.
			if (position == materialList.size() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			//如果position等于0;那么置顶图片设置为FALSE;
			if (position == 0) {
				// Disabling the top button on the first row keeps the position - 1 lookup in its
				// listener from going below zero.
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
			ImageView topIv, editIv, deleteIv;
			TextView numberTv;
			View line;

			public ViewHolder(View convertView) {
				nameTv = (TextView) convertView.findViewById(R.id.name);
				editLayout = (LinearLayout) convertView.findViewById(R.id.edit_layout);
				topIv = (ImageView) convertView.findViewById(R.id.top);
				editIv = (ImageView) convertView.findViewById(R.id.edit);
				deleteIv = (ImageView) convertView.findViewById(R.id.delete);
				numberTv = (TextView) convertView.findViewById(R.id.number);
				line = convertView.findViewById(R.id.line);
				topIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For position 3, the brand at index 3 and the one at index 2 are sent,
						// and the list is reloaded after success to show the new order.
						int position = (int) nameTv.getTag();
						waitDialog.show();
						SetBo.setMaterialPrev(materialList.get(position).getOrganizationMaterialsTypeId(),
								materialList.get(position - 1).getOrganizationMaterialsTypeId(), new NewResultCallBack() {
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
				editIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (int) nameTv.getTag();
						Company company1 = materialList.get(position);
						String materialId = company1.getMaterialsTypeId();
						Intent intent = new Intent(mActivity, SetEditActivity.class);
						intent.putExtra("materialId", materialId);
						intent.putExtra("brandId", company1.getBrandId());
						// Passes the shown brand name as it appears on screen, together with the
						// row's type and brand ids.
						intent.putExtra("materialName", nameTv.getText());
						startActivity(intent);
					}
				});
				deleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.setTitle("确认删除该建材？");
						confirmDialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The position is read when the confirm button is pressed, not
								// when the dialog opened.
								int position = (int) nameTv.getTag();
								String brandId = materialList.get(position).getBrandId();
								waitDialog.show();
									SetBo.deleteNewMaterialsBrand(brandId, new NewResultCallBack() {
										@Override
										public void onResultSuccess(int requestCode, Result result) {
											if (result.isSuccess()) {
												PrintUtil.toastMakeText("删除成功");
												// On success the row is removed locally by brand id
												// instead of fetching the list again.
												for (int i = 0; i < materialList.size(); i++) {
													if (TextUtils.equals(brandId, materialList.get(i).getBrandId())) {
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

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so changes made in the add, edit or type screens
		// appear without a manual refresh.
		initData();
	}
}
