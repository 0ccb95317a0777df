/*
 * Saves the URL typed into the box to StringCache under the key "url" when confirm is tapped, then
 * closes the screen.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alranex.android.geek.cache.StringCache;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

public class DarkActivity extends BaseActivity {

    @FindViewById(id = R.id.url)
    private EditText urlEt;

    @FindViewById(id = R.id.confirm)
    private Button confirm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dark);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    String url = urlEt.getText().toString();
                    // The text is saved exactly as typed with no check, so an empty box stores an
                    // empty string under "url" and replaces any earlier value.
                    StringCache.put("url",url);
                    finish();
                }

            }
        });
    }

}
