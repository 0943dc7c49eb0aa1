// Stand-in for PickTime's DatePickDialog: a small year-month picker dialog
// over the platform's AlertDialog and NumberPicker.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickDialog extends AlertDialog {
    private final Calendar calendar = Calendar.getInstance();
    private int yearLimit = 10;
    private DateType type = DateType.TYPE_YM;
    private String messageFormat = "yyyy-MM";
    private OnChangeLisener changeListener;
    private OnSureLisener sureListener;
    private TextView messageView;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** the years offered are this many either side of the current one */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /**
     * The type is only stored: onCreate always builds one year picker and one month picker,
     * whereas PickTime's dialog lays out its wheels by the chosen type.
     */
    public void setType(DateType type) {
        this.type = type;
    }

    /** the format of the chosen date shown above the pickers */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        this.changeListener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        this.sureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        root.addView(pickers);
        int year = calendar.get(Calendar.YEAR);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                showMessage();
                if (changeListener != null) {
                    changeListener.onChanged(calendar.getTime());
                }
            }
        };
        // TYPE_YM, the only type used: a year picker and a month picker
        yearPicker = picker(context, year - yearLimit, year + yearLimit, year, onChange);
        monthPicker = picker(context, 1, 12, calendar.get(Calendar.MONTH) + 1, onChange);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        showMessage();
        setView(root);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sureListener != null) {
                    sureListener.onSure(calendar.getTime());
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    private static NumberPicker picker(Context context, int min, int max, int value,
                                       NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(listener);
        return picker;
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(calendar.getTime()));
    }
}
