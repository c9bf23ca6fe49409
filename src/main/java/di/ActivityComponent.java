/*
 * Maps each screen type to the presenter it receives. Each inject overload builds a fresh
 * presenter and passes it to that screen's Injector. Because every call creates a new instance,
 * presenters are never shared between screens, or between two injections of the same screen. The
 * compiler picks the overload by the activity's static type. The OTP verification and QR code
 * manager screens use their own method names instead of an overload.
 */
package di;

import com.unionpay.hkapp.activity.CaptureActivity;
import com.unionpay.hkapp.activity.CaptureActivityInjector;
import com.unionpay.hkapp.activity.CardDetailActivity;
import com.unionpay.hkapp.activity.CardDetailActivityInjector;
import com.unionpay.hkapp.activity.ForgetLoginPwdActivity;
import com.unionpay.hkapp.activity.ForgetLoginPwdActivityInjector;
import com.unionpay.hkapp.activity.ForgetLoginPwdSetPwdActivity;
import com.unionpay.hkapp.activity.ForgetLoginPwdSetPwdActivityInjector;
import com.unionpay.hkapp.activity.LanguageSettingActivity;
import com.unionpay.hkapp.activity.LanguageSettingActivityInjector;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.LoginActivityInjector;
import com.unionpay.hkapp.activity.MyCardsActivity;
import com.unionpay.hkapp.activity.MyCardsActivityInjector;
import com.unionpay.hkapp.activity.MyProfileActivity;
import com.unionpay.hkapp.activity.MyProfileActivityInjector;
import com.unionpay.hkapp.activity.OTPVerificationActivity;
import com.unionpay.hkapp.activity.OTPVerificationActivityInjector;
import com.unionpay.hkapp.activity.QRCodeManagerActivity;
import com.unionpay.hkapp.activity.QRCodeManagerActivityInjector;
import com.unionpay.hkapp.activity.RegisterActivity;
import com.unionpay.hkapp.activity.RegisterActivityInjector;
import com.unionpay.hkapp.activity.ScanQrDetailActivity;
import com.unionpay.hkapp.activity.ScanQrDetailActivityInjector;
import com.unionpay.hkapp.activity.SelectCardsActivity;
import com.unionpay.hkapp.activity.SelectCardsActivityInjector;
import com.unionpay.hkapp.activity.SettingPayPwdActivity;
import com.unionpay.hkapp.activity.SettingPayPwdActivityInjector;
import com.unionpay.hkapp.activity.TopupQRActivity;
import com.unionpay.hkapp.activity.TopupQRActivityInjector;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.activity.UPWebviewActivityInjector;

import mvp.presenter.CardPresenter;
import mvp.presenter.DeviceVerifyPresenter;
import mvp.presenter.LanguagePresenter;
import mvp.presenter.LoginPresenter;
import mvp.presenter.PayPwdPresenter;
import mvp.presenter.QrPaymentPresenter;
import mvp.presenter.RegisterPresenter;
import mvp.presenter.SmsVerifyPresenter;
import mvp.presenter.TokenPresenter;
import mvp.presenter.UserPresenter;
import mvp.presenter.WebPresenter;

/**
 * Gives each screen a new presenter through its Injector.
 */
public class ActivityComponent {
    public void inject(CaptureActivity activity) {
        // Both the capture screen and the scan detail screen get a QrPaymentPresenter, each its
        // own instance.
        CaptureActivityInjector.injectPresenter(activity, new QrPaymentPresenter());
    }

    public void inject(CardDetailActivity activity) {
        // CardPresenter serves four screens: card detail, my cards, select cards and top-up QR.
        // Each gets a separate instance, so state held in one presenter does not reach the others.
        CardDetailActivityInjector.injectPresenter(activity, new CardPresenter());
    }

    public void inject(ForgetLoginPwdActivity activity) {
        // Both forgot-password steps use SmsVerifyPresenter, but with separate instances. Nothing
        // the first step's presenter holds is carried to the second.
        ForgetLoginPwdActivityInjector.injectPresenter(activity, new SmsVerifyPresenter());
    }

    public void inject(ForgetLoginPwdSetPwdActivity activity) {
        ForgetLoginPwdSetPwdActivityInjector.injectPresenter(activity, new SmsVerifyPresenter());
    }

    public void inject(LanguageSettingActivity activity) {
        LanguageSettingActivityInjector.injectPresenter(activity, new LanguagePresenter());
    }

    public void inject(LoginActivity activity) {
        LoginActivityInjector.injectPresenter(activity, new LoginPresenter());
    }

    public void inject(MyCardsActivity activity) {
        MyCardsActivityInjector.injectPresenter(activity, new CardPresenter());
    }

    public void inject(MyProfileActivity activity) {
        MyProfileActivityInjector.injectPresenter(activity, new UserPresenter());
    }

    /**
     * Named injectOtpVerification rather than inject, so callers must use this name.
     */
    public void injectOtpVerification(OTPVerificationActivity activity) {
        OTPVerificationActivityInjector.injectPresenter(activity, new DeviceVerifyPresenter());
    }

    /**
     * Named injectQrCodeManager rather than inject; a call to inject with this activity type
     * matches no method.
     */
    public void injectQrCodeManager(QRCodeManagerActivity activity) {
        QRCodeManagerActivityInjector.injectPresenter(activity, new TokenPresenter());
    }

    public void inject(RegisterActivity activity) {
        RegisterActivityInjector.injectPresenter(activity, new RegisterPresenter());
    }

    public void inject(ScanQrDetailActivity activity) {
        ScanQrDetailActivityInjector.injectPresenter(activity, new QrPaymentPresenter());
    }

    public void inject(SelectCardsActivity activity) {
        SelectCardsActivityInjector.injectPresenter(activity, new CardPresenter());
    }

    public void inject(SettingPayPwdActivity activity) {
        // PayPwdPresenter.attachView casts its argument to SettingPayPwdView, so this activity
        // must implement that interface for attachment to succeed.
        SettingPayPwdActivityInjector.injectPresenter(activity, new PayPwdPresenter());
    }

    public void inject(TopupQRActivity activity) {
        TopupQRActivityInjector.injectPresenter(activity, new CardPresenter());
    }

    public void inject(UPWebviewActivity activity) {
        // WebPresenter.attachView casts its argument to ResponseView, so the web screen must
        // implement it.
        UPWebviewActivityInjector.injectPresenter(activity, new WebPresenter());
    }
}
