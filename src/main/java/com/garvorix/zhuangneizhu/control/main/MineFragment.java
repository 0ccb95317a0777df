/*
 * Drives the account tab of the main screen. On creation, on resume and whenever the tab is shown
 * again, it fires six independent server requests that fill in the user's name, role, phone,
 * company logo, VIP text and several badge counts. A single click listener dispatches on view
 * identity, and most entries just start another activity. Five admin-only entries and the profile
 * header first ask the server whether the current user is an admin, and open their screen unless
 * the answer is the string "false". The fields name, mobile, role and roleId are written by the
 * user-info callback and read later when the header is tapped.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseApplication;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.setting.AddUserActivity;
import com.garvorix.zhuangneizhu.control.setting.CompanySetActivity;
import com.garvorix.zhuangneizhu.control.setting.ContractConfirmActivity;
import com.garvorix.zhuangneizhu.control.setting.FeedBackActivity;
import com.garvorix.zhuangneizhu.control.setting.MessageTip;
import com.garvorix.zhuangneizhu.control.setting.NewRegisterActivity;
import com.garvorix.zhuangneizhu.control.setting.ResourceActivity;
import com.garvorix.zhuangneizhu.control.setting.SetMaterialActivity;
import com.garvorix.zhuangneizhu.control.setting.SetMemberActivity;
import com.garvorix.zhuangneizhu.control.setting.StartAdActivity;
import com.garvorix.zhuangneizhu.control.setting.TeachVideoActivity;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Project;

public class MineFragment extends GeekFragment {
	/**
	 * Stays -1 until the admin query in initData answers. It becomes 2 when the server says
	 * "false" and 1 for any other value, null included. A response that is not a success leaves
	 * the previous value.
	 */
	private int flag = -1;//判断是否有权限
	@FindViewById(id = R.id.imageView)
	private ImageView headIv;
	@FindViewById(id = R.id.name)
	private TextView nameTv;
	@FindViewById(id = R.id.role)
	private TextView roleTv;
	@FindViewById(id = R.id.mobile)
	private TextView mobileTv;
	@FindViewById(id = R.id.member)
	private TextView memberTv;
	/**
	 * Copied from the user-info response in initData and forwarded as extras when the header is
	 * tapped. They stay null until that first response arrives.
	 */
	private String name,mobile,role,roleId;
	@FindViewById(id = R.id.new_company_layout)
	private View newCompanyLayout;
	@FindViewById(id = R.id.share_layout)
	private View shareLayout;
	@FindViewById(id = R.id.teach_layout)
	private View teachLayout;
	@FindViewById(id = R.id.audit_count)
	private TextView auditCountTv;
	@FindViewById(id = R.id.agency_count)
	private TextView agencyCountTv;
	@FindViewById(id = R.id.flowe_count)
	private TextView floweCountTv;
	@FindViewById(id = R.id.vip)
	private TextView vipTv;
	@FindViewById(id = R.id.start_ad)
	private TextView startAdTv;
	@FindViewById(id = R.id.set_company_layout)
	private View companyLayout;
	@FindViewById(id = R.id.logout)
	private TextView logoutTv;
	@FindViewById(id = R.id.feedback_layout)
	private View feedbackLayout;
	@FindViewById(id = R.id.setting_layout)
	private View settingLayout;
	@FindViewById(id = R.id.count)
	private TextView countTv;
	@FindViewById(id = R.id.agency_layout)
	private View agencyTv;
	@FindViewById(id = R.id.contract_confirm_layout)
	private View contractConfirmTv;
	@FindViewById(id = R.id.material_store)
	private TextView materialStore;
	@FindViewById(id = R.id.add_user_layout)
	private View addLayout;
	@FindViewById(id = R.id.add_owner_layout)
	private View addOwnerLayout;
	@FindViewById(id = R.id.head_layout)
	private View headLayout;
	@FindViewById(id = R.id.credit)
	private TextView creditTv;
	@FindViewById(id = R.id.resource)
	private TextView resourceTv;
	@FindViewById(id = R.id.set_tran_layout)
	private View setTranLayout;
	@FindViewById(id = R.id.sign_count)
	private TextView signCountTv;
	private ShareDialog shareDialog;
	/**
	 * Shared by every clickable entry registered in onCreateView. The branch is picked by
	 * comparing the clicked view against the bound fields by reference, so a new entry needs both
	 * a registration there and a branch here.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Falls back to an empty string, so the id sent with logout is never null.
			String userId = "";
			if(UserCache.getUser().getUserId() !=null){
				userId = UserCache.getUser().getUserId();
			}
			if(v==countTv){
				Intent intent = new Intent(mActivity, CountActivity.class);
				startActivity(intent);
			}else if(v==agencyTv){
				Intent intent = new Intent(mActivity, AgencyActivity.class);
				startActivity(intent);
			}else if(v==contractConfirmTv){
				waitDialog.show();
				// The admin status is fetched again on each tap rather than reusing isAdmin, so a
				// role change on the server takes effect at the next tap. Only the exact string
				// "false" blocks access; "true", an empty string or null all open the screen. The
				// wait dialog is dismissed whether or not the result reports success.
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							Project result2 = result.getObj(Project.class);
							isAdmin = result2.getIsAdmin();
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足,仅对管理员开放");
							}else{
								Intent intent = new Intent(mActivity, ContractConfirmActivity.class);
								startActivity(intent);
							}
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}else if(v==materialStore){
				waitDialog.show();
				// Same admin gate as the contract entry, leading to the material settings screen.
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							Project result2 = result.getObj(Project.class);
							isAdmin = result2.getIsAdmin();
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足,仅对管理员开放");
							}else{
								Intent intent = new Intent(mActivity, SetMaterialActivity.class);
								startActivity(intent);
							}
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}else if(v==memberTv){
				waitDialog.show();
				// Same admin gate, leading to the member settings screen.
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							Project result2 = result.getObj(Project.class);
							isAdmin = result2.getIsAdmin();
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足,仅对管理员开放");
							}else{
								Intent intent = new Intent(mActivity, SetMemberActivity.class);
								startActivity(intent);
							}
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}else if(v==startAdTv){
				waitDialog.show();
				// Same admin gate, leading to the start-ad screen.
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							Project result2 = result.getObj(Project.class);
							isAdmin = result2.getIsAdmin();
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足,仅对管理员开放");
							}else{
								Intent intent = new Intent(mActivity, StartAdActivity.class);
								startActivity(intent);
							}
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}else if(v==companyLayout){
				waitDialog.show();
				// Same admin gate, leading to the company settings screen.
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							Project result2 = result.getObj(Project.class);
							isAdmin = result2.getIsAdmin();
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足,仅对管理员开放");
							}else{
								Intent intent = new Intent(mActivity, CompanySetActivity.class);
								startActivity(intent);
							}
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});
			}else if(v==logoutTv){
				// Local state is dropped only after the server confirms the logout. On success the
				// user cache is cleared, the activity manager's finishAll is called, and the login
				// screen is started from this fragment's activity. On failure the user stays
				// logged in and the error is printed.
				UserBo.logout(userId, new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							UserCache.clean();
							ActivityManager.getActivity().finishAll();
							Intent intent = new Intent(mActivity, LoginActivity.class);
							startActivity(intent);
						} else {
							result.printErrorMsg();
						}
					}
				});
			}else if(v==feedbackLayout){
				Intent intent = new Intent(mActivity, FeedBackActivity.class);
				startActivity(intent);
			}else if(v==settingLayout){
				Intent intent = new Intent(mActivity, MessageTip.class);
				startActivity(intent);
			}else if(v==addLayout){
				Intent intent = new Intent(mActivity, AddUserActivity.class);
				// The type extra is the only difference between this entry and the add-owner entry
				// below, which passes 2 to the same screen.
				intent.putExtra("type", 1);
				startActivity(intent);
			}else if(v==addOwnerLayout){
				Intent intent = new Intent(mActivity, AddUserActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}else if(v==headLayout){
				waitDialog.show();
				ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
					@Override
					public void onResultSuccess(int tag, Result result) {
						if(result.isSuccess()){
							Project result2 = result.getObj(Project.class);
							isAdmin = result2.getIsAdmin();
							if("false".equals(isAdmin)){
								PrintUtil.toastMakeText("权限不足,仅对管理员开放");
							}else{
								// Re-reads the cached id inside the callback, so an empty string
								// is sent if the cache holds none.
								String userId = "";
								if(UserCache.getUser().getUserId() !=null){
									userId = UserCache.getUser().getUserId();
								}
								// The name, mobile, role and roleId extras come from the latest
								// user-info response, so a tap before that response arrives sends
								// null extras. The admin extra is fixed to "true" because this
								// branch is reached only after the admin check has passed.
								Intent intent = new Intent(mActivity, ModifyMemberActivity.class);
								intent.putExtra("name", name);
								intent.putExtra("mobile", mobile);
								intent.putExtra("role", role);
								intent.putExtra("roleId", roleId);
								intent.putExtra("userId", userId);
								intent.putExtra("admin", "true");
								startActivity(intent);
							}
						} else {
							result.printErrorMsg();
						}
						waitDialog.dismiss();
					}
				});

			}else if(v==shareLayout){
				// Sets a fixed title and guide page on the share dialog before each show.
				shareDialog.setUrl(false,"no","分享装内助","","http://app.example/guide/index.html");
				shareDialog.show();

			}else if(v==teachLayout){
				Intent intent = new Intent(mActivity, TeachVideoActivity.class);
				startActivity(intent);
			}else if(v==resourceTv){
				Intent intent = new Intent(mActivity, ResourceActivity.class);
				startActivity(intent);
			}else if(v==newCompanyLayout){
				Intent intent = new Intent(mActivity, NewRegisterActivity.class);
				startActivity(intent);
			}else if(v==creditTv){
				// Only shows a fixed explanatory toast about the credit score; no request is made.
				PrintUtil.toastMakeText("您的公司活跃度不够，未能评分。「装内助信用分」是装内助推出的装修公司内部信用体系，不对业主公开。信用分达到85分的现代化装修公司，将有机会获得装内助订单、金融、营销资源扶持，敬请期待。");
			}else if(v==setTranLayout){
				Intent intent = new Intent(mActivity, IntroduceActivity.class);
				startActivity(intent);
			}else if(v==signCountTv){
				// The user id, organization id and app version name are appended as query
				// parameters. Java string concatenation turns a null id into the text "null"
				// rather than failing.
				Intent intent = new Intent(mActivity, SBH5Activity.class).putExtra("name","签到统计").putExtra("url","http://web.example/signCount/?userId="+UserCache.getUser().getUserId()+"&organizationId="+
						UserCache.getUser().getOrganizationId()+ "&version=" + BaseApplication.getPackageInfo().versionName);
				startActivity(intent);
			}
		}
	};
	private WaitDialog waitDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The annotated view fields are dereferenced right after setContentView returns, so their
		// binding must be complete by then. The dialogs are created before initData because its
		// first step shows waitDialog.
		View view = setContentView(inflater, R.layout.fragment_mine, container, false);
		materialStore.setOnClickListener(clickListener);
		countTv.setOnClickListener(clickListener);
		agencyTv.setOnClickListener(clickListener);
		contractConfirmTv.setOnClickListener(clickListener);
		memberTv.setOnClickListener(clickListener);
		startAdTv.setOnClickListener(clickListener);
		companyLayout.setOnClickListener(clickListener);
		logoutTv.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		headLayout.setOnClickListener(clickListener);
		addLayout.setOnClickListener(clickListener);
		addOwnerLayout.setOnClickListener(clickListener);
		resourceTv.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		teachLayout.setOnClickListener(clickListener);
		newCompanyLayout.setOnClickListener(clickListener);
		creditTv.setOnClickListener(clickListener);
		setTranLayout.setOnClickListener(clickListener);
		signCountTv.setOnClickListener(clickListener);
		waitDialog = new WaitDialog(mActivity);
		shareDialog = new ShareDialog(mActivity, false);//初始化分享dialog
		initData();
		return view;
	}
	private String isAdmin;
	private MainActivity mainActivity;

	/**
	 * Issues six requests without waiting for one another, so their callbacks can arrive in any
	 * order, and each callback updates only its own views or fields. The first five each call show
	 * on the shared wait dialog and dismiss it in their callback. The delayed-project count
	 * neither shows nor dismisses the dialog. Missing user or organization ids are sent as empty
	 * strings.
	 */
	public void initData() {
		String userId = "";
		if(UserCache.getUser().getUserId() !=null){
			userId = UserCache.getUser().getUserId();
		}
		String organizationId = "";
		if(UserCache.getUser().getOrganizationId() !=null){
			organizationId = UserCache.getUser().getOrganizationId();
		}
		waitDialog.show();
		SetBo.gainUserInfo(userId, organizationId, new NewResultCallBack() {
			@Override
			public void onResultSuccess(int tag, Result result) {
				if(result.isSuccess()){
					Project result2 = result.getObj(Project.class);
					name = result2.getName();
					nameTv.setText(result2.getName());
					role = result2.getRoleName();
					roleTv.setText(result2.getRoleName());
					mobile = result2.getMobile();
					mobileTv.setText(result2.getMobile());
					roleId = result2.getRoleId();
					// A non-empty logo path is appended to the storage host to form the image URL.
					// A null or empty path shows the bundled default head image.
					if(!TextUtils.isEmpty(result2.getCompanyLogo())){
						GeekBitmap.display(mActivity, headIv, "https://oss.example/"+result2.getCompanyLogo());
					}else{
						GeekBitmap.display(mActivity, headIv, R.mipmap.ic_head);
					}
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		waitDialog.show();
		SetBo.gainAuditCount(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int tag, Result result) {
				if(result.isSuccess()){
					auditCountTv.setText(result.getData());
					// A count of exactly "0" hides the badge, while a value such as "3" keeps it
					// visible with that text. The text is set in both cases.
					if(result.getData().equals("0")){
						auditCountTv.setVisibility(View.GONE);
					}else{
						auditCountTv.setVisibility(View.VISIBLE);
					}
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		waitDialog.show();
		ProjectBo.getNoFollowCount(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int tag, Result result) {
				if(result.isSuccess()){
					floweCountTv.setText(result.getData());
					// Same visibility rule as the audit badge, applied to the unfollowed count.
					if(result.getData().equals("0")){
						floweCountTv.setVisibility(View.GONE);
					}else{
						floweCountTv.setVisibility(View.VISIBLE);
					}
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		waitDialog.show();
		ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int tag, Result result) {
				if(result.isSuccess()){
					Project result2 = result.getObj(Project.class);
					isAdmin = result2.getIsAdmin();
					// Stores the answer in flag instead of opening a screen: "false" gives 2, and
					// any other value gives 1.
					if("false".equals(isAdmin)){
						flag = 2;
					}else{
						flag = 1;
					}
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		waitDialog.show();
		UserBo.gainVIPInfo(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int tag, Result result) {
				if(result.isSuccess()){
					User result2 = result.getObj(User.class);
					// The VIP text is shown with a leading asterisk.
					vipTv.setText("*"+result2.getVipInfo());
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
		SetBo.countProjectDelay(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int tag, Result result) {
				if(result.isSuccess()){
					// Unlike the other badges, this count is parsed as an integer. Both "0" and
					// negative values hide the badge, while "5" shows it with the text 5.
					if(Integer.valueOf(result.getData())>0){
						agencyCountTv.setVisibility(View.VISIBLE);
						agencyCountTv.setText(result.getData());
					}else{
						agencyCountTv.setVisibility(View.GONE);
					}
				} else {
					result.printErrorMsg();
				}
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
}
