/*
 * Shows the company's departments as expandable rows, each listing its members, and lets the user
 * add, rename, delete and reorder departments and change who is a department supervisor or an
 * administrator. onCreate builds the shared dialogs and the fixed listeners once. onResume calls
 * initData, which fetches the viewer's admin flag and the department list, then redraws the screen
 * through initPartLayout and initStaffLayout. After each successful change the code calls initData
 * again to reload from the server. partList, isAdmin and the shared dialogs are read by listeners
 * created during each redraw.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.main.ModifyMemberActivity;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Member;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SetMemberActivity extends BaseActivity{
    @FindViewById(id = R.id.add)
    private ImageView addIv;
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.public_layout)
    private LinearLayout publicLayout;
    @FindViewById(id = R.id.part_layout)
    private LinearLayout partLayout;
    @FindViewById(id = R.id.parent)
    private LinearLayout parent;
    private List<Member.GroupsBean> staffList = new ArrayList<>();
    private List<Member.GroupsBean> publicList = new ArrayList<>();
    /**
     * Departments from the last showDepartInfo reply. Row listeners index into it by position, so
     * it has to match the rows currently drawn.
     */
    private List<Member> partList = new ArrayList<>();
    /**
     * The viewer's admin flag, kept as a string and starting at "true" until gainIsOrNotAdmin
     * answers. The admin button refuses changes when it is "false".
     */
    private String isAdmin = "true";

    /**
     * initView creates one of each and every row reuses them, so all confirm prompts and spinners
     * share these instances. initView must run before initData shows waitDialog.
     */
    private TipPopupWindow tipPopupWindow;
    private ConfirmDialog confirmDialog;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_member);
        initView();
    }

    private void initView(){
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);
        tipPopupWindow = new TipPopupWindow(mActivity);
        // Toggles the help popup: if it is closed, sets its fixed text and shows it centered near
        // the top with a vertical offset of Window.toPx(70); otherwise dismisses it.
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tipPopupWindow.isShowing()){
                    tipPopupWindow.setText("1、点击选中成员后，在成员的详细页面可以调整他所在的部门。\n2、可设置多个部门主管和管理员。\n3、部门主管仅有查看部门员工工作情况权限。\n4、管理员有查看、修改公司所有数据权限，请谨慎。");
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, Window.toPx(70));
                }else {
                    tipPopupWindow.dismiss();
                }
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,AddPartActivity.class));
            }
        });
        // Tapping the header shows or hides publicLayout. isShown is false when any ancestor is
        // hidden, so in that case this tap sets the layout to visible.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(publicLayout.isShown()) {
                    publicLayout.setVisibility(View.GONE);
                }else{
                    publicLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends two separate requests, one for the viewer's admin flag and one for the department
     * list. Nothing here orders their replies, so an admin tap before the flag arrives is checked
     * against the default "true". Only the department request shows and dismisses waitDialog.
     */
    private void initData(){
        ProjectBo.gainIsOrNotAdmin(new NewResultCallBack(){
            @Override
            public void onResultSuccess(int id, Result result) {
                if(result.isSuccess()){
                    Project project = result.getObj(Project.class);
                    isAdmin = project.getIsAdmin();
                }else {
                    result.printErrorMsg();
                }
            }
        });

        waitDialog.show();
        ProjectBo.showDepartInfo(new NewResultCallBack(){
            @Override
            public void onResultSuccess(int id, Result result) {
                if(result.isSuccess()){
                    // On success partList is replaced with the server's list and the rows are
                    // rebuilt. On failure the old list and rows stay as they were, and the spinner
                    // is dismissed in both cases.
                    partList = result.getListObj(Member.class);
                    initPartLayout();
                }else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds partLayout with one item_part row per department, and a null or empty partList
     * leaves it empty. Each row gets its own listeners, which keep the row index and read partList
     * again when clicked.
     */
    private void initPartLayout(){
        partLayout.removeAllViews();
        if(partList != null && partList.size() > 0){
            int size = partList.size();
            for(int partIndex = 0;partIndex<size;partIndex++){
                View view = mInflater.inflate(R.layout.item_part,null);
                LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
                TextView nameTv = (TextView) view.findViewById(R.id.name);
                ImageView edit = (ImageView) view.findViewById(R.id.edit);
                ImageView delete = (ImageView) view.findViewById(R.id.delete);
                ImageView iv = (ImageView) view.findViewById(R.id.top);
                // The move-up arrow depends on position. Row 0 hides it, row 1 shows the ic_notop
                // image disabled, and rows 2 and later show ic_top enabled. With five rows, only
                // rows 2 to 4 can be moved up.
                if(partIndex == 0){
                    iv.setVisibility(View.INVISIBLE);
                    iv.setEnabled(false);
                }else if(partIndex == 1) {
                    iv.setImageResource(R.mipmap.ic_notop);
                    iv.setEnabled(false);
                }else {
                    iv.setImageResource(R.mipmap.ic_top);
                    iv.setEnabled(true);
                }
                ImageView add = (ImageView) view.findViewById(R.id.add);
                LinearLayout partStaffLayout = (LinearLayout) view.findViewById(R.id.part_staff_layout);
                // Members of this department, rendered into this row's partStaffLayout.
                List<Member.GroupsBean> staffList = partList.get(partIndex).getGroups();
                // Opens AddPartActivity with the name of the first entry in partList, whichever
                // row's button was tapped.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity,AddPartActivity.class);
                        intent.putExtra("name",partList.get(0).getDepartName());
                        startActivity(intent);
                    }
                });
                // A department whose isParent is "true" passes 0, so its member rows hide the
                // supervisor button. Every other department passes 1, which shows it.
                if ("true".equals(partList.get(partIndex).getIsParent())){
                    initStaffLayout(0,staffList,partStaffLayout);
                }else{
                    initStaffLayout(1,staffList,partStaffLayout);
                }
                // Tapping the row header shows or hides that department's member list.
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(partStaffLayout.isShown()){
                            partStaffLayout.setVisibility(View.GONE);
                        }else {
                            partStaffLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The parent department gets the default-public suffix on its name and keeps only
                // the add button. Its edit and delete buttons are hidden, so it can't be renamed
                // or removed from here.
                if ("true".equals(partList.get(partIndex).getIsParent())) {
                    nameTv.setText(partList.get(partIndex).getDepartName() + "公共(默认)");
                    add.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                } else {
                    nameTv.setText(partList.get(partIndex).getDepartName());
                }
                // A final copy of the loop index, needed because the listeners below run after the
                // loop has moved on.
                final int finalPartIndex = partIndex;
                // Opens SetCompanyNameActivity in department-rename mode, passing this
                // department's id and the name currently shown in the row.
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity,SetCompanyNameActivity.class);
                        intent.putExtra("setPartName","setPartName");
                        intent.putExtra("departId",partList.get(finalPartIndex).getDepartId());
                        intent.putExtra("name",nameTv.getText().toString());
                        startActivity(intent);
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first. On confirm, delDepart is sent with this
                        // department's id. On success the entry is removed from partList and
                        // initData reloads the list from the server.
                        confirmDialog.setCancelListener("确定删除"+ partList.get(finalPartIndex).getDepartName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                waitDialog.show();
                                ProjectBo.delDepart( partList.get(finalPartIndex).getDepartId(),new NewResultCallBack(){
                                    @Override
                                    public void onResultSuccess(int id, Result result) {
                                        waitDialog.dismiss();
                                        if(result.isSuccess()){
                                            PrintUtil.toastMakeText("删除成功");
                                            partList.remove(finalPartIndex);
                                            initPartLayout();
                                            initData();
                                        }else {
                                            result.printErrorMsg();
                                        }
                                    }
                                });
                            }
                        });
                        confirmDialog.show();
                    }
                });
                // Sends this department's id and the id of the entry directly above it (index
                // minus one) to setDepartPrev, then reloads. For example, tapping row 3 sends the
                // ids of partList entries 3 and 2. The arrow is disabled on rows 0 and 1, so the
                // index used here is never below zero.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitDialog.show();
                        ProjectBo.setDepartPrev(partList.get(finalPartIndex).getDepartId(),partList.get(finalPartIndex-1).getDepartId(), new NewResultCallBack(){
                            @Override
                            public void onResultSuccess(int id, Result result) {
                                waitDialog.dismiss();
                                if(result.isSuccess()){
                                    initData();
                                }else {
                                    result.printErrorMsg();
                                }
                            }
                        });
                    }
                });
                partLayout.addView(view);
            }
        }
    }

    /**
     * Fills parent with one item_public row per member in list, and a null or empty list leaves it
     * empty. part 0 hides the supervisor button with INVISIBLE, which keeps its space; part 1
     * shows it.
     */
    private void initStaffLayout(int part,List<Member.GroupsBean> list,LinearLayout parent){
        parent.removeAllViews();
        if(list != null && list.size() > 0) {
            int size = list.size();
            for(int listIndex = 0;listIndex<size;listIndex++){
                Member.GroupsBean groupsBean = list.get(listIndex);
                View view = mInflater.inflate(R.layout.item_public,null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView role = (TextView) view.findViewById(R.id.role);
                TextView charge = (TextView) view.findViewById(R.id.charge);
                TextView admin = (TextView) view.findViewById(R.id.admin);
                if(part == 0) {
                    charge.setVisibility(View.INVISIBLE);
                }else {
                    charge.setVisibility(View.VISIBLE);
                }
                name.setText(groupsBean.getOrganizationUserName());
                role.setText(groupsBean.getRoleName());
                // Holds the action the supervisor button will request. "0" means the member is
                // already supervisor and will be removed; "1" means they will be appointed.
                // setDepartMaster receives this value as it is.
                String isCharge = "";
                // The label shows the admin badge when the member's isAdmin string is "true",
                // and the set-as-admin link otherwise. The admin click handler
                // below chooses its action from this label text.
                if(!"true".equals(groupsBean.getIsAdmin())) {
                    admin.setText("设为管理员");
                    admin.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    admin.setText("管理员");
                    admin.setTextColor(Color.parseColor("#808083"));
                }
                // Only the exact string "true" counts as supervisor. Null or any other value
                // offers appointment instead.
                if(groupsBean.getIsSupervisor() != null && groupsBean.getIsSupervisor().equals("true")){
                    charge.setText("部门主管");
                    isCharge = "0";
                    charge.setTextColor(Color.parseColor("#808083"));
                }else {
                    charge.setText("设为部门主管");
                    isCharge = "1";
                    charge.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                final String finalIsCharge = isCharge;
                charge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "";
                        // Builds the confirmation text for the pending action. isCharge is always
                        // "0" or "1", so exactly one branch applies.
                        if(finalIsCharge.equals("1")){
                            content = "确定设置" + groupsBean.getOrganizationUserName() + "为" + groupsBean.getDepartName() + "部门主管？";
                        }else if(finalIsCharge.equals("0")){
                            content = "确定取消" + groupsBean.getOrganizationUserName() + "的" + groupsBean.getDepartName() + "部门主管？";
                        }
                        confirmDialog.setMiniConfirmListener(content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                waitDialog.show();
                                ProjectBo.setDepartMaster(finalIsCharge,groupsBean.getUserId(),groupsBean.getDepartId(),new NewResultCallBack(){
                                    @Override
                                    public void onResultSuccess(int id, Result result) {
                                        waitDialog.dismiss();
                                        if(result.isSuccess()){
                                            initData();
                                        }else {
                                            result.printErrorMsg();
                                        }
                                    }
                                });
                            }
                        });
                        confirmDialog.show();
                    }
                });
                admin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Missing ids in UserCache become empty strings. The self check compares
                        // the member's id against this possibly empty user id.
                        String organization = UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "";
                        String userId = UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "";
                        // Checks run in order. A user can't change their own rights, and a viewer
                        // whose isAdmin is "false" is refused. Otherwise the action follows the
                        // label set above.
                        if(userId.equals(groupsBean.getUserId())){
                            PrintUtil.toastMakeText("不能修改自己的权限");
                        }else {
                            if ("false".equals(isAdmin)) {
                                PrintUtil.toastMakeText("权限不足，请联系管理员");
                            } else {
                                // The label currently means admin, so confirming sends 0 to
                                // setOrganizationMaster, along with the viewer's organization id,
                                // the viewer's user id and the member's id.
                                if ("管理员".equals(admin.getText())) {
                                    confirmDialog.setTitleAndConfirmListener("更改成员权限", "确认更改" + groupsBean.getOrganizationUserName() + "的权限？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String organization = UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "";
                                            String userId = UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "";
                                            waitDialog.show();
                                            ProjectBo.setOrganizationMaster(organization, userId, groupsBean.getUserId(), 0, new NewResultCallBack() {
                                                @Override
                                                public void onResultSuccess(int id, Result result) {
                                                    waitDialog.dismiss();
                                                    if (result.isSuccess()) {
                                                        PrintUtil.toastMakeText("修改成功");
                                                        initData();
                                                    } else {
                                                        result.printErrorMsg();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    confirmDialog.show();
                                } else if ("设为管理员".equals(admin.getText())) {
                                    confirmDialog.setTitleAndConfirmListener("更改成员权限", "确认更改" + groupsBean.getOrganizationUserName() + "的权限？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            waitDialog.show();
                                            ProjectBo.setOrganizationMaster(UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "", UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "", groupsBean.getUserId(), 1, new NewResultCallBack() {
                                                @Override
                                                public void onResultSuccess(int id, Result result) {
                                                    waitDialog.dismiss();
                                                    if (result.isSuccess()) {
                                                        PrintUtil.toastMakeText("修改成功");
                                                        initData();
                                                    } else {
                                                        result.printErrorMsg();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            }
                        }
                    }
                });
                // Tapping anywhere else on a member row opens ModifyMemberActivity for that
                // member's user id.
                final int finalListIndex = listIndex;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity,ModifyMemberActivity.class);
                        intent.putExtra("userId",list.get(finalListIndex).getUserId());
                        startActivity(intent);
                    }
                });
                parent.addView(view);
            }
        }
    }

    /**
     * onCreate does not call initData, so this first resume does the first load. It also reloads
     * after returning from AddPartActivity, SetCompanyNameActivity or ModifyMemberActivity, so
     * changes made there appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
