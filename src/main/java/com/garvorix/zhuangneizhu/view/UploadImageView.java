/*
 * A tile for an image being uploaded: it inflates item_image into itself, binds its fields through
 * InjectedView.init, and shows a progress bar and percent text until setProgress reaches 100. One
 * shared click listener dispatches by view id: close removes the tile from the ViewGroup given by
 * setViewGroup and then calls the delete listener, while the image calls the open listener.
 * setPhoto(Photo) keeps the Photo for getPhoto, while setPhoto(String) only displays a URL and
 * hides the progress views.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.InjectedView;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.R;

public class UploadImageView extends RelativeLayout {

    private Context mcontext;

    @FindViewById(id = R.id.close)
    private View closeBtn;

    @FindViewById(id = R.id.image)
    private ImageView imageView;

    @FindViewById(id = R.id.progress)
    private ProgressBar progressBar;

    @FindViewById(id = R.id.pct)
    private TextView pctTv;

    /**
     * Last value given to setProgress; it is only stored.
     */
    private int progress;

    /**
     * Close depends on it: while it is null, close neither removes the tile nor calls the delete
     * listener.
     */
    private ViewGroup viewGroup;

    private OnClickListener deleteListener;

    private OnClickListener openListener;

    private String imageUrl;

    private Photo photo;

    public UploadImageView(Context context) {
        super(context);
        onCreateView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    private void onCreateView(Context context) {
        mcontext = context;
        // attachToRoot true makes the layout's views children of this tile.
        LayoutInflater.from(context).inflate(R.layout.item_image, this, true);
        // Must run after inflation and before the listeners below, since the annotated fields are
        // null until bound. clickListener is already set here because field initializers run
        // before the constructor body calls onCreateView.
        InjectedView.init(this, this);
        closeBtn.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
    }

    public void setProgress(int pct) {
        progress = pct;
        progressBar.setProgress(pct);
        // Only exactly 100 hides the views, and nothing here shows them again.
        if (100 == pct) {
            pctTv.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
        GeekBitmap.display(mcontext, imageView, photo.getThumbPath());
    }

    /**
     * Leaves photo untouched, so getPhoto still returns whatever setPhoto(Photo) stored, or null.
     */
    public void setPhoto(String url) {
        GeekBitmap.display(mcontext, imageView, url);
        pctTv.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    if (viewGroup != null) {
                        // The tile is removed before the delete listener runs.
                        viewGroup.removeView(UploadImageView.this);
                        imageView.setEnabled(true);
                        if (deleteListener != null)
                            deleteListener.onClick(v);
                    }
                    break;
                case R.id.image:
                    if (openListener != null)
                        openListener.onClick(v);
                    break;
            }

        }
    };

    public void setViewGroup(ViewGroup group) {
        this.viewGroup = group;
    }

    public void setOnDeleteListener(OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnOpenListener(OnClickListener openListener) {
        this.openListener = openListener;
    }

    public Photo getPhoto() {
        return photo;
    }
}
