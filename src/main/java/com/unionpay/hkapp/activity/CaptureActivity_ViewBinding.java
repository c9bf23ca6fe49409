/*
 * Binds views of a layout into fields of a CaptureActivity and wires six clickable views to its
 * single onViewClicked handler, then undoes both on unbind. The constructor looks each view up by
 * id under the given source view, fails if one is absent or of the wrong type, and keeps its own
 * references to the clickable views. unbind clears the activity's fields, then detaches those
 * listeners, and may run only once per binding.
 */
package com.unionpay.hkapp.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unionpay.hk33finance.R;
import com.yzq.zxinglibrary.view.ViewfinderView;

public class CaptureActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled at the start of unbind; a null value marks the binding as
     * already cleared, which makes a second unbind throw.
     */
    private CaptureActivity target;

    /**
     * Own references to the six clickable views, kept so unbind can still remove their listeners
     * after the activity's matching fields have been cleared.
     */
    private View viewBack;
    private View viewGlobalQrc;
    private View viewQrcInChina;
    private View viewOutRefresh;
    private View viewInRefresh;
    private View viewCardNum;

    /**
     * source is the root searched for every id; each required lookup throws if its id is not
     * found, and the quoted description names the field or method in that error, so a layout
     * missing any of these ids fails here rather than later with a null field.
     */
    public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the found view long enough to cast it into the
        // field, save it locally and attach the listener.
        View view;
        target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws if the layout has another
        // view type at this id.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // The debouncing listener drops rapid repeat clicks, so one tap fires onViewClicked once;
        // every listener here forwards the clicked view itself, which lets one handler tell the
        // six sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
        target.dividerMid = Utils.findRequiredView(source, R.id.divider_mid, "field 'dividerMid'");
        target.ivFlashLight = Utils.findRequiredViewAsType(source, R.id.iv_flashLight, "field 'ivFlashLight'", ImageView.class);
        target.tvFlashLight = Utils.findRequiredViewAsType(source, R.id.tv_flashLight, "field 'tvFlashLight'", TextView.class);
        target.llFlashLight = Utils.findRequiredViewAsType(source, R.id.ll_flashLight, "field 'llFlashLight'", LinearLayout.class);
        target.rlScanQR = Utils.findRequiredViewAsType(source, R.id.rl_scanQR, "field 'rlScanQR'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_globalQrc, "field 'tvGlobalQrc' and method 'onViewClicked'");
        target.tvGlobalQrc = Utils.castView(view, R.id.tv_globalQrc, "field 'tvGlobalQrc'", TextView.class);
        viewGlobalQrc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qrcInChina, "field 'tvQrcInChina' and method 'onViewClicked'");
        target.tvQrcInChina = Utils.castView(view, R.id.tv_qrcInChina, "field 'tvQrcInChina'", TextView.class);
        viewQrcInChina = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivGlobalQrc = Utils.findRequiredViewAsType(source, R.id.iv_globalQrc, "field 'ivGlobalQrc'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_outRefresh, "field 'ivOutRefresh' and method 'onViewClicked'");
        target.ivOutRefresh = Utils.castView(view, R.id.iv_outRefresh, "field 'ivOutRefresh'", ImageView.class);
        viewOutRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llGlobalQrc = Utils.findRequiredViewAsType(source, R.id.ll_globalQrc, "field 'llGlobalQrc'", LinearLayout.class);
        target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_barCode, "field 'ivBarCode'", ImageView.class);
        target.ivInQRCode = Utils.findRequiredViewAsType(source, R.id.iv_InQRCode, "field 'ivInQRCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_InRefresh, "field 'ivInRefresh' and method 'onViewClicked'");
        target.ivInRefresh = Utils.castView(view, R.id.iv_InRefresh, "field 'ivInRefresh'", ImageView.class);
        viewInRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llQrcInChina = Utils.findRequiredViewAsType(source, R.id.ll_qrcInChina, "field 'llQrcInChina'", LinearLayout.class);
        target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'tvCardNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cardNum, "field 'llCardNum' and method 'onViewClicked'");
        target.llCardNum = Utils.castView(view, R.id.ll_cardNum, "field 'llCardNum'", LinearLayout.class);
        viewCardNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The two radio buttons and their group are bound as fields only; no listener is set on
        // them here, so any checked-change handling has to be attached by the activity.
        target.rbScanQR = Utils.findRequiredViewAsType(source, R.id.rbScanQR, "field 'rbScanQR'", RadioButton.class);
        target.rbQRPay = Utils.findRequiredViewAsType(source, R.id.rbQRPay, "field 'rbQRPay'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.llQrPay = Utils.findRequiredViewAsType(source, R.id.ll_qr_pay, "field 'llQrPay'", LinearLayout.class);
        target.tvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
    }

    /**
     * Copying target into a local and nulling the field first means a second call sees null and
     * throws IllegalStateException instead of clearing twice.
     */
    @Override
    public void unbind() {
        CaptureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's hold on the layout's views; reading these
        // fields afterward yields null.
        target.previewView = null;
        target.viewStatus = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivTitleRight = null;
        target.rlTitle = null;
        target.viewfinderView = null;
        target.dividerMid = null;
        target.ivFlashLight = null;
        target.tvFlashLight = null;
        target.llFlashLight = null;
        target.rlScanQR = null;
        target.tvGlobalQrc = null;
        target.tvQrcInChina = null;
        target.ivGlobalQrc = null;
        target.ivOutRefresh = null;
        target.llGlobalQrc = null;
        target.ivBarCode = null;
        target.ivInQRCode = null;
        target.ivInRefresh = null;
        target.llQrcInChina = null;
        target.tvCardNum = null;
        target.llCardNum = null;
        target.rbScanQR = null;
        target.rbQRPay = null;
        target.radioGroup = null;
        target.llQrPay = null;
        target.tvBarCode = null;

        // Listeners are removed through the saved references because the activity's fields were
        // just cleared; each anonymous listener captures the activity, so leaving it set would
        // keep the activity reachable from the view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewGlobalQrc.setOnClickListener(null);
        viewGlobalQrc = null;
        viewQrcInChina.setOnClickListener(null);
        viewQrcInChina = null;
        viewOutRefresh.setOnClickListener(null);
        viewOutRefresh = null;
        viewInRefresh.setOnClickListener(null);
        viewInRefresh = null;
        viewCardNum.setOnClickListener(null);
        viewCardNum = null;
    }
}
