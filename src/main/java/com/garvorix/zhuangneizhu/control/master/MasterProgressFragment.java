/*
 * Shows a project's schedule items as a list and lets each row expand to show that item's photos.
 * Each onResume reads projectId from the fragment arguments and fetches the schedule through
 * ProjectBo, replacing progressList and refreshing the list adapter. Rows show completion state,
 * operator, photo status and schedule time. Tapping a row header toggles a panel whose image grid
 * is built from the item's comma-separated photo names, each prefixed with a storage base URL.
 * Tapping an image opens ImagePageActivity and clears isRefresh, so the next onResume skips one
 * fetch. The nested RecyclerView adapter turns one such photo string into a grid of images.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;

import java.util.ArrayList;
import java.util.List;

public class MasterProgressFragment
extends GeekFragment {
    @FindViewById(id=R.id.listview)
    private ListView listView;
    private Adapter mAdapter;
    private String projectId;
    /**
     * Replaced as a whole by the fetch callback rather than filled in place. The list adapter and
     * the row click handlers both read it by position, so they always see the latest list.
     */
    private List<Project> progressList = new ArrayList<Project>();
    /**
     * Starts true so the first onResume fetches. It is set false just before the image viewer
     * opens and set back to true by initData when that skipped resume happens.
     */
    private boolean isRefresh = true;
    private WaitDialog waitDialog;
    /**
     * Row adapter for the ListView. getCount follows progressList, and getItem returns the
     * position itself instead of a Project.
     */
    private BaseAdapter adapter = new BaseAdapter(){

        public int getCount() {
            return MasterProgressFragment.this.progressList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // Rows are recycled through the ViewHolder tag. Every bind therefore resets the expand
        // state and rewrites every text field, so nothing from a previous item carries over. As a
        // result, an expanded row collapses once it scrolls out and is reused.
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_master_progress, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder)convertView.getTag();
            }
            // Collapse the panel and reset the selector icon. The click handler treats selected as
            // expanded, so the two must start in step.
            vh.llayout.setVisibility(View.GONE);
            vh.selectorIv.setSelected(false);
            vh.selectorIv.setImageResource(R.mipmap.ic_in2x);
            Project project = progressList.get(position);
            // The position is stored on a view, not captured, because the click listener is
            // created once per ViewHolder and must act on whichever item is bound now.
            vh.nameTv.setTag(position);
            vh.categoryTv.setText(project.getOrganizationScheduleName());
            vh.nameTv.setText(project.getOrganizationScheduleName());
            // Only the exact string "true" counts as done; null or any other value shows the
            // not-done labels in black. The done branch also prefixes the overtime value onto the
            // done label.
            if ("true".equals(project.getState())) {
                vh.stateTv.setText("\u5df2\u5b8c\u6210");
                vh.stateTv.setTextColor(MasterProgressFragment.this.getResources().getColor(R.color.colorPrimary));
                vh.doneTv.setText(project.getOverTime() + " \u5df2\u5b8c\u6210");
                vh.doneTv.setTextColor(MasterProgressFragment.this.getResources().getColor(R.color.colorPrimary));
            } else {
                vh.stateTv.setText("\u672a\u5b8c\u6210");
                vh.stateTv.setTextColor(Color.BLACK);
                vh.doneTv.setText("\u672a\u5b8c\u6210");
                vh.doneTv.setTextColor(Color.BLACK);
            }
            vh.operatorTv.setText(project.getUserName());
            // Only an empty photo string counts as "no photos". A null photo falls to the else
            // branch here and is treated as empty when the row is expanded.
            if ("".equals(project.getPhoto())) {
                vh.uploadTv.setText("\u672a\u4e0a\u4f20\u7167\u7247");
                vh.editTv.setText("\u6dfb\u52a0");
            } else {
                vh.uploadTv.setText("\u5df2\u4e0a\u4f20\u7167\u7247");
                vh.editTv.setText("\u7f16\u8f91");
            }
            // TextUtils.isEmpty treats both null and "" as unset, so either shows the placeholder
            // text.
            if (!TextUtils.isEmpty(project.getScheduleTime())) {
                vh.time.setText(project.getScheduleTime());
            } else {
                vh.time.setText("\u672a\u8bbe\u7f6e");
            }
            return convertView;
        }

        // Holds the row's views and owns the expand/collapse click logic. It reads the row's
        // position from nameTv's tag on each click.
        class ViewHolder {
            TextView nameTv;
            TextView stateTv;
            TextView operatorTv;
            TextView uploadTv;
            TextView doneTv;
            TextView editTv;
            RelativeLayout rlayout;
            LinearLayout llayout;
            ImgGridLayout gridLayout;
            TextView categoryTv;
            TextView time;
            LinearLayout takeLayout;
            LinearLayout willLayout;
            LinearLayout remindLayout;
            LinearLayout arrangeLayout;
            ImageView selectorIv;

            public ViewHolder(View view) {
                this.nameTv = (TextView)view.findViewById(R.id.name_hide);
                this.categoryTv = (TextView)view.findViewById(R.id.category);
                this.stateTv = (TextView)view.findViewById(R.id.state);
                this.operatorTv = (TextView)view.findViewById(R.id.operator);
                this.doneTv = (TextView)view.findViewById(R.id.done);
                this.uploadTv = (TextView)view.findViewById(R.id.upload_photo);
                this.editTv = (TextView)view.findViewById(R.id.edit);
                // editTv, arrangeLayout, willLayout and remindLayout are hidden once here. getView
                // never changes their visibility, so they stay hidden for the row's lifetime.
                this.editTv.setVisibility(View.GONE);
                this.selectorIv = (ImageView)view.findViewById(R.id.selector);
                this.rlayout = (RelativeLayout)view.findViewById(R.id.rlayout);
                this.llayout = (LinearLayout)view.findViewById(R.id.llayout);
                this.arrangeLayout = (LinearLayout)view.findViewById(R.id.arrange_layout);
                this.arrangeLayout.setVisibility(View.GONE);
                this.takeLayout = (LinearLayout)view.findViewById(R.id.photo_layout);
                this.gridLayout = (ImgGridLayout)view.findViewById(R.id.gridLayout);
                this.willLayout = (LinearLayout)view.findViewById(R.id.will_layout);
                this.willLayout.setVisibility(View.GONE);
                this.remindLayout = (LinearLayout)view.findViewById(R.id.remind_layout);
                this.remindLayout.setVisibility(View.GONE);
                this.time = (TextView)view.findViewById(R.id.time);
                // Toggles the detail panel. Collapsing only hides it; expanding rebuilds the image
                // grid from the current item's photo string each time.
                this.rlayout.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        final int position = (Integer)nameTv.getTag();
                        if (selectorIv.isSelected()){
                            selectorIv.setSelected(false);
                            selectorIv.setImageResource(R.mipmap.ic_in2x);
                            llayout.setVisibility(View.GONE);
                        }
                        else{
                            selectorIv.setSelected(true);
                            selectorIv.setImageResource(R.mipmap.ic_drop_down2x_1);
                            llayout.setVisibility(View.VISIBLE);
                            // The grid belongs to a recycled row, so images from an earlier expand
                            // or another item must be cleared first.
                            gridLayout.removeAllViews();
                            String photo = progressList.get(position).getPhoto();
                            if (photo == null) {
                                photo = "";
                            }
                            // For example, "a.jpg,b.jpg" gives two names, added at indexes 0 and
                            // 1. An empty string still splits into one empty name, so one image
                            // view is added and the grid is then hidden below.
                            String[] names = photo.split(",");
                            for (int i = 0; i < names.length; ++i) {
                                gridLayout.addImgView("http://zhuangneizhu.oss-cn-hangzhou.aliyuncs.com/"+ names[i], i);
                            }
                            // The listener is set again on each expand, so it captures the
                            // position of the row being expanded now.
                            gridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener(){
                                public void onClick(View view, int n, boolean selected) {
                                    isRefresh = false;
                                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                                    intent.putExtra("type", "net");
                                    intent.putExtra("INDEX", n);
                                    // The raw photo field is passed here, not the local copy with
                                    // null replaced, along with the tapped index n.
                                    intent.putExtra("PICLIST", progressList.get(position).getPhoto());
                                    startActivity(intent);
                                }
                            });
                            // Decides visibility from the null-normalised string, so both null and
                            // "" hide the grid.
                            if (photo.equals("")) {
                                gridLayout.setVisibility(View.GONE);
                            }
                            else{
                                gridLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

        }


    };

    /**
     * The list adapter is attached here; the data itself arrives later from onResume.
     */
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = this.setContentView(layoutInflater, R.layout.fragment_master_progress, viewGroup, false);
        this.listView.setAdapter(this.adapter);
        this.waitDialog = new WaitDialog(this.mActivity);
        return view;
    }

    private void initData() {
        // Requires fragment arguments carrying "projectId". It is read again on every call.
        this.projectId = this.getArguments().getString("projectId");
        // Returning from the image viewer skips one reload
        if (!this.isRefresh) {
            this.isRefresh = true;
            return;
        }
        // The wait dialog is dismissed in the callback on both the success and error branches.
        this.waitDialog.show();
        ProjectBo.gainProjectSchedule(this.projectId, new NewResultCallBack(){

            public void onResultSuccess(int n, Result result) {
                if (result.isSuccess()) {
                    // Assigning a new list is enough, since getCount and getView read the field on
                    // each call.
                    progressList = result.getListObj(Project.class);
                    adapter.notifyDataSetChanged();
                }
                else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    public void onResume() {
        super.onResume();
        this.initData();
    }

    /**
     * RecyclerView adapter over one comma-separated photo string. Each cell loads the matching
     * name through GeekBitmap and opens the image viewer on tap.
     */
    class Adapter
    extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        private final String photo;

        public Adapter(String photo) {
            this.photo = photo;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.grid_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        public void onBindViewHolder(MyViewHolder myViewHolder, final int n) {
            // The string is split on every bind; position n indexes into the same split that
            // getItemCount counts.
            String[] names = photo.split(",");
            // The delete icon from the shared grid_item layout is hidden, so cells are view-only.
            myViewHolder.del.setVisibility(View.GONE);
            GeekBitmap.display(mActivity, myViewHolder.img, "http://zhuangneizhu.oss-cn-hangzhou.aliyuncs.com/" + names[n]);
            myViewHolder.img.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    // Same skip-one-reload handshake as the list's image grid: isRefresh is
                    // cleared before leaving for the viewer.
                    isRefresh = false;
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("type", "net");
                    intent.putExtra("INDEX", n);
                    intent.putExtra("PICLIST", photo);
                    startActivity(intent);
                }
            });
        }

        public int getItemCount() {
            // "x.jpg,y.jpg,z.jpg" gives 3 cells. "" gives 1, because splitting an empty string
            // returns a single empty element.
            String[] names = this.photo.split(",");
            return names.length;
        }

        class MyViewHolder
        extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView del;

            public MyViewHolder(View view) {
                super(view);
                img = (ImageView)view.findViewById(R.id.add);
                del = (ImageView)view.findViewById(R.id.delete);
            }
        }

    }

}
