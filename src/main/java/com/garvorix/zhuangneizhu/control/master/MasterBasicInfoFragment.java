/*
 * Activity that shows one project's basic details, fetched from the server each time it comes to
 * the foreground. onCreate inflates the layout and builds the wait dialog and the calendar popup.
 * onResume then calls initData. initData reads the project id from the launching intent's
 * "projectId" extra and requests the details through ProjectBo.showProjectDetail. Its callback
 * fills each text view, putting a placeholder in any field the server left blank.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.CalendarPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MasterBasicInfoFragment extends BaseActivity {
    @FindViewById(id = R.id.address)
    private TextView addressTv; // 项目名称
    @FindViewById(id = R.id.edit)
    private TextView editTv; // 编辑
    @FindViewById(id = R.id.area)
    private TextView areaTv; // 装修面积
    @FindViewById(id = R.id.type)
    private TextView typeTv; // 装修类型
    @FindViewById(id = R.id.date)
    private TextView dateTv; // 项目创建时间
    @FindViewById(id = R.id.sign)
    private TextView signTv; // 签约时间
    @FindViewById(id = R.id.operator)
    private TextView operatorTv; // 操作人
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.reset)
    private TextView resetTv;

    private List<Project> updateList = new ArrayList<>();
    private ConfirmDialog confirmDialog;

    private Project project;
    private CalendarPopupWindow calendarPopupWindow;
    private WaitDialog waitDialog;

    private String id; // 项目ID


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_master_basic_info);
        waitDialog = new WaitDialog(mActivity);
        calendarPopupWindow = new CalendarPopupWindow(mActivity);
        calendarPopupWindow.setFlag(1);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-reads the id from the intent on every call. The wait dialog shown here is dismissed only
     * inside the callback, after either branch runs.
     */
    public void initData() {
        waitDialog.show();
        id = getIntent().getStringExtra("projectId");
        ProjectBo.showProjectDetail(id, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    project = result.getObj(Project.class);
                    addressTv.setText(project.getProjectName());
                    // A null area shows placeholder text. Otherwise the unit is appended, so an
                    // area of "120" displays as "120 ㎡".
                    if (project.getArea() == null) {
                        areaTv.setText("未填写装修面积");
                    } else {
                        areaTv.setText(project.getArea() + " ㎡");
                    }
                    dateTv.setText(project.getProjectCreateTime() + " " + project.getProjectCreateName() + "创建");
                    // The constant-first equals does not throw on a null signed time. Only an
                    // exact empty string gets the placeholder; anything else is shown as is.
                    if ("".equals(project.getSignedTime())) {
                        signTv.setText("未选择签约时间");
                    } else {
                        signTv.setText(project.getSignedTime());
                    }
                    // An empty operator name clears the line. Otherwise the name is shown followed
                    // by the operator suffix.
                    if ("".equals(project.getSignedUserName())) {
                        operatorTv.setText("");
                    } else {
                        operatorTv.setText(project.getSignedUserName() + "操作");
                    }

                    // The decoration type is tested for null rather than for an empty string,
                    // unlike the signed fields above.
                    if (project.getDecorationType() == null) {
                        typeTv.setText("未选择装修类型");
                    } else {
                        typeTv.setText(project.getDecorationType());
                    }
                } else {
                    result.printErrorMsg();
                }
                // Runs after both the success and the error branch, so the dialog closes whatever
                // the outcome.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Reloading on every resume lets changes made on other screens appear when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
