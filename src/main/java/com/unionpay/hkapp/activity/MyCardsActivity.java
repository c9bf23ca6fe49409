/*
 * Shows the user's cards as a paged, pull-to-refresh list and links to web pages for binding,
 * activating and reporting a lost card. The presenter's queryCardList runs on first network setup,
 * on pull-to-refresh, on load-more, and on restart when a reload is flagged. Replies come back
 * through onSuccess, which appends each page to the one cards list that the adapter displays.
 * pageIndex and hasMore are the shared paging state: resetting pageIndex to 0 makes the next
 * successful page replace the list, and hasMore decides whether load-more queries again. The
 * static shouldRefreshOnRestart flag asks for a reload when the user comes back.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adapter.CardListAdapter;
import net.ApiResponse;
import config.ApiParams;
import ui.CardDetailView;
import di.ActivityComponent;
import mvp.presenter.CardPresenter;
import mvp.presenter.MvpPresenter;
import response.BaseResponse;
import entity.JsonResponse;

public class MyCardsActivity extends BaseMvpActivity implements CardDetailView{
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_myCards)
    LinearLayout llMyCards;
    @BindView(R.id.ll_cardActivation)
    LinearLayout llCardActivation;
    @BindView(R.id.ll_reportCardsLost)
    LinearLayout llReportCardsLost;
    @BindView(R.id.classics)
    ClassicsHeader classics;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Used for every card-list query and returned from getPresenter. Nothing in this class assigns
     * it, so it depends on the inject call in setPresenter.
     */
    CardPresenter presenter;
    private CardListAdapter adapter;
    /**
     * A single list instance shared with the adapter. onSuccess clears it and appends to it in
     * place, so swapping in a new list would cut it off from what is shown.
     */
    private List<CardModel> cards;

    /**
     * pageIndex is the next page to request, and onSuccess advances it after each successful
     * reply. pageSize is also the threshold that decides hasMore.
     */
    private int pageIndex = 0, pageSize = 10;
    private boolean hasMore;//是否有更多数据
    /**
     * Static, so it is shared by all instances and keeps its value while the user is in another
     * activity. onRestart clears it after one reload.
     */
    public static boolean shouldRefreshOnRestart;//是否需要在 onRestart 的时候刷新列表

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycards;
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Flagged before leaving so that coming back from the detail page reloads the list
                // from page 0.
                shouldRefreshOnRestart = true;

                Intent intent = new Intent(activity, CardDetailActivity.class);
                // position indexes cards directly. This relies on the adapter showing this same
                // list in the same order.
                CardModel card = cards.get(position);
                intent.putExtra("content", card);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page. onSuccess clears the old items once
                // that page arrives.
                pageIndex = 0;
                presenter.queryCardList(pageIndex, pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // hasMore becomes true only when a successful reply brings a full page. Every
                // card-list reply resets it to false before parsing, so an error or a short page
                // ends paging.
                if (hasMore) {
                    presenter.queryCardList(pageIndex, pageSize);
                } else {
                    // With nothing more to load, no request is made. After a one-second delay the
                    // load-more indicator is closed and the has_load_all_cards message is shown.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            Toast.makeText(activity,getResources().getString(R.string.has_load_all_cards),Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();

        //给状态栏区域填充一个与状态栏等高的 View
        ViewGroup.LayoutParams params = viewStatus.getLayoutParams();
        // Sizes the placeholder to the status bar height so the content starts below the bar.
        params.height = getStatusBarHeight();
        viewStatus.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        super.initData();
        // An existing list is kept. The adapter and onSuccess both work on this one list
        // object.
        if (cards == null) cards = new ArrayList<>();
        adapter = new CardListAdapter(activity, cards);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // First load, starting at pageIndex 0.
        presenter.queryCardList(pageIndex, pageSize);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (shouldRefreshOnRestart) {
            //重置参数继续刷新列表
            pageIndex = 0;
            pageSize = 10;
            presenter.queryCardList(pageIndex, pageSize);//刷新列表

            // Cleared right after the query is queued, so later restarts do not reload unless the
            // flag is set again.
            shouldRefreshOnRestart = false;
        }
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
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Both indicators are closed on any failure. pageIndex and hasMore are left as they were,
        // so a retried load-more asks for the same page again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Only the card-list reply is handled; any other request code falls through to default and
        // is ignored.
        switch (response.requestCode) {
            // 卡列表查询
            case 39372:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Reset before success is checked, so an unsuccessful or empty reply stops further
                // load-more requests.
                hasMore = false;

                if (response.success) {
                    // A reply for page 0 comes from a first load, refresh or restart. The old
                    // items are dropped only now that the new page has arrived, so the list stays
                    // visible while the request is in flight.
                    if (pageIndex == 0) {
                        cards.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Advanced before parsing, so even a reply with no content moves the index on
                    // to the next page.
                    pageIndex ++;

                    BaseResponse baseResponse = response.data;
                    // Each early return below leaves hasMore false, and the list keeps whatever is
                    // already in cards.
                    if (baseResponse == null) return;
                    Object object = baseResponse.getResult();
                    if (object == null) return;
                    Map<String, Object> map = null;
                    if (object instanceof Map) map = (Map<String, Object>) object;
                    if (map == null || map.size() == 0) {
                        return;
                    }
                    object = map.get("content");
                    if (object == null) return;

                    List<Object> content = null;
                    if (object instanceof List) content = (List<Object>) object;
                    if (content == null || content.size() == 0) {
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // The content arrives as generic maps and lists. It is written back to JSON
                    // and read again by Gson with a TypeToken to get typed CardModel objects.
                    String contentJson = JsonUtils.toJson(content);
                    List<CardModel> pageCards = new Gson().fromJson(contentJson, new TypeToken<List<CardModel>>() {}.getType());
                    // Worked example with pageSize 10: a first reply of 10 cards sets hasMore
                    // true, and the next load-more asks for pageIndex 1. A reply of 7 cards sets
                    // hasMore false.
                    hasMore = pageCards.size() >= pageSize;

                    cards.addAll(pageCards);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_myCards, R.id.ll_cardActivation, R.id.ll_reportCardsLost})
    public void onViewClicked(View view) {
        // Built before the switch for the three web-page entries; the back case does not use it.
        Intent intent = new Intent(activity, UPWebviewActivity.class);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_myCards://我的卡
                // Only the card-binding entry flags a reload, so returning from that page
                // refreshes the list; the activation and lost-card pages do not.
                shouldRefreshOnRestart = true;
                // The shared query parameters from ApiParams.commonParams are appended after
                // deviceType=0.
                intent.putExtra("url", "https://api.example/Hk33App_Api/bindCard/toBindCard.do?deviceType=0&" + ApiParams.commonParams);
                startActivity(intent);
                break;
            case R.id.ll_cardActivation://卡激活
                intent.putExtra("url", "https://api.example/Hk33App_Api/cardActive/toCardActive.do?deviceType=0&" + ApiParams.commonParams);
                startActivity(intent);
                break;
            case R.id.ll_reportCardsLost://卡服务
                intent.putExtra("url", "https://api.example/Hk33App_Api/lossCard/toLossCard.do?deviceType=0&" + ApiParams.commonParams);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
