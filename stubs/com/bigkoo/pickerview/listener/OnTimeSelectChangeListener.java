// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectChangeListener (not served by Maven
// Central): called each time the picked date changes, before it is confirmed.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
