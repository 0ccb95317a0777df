/*
 * Adds or edits one building-material model. The form is filled from Intent extras, and from a
 * passed Company when editing. The cover photo is picked through PhotoActivity and uploaded to
 * OSS, detail photos come back from TakePhotoActivity, and ScanActivity fills the code field from
 * a barcode. These results arrive in onActivityResult under request codes 1, 66 and 77. Each one
 * updates fields that the submit click reads later: photoUrl, photosPath, materialTypeId and
 * materialBrandId. The "type" extra sets the title and decides whether submit calls
 * SetBo.addBuildingNum or SetBo.editBuildingNum, and the activity finishes only when the server
 * reports success.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.control.detail.TakePhotoActivity;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.popup.ChooseUnitPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickMaterialSetPopupWindow;
import com.garvorix.zhuangneizhu.popup.PickMaterialTypePopupWindow;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class AddMaterialBrandActivity extends BaseActivity implements
		ChooseUnitPopupWindow.ChooseUnitListener {
	/**
	 * Request codes given to AndPermission, so each callback can tell which request was answered.
	 */
	private static final int PERMISSION_CODE_WRITE_STORAGE = 11;
	private static final int PERMISSION_CODE_CAMERA = 12;

	@FindViewById(id = R.id.code)
	private EditText codeEt;
	// 材料型号
	@FindViewById(id = R.id.input)
	private EditText inputEt;
	// 市场供应价
	@FindViewById(id = R.id.price)
	private EditText priceEt;
	// 售价
	@FindViewById(id = R.id.price_2)
	private EditText price2Et;
	// 报价单位
	@FindViewById(id = R.id.unit)
	private TextView unitTv;
	// 材料分类
	@FindViewById(id = R.id.category)
	private TextView categoryTv;
	// 材料品牌
	@FindViewById(id = R.id.brand)
	private TextView brandTv;
	@FindViewById(id = R.id.add)
	private TextView addTv;
	// 标题
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	// 拍照
	@FindViewById(id = R.id.take)
	private TextView takeTv;
	@FindViewById(id = R.id.progress)
	private TextView progressTv;
	// 图片
	@FindViewById(id = R.id.photo)
	private ImageView photoIv;
	// 照相的布局
	@FindViewById(id = R.id.photo_layout)
	private View photoLayout;
	@FindViewById(id = R.id.photos_layout)
	private View takeLayout;
	// 扫描条形码
	@FindViewById(id = R.id.scan)
	private ImageView scanIv;

	@FindViewById(id = R.id.remark)
	private EditText remarkEt;

	@FindViewById(id = R.id.gridLayout)
	private ImgGridLayout gridLayout;

	/**
	 * The key returned by the OSS upload, or the Company's existing photo when editing. It is sent
	 * as the photo field and stays null in add mode if no photo was picked.
	 */
	private String photoUrl;
	/**
	 * A comma-separated list of detail photo paths, taken from the Company or from the
	 * TakePhotoActivity result.
	 */
	private String photosPath;
	/**
	 * Both ids start from the extras and are replaced when the user picks in the category or brand
	 * popups. Submit reads whatever value they hold at that moment.
	 */
	private String materialTypeId;
	private String materialBrandId;

	private Company company;

	private ChooseUnitPopupWindow chooseUnitPopupWindow;
	private PickMaterialSetPopupWindow pickMaterialPopupWindow;
	private PickMaterialTypePopupWindow pickMaterialTypePopupWindow;
	private List<String> nameList = new ArrayList<String>();

	private String code;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_material_brand);
		initView();
		initData();
	}

	private void initView() {
		OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
		if (getIntent().getStringExtra("type").equals("add")) {
			titleTv.setText("添加建材型号");
		} else {
			titleTv.setText("修改建材型号");
			inputEt.setText(getIntent().getStringExtra("name"));
			
		}
		addTv.setOnClickListener(clickListener);
		chooseUnitPopupWindow = new ChooseUnitPopupWindow(mActivity);
		chooseUnitPopupWindow.setChooseUnitListener(this);

		pickMaterialPopupWindow = new PickMaterialSetPopupWindow(mActivity);
		pickMaterialPopupWindow.setData("");

		pickMaterialTypePopupWindow = new PickMaterialTypePopupWindow(mActivity);

		unitTv.setOnClickListener(clickListener);

		categoryTv.setOnClickListener(clickListener);

		takeTv.setOnClickListener(clickListener);

		photoLayout.setOnClickListener(clickListener);

		brandTv.setOnClickListener(clickListener);

		scanIv.setOnClickListener(clickListener);

		takeLayout.setOnClickListener(clickListener);

		waitDialog = new WaitDialog(mActivity);

		// Before each edit the current text is removed from nameList, and after it the new text is
		// added. Empty text is skipped, and the contains checks keep duplicates out.
		inputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				String name = inputEt.getText().toString();
				if (!TextUtils.isEmpty(name)) {
					if (nameList.contains(name)) {
						nameList.remove(name);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = inputEt.getText().toString();
				if (!TextUtils.isEmpty(name)) {
					if (!nameList.contains(name)) {
						nameList.add(name);
					}
				}
			}
		});
	}

	private void initData() {
		company = (Company) getIntent().getSerializableExtra("company");
		materialTypeId = getIntent().getStringExtra("materialTypeId");
		materialBrandId = getIntent().getStringExtra("brandId");
		brandTv.setText(getIntent().getStringExtra("brandName"));
		categoryTv.setText(getIntent().getStringExtra("typeName"));
		// A Company is present only when editing. It prefills every field and swaps the take-photo
		// button for the photo preview.
		if (company != null) {
			inputEt.setText(company.getBuildingName());
			priceEt.setText(company.getSupplyPrice());
			price2Et.setText(company.getSalePrice());
			unitTv.setText(company.getSupplyUnit());
			codeEt.setText(company.getCustomCode());
			remarkEt.setText(company.getRemark());
			takeTv.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			// Keeping the existing key means that submitting without picking a new photo resends
			// the old one.
			photoUrl = company.getPhoto();
			code = company.getCustomCode();
			GeekBitmap.displayWithDefault(this,photoIv, "http://bucket.example/"+company.getPhoto());
			// 展示图片
			gridLayout.removeAllViews();
			// For example, "a.jpg,b.jpg" becomes two tiles with positions 0 and 1.
			String[] urls = company.getDetailsPhoto().split(",");
			for (int i = 0; i < urls.length; i++) {
				gridLayout.addImgView("http://bucket.example/" + urls[i], i);
			}
			// Tapping a tile opens ImagePageActivity with the whole comma-separated list and the
			// tapped position, so the pager can start on that image.
			gridLayout
					.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {

						@Override
						public void onClick(View view, int position,
								boolean isAdd) {
							Intent intent = new Intent(mActivity,
									ImagePageActivity.class);
							intent.putExtra("type", "net");
							intent.putExtra("INDEX", position);
							intent.putExtra("PICLIST",
									company.getDetailsPhoto());
							startActivity(intent);
						}
					});
			photosPath = company.getDetailsPhoto();
		}
		// This runs once, so the brand popup gets the type id that came from the extras.
		pickMaterialTypePopupWindow.setId(materialTypeId);
	}

	@Override
	public void chooseUnit(String unit) {
		unitTv.setText(unit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. Every branch below reads data without a null check.
		if (resultCode != RESULT_OK)
			return;
		// Code 1 is the PhotoActivity result started by toPhotos.
		if (requestCode == 1) {
			takeTv.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			Photo photo = (Photo) data.getSerializableExtra("PHOTO");
			if (photo != null) {
				final String imagePath = photo.getPhotoPath();
				photoIv.post(new Runnable() {

					@Override
					public void run() {
						GeekBitmap.display(mActivity, photoIv, "file://"
								+ imagePath);
					}
				});
				// Any earlier upload is cancelled first, so only the newest photo's callback sets
				// photoUrl, and its stale percentage is cleared.
				if (task != null) {
					task.cancel();
					progressTv.setText("");
				}
				task = OSSUpload.getUpload().request("zhuangneizhu/material",
						imagePath, ossUploadCallback);
			}
		}

		// Code 66 is the TakePhotoActivity result. Its "url" extra replaces the grid, photosPath
		// and the Company's detail photos.
		if (requestCode == 66) {
			final String path = data.getStringExtra("url");
			path.split(",");
			Log.e("url------>>>>>>>>>>>", path);
			// 展示图片
			gridLayout.removeAllViews();
			String[] urls = path.split(",");
			for (int i = 0; i < urls.length; i++) {
				gridLayout.addImgView("http://bucket.example/" + urls[i], i);
			}

			gridLayout
					.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {

						@Override
						public void onClick(View view, int position,
								boolean isAdd) {
							Intent intent = new Intent(mActivity,
									ImagePageActivity.class);
							intent.putExtra("type", "net");
							intent.putExtra("INDEX", position);
							intent.putExtra("PICLIST", path);
							startActivity(intent);
						}
					});
			photosPath = path;
			if (company == null) {
				// In add mode a blank Company is created to hold the photo list, so that reopening
				// TakePhotoActivity passes those photos back to it.
				company = new Company();
			}
			company.setDetailsPhoto(path);
			if (TextUtils.isEmpty(path)) {
				gridLayout.setVisibility(View.GONE);
			} else {
				gridLayout.setVisibility(View.VISIBLE);
			}
		}

		// Code 77 is the ScanActivity result. A result_type of 1 carries the decoded text, and 2
		// means decoding failed.
		if (requestCode == 77) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			if (bundle.getInt("result_type") == 1) {
				String resultString = bundle.getString("result_string");
				codeEt.setText(resultString);
			} else if (bundle.getInt("result_type") == 2) {
				PrintUtil.toastMakeText("解析条形码失败");
			}
		}
	}

	/**
	 * Once storage permission is granted, listener2 opens the photo picker.
	 */
	private void checkStoragePermission() {
		AndPermission.with(mActivity)
				.requestCode(PERMISSION_CODE_WRITE_STORAGE)
				.permission("android.permission.READ_EXTERNAL_STORAGE")
				.callback(listener2).start();
	}

	private void toPhotos() {
		Intent intent = new Intent();
		intent.setClass(mActivity, PhotoActivity.class);
		startActivityForResult(intent, 1);
	}

	// 相机权限监听
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			switch (requestCode) {
			case PERMISSION_CODE_CAMERA: {
				Intent intent = new Intent(
						AddMaterialBrandActivity.this,
						ScanActivity.class);
				startActivityForResult(intent, 77);
			}
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_CAMERA).show();
			}
		}
	};

	/**
	 * OSS upload callbacks are posted through progressTv, so that view updates and the photoUrl
	 * assignment run on the UI thread.
	 */
	private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {

		@Override
		public void onSuccess(final String fileUrl) {
			progressTv.post(new Runnable() {

				@Override
				public void run() {
					progressTv.setText("");
					photoUrl = fileUrl;
				}
			});

		}

		@Override
		public void onProgress(long arg1, long arg2, final int arg3) {

			progressTv.post(new Runnable() {

				@Override
				public void run() {
					// arg3 is shown as a percentage, so 42 displays as "42%".
					progressTv.setText(arg3 + "%");
				}
			});
		}

		@Override
		public void onFailure() {

			progressTv.post(new Runnable() {

				@Override
				public void run() {
					PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
				}
			});
		}
	};

	/**
	 * The upload in progress, kept so that a newer photo can cancel it.
	 */
	private OSSAsyncTask task;

	/**
	 * One listener serves every clickable view and dispatches by comparing the view's identity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Validation runs in this order: name, supply price, then unit. Sale price, code,
			// remark and photos are optional.
			if (v == addTv) {
				if (TextUtils.isEmpty(inputEt.getText().toString())) {
					PrintUtil.toastMakeText("请输入建材品牌名称");
					return;
				}
				if (TextUtils.isEmpty(priceEt.getText().toString())) {
					PrintUtil.toastMakeText("请输入供应价");
					return;
				}
				// The unit is considered unset while the view still shows its placeholder text.
				// chooseUnit replaces that text.
				if (unitTv.getText().equals("请选择报价单位")) {
					PrintUtil.toastMakeText("请选择报价单位");
					return;
				}
				String remark = remarkEt.getText().toString();
				code = codeEt.getText().toString();

				// Add mode sends materialTypeId. Edit mode sends the "buildId" extra in its place.
				if (getIntent().getStringExtra("type").equals("add")) {
					waitDialog.show();
					SetBo.addBuildingNum(materialTypeId, materialBrandId,
							inputEt.getText().toString(), priceEt.getText()
									.toString(), unitTv.getText().toString(),
							code, photoUrl, remark, price2Et.getText()
									.toString(), photosPath,
							new NewResultCallBack() {
								@Override
								public void onResultSuccess(int k, Result result) {
									if (result.isSuccess()) {
										PrintUtil.toastMakeText("添加成功");
										finish();
									} else {
										result.printErrorMsg();
									}
									// The wait dialog is dismissed on both success and error, so a
									// failed save leaves the form open for retry.
									waitDialog.dismiss();

								}
							});
				} else {
					waitDialog.show();
					SetBo.editBuildingNum(getIntent().getStringExtra(
							"buildId"), materialBrandId, inputEt.getText()
							.toString(), priceEt.getText().toString(), unitTv
							.getText().toString(), code, photoUrl, remark, price2Et
							.getText().toString(), photosPath,
							new NewResultCallBack() {
								@Override
								public void onResultSuccess(int k, Result result) {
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

			} else if (v == unitTv) {
				chooseUnitPopupWindow.showAsDropDown(unitTv);
			} else if (v == categoryTv) {
				// The listener is attached on each click. A pick updates both the label and the id
				// that submit sends.
				pickMaterialPopupWindow
						.setOnPickMaterialListener(new PickMaterialSetPopupWindow.PickMaterialListener() {

							@Override
							public void pickMaterial(String name, String id) {
								categoryTv.setText(name);
								materialTypeId = id;
								pickMaterialTypePopupWindow.setId(id);
							}
						});
				pickMaterialPopupWindow.showAsDropDown(categoryTv);
			} else if (v == brandTv) {
				pickMaterialTypePopupWindow
						.setOnPickMaterialListener(new PickMaterialTypePopupWindow.PickMaterialListener() {

							@Override
							public void pickMaterial(String name, String id,
									String num, String price) {
								brandTv.setText(name);
								materialBrandId = id;
							}
						});

				pickMaterialTypePopupWindow.showAsDropDown(brandTv);

			} else if (v == takeTv) {
				// The take-photo button and the photo preview both lead to the same storage check
				// and photo picker.
				checkStoragePermission();
			} else if (v == photoLayout) {
				checkStoragePermission();
			} else if (v == scanIv) {
				AndPermission.with(mActivity).requestCode(PERMISSION_CODE_CAMERA).permission("android.permission.CAMERA").callback(listener).start();
			} else if (v == takeLayout) {
				// Passes the current name and detail photos to TakePhotoActivity, or the
				// placeholder title and an empty list when there is no Company yet.
				Intent intent = new Intent(mActivity, TakePhotoActivity.class);
				if(company!=null){
					intent.putExtra("name", company.getBuildingName());
					intent.putExtra("photo",company.getDetailsPhoto() );
				}else{
					intent.putExtra("name", "添加建材型号");
					intent.putExtra("photo","" );
				}
				
				intent.putExtra("type", "material");
				AddMaterialBrandActivity.this.startActivityForResult(intent, 66);
			}
		}
	};

	// 选图存储权限监听
	private PermissionListener listener2 = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			// requestCode is not checked, because this listener is used only for the storage
			// request.
			toPhotos();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
						.setTitle("存储权限申请失败")
						.setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
						.setPositiveButton("好，去设置").show();
			}
		}
	};
}
