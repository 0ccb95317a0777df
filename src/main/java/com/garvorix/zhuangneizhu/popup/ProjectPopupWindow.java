/*
 * Shows a list of users fetched through ProjectBo.gainIndexUser and reports the tapped user's id
 * and name to a ChangeStaffListener before dismissing. Each row shows a name, a role name and a
 * check box. The response is parsed as one Staff object whose getList supplies the rows. Every
 * successful load puts an extra entry at index 0 that has only a fixed name set. initData runs
 * from the constructor and popRefresh repeats the same load, and each replaces staffList and then
 * notifies the adapter.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Staff;

import java.util.ArrayList;
import java.util.List;

public class ProjectPopupWindow extends GeekPopupWindow {
    @FindViewById(id=R.id.pop_listview)
    private ListView popListView;
    private ChangeStaffListener mListener;

    /**
     * Keeps the last parsed response. Only its list is used for display.
     */
    private Staff staff;
    /**
     * Starts empty, so nothing shows until a load succeeds, and it is then replaced by the list
     * taken from staff.
     */
    private List<Staff.ListBean> staffList = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if(mListener!=null){
                // The argument order is userId then name, the reverse of the other pickers. For
                // the inserted first row no user id is set, so the listener gets whatever a fresh
                // ListBean returns.
                mListener.changeStaff(staffList.get(position).getUserId(),staffList.get(position).getName());
            }
            dismiss();
        }
    };

    public ProjectPopupWindow(GeekActivity activity) {
        super(activity);
        // The layout must be set before the annotated ListView is used. The -1 and -2 arguments
        // are match-parent width and wrap-content height.
        setContentView(R.layout.popupwindow_project, -1, -2, true);
        popListView.setAdapter(adapter1);
        popListView.setOnItemClickListener(onItemClickListener);
        initData();
    }


    private void initData(){
        ProjectBo.gainIndexUser(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    staff=result.getObj(Staff.class);
                    // The rows are the list inside the Staff object, not the response itself.
                    staffList = staff.getList();
                    // The entry inserted at position 0 has only its name set. For example, 5 users
                    // from the server give 6 rows.
                    Staff.ListBean listBean = new Staff.ListBean();
                    listBean.setName("查看全部");
                    staffList.add(0,listBean);
                    adapter1.notifyDataSetChanged();
                }else{
                    // On failure the error is printed and the earlier rows remain.
                    result.printErrorMsg();
                }
            }
        });
    }

    public void setOnChangeStaffListener(ChangeStaffListener listener) {
        this.mListener = listener;
    }

    public interface ChangeStaffListener {
        void changeStaff(String userId,String name);
    }

    public void popRefresh(){
        ProjectBo.gainIndexUser(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    staff=result.getObj(Staff.class);
                    // Each refresh takes a freshly fetched list, so the name-only entry is
                    // inserted once per load, not once per refresh in total.
                    staffList = staff.getList();
                    Staff.ListBean listBean = new Staff.ListBean();
                    listBean.setName("查看全部");
                    staffList.add(0,listBean);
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
            return staffList.size();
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
                // Uses item_pop, whose row has name, role and check box views, unlike the
                // single-text rows of the other pickers.
                view = mInflater.inflate(R.layout.item_pop, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            Staff.ListBean dict = staffList.get(i);
            holder.nameTv.setText(dict.getName());
            // Made visible on every bind, so a recycled row always shows the role text.
            holder.roleTv.setVisibility(View.VISIBLE);
            // The inserted first row has no role name set, so its role text is whatever a fresh
            // ListBean returns.
            holder.roleTv.setText(dict.getRoleName());

            // Calling equals on the constant treats a null or any value other than "true" as
            // unchecked. Both branches set the box because a recycled row would otherwise keep the
            // previous row's state.
            if("true".equals(dict.getIsCheck())){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                }
            });
            return view;
        }

        // Holds the views found once per inflated row, so binding does not repeat the findViewById
        // lookups.
        class ViewHolder {
            public TextView nameTv,roleTv;
            public CheckBox checkBox;
            public View line;
            public ViewHolder(View view) {
                nameTv=(TextView)view.findViewById(R.id.item);
                roleTv=(TextView)view.findViewById(R.id.role);
                checkBox=(CheckBox)view.findViewById(R.id.checkBox);
                line=view.findViewById(R.id.line);
            }
        }
    };

}
