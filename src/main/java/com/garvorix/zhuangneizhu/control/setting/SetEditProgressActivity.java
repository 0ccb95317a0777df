/*
 * A form that adds or edits one progress step of a template: its name, standard text, completion
 * day and reminder roles. initDate reads the mode from the "type" extra and, for anything other
 * than "p_add", pre-fills the fields from the serialized Company bean. The day dialog and the
 * member picker (request code 7) write completeDays, ids and the reminder label into fields that
 * the save handler later reads. On save, "p_edit" goes to SetBo.editScheduleType and every other
 * type goes to SetBo.addScheduleType.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.control.detail.AdjustMemberActivity;
import com.garvorix.zhuangneizhu.dialog.DayCountDialog;
import com.garvorix.zhuangneizhu.entity.Company;

public class SetEditProgressActivity extends BaseActivity{
	
	@FindViewById(id = R.id.save)
	private TextView saveTv;
	@FindViewById(id = R.id.edit)
	private EditText editEt;
	@FindViewById(id = R.id.content)
	private EditText contentEt;
	@FindViewById(id = R.id.remind_layout)
	private View remindLayout;
	@FindViewById(id = R.id.remind_person)
	private TextView remindPerson;
	@FindViewById(id = R.id.will_layout)
	private View willLayout;
	@FindViewById(id = R.id.will_time)
	private TextView willTimeTv;
	@FindViewById(id = R.id.title)
	private TextView titleTv;
	/**
	 * Read from the "type" extra and used with equals() without a null check, so the launching
	 * Intent must supply it.
	 */
	private String type;
	private Company company;
	private DayCountDialog dayCountDialog;
	/**
	 * Sent as-is on save. It is null in add mode until the user picks a day in the dialog.
	 */
	private String completeDays;
	private String ids;
	private WaitDialog waitDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_progress);
		
		saveTv.setOnClickListener(clicklistener);
		willLayout.setOnClickListener(clicklistener);
		remindLayout.setOnClickListener(clicklistener);
		
		waitDialog = new WaitDialog(mActivity);
		
		dayCountDialog = new DayCountDialog(mActivity);
		
		initDate();
		
	}

	private void initDate() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		company = (Company) intent.getSerializableExtra("bean");
		
		// "p_add" leaves the fields empty. Any other value takes the edit path, which requires a
		// non-null "bean" extra.
		if (type.equals("p_add")) {
			//添加
			titleTv.setText("添加进度名称");
		}else{
			titleTv.setText("修改进度名称");
			completeDays = company.getCompletedDays();
			dayCountDialog.setDay(completeDays);
			// A bean with completedDays "5" shows "第5天".
			willTimeTv.setText("第" + company.getCompletedDays() + "天");
			remindPerson.setText(company.getChargeRoles());
			
			// The standard text arrives as HTML and is shown as styled text. On save, toString()
			// sends it without markup.
			contentEt.setText(Html.fromHtml(intent.getStringExtra("organizationScheduleText")));
		}
		
		contentEt.setHint("请输入进度标准");
		
		editEt.setText(intent.getStringExtra("progressName"));
		editEt.setHint("请输入进度名称");
		
		editEt.setSelection(editEt.getText().length());
	}
	
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == saveTv) {
				Intent intent = getIntent();

				String nameStr = editEt.getText().toString().trim();
				String noticeStr = contentEt.getText().toString().trim();
				// The reminder roles are sent as the label's displayed text, which comes either
				// from the bean or from the picker's returned "names".
				String person = remindPerson.getText().toString();
				
				if(TextUtils.isEmpty(nameStr)) {
					PrintUtil.toastMakeText("请输入内容");
					return;
				}
				
				String progressId = intent.getStringExtra("progressId");

				// Only the exact value "p_edit" edits; any other type, such as "p_add", creates a
				// new step.
				if (type.equals("p_edit")) {
					waitDialog.show();
					SetBo.editScheduleType(completeDays, person, noticeStr, getIntent().getStringExtra("templateId"), progressId, nameStr, new NewResultCallBack() {
						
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
				} else {
					waitDialog.show();
					SetBo.addScheduleType(completeDays, person, getIntent().getStringExtra("templateId"), nameStr, noticeStr, new NewResultCallBack() {

						@Override
						public void onResultSuccess(int code, Result result) {
							if(result.isSuccess()) {
								PrintUtil.toastMakeText("添加成功");
								finish();
							}else {
								result.printErrorMsg();
							}
							waitDialog.dismiss();
						}
					});
				}
			} else if (v == willLayout) {
				// The listener is replaced on every tap. Choosing "10" sets completeDays to "10"
				// and the label to "10天".
				dayCountDialog.setConfirmListener(new DayCountDialog.ChooseListener() {
					
					@Override
					public void choose(String day) {
						completeDays = day;
						willTimeTv.setText(day + "天");
					}
				});
				dayCountDialog.show();
			} else if (v == remindLayout) {
				Intent intent = new Intent(mActivity, AdjustMemberActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("projectScheduleId", getIntent().getStringExtra("projectScheduleId"));
				// Request code 7 must match the case handled in onActivityResult.
				startActivityForResult(intent, 7);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the labels unchanged. It can also return a null Intent, which
		// this early return never reads.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 7:
			// Stores the picked ids and shows the matching names, which the save handler then
			// reads.
			ids = data.getStringExtra("ids");
			remindPerson.setText(data.getStringExtra("names"));
			break;
		}
	}
	
}
