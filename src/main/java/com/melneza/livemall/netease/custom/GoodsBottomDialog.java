/*
 * Bottom dialog that shows a list of live-room goods and scrolls once to a requested position
 * after the first layout. When scrolling stops at the top or bottom edge, it posts ResultData 97
 * or 98 on the default EventBus to ask for more items. The loadingMore flag then blocks further
 * requests until resetLoadingFlag is called, and the caller reports the new rows through
 * notifyGoodsChanged. An exposure tracker is bound to the adapter and the list, started in
 * showGoodsList and flushed and stopped in release. The views are looked up in onCreate, so
 * showGoodsList and the share button depend on that having run first.
 */
package com.melneza.livemall.netease.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.netease.adapter.GoodsListAdapter;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.share.LiveExposureTracker;
import com.melneza.livemall.ui.activity.SpreadGoodsActivity;
import com.melneza.livemall.ui.custom.ShareHotGoodsDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.UUID;

public class GoodsBottomDialog extends BaseBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * The same reference is handed to the adapter and to the exposure tracker; this class never
     * copies it.
     */
    private ArrayList<LiteMallGoods> goodsList;
    private RecyclerView recyclerView;
    private String sessionId;
    private Context context;
    private String anchorId;
    private boolean showDetails;
    /**
     * Starts true and is cleared after the first post-layout scroll; onDismiss sets it again, so
     * each new showing scrolls once more.
     */
    private boolean pendingScroll = true;
    private String category;
    private String extraParam;
    private GoodsListAdapter goodsAdapter;
    private AdvertiseLinearLayoutManager layoutManager;
    private String goodsListTag = "live_goods_list"; //商品列表 tag
    private ShareHotGoodsDialog shareDialog;
    private String roomId;
    private String channelId;
    /**
     * Created along with the dialog, so setSession can call it with no null check.
     */
    private LiveExposureTracker goodsListPresenter = new LiveExposureTracker();
    private String liveToken;
    private TextView goodsTotalNumView;
    private TextView shareButton;
    private ProductNameConf productNameConf;
    private String productType;


    @Override
    protected void onCreate() {
        // The content view must be set before any findViewById below. initViews must also run
        // before initListeners, because initListeners attaches a listener to shareButton.
        setContentView(R.layout.layout_for_live_goods_dialog);
        recyclerView = findViewById(R.id.recyclerView_for_goods_list);
        LogUtils.logDebugWithTag("GoodsBottomDialog", "onCreate==");
        initViews();
        initListeners();

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods spread page with this session, anchor and live token, then posts
                // event code 48 on the default EventBus.
                SpreadGoodsActivity.start(context, "", "", "", sessionId, anchorId, "live||rec_goods", "", 0, "",liveToken);
                EventBus.getDefault().post(new ResultData(48));
            }
        });

    }


    /**
     * loadingMore is set when an edge-load request is posted and stays set until resetLoadingFlag
     * is called. Both edges start enabled.
     */
    private boolean loadingMore, topLoadEnabled = true, bottomLoadEnabled = true;
    /**
     * The last state passed to onScrollStateChanged; 0 is RecyclerView's idle state.
     */
    private int scrollState;

    private void initListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A random UUID with its hyphens removed, 32 hex characters. The same ID goes to
                // the click event and to the share dialog so the two can be matched.
                String shareSessionId = UUID.randomUUID().toString().trim().replaceAll("-", "");
                EventTracker.trackQuickShareExplosiveGoodsClick(context, productType, productNameConf, sessionId, shareSessionId);
                shareDialog.setShareSessionId(shareSessionId);
                shareDialog.show();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(-1) returning false means the list is at its top; with (1)
                // it means the list is at its bottom.
                boolean arrivedTop = !GoodsBottomDialog.this.recyclerView.canScrollVertically(-1);
                boolean arrivedBottom = !GoodsBottomDialog.this.recyclerView.canScrollVertically(1);
                LogUtils.logDebugWithTag("onScrollStateChanged-newState: ", newState + "");
                LogUtils.logDebugWithTag("onScrollStateChanged-arrivedTop: ", arrivedTop + "");
                LogUtils.logDebugWithTag("onScrollStateChanged-arrivedBottom:", arrivedBottom + "");
                // Recorded before the loadingMore check, so isScrollIdle stays accurate while a
                // load is pending.
                scrollState = newState;
                if (loadingMore) return;

                // Fires only once scrolling has settled (state 0). Both checks run in the same
                // callback, so a list short enough to show its top and bottom at once posts 97 and
                // then 98.
                if (arrivedTop && topLoadEnabled && newState == 0) {
                    loadingMore = true;
                    EventBus.getDefault().post(new ResultData(97));
                }

                if (arrivedBottom && bottomLoadEnabled && newState == 0) {
                    loadingMore = true;
                    EventBus.getDefault().post(new ResultData(98));
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LogUtils.logDebugWithTag("onScrolled", dy + "");
            }
        });
    }


    private void initViews() {
        goodsTotalNumView = findViewById(R.id.goods_total_num);
        shareButton = findViewById(R.id.one_key_share_hot_goods);
    }

    /**
     * Registers itself as the dismiss listener and creates the share dialog up front, so the share
     * click never finds it null.
     */
    public GoodsBottomDialog(Context con, String sessionId, String anchorId, ArrayList<LiteMallGoods> goodsList) {
        super(con);
        this.sessionId = sessionId;
        this.anchorId = anchorId;
        context = con;
        this.goodsList = goodsList;
        setOnDismissListener(this);
        LogUtils.logDebugWithTag("GoodsBottomDialog", "GoodsBottomDialog==");
        shareDialog = new ShareHotGoodsDialog(context);
    }

    /**
     * If the adapter already exists, the token is also pushed to it; otherwise it is applied when
     * showGoodsList creates the adapter.
     */
    public void setLiveToken(String token) {
        liveToken = token;
        if(goodsAdapter != null)
          goodsAdapter.setFromSource(token);
    }

    public void setProductNameConf(ProductNameConf conf) {
        this.productNameConf = conf;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Has an effect only after showGoodsList has created the adapter; earlier calls are dropped.
     */
    public void setShowTag(boolean showTag) {
        if (goodsAdapter != null) {
            goodsAdapter.setShowFirstCashback(showTag);
            goodsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Does nothing before onCreate, because shareButton is still null.
     */
    public void setShareButtonVisible(boolean visible) {
        if (shareButton != null) {
            if (visible) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read only when showGoodsList first creates the adapter; later changes do not reach it.
     */
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Any view that uses this dialog as its click listener closes it.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * A new layout manager is built on every call. The adapter, however, is created once and
     * reused, so its configuration values are fixed on the first call.
     */
    public void showGoodsList(final int position, int totalGoodsNum) {
        layoutManager = new AdvertiseLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Shows the total passed in, not goodsList.size(); for example, 10 loaded items with a
        // total of 42 displays 42.
        if (goodsList != null) {
            goodsTotalNumView.setText(totalGoodsNum + ""); //顶部总数量
        }
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsListAdapter(context, sessionId, anchorId, goodsList);
            goodsAdapter.setFromSource(liveToken); //设置来源
            goodsAdapter.setProductNameConf(productNameConf);
            goodsAdapter.setExtraText(category); //需要传入类目
            goodsAdapter.setShowShare(showDetails);
            goodsAdapter.setPosition(goodsListTag); //设置tag
            goodsAdapter.setSourcePage(extraParam); //需要传入来源页面 / extraParam
            if(goodsListPresenter != null){
                goodsListPresenter.setAdapter(goodsAdapter);
                goodsListPresenter.setProductName(category);
                goodsListPresenter.setEntrance("live_goods_list");
                goodsListPresenter.setItems(goodsList);
            }

        }
        // The tracker is re-bound to the list on every call, including when the adapter is reused.
        if(goodsListPresenter != null){
          goodsListPresenter.setRecyclerView(recyclerView);
        }

        recyclerView.setAdapter(goodsAdapter);
        // Waits for layout so the scroll has item positions to work with. The listener removes
        // itself after its first run, whether or not it scrolled. With position 5, item 5 ends up
        // with its top edge at the top of the list.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pendingScroll) {
                    pendingScroll = false;
                    recyclerView.scrollToPosition(position);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //开启曝光监听
        startTracking();
    }





    /**
     * 重新开启曝光监听
     */
    public void restartTracking() {
        if (goodsListPresenter != null) {
            startTracking();
        }
    }

    /**
     * Reports the items still on screen before it stops listening, so the last visible items are
     * counted.
     */
    public void release() {
        if (goodsListPresenter != null) {
            goodsListPresenter.reportVisibleExposure();
            stopTracking();
        }
    }

    public void startTracking() {
        if (goodsListPresenter != null) {
            goodsListPresenter.startListening();
        }
    }

    public void stopTracking() {
        if (goodsListPresenter != null) {
            goodsListPresenter.stopListening();
        }
    }

    /**
     * The anchorId given here goes only to the tracker; the dialog's own anchorId field keeps its
     * constructor value.
     */
    public void setSession(String liveRoomId, String channelId, String anchorId) {
        roomId = liveRoomId;
        this.channelId = channelId;
        goodsListPresenter
                .setRoomInfo(this.roomId, this.channelId, anchorId);

    }

    /**
     * A positive count with a non-negative start is treated as an insert while the list is idle;
     * anything else, a scrolling list included, triggers a full refresh. Any exception thrown by
     * the adapter is ignored.
     */
    public void notifyGoodsChanged(int positionStart, int itemCount) {
        if (goodsAdapter != null) {
            try {
                // Example: start 0 and count 10 while idle notifies an insert and then a change
                // over items 0–9. A count of 0, or any call while the list is scrolling, causes a
                // full refresh.
                if (itemCount > 0 && positionStart >= 0 && isScrollIdle()) {
                    goodsAdapter.notifyItemRangeInserted(positionStart, itemCount);
                    goodsAdapter.notifyItemRangeChanged(positionStart, itemCount);
                } else {
                    goodsAdapter.notifyDataSetChanged();
                }
            } catch (Throwable r) {

            }
        }
    }

    /**
     * scrollState starts at 0, so this returns true before any scroll event arrives.
     */
    public boolean isScrollIdle() {
        return scrollState == 0;
    }

    /**
     * Turns both edges back on but leaves loadingMore as it is; resetLoadingFlag clears that flag
     * separately.
     */
    public void enableLoading() {
        setTopLoadEnabled(true);
        setBottomLoadEnabled(true);
    }

    public void setTopLoadEnabled(boolean topLoadEnabled) {
        this.topLoadEnabled = topLoadEnabled;
    }

    public void setBottomLoadEnabled(boolean bottomLoadEnabled) {
        this.bottomLoadEnabled = bottomLoadEnabled;
    }

    public void resetLoadingFlag() {
        loadingMore = false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Re-arms the one-time scroll. The layout listener itself is added again only by the next
        // showGoodsList call.
        pendingScroll = true;
    }
}
