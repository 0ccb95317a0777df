/*
 * Lists templates fetched through SetBo.gainTemplate by template name and hands the tapped row's
 * template name and template id to a PickPartListener. The constructor sets the layout, attaches
 * the adapter and click handler, and starts the first load. popRefresh repeats that load later.
 * Each successful load replaces partList and notifies the adapter, which reads partList again on
 * every call. A tap dismisses the window whether or not a listener is set.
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

public class PickTemplatePopupWindow extends GeekPopupWindow {
    @FindViewById(id=R.id.pop_listview)
    private ListView popListView;
    private PickPartListener mListener;

    /**
     * Holds template rows as Company objects, starting empty so the list has zero rows before the
     * first reply.
     */
    private List<Company> partList = new ArrayList<>();

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if(mListener!=null){
                // Passes getTemplateName and getTemplateId as pName and id, so listener values are
                // template fields despite the interface's names.
                mListener.pickPart(partList.get(position).getTemplateName(),partList.get(position).getTemplateId());
            }
            dismiss();
        }
    };

    public PickTemplatePopupWindow(GeekActivity activity) {
        super(activity);
        // Set first because the annotated ListView lives in this layout. The -1 and -2 arguments
        // are match-parent width and wrap-content height.
        setContentView(R.layout.popupwindow_project, -1, -2, true);
        // adapter1's field initializer has already run, since initializers execute before the
        // constructor body.
        popListView.setAdapter(adapter1);
        popListView.setOnItemClickListener(onItemClickListener);
        initData();
    }


    private void initData(){
        SetBo.gainTemplate(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int resultCode, Result result) {
                if(result.isSuccess()){
                    // The whole list is replaced rather than appended to, so a reload never
                    // duplicates rows.
                    partList=result.getListObj(Company.class);
                    adapter1.notifyDataSetChanged();
                }else{
                    // On failure the error is printed and the old list stays on screen.
                    result.printErrorMsg();
                }
            }
        });
    }

    public void setOnPickPartListener(PickPartListener listener) {
        this.mListener = listener;
    }

    public interface PickPartListener {
        void pickPart(String pName, String id);
    }

    /**
     * Runs the same fetch as initData. Callers use it to reload templates after the window has
     * been built.
     */
    public void popRefresh(){
        SetBo.gainTemplate(new NewResultCallBack() {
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
            // Row views are recycled. Only a null view inflates item_role and stores a new
            // ViewHolder in its tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_role, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            Company dict = partList.get(i);
            // Shows the template name, the same value passed as pName on a tap.
            holder.nameTv.setText(dict.getTemplateName());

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
