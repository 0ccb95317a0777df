/*
 * Runs the app's main screen: five bottom radio tabs swap fragments inside R.id.content, and the
 * header (title, arrow, search, scan, count label and dot) is reset for each tab. onCreate builds
 * the fragments once, applies the optional organizationId and index extras, checks the server
 * version and requests location permission. onResume calls initData, whose async callbacks fill
 * shared fields (companyName, isAdmin, companyList, delayCount); the tab and click listeners later
 * read them. Permission and result flows are matched by request code: 142 storage/update, 121
 * location, 12 camera, 77 scan result.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alranex.android.geek.cache.StringCache;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;
import com.garvorix.zhuangneizhu.control.setting.ScanActivity;
import com.garvorix.zhuangneizhu.dialog.UpdateDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.InitAppEntity;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.CompanyPopupWindow;
import com.garvorix.zhuangneizhu.util.VersionUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

	@FindViewById(id = R.id.title)
	private TextView titleTv;
	@FindViewById(id = R.id.search)
	private ImageView searchIv;
	@FindViewById(id = R.id.count_text)
	private TextView countTv;
	@FindViewById(id = R.id.arrow)
	private ImageView arrowIv;
	@FindViewById(id = R.id.rec_bt)
	private ImageView recBt;
	@FindViewById(id = R.id.option)
	private RadioGroup optionRg;
	@FindViewById(id = R.id.title_layout)
	private View titleLayout;
	@FindViewById(id = R.id.count_point)
	private View countPoint;
	@FindViewById(id = R.id.count)
	private View countLayout;
	@FindViewById(id = R.id.help_layout)
	private View helpLayout;
	@FindViewById(id = R.id.scan)
	private ImageView scanTv;

	/**
	 * Shown only while the admin check for the add-member action is in flight, and dismissed in
	 * that callback on both outcomes.
	 */
	private WaitDialog waitDialog;
	private CompanyPopupWindow companyPopupWindow;
	private UpdateDialog updateDialog;
	
	private InitAppEntity initAppEntity;

	/**
	 * Created once in onCreate and reused, so switchFragment always receives the same instances.
	 */
	private ProjectFragment projectFragment;
	private MessageFragment messageFragment;
	private StaffFragment staffFragment;
	private MineFragment mineFragment;
	/**
	 * Filled by the gainCompanyName callback and stays null until that reply arrives; getName
	 * returns it as is.
	 */
	private String companyName;
	/**
	 * Compared against the literal "true"; any other value, including null, counts as not admin.
	 */
	private String isAdmin;
	/**
	 * Last tab that swapped a fragment; the add-project tab never sets it, so resetPage can
	 * re-check the tab shown before it.
	 */
	private int index;
	/**
	 * Pending-task count from countProjectDelay; the header dot is shown only on the tab whose
	 * label is the to-do text and only when this is above 0.
	 */
	private int delayCount;
	private int page;

	/**
	 * Starts empty, so size() == 1 is false and the arrow and title dropdown stay enabled until
	 * the organization list arrives.
	 */
	private List<User> companyList = new ArrayList<User>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		projectFragment = new ProjectFragment();
		messageFragment = new MessageFragment();
		staffFragment = new StaffFragment();
		mineFragment = new MineFragment();
		// The default fragment is installed before the first radio button is checked, because the
		// check fires the listener, which calls switchFragment.
		super.setDefaultFragment(projectFragment, R.id.content);
		optionRg.setOnCheckedChangeListener(onCheckedChangeListener);
		((RadioButton) optionRg.getChildAt(0)).setChecked(true);
		searchIv.setOnClickListener(clickListener);
		countLayout.setOnClickListener(clickListener);
		titleLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		scanTv.setOnClickListener(clickListener);
		waitDialog = new WaitDialog(mActivity);
		companyPopupWindow = new CompanyPopupWindow(mActivity);
		companyPopupWindow.setChangeCompanyListener(new CompanyPopupWindow.ChangeCompanyListener() {
			@Override
			public void changeCompany() {
				changeTheCompany();
			}
		});

		// When an organizationId extra matches one of the cached user's organizations, that
		// organization's name and id are copied onto the cached user; with no extra the loop
		// changes nothing.
		Intent intent = getIntent();
		String orgId = intent.getStringExtra("organizationId");
		User user = UserCache.getUser();
		List<User.Organization> organizations = user.getOrganizations();
		for (int i = 0; i < organizations.size(); i++) {
			User.Organization organization = organizations.get(i);
			if (orgId !=null && organization.getOrganizationId().equals(orgId)) {
				user.setName(organization.getName());
				user.setOrganizationId(organization.getOrganizationId());
				UserCache.putUser(user);
			}
		}
		// An index extra of 0 or more opens that tab; the default of -1 keeps the project tab.
		if(intent.getIntExtra("index", -1) >= 0) {
			page = intent.getIntExtra("index", -1);
			choosePage(page);
		}

		// 版本更新
		UserBo.gainVersion(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int status, Result result) {
				if (result.isSuccess()) {
					initAppEntity = result.getObj(InitAppEntity.class);
					// Both versions are compared part by part, e.g. server "2.1" against installed
					// "2.0" gives 2.1 > 2.0 and starts the storage request that leads to update().
					if (VersionUtil.compare(initAppEntity.getVersion(), getPackageInfo(getApplicationContext()).versionName) > 0) {
						AndPermission.with(mActivity)
								.requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
								.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
								.callback(listener)
								.rationale(rationaleListener)
								.start();

					}
				} else {
					result.printErrorMsg();
				}
			}
		});
		// The help overlay stays visible unless the stored flag reads "notFirst".
		if (StringCache.isValue("isFirstLogin")) {
			StringCache.put("isFirstLogin", "first");
		} else {
			StringCache.put("isFirstLogin", "notFirst");
		}
		if (StringCache.get("isFirstLogin").equals("notFirst")) {
			helpLayout.setVisibility(View.GONE);
		} else {
			helpLayout.setVisibility(View.VISIBLE);
		}
		// Code 121 links this request to listener2 and to the 121 branch of onActivityResult.
		AndPermission.with(mActivity)
				.requestCode(GeekPermissionCode.LOCATION)
				.permission(Manifest.permission.ACCESS_FINE_LOCATION)
				.callback(listener2)
				.rationale(rationaleListener2)
				.start();

	}

	// 切换公司
	public void changeTheCompany() {
		SetBo.getAd(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int status, Result result) {
				if (result.isSuccess()) {
					User user = result.getObj(User.class);
					// The photo is cached only when the reply's valid field is the string "true";
					// otherwise any cached photo is cleared.
					if (user.getValid().equals("true")) {
						UserCache.putPhoto(user.getPhoto());
					} else {
						UserCache.cleanPhoto();
					}
				} else {
					result.printErrorMsg();
				}
			}
		});
		// Called without waiting for the ad request, so the two run in parallel.
		initData();
		if (projectFragment.isVisible()){
			projectFragment.resetId();
			projectFragment.initData();
		}
		if (mineFragment.isVisible()){
			projectFragment.resetId();
			mineFragment.initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for the scan request.
		if (resultCode != RESULT_OK && requestCode == 77) {
			return;
		}
		if (requestCode == 77) {
			// 扫码结果
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			// Type 1 is decoded text and type 2 is a barcode parse failure; any other value does
			// nothing.
			if (bundle.getInt("result_type") == 1) {
				String content = bundle.getString("result_string");
				// The project id is the text between "projectid=" and "&uid", e.g.
				// "a?projectid=42&uid=7" gives start 2 and end 14, so substring(12, 14) is "42"; a
				// missing marker or an "&uid" before the id makes end < start + 10 and the scan is
				// dropped.
				int start = content == null ? -1 : content.indexOf("projectid=");
				int end = content == null ? -1 : content.indexOf("&uid");
				if (start < 0 || end < start + 10) {
					return;
				}
				Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
				intent.putExtra("projectId", content.substring(start + 10, end));
				startActivity(intent);
			} else if (bundle.getInt("result_type") == 2) {
				PrintUtil.toastMakeText("解析条形码失败");
			}
		} else if (requestCode == GeekPermissionCode.LOCATION) {
			AndPermission.with(mActivity)
					.requestCode(GeekPermissionCode.LOCATION)
					.permission(Manifest.permission.ACCESS_FINE_LOCATION)
					.callback(listener2)
					.start();
		} else if (requestCode == GeekPermissionCode.WRITE_EXTERNAL_STORAGE) {
			AndPermission.with(mActivity)
					.requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
					.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.callback(listener)
					.start();
		}
	}

	private Location location = null;

	/**
	 * Handles the location request; on success it calls toMain, and a refusal does nothing.
	 */
	private PermissionListener listener2 = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			toMain();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

		}
	};
	/**
	 * Instead of showing a rationale it re-requests the location permission straight away with the
	 * same code and callback.
	 */
	private RationaleListener rationaleListener2 = new RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
			AndPermission.with(mActivity)
					.requestCode(GeekPermissionCode.LOCATION)
					.permission(Manifest.permission.ACCESS_FINE_LOCATION)
					.callback(listener2)
					.start();
		}
	};

	/**
	 * Asks for storage again and opens the download dialog in both callbacks, so the dialog
	 * appears whether or not the permission is granted; initAppEntity must already hold the
	 * version reply.
	 */
	private void update(){

		AndPermission.with(mActivity)
				.requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
				.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.callback(new PermissionListener() {
					@Override
					public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
						UpdateDialog dialog = new UpdateDialog(mActivity);
						//开始下载
						dialog.setDownloadURL(initAppEntity.getDownUrl());
						dialog.show();
					}

					@Override
					public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
						UpdateDialog dialog = new UpdateDialog(mActivity);
						//开始下载
						dialog.setDownloadURL(initAppEntity.getDownUrl());
						dialog.show();
					}
				})
				.start();
	}

	/**
	 * Storage-permission outcome for the update flow: a grant goes on to update(), a refusal opens
	 * the settings dialog.
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			update();
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// 提示用户到设置中授权
			PrintUtil.log("拒绝权限:" + JSONUtil.toString(deniedPermissions));
			// The settings dialog uses code 142, so coming back from settings lands in
			// onActivityResult; choosing cancel finishes this activity.
			AndPermission.defaultSettingDialog(mActivity, GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
					.setTitle("")
					.setMessage("关闭权限，应用将无法使用，建议您去设置中开启内存读写权限")
					.setPositiveButton("好，去设置")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
		}
	};

	/**
	 * Like rationaleListener2, it skips any explanation and re-requests storage at once with code
	 * 142.
	 */
	private RationaleListener rationaleListener = new RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
			AndPermission.with(mActivity)
					.requestCode(GeekPermissionCode.WRITE_EXTERNAL_STORAGE)
					.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.callback(listener)
					.start();
		}
	};

	/**
	 * Reads this app's own package info for its versionName; if the lookup throws, the trace is
	 * printed and null is returned.
	 */
	private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

	/**
	 * Fires four independent requests whose callbacks can arrive in any order; each writes only
	 * its own field or view.
	 */
	private void initData() {
		// Undoes the lock set when the count area is tapped, so returning to this screen through
		// onResume re-enables it.
		countLayout.setClickable(true);
		Intent intent = getIntent();

		SetBo.gainCompanyName(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int status, Result result) {
				if (result.isSuccess()) {
					Company company = result.getObj(Company.class);
					titleTv.setText(company.getOrganizationName());
					companyName = company.getOrganizationName();
					// The popup is refreshed with the company name only after the reply arrives.
					companyPopupWindow.showOrNot();
					companyPopupWindow.setCompanyName(company.getOrganizationName());
				} else {
					result.printErrorMsg();
				}
			}
		});
		ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int status, Result result) {
				if (result.isSuccess()) {
					Project project = result.getObj(Project.class);
					isAdmin = project.getIsAdmin();
				} else {
					result.printErrorMsg();
				}
			}
		});
		ProjectBo.gainOrganizationList(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int status, Result result) {
				if (result.isSuccess()) {
					companyList = result.getListObj(User.class);

				} else {
					result.printErrorMsg();
				}
			}
		});
		SetBo.countProjectDelay(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int status, Result result) {
				if (result.isSuccess()) {
					// The reply data is parsed as an int; the dot is then set from whichever label
					// the current tab has placed in countTv.
					delayCount = Integer.valueOf(result.getData());
					if ("项目统计".equals(countTv.getText())) {
						countPoint.setVisibility(View.GONE);
					} else if ("添加成员".equals(countTv.getText())) {
						countPoint.setVisibility(View.GONE);
					} else if ("我的待办".equals(countTv.getText())) {
						if (delayCount > 0) {
							countPoint.setVisibility(View.VISIBLE);
						} else {
							countPoint.setVisibility(View.GONE);
						}
					}
				} else {
					result.printErrorMsg();
				}
			}
		});
		// Called synchronously, before any of the callbacks above have run.
		companyPopupWindow.popRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == countLayout) {
				// Locked right away to stop repeat taps from opening several screens; initData or
				// the admin failure paths unlock it.
				countLayout.setClickable(false);
				if("项目统计".equals(countTv.getText())) {
					startActivity(new Intent(mActivity, CountActivity.class));
				} else if ("添加成员".equals(countTv.getText())) {
					waitDialog.show();

					ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
						@Override
						public void onResultSuccess(int status, Result result) {
							if (result.isSuccess()) {
								Project project = result.getObj(Project.class);
								isAdmin = project.getIsAdmin();
								// The admin flag is fetched fresh instead of using the cached
								// isAdmin, so a role change takes effect on the next tap.
								if ("true".equals(isAdmin)) {
									Intent intent = new Intent(mActivity, AddMemberActivity.class);
									mActivity.startActivity(intent);
									mActivity.overridePendingTransition(R.anim.activity_open, 0);
								} else {
									PrintUtil.toastMakeText("权限不足，请联系管理员");
									countLayout.setClickable(true);
								}

							} else  {
								result.printErrorMsg();
								countLayout.setClickable(true);
							}
							waitDialog.dismiss();
						}
					});
				} else if ("我的待办".equals(countTv.getText())) {
					startActivity(new Intent(mActivity, AgencyActivity.class));
				}
			} else if (view == searchIv) {
				Intent intent = new Intent(mActivity, SearchActivity.class);
				// Tells the search screen which tab it came from: 1 for projects, 3 for messages,
				// 2 for staff.
				intent.putExtra("flag",flag);
				startActivity(intent);
			} else if (view == titleLayout) {
				// The popup is refreshed before it drops down under the title.
				companyPopupWindow.popRefresh();
				companyPopupWindow.showAsDropDown(titleLayout);
			} else if (view == helpLayout) {
				// Steps the overlay forward: whichever image is visible decides the next one, e.g.
				// image 3 visible shows 4, and a tap on image 6 hides the whole layout.
				if (helpIv1.getVisibility() == View.VISIBLE) {
					showHelp(2);
				} else if (helpIv2.getVisibility() == View.VISIBLE) {
					showHelp(3);
				} else if (helpIv3.getVisibility() == View.VISIBLE) {
					showHelp(4);
				} else if (helpIv4.getVisibility() == View.VISIBLE) {
					showHelp(5);
				} else if (helpIv5.getVisibility() == View.VISIBLE) {
					showHelp(6);
				} else if (helpIv6.getVisibility() == View.VISIBLE) {
					helpLayout.setVisibility(View.GONE);
				}
			} else if (view == scanTv) {
				// Camera request code 12 matches PERMISSION_CODE_CAMERA, which listener3 checks
				// before it opens the scanner.
				AndPermission.with(mActivity)
						.requestCode(PERMISSION_CODE_CAMERA)
						.permission(Manifest.permission.CAMERA)
						.callback(listener3)
						.start();
			}
		}
	};

	private boolean isExit = false;

	private int flag = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts; repeat events from holding the key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isExit) {
				ActivityManager.getActivity().finishAll();
			} else {
				isExit = true;
				PrintUtil.toastMakeText(mActivity, "再按一次,退出应用");

				// Gives a 2000 ms window: a second back press inside it finishes every activity,
				// and after it the next press only shows the toast again.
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

	private static final int PERMISSION_CODE_CAMERA = 12;
	private PermissionListener listener3 = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
			if (requestCode == PERMISSION_CODE_CAMERA) {
				Intent intent = new Intent(mActivity, ScanActivity.class);
				// Started for result with code 77 so onActivityResult can parse the scanned
				// content.
				startActivityForResult(intent, 77);
			}
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			// The settings dialog appears only when the denial is permanent; a single refusal
			// shows nothing.
			if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
				AndPermission.defaultSettingDialog(mActivity, PERMISSION_CODE_CAMERA).show();
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup
			.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			// The checked id is matched against the children's ids in position order, so the tab
			// layout must keep exactly this order of five buttons.
			if (radioGroup.getChildAt(0).getId() == i) {
				index = 0;
				flag = 1;
				countTv.setText("我的待办");
				if (delayCount > 0) {
					countPoint.setVisibility(View.VISIBLE);
				} else {
					countPoint.setVisibility(View.GONE);
				}
				countLayout.setVisibility(View.VISIBLE);
				searchIv.setVisibility(View.VISIBLE);
				// With only one company the arrow is hidden and the title cannot open the switch
				// popup.
				if (companyList.size() == 1) {
					arrowIv.setVisibility(View.GONE);
				} else {
					arrowIv.setVisibility(View.VISIBLE);
				}
				if (companyList.size() == 1) {
					titleLayout.setClickable(false);
				} else {
					titleLayout.setClickable(true);
				}
				scanTv.setVisibility(View.VISIBLE);
				switchFragment(projectFragment,R.id.content);
			} else if (radioGroup.getChildAt(1).getId() == i) {
				index = 1;
				flag = 3;
				countTv.setText("项目统计");
				countPoint.setVisibility(View.GONE);
				countLayout.setVisibility(View.VISIBLE);
				arrowIv.setVisibility(View.GONE);
				searchIv.setVisibility(View.GONE);
				titleLayout.setClickable(false);
				scanTv.setVisibility(View.GONE);
				switchFragment(messageFragment,R.id.content);
			} else if (radioGroup.getChildAt(2).getId() == i) {
				// The add-project tab opens a new activity instead of switching fragments and
				// leaves index and flag unchanged, so resetPage can restore the earlier tab.
				countPoint.setVisibility(View.GONE);
				countLayout.setVisibility(View.GONE);
				arrowIv.setVisibility(View.GONE);
				searchIv.setVisibility(View.GONE);
				titleLayout.setClickable(false);

				Intent intent = new Intent(mActivity, AddProjectActivity.class);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.activity_open, 0);
			} else if (radioGroup.getChildAt(3).getId() == i) {
				index = 3;
				flag = 2;
				countTv.setText("添加成员");
				countPoint.setVisibility(View.GONE);
				arrowIv.setVisibility(View.GONE);
				countLayout.setVisibility(View.VISIBLE);
				searchIv.setVisibility(View.VISIBLE);
				titleLayout.setClickable(false);
				scanTv.setVisibility(View.GONE);
				switchFragment(staffFragment,R.id.content);
			} else if (radioGroup.getChildAt(4).getId() == i) {
				// The mine tab leaves flag at its last value because search is hidden there.
				index = 4;
				countLayout.setVisibility(View.GONE);
				countPoint.setVisibility(View.GONE);
				if (companyList.size() == 1) {
					arrowIv.setVisibility(View.GONE);
				} else {
					arrowIv.setVisibility(View.VISIBLE);
				}
				searchIv.setVisibility(View.GONE);
				if (companyList.size() == 1) {
					titleLayout.setClickable(false);
				} else {
					titleLayout.setClickable(true);
				}
				scanTv.setVisibility(View.GONE);
				switchFragment(mineFragment,R.id.content);
			}
		}
	};
	/**
	 * page is a child position in optionRg, 0 to 4; checking the button fires the tab listener
	 * with its full header setup.
	 */
	public void choosePage(int page) {
		//打开指定页面的方法
		((RadioButton) optionRg.getChildAt(page)).setChecked(true);
	}

	/**
	 * Re-checks the button at index, running the listener again for that tab.
	 */
	public void resetPage(){
		//重置当前页面的方法
		((RadioButton) optionRg.getChildAt(index)).setChecked(true);
	}

	public String getName(){
		return companyName;
	}

	@FindViewById(id = R.id.help_1)
	private ImageView helpIv1;
	@FindViewById(id = R.id.help_2)
	private ImageView helpIv2;
	@FindViewById(id = R.id.help_3)
	private ImageView helpIv3;
	@FindViewById(id = R.id.help_4)
	private ImageView helpIv4;
	@FindViewById(id = R.id.help_5)
	private ImageView helpIv5;
	@FindViewById(id = R.id.help_6)
	private ImageView helpIv6;

	/**
	 * Shows only the help image whose id equals page and hides the rest; page runs from 1 to 6.
	 */
	@SuppressLint("ResourceType")
	private void showHelp(int page) {
		List<ImageView> help = new ArrayList<>();
		// Ids 1 to 6 are reassigned on every call so that the ids line up with page numbers; the
		// fields were already bound, so this does not break the references.
		helpIv1.setId(1);
		helpIv2.setId(2);
		helpIv3.setId(3);
		helpIv4.setId(4);
		helpIv5.setId(5);
		helpIv6.setId(6);
		help.add(helpIv1);
		help.add(helpIv2);
		help.add(helpIv3);
		help.add(helpIv4);
		help.add(helpIv5);
		help.add(helpIv6);
		for (int i = 0;i < help.size();i++) {
			if (help.get(i).getId() == page) {
				help.get(i).setVisibility(View.VISIBLE);
			} else {
				help.get(i).setVisibility(View.GONE);
			}
		}
	}

	private void toMain() {
	}

}
