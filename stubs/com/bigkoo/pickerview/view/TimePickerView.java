// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by Maven Central): a dialog
// with the platform's DatePicker and Cancel/OK buttons; OK hands the picked day (00:00) to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a year, month and day picker in a Dialog built on the platform DatePicker, where the
 * library uses its own wheel views. OK gives the listener that day at 00:00 local time, together
 * with the view last passed to show(View).
 */
public class TimePickerView {
    private final OnTimeSelectListener selectListener;
    private final Dialog dialog;
    private final LinearLayout container;
    private final DatePicker datePicker;
    private View clickView;

    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          final OnTimeSelectChangeListener changeListener, Calendar date) {
        this.selectListener = selectListener;
        Calendar start = date != null ? date : Calendar.getInstance();
        datePicker = new DatePicker(context);
        datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (changeListener != null) {
                            changeListener.onTimeSelectChanged(pickedDate());
                        }
                    }
                });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, android.R.string.cancel, false));
        buttons.addView(button(context, android.R.string.ok, true));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(datePicker);
        container.addView(buttons);
        dialog = new Dialog(context);
        dialog.setContentView(container);
    }

    private Button button(Context context, int text, final boolean confirm) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirm) {
                    returnData();
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    private Date pickedDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return picked.getTime();
    }

    /** Hands the picked date to the OnTimeSelectListener, as the OK button does. */
    public void returnData() {
        if (selectListener != null) {
            selectListener.onTimeSelect(pickedDate(), clickView);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }
}
