/*
 * Lets a company view and replace its launch advertisement, which is made of an image, a link and
 * an expiry date. On open it loads the current ad through SetBo.getAd, shows the stored image, and
 * keeps the stored path in imgUrl. Picking a new image goes through a storage permission request,
 * then PhotoActivity, then an OSS upload whose success callback replaces imgUrl with the uploaded
 * file's URL. Saving needs imgUrl and a chosen date, sends them with the trimmed link to
 * SetBo.setAd, and closes the screen on success. imgUrl is the state that ties loading, uploading
 * and saving together.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bigkoo.pickerview.TimePickerView;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.PhotoActivity;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StartAdActivity extends BaseActivity{

	/**
	 * Request code given to AndPermission and reused for the settings dialog, so both requests
	 * carry the same number.
	 */
	private final static int PERMISSION_CODE_WRITE_STORAGE = 11;
	
	@FindViewById(id = R.id.tip)
	private TextView tipTv;
	@FindViewById(id = R.id.url)
	private EditText urlEt;
	@FindViewById(id = R.id.edit)
	private TextView editTv;
	@FindViewById(id = R.id.progress)
	private TextView progressTv;
	@FindViewById(id = R.id.img_layout)
	private View imgLayout;
	@FindViewById(id = R.id.img)
	private ImageView img;
	@FindViewById(id = R.id.time)
	private TextView timeTv;
	@FindViewById(id = R.id.save)
	private TextView saveTv;

	/**
	 * The upload in flight, kept so that a newer pick can cancel it; it is not cleared when the
	 * upload finishes.
	 */
	private OSSAsyncTask task;
	private TimePickerView timePickerView;
	private TipPopupWindow tipPopupWindow;
	private WaitDialog waitDialog;
	/**
	 * Image path sent on save. Loading sets it from the server's photo field, picking a new image
	 * clears it, and a successful upload replaces it.
	 */
	private String imgUrl;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_ad);
		initView();
		initData();
	}
	
	/**
	 * The wait dialog is shown before the request and dismissed in the callback after both the
	 * success and the error branch.
	 */
	private void initData() {
		waitDialog.show();
		SetBo.getAd(new NewResultCallBack() {
			public void onResultSuccess(int actionId, Result data) {
				if(data.isSuccess()){
					User user = data.getObj(User.class);
					// An empty photo means no ad is set, so the image area is hidden and the link
					// field stays empty; the expiry date is shown either way.
					if(!user.getPhoto().equals("")){
						imgLayout.setVisibility(View.VISIBLE);
						// The prefix is added only for display; imgUrl keeps the bare stored path,
						// and that path is what gets sent back on save if no new image is
						// uploaded.
						String imageUrl = "http://ad-images.example/"+user.getPhoto();
						GeekBitmap.display(mActivity, img, imageUrl);
						
						imgUrl = user.getPhoto();//记录图片地址
						urlEt.setText(user.getUrl());//地址
					}else{
						imgLayout.setVisibility(View.GONE);
					}
					timeTv.setText(user.getValidTime());//到期时间
					
				}else{
					data.printErrorMsg();
				}
				waitDialog.dismiss();
			}

		});
	}

	private void initView() {
		// The uploader must be initialised here before onActivityResult calls request on it.
		OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);
		tipPopupWindow = new TipPopupWindow(mActivity);
		waitDialog = new WaitDialog(mActivity);
		
		//编辑启动广告页
		editTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkStoragePermission();
			}
		});
		
		//选择时间
		timeTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initTimePicker();
			}
		});
		
		//保存按钮
		saveTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save is blocked until an image path exists; both null and empty fail
				// TextUtils.isEmpty.
				if(task != null && !task.isCompleted()){
					PrintUtil.toastMakeText("图片上传中，请稍候");
					return;
				}
				if(TextUtils.isEmpty(imgUrl)){
					PrintUtil.toastMakeText("请选择图片");
					return;
				}
				// The placeholder text doubles as the "no date chosen" marker, so the check
				// compares only the displayed text.
				if(timeTv.getText().toString().equals("请选择时间")){
					PrintUtil.toastMakeText("请选择时间");
					return;
				}
				
				waitDialog.show();
				// The link may be empty, since only the image and the date are checked; the date
				// goes out exactly as displayed, either the picker's yyyy.MM.dd form or the
				// server's value.
				SetBo.setAd(urlEt.getText().toString().trim(), imgUrl, timeTv.getText().toString(), new NewResultCallBack() {
					public void onResultSuccess(int actionId, Result data) {
						if(data.isSuccess()){
							PrintUtil.toastMakeText("设置成功");
							finish();
						}else{
							data.printErrorMsg();
						}
						waitDialog.dismiss();
					}

				});
			}
		});
		
		//提示说明
		tipTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same tap opens the popup when hidden and closes it when shown.
				if(!tipPopupWindow.isShowing()){
					tipPopupWindow.setText("1、装修公司一旦设置了启动广告页，每次业主和员工打开装内助时，就会看到。\n2、如果你不会编辑广告页，请联系装内助客服，我们美工可以帮你。");
					tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Window.toPx(70));
				}else{
					tipPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 检查存储权限
	 */
	private void checkStoragePermission() {
		// On grant the listener opens the photo picker; on permanent denial it offers the settings
		// dialog; an ordinary denial does nothing.
		AndPermission.with(mActivity)
				.requestCode(PERMISSION_CODE_WRITE_STORAGE)
				.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
				.callback(listener)
				.start();
	}

	/**
	 * 跳转照片
	 */
	private void toPhotos() {
		Intent intent = new Intent();
		intent.setClass(mActivity, PhotoActivity.class);
		// Request code 1; onActivityResult does not check it and relies on the result code and the
		// PHOTO extra instead.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled pick leaves the current preview and imgUrl untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		final Photo photo = (Photo) data.getSerializableExtra("PHOTO");
		if (photo == null) {
			return;
		}

		
		// The preview switches to the local file at once, before the upload finishes.
		imgLayout.setVisibility(View.VISIBLE);
		
		final String imagePath = photo.getPhotoPath();
		imgUrl = null;

		// Posting to img queues the display on the UI thread after the current work.
		img.post(new Runnable() {
			
			@Override
			public void run() {
				GeekBitmap.display(mActivity, img, "file://" + imagePath);//加载本地图片
			}
		});
		
		// A second pick cancels the earlier upload and clears its percentage, so the progress text
		// restarts for the new file.
		if (task != null) {//判断是否有上传任务
			task.cancel();//取消上传任务
			progressTv.setText("");
		}
		//上传图片
		task = OSSUpload.getUpload().request("ad", imagePath, ossUploadCallback);

	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			task.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 上传回调
	 */
	private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {

		@Override
		public void onProgress(long currentSize, long totalSize, final int pct) {
			progressTv.post(new Runnable() {
				
				@Override
				public void run() {
					// For example, pct 42 shows "42%".
					progressTv.setText(pct + "%");
				}
			});
		}

		@Override
		public void onSuccess(final String fileUrl) {
			progressTv.post(new Runnable() {
				
				@Override
				public void run() {
					progressTv.setText("");
					// This is the only place an upload sets imgUrl; until it runs, save is refused.
					imgUrl = fileUrl;
				}
			});
			
		}

		@Override
		public void onFailure() {
			progressTv.post(new Runnable() {

				@Override
				public void run() {
					// imgUrl stays empty here, so save is refused until a new image is uploaded.
					PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
				}
			});
		}
	};

	/**
	 * 时间选择器
	 */
	private void initTimePicker() {
		// startDate copies the current time down to the minute, so earlier days cannot be picked;
		// endDate is the same moment 20 years later.
		Calendar selectedDate = Calendar.getInstance();//系统当前时间
		Calendar startDate = Calendar.getInstance();
		startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
		//设置系统时间的20年后的时间
		Calendar endDate = Calendar.getInstance();
		endDate.set(selectedDate.get(Calendar.YEAR)+20, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
		timePickerView = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date, View view) {
				// Only the year, month and day wheels are enabled by setType, so the text holds
				// just the date part.
				SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
				String dateStr = format.format(date);
				timeTv.setText(dateStr);
			}
		})
				.setType(new boolean[]{ true, true, true, false, false, false })
				.setCancelText("取消")
				.setSubmitText("确认")
				.setContentSize(18)
				.setTitleSize(20)
				.setTitleText("")
				.setOutSideCancelable(false)
				.isCyclic(false)
				.setTitleColor(Color.BLACK)
				.setSubmitColor(Color.parseColor("#333333"))//确定按钮文字颜色
				.setCancelColor(Color.parseColor("#777777"))//取消按钮文字颜色
				.setTitleBgColor(Color.parseColor("#f8f8f8"))
				.setBgColor(Color.WHITE)
				.setDate(selectedDate)
				.setRangDate(startDate,endDate)
				.setLabel("年", "月", "日", "时", "分", "秒")
				.isCenterLabel(false)
				.isDialog(false)
				.build();
		// Moves the wheels back to the current time after building, on every open.
		timePickerView.setDate(Calendar.getInstance());
		timePickerView.show();
	}
	
	/**
	 * 权限申请结果回调接口
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			toPhotos();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// The settings dialog appears only when the denial is permanent.
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_WRITE_STORAGE)
						.setTitle("存储权限申请失败")
						.setMessage("您拒绝了我们必要的存储权限，不能选择您想要的图片了，请在设置中授权！")
						.setPositiveButton("好，去设置")
						.show();
			}
		}
	};
}
