/*
 * Shows one project's detail screen: a two-page pager holding a progress page and a basic-info
 * page, synced with a radio-button strip. onCreate sets up the role-dependent toolbar and popup
 * menu, then initData fetches the project detail, collect status and collect toggle by the
 * "projectId" intent extra. Only a successful detail fetch fills in detail and avg, builds the
 * pages through initFragments and styles the progress tab. The pager listener and the radio-group
 * listener each move the other, so both controls always show the same page.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.master.MasterProjectDetailActivity;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Detail;
import com.garvorix.zhuangneizhu.popup.MorePopupWindow;

import java.util.ArrayList;

public class ProjectDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @FindViewById(id = R.id.more)
    private ImageView moreIv;
    @FindViewById(id = R.id.collect)
    private ImageView collectIv;
    /**
     * Popup offering history, share and download; it is given the project id once in onCreate.
     */
    private MorePopupWindow morePopupWindow;
    private ProgressFragment progressFragment;
    private ProjectDetailFragment projectDetailFragment;
    /**
     * Despite the Activity name, this object is used as a Fragment: it gets arguments and becomes
     * the second page for master users.
     */
    private MasterProjectDetailActivity masterProjectDetailActivity;
    /**
     * Backs MyAdapter; it stays empty until initFragments runs after the detail request succeeds,
     * so the pager has no pages before then.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.content)
    private ViewPager viewPager;
    @FindViewById(id = R.id.radioGroup)
    private RadioGroup radioGroup;
    @FindViewById(id = R.id.progress)
    private RadioButton progressRb;
    @FindViewById(id = R.id.basic_info)
    private RadioButton basicInfoRb;
    /**
     * Stays null until gainProjectData succeeds; the share and download handlers read its project
     * name.
     */
    private Detail detail;
    /**
     * Overall progress as text, e.g. an overAvg of 35 gives "35%"; addStyleSpan shows it.
     */
    private String avg;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        waitDialog = new WaitDialog(mActivity);

        // Master users get no more-menu or collect icon; every other user sees both.
        if (UserCache.getUser().getIsMaster().equals("true")) { //项目经理
            moreIv.setVisibility(View.GONE);
            collectIv.setVisibility(View.GONE);
        } else {
            moreIv.setVisibility(View.VISIBLE);
            collectIv.setVisibility(View.VISIBLE);
        }

        morePopupWindow = new MorePopupWindow(mActivity);
        morePopupWindow.setProjectId(getIntent().getStringExtra("projectId"));
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offsets -150 and 10 shift the drop-down left of and below the more icon.
                morePopupWindow.showAsDropDown(moreIv, -150, 10);

                // The three popup listeners are set again on every open, so each click replaces
                // the previous handlers.
                morePopupWindow.setHistoryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ProjectHistoryActivity.class);
                        intent.putExtra("projectId", getIntent().getStringExtra("projectId"));
                        startActivity(intent);
                    }
                });

                morePopupWindow.setShareListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail == null) {
                            return;
                        }
                        SetBo.gainCompanyName(new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int resultCode, Result result) {
                                if (result.isSuccess()) {
                                    final Company company = result.getObj(Company.class);
                                    ShareDialog shareDialog = new ShareDialog(mActivity, true);
                                    // The share title joins the company's organization name, the
                                    // project name and a fixed suffix; the link carries project,
                                    // user and organization ids as query parameters.
                                    shareDialog.setUrl(false, "no", company.getOrganizationName() + "-" + detail.getProjectName() + "施工进度", "", "http://web.app.example/SHARE.html?projectid=" + getIntent().getStringExtra("projectId") + "&uid=" + UserCache.getUser().getUserId() + "&orgid=" + UserCache.getUser().getOrganizationId());
                                    shareDialog.show();
                                } else {
                                    result.printErrorMsg();
                                }
                            }
                        });
                    }
                });

                morePopupWindow.setDownloadListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reuses the same share link as the share action, with the project name as
                        // the page title.
                        if (detail == null) {
                            return;
                        }
                        startActivity(new Intent(mActivity, DownloadActivity.class)
                                .putExtra("title", detail.getProjectName())
                                .putExtra("url", "http://web.app.example/SHARE.html?projectid=" + getIntent().getStringExtra("projectId") + "&uid=" + UserCache.getUser().getUserId() + "&orgid=" + UserCache.getUser().getOrganizationId()));
                    }
                });

            }
        });

        // Checked before the listener is attached, so the initial selection does not call
        // setCurrentItem on a pager that has no adapter yet.
        radioGroup.check(R.id.progress);
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);

        initData();
    }

    /**
     * Starts three independent requests and wires the collect toggle, all keyed by the "projectId"
     * intent extra.
     */
    private void initData() {
        waitDialog.show();
        ProjectBo.gainProjectData(getIntent().getStringExtra("projectId"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if (result.isSuccess()) {
                    detail = result.getObj(Detail.class);
                    avg = detail.getOverAvg() + "%";
                    titleTv.setText(detail.getProjectName());
                    addStyleSpan();
                    initFragments();
                } else {
                    result.printErrorMsg();
                }
                // Dismissed on both success and failure, so the dialog never stays up after this
                // reply.
                waitDialog.dismiss();
            }
        });

        // The same dialog serves both requests; whichever reply arrives first dismisses it.
        waitDialog.show();
        ProjectBo.gainMyCollectStatus(getIntent().getStringExtra("projectId"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if (result.isSuccess()) {
                    // The server reports the collect state as the string "true"; any other data
                    // shows the uncollected icon.
                    if (result.getData().equals("true")) {
                        collectIv.setImageResource(R.mipmap.ic_collected);
                    } else {
                        collectIv.setImageResource(R.mipmap.ic_collect);
                    }
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });

        collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.show();
                // The server flips the state and returns the new value, and the icon is redrawn
                // from that reply rather than toggled locally.
                ProjectBo.switchMyCollect(getIntent().getStringExtra("projectId"), new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int resultCode, Result result) {
                        if (result.isSuccess()) {
                            if (result.getData().equals("true")) {
                                collectIv.setImageResource(R.mipmap.ic_collected);
                            } else {
                                collectIv.setImageResource(R.mipmap.ic_collect);
                            }
                        } else {
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Assumes the radio buttons are the group's first children in page order, so index 0 is
     * progress and index 1 is basic info. Checking the button already fires mCheckChangedListener,
     * which moves the pager; the explicit setCurrentItem repeats that without animation.
     */
    public void choosePage(int position) {
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        viewPager.setCurrentItem(position);
    }

    /**
     * All pages share one Bundle holding the project id, delay, isSign and project name; only the
     * second page depends on the user's role.
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("projectId", getIntent().getStringExtra("projectId"));
        bundle.putString("delay", getIntent().getStringExtra("delay"));
        bundle.putString("name", detail.getProjectName());
        bundle.putString("isSign", getIntent().getStringExtra("isSign"));

        progressFragment = new ProgressFragment();
        projectDetailFragment = new ProjectDetailFragment();
        masterProjectDetailActivity = new MasterProjectDetailActivity();
        progressFragment.setArguments(bundle);
        projectDetailFragment.setArguments(bundle);
        masterProjectDetailActivity.setArguments(bundle);

        // Fragments are appended, so this must run only once per activity or the pager would gain
        // duplicate pages.
        if (UserCache.getUser().getIsMaster().equals("true")) { //项目经理
            fragmentArrayList.add(progressFragment);
            fragmentArrayList.add(masterProjectDetailActivity);
        } else {
            fragmentArrayList.add(progressFragment);
            fragmentArrayList.add(projectDetailFragment);

        }
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // With exactly two pages, a limit of 2 keeps both alive, and switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Maps the checked button id to a page index. Ids outside the two cases are ignored.
     */
    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // When onPageSelected causes this check, the target is already the current page, so
            // ViewPager returns early and the two listeners do not loop.
            switch (i) {
                case R.id.progress:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.basic_info:
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    };

    /**
     * Serves pages straight from fragmentArrayList, so its count and order match that list.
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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed when notifyDataSetChanged is called,
            // so the pager drops and re-adds all pages instead of keeping stale ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the radio strip in step with swipes; any index past 1 leaves the selection unchanged.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                radioGroup.check(R.id.progress);
                break;
            case 1:
                radioGroup.check(R.id.basic_info);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds the progress tab label as a four-character label, two spaces and avg. Both spans
     * start at index 4, so the spaces and the percentage appear in the primary color at 1.2 times
     * the size. For example, avg "35%" gives a length of 9, so characters 4 to 8 are styled.
     */
    private void addStyleSpan() {
        SpannableString spannableString = new SpannableString("项目进度  " + avg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        // SPAN_INCLUSIVE_EXCLUSIVE extends the span to text inserted at its start but not at its
        // end, though the label is never edited after this.
        spannableString.setSpan(colorSpan, 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(sizeSpan, 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        progressRb.setText(spannableString);
    }
}
