/*
 * A single screen that renames one settings or project item. initDate checks the launching
 * Intent's extras in a fixed order, and the first non-null one sets the title, the main field's
 * text and hint, and sometimes a second content field. The save handler reads those labels back to
 * choose a backend call: the title marks the schedule-notes case, and the hint marks most of the
 * others. The strings set in initDate and the strings compared in onClick must therefore stay
 * identical. Each branch passes ids from the same Intent to a SetBo or ProjectBo method and
 * finishes the screen on success.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;

public class SetEditActivity extends BaseActivity{
	
	@FindViewById(id = R.id.save)
	private TextView saveTv;
	@FindViewById(id = R.id.edit)
	private EditText editEt;
	@FindViewById(id = R.id.content)
	private EditText contentEt;
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	/**
	 * Shown before most save requests and dismissed inside each request's callback.
	 */
	private WaitDialog waitDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit);
		
		saveTv.setOnClickListener(clicklistener);
		
		waitDialog = new WaitDialog(mActivity);
		
		initDate();
	}
	
	/**
	 * Configures the screen from whichever known extra is present. The texts written here double
	 * as the mode flags that the click listener checks later.
	 */
	private void initDate() {
		Intent intent = getIntent();
		
		// Order matters when several extras are present. For example, an Intent carrying both
		// "roleName" and "typeName" is treated as a role rename.
		if (intent.getStringExtra("roleName") != null) {
			titleTv.setText("修改角色名称");
			editEt.setText(intent.getStringExtra("roleName"));
			editEt.setHint("请输入角色名称");
		} else if (intent.getStringExtra("formName") != null) {
			titleTv.setText("修改款项构成名称");
			editEt.setText(intent.getStringExtra("formName"));
			editEt.setHint("请输入款项构成名称");
		} else if (intent.getStringExtra("stateName") != null) {
			titleTv.setText("修改收款状态名称");
			editEt.setText(intent.getStringExtra("stateName"));
			editEt.setHint("请输入收款状态名称");
		} else if (intent.getStringExtra("materialType") != null) {
			titleTv.setText("修改建材类型");
			editEt.setText(intent.getStringExtra("materialType"));
			editEt.setHint("请输入建材类型");
		} else if (intent.getStringExtra("materialName") != null) {
			titleTv.setText("修改建材品牌");
			editEt.setText(intent.getStringExtra("materialName"));
			editEt.setHint("请输入建材品牌");
		} else if (intent.getStringExtra("materialBrandName") != null) {
			
		} else if (intent.getStringExtra("progressName") != null) {
			// The progress mode also shows the second field, pre-filled with
			// "organizationScheduleText". Its hint is shared with the "editProgressName" mode
			// below.
			contentEt.setVisibility(View.VISIBLE);
			titleTv.setText("修改进度名称");
			contentEt.setText(intent.getStringExtra("organizationScheduleText"));
			contentEt.setHint("请输入进度标准");
			
			editEt.setText(intent.getStringExtra("progressName"));
			editEt.setHint("请输入进度名称");
		} else if (intent.getStringExtra("channelName") != null) {
			titleTv.setText("修改渠道来源");
			editEt.setText(intent.getStringExtra("channelName"));
			editEt.setHint("请输入渠道来源");
		} else if (intent.getStringExtra("templateName") != null) {
			titleTv.setText("修改项目模板");
			editEt.setText(intent.getStringExtra("templateName"));
			editEt.setHint("请输入项目模板");
			
			// Replaces any length filter from the layout, allowing template names of up to 999
			// characters.
			editEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});//设置最大长度
		} else if (intent.getStringExtra("scheduleText") != null) {
			titleTv.setText("修改进度注意事项");
			// In notes mode only the content field is used. The extra is treated as HTML and shown
			// as styled text.
			editEt.setVisibility(View.GONE);
			contentEt.setVisibility(View.VISIBLE);
			contentEt.setText(Html.fromHtml(intent.getStringExtra("scheduleText")));
			contentEt.setSelection(contentEt.getText().length());
		} else if (intent.getStringExtra("typeName") != null) {
			titleTv.setText("修改支出建材分类");
			editEt.setText(intent.getStringExtra("typeName"));
			editEt.setHint("请输入支出建材分类");
		} else if (intent.getStringExtra("editProgressName") != null){
			titleTv.setText("修改进度名称");
			editEt.setText(intent.getStringExtra("editProgressName"));
			editEt.setHint("请输入进度名称");
		} else if (intent.getStringExtra("decorateName") != null){
			titleTv.setText("修改装修类型名称");
			editEt.setText(intent.getStringExtra("decorateName"));
			editEt.setHint("请输入装修类型名称");
		}
		
		// Puts the cursor after the pre-filled name. It runs for every mode, including notes mode
		// where this field is hidden.
		editEt.setSelection(editEt.getText().length());
	}
	
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == saveTv) {
				// Checked before the empty-name test because notes mode leaves the name field
				// hidden. toString() sends the notes as plain text, so the HTML markup from the
				// extra is not sent back. This branch shows no wait dialog.
				if ("修改进度注意事项".equals(titleTv.getText())) {
					ProjectBo.setScheduleText(getIntent().getStringExtra("id"), getIntent().getStringExtra("projectId"), contentEt.getText().toString(), new NewResultCallBack() {

						@Override
						public void onResultSuccess(int code, Result result) {
							if(result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							}else {
								result.printErrorMsg();
							}
						}
					});
					return;
				}
				Intent intent = getIntent();

				// Input is trimmed, so "  " becomes "", which triggers the prompt and blocks the
				// save.
				String nameStr = editEt.getText().toString().trim();
				if(TextUtils.isEmpty(nameStr)) {
					PrintUtil.toastMakeText("请输入内容");
					return;
				}
				
				// Falls back to an empty string when the cached user has no id; the organization
				// id below works the same way.
				String userId = "";
				if (UserCache.getUser().getUserId() != null) {
					userId = UserCache.getUser().getUserId();
				}
				
				String organizationId = "";
				if (UserCache.getUser().getOrganizationId() != null) {
					organizationId = UserCache.getUser().getOrganizationId();
				}
				
				// The hint set in initDate identifies the mode. A mode whose hint matches none of
				// these strings and has neither extra checked below sends nothing.
				if ("请输入角色名称".equals(editEt.getHint())) {
					waitDialog.show();
					SetBo.editEmployeeType(userId, organizationId, nameStr, intent.getStringExtra("roleId"), new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							// Runs after both outcomes, so the dialog also closes when the screen
							// is finishing after a success.
							waitDialog.dismiss();
						}
					});
				} else if ("请输入款项构成名称".equals(editEt.getHint())) {
					waitDialog.show();
					SetBo.editContractType(userId, organizationId, intent.getStringExtra("contractId"), nameStr, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if ("请输入收款状态名称".equals(editEt.getHint())) {
					waitDialog.show();
					SetBo.editFundType(userId, organizationId, intent.getStringExtra("fundId"), nameStr, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if ("请输入建材类型".equals(editEt.getHint())) {
					waitDialog.show();
					SetBo.editMaterialsType(intent.getStringExtra("materialId"), nameStr, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if ("请输入建材品牌".equals(editEt.getHint())) {
					// Brand edits send the parent material id together with "brandId", both taken
					// from the launching Intent.
					String materialId = intent.getStringExtra("materialId");

					waitDialog.show();
					SetBo.editNewMaterialBrand(materialId, nameStr, getIntent().getStringExtra("brandId"), new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if ("请输入渠道来源".equals(editEt.getHint())) {
					String channelId = intent.getStringExtra("channelId");
					
					waitDialog.show();
					SetBo.editChannelSource(userId, organizationId, nameStr, channelId, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if ("请输入项目模板".equals(editEt.getHint())) {
					String templateId = intent.getStringExtra("templateId");
					
					waitDialog.show();
					SetBo.editTemplate(nameStr, templateId, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if ("请输入支出建材分类".equals(editEt.getHint())) {
					String typeId = intent.getStringExtra("typeId");
					
					waitDialog.show();
					SetBo.updateRecordType(nameStr, typeId, new NewResultCallBack() {
						
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()) {
								PrintUtil.toastMakeText("修改成功");
								finish();
							} else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (intent.getStringExtra("editProgressName") != null){
					// Uses the generic "id" and "projectId" extras, the same keys that notes mode
					// reads.
					String editProgressId = intent.getStringExtra("id");
					String editProjectId = intent.getStringExtra("projectId");
					waitDialog.show();
					ProjectBo.editScheduleName(editProjectId, nameStr, editProgressId, new NewResultCallBack() {
						@Override
						public void onResultSuccess(int code, Result result) {
							if (result.isSuccess()){
								PrintUtil.toastMakeText("修改成功");
								finish();
							}else{
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				} else if (intent.getStringExtra("decorateName") != null){
					// The decorate-type id also arrives under the generic "id" key.
					String decorateId = intent.getStringExtra("id");
					waitDialog.show();
					SetBo.editDecorateType(decorateId, nameStr, new NewResultCallBack() {
						@Override
						public void onResultSuccess(int code, Result result) {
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
			}
		}
	};
	
}
