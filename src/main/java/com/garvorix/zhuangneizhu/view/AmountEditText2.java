/*
 * Applies the same decimal filter as AmountEditText from each constructor, allowing one digit
 * after the point, so "12.5" is accepted and typing a further digit after it is refused.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 面积、预算上限输入框: 只能输入数字和一个小数点, 最多一位小数(与"0.0"的显示格式一致)
 */
public class AmountEditText2 extends AppCompatEditText {

    public AmountEditText2(Context context) {
        super(context);
        AmountEditText.limit(this, 1);
    }

    public AmountEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        AmountEditText.limit(this, 1);
    }

    public AmountEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AmountEditText.limit(this, 1);
    }
}
