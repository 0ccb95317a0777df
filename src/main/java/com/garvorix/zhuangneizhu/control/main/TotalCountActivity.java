/*
 * Shows company-wide project statistics fetched through
 * ProjectBo.gainOrganizationProjectStatistics: project counts, contract money, receivable totals,
 * three breakdown lists (contracts, sources, decoration types) and seven cost totals. onCreate
 * asks for them with no date range. The pick view opens a CalendarPopupWindow. Its cancel button
 * asks again with no range, and its confirm button asks with the dates the popup last passed to
 * changeDate. Each successful reply replaces the shared money field, and the init*Layout methods
 * rebuild their views from it, so they must run only after money has been set to a non-null value.
 * The wait dialog is shown before every request and dismissed in its callback, whether the request
 * succeeded or failed.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Money;
import com.garvorix.zhuangneizhu.popup.CalendarPopupWindow;

import java.util.List;

public class TotalCountActivity extends BaseActivity implements CalendarPopupWindow.ChangeDateListener {
    @FindViewById(id = R.id.total_project)
    private TextView projectTv;
    @FindViewById(id = R.id.new_sign)
    private TextView newSignTv;
    @FindViewById(id = R.id.total_money)
    private TextView moneyTv;
    @FindViewById(id = R.id.add_layout)
    private LinearLayout addLayout;
    @FindViewById(id = R.id.title_layout)
    private RelativeLayout titleRl;
    @FindViewById(id = R.id.father)
    private LinearLayout faLl;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.pick)
    private TextView pickTv;
    @FindViewById(id = R.id.add_source_layout)
    private LinearLayout addSourceLayout;
    @FindViewById(id = R.id.white1)
    private TextView white1;
    @FindViewById(id = R.id.add_type_layout)
    private LinearLayout addDecorateLayout;
    @FindViewById(id = R.id.white2)
    private TextView white2;
    @FindViewById(id = R.id.total_need)
    private TextView tneedTv;
    @FindViewById(id = R.id.need)
    private TextView needTv;
    @FindViewById(id = R.id.already)
    private TextView alreadyTv;

    @FindViewById(id = R.id.total_material)
    private TextView totalMaterialTv;

    @FindViewById(id = R.id.total_man_power)
    private TextView totalManPowerTv;

    @FindViewById(id = R.id.water_cost)
    private TextView waterCostTv;

    @FindViewById(id = R.id.mud_cost)
    private TextView mudCostTv;

    @FindViewById(id = R.id.wood_cost)
    private TextView woodCostTv;

    @FindViewById(id = R.id.print_cost)
    private TextView printCostTv;

    @FindViewById(id = R.id.other_cost)
    private TextView otherCostTv;

    @FindViewById(id = R.id.line)
    private View lineV;

    /**
     * Start and end of the chosen range, as the popup reports them through changeDate; null until
     * it does, and reset to null by the popup's cancel button.
     */
    private String starDate;
    private String endDate;
    private CalendarPopupWindow calendarPopupWindow;
    private WaitDialog waitDialog;
    /**
     * Latest statistics reply; the init*Layout methods and initCostLayout all read it, so it must
     * be non-null when they are called.
     */
    private Money money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_count);
        // Creates waitDialog, so it has to run before the show call below.
        initView();
        // Dismissed at the end of the callback on both the success and the failure path.
        waitDialog.show();
        // Null dates request the figures without a date range, the same call the popup's cancel
        // button makes.
        ProjectBo.gainOrganizationProjectStatistics(null, null, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                // On failure only the error is printed, and every view keeps the text it already
                // had.
                if (result.isSuccess()) {
                    money = result.getObj(Money.class);
                    // A null body leaves the screen unchanged, although the dialog is still
                    // dismissed.
                    if (money != null) {
                        projectTv.setText(money.getTotalProject());
                        newSignTv.setText(money.getNewSigned());
                        moneyTv.setText(money.getTotalContractsMoney());

                        // When the reply has no statistics block, all three receivable fields show
                        // "0.0" instead of keeping older figures.
                        if (money.getStatistics() != null) {
                            tneedTv.setText(money.getStatistics().getTotalRecive());
                            alreadyTv.setText(money.getStatistics().getAlreadyMoney());
                            needTv.setText(money.getStatistics().getWaitMoney());
                        } else {
                            tneedTv.setText("0.0");
                            alreadyTv.setText("0.0");
                            needTv.setText("0.0");
                        }

                        // The separator is visible only when there is at least one contract row
                        // under it.
                        if (money.getContracts() != null && money.getContracts().size() != 0) {
                            lineV.setVisibility(View.VISIBLE);
                        } else {
                            lineV.setVisibility(View.GONE);
                        }
                        // These four calls are guarded by the null check above because each one
                        // dereferences money.
                        initAddLayout();
                        initAddSourceLayout();
                        initAddTypeLayout();
                        initCostLayout();
                    }

                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void initView() {
        // Builds the dialog and the popup once; later clicks and callbacks reuse these same
        // instances.
        waitDialog = new WaitDialog(mActivity);
        pickTv.setOnClickListener(clicklistener);
        calendarPopupWindow = new CalendarPopupWindow(mActivity);
        calendarPopupWindow.setTitle("公司总项目");
        // Makes this activity receive the popup's date choices through changeDate.
        calendarPopupWindow.setOnChangeDateListener(this);
        // Dismissing the popup restores the pick label that onClick changed while it was open.
        calendarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pickTv.setText("选时间段");
            }
        });
    }

    /**
     * Rebuilds the contract list from money: one inflated name/money row per contract, with a
     * separator between rows but not after the last. Three contracts give five children: row,
     * line, row, line, row.
     */
    private void initAddLayout() {
        View viewTemp;
        TextView tvName, tvMoney;
        List<Money.Contract> dataList = money.getContracts();
        // Clearing first keeps a second reply from appending its rows below the old ones.
        addLayout.removeAllViews();

        if (dataList != null && dataList.size() > 0) {
            int length = dataList.size();
            for (int i = 0; i < length; i++) {
                Money.Contract object = dataList.get(i);
                viewTemp = mInflater.inflate(R.layout.add_view_count, null);
                // A separator is inflated on every pass, but it is added only when another row
                // follows.
                View viewTemp2 = mInflater.inflate(R.layout.line, null);
                tvName = (TextView) viewTemp.findViewById(R.id.name);
                tvMoney = (TextView) viewTemp.findViewById(R.id.money);
                tvName.setText(object.getName());
                tvMoney.setText(object.getMoney());
                addLayout.addView(viewTemp);
                if (i < length - 1) {
                    addLayout.addView(viewTemp2);
                }
            }
        }
    }

    /**
     * Rebuilds the source list in the same row/separator pattern as initAddLayout, using each
     * entry's value as the amount.
     */
    private void initAddSourceLayout() {
        View viewTemp;
        TextView tvName, tvMoney;
        List<Money.Source> dataList = money.getSource();
        addSourceLayout.removeAllViews();
        // white1 is visible by default and hidden only when the source list has entries, so a null
        // or empty list shows it.
        white1.setVisibility(View.VISIBLE);

        if (dataList != null && dataList.size() > 0) {
            white1.setVisibility(View.GONE);
            int length = dataList.size();
            for (int i = 0; i < length; i++) {
                Money.Source object = dataList.get(i);
                viewTemp = mInflater.inflate(R.layout.add_view_count, null);
                View viewTemp2 = mInflater.inflate(R.layout.line, null);
                tvName = (TextView) viewTemp.findViewById(R.id.name);
                tvMoney = (TextView) viewTemp.findViewById(R.id.money);
                tvName.setText(object.getName());
                tvMoney.setText(object.getValue());
                addSourceLayout.addView(viewTemp);
                if (i < length - 1) {
                    addSourceLayout.addView(viewTemp2);
                }
            }
        }
    }

    /** Shows the seven cost totals of the last statistics reply. */
    private void initCostLayout() {
        // Every line dereferences money, so this is called only inside the callers' money != null
        // branch.
        totalMaterialTv.setText(money.getSupplyMaterialsTotal());
        totalManPowerTv.setText(money.getWorkTotal());
        waterCostTv.setText(money.getWaterElectricityTotal());
        mudCostTv.setText(money.getMudTotal());
        woodCostTv.setText(money.getWoodTotal());
        printCostTv.setText(money.getPaintTotal());
        otherCostTv.setText(money.getOtherTotal());
    }

    /**
     * Rebuilds the decoration-type list in the same row/separator pattern, with white2 shown when
     * the list is null or empty.
     */
    private void initAddTypeLayout() {
        View viewTemp;
        TextView tvName, tvMoney;
        List<Money.Decorate> dataList = money.getDecoration();
        addDecorateLayout.removeAllViews();
        white2.setVisibility(View.VISIBLE);

        if (dataList != null && dataList.size() > 0) {
            white2.setVisibility(View.GONE);
            int length = dataList.size();
            for (int i = 0; i < length; i++) {
                Money.Decorate object = dataList.get(i);
                viewTemp = mInflater.inflate(R.layout.add_view_count, null);
                View viewTemp2 = mInflater.inflate(R.layout.line, null);
                tvName = (TextView) viewTemp.findViewById(R.id.name);
                tvMoney = (TextView) viewTemp.findViewById(R.id.money);
                tvName.setText(object.getName());
                tvMoney.setText(object.getValue());
                addDecorateLayout.addView(viewTemp);
                if (i < length - 1) {
                    addDecorateLayout.addView(viewTemp2);
                }
            }
        }
    }

    /**
     * Only pickTv has this listener, and the identity check lets it do nothing for any other view.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == pickTv) {
                // Opens the popup at the top of the root layout, shifted 75 pixels down.
                calendarPopupWindow.showAtLocation(faLl, Gravity.TOP, 0, 75);
                // Cancel and confirm handlers are set again on every click of the pick view.
                calendarPopupWindow.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the stored range means a later confirm without new picks sends
                        // null dates.
                        starDate = null;
                        endDate = null;
                        waitDialog.show();
                        ProjectBo.gainOrganizationProjectStatistics(null, null, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {
                                if (result.isSuccess()) {
                                    money = result.getObj(Money.class);
                                    // Clearing the range label shows that the figures are no
                                    // longer filtered.
                                    timeTv.setText("");
                                    if (money != null) {
                                        projectTv.setText(money.getTotalProject());
                                        newSignTv.setText(money.getNewSigned());
                                        moneyTv.setText(money.getTotalContractsMoney());

                                        if (money.getStatistics() != null) {
                                            tneedTv.setText(money.getStatistics().getTotalRecive());
                                            alreadyTv.setText(money.getStatistics().getAlreadyMoney());
                                            needTv.setText(money.getStatistics().getWaitMoney());
                                        } else {
                                            tneedTv.setText("0.0");
                                            alreadyTv.setText("0.0");
                                            needTv.setText("0.0");
                                        }
                                        if (money.getContracts() != null && money.getContracts().size() != 0) {
                                            lineV.setVisibility(View.VISIBLE);
                                        } else {
                                            lineV.setVisibility(View.GONE);
                                        }
                                        initAddLayout();
                                        initAddSourceLayout();
                                        initAddTypeLayout();
                                        initCostLayout();
                                    }
                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
                calendarPopupWindow.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup reports these placeholder texts until both dates are picked
                        if ("请选择开始日期".equals(starDate) || "请选择结束日期".equals(endDate)) {
                            return;
                        }
                        waitDialog.show();
                        // The same request as in onCreate, but limited to the dates stored by
                        // changeDate.
                        ProjectBo.gainOrganizationProjectStatistics(starDate, endDate, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {
                                if (result.isSuccess()) {
                                    money = result.getObj(Money.class);
                                    // The dates can still be null here, for example after cancel,
                                    // and then the range label is left as it was.
                                    if (starDate != null && endDate != null) {
                                        // Dashes inside each date become dots, and the two dates
                                        // are then joined by a single dash.
                                        timeTv.setText(starDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                                    }
                                    if (money != null) {
                                        projectTv.setText(money.getTotalProject());
                                        newSignTv.setText(money.getNewSigned());
                                        moneyTv.setText(money.getTotalContractsMoney());

                                        if (money.getStatistics() != null) {
                                            tneedTv.setText(money.getStatistics().getTotalRecive());
                                            alreadyTv.setText(money.getStatistics().getAlreadyMoney());
                                            needTv.setText(money.getStatistics().getWaitMoney());
                                        } else {
                                            tneedTv.setText("0.0");
                                            alreadyTv.setText("0.0");
                                            needTv.setText("0.0");
                                        }
                                        if (money.getContracts() != null && money.getContracts().size() != 0) {
                                            lineV.setVisibility(View.VISIBLE);
                                        } else {
                                            lineV.setVisibility(View.GONE);
                                        }
                                        initAddLayout();
                                        initAddSourceLayout();
                                        initAddTypeLayout();
                                        initCostLayout();
                                    }
                                } else {
                                    result.printErrorMsg();
                                }
                                waitDialog.dismiss();
                            }
                        });
                    }
                });
                // The label changes while the popup is open, and the popup's dismiss listener set
                // in initView changes it back.
                pickTv.setText("确定");
            }
        }
    };

    /**
     * Only stores the dates; no request is sent until the confirm button is pressed.
     */
    @Override
    public void changeDate(String starDate, String endDate) {
        this.starDate = starDate;
        this.endDate = endDate;
    }
}
