/*
 * Lists departments loaded through ProjectBo.gainDepartInfo and passes the tapped row's name and
 * id to a PickPartListener before dismissing. Every successful load also inserts an extra Company
 * at index 0 whose only field set is a fixed label, so the list shows one row more than the server
 * returned. initData runs from the constructor and popRefresh repeats the same load. Both replace
 * partList and then notify the adapter, which reads partList again on every call.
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

public class PickPartPopupWindow2 extends GeekPopupWindow {
    @FindViewById(id=R.id.pop_listview)
    private ListView popListView;
    private PickPartListener mListener;

    /**
     * Empty until the first successful load, so no rows, not even the extra label row, appear
     * before then.
     */
    private List<Company> partList = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if(mListener!=null){
                // Once data has loaded, position 0 is the inserted entry, so tapping it passes the
                // fixed label as pName along with whatever getId returns for a Company with no id
                // set.
                mListener.pickPart(partList.get(position).getDepartName(),partList.get(position).getId());
            }
            dismiss();
        }
    };

    public PickPartPopupWindow2(GeekActivity activity) {
        super(activity);
        // The annotated popListView belongs to this layout, so the layout is set before the
        // adapter is attached. The -1 and -2 arguments are match-parent width and wrap-content
        // height.
        setContentView(R.layout.popupwindow_project, -1, -2, true);
        popListView.setAdapter(adapter1);
        popListView.setOnItemClickListener(onItemClickListener);
        // adapter1 was already built by its field initializer before this body ran, so the
        // callback can notify it.
        initData();
    }


    private void initData(){
        ProjectBo.gainDepartInfo(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    partList=result.getListObj(Company.class);
                    // The extra entry is added after the fetched list is taken. For example, a
                    // reply with 3 departments gives 4 rows, with the label at position 0.
                    Company department=new Company();
                    department.setDepartName("全部员工");
                    partList.add(0,department);
                    adapter1.notifyDataSetChanged();
                }else{
                    // The error is printed and the earlier list is left in place.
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

    public void popRefresh(){
        ProjectBo.gainDepartInfo(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    // Each refresh starts from a freshly fetched list, so label entries do not
                    // pile up. A second refresh of 3 departments still gives 4 rows.
                    partList=result.getListObj(Company.class);
                    Company department=new Company();
                    department.setDepartName("全部员工");
                    partList.add(0,department);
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
            if (view == null) {
                // New rows inflate item_role and keep their ViewHolder in the tag. Recycled rows
                // reuse both and only get new text.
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
