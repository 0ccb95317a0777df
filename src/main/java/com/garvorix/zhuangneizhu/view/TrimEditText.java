/*
 * An edit text whose paste action replaces the whole field with the clipboard's first item,
 * stripped of spaces and hyphens, and moves the cursor to its end; every other menu action keeps
 * the default behavior.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class TrimEditText extends AppCompatEditText {
    public TrimEditText(Context context) {
        super(context);
    }

    public TrimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrimEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /*重写粘贴方法*/
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id){
            // For example " 138-0000 1234 " is pasted as "13800001234"; setText replaces any
            // existing text rather than inserting at the cursor.
            case android.R.id.paste:
                //获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板的剪贴数据集
                ClipData clipData = clipboard.getPrimaryClip();
                //获取数据集中的第一条数据，
                ClipData.Item item = clipData.getItemAt(0);
                //获取第一条剪贴数据内容（可能转之前有处理。所以用最原始的方式获取数据，以防错过。）
                String pasteData = item.coerceToText(getContext()).toString();
                //去空格处理
                pasteData = pasteData.trim().replace(" ", "");
                //其他报错非法数字处理.
                pasteData=pasteData.replace("-","");
                //设置回输入框
                setText(pasteData);
                //定位光标到末尾
                setSelection(pasteData.length());
                // Returning true marks the paste handled, so the default paste does not also run.
                return true;

        }
        return super.onTextContextMenuItem(id);
    }
}
