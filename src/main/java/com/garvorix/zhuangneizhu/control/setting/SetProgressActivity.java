/*
 * Shows the ordered list of progress stages for one template and lets the user add, edit, delete
 * and move stages up. onResume calls initData, which loads the list from SetBo.gainScheduleType
 * into progressList. The BaseAdapter renders rows from that list, and the tag field switches every
 * row between display mode, which shows the day count, and edit mode, which shows the move, edit
 * and delete controls. Each row action calls SetBo and on success either reloads through initData
 * or changes progressList in place, then refreshes the adapter. Add and edit open
 * SetEditProgressActivity, and returning from it runs onResume, which loads the list again.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetProgressActivity extends BaseActivity {

    @FindViewById(id = R.id.edit)
    private TextView editTV;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.title)
    private TextView titleTv;

    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Row mode shared by the click listener and getView: 0 shows the day count and 1 shows the
     * edit controls; only these two values are ever set.
     */
    private int tag = 0;
    /**
     * Set in initData from the launching intent and sent with the delete and edit requests.
     */
    private String templateId;

    /**
     * Replaced as a whole by each successful load, so the adapter must always read it through this
     * field and never keep its own reference.
     */
    private List<Company> progressList = new ArrayList<Company>();

    /**
     * 添加与编辑按钮的点击监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The add screen gets the template id straight from this activity's intent, and type
            // p_add so it creates a stage rather than editing one.
            if (v == addTv) {
                //添加项目进度
                Intent intent = new Intent(mActivity, SetEditProgressActivity.class);
                intent.putExtra("templateId", getIntent().getStringExtra("templateId"));
                intent.putExtra("type", "p_add");
                startActivity(intent);
            }else if (v == editTV){
                // The button's own label holds the mode: pressing 编辑 enters edit mode and relabels
                // it 完成, and pressing 完成 goes back; notifyDataSetChanged redraws every row so
                // getView applies the new tag.
                if("编辑".equals(editTV.getText())) {
                    tag = 1;
                    editTV.setText("完成");
                    adapter.notifyDataSetChanged();
                }else if ("完成".equals(editTV.getText())){
                    tag = 0;
                    editTV.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_progress);
        initView();
    }

    /**
     * Runs once from onCreate; the dialogs created here must exist before initData, which onResume
     * calls after onCreate.
     */
    private void initView(){
        editTV.setOnClickListener(clickListener);
        addTv.setOnClickListener(clickListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row toggles its detail text and swaps the arrow icon; this state lives
                // only in the row view, and getView collapses the detail again whenever the row is
                // redrawn.
                TextView detail = (TextView) view.findViewById(R.id.detail);
                ImageView drop = (ImageView) view.findViewById(R.id.drop);
                if (detail.getVisibility() == View.VISIBLE){
                    drop.setImageDrawable(getResources().getDrawable(R.mipmap.ic_in2x));
                    detail.setVisibility(View.GONE);
                }else {
                    drop.setImageDrawable(getResources().getDrawable(R.mipmap.ic_drop_down2x_1));
                    detail.setVisibility(View.VISIBLE);
                }
            }
        });
        waitDialog = new WaitDialog(mActivity);
        confirmDialog = new ConfirmDialog(mActivity);

        titleTv.setText(getIntent().getStringExtra("title"));
    }

    /**
     * Runs on every onResume so that changes made in SetEditProgressActivity appear on return, and
     * again after a successful move.
     */
    private void initData(){
        waitDialog.show();
        templateId = getIntent().getStringExtra("templateId");
        SetBo.gainScheduleType(templateId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    progressList = result.getListObj(Company.class);
                    adapter.notifyDataSetChanged();
                } else {
                    // A result code of 10030 is handled as an empty list: an EmptyView is added to
                    // the ListView's parent, set as its empty view, and the list is cleared.
                    if ("10030".equals(result.getCode())) {
                        EmptyView.attachOnce(mActivity, listView);
                        progressList.clear();
                        adapter.notifyDataSetChanged();

                    }else {
                        result.printErrorMsg();
                    }
                }
                // Dismissed on every path, whether the request succeeded or not.
                waitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Builds rows from progressList; getItem and getItemId both return the position itself.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return progressList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is given, and its ViewHolder is
            // kept in the view's tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_set_progress, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled row may still show the detail expanded by an earlier tap, so every bind
            // collapses it.
            holder.detail.setVisibility(View.GONE);
            holder.dropIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_in2x));
            if (tag == 1) {
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.GONE);
            }else if(tag == 0){
                holder.editLayout.setVisibility(View.GONE);
                holder.count.setVisibility(View.VISIBLE);
            }
            Company bean = progressList.get(i);
            // The position is stored on nameTv because the holder's listeners are attached once,
            // when the row is created, and must read the row's current position at click time.
            holder.nameTv.setTag(i);
            holder.nameTv.setText(bean.getOrganizationScheduleName());

            if (i == progressList.size() - 1){
                holder.line.setVisibility(View.GONE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The first row cannot move up, so its top button is disabled; this also keeps
            // position-1 in the move handler from dropping below zero.
            if (i == 0){
                holder.topIv.setImageResource(R.mipmap.ic_notop);
                holder.topIv.setEnabled(false);
            }else {
                holder.topIv.setImageResource(R.mipmap.ic_top);
                holder.topIv.setEnabled(true);
            }
            // Example: completedDays 3 with empty chargeRoles gives "(3天)"; with chargeRoles "X"
            // it gives "(3天，X)".
            if (bean.getChargeRoles().equals("")){
                holder.count.setText("(" + bean.getCompletedDays() + "天)");
            }else {
                holder.count.setText("(" + bean.getCompletedDays() + "天，" + bean.getChargeRoles() + ")");
            }
            // The detail is HTML from the server, rendered here without an image getter.
            holder.detail.setText(Html.fromHtml(progressList.get(i).getOrganizationScheduleText()));
            // Row numbers start at 1, so position 0 shows "1".
            holder.num.setText(i + 1 + "");
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            LinearLayout editLayout;
            ImageView topIv;
            ImageView editIv;
            ImageView deleteIv;
            View line;
            ImageView dropIv;
            TextView detail;
            TextView count;
            TextView num;

            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
                topIv = (ImageView) view.findViewById(R.id.top);
                editIv = (ImageView) view.findViewById(R.id.edit);
                deleteIv = (ImageView) view.findViewById(R.id.delete);
                line = (View) view.findViewById(R.id.line);
                dropIv = (ImageView) view.findViewById(R.id.drop);
                detail = (TextView) view.findViewById(R.id.detail);
                count = (TextView) view.findViewById(R.id.count);
                num = (TextView) view.findViewById(R.id.num);

                // Sends the ids of this row and the row above it to setSchedulePrev, then reloads
                // the whole list to get the new order from the server.
                topIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (Integer) nameTv.getTag();
                        waitDialog.show();
                        SetBo.setSchedulePrev(progressList.get(position).getOrganizationScheduleId(),progressList.get(position-1).getOrganizationScheduleId(), new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int code, Result result) {
                                waitDialog.dismiss();
                                if (result.isSuccess()){
                                    initData();
                                }else {
                                    result.printErrorMsg();
                                }
                            }
                        });
                    }
                });

                // Passes the stage's id, name, text and the Company object itself with type p_edit
                // so the edit screen can prefill its fields; progressId and projectScheduleId
                // carry the same value.
                editIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) nameTv.getTag();
                        String progressId = progressList.get(position).getOrganizationScheduleId();
                        Intent intent = new Intent(mActivity, SetEditProgressActivity.class);
                        intent.putExtra("templateId", templateId);
                        intent.putExtra("progressId", progressId);
                        intent.putExtra("type" ,"p_edit");
                        intent.putExtra("bean", (Serializable) progressList.get(position));
                        intent.putExtra("progressName",nameTv.getText());
                        intent.putExtra("projectScheduleId",progressList.get(position).getOrganizationScheduleId());
                        intent.putExtra("organizationScheduleText",progressList.get(position).getOrganizationScheduleText());
                        startActivity(intent);
                    }
                });

                // The shared confirmDialog gets a new confirm listener on every tap, so only the
                // listener of the row tapped last runs.
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.setTitle("确认删除该项目进度？");
                        confirmDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is read when the user confirms, from this row's
                                // tag.
                                final int position = (Integer) nameTv.getTag();
                                String progressId = progressList.get(position).getOrganizationScheduleId();
                                waitDialog.show();
                                SetBo.deleteScheduleType(templateId, progressId, new NewResultCallBack() {
                                    @Override
                                    public void onResultSuccess(int code, Result result) {
                                        if (result.isSuccess()) {
                                            PrintUtil.toastMakeText("删除成功");
                                            // On success the row is removed locally instead of
                                            // reloading; later rows move up by one position and
                                            // are renumbered on the redraw.
                                            progressList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            result.printErrorMsg();
                                        }
                                        waitDialog.dismiss();
                                    }
                                });
                            }
                        });


                        confirmDialog.show();
                    }
                });
            }
        }
    };

    /**
     * Supplies Drawables for image tags in Html.fromHtml: it returns an empty placeholder at once
     * and fills it in when Glide finishes loading the url.
     */
    public class MyImageGetter implements Html.ImageGetter {

        private TextView textView;
        private Context context;

        public MyImageGetter(Context context,TextView textView){
            this.textView = textView;
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String url) {
            final URLDrawable urlDrawable = new URLDrawable();
            Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // When loading finishes, the bitmap is stored in the placeholder and its
                    // bounds set to the bitmap's pixel size; setting the TextView's own text again
                    // makes it lay out once more with the new size.
                    urlDrawable.bitmap = ((BitmapDrawable)resource).getBitmap();
                    // 设置图片的边框
                    urlDrawable.setBounds(0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight());
                    textView.invalidate();
                    textView.setText(textView.getText());
                }
            });
            return urlDrawable;
        }

        /**
         * Placeholder that draws only its base image until bitmap is set, then paints the bitmap
         * at its top-left corner with its own Paint.
         */
        public class URLDrawable extends BitmapDrawable {
            // 真实的Bitmap
            public Bitmap bitmap;

            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }
    }
}
