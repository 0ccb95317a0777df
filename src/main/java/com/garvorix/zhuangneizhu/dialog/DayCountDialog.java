/*
 * Numeric stepper for a day count that does not go below zero through the buttons. Minus and plus
 * change the number in an EditText, and a TextWatcher keeps that text a plain number without
 * leading zeros. Confirm hands the text to ChooseListener. The cursor stays hidden until the field
 * itself is tapped, so button clicks leave no blinking caret. setDay seeds the value, and that
 * text also passes through the watcher.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class DayCountDialog extends GeekDialog {

    @FindViewById(id = R.id.reduce)
    private TextView reduceTv;
    @FindViewById(id = R.id.input)
    private EditText inputEt;
    @FindViewById(id = R.id.plus)
    private TextView plusTv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;

    private ChooseListener chooseListener;

    public DayCountDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_day_count, Window.toPx(260), -2);
        setGravity(Gravity.CENTER);

        inputEt.setCursorVisible(false);

        reduceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the TextWatcher keeping the text non-empty; an empty field would make
                // Integer.valueOf throw NumberFormatException.
                int request = Integer.valueOf(inputEt.getText().toString());
                // Clamps at zero: pressing minus on 0 writes 0 back.
                if (request > 0) {
                    request -= 1;
                }
                inputEt.setText("" + request);
                inputEt.setCursorVisible(false);
            }
        });

        plusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int request = Integer.valueOf(inputEt.getText().toString());
                // There is no upper limit; each click adds exactly one.
                request += 1;
                inputEt.setText("" + request);
                inputEt.setCursorVisible(false);
            }
        });

        inputEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setCursorVisible(true);
                inputEt.setSelection(inputEt.getText().length());
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = inputEt.getText().toString();
                // Writing text inside afterTextChanged triggers the watcher again. Each rewrite
                // produces text that matches no branch, so the repeat stops after one extra pass.
                if(TextUtils.isEmpty(str)){
                    inputEt.setText("0");
                    // Moves the cursor to the end, because setText on an EditText leaves it at the
                    // start.
                    inputEt.setSelection(inputEt.getText().length());
                }else if(str.length() > 1 && str.substring(0,1).equals("0")){
                    if(!str.substring(1,2).equals("0")){
                        str = str.substring(1, str.length());
                        inputEt.setText(str);
                        inputEt.setSelection(inputEt.getText().length());
                    }else{
                        inputEt.setText("0");
                        inputEt.setSelection(inputEt.getText().length());
                    }
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm neither reports the value nor closes the dialog.
                if (chooseListener != null) {
                    chooseListener.choose(inputEt.getText().toString());
                    dismiss();
                }
            }
        });
    }

    public void setDay(String day) {
        inputEt.setText(day);
    }

    public void setConfirmListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }


    public interface ChooseListener {
        void choose(String content);
    }
}
