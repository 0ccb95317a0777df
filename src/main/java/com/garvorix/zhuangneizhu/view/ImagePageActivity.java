/*
 * Shows a swipeable pager of images passed in the launching intent as one comma-joined string,
 * with a "current/total" indicator, and saves the shown picture as a JPEG after a long press and a
 * confirm in the save dialog. initView splits the PICLIST extra into url, which both the adapter
 * and the page listener read, and sets the start page from INDEX; onCreate then lets saved state
 * override it. A long press sets pathName from the page's entry, snapshots the view into a bitmap
 * and passes it to an RxJava chain that writes the file on an io thread and toasts the outcome on
 * the main thread.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.android.photoview.views.PhotoViewPager;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.dialog.SaveImgDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

public class ImagePageActivity extends BaseActivity {
    /**
     * Bundle key for the page index kept across recreation; onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra holding the zero-based page to open first; 0 when absent.
     */
    public static final String INDEX = "INDEX";

    @FindViewById(id = R.id.viewpager)
    private PhotoViewPager viewPagerVp;
    @FindViewById(id = R.id.indicator)
    private TextView indicatorTv;

    /**
     * Set by the confirm listener just before saveImageView and read by SaveObservable as the file
     * name inside the pictures folder; it keeps the leading "/" of the entry's last segment.
     */
    private String pathName;//图片名称
    private int pagerPosition;
    /**
     * Intent extra with all entries joined by commas; it must be present, since initView splits it
     * without a null check.
     */
    public static final String PICLIST = "PICLIST";
    /**
     * One entry per page in order, so the page count is its length; "a.jpg,b.jpg" gives 2 pages,
     * and a trailing comma adds none because split drops trailing empty strings.
     */
    private String[] url;
    private String dataList;
    private String downloadUrl;//下载图片路径
    private String imagePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/zhuangneizhu/";//默认保存图片文件夹
    /**
     * One dialog shared by every page; each long press replaces its confirm listener, so
     * confirming saves the page that was last long-pressed.
     */
    private SaveImgDialog saveImgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imges);
        initView();
        // Saved state overrides the INDEX value read in initView, so a recreated screen reopens
        // the page it was on.
        if (savedInstanceState != null)
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        viewPagerVp.setCurrentItem(pagerPosition);
    }

    private void initView() {
        saveImgDialog=new SaveImgDialog(mActivity);
        Intent intent = getIntent();
        dataList = intent.getStringExtra(PICLIST);
        // url must be filled before the adapter is attached, since getCount reads its length.
        url = dataList.split(",");
        for (String item : url
                ) {
        }
        viewPagerVp.setAdapter(new MyAdapter());
        pagerPosition = intent.getIntExtra(INDEX, 0);
        // The indicator is 1-based: INDEX 2 with 5 entries shows "3/5". It is set here because
        // onPageSelected only fires when the page changes.
        indicatorTv.setText((pagerPosition + 1) + "/" + viewPagerVp.getAdapter().getCount());
        viewPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Same 1-based format as above; url.length equals the adapter's count.
                indicatorTv.setText((i + 1) + "/" + url.length);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, viewPagerVp.getCurrentItem());
    }

    /**
     * Builds one PhotoView per page on demand and removes it when the pager lets it go; each page
     * returns its own view as the key, which is why isViewFromObject compares by identity.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return url.length;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
                // Only the "type" extra value "local" uses the entry as-is; any other value, or
                // none, prepends the fixed remote prefix. The constant-first equals keeps a
                // missing extra from throwing.
                if(!"local".equals(getIntent().getStringExtra("type"))){
                    GeekBitmap.displayNeedSave(mActivity, photoView, "http://media-bucket.example/"+url[position]);//远程图片
                    downloadUrl= "http://media-bucket.example/"+url[position];
                }else{//本地图片
                    GeekBitmap.displayNeedSave(mActivity, photoView, url[position]);
                    downloadUrl= url[position];
                }
            String localPath=imagePath+url[position];
            //加长按监听
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position and photoView are captured here, so the listener saves this page
                    // even though the dialog is shared.
                    saveImgDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The file name runs from the last "/" (that slash is kept) either to
                            // the end or up to a trailing "-". "dir/a.jpg-" gives "/a.jpg", while
                            // "dir/a.jpg-12" keeps "/a.jpg-12". With no "-" at all, the name runs
                            // to the end.
                            int index = url[position].lastIndexOf("-");
                            // With no "-" the substring call is skipped, since substring(-1, ...)
                            // would throw, and the test below takes the whole-name branch.
                            String substring = index < 0 ? "" : url[position].substring(index, url[position].length());
                            if (index < 0 || substring.length()>1){
                                int indx = url[position].lastIndexOf("/");
                                pathName = url[position].substring(indx, url[position].length());
                            }else {
                                int indx = url[position].lastIndexOf("/");
                                int indexDeng = url[position].lastIndexOf("-");
                                pathName = url[position].substring(indx,indexDeng);
                            }
                            // The bitmap is what the view currently draws, at view size and with
                            // any zoom applied, not the source file.
                            saveImageView(getViewBitmap(photoView));
                        }
                    });
                    saveImgDialog.show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 保存本地图片
     */
    private void saveImageView(Bitmap drawingCache) {
        //这里的创建连接数据流
        Observable.create(new SaveObservable(drawingCache))
                .subscribeOn(Schedulers.io()) //这个操作放到异步处理去执行
                .observeOn(AndroidSchedulers.mainThread())  //这个操作在主线程执行
                .subscribe(new SaveSubscriber());//订阅处理事件
    }

    /**
     * 获取控件的bitmap
     *
     * @param view imageview
     */
    private Bitmap getViewBitmap(View view) {
        // The view must already be laid out: Bitmap.createBitmap rejects a zero width or height.
        if (view == null) {
            // A null bitmap reaches SaveObservable, which reports it through onError.
            return null;
        }
        //产生一个空白的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //然后将该bitmap 放到该画布上
        Canvas canvas = new Canvas(bitmap);
        //在这个画布上的内容就是view的内容了
        view.draw(canvas);
        //画完，就可以将该bitmap返回
        return bitmap;
    }

    /**
     * 保存图片
     * Observable.onSubscribe
     * 被观察者，运行在子线程中
     */
    private class SaveObservable implements Observable.OnSubscribe<String> {
        private Bitmap drawingCache = null;

        public SaveObservable(Bitmap drawingCache) {
            this.drawingCache = drawingCache;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            // A missing bitmap ends the chain with onError, shown by SaveSubscriber as a failure
            // toast.
            if (drawingCache == null) {
                subscriber.onError(new NullPointerException("imageview的bitmap获取为null,请确认imageview显示图片了"));
                return;
            }
            //获取公共图片目录
            File out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Only the last folder level is created; if that fails, opening the stream throws and
            // the IOException goes to onError.
            File file = new File(out.getAbsoluteFile(), "zhuangneizhu");
            if (!file.exists()) {
                file.mkdir();
            }
            try {
               // 从接口的地址获取图片名称
                File jpeg = new File(file, pathName);
                // Opening the stream truncates any file of the same name, so saving the same entry
                // twice overwrites it.
                FileOutputStream outStream = new FileOutputStream(jpeg);
                //把位图输出到指定的文件中
                drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                // Success is signalled only after the stream is flushed and closed, so a close
                // failure goes to onError alone.
                //存储完成后关闭输出流
                outStream.flush();
                outStream.close();
                // The emitted path is ignored, because SaveSubscriber.onNext does nothing.
                subscriber.onNext(Environment.getExternalStorageDirectory().getPath());
                subscriber.onCompleted();
                // The scan request is sent only after a successful write and names the file just
                // saved.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(jpeg.getPath()))));//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
            } catch (IOException e) {
                // Only IOException is caught here.
                subscriber.onError(e);
            }
        }
    }

    /**
     * 订阅观察者
     * 订阅者回调，运行在主线程中
     */
    private class SaveSubscriber extends Subscriber<String> {
        /**
         * Callbacks arrive on the main thread because of observeOn in saveImageView, so toasts can
         * be shown directly.
         */
        @Override
        public void onCompleted() {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(Throwable e) {
            Log.i(this.getClass().getSimpleName(), e.toString());
            Toast.makeText(getApplicationContext(), "保存失败——> " + e.toString(), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onNext(String s) {
        }
    }
}
