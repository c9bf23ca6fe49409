/*
 * Lets the user pick among three languages and saves the choice. The codes are 1 for English, 2
 * for Simplified Chinese and 3 for Traditional Chinese. The saved code is read from preferences
 * under "save_language" and used to tick the matching checkbox; if no code is saved, the device
 * locale's country decides. Tapping a row ticks only that box and enables Done only when the pick
 * differs from the saved code. Done first applies the language locally through LanguageManager,
 * then asks the presenter to upload it. Every result path restarts MainActivity in a cleared task.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;

import java.util.Locale;

import javax.inject.Inject;

import ui.LanguageView;
import di.ActivityComponent;
import entity.JsonResponse;
import net.ApiResponse;
import locale.LanguageManager;
import com.unionpay.hkapp.utils.PreferenceHelper;

import mvp.presenter.LanguagePresenter;
import mvp.presenter.MvpPresenter;

public class LanguageSettingActivity extends BaseMvpActivity implements LanguageView{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.cb_chinese)
    CheckBox cbChinese;
    @BindView(R.id.ll_chinese)
    LinearLayout llChinese;
    @BindView(R.id.cb_english)
    CheckBox cbEnglish;
    @BindView(R.id.ll_english)
    LinearLayout llEnglish;
    @BindView(R.id.cb_traditionalChinese)
    CheckBox cbTraditionalChinese;
    @BindView(R.id.ll_tranditionalChinese)
    LinearLayout llTranditionalChinese;
    @BindView(R.id.tv_done)
    TextView tvDone;

    @Inject
    LanguagePresenter presenter;
    /**
     * Holds the language code stored in preferences. It is 0 when nothing has been saved yet.
     */
    private int savedLanguage;
    /**
     * Only the row taps set this to 1, 2 or 3. Before any tap it stays 0, and Done stays disabled
     * in that case.
     */
    private int selectedLanguage;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
        // The default of 0 sends initData to the device-locale fallback instead of a stored
        // choice.
        savedLanguage = PreferenceHelper.getInstance().init(activity).getInt("save_language", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_languagesetting;
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Only request code 26333 is handled here; responses with any other code are ignored.
        switch (response.requestCode) {
            case 26333:
                // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK discards every existing activity
                // in the task, so MainActivity starts fresh under the language already set
                // locally.
                if(response.success){
                    Intent intent = new Intent(activity, MainActivity.class);
                    // 清空 activity 栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清空 activity 栈
                    startActivity(intent);
                    finish();
                }else{
                    // The server rejected the update, but the local language was changed before
                    // the upload and is not reverted. The server's message is shown first, then
                    // the same task-clearing restart follows.
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            Intent intent = new Intent(activity, MainActivity.class);
                            // 清空 activity 栈
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清空 activity 栈
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestId) {
        // On an exception the user sees a generic "system busy" message. Dismissing it restarts
        // MainActivity with the same flags, which clears this activity from the task without an
        // explicit finish().
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    protected void initData() {
        super.initData();
        // Done starts disabled, so nothing is sent until the user taps a language that differs
        // from the saved one.
        tvDone.setEnabled(false);
        if (savedLanguage == 1) {
            cbEnglish.setChecked(true);
            cbChinese.setChecked(false);
            cbTraditionalChinese.setChecked(false);
        } else if (savedLanguage == 2) {
            cbEnglish.setChecked(false);
            cbChinese.setChecked(true);
            cbTraditionalChinese.setChecked(false);
        } else if (savedLanguage == 3) {
            cbEnglish.setChecked(false);
            cbChinese.setChecked(false);
            cbTraditionalChinese.setChecked(true);
        } else {
            // Reached when savedLanguage is 0 or any value other than 1–3. For example, a device
            // set to zh-HK gives "HK" and ticks Traditional Chinese.
            Locale locale = getCurrentLocale();
            String country = locale.getCountry();
            // An empty country, or any country other than CN, HK or US (for example "GB"), leaves
            // the boxes as they are, possibly all unchecked.
            if(!TextUtils.isEmpty(country))
            {
                switch (country) {
                    case "CN":
                        //中文简体
                        cbEnglish.setChecked(false);
                        cbChinese.setChecked(true);
                        cbTraditionalChinese.setChecked(false);
                        break;
                    case "HK":
                        //中文繁体
                        cbEnglish.setChecked(false);
                        cbChinese.setChecked(false);
                        cbTraditionalChinese.setChecked(true);
                        break;
                    case "US":
                        //英文
                        cbEnglish.setChecked(true);
                        cbChinese.setChecked(false);
                        cbTraditionalChinese.setChecked(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Each row acts like a radio button. For example, with savedLanguage 2, tapping English sets
     * selectedLanguage to 1 and enables Done, while tapping Simplified Chinese again disables it.
     */
    @OnClick({R.id.iv_back, R.id.ll_chinese, R.id.ll_english, R.id.ll_tranditionalChinese, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_english:
                //英文
                cbEnglish.setChecked(true);
                cbChinese.setChecked(false);
                cbTraditionalChinese.setChecked(false);
                selectedLanguage = 1;
                if (savedLanguage == 1) {
                    tvDone.setEnabled(false);
                } else {
                    tvDone.setEnabled(true);
                }
                break;
            case R.id.ll_chinese:
                //中文简体
                cbEnglish.setChecked(false);
                cbChinese.setChecked(true);
                cbTraditionalChinese.setChecked(false);
                selectedLanguage = 2;
                if (savedLanguage == 2) {
                    tvDone.setEnabled(false);
                } else {
                    tvDone.setEnabled(true);
                }
                break;
            case R.id.ll_tranditionalChinese:
                //中文繁体
                cbEnglish.setChecked(false);
                cbChinese.setChecked(false);
                cbTraditionalChinese.setChecked(true);
                selectedLanguage = 3;
                if (savedLanguage == 3) {
                    tvDone.setEnabled(false);
                } else {
                    tvDone.setEnabled(true);
                }
                break;
            case R.id.tv_done:
                // Ignores Done while it is disabled. That happens when no row has been tapped or
                // the pick equals the saved language, so selectedLanguage is never 0 past this
                // check.
                if (!tvDone.isEnabled()) {
                    return;
                }
                // The language is stored and ApiParams updated before the upload, so the request
                // and every URL built afterwards carry the new lang value.
                LanguageManager.getInstance().setLanguage(selectedLanguage);
                LanguageManager.setApiParams(selectedLanguage);
                //上传语言
                presenter.updateUserLanguage();
                break;
        }
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getStatusBarColor() {
        // Used because initActivity sets useStatusBarColor, which gives this screen a white status
        // bar.
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    /**
     * From API 24 (N) onward, the first LocaleList entry is the user's top-ranked system language.
     * Older devices only have the single default Locale.
     */
    public Locale getCurrentLocale() {
        /**
         * 获取当前系统上的语言列表(Locale列表)
         * LocaleList.getDefault().get(0) 中存放的是当前系统使用的语言
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
}
