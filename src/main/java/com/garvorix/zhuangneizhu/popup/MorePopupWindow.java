/*
 * A popup menu of actions on one project: share, history, QR download, delete and quit. Share,
 * history and QR clicks are passed to listeners that the host supplies, and then the popup closes.
 * Delete and quit first ask for confirmation through one shared ConfirmDialog, then call ProjectBo
 * with the projectId set beforehand through setProjectId. Delete first asks the server whether the
 * user is an admin and sends the delete request only if so. After a successful delete or quit, the
 * popup closes and ActivityManager's finishExceptOne is called with MainActivity, while a
 * WaitDialog covers each network round trip.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Project;

public class MorePopupWindow extends GeekPopupWindow {

    @FindViewById(id = R.id.share)
    private TextView shareTv;
    @FindViewById(id = R.id.history)
    private TextView historyTv;
    @FindViewById(id = R.id.delete)
    private TextView deleteTv;
    @FindViewById(id = R.id.quit)
    private TextView quitTv;
    @FindViewById(id = R.id.qr)
    private TextView qrTv;


    private View.OnClickListener historyListener;
    private View.OnClickListener shareListener;
    private View.OnClickListener downloadListener;
    /**
     * Set through setProjectId. It must be set before delete or quit is confirmed, because both
     * requests send it as it stands, null included.
     */
    private String projectId;
    /**
     * Overwritten on every confirmed delete with the flag from the admin-check response. Only the
     * exact string "true" lets the delete go ahead.
     */
    private String isAdmin;

    private WaitDialog waitDialog;
    /**
     * Shared by delete and quit. Each menu click sets the title and confirm listener again before
     * show, so one action's handler never carries over to the other.
     */
    private ConfirmDialog confirmDialog;


    /**
     * One listener serves all five menu items and tells them apart by comparing the clicked view
     * with the injected fields by identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For share, history and QR the popup closes even when no listener was set, so the tap
            // just closes the menu.
            if (v == shareTv) {
                if (shareListener != null) {
                    shareListener.onClick(v);
                }
                dismiss();
            } else if (v == historyTv) {
                if (historyListener != null) {
                    historyListener.onClick(v);
                }
                dismiss();
            } else if (v == deleteTv) {
                confirmDialog.setTitle("确定删除该项目？");
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitDialog.show();
                        // The admin status is fetched again on every delete confirmation rather
                        // than read from UserCache. The wait dialog stays up across both requests
                        // and is dismissed on every branch below.
                        ProjectBo.gainIsOrNotAdmin(new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestCode, Result result) {
                                if (result.isSuccess()) {
                                    Project project = result.getObj(Project.class);
                                    isAdmin = project.getIsAdmin();
                                    // Comparing in this order keeps a null flag from throwing;
                                    // null counts as not admin.
                                    if ("true".equals(isAdmin)) {
                                        waitDialog.show();
                                        ProjectBo.deleteProject(projectId, new NewResultCallBack() {
                                            @Override
                                            public void onResultSuccess(int requestCode, Result result) {
                                                if (result.isSuccess()) {
                                                    dismiss();
                                                    // The popup is dismissed before the activities are
                                                    // finished, so it is not left attached to a window
                                                    // that is closing.
                                                    ActivityManager.getActivity().finishExceptOne(MainActivity.class);
                                                } else {
                                                    result.printErrorMsg();
                                                }
                                                waitDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        PrintUtil.toastMakeText("权限不足,请联系管理员");
                                        waitDialog.dismiss();
                                    }
                                } else {
                                    result.printErrorMsg();
                                    waitDialog.dismiss();
                                }
                            }
                        });

                    }
                });
                confirmDialog.show();
            } else if (v == quitTv) {
                confirmDialog.setTitleAndConfirmListener("退出确认", "确认退出该项目？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null ids from the cached user become empty strings, so quitProject
                        // always gets non-null ids. The operating-user argument is taken from the
                        // organization id, not the user id.
                        String userId = UserCache.getUser().getUserId() != null ? UserCache.getUser().getUserId() : "";
                        String operationUserId = UserCache.getUser().getOrganizationId() != null ? UserCache.getUser().getOrganizationId() : "";
                        waitDialog.show();
                        ProjectBo.quitProject(userId, projectId, operationUserId, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestCode, Result result) {
                                if (result.isSuccess()) {
                                    dismiss();
                                    ActivityManager.getActivity().finishExceptOne(MainActivity.class);
                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
                confirmDialog.show();
            } else if (v == qrTv) {
                if (downloadListener != null) {
                    downloadListener.onClick(v);
                }
                dismiss();
            }
        }
    };

    public MorePopupWindow(GeekActivity geekActivity) {
        super(geekActivity);
        // Wrap-content on both axes, focusable. This call must come before the setOnClickListener
        // calls, which dereference the annotated view fields.
        setContentView(R.layout.pop_more, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);

        shareTv.setOnClickListener(clickListener);
        historyTv.setOnClickListener(clickListener);
        deleteTv.setOnClickListener(clickListener);
        quitTv.setOnClickListener(clickListener);
        qrTv.setOnClickListener(clickListener);

        // Both dialogs are created once per popup and reused for every action.
        waitDialog = new WaitDialog(geekActivity);
        confirmDialog = new ConfirmDialog(geekActivity);

    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setHistoryListener(View.OnClickListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setDownloadListener(View.OnClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
