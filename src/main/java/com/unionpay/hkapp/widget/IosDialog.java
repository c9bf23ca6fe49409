/*
 * Bottom-anchored dialog with a content row, a positive row and a negative row. onCreate sets the
 * layout, a transparent background and a full-width bottom window. onStart fills the rows and
 * reserves space for a navigation bar when there is one. A tap on any row is reported to the
 * IosDialogListener if one is set, and the dialog then always dismisses itself.
 */
package com.unionpay.hkapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.utils.NavigationBarUtils;

/**
 * 类功能描述 对话框
 *
 */
public class IosDialog extends Dialog implements OnClickListener {

    private String contentText = "";
    private String positiveText = "";
    private String negativeText = "";
    private View placeholderView;

    private IosDialogListener listener;
    private Activity activity;

    public IosDialog(Context context){
        super(context);
        // The context is cast to Activity, so a non-Activity context fails here.
        // NavigationBarUtils is given this Activity in initViews.
        activity = (Activity)context;
    }

    /**
     * 初始化弹出窗口
     */
    private void initWindow() {
        // Called from onCreate after setContentView. It anchors the window to the bottom edge at
        // full width, with its height wrapping the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        TextView tvContent = findViewById(R.id.tv_ios_dialog_content);
        TextView tvPositive = findViewById(R.id.tv_ios_dialog_postive);
        TextView tvNegative = findViewById(R.id.tv_ios_dialog_negative);
        placeholderView = findViewById(R.id.view_placeholder);

        // The fields start as empty strings, so by default the texts defined in the layout stay in
        // place.
        if(!TextUtils.isEmpty(contentText)){
            tvContent.setText(contentText);
        }
        if(!TextUtils.isEmpty(positiveText)){
            tvPositive.setText(positiveText);
        }
        if(!TextUtils.isEmpty(negativeText)){
            tvNegative.setText(negativeText);
        }

        // The placeholder sits below the rows so they are not covered by the navigation bar. It
        // takes the bar's height when a bar exists and is removed with GONE otherwise.
        if(NavigationBarUtils.hasNavigationBar(activity)){
            int barHeight = NavigationBarUtils.getNavigationBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            layoutParams.height = barHeight;
            placeholderView.setLayoutParams(layoutParams);
            placeholderView.setVisibility(View.VISIBLE);
        }else{
            placeholderView.setVisibility(View.GONE);
        }


        // initViews runs from onStart, so texts, placeholder height and listeners are reapplied
        // every time the dialog is shown again.
        tvContent.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
    }


    public void setListener(IosDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ios_dialog_content:
                if(null != listener){
                    listener.onContentClick();
                }
                break;
            case R.id.tv_ios_dialog_postive:
                if(null != listener){
                    listener.onPositiveClick();
                }
                break;
            case R.id.tv_ios_dialog_negative:
                if(null != listener){
                    listener.onNegativeClick();
                }
                break;
        }
        // Reached after every click, so the dialog closes whether or not a listener is set.
        dismiss();
    }


    /**
     * 对话框监听类
     *
     */
    public interface IosDialogListener {
        public void onContentClick();
        public void onPositiveClick();
        public void onNegativeClick();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, because the window features
        // cannot be requested once content has been added.
        setContentView(R.layout.comon_dialog_ios);


        //内容区域适配系统窗口
        View decorView = getWindow().getDecorView();
        ViewGroup content = decorView.findViewById(android.R.id.content);
        content.setFitsSystemWindows(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置可以用返回键关闭对话框
        this.setCancelable(true);
        //点击Dialog外部区域不关闭Dialog
        this.setCanceledOnTouchOutside(false);
        initWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
