/*
 * Collects a new expense record for a project and sends it to the server. The kind of record is
 * set by the "type" intent extra or, for "man", by a dropdown. Photos go through a
 * storage-permission check and the photo picker, and then through one ImageTask each, which
 * compresses the photo into outputPath and appends its path to photoUrl, the list the grid Adapter
 * shows. On submit every path in photoUrl is uploaded through OSSUpload; the success callback
 * slots each returned URL into uploadUrl and, once flag reaches the photo count, addCost joins the
 * URLs and calls the matching ProjectBo method. waitDialog stays up from submit until addCost's
 * callback or an upload failure closes it.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.garvorix.zhuangneizhu.popup.ChoosePopWindow;
import com.garvorix.zhuangneizhu.view.ImageFactory;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewCostActivity extends BaseActivity{

	@FindViewById(id = R.id.pic_layout)
	private RecyclerView picLayout;
	@FindViewById(id = R.id.edit)
	private TextView editTv;
	@FindViewById(id = R.id.confirm)
	private ImageView confirmTv;

	@FindViewById(id = R.id.name)
	private EditText nameEt;
	@FindViewById(id = R.id.price)
	private EditText priceEt;
	
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.backView)
	private ImageView backIv;
	
	@FindViewById(id = R.id.line_type)
	private View lineType;
	@FindViewById(id = R.id.type_layout)
	private View typeLayout;
	@FindViewById(id = R.id.type)
	private TextView typeTv;
	@FindViewById(id = R.id.number_layout)
	private View numberLayout;
	@FindViewById(id = R.id.line)
	private View line;
	@FindViewById(id = R.id.number)
	private EditText numberEt;
	@FindViewById(id = R.id.remark)
	private EditText remarkEt;
	
	private ChoosePopWindow choosePopWindow;
	
	private String type;	//water:新增水电人工支出记录;mud：新增泥瓦人工支出记录;wood:新增木作人工支出记录;
						//paint:新增油漆人工支出记录;man:新增人工支出记录;else:新增其他支出记录
	
	
	private Adapter mAdapter;

	private final static int PERMISSION_CODE_WRITE_STORAGE = 11;
    /**
     * Counts upload successes within one submit; it is reset to 0 before uploads start and
     * compared with photoUrl.size() in ossUploadCallback.
     */
    private int flag;//标识
    /**
     * Compressed copies are written under the app's package folder on external storage, each
     * keeping its source file name.
     */
    private final String outputPath = Environment.getExternalStorageDirectory() + File.separator  
            + GeekApplication.getPackage() + "/output";//压缩图片路径
	/**
	 * Caps both the number of picks requested in toPhotos and the cells reported by getItemCount.
	 */
	private int MAX_PICTURE = 9;
	private List<Photo> photoList = new ArrayList<>();//选择的图片
	/**
	 * Paths of compressed images in the order their ImageTask finished; they drive the grid, the
	 * upload loop and the size of uploadUrl.
	 */
	private List<String> photoUrl = new ArrayList<>();//图片路径
	private OSSAsyncTask task;
	private ConfirmDialog confirmDialog;
	private WaitDialog waitDialog;

	/**
	 * Labels offered by the dropdown for "man"; addCost matches typeTv's text against these exact
	 * strings.
	 */
	private String[] content =new String[]{
			"水电人工支出","泥瓦人工支出","木作人工支出","油漆人工支出"
	};
	
	/**
	 * Built on submit with one slot per entry in photoUrl; slot i holds the uploaded URL for photo
	 * i once its success callback arrives.
	 */
	private String[] uploadUrl;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_cost);
		waitDialog =new WaitDialog(mActivity);
		choosePopWindow =new ChoosePopWindow(mActivity);
		confirmDialog =new ConfirmDialog(mActivity);
		// The uploader is set up here, before any submit can call requestWithNumber.
		OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
		// Photo grid with three cells per row.
		picLayout.setLayoutManager(new GridLayoutManager(this, 3));
		mAdapter = new Adapter();
		picLayout.setAdapter(mAdapter);
		
		type =getIntent().getStringExtra("type");
		// Any other type value leaves the title and field visibility as the layout sets them.
		if (type.equals("water")) {
			titleTv.setText("新增水电人工支出记录");
		}else if (type.equals("mud")) {
			titleTv.setText("新增泥瓦人工支出记录");
		}else if (type.equals("wood")) {
			titleTv.setText("新增木作人工支出记录");
		}else if (type.equals("paint")) {
			titleTv.setText("新增油漆人工支出记录");
		}else if (type.equals("man")) {
			titleTv.setText("新增人工支出记录");
			typeLayout.setVisibility(View.VISIBLE);
			lineType.setVisibility(View.VISIBLE);
		}else if (type.equals("else")) {
			titleTv.setText("新增其他支出");
			numberLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}

		typeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list and listener are set on every click before the dropdown shows; the
				// picked label is written into typeTv, which addCost reads for "man".
				choosePopWindow.setConfirmListener(ArrayUtil.getDatas(content), new ChoosePopWindow.ChooseListener() {
					
					@Override
					public void choose(String text) {
						typeTv.setText(text);
					}
				});
				choosePopWindow.showAsDropDown(typeTv);
			}
		});
		
		//图片选择点击事件
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkStoragePermission();
			}
		});
		//提交点击事件
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String name =nameEt.getText().toString();
				final String price =priceEt.getText().toString();
				
				// Name is checked before price, so with both empty only the name prompt shows;
				// nothing is sent and no dialog opens.
				if (TextUtils.isEmpty(name)) {
					PrintUtil.toastMakeText("请输入支出名称");
					return;
				}
				if (TextUtils.isEmpty(price)) {
					PrintUtil.toastMakeText("请输入支出金额");
					return;
				}
				
				waitDialog.show();
				flag=0;//上传成功的图片数量
				// Requests start one after another without waiting; each carries its index i, and
				// onSuccess places each result by the index in the returned URL, not by arrival
				// order.
				if (photoUrl.size()>0) {
					uploadUrl =new String[photoUrl.size()];
					for(int i=0;i<photoUrl.size();i++){
						task =OSSUpload.getUpload().requestWithNumber(i,"cost", photoUrl.get(i), ossUploadCallback);
					}
				} else {
					// With no photos an earlier array is dropped; addCost treats null as an
					// empty list.
					uploadUrl = null;
					addCost();					
				}
				
				

			}
		});

		//返回点击事件
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the photos and grid unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// 1 is the request code toPhotos uses; each chosen photo gets its own ImageTask, and
			// each task shows and dismisses waitDialog.
			case 1:
				photoList = (List<Photo>) data.getSerializableExtra("PHOTOS");
				if (photoList != null && photoList.size() >= 1) {
					uploadUrl = new String[photoList.size()];
					for (int i = 0; i < photoList.size(); i++) {
						//压缩图片
						new ImageTask(photoList.get(i)).execute();
					}
				}
				break;
		}
	}
	
	
	private void addCost(){
		// Joins the uploaded URLs with commas, e.g. slots {"a","b","c"} give "a,b,c"; with no
		// photos the string stays empty.
		String urls = "";
		if (uploadUrl != null) {
			for (int i = 0; i < uploadUrl.length; i++) {
				if (urls == "") {
					urls = uploadUrl[i];
				} else {
					urls = urls + "," + uploadUrl[i];
				}
			}
		}
		// Fields are read again here because addCost may run from the upload callback, after the
		// click handler has returned.
		final String name =nameEt.getText().toString();
		final String price =priceEt.getText().toString();
		final String remarks =remarkEt.getText().toString();
		// "else" sends an other-cost record; "man" sends the labour record picked in typeTv, and
		// water, mud, wood and paint send their own.
		if (type.equals("else")) {
			String number =numberEt.getText().toString();
			ProjectBo.addOtherRecord(remarks, number, name, price, urls, getIntent().getStringExtra("projectId"), new NewResultCallBack() {
				
				@Override
				public void onResultSuccess(int tag, Result result) {
					// On success the dialog closes and the activity finishes; on failure the error
					// is printed and the dialog closes with the form kept for another try, as in
					// each branch below.
					if (result.isSuccess()) {
						PrintUtil.toastMakeText("添加成功");
						waitDialog.dismiss();
						finish();
					}else {
						result.printErrorMsg();
						waitDialog.dismiss();
					}
					
				}
			});
		}else {
			String number =numberEt.getText().toString();
			// This local shadows the field; it holds the chosen label, and if neither the label
			// nor the field names one of the four kinds no record is added.
			String type =typeTv.getText().toString();
			if(type.equals("水电人工支出") || this.type.equals("water")){
				ProjectBo.addWaterRecord(remarks, name, price, urls, getIntent().getStringExtra("projectId"), new NewResultCallBack() {
					
					@Override
					public void onResultSuccess(int tag, Result result) {
						if (result.isSuccess()) {
							PrintUtil.toastMakeText("添加成功");
							waitDialog.dismiss();
							finish();
						}else {
							result.printErrorMsg();
							waitDialog.dismiss();
						}
					}
				});
			}else if(type.equals("泥瓦人工支出") || this.type.equals("mud")){
				ProjectBo.addMudRecord(remarks, name, price, urls, getIntent().getStringExtra("projectId"), new NewResultCallBack() {
					
					@Override
					public void onResultSuccess(int tag, Result result) {
						if (result.isSuccess()) {
							PrintUtil.toastMakeText("添加成功");
							waitDialog.dismiss();
							finish();
						}else {
							result.printErrorMsg();
							waitDialog.dismiss();
						}
					}
				});
			}else if(type.equals("木作人工支出") || this.type.equals("wood")){
				ProjectBo.addWoodRecord(remarks, name, price, urls, getIntent().getStringExtra("projectId"), new NewResultCallBack() {
					
					@Override
					public void onResultSuccess(int tag, Result result) {
						if (result.isSuccess()) {
							PrintUtil.toastMakeText("添加成功");
							waitDialog.dismiss();
							finish();
						}else {
							result.printErrorMsg();
							waitDialog.dismiss();
						}
					}
				});
			}else if(type.equals("油漆人工支出") || this.type.equals("paint")){
				ProjectBo.addPaintRecord(remarks, name, price, urls, getIntent().getStringExtra("projectId"), new NewResultCallBack() {
					
					@Override
					public void onResultSuccess(int tag, Result result) {
						if (result.isSuccess()) {
							PrintUtil.toastMakeText("添加成功");
							waitDialog.dismiss();
							finish();
						}else {
							result.printErrorMsg();
							waitDialog.dismiss();
						}
					}
				});
			}
			
			
		}
	}
	
	
	
	//上传图片回调
    private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onSuccess(String upload_url) {
        	// The slot comes from the text after the last '-', so a URL ending "-2" fills
        	// uploadUrl[2]; that text must parse as an integer below uploadUrl.length.
        	int index =Integer.valueOf(upload_url.substring(upload_url.lastIndexOf('-')+1,upload_url.length()));
        	PrintUtil.log("<---index--->", index+"");
        	uploadUrl[index] = upload_url;
        	flag++;//上传成功一张图片，值加1
        	// Submission waits until every photo has reported success; a single failure leaves
        	// flag short, so addCost is never called and onFailure closes the wait dialog.
        	if (flag==photoUrl.size()) {
        		addCost();
			}
            PrintUtil.log("pic",upload_url);

        }
        @Override
        public void onFailure() {
            waitDialog.dismiss();
            PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
            return;
        }

        @Override
        public void onProgress(long currentSize, long totalSize, int progress) {
        }
    };
    
    
	/**
	 * 检查存储权限
	 */
	private void checkStoragePermission() {
		// Only READ_EXTERNAL_STORAGE is requested; listener opens the picker on grant.
		AndPermission.with(mActivity)
				.requestCode(PERMISSION_CODE_WRITE_STORAGE)
				.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
				.callback(listener)
				.start();
	}

	/**
	 * 显示照片空间
	 */
	private void toPhotos() {
		// A full grid opens no picker, as a request for 0 photos means a single pick.
		if (photoUrl.size() >= MAX_PICTURE) {
			return;
		}
		Intent intent = new Intent(mActivity,
				PhotoActivity.class);
		// Available picks are MAX_PICTURE minus the photos already added; with 3 photos this asks
		// for 9 - 3 = 6.
		intent.putExtra("SELECT_PHOTO_NUM", MAX_PICTURE - photoUrl.size());
		startActivityForResult(intent, 1);
	}
	
    private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
			// 权限申请成功回调。
			// 这里的requestCode就是申请时设置的requestCode。
			// 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
			toPhotos();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// 权限申请失败回调。
			// 用户拒绝了某些权限。但您仍然可以去系统设置中授权。
			// 多次拒绝就不会弹授权框，而是直接回调此方法。
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
						.setTitle("存储权限申请失败")
						.setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
						.setPositiveButton("好，去设置")
						.show();
			}
		}

	};
    
    
	/**
	 * 压缩图片AsyncTask
	 */
	private class ImageTask extends AsyncTask {
		private Photo photo;
		private ViewGroup.LayoutParams params;
		private UploadImageView imageView;

		public ImageTask(Photo photo) {
			this.photo = photo;
			// Each task builds its own UploadImageView, sized Window.toPx(100) on both sides.
			imageView = new UploadImageView(mActivity);
			params = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// Compression runs off the main thread; the path is returned and photoUrl is appended
			// in onPostExecute on the main thread.
			try {
				Bitmap bitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
				if (bitmap == null) {
					return null;
				}
				if (bitmap.getByteCount() > 90000) {
					bitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
				}
				// Keeps the text after the last '/', e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg",
				// which is written to outputPath + "/a.jpg".
				String str_file_name = photo.getPhotoPath().substring(photo.getPhotoPath().lastIndexOf('/') + 1, photo.getPhotoPath().length());
				PrintUtil.log("photo-name:" + str_file_name);
				String toImagePath = outputPath + "/" + str_file_name;
				ImageFactory.compressAndGenImage(bitmap, toImagePath);
				photo.setThumbPath(toImagePath);
				// photoUrl only grows once compression succeeds; a photo that throws here returns
				// null and is left out of the upload list and the grid.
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
			// Runs on the main thread before compression, so the dialog shows once per task.
			waitDialog.show();
		}

		@Override
		protected void onPostExecute(Object o) {
			// A null result from a failed compression adds nothing to photoUrl, but the dialog
			// still closes and the view is still set up.
			if (o != null) photoUrl.add((String) o);
			waitDialog.dismiss();
			imageView.setPhoto(photo);
			imageView.setViewGroup(picLayout);
			imageView.setOnDeleteListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			imageView.setOnOpenListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the viewer at index 0 with only this photo's compressed path.
					Intent intent = new Intent(mActivity, ImagePageActivity.class);
					intent.putExtra("INDEX",0);
					intent.putExtra("PICLIST", photo.getThumbPath());
					startActivity(intent);
				}
			});
			mAdapter.notifyDataSetChanged();

		}
	}

	class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = mInflater.inflate(R.layout.grid_item, parent,
					false);
			MyViewHolder holder = new MyViewHolder(view);

			return holder;
		}


		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// Each cell shows the photoUrl entry at its position, loaded by GeekBitmap from the
			// local path.
			GeekBitmap.display(mActivity, holder.img, photoUrl.get(
					position));
			holder.del.setVisibility(View.VISIBLE);

			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mActivity, ImagePageActivity.class);
					// The viewer gets the "local" type, index 0 and only this cell's path.
					intent.putExtra("type", "local");
					intent.putExtra("INDEX",0);
					intent.putExtra("PICLIST", photoUrl.get(position));
					startActivity(intent);
				}
			});
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removing a path shrinks both the grid and the list uploaded on the next
					// submit.
					photoUrl.remove(position);
					notifyDataSetChanged();
				}
			});

		}

		@Override
		public int getItemCount() {
			// With 11 paths only MAX_PICTURE, here 9, cells are shown.
			int count = photoUrl.size();
			if (count > MAX_PICTURE) {
				return MAX_PICTURE;
			}
			return count;
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView img,del;

			public MyViewHolder(View itemView) {
				super(itemView);
				// img is bound to the view with id add and del to the one with id delete in
				// grid_item.
				img = (ImageView) itemView.findViewById(R.id.add);
				del= (ImageView) itemView.findViewById(R.id.delete);
			}
		}

	}

    private boolean isExit = false;// 是否退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press counts; auto-repeat events from a held key and other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (isExit) {
                finish();

            } else {
                // The first press arms isExit and shows a toast; a second press within 2000 ms
                // finishes, and after that the flag is cleared again.
                isExit = true;

                PrintUtil.toastMakeText(mActivity ,"再按一次,放弃新增并返回");
                //实例化Handler
                Handler mHandler = new Handler();
                //2秒后修改Boolean值
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);

            }

            // Returning true consumes the back press, so the first press does not close the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	
}
