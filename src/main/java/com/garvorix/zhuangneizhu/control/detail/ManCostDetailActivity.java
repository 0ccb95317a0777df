/*
 * Shows one labour-cost record passed in through the intent, lets the user edit its name, amount
 * and photos, and saves or deletes it through ProjectBo. Photos already stored remotely live in
 * netUrl, and newly picked local files go into photoUrl after ImageTask compresses the large ones.
 * The RecyclerView adapter shows both lists as one grid, netUrl first. On save, each local file is
 * uploaded to OSS with its list index; the callback fills uploadUrl by that index, and once every
 * upload has reported back, update() merges the URLs into one comma-joined string and sends the
 * record.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.GeekApplication;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.ManCost;
import com.garvorix.zhuangneizhu.view.ImageFactory;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ManCostDetailActivity extends BaseActivity {

	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.name)
	private EditText nameTv;
	@FindViewById(id = R.id.save)
	private ImageView saveTv;
	@FindViewById(id = R.id.price)
	private EditText priceTv;
	@FindViewById(id = R.id.number)
	private TextView numberTv;
	@FindViewById(id = R.id.extra)
	private TextView extraEt;
	@FindViewById(id = R.id.edit)
	private TextView editTv;
	@FindViewById(id = R.id.delete)
	private TextView deleteTv;
	@FindViewById(id = R.id.backView)
	private ImageView backIv;
	@FindViewById(id = R.id.line)
	private View line;
	@FindViewById(id = R.id.number_layout)
	private View numberLayout;
	@FindViewById(id = R.id.pic_layout)
	private RecyclerView picLayout;

	private ConfirmDialog confirmDialog;
	private WaitDialog waitDialog;

	private String type;
	/**
	 * The record being edited, read from the "list" extra; initData and the delete and save calls
	 * dereference it, so the extra must be present.
	 */
	private ManCost.TlistBean.ItemsBean list;

	private String[] url;

	private final String outputPath = Environment.getExternalStorageDirectory() + File.separator + GeekApplication.getPackage() + "/output";

	private Adapter mAdapter;
	/**
	 * Upper bound on grid cells: getItemCount never returns more than this, and toPhotos derives
	 * the picker limit from it.
	 */
	private int MAX_PICTURE = 9;
	private List<Photo> photos = new ArrayList<>();
	/**
	 * Local file paths (compressed copies or originals) waiting to be uploaded; the order here is
	 * the upload index and the slot in uploadUrl.
	 */
	private List<String> photoUrl = new ArrayList<>();
	/**
	 * Photo keys already stored remotely, split from the record's photo string; the adapter
	 * prefixes them with the bucket host to display them.
	 */
	private List<String> netUrl = new ArrayList<>();
	/**
	 * Remote URLs of uploaded local photos, sized to photoUrl when save is pressed and filled by
	 * upload index as callbacks arrive.
	 */
	private String[] uploadUrl;
	/**
	 * Number of successful upload callbacks in the current save; update() runs when it reaches
	 * photoUrl.size().
	 */
	private int flag;
	private OSSAsyncTask task;
	public boolean isLocal = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_detail);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		// The type extra only picks the title; a value other than these four leaves the layout's
		// title text in place.
		type = getIntent().getStringExtra("type");
		if (type.equals("water"))
			titleTv.setText("水电人工支出记录");
		else if (type.equals("mud"))
			titleTv.setText("泥瓦人工支出记录");
		else if (type.equals("wood"))
			titleTv.setText("木作人工支出记录");
		else if (type.equals("paint"))
			titleTv.setText("油漆人工支出记录");

		list = (ManCost.TlistBean.ItemsBean) getIntent().getSerializableExtra("list");
		waitDialog = new WaitDialog(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);

		// The uploader is set up before any save can start a request.
		OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);

		picLayout.setLayoutManager(new GridLayoutManager(this, 3));
		picLayout.setAdapter(mAdapter = new Adapter());

		saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counter and result array are reset on every save, so a second press starts a
				// fresh round sized to the current photoUrl.
				flag = 0;
				uploadUrl = new String[photoUrl.size()];
				waitDialog.show();
				if (photoUrl.size()>0){
					for (int i = 0; i < photoUrl.size(); i++) {
						// Every request passes its index i so onSuccess can put the returned URL
						// back in the same order as photoUrl; task keeps only the last request.
						task = OSSUpload.getUpload().requestWithNumber(i, "material", photoUrl.get(i), ossUploadCallback);
					}
				}else {
					// With no local photos there is nothing to wait for, so the record is saved
					// straight away.
					update();
				}
			}
		});
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkStoragePermission();
			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The delete request is sent only after the user confirms; on success the
					// activity closes, otherwise the server message is printed.
					confirmDialog.setMiniConfirmListener("确认删除该条记录?", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							waitDialog.show();
							ProjectBo.delWaterRecord(list.getRecordId(), getIntent().getStringExtra("projectId"),
									new NewResultCallBack() {

										@Override
										public void onResultSuccess(int requestCode, Result result) {
											if (result.isSuccess()) {
												PrintUtil.toastMakeText("删除成功");
												finish();
											} else {
												result.printErrorMsg();
											}
											waitDialog.dismiss();
										}
									});
						}
					}); confirmDialog.show();
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initData() {
		nameTv.setText(list.getName());
		priceTv.setText(list.getMoney());
		extraEt.setText(list.getRemark());
		// A record with no photo string keeps netUrl as the empty list it started with.
		if (list.getPhoto() != null){
			netUrl = ArrayUtil.strToList(list.getPhoto());
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so the current photo lists stay untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Each picked photo gets its own ImageTask; the tasks add to photoUrl in the order they
		// finish.
		photos = (List<Photo>) data.getSerializableExtra("PHOTOS");
		if (null != photos && photos.size() >= 1) {
			for (int i = 0; i < photos.size(); i++) {
				new ImageTask(photos.get(i)).execute();
			}
		}
	}

	private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
		@Override
		public void onProgress(long currentSize, long totalSize, int index) {

		}

		@Override
		public void onSuccess(String url) {
			// The index is read from the text after the last '-' in the returned URL, e.g. "…-2"
			// gives k = 2 and fills uploadUrl[2]; a URL whose tail is not an integer makes valueOf
			// throw.
			int k = Integer.valueOf(url.substring(url.lastIndexOf('-') + 1, url.length()));
			PrintUtil.log("<---index--->", "" + k);
			uploadUrl[k] = url;
			flag++;
			// Callbacks can arrive in any order, so only the count decides when all slots are
			// filled.
			if (flag == photoUrl.size()) {
				update();
			}
			PrintUtil.log("<------>", "" + flag);
		}

		@Override
		public void onFailure() {
			waitDialog.dismiss();
			PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
		}
	};

	private void update() {
		// Builds the comma-separated photo field from four cases: only remote, none, only new
		// uploads, or both.
		String photo = "";
		if (netUrl.size() > 0 && photoUrl.size() == 0) {
			photo = ArrayUtil.listToString(netUrl);
		}else if (netUrl.size() == 0 && photoUrl.size() == 0) {
			photo = "";
			waitDialog.dismiss();
		}else if (photoUrl.size() > 0 && netUrl.size() == 0) {
			// Joins the uploaded URLs by hand in index order, e.g. ["a","b"] gives "a,b".
			for (int i = 0; i < uploadUrl.length; i++) {
				if (photo == "")
					photo = uploadUrl[i];
				else
					photo += "," + uploadUrl[i];
			}
		}else {
			// Uploaded URLs are appended after the existing remote keys in a copy, so netUrl itself
			// does not grow.
			List<String> allUrl = new ArrayList<>(netUrl);
			for (int i = 0; i < uploadUrl.length; i++) {
				allUrl.add(uploadUrl[i]);
			}
			photo = ArrayUtil.listToString(allUrl);
		}
		String name = nameTv.getText().toString();
		String price = priceTv.getText().toString();
		// Name and amount are required; when either is empty the method closes the wait dialog and
		// returns before any request is sent.
		if (TextUtils.isEmpty(name)){
			waitDialog.dismiss();
			PrintUtil.toastMakeText("请输入支出名称");
			return;
		}
		if (TextUtils.isEmpty(price)){
			waitDialog.dismiss();
			PrintUtil.toastMakeText("请输入支出金额");
			return;
		}
		// The record is sent with its id and the projectId extra; success shows a toast and closes
		// the activity.
		ProjectBo.updateWaterRecord(list.getRecordId(), name, price, photo, getIntent().getStringExtra("projectId"),
				new NewResultCallBack() {

					@Override
					public void onResultSuccess(int requestCode, Result result) {
						if (result.isSuccess()) {
							PrintUtil.toastMakeText("保存成功");
							finish();
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
	}

	/**
	 * 检查存储权限
	 */
	private void checkStoragePermission() {
		AndPermission.with(mActivity).requestCode(PERMISSION_CODE_WRITE_STORAGE).permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(listener).start();
	}

	private void toPhotos() {
		// Derives the picker limit from the remote and local photos, e.g. 4 photos gives 9 - 4 = 5.
		int pic_num = MAX_PICTURE - netUrl.size() - photoUrl.size();
		// A full grid opens no picker, as a request for 0 photos means a single pick.
		if (pic_num < 1) {
			return;
		}
		Intent intent = new Intent(mActivity, PhotoActivity.class);
		intent.putExtra("SELECT_PHOTO_NUM", pic_num);
		startActivityForResult(intent, 1);
	}

	private static final int PERMISSION_CODE_WRITE_STORAGE = 11;

	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
			toPhotos();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				// Opens the settings dialog only when the user has chosen never to be asked again;
				// a plain denial does nothing.
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
						.setTitle("存储权限申请失败")
						.setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
						.setPositiveButton("好，去设置").show();
			}
		}
	};

	class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(mInflater.inflate(R.layout.grid_item, parent, false));
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			// Positions below netUrl.size() are remote images; the rest map into photoUrl at
			// position - netUrl.size(), e.g. with 2 remote and 3 local, position 3 shows
			// photoUrl[1].
			holder.timeTv.setText("");
			if (netUrl.size() > position) {
				GeekBitmap.display(mActivity, holder.img, "http://oss-bucket.example/" + netUrl.get(position));
				if (netUrl.get(position).contains("DATE")){
					// Shows the text between the first and last "DATE" markers in the key, e.g.
					// "xDATEabcDATEy" shows "abc".
					String str = ImgGridLayout.dateLabel(netUrl.get(position));
					holder.timeTv.setText(str);
				}
			} else {
				GeekBitmap.display(mActivity, holder.img, photoUrl.get(position-netUrl.size()));
			}
			holder.del.setVisibility(View.VISIBLE);
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == netUrl.size()+photoUrl.size()) {
						checkStoragePermission();
					} else {
						if (netUrl.size() > position) {
							Intent intent = new Intent(mActivity, ImagePageActivity.class);
							intent.putExtra("type", "net");
							intent.putExtra("INDEX", 0);
							intent.putExtra("PICLIST", netUrl.get(position));
							startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity, ImagePageActivity.class);
							intent.putExtra("type", "local");
							intent.putExtra("INDEX", 0);
							intent.putExtra("PICLIST", photoUrl.get(position-netUrl.size()));
							startActivity(intent);
						}
					}
				}
			});
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//各种删除
					if (netUrl.size()>0){
						// Uses the same split as binding: a remote index removes from netUrl, a
						// later one from photoUrl at the offset; removing from netUrl only affects
						// what the next save sends.
						if (netUrl.size()>position){
							netUrl.remove(position);
							notifyDataSetChanged();
						}else {
							photoUrl.remove(position-netUrl.size());
							notifyDataSetChanged();
						}
					}else {
						photoUrl.remove(position);
						notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// Total of both lists, capped at MAX_PICTURE, so with 6 remote and 5 local only the
			// first 9 cells are shown.
			int size = netUrl.size() > 0 ? (netUrl.size() + photoUrl.size()) : photoUrl.size();
			return size > MAX_PICTURE ? MAX_PICTURE : size;
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView img, del;
			TextView timeTv;

			public MyViewHolder(View view) {
				super(view);
				img = (ImageView) view.findViewById(R.id.add);
				del = (ImageView) view.findViewById(R.id.delete);
				timeTv = (TextView) view.findViewById(R.id.time);
			}
		}
	}

	/**
	 * Prepares one picked photo off the main thread: large images are scaled and written under
	 * outputPath, small ones are used as they are, and the resulting path is added to photoUrl
	 * before the grid is refreshed.
	 */
	private class ImageTask extends AsyncTask {

		private Photo photo;
		private UploadImageView imageView;
		private ViewGroup.LayoutParams params;

		public ImageTask(Photo photo) {
			this.photo = photo;
			imageView = new UploadImageView(mActivity);
			imageView.setBackgroundColor(Color.parseColor("#00000000"));
			params = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			try {
				// Reads the image's size alone: a file that can't be decoded is left out (null), and
				// more than 90000 bytes of pixel data triggers scaling and recompression into a file
				// with the same name under outputPath.
				int size = ImageFactory.getByteCount(photo.getPhotoPath());
				if (size < 0) {
					return null;
				}
				if (size > 90000) {
					Bitmap bitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
					String fileName = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
					String outputFile = outputPath + "/" + fileName;
					ImageFactory.compressAndGenImage(bitmap, outputFile);
					photo.setThumbPath(outputFile);
				} else {
					photo.setThumbPath(photo.getPhotoPath());
				}
				// Only reached when no exception was thrown, so a photo that fails to compress
				// returns null and is never added to photoUrl.
				return photo.getThumbPath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected void onPostExecute(Object o) {
			if (o != null) photoUrl.add((String) o);
			waitDialog.dismiss();
			imageView.setPhoto(photo.getThumbPath());
			imageView.setViewGroup(picLayout);
			imageView.setOnDeleteListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			imageView.setOnOpenListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mActivity, ImagePageActivity.class);
					intent.putExtra("type", "local");
					intent.putExtra("INDEX", 0);
					intent.putExtra("PICLIST", photo.getThumbPath());
					startActivity(intent);
				}
			});
			// Marks that local photos were added and redraws the grid so the new path appears
			// after the remote ones.
			isLocal = true;
			mAdapter.notifyDataSetChanged();
		}
	}

	private boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only warns; a second press within 2000 ms finishes without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isExit) {
				finish();
			} else {
				isExit = true;
				PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
				// Resets the flag after 2000 ms, so a later single press warns again instead of
				// leaving.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
