/*
 * Layers a transparent, cursorless EditText over a row of equal-width boxes, so the EditText takes
 * the taps and keystrokes while the boxes show its text. After each text change, every box is
 * redrawn from the EditText's contents and the InputListener is called: onInput each time, and
 * onSucess as well when all LENGTH digits are present. clearCode empties the EditText, which runs
 * the same redraw and callback path.
 */
package com.evbera.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a 4-digit code: four boxes show the digits, typed into a transparent EditText laid
 * over them.
 */
public class FocusPhoneCode extends FrameLayout {
    private static final int LENGTH = 4;
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private InputListener listener;

    public FocusPhoneCode(Context context) {
        this(context, null);
    }

    public FocusPhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(24);
            boxes[i].setTextColor(Color.BLACK);
            boxes[i].setBackgroundColor(Color.rgb(238, 238, 238));
            // Width 0 with weight 1 splits the row equally among the boxes, each inset 8 px on
            // either side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(8, 0, 8, 0);
            row.addView(boxes[i], lp);
        }
        // The row is added before the EditText so that the EditText lies on top and receives the
        // touches that raise the keyboard.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at LENGTH, so afterTextChanged never sees more than four
        // characters; pasting "123456" keeps "1234".
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> digits = new ArrayList<String>();
                for (int i = 0; i < LENGTH; i++) {
                    // Positions past the typed length get an empty string, so deleting "123" down
                    // to "12" blanks the third box.
                    String d = i < s.length() ? String.valueOf(s.charAt(i)) : "";
                    boxes[i].setText(d);
                    if (d.length() > 0) {
                        digits.add(d);
                    }
                }
                if (listener != null) {
                    listener.onInput();
                    // Reached only when all four positions hold a digit; the filter allows no
                    // fifth, so onSucess comes again only after a digit is deleted and retyped.
                    if (digits.size() == LENGTH) {
                        listener.onSucess(digits);
                    }
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputListener(InputListener listener) {
        this.listener = listener;
    }

    /** Empties the boxes for a new code. */
    public void clearCode() {
        // Runs afterTextChanged like any edit, so the boxes blank and onInput fires.
        input.setText("");
    }
}
