/*
 * Appends thumbnail cells, one per call, for photos or videos, each inflated from the same item
 * layout with an optional time label cut out of the URL. Both add methods give the cell the same
 * margins and width; the video one also shows the play icon. Taps on a cell's image go to one
 * listener with the caller's index and a video flag.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.garvorix.zhuangneizhu.R;

public class ImgGridLayout extends GridLayout {

    /**
     * Read at tap time, so it may be set before or after cells are added; while it is null, taps
     * do nothing.
     */
    private OpenListenerListener listener;

    public  ImgGridLayout(Context context) {
        super(context);
    }

    public  ImgGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public  ImgGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * index is passed back on tap unchanged; it is not derived from the cell's position in the
     * grid.
     */
    public void addImgView(String photoUrl , final int index){
        View v = View.inflate(getContext(), R.layout.item_time_photo, null);
        ImageView image = (ImageView) v.findViewById(R.id.photo);
        TextView time= (TextView) v.findViewById(R.id.time);
        GeekBitmap.display(getContext(),image, photoUrl);
        PrintUtil.log("----->photoUrl----》"+photoUrl);
        // The label is whatever sits between the first and the last "DATE", so "xDATE12:30DATE"
        // gives "12:30". With only one "DATE" the label is empty.
        if (photoUrl.contains("DATE")) {
            String time_end = dateLabel(photoUrl);
            time.setText(time_end);
        }
        // A fresh LayoutParams per cell: margins 0 left, 5 top, 15 right, 5 bottom, and a width of
        // 100, all through Window.toPx.
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.setMargins(Window.toPx(0), Window.toPx(5), Window.toPx(15), Window
                .toPx(5));
        layoutParams.width = Window.toPx(100);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClick(v,index,false);
            }
        });
        this.addView(v, layoutParams);
    }
    public void addVideoView(String videoUrl , final int index){
        View v = View.inflate(getContext(), R.layout.item_time_photo, null);
        ImageView image = (ImageView) v.findViewById(R.id.photo);
        ImageView play = (ImageView) v.findViewById(R.id.play);
        TextView time= (TextView) v.findViewById(R.id.time);
        // The only visual difference from addImgView; isVideo is also reported as true below.
        play.setVisibility(VISIBLE);
        GeekBitmap.display(getContext(),image, videoUrl);
        PrintUtil.log("----->photoUrl----》"+videoUrl);
        if (videoUrl.contains("DATE")) {
            String time_end = dateLabel(videoUrl);
            time.setText(time_end);
        }
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.setMargins(Window.toPx(0), Window.toPx(5), Window.toPx(15), Window
                .toPx(5));
        layoutParams.width = Window.toPx(100);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClick(v,index,true);
            }
        });
        this.addView(v, layoutParams);
    }

    /**
     * The text between the first and the last "DATE" of a name that holds one, so "xDATE12:30DATE"
     * gives "12:30"; with only one "DATE" it is empty.
     */
    public static String dateLabel(String url) {
        // Adding 4 skips the marker itself. Callers check contains first; without any "DATE",
        // begin is 3 and the result is empty for names of three or more characters, while shorter
        // names throw.
        int begin = url.indexOf("DATE") + 4;
        // Math.max keeps the end from falling before the start: "aDATEb" gives begin 5 and last
        // index 1, so substring(5, 5) is "".
        return url.substring(begin, Math.max(begin, url.lastIndexOf("DATE")));
    }

    public void setOpenListenerListener(OpenListenerListener listener){
        this.listener = listener;
    }

    /**
     * The index is whatever the add method received, and isVideo tells which add method built the
     * cell.
     */
    public interface  OpenListenerListener{
        void onClick(View v, int index, boolean isVideo);
    }
}
