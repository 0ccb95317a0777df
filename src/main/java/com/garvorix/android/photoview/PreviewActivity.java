/*
 * Shows the photos passed in the PHOTOS extra one per page in a swipeable pager, each in a
 * zoomable PhotoView, with a "current/total" title. onCreate loads the photos field first, then
 * attaches PreviewAdapter and the page listener, because the adapter's count and the title both
 * read that field. The adapter creates a page view only when the pager asks for a position and
 * removes it when the pager lets it go. Each swipe fires onPageSelected, which rewrites the title
 * through initTitle.
 */
package com.garvorix.android.photoview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.android.photoview.views.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.R;

/**
 * 预览已选照片: PHOTOS里的照片逐张全屏显示, 可缩放, 标题显示"当前/总数"
 */
public class PreviewActivity extends GeekActivity implements PhotoCode {

    private View backV;
    private TextView titleTv;
    private PhotoViewPager viewPager;
    private List<Photo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        backV = findViewById(R.id.back);
        titleTv = (TextView) findViewById(R.id.title);
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);

        // Unchecked cast of the serialized extra; a missing extra becomes an empty list, so the
        // adapter reports zero pages instead of failing on null.
        photos = (List<Photo>) getIntent().getSerializableExtra(PHOTOS);
        if(photos == null) photos = new ArrayList<>();

        backV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initTitle(position);
            }
        });
        // Sets the title for the page shown at start, before any swipe has happened.
        initTitle(0);
    }

    private void initTitle(int position) {
        // Position is zero-based, so with five photos the third page (position 2) shows "3/5".
        titleTv.setText((position + 1) + "/" + photos.size());
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            GeekBitmap.display(mActivity, photoView, "file://" + photos.get(position).getPhotoPath());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
