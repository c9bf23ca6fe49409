/*
 * Base activity that adds loading helpers on top of BaseActivity: showLoading passes the localized
 * loading text to the base showLoading(String), and hideLoading calls dismissLoadingDialog. It
 * also overrides presenter setup with an empty body, returns null for the status bar drawable and
 * returns 0 for the status bar color.
 */
package com.unionpay.hk33finance.legacy.view

import android.graphics.drawable.Drawable
import com.unionpay.hk33finance.R
import com.unionpay.hkapp.activity.BaseActivity
import di.ActivityComponent

abstract class AppActivity : BaseActivity() {

    open fun showLoading() {
        showLoading(resources.getString(R.string.loading))
    }

    open fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun setPresenter(component: ActivityComponent) {
    }

    override fun getStatusBarDrawable(): Drawable? {
        return null
    }

    override fun getStatusBarColor(): Int {
        return 0
    }
}
