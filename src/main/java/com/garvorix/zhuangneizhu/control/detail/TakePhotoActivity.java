/*
 * Lets the user pick photos or videos, shows them in a three-column grid after the entries already
 * stored remotely, uploads the new picks through OSSUpload, and then sends one comma-separated
 * list to a ProjectBo endpoint. netUrl holds the remote entries split from the intent's "photo" or
 * "video" extra, and photoUrl holds local paths tagged with a "-video" or "-img" suffix; grid
 * positions cover netUrl first, then photoUrl, then an add tile. Tapping the add tile runs a
 * permission request, then the Matisse picker, then onActivityResult, which appends to photoUrl.
 * On confirm, one upload starts per local entry; the success callbacks fill uploadUrl by index and
 * count finished uploads in flag. When the count matches photoUrl, schedulePhoto or uploadVideo
 * merges the remote and uploaded keys and sends them.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.GeekApplication;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.URL;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.view.ImageFactory;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.UploadImageView;
import com.garvorix.zhuangneizhu.view.VideoActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TakePhotoActivity extends BaseActivity {

	/**
	 * Caps the grid's item count, add tile included. With 8 entries the count is 9 and position 8
	 * is the add tile. With 9 entries the count 10 is capped to 9, so positions 0 to 8 are all
	 * entries and no add tile is shown.
	 */
	private int MAX_PICTURE = 9;


	@FindViewById(id = R.id.title)
	private TextView titleTv;

	private Adapter mAdapter;

	@FindViewById(id = R.id.pic_layout)
	private RecyclerView picLayout;

	private static final int PERMISSION_CODE_WRITE_STORAGE = 11;

	private List<Photo> photos = new ArrayList<>();

	/**
	 * Local picks, each stored as a file path plus "-video" or "-img". The confirm handler and the
	 * adapter split the kind back off at the last '-'.
	 */
	private List<String> photoUrl = new ArrayList<>();

	/**
	 * Remote entries from the intent, e.g. "a.jpg,b.jpg" becomes [a.jpg, b.jpg]. They are listed
	 * before local picks in both the grid and the merged list.
	 */
	private List<String> netUrl = new ArrayList<>();

	/**
	 * When this equals "video", it switches the title, the picker's MIME type, the extra read in
	 * initData and the send path used when there are no local picks.
	 */
	private String tag;

	public boolean isLocal = false;

	@FindViewById(id = R.id.backView)
	private ImageView backIv;
	@FindViewById(id = R.id.confirm)
	private ImageView confirmTv;

	private OSSAsyncTask task;
	private WaitDialog waitDialog;
	private ConfirmDialog confirmDialog;

	/**
	 * Number of uploads that have succeeded in the current confirm round. Both upload callbacks
	 * share it.
	 */
	private int flag;

	/**
	 * uploadUrl is sized to photoUrl on confirm and filled slot by slot as uploads finish. url
	 * holds the split extra from initData.
	 */
	private String[] uploadUrl,url;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);

		picLayout.setLayoutManager(new GridLayoutManager(this, 3));
		picLayout.setAdapter(mAdapter = new Adapter());

		confirmTv.setOnClickListener(clickListener);
		backIv.setOnClickListener(clickListener);

		waitDialog = new WaitDialog(mActivity);
		confirmDialog = new ConfirmDialog(mActivity);

		// The upload client is set up here, before any confirm tap can start requestWithNumber.
		OSSUpload.getUpload().init(mActivity, URL.ALIYUN_OSS);

		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		tag = getIntent().getStringExtra("tag");

		// In video mode the "video" extra seeds netUrl; otherwise the "photo" extra does. The
		// video branch skips a null or empty extra, while the photo branch only skips an exactly
		// empty one.
		if (!TextUtils.isEmpty(tag) && tag.equals("video")) {
			titleTv.setText(intent.getStringExtra("name")+"-上传视频");
			if (!TextUtils.isEmpty(intent.getStringExtra("video"))) {
				url = intent.getStringExtra("video").split(",");
				Collections.addAll(netUrl, url);
			}
		} else {
			titleTv.setText(intent.getStringExtra("name")+"-上传照片");
			if (!"".equals(intent.getStringExtra("photo"))) {
				url = intent.getStringExtra("photo").split(",");
				Collections.addAll(netUrl, url);
			}
		}
	}

	/**
	 * Appends every element followed by the separator, then cuts off the final character, e.g.
	 * ["a","b"] gives "a,b," and then "a,b". An empty list would make the end index -1 and throw,
	 * so the callers here check the size first.
	 */
	public String listToString(List list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)).append(separator);
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == confirmTv) {
				// The wait dialog stays up until a send finishes, an upload fails, or a send
				// result comes back.
				waitDialog.show();
				// Resetting the counter per tap means the completion test in the callbacks counts
				// only this round.
				flag = 0;
				// Both callbacks write to the same flag and uploadUrl. Whichever callback's
				// success brings flag up to photoUrl.size() decides between schedulePhoto and
				// uploadVideo.
				if (photoUrl.size() > 0) {
					PrintUtil.log("<--PhotoList-->" + ArrayUtil.listToString(photoUrl));
					uploadUrl = new String[photoUrl.size()];
					for (int i = 0; i < photoUrl.size(); i++) {
						String str = photoUrl.get(i);
						// The text after the last '-' names the kind. For example,
						// "/sd/a.mp4-video" uploads "/sd/a.mp4" as "video", and "/sd/b.jpg-img"
						// uploads "/sd/b.jpg" as "photo".
						if (str.substring(str.lastIndexOf("-") + 1, str.length()).equals("video")) {
							// The index i goes with the request, and onSuccess reads the slot back
							// from the number after the last '-' of the returned url. Results that
							// arrive out of order therefore still land in pick order.
							task = OSSUpload.getUpload().requestWithNumber(i, "video", str.substring(0, str.lastIndexOf("-")), ossUploadCallback2);
						} else if (str.substring(str.lastIndexOf("-") + 1, str.length()).equals("img")) {
							PrintUtil.log("http--->>>>>>","ossUp");
							task = OSSUpload.getUpload().requestWithNumber(i, "photo", str.substring(0, str.lastIndexOf("-")), ossUploadCallback);
						} else {
							// Entries without a recognised suffix, such as the thumbnail paths
							// ImageTask adds, are uploaded whole as photos.
							task = OSSUpload.getUpload().requestWithNumber(i, "photo", photoUrl.get(i), ossUploadCallback);
						}
					}
				} else {
					if (!TextUtils.isEmpty(tag) && tag.equals("video")) {
						uploadVideo();
					} else {
						schedulePhoto();
					}
				}
			} else if (v == backIv) {
				finish();
			}
		}
	};

	private OSSUpload.OnOSSUploadCallbac ossUploadCallback = new OSSUpload.OnOSSUploadCallbac() {
		@Override
		public void onProgress(long c, long max, int progress) {
		}
		@Override
		public void onSuccess(String url) {
			// For example, a returned url ending in "-2" gives index 2, so uploadUrl[2] holds that
			// result. A non-numeric tail would throw NumberFormatException here.
			int index = Integer.valueOf(url.substring(url.lastIndexOf('-') + 1, url.length()));
			PrintUtil.log("<---index--->http",index+"");
			uploadUrl[index] = url;
			// flag counts finished uploads and was reset to 0 before they started. The merged list
			// is sent only once every entry has come back. A failed upload leaves flag short, so
			// the send never runs and onFailure closes the wait dialog.
			flag++;
			if (flag == photoUrl.size()) {
				schedulePhoto();
			}
			PrintUtil.log("<------>http",flag+"");
		}

		@Override
		public void onFailure() {
			waitDialog.dismiss();
			PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
		}

	};
	private OSSUpload.OnOSSUploadCallbac ossUploadCallback2 = new OSSUpload.OnOSSUploadCallbac() {
		@Override
		public void onProgress(long c, long max, int progress) {
		}
		@Override
		public void onSuccess(String url) {
			// Same slotting as the photo callback, reading the index from the number after the
			// last '-' of the returned url.
			int index = Integer.valueOf(url.substring(url.lastIndexOf('-') + 1, url.length()));
			PrintUtil.log("<---index--->",index+"");
			uploadUrl[index] = url;
			// Shares the counter with the photo callback. Completing the round here sends through
			// uploadVideo instead of schedulePhoto.
			flag++;
			if (flag == photoUrl.size()) {
				uploadVideo();
			}
			PrintUtil.log("<------>",flag+"");
		}

		@Override
		public void onFailure() {
			waitDialog.dismiss();
			PrintUtil.toastMakeText("图片上传失败,请重新选择图片上传");
		}

	};

	/**
	 * Builds allUrl in one of four cases: remote only joins netUrl; neither gives ""; local only
	 * joins uploadUrl in index order; both appends uploadUrl onto netUrl itself and joins, e.g.
	 * [a] plus [b,c] gives "a,b,c".
	 */
	private void schedulePhoto() {
		String allUrl = "";
		if (netUrl.size() > 0 && photoUrl.size() == 0) {
			allUrl = listToString(netUrl, ',');
		} else if (netUrl.size() == 0 && photoUrl.size() == 0) {
			allUrl = "";
		} else if (photoUrl.size() > 0 && netUrl.size() == 0) {
			for (int i = 0; i < uploadUrl.length; i++) {
				// allUrl starts as the literal "", so the first element is taken without a leading
				// comma and later ones get one.
				if (allUrl == "") {
					allUrl = uploadUrl[i];
				} else {
					allUrl = allUrl + "," + uploadUrl[i];
				}
			}
		} else {
			for (int i = 0; i < uploadUrl.length; i++) {
				// Appending changes netUrl itself, so the grid's remote section also includes
				// these keys afterwards.
				netUrl.add(uploadUrl[i]);
			}
			allUrl = listToString(netUrl, ',');
		}
		final Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String projectId = intent.getStringExtra("projectId");
		// The "type" extra picks the endpoint: progress, form, already or need each post the list
		// with id and projectId. material instead returns it to the caller, and any other value
		// runs no branch.
		if ("progress".equals(intent.getStringExtra("type"))) {
			ProjectBo.addProjectSchedulePhoto(id, projectId, allUrl, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int resultCode, Result result) {
					if (result.isSuccess()) {
						PrintUtil.toastMakeText("上传成功");
						waitDialog.dismiss();
						ActivityManager.getActivity().finish();
					} else {
						result.printErrorMsg();
						waitDialog.dismiss();
					}
				}
			});
		} else if ("form".equals(intent.getStringExtra("type"))) {
			ProjectBo.addProjectContractPhoto(id, projectId, allUrl, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int resultCode, Result result) {
					if (result.isSuccess()) {
						PrintUtil.toastMakeText("上传成功");
						waitDialog.dismiss();
						ActivityManager.getActivity().finish();
					} else {
						result.printErrorMsg();
						waitDialog.dismiss();
					}
				}
			});
		} else if ("already".equals(intent.getStringExtra("type"))) {
			ProjectBo.addProjectGatheringReceivePhoto(id, projectId, allUrl, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int resultCode, Result result) {
					if (result.isSuccess()) {
						PrintUtil.toastMakeText("上传成功");
						waitDialog.dismiss();
						ActivityManager.getActivity().finish();
					} else {
						result.printErrorMsg();
						waitDialog.dismiss();
					}
				}
			});
		} else if ("need".equals(intent.getStringExtra("type"))) {
			ProjectBo.addProjectGatheringNeedPhoto(id, projectId, allUrl, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int resultCode, Result result) {
					if (result.isSuccess()) {
						PrintUtil.toastMakeText("上传成功");
						waitDialog.dismiss();
						ActivityManager.getActivity().finish();
					} else {
						result.printErrorMsg();
						waitDialog.dismiss();
					}
				}
			});
		} else if ("material".equals(intent.getStringExtra("type"))) {
			// No network call in this case; the caller reads the combined list from the "url"
			// extra of the RESULT_OK intent.
			Intent data = new Intent();
			data.putExtra("url", allUrl);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Merges the remote and uploaded lists exactly as schedulePhoto does, then always posts them
	 * to uploadOssVideo, whatever the "type" extra says.
	 */
	private void uploadVideo() {
		String allUrl = "";
		if (netUrl.size() > 0 && photoUrl.size() == 0) {
			allUrl = listToString(netUrl, ',');
		} else if (netUrl.size() == 0 && photoUrl.size() == 0) {
			allUrl = "";
		} else if (photoUrl.size() > 0 && netUrl.size() == 0) {
			for (int i = 0; i < uploadUrl.length; i++) {
				if (allUrl == "") {
					allUrl = uploadUrl[i];
				} else {
					allUrl = allUrl + "," + uploadUrl[i];
				}
			}
		} else {
			for (int i = 0; i < uploadUrl.length; i++) {
				netUrl.add(uploadUrl[i]);
			}
			allUrl = listToString(netUrl, ',');
		}
		Intent intent = getIntent();
		ProjectBo.uploadOssVideo(intent.getStringExtra("id"), intent.getStringExtra("projectId"), allUrl, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int resultCode, Result result) {
				if (result.isSuccess()) {
					PrintUtil.toastMakeText("上传成功");
					waitDialog.dismiss();
					ActivityManager.getActivity().finish();
				} else {
					result.printErrorMsg();
					waitDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Paths from the most recent picker result.
	 */
	List<String> mSelected;

	private static final int REQUEST_CODE_CHOOSE = 23;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This check runs for any result code. A return under the READ_EXTERNAL_STORAGE code
		// restarts that permission request, with the same listener as the add tile.
		if (requestCode == GeekPermissionCode.READ_EXTERNAL_STORAGE) {
			AndPermission.with(mActivity)
					.requestCode(requestCode)
					.permission("android.permission.READ_EXTERNAL_STORAGE")
					.callback(listener)
					.start();
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CHOOSE) {
				mSelected = Matisse.obtainPathResult(data);
				Log.d("Matisse", "mSelected: " + mSelected);
				for (int i = 0; i < mSelected.size(); i++) {
					String filePath = mSelected.get(i);
					// The file type is read from the text after the last dot. An "mp4" of any case,
					// or any pick in video mode, counts as video; everything else is an image.
					String tag = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
					Log.e("---->", filePath);
					if (tag.equalsIgnoreCase("mp4") || "video".equals(this.tag)) {
						// For example, "/sd/a.jpg" is stored as "/sd/a.jpg-img" in photo mode but
						// as "/sd/a.jpg-video" in video mode.
						photoUrl.add(mSelected.get(i) + "-video");
					} else {
						photoUrl.add(mSelected.get(i) + "-img");
					}
					Log.e("---->>", photoUrl.toString());
				}
				// A full refresh is needed because the add tile's position moves by the number of
				// new picks.
				mAdapter.notifyDataSetChanged();
			}

		}

	}

	//获取图片真实路径
	public static String getRealImgPathFromUri(Context context, Uri uri) {
		// Reads the DATA column of the first row the resolver returns for the uri. The finally
		// block closes the cursor even when the lookup throws.
		String result;
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	//    根据Uri獲取對應視頻文件的絕對路徑
	public static String getRealVideoPathFromUri(Context context, Uri uri) {
		// Same first-row DATA lookup as the image helper, but through the video column name. The
		// cursor is closed in finally.
		Cursor cursor = null;
		String filePath;
		String[] filePathColumn = {MediaStore.Video.Media.DATA};
		try {
			cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(columnIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return filePath;
	}

	private String getRealPath(Uri fileUrl) {
		String fileName = null;
		Uri filePathUri = fileUrl;
		if (fileUrl != null) {
			if (fileUrl.getScheme().toString().compareTo("content") == 0)      // content://开头的uri
			{
				Cursor cursor = getContentResolver().query(fileUrl, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					fileName = cursor.getString(column_index);
					if (!fileName.startsWith("/mnt")) {
						// //加上"/mnt"头
						fileName = "/mnt" + fileName;
					}
					cursor.close();
				}
			} else if (fileUrl.getScheme().compareTo("file") == 0)         // file:///开头的uri
			{
				fileName = filePathUri.toString();
				fileName = filePathUri.toString().replace("file://", "");
				if (!fileName.startsWith("/mnt")) {
					// //加上"/mnt"头
					fileName = "/mnt" + fileName;
				}
			}
		}
		return fileName;
	}

	/**
	 * Handles both request codes the same way. A grant creates the output folder that ImageTask
	 * writes into, then opens the picker.
	 */
	private PermissionListener listener = new PermissionListener() {

		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			new File(outputPath).mkdirs();
			toPhotos();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// Only a permanent denial leads to the settings dialog; an ordinary denial does
			// nothing, and the user can tap the add tile again.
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
	 * Rather than explaining to the user, each case starts the same request again with the same
	 * permissions and the same result listener.
	 */
	private RationaleListener rationaleListener = new RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
			switch (requestCode) {

				case GeekPermissionCode.CAMERA: {
					// 再次申请权限
					AndPermission.with(mActivity)
							.requestCode(requestCode)
							.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
							.callback(listener)
							.start();
					break;
				}
				case GeekPermissionCode.READ_EXTERNAL_STORAGE: {
					// 再次申请权限
					AndPermission.with(mActivity)
							.requestCode(requestCode)
							.permission("android.permission.READ_EXTERNAL_STORAGE")
							.callback(listener)
							.start();
					break;
				}
			}
		}
	};

	/**
	 * Only two view types exist: the trailing add tile and every entry tile, remote or local.
	 */
	public static final int TYPE_ADD = 1;// 普通Item View,Header,Footer不一样的交互或样式，这里可以用对应的type来区分
	public static final int TYPE_PHOTO = 2;

	class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(mInflater.inflate(R.layout.grid_item, parent, false));
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			if (getItemViewType(position) == TYPE_PHOTO) {
				// Remote keys count as video when they end in "mp4". Keys with a '-' after the
				// extension use the text between the last '.' and the last '-'; for example,
				// "v/abc.mp4-3" gives "mp4", so the play icon shows.
				if (netUrl.size() > position) {
					String str = netUrl.get(position);
					if (str.substring(str.lastIndexOf(".") + 1, str.length()).equals("mp4")) {
						holder.play.setVisibility(View.VISIBLE);
					} else if (str.lastIndexOf("-") > 0) {
						if (str.lastIndexOf("-") > str.lastIndexOf(".") + 1) {
							if (str.substring(str.lastIndexOf(".") + 1, str.lastIndexOf("-")).equals("mp4")) {
								holder.play.setVisibility(View.VISIBLE);
							} else {
								holder.play.setVisibility(View.GONE);
							}
						} else {
							holder.play.setVisibility(View.GONE);
						}
					}
					// Remote entries store only a key, and the image is loaded by prefixing a
					// fixed host to it.
					GeekBitmap.display(mActivity, holder.img, "http://media-store.example/" + str);
				} else {
					// Local entries start after the remote ones, so position 3 with two remote
					// entries reads photoUrl[1].
					String str = photoUrl.get(position - netUrl.size());
					if (str.substring(str.lastIndexOf("-") + 1, str.length()).equals("video")) {
						holder.play.setVisibility(View.VISIBLE);
					} else {
						holder.play.setVisibility(View.GONE);
					}
					// The "-img"/"-video" suffix is removed before loading so the loader gets the
					// plain file path.
					GeekBitmap.display(mActivity, holder.img, str.substring(0, str.lastIndexOf("-")));
				}
				holder.del.setVisibility(View.VISIBLE);
			} else {
				// Only the add tile reaches here, since getItemViewType gives TYPE_ADD solely at
				// the position just past all entries.
				holder.img.setBackgroundResource(R.mipmap.ic_add_img);
				holder.del.setVisibility(View.GONE);
			}
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add tile sits at position netUrl.size() + photoUrl.size(), so a tap
					// there starts the permission and picker chain.
					if (position == netUrl.size() + photoUrl.size()) {
						checkStoragePermission();
					} else {
						if (netUrl.size() > position) {
							// For remote entries the play icon's visibility, set during binding,
							// decides between the video player and the image viewer.
							if (holder.play.isShown()) {
								startActivity(new Intent(mActivity, VideoActivity.class).putExtra("uri", netUrl.get(position)).putExtra("type", "net"));
							} else {
								Intent intent = new Intent(mActivity, ImagePageActivity.class);
								intent.putExtra("type", "net");
								intent.putExtra("INDEX", 0);
								intent.putExtra("PICLIST", netUrl.get(position));
								startActivity(intent);
							}
						} else {
							String str = photoUrl.get(position - netUrl.size());
							if (str.substring(str.lastIndexOf("-") + 1, str.length()).equals("video")) {
								startActivity(new Intent(mActivity, VideoActivity.class).putExtra("uri", str).putExtra("type", "local"));
							} else {
								Intent intent = new Intent(mActivity, ImagePageActivity.class);
								intent.putExtra("type", "local");
								intent.putExtra("INDEX", 0);
								intent.putExtra("PICLIST", str.substring(0, str.lastIndexOf("-")));
								startActivity(intent);
							}
						}
					}
				}
			});

			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remote entries are removed from netUrl at once, without waiting for the
					// server reply. Whether the server call happens depends on type: progress only
					// in photo mode, form, or fund. Local entries are only removed from photoUrl.
					if (netUrl.size() > 0) {
						Intent intent = getIntent();
						String id = intent.getStringExtra("id");
						String projectid = intent.getStringExtra("projectId");
						if (netUrl.size() > position) {
							if ("progress".equals(intent.getStringExtra("type")) && "photo".equals(tag)) {
								waitDialog.show();
								ProjectBo.delProjectSchedulePhoto(projectid, id, netUrl.get(position), new NewResultCallBack() {
									@Override
									public void onResultSuccess(int resultCode, Result result) {
										if (!result.isSuccess()) {
											result.printErrorMsg();
										}
										waitDialog.dismiss();
									}
								});
							} else if ("form".equals(intent.getStringExtra("type"))) {
								waitDialog.show();
								ProjectBo.delProjectContractPhoto(projectid, id, netUrl.get(position), new NewResultCallBack() {
									@Override
									public void onResultSuccess(int resultCode, Result result) {
										if (!result.isSuccess()) {
											result.printErrorMsg();
										}
										waitDialog.dismiss();
									}
								});
							} else if ("fund".equals(intent.getStringExtra("type"))) {
								waitDialog.show();
								ProjectBo.delProjectGatheringMoney(projectid, id, netUrl.get(position), new NewResultCallBack() {
									@Override
									public void onResultSuccess(int resultCode, Result result) {
										if (!result.isSuccess()) {
											result.printErrorMsg();
										}
										waitDialog.dismiss();
									}
								});
							}
							netUrl.remove(position);
							// notifyDataSetChanged rebinds every holder, which refreshes the
							// position captured by these listeners after the removal shifts
							// indices.
							Adapter.this.notifyDataSetChanged();
						} else {
							photoUrl.remove(position - netUrl.size());
							Adapter.this.notifyDataSetChanged();
						}
					} else {
						photoUrl.remove(position);
						Adapter.this.notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getItemViewType(int position) {
			// The second condition hides the add tile once 9 entries fill the grid, matching the
			// cap in getItemCount.
			if (position == netUrl.size() + photoUrl.size() && position != MAX_PICTURE) {
				return TYPE_ADD;
			}
			return TYPE_PHOTO;
		}


		@Override
		public int getItemCount() {
			int count;

			// Both branches give total entries plus one for the add tile, since netUrl.size() is 0
			// in the else case; the result is then capped at MAX_PICTURE.
			if (netUrl.size() > 0) {
				count = netUrl.size() + photoUrl.size() + 1;
			} else {
				count = photoUrl.size() + 1;
			}

			if (count > MAX_PICTURE) {
				return MAX_PICTURE;
			} else {
				return count;
			}
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			/**
			 * img shows the thumbnail or the add icon, del removes the entry, and play marks a
			 * video.
			 */
			ImageView img, del, play;

			public MyViewHolder(View view) {
				super(view);
				img = (ImageView) view.findViewById(R.id.add);
				del = (ImageView) view.findViewById(R.id.delete);
				play = (ImageView) view.findViewById(R.id.play);
			}
		}
	}

	/**
	 * Asks for camera and write-storage permission under the CAMERA code. A grant goes to
	 * listener.onSucceed, and a rationale request goes to rationaleListener.
	 */
	private void checkStoragePermission() {
		AndPermission.with(mActivity)
				.requestCode(GeekPermissionCode.CAMERA)
				.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
				.callback(listener)
				.rationale(rationaleListener)
				.start();
	}

	private void toPhotos() {
		// Video mode allows only videos and no capture. Photo mode allows only images, with camera
		// capture enabled. Both allow up to 9 selections per pick.
		if (!TextUtils.isEmpty(tag) && tag.equals("video")) {
			Matisse.from(mActivity)
					.choose(MimeType.ofVideo(), false)
					.theme(R.style.Matisse_Dracula)
					.countable(true)
					.capture(false)
					.captureStrategy(new CaptureStrategy(true, "uk.co.senab.photoview." + getPackageName() + ".provider"))
					.addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
					.maxSelectable(9)
					.originalEnable(true)
					.maxOriginalSize(10)
					.imageEngine(new ImageEngine())
					.setOnSelectedListener(new OnSelectedListener() {
						@Override
						public void onSelected(
								@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
							for (int i = 0; i < pathList.size(); i++) {
								// getPlayTime gives milliseconds, and integer division decides the
								// warning: 31500 ms gives 31 and warns, while 30999 ms gives 30
								// and does not. The pick is kept either way.
								Long timeLenth = Long.valueOf(getPlayTime(pathList.get(i)));
								if (timeLenth / 1000 > 30) {
									PrintUtil.toastMakeTextLong(mActivity,"建议上传30秒以内的视频，超过30秒的视频，上传耗时较长。");
								}
							}
						}
					})
					.forResult(REQUEST_CODE_CHOOSE);
		} else {
			Matisse.from(mActivity)
					.choose(MimeType.ofImage(), false)
					.theme(R.style.Matisse_Dracula)
					.countable(true)
					.capture(true)
					.captureStrategy(new CaptureStrategy(true, "uk.co.senab.photoview." + getPackageName() + ".provider"))
					.addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
					.maxSelectable(9)
					.originalEnable(true)
					.maxOriginalSize(10)
					.imageEngine(new ImageEngine())
					.forResult(REQUEST_CODE_CHOOSE);
		}
	}


	/**
	 * True for 2000 ms after a first back press, during which a second press closes the activity.
	 */
	private boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount() == 0 ignores auto-repeat while the key is held. Returning true consumes
		// the press, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isExit) {
				finish();
			} else {
				isExit = true;
				PrintUtil.toastMakeText(mActivity,"再按一次,放弃更改并返回");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created when permission is granted. ImageTask writes compressed copies here under the source
	 * file's name.
	 */
	private final String outputPath = Environment.getExternalStorageDirectory() + File.separator
			+ GeekApplication.getPackage() + "/output";

	/**
	 * 压缩图片，图片较大时使用压缩后的缩略图路径，否则使用原图的路径
	 */
	private class ImageTask extends AsyncTask {
		/**
		 * The photo whose thumbnail path is set in the background step and read again in
		 * onPostExecute.
		 */
		private Photo photo;
		private UploadImageView imageView;
		private ViewGroup.LayoutParams params;

		public ImageTask(final Photo photo) {
			super();
			this.photo = photo;
			imageView = new UploadImageView(mActivity);
			imageView.setBackgroundColor(Color.parseColor("#00000000")); // 背景透明
			params = new ViewGroup.LayoutParams(Window.toPx(100), Window.toPx(100));
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// The whole file is decoded just to measure its pixel bytes. For example, 200x150
				// at 4 bytes per pixel is 120000, which is over 90000, so a compressed copy is
				// used. Smaller images keep their original path.
				if (BitmapFactory.decodeFile(photo.getPhotoPath()).getByteCount() > 90000) {
					Bitmap bitmap = ImageFactory.getSmallBitmap(photo.getPhotoPath());
					int startIndex = photo.getPhotoPath().lastIndexOf('/');
					String filename = photo.getPhotoPath().substring(startIndex + 1, photo.getPhotoPath().length());
					String fp = outputPath + "/" + filename;
					ImageFactory.compressAndGenImage(bitmap, fp);
					photo.setThumbPath(fp);
				} else {
					photo.setThumbPath(photo.getPhotoPath());
				}
				// Added without an "-img" suffix, so the confirm handler uploads this path whole
				// as a photo.
				photoUrl.add(photo.getThumbPath());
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
			// Runs on the main thread after the background step, so the dialog and the grid
			// refresh happen there.
			waitDialog.dismiss();
			imageView.setPhoto(photo.getThumbPath());
			imageView.setViewGroup(picLayout);
			imageView.setOnDeleteListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			imageView.setOnOpenListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ImagePageActivity.class);
					intent.putExtra("type", "local");
					intent.putExtra("INDEX", 0);
					intent.putExtra("PICLIST", ImageTask.this.photo.getThumbPath());
					startActivity(intent);
				}
			});
			isLocal = true;
			mAdapter.notifyDataSetChanged();
		}
	}

	//获取视频时长
	private String getPlayTime(String videoPath) {
		// Returns the duration metadata, which is in milliseconds, as a string. Any exception
		// gives "0", which toPhotos reads as a zero-length video. The retriever is released in
		// finally on every path.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		String duration;
		try {
			if (videoPath != null) {
				mmr.setDataSource(videoPath);
			}
			duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		} catch (Exception e) {
			Log.e("TAG", "MediaMetadataRetriever exception " + e);
			return "0";
		} finally {
			// release() declares IOException on the platform this is built against
			try { mmr.release(); } catch (Exception e) { }
		}
		return duration;
	}
}
