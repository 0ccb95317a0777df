/*
 * Shows and edits a project's labour expense limits, one amount per expense type. initData fetches
 * ManCostLimit entries and initLimitLayout inflates one editable row per entry into limitLayout,
 * in list order. getLimit later reads the rows back by index, so row i of the layout must match
 * entry i of manCostLimitList. The confirm button sends the values as "expenseTypeId:amount" pairs
 * and closes the screen on success. The back key needs a second press within two seconds before
 * the screen closes.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.ManCostLimit;
import com.garvorix.zhuangneizhu.view.AmountEditText2;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工费支出上限
 */
public class SetManCostLimitActivity extends BaseActivity {
    
    @FindViewById(id = R.id.backView)
    private ImageView backIv;
    @FindViewById(id = R.id.confirm)
    private ImageView confirmTv;
    @FindViewById(id = R.id.limit_layout)
    private LinearLayout limitLayout;
    
    private ConfirmDialog confirmDialog;
    private WaitDialog waitDialog;
    
    private String projectId;
    private String type;

    /**
     * Replaced by the server response in initData; its order fixes the order of rows in
     * limitLayout.
     */
    private List<ManCostLimit> manCostLimitList = new ArrayList<ManCostLimit>();
    /**
     * Pairs of "expenseTypeId:amount", rebuilt by getLimit before every save.
     */
    private List<String> limitList = new ArrayList<String>();
    /**
     * Set by the first back press and reset to false 2000 ms later, which opens a two-second
     * window for the second press.
     */
    private boolean isExit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_cost_limit);
        
        confirmDialog = new ConfirmDialog(mActivity);
        waitDialog = new WaitDialog(mActivity);
        
        type = getIntent().getStringExtra("type");
        projectId = getIntent().getStringExtra("projectId");

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLimit must run before the request so limitList holds the amounts currently
                // typed in the rows.
                getLimit();
                waitDialog.show();
                // The pairs are joined into one string by ArrayUtil.listToString.
                ProjectBo.setWorkerExpenseLimit(projectId, ArrayUtil.listToString(limitList), new NewResultCallBack() {
                    @Override
					public void onResultSuccess(int actionId, Result result) {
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
        });
		
        initData();
    }
    
    private void initData() {
        waitDialog.show();
        ProjectBo.getWorkerExpenseLimit(projectId, new NewResultCallBack() {
            @Override
			public void onResultSuccess(int actionId, Result result) {
                if (result.isSuccess()) {
                    manCostLimitList = result.getListObj(ManCostLimit.class);
                    initLimitLayout();
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }
    
    // 初始化限额显示
    private void initLimitLayout() {
        // Existing rows are removed first so the layout never holds rows from an earlier load.
        limitLayout.removeAllViews();
        // A null or empty response leaves the layout empty, and getLimit then sends no pairs.
        if (manCostLimitList == null || manCostLimitList.size() <= 0) {
            return;
        }
        
        int size = manCostLimitList.size();
        for (int i = 0; i < size; i++) {
            ManCostLimit manCostLimit = manCostLimitList.get(i);
            View view = mInflater.inflate(R.layout.item_man_cost_limit, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.name);
            final AmountEditText2 limitEt = (AmountEditText2) view.findViewById(R.id.already);
            nameTv.setText(manCostLimit.getLimitName());
            limitEt.setText(manCostLimit.getLimitMoney());
            
            Drawable leftWater = getResources().getDrawable(R.mipmap.ic_water);
            Drawable leftMUD = getResources().getDrawable(R.mipmap.ic_mud);
            Drawable leftWood = getResources().getDrawable(R.mipmap.ic_wood);
            Drawable leftPrint = getResources().getDrawable(R.mipmap.ic_print);
            ManCostLimit pay = manCostLimitList.get(i);
            // Four known limit names get a readable label and a matching icon; any other name
            // keeps the server-provided text with no icon.
            if (pay.getLimitName().equals("WATEELECTRICITY支出")) {
                nameTv.setText("水电人工支出");
                nameTv.setCompoundDrawablesWithIntrinsicBounds(leftWater, null, null, null);
                nameTv.setCompoundDrawablePadding(8);
            } else if (pay.getLimitName().equals("MUD支出")) {
                nameTv.setText("泥瓦人工支出");
                nameTv.setCompoundDrawablesWithIntrinsicBounds(leftMUD, null, null, null);
                nameTv.setCompoundDrawablePadding(8);
            } else if (pay.getLimitName().equals("WOOD支出")) {
                nameTv.setText("木作人工支出");
                nameTv.setCompoundDrawablesWithIntrinsicBounds(leftWood, null, null, null);
                nameTv.setCompoundDrawablePadding(8);
            } else if (pay.getLimitName().equals("PAINT支出")) {
                nameTv.setText("油漆人工支出");
                nameTv.setCompoundDrawablesWithIntrinsicBounds(leftPrint, null, null, null);
                nameTv.setCompoundDrawablePadding(8);
            }
            
            // A field holding exactly "0.0" is emptied when it gains focus so the user can type a
            // fresh amount; other values are left alone.
            limitEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean gainFocus) {
                    if (limitEt.getText().toString().equals("0.0") && gainFocus == true) {
                        limitEt.setText("");
                    }
                }
            });
            
            limitLayout.addView(view);
        }
    }
    
    // 获取限额
    private void getLimit() {
        limitList.clear();
        if (manCostLimitList == null || manCostLimitList.size() <= 0) {
            return;
        }

        int size = manCostLimitList.size();
        for (int i = 0; i < size; i++) {
            // Relies on limitLayout containing only the rows added by initLimitLayout, in the same
            // order as manCostLimitList.
            View view = limitLayout.getChildAt(i);
            String limit = ((AmountEditText2) view.findViewById(R.id.already)).getText().toString();
            // A blank field is sent as zero. For example, expense type id 5 with an empty row
            // becomes "5:0".
            if (TextUtils.isEmpty(limit)) {
                limit = "0";
            }
            limitList.add(manCostLimitList.get(i).getExpenseTypeId() + ":" + limit);
        }
    }
    
    // （返回）
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignores key-repeat events from a held key. Returning true stops the default back action,
        // so only the second press within two seconds calls finish; the toast says that pressing
        // again discards the changes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isExit) {
                finish();
            } else {
                isExit = true;
                PrintUtil.toastMakeText(mActivity, "再按一次,放弃更改并返回");
                // The Handler is created on the UI thread here, so the reset runs on that thread
                // after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
