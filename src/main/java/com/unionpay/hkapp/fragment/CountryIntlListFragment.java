/*
 * Shows a bottom-sheet dialog with a fixed list of 21 regions, each a localized name paired by
 * index with a code string, and reports the tapped one to the host activity. onCreateDialog sizes
 * the window to two thirds of the display, binds the views, fills the list and installs the click
 * handler, in that order. A tap passes the CountryIntlModel to the activity when the activity
 * implements ApiCallback, then closes the dialog. The back icon only closes it.
 */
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
import api.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class CountryIntlListFragment extends DialogFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.listView)
    ListView listView;
    private CountryListAdapter countryAdapter;
    /**
     * Rebuilt each time setupCountryList runs, and also the adapter's backing list, so row
     * positions equal indices here.
     */
    private List<CountryIntlModel> countryList;
    Unbinder unbinder;
    private CountryIntlModel selectedCountry;
    private int selectedPosition;

    /**
     * 绑定数据(列表)
     */
    private void setupCountryList() {
        // Entries pair by index with countryNameList, so both arrays must stay 21 long and in the
        // same order. "1" appears at index 10 and at index 16, so a code alone does not identify a
        // single entry.
        String[] countryCodeList = {"852", "853", "886", "86", "81", "45", "60", "46", "386", "65", "1", "66", "39", "44", "971", "91", "1", "380", "82", "63", "62"};
        String[] countryNameList = new String[21];
        // Names come from string resources, so they follow the device locale. getResources needs
        // the fragment to be attached, which holds while onCreateDialog runs.
        countryNameList[0] = getActivity().getResources().getString(R.string.china_hk);
        countryNameList[1] = getResources().getString(R.string.china_macao);
        countryNameList[2] = getResources().getString(R.string.china_taiwan);
        countryNameList[3] = getResources().getString(R.string.china_mainland);
        countryNameList[4] = getResources().getString(R.string.japan);
        countryNameList[5] = getResources().getString(R.string.denmark);
        countryNameList[6] = getResources().getString(R.string.malaysia);
        countryNameList[7] = getResources().getString(R.string.sweden);
        countryNameList[8] = getResources().getString(R.string.slovenia);
        countryNameList[9] = getResources().getString(R.string.singapore);
        countryNameList[10] = getResources().getString(R.string.canada);
        countryNameList[11] = getResources().getString(R.string.thailand);
        countryNameList[12] = getResources().getString(R.string.italy);
        countryNameList[13] = getResources().getString(R.string.united_kingdom);
        countryNameList[14] = getResources().getString(R.string.uae);
        countryNameList[15] = getResources().getString(R.string.india);
        countryNameList[16] = getResources().getString(R.string.united_status);
        countryNameList[17] = getResources().getString(R.string.ukraine);
        countryNameList[18] = getResources().getString(R.string.korea);
        countryNameList[19] = getResources().getString(R.string.philippines);
        countryNameList[20] = getResources().getString(R.string.indonesia);
        if (countryList == null) {
            countryList = new ArrayList<>();
        }
        // Clearing before refilling keeps the list at exactly 21 entries if this method runs again
        // on the same fragment instance.
        countryList.clear();
        for (int i = 0; i < countryNameList.length; i++) {
            CountryIntlModel country = new CountryIntlModel(countryNameList[i], countryCodeList[i]);
            countryList.add(country);
        }
        countryAdapter = new CountryListAdapter(getContext(), countryList);
        listView.setAdapter(countryAdapter);
    }

    /**
     * 点击选中按钮事件
     */
    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The position indexes countryList directly because the adapter was built on that
                // list.
                selectedCountry = countryList.get(position);

                if (selectedCountry == null) {
                    return;
                }
                /**
                 * 回调监听
                 */
                if (getActivity() instanceof ApiCallback) {
                    ((ApiCallback) getActivity()).onCountrySelected(selectedCountry);
                }

                // Closes the dialog whether or not the activity implements ApiCallback, so a host
                // without that interface simply gets no callback.
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.fragment_countryintl_list, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps precision: a 1001 px display gives 2002 / 3 = 667 px,
        // whereas 2 * (1001 / 3) would give 666.
        params.height = 2 * getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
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

    /**
     * Only defers to the superclass; no arguments are read because the list is built in
     * onCreateDialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only iv_back is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateDialog; a second unbind would throw.
        unbinder.unbind();
    }
}
