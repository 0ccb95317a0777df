/*
 * Lists employee types fetched through SetBo.gainEmployeeType, showing each entry's role name, and
 * reports the tapped entry's role name and organization role id to a PickRoleListener. The list is
 * loaded once, from the constructor, since there is no refresh method. Each successful load
 * replaces roleList and notifies the adapter, which reads roleList again on every call. Any tap
 * dismisses the window, even when no listener is set.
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
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;

import java.util.ArrayList;
import java.util.List;

public class PickRolePopupWindow extends GeekPopupWindow {
    @FindViewById(id=R.id.pop_listview)
    private ListView popListView;
    private PickRoleListener mListener;

    /**
     * Uses Company as the row type. Only its role name and organization role id are read in this
     * class.
     */
    private List<Company> roleList = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if(mListener!=null){
                // The id argument is getOrganizationRoleId rather than getId, taken from the row
                // at the tapped position.
                mListener.pickRole(roleList.get(position).getRoleName(),roleList.get(position).getOrganizationRoleId());
            }
            dismiss();
        }
    };

    public PickRolePopupWindow(GeekActivity activity) {
        super(activity);
        // The layout is set before the annotated ListView is used. The -1 and -2 arguments are
        // match-parent width and wrap-content height.
        setContentView(R.layout.popupwindow_project, -1, -2, true);
        // The adapter field is already initialized here, because field initializers run before the
        // constructor body.
        popListView.setAdapter(adapter1);
        popListView.setOnItemClickListener(onItemClickListener);
        initData();
    }


    private void initData(){
        SetBo.gainEmployeeType(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    // A successful reply replaces the list. A failed one only prints the error, so
                    // the window keeps showing an empty list if the first load fails.
                    roleList=result.getListObj(Company.class);
                    adapter1.notifyDataSetChanged();
                }else{
                    result.printErrorMsg();
                }
            }
        });
    }

    public void setOnPickRoleListener(PickRoleListener listener) {
        this.mListener = listener;
    }

    public interface PickRoleListener {
        void pickRole(String roleName,String id);
    }

    private BaseAdapter adapter1 = new BaseAdapter() {
        @Override
        public int getCount() {
            return roleList.size();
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
            // Only new rows inflate item_role and build a ViewHolder. A recycled row gets its
            // holder back from the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_role, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            Company dict = roleList.get(i);
            // Each row shows the role name, the same value later passed to pickRole.
            holder.nameTv.setText(dict.getRoleName());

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
