/*
 * Shows one contract of a project, loaded by the project id and contract id from the intent: its
 * name, amount and photo grid. initView reads the ids and hides editing for master users. onResume
 * then runs initData, which fetches the contract through ProjectBo and rebuilds the screen and its
 * click handlers from the reply. Tapping a photo opens a full-screen pager. The amount row opens
 * ModifyMoneyActivity and the edit label opens TakePhotoActivity, both only for non-master users.
 * Because loading happens in onResume, changes made in those screens show when the user comes
 * back.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Contract;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;

public class FormDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.money)
    private TextView moneyTv;
    @FindViewById(id = R.id.money_layout)
    private View moneyLayout;
    @FindViewById(id = R.id.gridLayout)
    private ImgGridLayout gridLayout;
    @FindViewById(id = R.id.edit)
    private TextView editTv;
    @FindViewById(id = R.id.arrow_1)
    private ImageView arrow1;

    /**
     * Both ids are read once in initView and sent with every detail request and with every screen
     * launched from here.
     */
    private String projectContractId;
    private String projectId;
    /**
     * Set from the latest successful reply. The click handlers read it when tapped, so they always
     * use the newest data.
     */
    private Contract.VosBean contract;
    private WaitDialog waitDialog;
    /**
     * Checked by onResume and by initData. When it is false, the next initData call skips one load
     * and sets it back to true.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_detail);
        initView();
    }

    private void initView() {
        // getIsMaster returns a string that is compared with "true", so any other value, including
        // a different case, counts as non-master.
        if (UserCache.getUser().getIsMaster().equals("true")) {
            /* 管理员不能编辑，没有箭头 */
            editTv.setVisibility(View.GONE);
            arrow1.setVisibility(View.GONE);
        }
        projectContractId = getIntent().getStringExtra("projectContractId");
        projectId = getIntent().getStringExtra("projectId");
        waitDialog = new WaitDialog(mActivity);
    }

    /**
     * Fetches the contract and rebuilds the view. The wait dialog is shown before the request and
     * dismissed in the callback on success or failure.
     */
    private void initData() {
        if (!isRefresh) {
            isRefresh = true;
            return;
        }
        waitDialog.show();
        ProjectBo.gainProjectContractDetail(projectId, projectContractId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int tag, Result mResult) {
                if (mResult.isSuccess()) {
                    contract = mResult.getObj(Contract.VosBean.class);
                    titleTv.setText(contract.getProjectContractName());
                    nameTv.setText(contract.getProjectContractName());
                    moneyTv.setText(contract.getMoney());
                    // Clears the earlier tiles so that a reload on resume does not add the photos
                    // twice.
                    gridLayout.removeAllViews();
                    // The photo value holds comma-separated paths. For example, "a.jpg,b.jpg"
                    // gives two tiles at positions 0 and 1, each path prefixed with the CDN base.
                    // An empty string splits into one empty element, so one tile is still added,
                    // but the check below then hides the grid.
                    String photos = contract.getPhoto();
                    if (photos == null) {
                        photos = "";
                    }
                    String[] photo = photos.split(",");
                    for (int i = 0; i < photo.length; i++) {
                        gridLayout.addImgView( "http://cdn.example/" + photo[i], i);
                    }
                    // The pager receives the whole comma-separated photo string, the tapped
                    // position, and type "net" for network images.
                    gridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
                        @Override
                        public void onClick(View v, int position, boolean showBtn) {
                            Intent intent = new Intent(mActivity, ImagePageActivity.class);
                            intent.putExtra("type", "net");
                            intent.putExtra("INDEX", position);
                            intent.putExtra("PICLIST", contract.getPhoto());
                            startActivity(intent);
                        }
                    });
                    /* 没有图片时显示上传，有图片时显示编辑 */
                    if (photos.equals("")) {
                        gridLayout.setVisibility(View.GONE);
                        editTv.setText("上传");
                    } else {
                        gridLayout.setVisibility(View.VISIBLE);
                        editTv.setText("编辑");
                    }
                    moneyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Master users are checked again on tap, because the amount row stays
                            // clickable for them even though its arrow is hidden.
                            if (UserCache.getUser().getIsMaster().equals("true")) {
                                return;
                            }
                            Intent intent = new Intent(mActivity, ModifyMoneyActivity.class);
                            intent.putExtra("name", contract.getProjectContractName());
                            intent.putExtra("id", contract.getProjectContractId());
                            // The current amount travels as "already", along with the contract
                            // name, the contract id, the project id and the "contract" type.
                            intent.putExtra("already", contract.getMoney());
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("type", "contract");
                            startActivity(intent);
                        }
                    });
                    editTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserCache.getUser().getIsMaster().equals("true")) {
                                return;
                            }
                            Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("name", contract.getProjectContractName());
                            intent.putExtra("id", contract.getProjectContractId());
                            // The stored photo string travels with the ids and the "form" type.
                            intent.putExtra("photo", contract.getPhoto());
                            intent.putExtra("type", "form");
                            startActivity(intent);
                        }
                    });
                } else {
                    mResult.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData checks the same flag, so while isRefresh is true every resume reloads.
        if (isRefresh) {
            initData();
        }
    }
}
