/*
 * Shows a top-up QR code for one card and lets the user ask for a fresh one. initActivity reads
 * the code text and card id from the launching intent, initData draws that text as a QR image with
 * a logo, and the refresh button asks the CardPresenter for a new code. The reply comes back
 * through onSuccess, which redraws only for a successful reply with request code 26350 whose
 * payload is a String. Any failure shows a busy dialog instead.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.utils.BarcodeUtils;
import com.unionpay.hkapp.utils.DensityUtils;

import net.ApiResponse;
import di.ActivityComponent;
import response.BaseResponse;
import entity.JsonResponse;
import mvp.presenter.CardPresenter;
import mvp.presenter.MvpPresenter;
import ui.CardDetailView;

public class TopupQRActivity extends BaseMvpActivity implements CardDetailView {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_refresh)
	TextView tvRefresh;
	@BindView(R.id.iv_qrcode)
	ImageView ivQrcode;
	@BindView(R.id.status_bar)
	View statusBar;
	/**
	 * Assigned through TopupQRActivityInjector; refresh clicks call it, so it must be set before
	 * the user can press refresh.
	 */
	CardPresenter presenter;
	/**
	 * Text currently encoded in the QR image; it starts from the intent and is replaced by each
	 * accepted refresh.
	 */
	private String qrCodeText;
	/**
	 * Sent unchanged with every refresh request; it is never updated after the intent is read.
	 */
	private String cardId;

	@Override
	protected void initActivity() {
		super.initActivity();
		// Immersive layout with no status-bar colour; the statusBar placeholder view fills that
		// gap instead.
		isImmersive = true;
		useStatusBarColor = false;

		Intent intent = getIntent();
		// getStringExtra returns null when an extra is absent, leaving either field null.
		qrCodeText = intent.getStringExtra("qrCode");
		cardId = intent.getStringExtra("cardId");
	}

	@Override
	protected void setPresenter(ActivityComponent activityComponent) {
		activityComponent.inject(this);
	}

	@Override
	protected void setupStatusBar(){
		super.setupStatusBar();
		// Stretches the placeholder to the system status-bar height so the content starts below
		// the status bar.
		statusBar.getLayoutParams().height = getStatusBarHeight();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topup_qr;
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
	protected MvpPresenter getPresenter() {
		return presenter;
	}

	@Override
	protected void initData() {
		super.initData();

		// The logo is decoded again on every draw and passed to BarcodeUtils with a 280 dp size
		// converted to pixels for this screen.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo);
		Bitmap qrcode = BarcodeUtils.createQrCode(qrCodeText, bitmap, DensityUtils.dp2px(activity, 280.0F));
		// When no image is produced, the view is left as it was rather than cleared.
		if (qrcode != null) {
			ivQrcode.setImageBitmap(qrcode);
		}
	}

	@OnClick({R.id.iv_back, R.id.tv_refresh})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_refresh:
				// The new code only appears once onSuccess accepts the reply; until then the
				// old code stays shown.
				presenter.queryTopupQrCode(cardId);
				break;
		}
	}

	@Override
	public void showLoading() {
		// Reuses the shared loading dialog with the localized loading text.
		showLoading(getResources().getString(R.string.loading));
	}

	@Override
	public void hideLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void onSuccess(ApiResponse<JsonResponse> resp) {
		// Replies with any other request code or a false success flag are ignored, so the code
		// already on screen stays.
		if (resp.requestCode == 26350 && resp.success) {
			BaseResponse data = resp.data;
			// An empty body or an empty payload also leaves the current image untouched.
			if (data == null) return;

			Object payload = data.getData();
			if (payload == null) return;

			// Only a String payload is taken as new code text; a payload of any other type is
			// dropped without notice.
			if (payload instanceof String) {
				// Replaces the remembered text, then redraws the image exactly as initData does.
				qrCodeText = (String) payload;
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo);
				Bitmap qrcode = BarcodeUtils.createQrCode(qrCodeText, bitmap, DensityUtils.dp2px(activity, 280.0F));
				if (qrcode != null) {
					ivQrcode.setImageBitmap(qrcode);
				}
			}
		}
	}

	@Override
	public void onFailure(Exception ex, int id) {
		// Every failure, whatever its id, shows the same system-busy dialog; its single OK button
		// only closes it and makes no retry.
		showDialogWithButton(activity
				, 4914
				, getResources().getString(R.string.system_busy_please_try_again_later)
				, getResources().getString(R.string.ok)
				, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissAlertDialog();
					}
				});
	}
}
