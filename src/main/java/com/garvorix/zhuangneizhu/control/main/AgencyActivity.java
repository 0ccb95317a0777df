/*
 * Shows two agency lists as pager pages, kept in step with a radio group in both directions, plus
 * a total count of delayed items. onCreate builds the two fragments and the adapter, then checks
 * the first tab. It then loads data with UserBo.gainProjectDelay, whose callback sums the items of
 * every Agency returned and writes the total to countTv. Tapping delayTv opens DelayActivity.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.entity.Agency;

import java.util.ArrayList;
import java.util.List;

public class AgencyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @FindViewById(id = R.id.basic_info)
    private RadioButton basicInfoRb;

    @FindViewById(id = R.id.progress)
    private RadioButton progressRb;

    @FindViewById(id = R.id.radioGroup)
    private RadioGroup radioGroup;

    @FindViewById(id = R.id.content)
    private ViewPager viewPager;

    private NeedAgencyFragment needAgencyFragment;
    private MineAgencyFragment mineAgencyFragment;

    /**
     * Page order: index 0 is NeedAgencyFragment and index 1 is MineAgencyFragment, matching
     * R.id.need and R.id.mine in both switch statements.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    @FindViewById(id = R.id.count)
    private TextView countTv;

    @FindViewById(id = R.id.delay)
    private TextView delayTv;

    /**
     * Running total written by initData's callback; it is reset to 0 before each load so that
     * repeated loads do not add up.
     */
    private int count;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_agency);
        waitDialog = new WaitDialog(mActivity);
        initFragments();
        // The first tab is checked before the change listener is attached, so setup does not call
        // setCurrentItem.
        radioGroup.check(R.id.need);
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);
        initData();
        delayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AgencyActivity.this, DelayActivity.class));
            }
        });
    }

    private void initData() {
        count = 0;
        waitDialog.show();
        UserBo.gainProjectDelay(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int position, Result result) {
                if (result.isSuccess()) {
                    List<Agency> list = result.getListObj(Agency.class);
                    // Adds up the items of every returned Agency: for two entries with 3 and 2
                    // items, count ends at 5.
                    for (int i = 0; i < list.size(); i++) {
                        count = count + list.get(i).getItems().size();
                    }
                    // count + "" passes a String; setText with a bare int would be read as a
                    // string resource id.
                    countTv.setText(count + "");
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }


    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.need:
                    // Smooth-scrolls to the page for the checked tab; other ids are ignored.
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.mine:
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    };

    private void initFragments() {
        needAgencyFragment = new NeedAgencyFragment();
        mineAgencyFragment = new MineAgencyFragment();
        fragmentArrayList.add(needAgencyFragment);
        fragmentArrayList.add(mineAgencyFragment);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments in memory.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onPageSelected(int position) {
        // Moving the pager checks the matching tab. That check fires mCheckChangedListener, which
        // asks for the page already shown.
        switch (position) {
            case 0:
                radioGroup.check(R.id.need);
                break;
            case 1:
                radioGroup.check(R.id.mine);
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the fragments built in initFragments instead of creating new ones.
            return fragmentArrayList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every page changed whenever notifyDataSetChanged
            // is called, so the existing pages are removed and instantiated again.
            return POSITION_NONE;
        }
    }

}
