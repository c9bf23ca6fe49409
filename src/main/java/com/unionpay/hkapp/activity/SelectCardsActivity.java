/*
 * Shows a paged, pull-to-refresh list of cards and, when a card is tapped, asks the presenter for
 * that card's top-up QR code and opens TopupQRActivity with it. initNetwork requests page 0.
 * Pull-to-refresh resets pageNo to 0 and reloads. Load-more asks for the next page only when the
 * previous page came back full. Replies to both kinds of request arrive in onSuccess, which tells
 * them apart by request code. The list and the adapter share one ArrayList that onSuccess fills in
 * place, and selectedCardId is set on tap and read when the QR reply arrives.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.CardModel;
import com.unionpay.hkapp.utils.JsonUtils;

import adapter.CardListAdapter;
import net.ApiResponse;
import ui.CardDetailView;
import di.ActivityComponent;
import mvp.presenter.CardPresenter;
import mvp.presenter.MvpPresenter;
import entity.JsonResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectCardsActivity extends BaseMvpActivity implements CardDetailView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    @BindView(R.id.classics)
    ClassicsHeader classics;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Inject
    CardPresenter cardsPresenter;

    /**
     * Next page to request: starts at 0, goes back to 0 on refresh and goes up by one on each
     * successful list reply. After two successful replies it is 2.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    private List<CardModel> cards;
    private CardListAdapter cardAdapter;
    /**
     * True only when the last list reply held at least pageSize cards; the load-more listener
     * reads it to decide whether to call the server at all.
     */
    private boolean hasMore = false;
    /**
     * Kept from the tap until the QR reply arrives, so the reply can be paired with the card that
     * was tapped and passed on to TopupQRActivity.
     */
    private String selectedCardId;

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = false;
        useStatusBarColor = true;
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> apiResponse) {
        // The request code says which presenter call this reply answers; a code not listed here is
        // ignored.
        switch (apiResponse.requestCode) {
            // top-up QR code of the selected card
            case 26350:
                if (apiResponse.success) {
                    JsonResponse jsonResponse = apiResponse.data;
                    if (jsonResponse == null) {
                        return;
                    }
                    Object data = jsonResponse.getData();
                    if (data == null) {
                        return;
                    }
                    // Only a String payload opens the QR screen; a payload of any other type ends
                    // this branch with no visible result.
                    if (data instanceof String) {
                        String qrCode = (String) data;
                        Intent intent = new Intent(activity, TopupQRActivity.class);
                        intent.putExtra("qrCode", qrCode);
                        intent.putExtra("cardId", selectedCardId);
                        startActivity(intent);
                    }
                } else {
                    // A failed reply shows the server's message in a dialog whose only action is
                    // to close it.
                    showDialog(activity, 4095, apiResponse.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
            // one page of the card list
            case 39372:
                // Both indicators are stopped whichever gesture started the request. hasMore is
                // cleared before the payload is read, so an unsuccessful or short reply stops
                // further load-more requests.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                hasMore = false;
                if (apiResponse.success) {
                    // A reply for page 0 (the first load or a refresh) replaces the list, so the
                    // old cards are removed before any new ones are added.
                    if (pageNo == 0) {
                        cards.clear();
                        cardAdapter.notifyDataSetChanged();
                    }
                    // pageNo moves on for every successful reply, even one whose payload turns out
                    // to be empty.
                    pageNo++;
                    JsonResponse jsonResponse = apiResponse.data;
                    if (jsonResponse == null) {
                        return;
                    }
                    Object data = jsonResponse.getData();
                    if (data == null) {
                        return;
                    }
                    // The payload must be a map holding a "content" list; anything else ends the
                    // handling, leaving only the clear done above.
                    Map<String, Object> map = data instanceof Map ? (Map<String, Object>) data : null;
                    if (map == null || map.size() == 0) {
                        break;
                    }
                    data = map.get("content");
                    if (data == null) {
                        return;
                    }
                    List<Map<String, Object>> list = data instanceof List ? (List<Map<String, Object>>) data : null;
                    if (list == null || list.size() == 0) {
                        cardAdapter.notifyDataSetChanged();
                        break;
                    }
                    // The payload holds untyped maps, so it is written back to JSON and parsed by
                    // Gson into CardModel objects through a TypeToken for the generic list type.
                    String json = JsonUtils.toJson(list);
                    List<CardModel> pageCards = new Gson().fromJson(json, new TypeToken<List<CardModel>>() {
                    }.getType());
                    // A full page is taken as a sign that more pages exist. With pageSize 10, a
                    // reply of 10 cards sets hasMore; a reply of 7 leaves it false, so the next
                    // load-more only shows the toast.
                    if (pageCards.size() >= pageSize) {
                        hasMore = true;
                    }
                    cards.addAll(pageCards);
                    cardAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Both indicators are stopped so a spinner does not stay up after an error. The same
        // generic dialog is shown whatever the request code.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        // Fills the @Inject field cardsPresenter; this has to happen before any presenter call is
        // made.
        activityComponent.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes the same list the adapter displays; the id is turned into a
                // string by concatenation.
                selectedCardId = cards.get(position).getCardInfoId() + "";
                cardsPresenter.queryTopupQrCode(selectedCardId);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting pageNo makes the reply count as page 0, so the list is cleared before
                // the fresh cards go in.
                pageNo = 0;
                cardsPresenter.queryCardList(pageNo, pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no more pages, no request is sent; after one second the load-more indicator
                // is stopped and a toast says all cards are loaded.
                if (hasMore) {
                    cardsPresenter.queryCardList(pageNo, pageSize);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            Toast.makeText(activity, getResources().getString(R.string.has_load_all_cards), Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The same list instance is handed to the adapter, and onSuccess changes it in place.
        // Replacing it would disconnect the adapter.
        if (cards == null) {
            cards = new ArrayList<>();
        }
        cardAdapter = new CardListAdapter(activity, cards);
        listView.setAdapter(cardAdapter);
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // First request; pageNo is still 0 here, so its reply clears and refills the list.
        cardsPresenter.queryCardList(pageNo, pageSize);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    protected MvpPresenter getPresenter() {
        return cardsPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectcards;
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The back icon closes this screen.
        finish();
    }
}
