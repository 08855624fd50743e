/*
 * Shows the followed anchors in a two-column grid, with a not-logged-in overlay and an empty
 * layout, and opens an anchor's audience screen on tap. requestAnchors loads the first page and
 * replaces the adapter's items; loadMoreAnchors appends the page after lastId, and only while
 * hasNext is true. Loads start from setUserVisibleHint, but only once the view is created, the
 * user is logged in and more than 30 seconds have passed. They also start from pull-to-refresh,
 * retry and EventBus messages. Both loaders rebuild the grid's span lookup from the page's online
 * count and record the response in lastData for click tracking.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.FollowAnchorAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.FollowAnchorBean;
import com.melneza.livemall.entity.FollowAnchorData;
import com.melneza.livemall.entity.LiteMallRecyclerViewData2;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.ListExposureTracker;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.custom.NotLoginLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：关注直播的fragment
 */
public class FocusLiveFragment extends BaseFragment implements View.OnClickListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener
{
    private GridLayoutManager layoutManager;
    /**
     * Taken from the last response; onLoadMore requests more only while it is true.
     */
    private boolean hasNext;
    /**
     * The most recent non-empty response; its trace id goes into click tracking and into the room
     * intent. It is not cleared when a first page comes back empty.
     */
    private FollowAnchorData lastData;
    /**
     * Cursor for the next page; it is reset to null when the first page is empty.
     */
    private String lastId;
    private ArrayList<FollowAnchorBean> anchors = new ArrayList<>();
    private RecyclerView recyclerView;
    private FollowAnchorAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout container;
    private RelativeLayout emptyLayout;
    private ListExposureTracker<FollowAnchorAdapter, LiteMallRecyclerViewData2> tracker;
    /**
     * Time of the last first-page response; setUserVisibleHint reloads only when this is more than
     * 30000 ms old, and the code 2 message zeroes it to force the next reload.
     */
    private long lastLoadTime;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        EventBus.getDefault().register( this );
    }

    private NotLoginLayout notLoginLayout;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );
        View view = inflater.inflate( R.layout.fragment_focus_lives, container, false );
        initViews( view );
        setListeners();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if ( tracker == null )
        {
            // Unlike the group-live list, this tracker gets no header entry and starts listening
            // on every resume, whatever the visibility.
            tracker = new ListExposureTracker<>( adapter, anchors );
            tracker.setRecyclerView( recyclerView );
        }
        tracker.startListening();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if ( tracker != null )
        {
            tracker.reportVisibleExposure();
            tracker.stopListening();
        }
    }

    private void initViews( View view )
    {
        container = view.findViewById( R.id.fl_container );
        container.addView( loadingLayout2 );
        recyclerView = view.findViewById( R.id.rv_focus_lives );
        layoutManager = new GridLayoutManager( activity, 2 );
        recyclerView.setLayoutManager( layoutManager );
        adapter = new FollowAnchorAdapter( activity, anchors );
        recyclerView.setAdapter( adapter );
        emptyLayout = view.findViewById( R.id.rl_not_focus_live );
        refreshLayout = view.findViewById( R.id.refresh_focus_lives );
        // The not-logged-in overlay is added to the container over the list; setUserVisibleHint
        // and the message handler decide when it is visible.
        notLoginLayout = new NotLoginLayout( activity );
        notLoginLayout.getTv_desc().setText( "您还未登录，登录后才能查看已关注的主播" );
        container.addView( notLoginLayout );
    }

    @Override
    protected void initViews()
    {

    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState )
    {
        // Nothing is loaded here; the first load waits for setUserVisibleHint, so a hidden or
        // logged-out page does not fetch.
        super.onActivityCreated( savedInstanceState );
    }

    public void reportEnterPage()
    {
        if ( tracker == null )
        {
            tracker = new ListExposureTracker<>( adapter, anchors );
            tracker.setRecyclerView( recyclerView );
        }
        if ( FindFragment.sUserVisible )
        {
            tracker.startListening();
        }
    }

    @Override
    protected void onRetryClick2( View btnRetry )
    {
        super.onRetryClick2( btnRetry );
        loadingLayout2.show();
        loadingLayout2.bringToFront();
        requestAnchors();
    }

    // Loads the first page of followed anchors
    private void requestAnchors()
    {
        ApiClient.getInstance().create( LiveMallApi.class ).getSubscribedBroadcasts().enqueue( new NetDataCallback()
        {

            @Override
            protected void success( Object data )
            {
                handleAnchors( ( FollowAnchorData ) data );
            }

            protected void handleAnchors( FollowAnchorData data )
            {
                // The loading, error and refresh indicators are cleared on any successful
                // response, whether it is empty or not.
                loadingLayout2.hide();
                hideErrorLayout( container );
                refreshLayout.finishRefresh();
                lastLoadTime = System.currentTimeMillis();
                if ( data != null && data.getRoom_list() != null && data.getRoom_list().size() != 0 )
                {
                    lastData = data;
                    emptyLayout.setVisibility( View.GONE );
                    hasNext = data.isHas_next();
                    lastId = data.getLast_id();
                    adapter.setAnchors( data.getRoom_list(), data.getOnline_num(), data.isHas_first_cashback(), data.getTrace_id() );
                    layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup()
                    {
                        @Override
                        public int getSpanSize( int position )
                        {
                            // Position 0 spans both columns when anchors are online, positions 1
                            // to online_num take one column each, and later positions span both.
                            // For example, with online_num 3, positions 0 to 5 get 2, 1, 1, 1, 2,
                            // 2; with online_num 0, position 0 gets 1 and every later position
                            // gets 2.
                            return data.getOnline_num() > 0 && position == 0 ? 2 : position > data.getOnline_num() ? 2 : 1;
                        }
                    } );
                }else
                {
                    // On an empty result the empty layout is shown, the adapter is cleared and
                    // paging stops.
                    emptyLayout.setVisibility( View.VISIBLE );
                    // An empty first page also stops paging, so onLoadMore ends immediately until
                    // a non-empty page arrives.
                    hasNext = false;
                    lastId = null;
                    adapter.setAnchors( new ArrayList<FollowAnchorBean>(), 0, false, null );
                }
            }

            @Override
            protected void fail( int code, String msg )
            {
                super.fail( code, msg );
                refreshLayout.finishRefresh();
                // On failure only the refresh indicator is ended and the error layout is shown in
                // the container.
                showErrorLayout( container );
            }
        } );
    }

    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    protected void initListeners()
    {

    }

    private void setListeners()
    {
        refreshLayout.setOnLoadMoreListener( ( com.scwang.smartrefresh.layout.listener.OnLoadMoreListener ) this );
        refreshLayout.setOnRefreshListener( ( com.scwang.smartrefresh.layout.listener.OnRefreshListener ) this );
        setAnchorClickListener();
    }

    private void setAnchorClickListener()
    {
        adapter.init( getContext(), new FollowAnchorAdapter.OnAnchorClickListener()
        {
            @Override
            public void onAnchorClick( FollowAnchorBean anchor, int position )
            {
                // Same gating as the group list: login is required, fast repeat taps are ignored,
                // and an anchor whose status is not 1 only gets a toast.
                if ( UserAccount.getInstance().isLoggedIn() )
                {
                    if ( UiUtils.isFastClick() )
                    {
                        return;
                    }
                    if ( anchor.getStatus() != 1 )
                    {
                        ToastUtils.show( AppContext.getContext(), "主播休息中，请稍后再来", Toast.LENGTH_SHORT );
                        return;
                    }
                    trackAnchorClick( anchor, position );
                    Intent intent = new Intent( getContext(), AudienceActivity.class );
                    //置入房间id
                    intent.putExtra( "_id", String.valueOf( anchor.getBroad_cast_room_id() ) );
                    //置入流地址
                    intent.putExtra( "pullUrl", anchor.getBroad_cast_url() );
                    intent.putExtra( "product_name_conf", anchor.getProduct_name_conf() );
                    // lastData is the newest page, so this trace id may belong to a later page
                    // than the one this anchor came from.
                    intent.putExtra( "rec_trace_id", lastData.getTrace_id() );
                    if ( getParentFragment() != null && getParentFragment() instanceof FindFragment )
                    {
                        intent.putExtra( "small_envelope_shortest_time", ( ( FindFragment ) getParentFragment() ).getSmallEnvelopeShortestTime() );
                    }
                    startActivity( intent );
                }else
                {
                    Intent intent = new Intent( getContext(), LoginNewActivity.class );
                    startActivity( intent );
                }
            }
        } );
    }

    private void trackAnchorClick( FollowAnchorBean anchor, int position )
    {
        if ( anchor != null )
        {
            // Unlike the group list, no rr_sid or rr_mark fields are added here.
            HashMap< String, String > map = TrackParams.buildParams( null, null, null, null, String.valueOf( position ) );
            map.put( "room_id", "" + anchor.getBroad_cast_room_id() );
            map.put( "room_name", anchor.getName() );
            if ( anchor.getProduct_name_conf() != null )
            {
                map.put( "product_name", anchor.getProduct_name_conf().getProduct_name() );
                map.put( "product_name_level1", anchor.getProduct_name_conf().getProduct_name_level1() );
                map.put( "product_name_level2", anchor.getProduct_name_conf().getProduct_name_level2() );
                map.put( "product_name_level3", anchor.getProduct_name_conf().getProduct_name_level3() );
            }
            map.put( "rec_trace_id", lastData.getTrace_id() );
            EventTracker.logEvent( "u_room_click", map );
        }
    }

    @Override
    public void onClick( View view )
    {
    }

    @Override
    public String getPageName()
    {
        return "p_fragment_focus_lives";
    }

    @Override
    protected BasePresent createPresenter()
    {
        return null;
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );
        // A reload needs the view to exist and the user to be logged in, and then only if the last
        // load is over 30 s old or no adapter exists. For example, a load 40 s ago gives 40000 >
        // 30000 and reloads, while a load 10 s ago keeps the list. A logged-out user sees the
        // overlay instead.
        if ( isVisibleToUser && created )
        {
            if ( UserAccount.getInstance().isLoggedIn() )
            {
                notLoginLayout.setVisibility( View.GONE );
                if ( System.currentTimeMillis() - lastLoadTime > 30000 || adapter == null )
                {
                    loadingLayout2.show();
                    loadingLayout2.bringToFront();
                    requestAnchors();
                }
            }else
            {
                notLoginLayout.setVisibility( View.VISIBLE );
            }
        }
        // Exposure listening follows the visibility hint, and hiding the page reports the visible
        // items first.
        if ( isVisibleToUser )
        {
            if ( tracker != null )
            {
                tracker.startListening();
            }
        }else
        {
            if ( tracker != null )
            {
                tracker.reportVisibleExposure();
                tracker.stopListening();
            }
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMessageEvent( ResultData res )
    {
        // Code 1 hides the overlay and reloads, code 2 zeroes lastLoadTime and shows the overlay,
        // code 26 reloads, and code 27 leaves edit mode; any other code is ignored. The cases that
        // touch views check viewCreated first.
        switch ( res.code )
        {
            case 1:
                if ( viewCreated )
                {
                    notLoginLayout.setVisibility( View.GONE );
                    requestAnchors();
                }
                break;
            case 2:
                lastLoadTime = 0L;
                if ( viewCreated )
                {
                    notLoginLayout.setVisibility( View.VISIBLE );
                }
                break;
            case 26:
                if ( viewCreated )
                {
                    requestAnchors();
                }
                break;
            case 27:
                if ( adapter != null )
                {
                    adapter.setEditMode( false );
                }
                break;
        }
    }

    @Override
    public void onLoadMore( @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout )
    {
        // Without a next page, the load-more indicator is ended at once and no request is made.
        if ( hasNext )
        {
            loadMoreAnchors();
        }else
        {
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh( @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout )
    {
        // Pull-to-refresh always reloads the first page, with no 30-second check.
        requestAnchors();
    }

    public void onRefreshStateChanged( boolean start )
    {
    }

    private void loadMoreAnchors()
    {
        ApiClient.getInstance().create( LiveMallApi.class ).getSubscribedBroadcastsPage( lastId ).enqueue( new NetDataCallback()
        {

            @Override
            protected void success( Object data )
            {
                handleMoreAnchors( ( FollowAnchorData ) data );
            }

            protected void handleMoreAnchors( FollowAnchorData data )
            {
                // An empty page ends load-more but leaves hasNext and lastId unchanged, so a later
                // load-more sends the same cursor again.
                if ( data == null || data.getRoom_list() == null || data.getRoom_list().size() == 0 )
                {
                    refreshLayout.finishLoadMore();
                    return;
                }
                lastData = data;
                hideErrorLayout( container );
                loadingLayout2.hide();
                refreshLayout.finishLoadMore();
                hasNext = data.isHas_next();
                lastId = data.getLast_id();
                // The page is appended rather than replacing the list. The span lookup is then
                // rebuilt with this page's online count, which then applies to every position in
                // the grid.
                adapter.appendAnchors( data.getRoom_list(), data.getOnline_num(), data.getTrace_id() );
                layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup()
                {
                    @Override
                    public int getSpanSize( int position )
                    {
                        return data.getOnline_num() > 0 && position == 0 ? 2 : position > data.getOnline_num() ? 2 : 1;
                    }
                } );
            }

            @Override
            protected void fail( int code, String msg )
            {
                super.fail( code, msg );
                refreshLayout.finishLoadMore();
                // A failed page shows the error layout; a retry from there calls requestAnchors,
                // which reloads from the first page.
                showErrorLayout( container );
            }
        } );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
    }
}
