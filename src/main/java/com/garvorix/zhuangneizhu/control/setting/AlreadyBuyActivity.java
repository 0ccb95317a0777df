/*
 * Lists rows in a ListView with one row per entry of resourceList. The adapter inflates an item
 * layout for each row and caches its text views in a holder, but it never reads the list entries,
 * so each row shows the item layout's own content. The screen is opened from BuyResourceActivity.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyActivity extends BaseActivity {

    @FindViewById(id = R.id.listview)
    private ListView listView;

    /**
     * Only its size is used; the adapter never reads the strings.
     */
    private List<String> resourceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_buy);

        // Three entries give exactly three rows.
        resourceList.add("");
        resourceList.add("");
        resourceList.add("");

        listView.setAdapter(adapter);
    }

    /**
     * A field initializer, so it exists before onCreate attaches it to the list; mInflater is used
     * only once rows are drawn.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {

            return resourceList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position number, not the list element.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled row views. The holder is stored in the view's tag, so findViewById
            // runs once per inflated row rather than on every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_already_buy, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        // Holds the name, role, mobile and admin text views of one inflated row.
        class ViewHolder {
            TextView nameTv;
            TextView roleTv;
            TextView mobileTv;
            TextView adminTv;

            public ViewHolder(View itemView) {
                nameTv = (TextView) itemView.findViewById(R.id.name);
                roleTv = (TextView) itemView.findViewById(R.id.role);
                mobileTv = (TextView) itemView.findViewById(R.id.mobile);
                adminTv = (TextView) itemView.findViewById(R.id.admin);
            }
        }
    };
}
