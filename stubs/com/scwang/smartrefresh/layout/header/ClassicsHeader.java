// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.header.ClassicsHeader (not served by Maven
// Central): a spinner that SmartRefreshLayout shows while it refreshes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ClassicsHeader extends ProgressBar {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setVisibility(GONE);
    }
}
