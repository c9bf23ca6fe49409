/*
 * Lets the user turn QR payment on or off for one card behind a PIN. The card id comes from the
 * intent, and the card's current QR state is queried when the network starts. That reply sets the
 * switch, its description and whether it can be toggled. A toggle does not move the switch; it
 * opens the PIN dialog created in initData, and the submitted PIN is sent with the requested
 * change, whose success reply then flips the switch and text.
 */
package com.unionpay.hkapp.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.PinInputDialogFragment;
import com.unionpay.hkapp.widget.SwitchView;

import javax.inject.Inject;

import net.ApiResponse;
import ui.QrCodeManagerView;
import di.ActivityComponent;
import mvp.presenter.MvpPresenter;
import mvp.presenter.TokenPresenter;
import entity.JsonResponse;

public class QRCodeManagerActivity extends BaseMvpActivity implements QrCodeManagerView
        , PinInputDialogFragment.OnPinInputListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.sv)
    SwitchView sv;

    @Inject
    TokenPresenter presenter;
    /**
     * Created in initData and reused for every toggle; it must exist before the switch listener
     * can fire.
     */
    private PinInputDialogFragment verifyFragment;
    /**
     * Overwritten by the "cardId" extra in initActivity, so it is null when the extra is absent;
     * passed unchanged to both presenter calls.
     */
    private String cardId = "";

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = true;
        useStatusBarColor = false;
        cardId = getIntent().getStringExtra("cardId");
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        switch (response.requestCode) {
            case 30736:
                // The QR state is read from response.code when success is false: 84 shows the
                // switch on and 83 shows it off, both still usable, while any other value turns it
                // off and locks it.
                if (!response.success) {
                    int state = response.code;
                    if (state == 84) {//啟用
                        sv.setOpened(true);
                        tvDesc.setText(getResources().getString(R.string.activated_qr_desc));
                        sv.setEnabled(true);
                        sv.setClickable(true);
                        sv.setPressed(true);
                    } else if (state == 83) {//停用
                        sv.setOpened(false);
                        tvDesc.setText(getResources().getString(R.string.unactivated_qr_desc));
                        sv.setEnabled(true);
                        sv.setClickable(true);
                        sv.setPressed(true);
                    } else {//不支持
                        sv.setOpened(false);
                        tvDesc.setText(getResources().getString(R.string.not_support_qr));
                        sv.setEnabled(false);
                        sv.setClickable(false);
                        sv.setPressed(false);
                        // setSwitchAble(false) is set only here, so an unsupported card stays
                        // locked for the life of the screen.
                        sv.setSwitchAble(false);
                    }
                }
                break;

            case 30583:
                // The switch still shows the old state because the listener reverted it, so
                // success just inverts it; for example, off becomes on with the activated text. On
                // failure only the message is shown.
                if (response.success) {
                    if (sv.isOpened()) {
                        sv.setOpened(false);
                        tvDesc.setText(getResources().getString(R.string.unactivated_qr_desc));
                    } else {
                        sv.setOpened(true);
                        tvDesc.setText(getResources().getString(R.string.activated_qr_desc));
                    }
                } else {
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // The switch keeps its current position after a failure.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later),
                getResources().getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                    }
                });
    }

    @Override
    protected void setPresenter(ActivityComponent component) {
        component.injectQrCodeManager(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                // The switch goes back to its previous position at once and moves only after the
                // server confirms in onSuccess.
                switchView.setOpened(false);
                // A PIN dialog that is already showing is not shown a second time.
                if (verifyFragment != null && verifyFragment.isAdded()) {
                    return;
                }
                verifyFragment.show(getSupportFragmentManager(), "QRCodeManagerActivity");
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                switchView.setOpened(true);
                if (verifyFragment != null && verifyFragment.isAdded()) {
                    return;
                }
                verifyFragment.show(getSupportFragmentManager(), "QRCodeManagerActivity");
            }
        });
    }

    @Override
    public void onPinSubmitted(String pinString) {
        // The switch still shows the current state here, so on sends "0" and off sends "1",
        // together with the card id and PIN.
        if (sv.isOpened()) {
            presenter.setQrPayEnable(cardId, pinString, "0");
        } else {
            presenter.setQrPayEnable(cardId, pinString, "1");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        verifyFragment = new PinInputDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrpay_manager;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // The card detail reply sets the initial switch state in onSuccess.
        presenter.queryCardInfoDetail(cardId);
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
