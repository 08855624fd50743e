/*
 * Shows a two-column, pull-to-refresh grid of live rooms fetched page by page with a cursor, and
 * opens a room's audience screen when one is tapped. requestRoomList is the one loader: initial
 * load, retry, search, refresh, load-more and EventBus messages only set lastId and isRefresh
 * before calling it. Its callback merges each page into the shared rooms list, which both the
 * adapter and the exposure tracker read. Exposure reporting is started and stopped from onResume,
 * onPause, setUserVisibleHint and reportEnterPage. A one-time guide dialog is tried after resume,
 * when the page becomes visible, and when the parent reports its visibility.
 */
package com.melneza.livemall.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.LiveRoomAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.LiteMallRecyclerViewData2;
import com.melneza.livemall.entity.LiveRoom;
import com.melneza.livemall.entity.LiveRoomListInfo;
import com.melneza.livemall.entity.SpSignEntranceEntry;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.share.ListExposureTracker;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindGroupLiveFragment extends BaseFragment implements View.OnClickListener
        , com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener
{
    /**
     * The grid manager whose span lookup is replaced after every loaded page, so that a sign-up
     * header can fill both columns.
     */
    private GridLayoutManager layoutManager;
    /**
     * Paging cursor taken from the last response; null means the next request asks for the first
     * page and starts a new request id.
     */
    private String lastId;
    /**
     * The most recent response; its trace id goes into click tracking and into the room intent.
     */
    private LiveRoomListInfo roomListInfo;
    /**
     * Shared backing list: the adapter is built on it and the exposure tracker is created with it,
     * so it is cleared and appended in place rather than replaced.
     */
    private ArrayList<LiveRoom> rooms = new ArrayList<>();
    private RecyclerView recyclerView;
    private LiveRoomAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private EditText searchBox;
    /**
     * Set from outside through setNeedReset; only initData2 reads it, to drop the cursor before
     * the initial load.
     */
    private boolean needReset;
    /**
     * True for loads that should refresh the sign-up header entry; only onLoadMore sets it to
     * false.
     */
    private boolean isRefresh = false;
    private FrameLayout container;
    private FindGuideDialogFragment guideDialog;
    private SpSignEntranceEntry signEntrance;
    private ListExposureTracker<LiveRoomAdapter, LiteMallRecyclerViewData2> exposureTracker;
    /**
     * Set by the parent through setParentVisible; it is one of the gates for showing the guide
     * dialog.
     */
    private boolean parentVisible;
    /**
     * Request id sent with every page; it is kept across load-more calls so that all pages of one
     * listing share it.
     */
    private String requestId = null;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Stays registered for the whole fragment lifetime until onDestroy unregisters it.
        EventBus.getDefault().register( this );
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );
        // The views must exist before setListeners runs, because it attaches listeners to the
        // refresh layout, the search box and the adapter.
        View view = inflater.inflate( R.layout.find_group_live_page, container, false );
        initViews( view );
        setListeners();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The tracker is created lazily here or in reportEnterPage, whichever runs first. It
        // captures signEntrance as it is at that moment; later headers are passed to it through
        // setHeaderEntry.
        if ( exposureTracker == null )
        {
            exposureTracker = new ListExposureTracker<>( adapter, rooms, signEntrance );
            exposureTracker.setRecyclerView( recyclerView );
        }
        // Only a page the user can see starts exposure listening; a hidden tab waits for
        // setUserVisibleHint(true).
        if ( getUserVisibleHint() )
        {
            exposureTracker.startListening();
        }
        showGuideDialog();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if ( exposureTracker != null )
        {
            // Visible items are reported before listening stops, so items still on screen when the
            // page is left are counted.
            exposureTracker.reportVisibleExposure();
            exposureTracker.stopListening();
        }
    }

    private void initViews( View view )
    {
        container = view.findViewById( R.id.fl_container );
        // The loading overlay is placed in the same container that showErrorLayout and
        // hideErrorLayout work on.
        container.addView( loadingLayout2 );

        recyclerView = view.findViewById( R.id.rv_group_lives );
        // Two columns; a header row spans both through the span lookup set in handleRoomList.
        layoutManager = new GridLayoutManager( activity, 2 );
        recyclerView.setLayoutManager( layoutManager );
        adapter = new LiveRoomAdapter( getContext(), rooms );
        recyclerView.setAdapter( adapter );
        searchBox = view.findViewById( R.id.et_search_group_live );
        refreshLayout = view.findViewById( R.id.refresh_group_lives );
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        initData2();
    }

    private void initData2()
    {
        // Dropping the cursor makes requestRoomList fetch the first page, which also makes the
        // callback clear rooms.
        if ( needReset )
        {
            lastId = null;
            needReset = false;
        }
        loadingLayout2.bringToFront();
        loadingLayout2.show();
        // Marks this load as a refresh, so the callback reads the sign-up entrance from the
        // response.
        isRefresh = true;
        requestRoomList();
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

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void onRetryClick2( View btnRetry )
    {
        super.onRetryClick2( btnRetry );
        // Retry keeps the current cursor, so a failed load-more is retried as the same page rather
        // than from the start.
        loadingLayout2.show();
        loadingLayout2.bringToFront();
        isRefresh = true;
        requestRoomList();
    }

    private void requestRoomList()
    {
        // Captured before the call because lastId is overwritten by the response; the callback
        // needs the cursor this request was actually sent with.
        final String sentLastId = lastId;
        // A new request id is generated for the first page and reused while paging
        ApiClient.getInstance().create( LiveMallApi.class )
                .getOnlineLiveRooms( lastId,
                        UserAccount.getInstance().getUserId(),
                        lastId == null ? ( requestId = UUID.randomUUID().toString().trim().replaceAll( "-", "" ) ) : requestId,
                        GlobalConfig.getInstance().getAppVersion(), "android", GlobalConfig.getInstance().getChannel(),
                        GlobalConfig.getInstance().getDeviceId(),
                        GlobalConfig.getInstance().getOaid(), GlobalConfig.getInstance().getImei(), GlobalConfig.getInstance().getAndroidId(), GlobalConfig.getInstance().getMacAddress() ).enqueue( new NetDataCallback()
        {
            @Override
            protected void success( Object data )
            {
                handleRoomList( ( LiveRoomListInfo ) data );
            }

            protected void handleRoomList( LiveRoomListInfo info )
            {
                // The response can arrive after the view is gone; the layouts are not touched
                // then, and the data is dropped.
                if ( !viewCreated )
                {
                    return;
                }
                hideErrorLayout( container );
                if ( info != null )
                {
                    roomListInfo = info;
                    if ( info != null && info.getRoom_list() != null )
                    {
                        // sentLastId holds the cursor this request was sent with, so null here
                        // means this is first-page data and replaces the list.
                        if ( sentLastId == null )
                        {
                            rooms.clear();
                        }
                        ArrayList< LiveRoom > room_list = info.getRoom_list();
                        for ( LiveRoom roo : room_list )
                        {
                            // Every room carries this response's trace id, so exposure and click
                            // reports for it can be tied to this listing.
                            roo.setTrace_id( roomListInfo.getTrace_id() );
                        }
                        // Only refresh loads change the header; a load-more page keeps the current
                        // signEntrance even if its response has none.
                        if ( isRefresh )
                        {
                            signEntrance = roomListInfo.getSp_sign_entrance();
                            if ( signEntrance != null )
                            {
                                com.melneza.livemall.share.EventTracker.trackSignUpBannerExposure( activity, "", "", "", "room_list" );
                            }
                            if ( exposureTracker != null )
                            {
                                exposureTracker.setHeaderEntry( signEntrance );
                            }
                        }
                        rooms.addAll( room_list );
                        adapter.setSignEntranceEntry( signEntrance );
                        // The adapter is handed the same list object and is then fully redrawn,
                        // because items may have been cleared as well as appended.
                        adapter.setLiveRooms( rooms, info.isHas_first_cashback() );
                        adapter.notifyDataSetChanged();

                        // With a header, item 0 takes both columns and each room takes one. For
                        // example, with signEntrance set and 3 rooms, positions 0 to 3 get spans
                        // 2, 1, 1, 1; without a header every position gets 1.
                        layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup()
                        {
                            @Override
                            public int getSpanSize( int position )
                            {
                                if ( signEntrance != null )
                                {
                                    if ( position == 0 )
                                    {
                                        return 2;
                                    }else
                                    {
                                        return 1;
                                    }
                                }else
                                {
                                    return 1;
                                }
                            }
                        } );

                        // A non-null sent cursor means this was a later page, and an empty later
                        // page is the end of the list.
                        if ( info.getRoom_list().size() == 0 && sentLastId != null )
                        {
                            refreshLayout.setNoMoreData( true );
                        }

                        // Stored even for an empty page, so the next load-more sends whatever
                        // cursor the server returned.
                        lastId = info.getLast_id();

                    }
                }
            }

            @Override
            protected void complete()
            {
                super.complete();
                if ( !viewCreated )
                {
                    return;
                }
                // Ends the loading overlay and both the load-more and refresh indicators, since
                // this callback does not track which gesture started the request.
                loadingLayout2.hide();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void error( String error, boolean real )
            {
                super.error( error, real );
                if ( !viewCreated )
                {
                    return;
                }
                // Only errors flagged as real show the error layout; other errors hide it, so an
                // old error view does not stay on screen.
                if ( real )
                {
                    showErrorLayout( container );
                }else
                {
                    hideErrorLayout( container );
                }
            }
        } );
    }

    private void showGuideDialog()
    {
        // There is nothing to post to before the view is created.
        if ( recyclerView == null )
        {
            return;
        }
        // The conditions are checked 200 ms later, not now; the reportLeavePage check among them
        // needs a first grid item with rl_container to be laid out.
        recyclerView.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // Every gate must hold: no other guide or popup is showing, the user is logged in,
                // this tab and its parent are visible, the first grid item is laid out, no
                // new-user reward popup is pending, and the live-list guide has not been shown
                // before.
                if ( !GuidePreferences.getInstance().isGuideShowing() && !GuidePreferences.getInstance().isPopupShowing() && UserAccount.getInstance().isLoggedIn() && userVisible3 && parentVisible && reportLeavePage() != null
                        && !UserAccount.getInstance().isNewUserRewardPopup() && !GuidePreferences.getInstance().isLiveListGuideShown() )
                {
                    if ( activity != null && activity instanceof MainActivity )
                    {
                        MainActivity mainActivity = ( MainActivity ) activity;
                        if ( guideDialog == null )
                        {
                            guideDialog = new FindGuideDialogFragment();
                            guideDialog.setFindItem( FindGroupLiveFragment.this );
                        }
                        // The listener is set on every show because the dialog instance is reused;
                        // dismissing the dialog posts ResultData code 43 on the bus.
                        guideDialog.setOnDismissListener( new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss( DialogInterface dialogInterface )
                            {
                                EventBus.getDefault().post( new ResultData( 43 ) );
                            }
                        } );
                        guideDialog.addDialog( mainActivity.getSupportFragmentManager(), "liveListGuideFragment" );
                        // Marked as shown right after adding, so later calls fail the
                        // isLiveListGuideShown gate and the guide appears only once.
                        GuidePreferences.getInstance().setLiveListGuideShown( true );
                    }
                }
            }
        }, 200 );
    }

    private void setListeners()
    {
        refreshLayout.setOnLoadMoreListener( ( com.scwang.smartrefresh.layout.listener.OnLoadMoreListener ) this );
        refreshLayout.setOnRefreshListener( ( com.scwang.smartrefresh.layout.listener.OnRefreshListener ) this );
        searchBox.setOnEditorActionListener( new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
            {
                // The search action reloads from the first page with a new request id; other
                // editor actions are not consumed.
                if ( actionId == EditorInfo.IME_ACTION_SEARCH )
                {
                    String searchWords = searchBox.getText().toString().trim();
                    isRefresh = true;
                    lastId = null;
                    requestRoomList();
                    return true;
                }
                return false;
            }
        } );
        setRoomClickListener();
    }

    private void setRoomClickListener()
    {
        adapter.init( getContext(), new LiveRoomAdapter.OnLiveRoomClickListener()
        {
            @Override
            public void onLiveRoomClick( LiveRoom room, int position )
            {
                // Logged-out taps go to login instead. Logged-in taps are debounced, and a room
                // whose status is not 1 only shows a toast.
                if ( UserAccount.getInstance().isLoggedIn() )
                {
                    if ( UiUtils.isFastClick() )
                    {
                        return;
                    }
                    if ( room.getStatus() != 1 )
                    {
                        ToastUtils.show( AppContext.getContext(), "主播休息中，请稍后再来", Toast.LENGTH_SHORT );
                        return;
                    }
                    trackRoomClick( room, position );
                    Intent intent = new Intent( getContext(), AudienceActivity.class );
                    //置入房间id
                    intent.putExtra( "_id", String.valueOf( room.getBroad_cast_room_id() ) );
                    //置入流地址
                    intent.putExtra( "pullUrl", room.getBroad_cast_url() );
                    intent.putExtra( "product_name_conf", room.getProduct_name_conf() );
                    // roomListInfo holds the newest response, so this trace id comes from the most
                    // recently loaded page, not necessarily the page this room came from.
                    intent.putExtra( "rec_trace_id", roomListInfo.getTrace_id() );
                    intent.putExtra( "rr_mark", room.getRr_mark() );
                    intent.putExtra( "rr_sid", room.getRr_sid() );
                    // Only a FindFragment parent supplies the envelope time; under any other
                    // parent this extra is left out.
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

    private void trackRoomClick( LiveRoom room, int position )
    {
        if ( room != null )
        {
            HashMap< String, String > map = TrackParams.buildParams( null, null, null, null, String.valueOf( position ) );
            map.put( "room_id", "" + room.getBroad_cast_room_id() );
            map.put( "room_name", room.getName() );
            map.put( "rr_sid", room.getRr_sid() );
            map.put( "rr_mark", room.getRr_mark() );
            // The product name fields are added only when the room has a product config.
            if ( room.getProduct_name_conf() != null )
            {
                map.put( "product_name", room.getProduct_name_conf().getProduct_name() );
                map.put( "product_name_level1", room.getProduct_name_conf().getProduct_name_level1() );
                map.put( "product_name_level2", room.getProduct_name_conf().getProduct_name_level2() );
                map.put( "product_name_level3", room.getProduct_name_conf().getProduct_name_level3() );
            }
            map.put( "rec_trace_id", roomListInfo.getTrace_id() );
            EventTracker.logEvent( "u_room_click", map );
        }
    }

    /**
     * Mirrors the last setUserVisibleHint value and is read by the guide dialog gate.
     */
    private boolean userVisible3;

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );

        userVisible3 = isVisibleToUser;
        if ( isVisibleToUser )
        {
            if ( exposureTracker != null )
            {
                exposureTracker.startListening();
            }
        }else
        {
            if ( searchBox != null )
            {
                searchBox.clearFocus();
            }
            if ( exposureTracker != null )
            {
                exposureTracker.reportVisibleExposure();
                exposureTracker.stopListening();
            }
        }

        // The created check keeps the guide from being tried when the hint is set before the
        // fragment is created.
        if ( isVisibleToUser && created )
        {
            showGuideDialog();
        }
    }

    public void reportEnterPage()
    {
        // Same lazy creation as in onResume; listening starts only while FindFragment.sUserVisible
        // is set.
        if ( exposureTracker == null )
        {
            exposureTracker = new ListExposureTracker<>( adapter, rooms, signEntrance );
            exposureTracker.setRecyclerView( recyclerView );
        }
        if ( FindFragment.sUserVisible )
        {
            exposureTracker.startListening();
        }
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {

        }
    }

    @Override
    public String getPageName()
    {
        return "p_fragment_find_group_lives";
    }

    @Override
    protected BasePresent createPresenter()
    {
        return null;
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMessageEvent( ResultData res )
    {
        // Codes 1, 2 and 95 all restart from the first page as a refresh, code 27 turns off the
        // cashback tag, and any other code is ignored.
        switch ( res.code )
        {
            case 1:
                isRefresh = true;
                lastId = null;
                requestRoomList();
                break;
            case 2:
                isRefresh = true;
                lastId = null;
                requestRoomList();
                break;
            case 95:
                isRefresh = true;
                lastId = null;
                requestRoomList();
                break;
            case 27:
                if ( adapter != null )
                {
                    adapter.setShowCashBackTag( false );
                }
                break;
        }
    }

    @Override
    public void onLoadMore( @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout )
    {
        // Load-more keeps lastId, so it requests the page after the previous response's cursor,
        // and it leaves the header unchanged.
        isRefresh = false;
        requestRoomList();
    }

    @Override
    public void onRefresh( @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout )
    {
        lastId = null;
        isRefresh = true;
        requestRoomList();
    }

    public void setNeedReset( boolean needReset )
    {
        this.needReset = needReset;
    }

    /**
     * Returns the rl_container view inside the first grid child, or null when the list has no
     * laid-out children; the guide dialog requires a non-null result.
     */
    public View reportLeavePage()
    {
        if ( recyclerView == null || recyclerView.getChildAt( 0 ) == null )
        {
            return null;
        }
        return recyclerView.getChildAt( 0 ).findViewById( R.id.rl_container );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
    }

    /**
     * Retries the guide whenever the parent's visibility changes, since parentVisible is one of
     * its gates.
     */
    public void setParentVisible( boolean parentVisible )
    {
        this.parentVisible = parentVisible;
        showGuideDialog();
    }
}
