/*
 * Shows a full-width list of departments fetched through ProjectBo.gainDepartInfo and reports the
 * tapped row's department name and id to a registered PickPartListener. The constructor inflates
 * the layout, wires the adapter and click handler, then starts the first load. popRefresh repeats
 * the same load later. Each successful load replaces partList, which the adapter reads again on
 * every call, and then notifies the adapter so the list redraws. A tap always dismisses the
 * window, whether or not a listener is set.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class PickPartPopupWindow extends GeekPopupWindow {
    @FindViewById(id=R.id.pop_listview)
    private ListView popListView;
    private PickPartListener mListener;

    /**
     * Starts empty, so the adapter reports zero rows until the first load succeeds. Loads swap in
     * a new list object rather than adding to this one.
     */
    private List<Company> partList = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if(mListener!=null){
                // The position indexes partList directly, because the adapter shows rows in the
                // same order as the list.
                mListener.pickPart(partList.get(position).getDepartName(),partList.get(position).getId());
            }
            dismiss();
        }
    };

    public PickPartPopupWindow(GeekActivity activity) {
        super(activity);
        // Width -1 and height -2 are the Android match-parent and wrap-content values. This call
        // comes before the next line because the annotated ListView refers to a view in this
        // layout.
        setContentView(R.layout.popupwindow_project, -1, -2, true);
        // adapter1 is declared further down, but field initializers run before the constructor
        // body, so it is already built here.
        popListView.setAdapter(adapter1);
        popListView.setOnItemClickListener(onItemClickListener);
        initData();
    }


    private void initData(){
        ProjectBo.gainDepartInfo(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                // On failure the error is only printed, and the list shown before stays as it was.
                if(result.isSuccess()){
                    partList=result.getListObj(Company.class);
                    adapter1.notifyDataSetChanged();
                }else{
                    result.printErrorMsg();
                }
            }
        });
    }

    public void setOnPickPartListener(PickPartListener listener) {
        this.mListener = listener;
    }

    public interface PickPartListener {
        void pickPart(String pName,String id);
    }

    /**
     * Runs the same fetch as initData for callers that need the list reloaded after construction.
     * The new list replaces the old one entirely.
     */
    public void popRefresh(){
        ProjectBo.gainDepartInfo(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    partList=result.getListObj(Company.class);
                    adapter1.notifyDataSetChanged();

                }else{
                    result.printErrorMsg();
                }
            }
        });
    }


    private BaseAdapter adapter1 = new BaseAdapter() {
        @Override
        public int getCount() {
            return partList.size();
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
        public View getView(int i, View view, ViewGroup parent) {
            // A recycled row already carries its ViewHolder in its tag, so only new rows inflate
            // the layout and look up the TextView.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_role, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            Company dict = partList.get(i);
            holder.nameTv.setText(dict.getDepartName());

            return view;
        }

        class ViewHolder {
            public TextView nameTv;
            public ViewHolder(View view) {
                nameTv=(TextView)view.findViewById(R.id.name);
            }
        }
    };

}
