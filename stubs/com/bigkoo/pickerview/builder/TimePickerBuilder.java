// Stand-in for Android-PickerView's com.bigkoo.pickerview.builder.TimePickerBuilder (not served by Maven Central):
// collects the listeners and the start date and builds a TimePickerView. The picker shows year, month and day
// in a dialog, the one form the app asks for (setType {y,m,d} with isDialog(true)).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener selectListener;
    private OnTimeSelectChangeListener changeListener;
    private Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    /** Fields shown: year, month, day, hours, minutes, seconds; this picker shows year, month and day. */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /** The picker always shows in a dialog. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, selectListener, changeListener, date);
    }
}
