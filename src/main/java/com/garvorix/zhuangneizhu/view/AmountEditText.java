/*
 * Restricts an AppCompatEditText to non-negative decimals: on each edit it works out what the text
 * would become and refuses the edit when the result does not match. The three constructors apply
 * the limit with two decimals, and AmountEditText2 reuses the package-level limit with a different
 * count.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 金额输入框: 只能输入数字和一个小数点, 最多两位小数
 */
public class AmountEditText extends AppCompatEditText {

    public AmountEditText(Context context) {
        super(context);
        limit(this, 2);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        limit(this, 2);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        limit(this, 2);
    }

    /**
     * 限制输入为非负小数, 小数位数不超过decimals; 代码里setText的内容原样显示
     */
    static void limit(AppCompatEditText editText, final int decimals) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] old = editText.getFilters();
        // The new filter is appended after any existing ones instead of replacing them, so filters
        // set earlier keep working.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // setText过滤时dest不是输入框的Editable, 不拦截, 调用方随后按原文长度setSelection
                if (!(dest instanceof Editable)) {
                    return null;
                }
                // Splices the inserted text into the current text at dstart..dend to get the
                // would-be result.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // With two decimals, "12.34", ".5", "12." and an empty field pass, while "12.345"
                // or a second point fails; returning null accepts the edit, and "" replaces the
                // inserted text with nothing.
                return result.matches("\\d*(\\.\\d{0," + decimals + "})?") ? null : "";
            }
        };
        editText.setFilters(filters);
    }
}
