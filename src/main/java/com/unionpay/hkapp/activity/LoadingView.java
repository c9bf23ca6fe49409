/*
 * Two callbacks for putting up and taking down a loading indicator; each implementer decides how
 * it is drawn.
 */
package com.unionpay.hkapp.activity;

public interface LoadingView{
	void showLoading();
	void hideLoading();
}
