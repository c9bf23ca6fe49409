/*
 * Shows a bottom-sheet dialog that lists the cards from the "cardList" argument and lets the user
 * pick one. onCreate reads the list. onCreateDialog sizes the window, binds the views, then
 * attaches the adapter and the click handler. A row click makes that card the only checked one,
 * passes it on and closes the dialog. The card goes to the activity through CardSelectListener
 * when the host is a CaptureActivity, and otherwise back to the target fragment as a result with
 * codes 153 and 136, which PaymentDetailFragment.onActivityResult matches.
 */
package com.unionpay.hkapp.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.unionpay.hkapp.activity.CaptureActivity;
import com.unionpay.hkapp.model.CardModel;

import adapter.CardListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardListFragment extends DialogFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * The adapter is built on this same list, so flag changes made in the click handler appear
     * after notifyDataSetChanged.
     */
    private List<CardModel> cardList;
    private CardListAdapter cardAdapter;
    Unbinder unbinder;

    private CardModel selectedCard;
    private int selectedPosition;

    /**
     * Implemented by the host activity to receive the chosen card when that activity is a
     * CaptureActivity.
     */
    public interface CardSelectListener {
        void onCardSelected(CardModel card);
    }

    /**
     * 点击选中按钮事件
     */
    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                selectedCard = cardList.get(position);
                // This is a single-choice toggle: the clicked row flips its flag and every other
                // row is cleared. Clicking a row that is already checked therefore leaves no row
                // checked, yet that card is still passed on below.
                for (int i = 0; i < cardList.size(); i++) {
                    if (i == position) {
                        cardList.get(i).setChecked(!cardList.get(i).isChecked());
                    } else {
                        cardList.get(i).setChecked(false);
                    }
                }

                cardAdapter.notifyDataSetChanged();

                if (selectedCard == null) {
                    return;
                }
                if (getActivity() != null && getActivity() instanceof CaptureActivity) {
                    ((CardSelectListener)getActivity()).onCardSelected(selectedCard);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cardInfo", selectedCard);
                    // Codes 153 and 136 must equal those checked in
                    // PaymentDetailFragment.onActivityResult, and the card travels under the
                    // "cardInfo" extra. A target fragment must be set before show.
                    getTargetFragment().onActivityResult(153, 136, intent);
                }
                dismiss();
            }
        });
    }

    private void initAdapter() {
        // Falls back to an empty list when the arguments held no "cardList", so the adapter never
        // receives null.
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        cardAdapter = new CardListAdapter(getContext(), cardList, true);
        listView.setAdapter(cardAdapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ButterKnife binds its fields from this inflated layout, and the binding must happen
        // before initAdapter and setupListView because both use listView.
        View contentView = View.inflate(getActivity(), R.layout.fragment_cardlist, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the display height; for example, a 1920 px display gives 960 px.
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
        window.setAttributes(params);


        /**
         * 绑定布局
         */
        unbinder = ButterKnife.bind(this, contentView);
        /**
         * 绑定数据(列表)
         */
        initAdapter();
        /**
         * 点击选择按钮
         */
        setupListView();

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so the list is ready when the adapter is built. The fragment
        // must have arguments set before it is shown.
        cardList = (List<CardModel>) getArguments().getSerializable("cardList");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the back-button listener; the binding throws if it is unbound
        // a second time.
        unbinder.unbind();
    }
}
