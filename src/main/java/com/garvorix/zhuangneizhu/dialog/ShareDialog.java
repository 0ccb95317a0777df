/*
 * Bottom dialog that shares a web link to WeChat Moments, WeChat, Sina Weibo or QQ through the
 * UMeng share SDK. The constructor starts two background loads, a logo address and the company
 * record, whose results are kept in fields and read later by the click handlers. Callers must call
 * setUrl before any platform is tapped, because every handler reads the link, title, thumbnail and
 * type set there. Each handler builds a UMWeb, starts the share with shareListener and dismisses
 * the dialog; shareListener then shows the wait dialog during the share and reports the outcome
 * with a toast.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends GeekDialog {

	@FindViewById(id = R.id.tip)
	private TextView tipTv;
	@FindViewById(id = R.id.cancel)
	private TextView cancelTv;
	@FindViewById(id = R.id.circle_layout)
	private View circle;
	@FindViewById(id = R.id.wechat_layout)
	private View wechat;
	@FindViewById(id = R.id.sina_layout)
	private View sina;
	@FindViewById(id = R.id.qq_layout)
	private View qq;

	/**
	 * Set by setUrl; type "yes" makes the WeChat handlers use photoUrl as thumbnail. logo stays
	 * null until the constructor's logo request succeeds.
	 */
	private String type, title, photoUrl, url, logo;
	private Company company;
	private  boolean isShowCompany;
	private WaitDialog waitDialog;
	
	public ShareDialog(GeekActivity activity, boolean showTip) {
		super(activity);

		this.setContentView(R.layout.dialog_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.setGravity(Gravity.BOTTOM);
		if (showTip) {
			tipTv.setVisibility(View.VISIBLE);
		} else {
			tipTv.setVisibility(View.GONE);
		}

		// No wait dialog covers this request; if it fails, logo stays null and the bundled
		// thumbnail is used.
		SetBo.gainLogo(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int mothed, Result result) {
				if (result.isSuccess()) {
					logo = "https://files.example/" + result.getData();
				} else {
					result.printErrorMsg();
				}
			}
		});
		
		// The same wait dialog is shown again by shareListener while a share runs.
		waitDialog = new WaitDialog(mActivity);
		waitDialog.show();
		SetBo.gainCompanyName(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int mothed, Result result) {
				if (result.isSuccess()) {
					company = result.getObj(Company.class);
				}
				waitDialog.dismiss();
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMImage image;
				// Thumbnail choice: photoUrl when type is "yes", otherwise the loaded logo, or the
				// bundled ic_share_icon while the logo is empty. Moments gets no description.
				if (type.equals("yes")) {
					image = new UMImage(mActivity, photoUrl);
				} else {
					if (!TextUtils.isEmpty(logo)) {
						image = new UMImage(mActivity, logo);
					} else {
						image = new UMImage(mActivity, R.mipmap.ic_share_icon);
					}
				}
				UMWeb web = new UMWeb(url);
				web.setThumb(image);
				web.setTitle(title);
				new ShareAction(mActivity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
				dismiss();
			}
		});
		wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMImage image;
				if (type.equals("yes")) {
					image = new UMImage(mActivity, photoUrl);
				} else {
					if (!TextUtils.isEmpty(logo)) {
						image = new UMImage(mActivity, logo);
					} else {
						image = new UMImage(mActivity, R.mipmap.ic_share_icon);
					}
				}
				UMWeb web = new UMWeb(url);
				web.setThumb(image);
				web.setTitle(title);
				// With isShowCompany true, the company name is used once it has loaded; until
				// then the default description is used.
				if (isShowCompany && company != null) {
					web.setDescription(company.getOrganizationName());
				}else {
					web.setDescription("全透明装修，行业新标准");
				}
				new ShareAction(mActivity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
				dismiss();
			}
		});
		sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sina and QQ always use photoUrl and the fixed description, ignoring type, logo
				// and company.
				UMImage image = new UMImage(mActivity, photoUrl);
				UMWeb web = new UMWeb(url);
				web.setThumb(image);
				web.setTitle(title);
				web.setDescription("全透明装修，行业新标准");
				new ShareAction(mActivity).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
				dismiss();
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMImage image = new UMImage(mActivity, photoUrl);
				UMWeb web = new UMWeb(url);
				web.setThumb(image);
				web.setTitle(title);
				web.setDescription("全透明装修，行业新标准");
				new ShareAction(mActivity).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
				dismiss();
			}
		});
	}

	public void setUrl(boolean isShowCompany, String type, String title, String photoUrl, String url) {
		this.type = type;
		this.title = title;
		this.photoUrl = photoUrl;
		this.url = url;
		this.isShowCompany = isShowCompany;
	}

	public void setTipText(String text) {
		tipTv.setText(text);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * handlers are wired; it touches waitDialog only when a share callback fires, after the
	 * constructor has assigned it.
	 */
	private UMShareListener shareListener= new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			// Each of the three outcome callbacks shows a toast and dismisses the wait dialog
			// opened here.
			waitDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			PrintUtil.toastMakeText("分享成功");
			waitDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			PrintUtil.toastMakeText("分享失败");
			waitDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			PrintUtil.toastMakeText("分享取消");
			waitDialog.dismiss();
		}
	};
}
