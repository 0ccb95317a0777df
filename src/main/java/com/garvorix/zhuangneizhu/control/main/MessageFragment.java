/*
 * Hosts a tabbed message screen: a radio group of tabs above a ViewPager of child fragments, and
 * the set of pages depends on whether the cached user's master flag equals the string "true".
 * Masters get two pages (official messages, then knowledge) and the company tab is hidden; other
 * users get three, with company messages first. Checking a tab moves the pager and selecting a
 * page checks the tab, so the two position mappings must stay mirrored. Two requests fill in a
 * WeChat binding tip and an optional round advert button, and showing the fragment again reloads
 * whichever child pages are visible.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.BasicInfo;
import com.garvorix.zhuangneizhu.entity.Board;

import java.util.ArrayList;

public class MessageFragment extends GeekFragment implements ViewPager.OnPageChangeListener {

    @FindViewById(id = R.id.tab_group)
    private RadioGroup radioGroup;
    @FindViewById(id = R.id.viewpager)
    private ViewPager viewPager;
    private WaitDialog waitDialog;

    /**
     * Pages backing MyAdapter, filled once by initFragments; a page's index in this list is its
     * pager position.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    /**
     * Kept as fields so onHiddenChanged can reload them; companyMessageFragment stays null for
     * master users.
     */
    private CompanyMessageFragment companyMessageFragment;
    private OfficialMessageFragment officialMessageFragment;
    private KnowledgeFragment knowledgeFragment;

    @FindViewById(id = R.id.rec_bt)
    private ImageView recBt;
    @FindViewById(id = R.id.rb_agreed)
    private RadioButton companyRb;
    @FindViewById(id = R.id.wechat_tip)
    private TextView wechatTipTv;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_message, container, false);
        // Builds the pages and attaches the adapter to viewPager before any tab state is set up
        // below.
        initFragments();
        // The initial check runs before the listener is attached, so it only marks the tab for
        // page 0 and does not move the pager.
        if (UserCache.getUser().getIsMaster().equals("true")) {
            radioGroup.check(R.id.rb_appointing);
            // Masters have no company page, so its tab is hidden and their first tab is
            // rb_appointing.
            companyRb.setVisibility(View.GONE);
        } else {
            radioGroup.check(R.id.rb_agreed);
        }
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);

        // Runs asynchronously; the tip shows only when isBinding is the string "false", any other
        // value hides it, and a failed result just prints the error and leaves the tip as the
        // layout set it.
        SetBo.isBindWechat(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    if ("false".equals(result.getObj(BasicInfo.class).getIsBinding())) {
                        wechatTipTv.setVisibility(View.VISIBLE);
                    } else {
                        wechatTipTv.setVisibility(View.GONE);
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });

        wechatTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the knowledge page with fixed "type" and "id" extras, whatever the binding
                // result was.
                Intent intent = new Intent(mActivity, KnowledgeH5Activity.class);
                intent.putExtra("type", "know");
                intent.putExtra("id", "329");
                startActivity(intent);
            }
        });

        // The advert button appears only when the board has a non-empty photo, loaded by Glide
        // with a circle crop; an empty photo hides it, and a failed result only prints the error.
        SetBo.gainAdvise(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Final so the click listener below can read the board's url and title when
                    // tapped.
                    final Board board = result.getObj(Board.class);
                    if (!TextUtils.isEmpty(board.getPhoto())) {
                        recBt.setVisibility(View.VISIBLE);
                        Glide.with(mActivity).load(board.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(recBt);
                        recBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, SBH5Activity.class);
                                intent.putExtra("url", board.getUrl());
                                intent.putExtra("name", board.getTitle());
                                startActivity(intent);
                            }
                        });
                    } else {
                        recBt.setVisibility(View.GONE);
                    }

                } else {
                    result.printErrorMsg();
                }

            }
        });
        return view;
    }

    /**
     * Chooses the page list from the master flag, then wires the adapter and this fragment as
     * page-change listener so swipes update the tabs.
     */
    private void initFragments() {
        if (UserCache.getUser().getIsMaster().equals("true")) {
            officialMessageFragment = new OfficialMessageFragment();
            knowledgeFragment = new KnowledgeFragment();
            fragmentArrayList.add(officialMessageFragment);
            fragmentArrayList.add(knowledgeFragment);
        } else {
            companyMessageFragment = new CompanyMessageFragment();
            officialMessageFragment = new OfficialMessageFragment();
            knowledgeFragment = new KnowledgeFragment();
            fragmentArrayList.add(companyMessageFragment);
            fragmentArrayList.add(officialMessageFragment);
            fragmentArrayList.add(knowledgeFragment);
        }
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 keeps every other page alive (there are at most 3), so switching tabs does
        // not destroy and rebuild child views.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Maps checked tab ids to pager positions: for masters rb_appointing is 0 and rb_appointed is
     * 1; for others rb_agreed, rb_appointing and rb_appointed are 0, 1 and 2; any other id is
     * ignored.
     */
    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (UserCache.getUser().getIsMaster().equals("true")) {
                switch (checkedId) {
                    case R.id.rb_appointing:
                        viewPager.setCurrentItem(0, true);
                        break;
                    case R.id.rb_appointed:
                        viewPager.setCurrentItem(1, true);
                        break;
                }
            } else {
                switch (checkedId) {
                    case R.id.rb_agreed:
                        viewPager.setCurrentItem(0, true);
                        break;
                    case R.id.rb_appointing:
                        viewPager.setCurrentItem(1, true);
                        break;
                    case R.id.rb_appointed:
                        viewPager.setCurrentItem(2, true);
                        break;
                }
            }


        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverse of mCheckChangedListener using the same mapping per user type, e.g. a non-master
        // landing on page 2 checks rb_appointed.
        if (UserCache.getUser().getIsMaster().equals("true")) {
            switch (position) {
                case 0:
                    radioGroup.check(R.id.rb_appointing);
                    break;
                case 1:
                    radioGroup.check(R.id.rb_appointed);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    radioGroup.check(R.id.rb_agreed);
                    break;
                case 1:
                    radioGroup.check(R.id.rb_appointing);
                    break;
                case 2:
                    radioGroup.check(R.id.rb_appointed);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses id both as the radio group's child index and as the pager position, so the child at
     * that index must be a RadioButton or the cast throws.
     */
    public void choosePage(int id) {
        ((RadioButton) radioGroup.getChildAt(id)).setChecked(true);
        viewPager.setCurrentItem(id);
    }

    /**
     * Serves the fragments in fragmentArrayList by position; its count is the list size, 2 or 3.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged and
         * instantiate them again.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Acts only when the fragment becomes shown, reloading each child page that reports
     * isVisible(); the master branch leaves out companyMessageFragment because it is never created
     * for masters.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (UserCache.getUser().getIsMaster().equals("true")) {
            if (!hidden) {
                if (officialMessageFragment.isVisible()) {
                    officialMessageFragment.initData();
                }
                if (knowledgeFragment.isVisible()) {
                    knowledgeFragment.initData();
                }
            }
        } else {
            if (!hidden) {
                if (companyMessageFragment.isVisible()) {
                    companyMessageFragment.initData();
                }
                if (officialMessageFragment.isVisible()) {
                    officialMessageFragment.initData();
                }
                if (knowledgeFragment.isVisible()) {
                    knowledgeFragment.initData();
                }
            }
        }

    }
}
