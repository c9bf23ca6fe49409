// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener (not served by Maven Central):
// called with the confirmed date and the view given to show(View).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
