package com.unionpay.hkapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.CountryIntlModel;

import adapter.CountryListAdapter;
import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog of calling regions; a tapped entry goes to the host activity only when it
 * implements ApiCallback.
 */
public class CountryIntlListFragment extends DialogFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.listView)
    ListView listView;
    private CountryListAdapter countryAdapter;
    private List<CountryIntlModel> countryList;
    Unbinder unbinder;
    private CountryIntlModel selectedCountry;
    private int selectedPosition;

    /**
     * 绑定数据(列表)
     */
    private void setupCountryList() {
        // Codes pair with names by index, so both arrays must keep the same order. The loop runs
        // over countryNameList.length, so this array needs at least 21 entries.
        String[] countryCodeList = {"852", "853", "886", "86", "81", "45", "60", "46", "386", "65", "1", "66", "39", "44", "971", "91", "1", "380", "82", "63", "62"};
        String[] countryNameList = new String[21];
        countryNameList[0] = i().getResources().getString(R.string.china_hk);
        countryNameList[1] = K().getString(R.string.china_macao);
        countryNameList[2] = K().getString(R.string.china_taiwan);
        countryNameList[3] = K().getString(R.string.china_mainland);
        countryNameList[4] = K().getString(R.string.japan);
        countryNameList[5] = K().getString(R.string.denmark);
        countryNameList[6] = K().getString(R.string.malaysia);
        countryNameList[7] = K().getString(R.string.sweden);
        countryNameList[8] = K().getString(R.string.slovenia);
        countryNameList[9] = K().getString(R.string.singapore);
        countryNameList[10] = K().getString(R.string.canada);
        countryNameList[11] = K().getString(R.string.thailand);
        countryNameList[12] = K().getString(R.string.italy);
        countryNameList[13] = K().getString(R.string.united_kingdom);
        countryNameList[14] = K().getString(R.string.uae);
        countryNameList[15] = K().getString(R.string.india);
        countryNameList[16] = K().getString(R.string.united_status);
        countryNameList[17] = K().getString(R.string.ukraine);
        countryNameList[18] = K().getString(R.string.korea);
        countryNameList[19] = K().getString(R.string.philippines);
        countryNameList[20] = K().getString(R.string.indonesia);
        // Clearing first keeps a repeated onCreateDialog from appending a second copy of the 21
        // entries.
        if (countryList == null) {
            countryList = new ArrayList<>();
        }
        countryList.clear();
        for (int i = 0; i < countryNameList.length; i++) {
            CountryIntlModel country = new CountryIntlModel(countryNameList[i], countryCodeList[i]);
            countryList.add(country);
        }
        countryAdapter = new CountryListAdapter(q(), countryList);
        listView.setAdapter(countryAdapter);
    }

    /**
     * 点击选中按钮事件
     */
    private void setupItemClick() {
        // The handler reads countryList, so setupCountryList must run first, as onCreateDialog
        // does.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                selectedCountry = countryList.get(position);

                if (selectedCountry == null) {
                    return;
                }
                /**
                 * 回调监听
                 */
                if (i() instanceof ApiCallback) {
                    ((ApiCallback) i()).onCountrySelected(selectedCountry);
                }

                I1();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(i(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(i(), R.layout.fragment_countryintl_list, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Two thirds of the display height, multiplied before dividing: 1920 gives 1280, and 1921
        // gives 1280 too.
        params.height = 2 * i().getWindowManager().getDefaultDisplay().getHeight() / 3;
        window.setAttributes(params);

        /**
         * 绑定布局
         */
        unbinder = ButterKnife.bind(this, contentView);
        /**
         * 绑定数据(列表)
         */
        setupCountryList();
        /**
         * 点击选择按钮
         */
        setupItemClick();

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void n0(Bundle savedInstanceState) {
        super.n0(savedInstanceState);
        Bundle bundle = o();

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                I1();
                break;
        }
    }

    @Override
    public void u0() {
        super.u0();
        unbinder.unbind();
    }
}
