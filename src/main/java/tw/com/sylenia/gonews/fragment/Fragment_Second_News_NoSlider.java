/*
 * Shows a paged news list for one category and fills it from two background tasks whose results
 * come back through a shared Handler. The first page is fetched when the view is created, on
 * pull-to-refresh, and on a tap on the network-error panel. Later pages are fetched when scrolling
 * stops near the end of the list. Each nonempty page moves a cursor (newnVOPastVaule) that the
 * next page request sends back. Fragment arguments supply the category id and name, plus an
 * optional promotional payload that can open a full-screen web activity once.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_CovAd_WebView;
import tw.com.sylenia.gonews.MasterActivityNew;
import tw.com.sylenia.gonews.adapter.Fragment_Second_News_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetLatestnewsnTask;
import tw.com.sylenia.gonews.task.GetNextNewsnTask;
import tw.com.sylenia.gonews.util.CustomLinearLayoutManager;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

/**
 * Must be created with an arguments Bundle: onCreate, the Handler and sendToCovAd all read
 * getArguments() without a null check.
 */
public class Fragment_Second_News_NoSlider extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ProgressBarCircularIndeterminate progressView;
    private LinearLayout llNetwork;
    private TextView tvNetwork;
    private SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recycleView;
    private FloatingActionButton fab;
    private CustomLinearLayoutManager mCustomLinearLayoutManager;

    private Fragment_Second_News_Adapter adapter;
    private MasterVO masterVO;
    private int detailCategory_Id;
    private String masterCategory_Name;

    /**
     * Paging cursor passed to AppController.getNextnews; it is taken from getPast() of the first
     * page and of every nonempty later page, so the next request continues after the last page
     * added.
     */
    private long newnVOPastVaule;
    private String mUUID;

    /**
     * Cached by the scroll listener: the first position lets the FAB hide at the top, and the last
     * position drives the near-end paging check.
     */
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition = 0;
    /**
     * Item count after the latest load; at 200 or more, categories 3 and up stop paging.
     */
    private int loadingDataCount = 0;
    /**
     * Starts true so the first scroll to the end may page before any result has set it.
     */
    private boolean isLoadingMore = true;
    /**
     * Becomes true once the promotional activity reports it was opened, so later first-page
     * results do not launch it again.
     */
    private boolean covAdIsOpen = false;
    /**
     * Holds the latest next-page task so that a new one starts only when none exists or the last
     * one has FINISHED, keeping one page request in flight.
     */
    private GetNextNewsnTask mGetNextNewsnTask2;


    /**
     * Runs on the thread whose Looper the Handler was created on, so the background tasks can post
     * results that touch views here; msg.what tells a first-page result from a next-page result,
     * and a null msg.obj means the fetch failed.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Result of GetLatestnewsnTask
            if (msg.what == AppState.GetLatestnewsnTask) {

                swipeRefreshLayout.setRefreshing(false);
                // The retry panel is shown only when no data came back.
                llNetwork.setVisibility((msg.obj != null) ? View.GONE : View.VISIBLE);
                progressView.setVisibility(View.GONE);

                // Skipped when the host has no app bar; an app bar that is already collapsed is
                // left as it is.
                if (mAppBarLayout != null && !isAppBarCollapsed()) {
                    mAppBarLayout.setExpanded(true);
                }

                if (msg.obj != null) {
                    masterVO = (MasterVO) msg.obj;
                    // Restarts the paging cursor from the fresh first page, which replaces the
                    // adapter's data.
                    newnVOPastVaule = masterVO.getPast();
                    adapter.refresh_NewnVO(masterVO);


                    if (masterVO.getMaster_catVO().getId().intValue() != 1
                            || masterVO.getMaster_catVO().getId().intValue() != 2) {

                        // Records the list size after the refresh and re-enables paging, clearing
                        // any end-of-list stop set earlier.
                        loadingDataCount = adapter.getItemCount();
                        isLoadingMore = true;

                    }

                    Log.d("Debug_Watch", "GetLatestnewsnTask: detailCategory_Id=" + masterVO.getMaster_catVO().getId().intValue() + ", isLoadingMore=" + isLoadingMore + ", count=" + adapter.getItemCount());

                    // Opens the promotional activity only if a COVADVO argument exists, it has not
                    // already been opened, the result is category 1, and the fragment did not come
                    // from a push.
                    if ((getArguments().getSerializable("COVADVO") != null && !covAdIsOpen && masterVO.getMaster_catVO().getId().intValue() == 1 && !getArguments().getBoolean("IS_COME_FORM_PUSH"))) {
                        sendToCovAd();
                    }

                } else {
                    // Leaves the earlier list in the adapter and only changes the message on the
                    // now-visible retry panel.
                    tvNetwork.setText("載入資料發生問題,請稍候刷新...");
                }

            }


            // Result of GetNextNewsnTask
            if (msg.what == AppState.GetNextNewsnTask) {

                if (msg.obj != null) {

                    masterVO = (MasterVO) msg.obj;


                    // Categories 3 and up have an end state: an empty page or 200 items stops
                    // paging. Lower ids never clear isLoadingMore and simply skip empty pages.
                    if (masterVO.getMaster_catVO().getId().intValue() >= 3) {

                        if (masterVO.getaList_MasterVO_list().size() != 0) {

                            newnVOPastVaule = masterVO.getPast();
                            adapter.refreshLoadMore(masterVO);

                            loadingDataCount = adapter.getItemCount();

                            // For example, 180 items keeps paging on; a page that brings the total
                            // to 205 stops it, and the scroll listener then fetches no more for
                            // this category.
                            if (loadingDataCount < 200) {
                                isLoadingMore = true;
                                Log.d("Debug_Watch", "GetNextNewsnTask: detailCategory_Id=" + masterVO.getMaster_catVO().getId().intValue() + ", isLoadingMore=" + isLoadingMore + " , count=" + loadingDataCount);
                            } else {
                                isLoadingMore = false;
                                Log.d("Debug_Watch", "GetNextNewsnTask: detailCategory_Id=" + masterVO.getMaster_catVO().getId().intValue() + ", isLoadingMore=" + isLoadingMore + " , count=" + loadingDataCount);
                            }


                        } else {
                            // An empty page means there is nothing older, so paging ends without
                            // changing the cursor.
                            isLoadingMore = false;
                            Log.d("Debug_Watch", "GetNextNewsnTask: 沒有資料!detailCategory_Id=" + masterVO.getMaster_catVO().getId().intValue() + ", isLoadingMore=" + isLoadingMore + " , count=" + loadingDataCount);
                        }

                    } else {

                        if (masterVO.getaList_MasterVO_list().size() != 0) {

                            newnVOPastVaule = masterVO.getPast();
                            adapter.refreshLoadMore(masterVO);

                        } else {

                            Log.d("Debug_Watch", "GetNextNewsnTask: 沒有資料!detailCategory_Id=" + masterVO.getMaster_catVO().getId().intValue() + " , " + "count=" + adapter.getItemCount());

                        }

                    }


                }
                // Clears the refresh spinner even when the page request failed and msg.obj was
                // null.
                swipeRefreshLayout.setRefreshing(false);
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; every request in this fragment uses this category id.
        detailCategory_Id = getArguments().getInt("DETAILCATEGORY_ID");
        masterCategory_Name = getArguments().getString("MASTERCATEGORY_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Looked up in the host activity, not this fragment's layout, so either may be null;
        // isAppBarCollapsed and the Handler check for that.
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.app_bar);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second_news_noslider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialComponent(view);
        App.getInstance();
        // The value read here is sent as the identifier argument of every news request.
        mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        MasterVO masterVO_temp = new MasterVO();
        // Starts with an empty MasterVO so the RecyclerView has an adapter before the first result
        // arrives.
        adapter = new Fragment_Second_News_Adapter(getActivity(), this, masterCategory_Name, masterVO_temp);
        recycleView.setAdapter(adapter);

        if (App.isNetworkAvailable()) {
            GetLatestnewsnTask mGetLatestnewsnTask = new GetLatestnewsnTask(getActivity(), handler);
            // The result is posted back to handler with what == AppState.GetLatestnewsnTask.
            mGetLatestnewsnTask.execute(AppController.getLatestnews("android", mUUID, detailCategory_Id));
        } else {
            progressView.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Resets the stored count; the refreshed result sets it again and turns paging back on.
        loadingDataCount = 0;

        if (App.isNetworkAvailable()) {
            llNetwork.setVisibility(View.GONE);
            GetLatestnewsnTask mGetLatestnewsnTask = new GetLatestnewsnTask(getActivity(), handler);
            mGetLatestnewsnTask.execute(AppController.getLatestnews("android", mUUID, detailCategory_Id));
        } else {
            Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 15: {
                if (data != null && data.getExtras() != null && (data.getExtras().containsKey("CURRENT_SELECTED_NEWID")
                        && data.getExtras().containsKey("IMGNEWSLISTCOUNT"))) {

                    String newnId = data.getExtras().getString("CURRENT_SELECTED_NEWID");
                    // An id that is not found gives 0, the same as the first item, so the list
                    // then scrolls to the top.
                    int index = match_NewID_For_List(adapter.aList_NewnVO_list, newnId);
                    // Index 0 always scrolls to 0; otherwise the target moves one position further
                    // down when IMGNEWSLISTCOUNT is nonzero. For example, a match at 5 with a
                    // count of 3 scrolls to 6, and with a count of 0 to 5.
                    recycleView.smoothScrollToPosition(index == 0 ? 0 : (data.getExtras().getInt("IMGNEWSLISTCOUNT") == 0 ? index : index + 1));

                }
                break;
            }
            case AppState.REQUEST_CODE_SEND_COVADDIALOG: {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("COVAD_ISOPEN")) {
                    // Stores the flag the promotional activity returned, which the first-page
                    // handler checks before opening it again.
                    covAdIsOpen = data.getExtras().getBoolean("COVAD_ISOPEN");
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fab) {
            // Hidden right away; the scroll listener shows it again on the next upward scroll.
            fab.setVisibility(View.INVISIBLE);
            recycleView.smoothScrollToPosition(0);
        }

        if (v.getId() == R.id.llNetwork) {

            // The progress view and the panel are each set from a separate network check, and a
            // request starts only when the third check passes.
            progressView.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
            llNetwork.setVisibility(!App.isNetworkAvailable() ? View.VISIBLE : View.GONE);

            if (App.isNetworkAvailable()) {
                GetLatestnewsnTask mGetLatestnewsnTask = new GetLatestnewsnTask(getActivity(), handler);
                mGetLatestnewsnTask.execute(AppController.getLatestnews("android", mUUID, detailCategory_Id));
            } else {
                Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                tvNetwork.setText("網路不給力...點擊重試");
            }

        }
    }

    /**
     * Linear search for the first item whose id equals mapID; mapID must be non-null because
     * equals is called on it.
     */
    private int match_NewID_For_List(ArrayList<Master_listVO> list, String mapID) {

        int count = list.size();
        int index = 0;

        for (int x = 0; x < count; x++) {
            if (mapID.equals(list.get(x).getId())) {
                index = x;
                break;
            }
        }

        return index;

    }

    /**
     * Treats the bar as collapsed when its bottom edge, Y plus height truncated to int, lines up
     * exactly with the toolbar height. For example, a 300 px bar at Y = -188 with a 112 px toolbar
     * gives 112, so it is collapsed.
     */
    public boolean isAppBarCollapsed() {

        if (mAppBarLayout == null || mToolbar == null) {
            return false;
        }

        return (int) (mAppBarLayout.getY() + mAppBarLayout.getHeight()) == mToolbar.getHeight();
    }

    /**
     * Passes the COVADVO argument straight through, and the result comes back to onActivityResult
     * under REQUEST_CODE_SEND_COVADDIALOG.
     */
    private void sendToCovAd() {
        Intent mIntent = new Intent(getActivity(), Activity_CovAd_WebView.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("COVADVO", getArguments().getSerializable("COVADVO"));
        mIntent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, uses the host's activity options for the transition, so the
            // host must be a MasterActivityNew.
            startActivityForResult(mIntent, AppState.REQUEST_CODE_SEND_COVADDIALOG, ((MasterActivityNew) getActivity()).masterActivityOptions.toBundle());
        } else {
            startActivityForResult(mIntent, AppState.REQUEST_CODE_SEND_COVADDIALOG);
        }
    }

    /**
     * An overload taking a root view, separate from Fragment.getView(); the unchecked cast takes
     * its type from the assignment target, so a wrong id or type fails only where the value is
     * assigned.
     */
    private <T extends View> T getView(View root, int id) {
        return (T) root.findViewById(id);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initialComponent(View root) {
        progressView = getView(root, R.id.progressView);

        llNetwork = getView(root, R.id.llNetwork);
        llNetwork.setOnClickListener(this);
        tvNetwork = getView(root, R.id.tvNetwork);

        mCustomLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        swipeRefreshLayout = getView(root, R.id.swipe_refresh);
        // Needs getContext() to be non-null, which holds while onViewCreated runs.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primaryColor));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);


        recycleView = (RecyclerView) getView(root, R.id.recycler_view);
        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(mCustomLinearLayoutManager);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll step, and the positions it stores are later read by
                // onScrollStateChanged and the FAB listener. Reaching the top with the first item
                // fully visible expands the host's app bar unless it counts as collapsed.
                firstVisibleItemPosition = ((CustomLinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItemPosition = ((CustomLinearLayoutManager) recycleView.getLayoutManager()).findLastVisibleItemPosition();

                // 這裡獨立判斷appBarLayout的與toolbar的Y SET，確保上滑後AppBarLayout的Y才會被向上推(不隱藏列表以上的元件)
                if (((CustomLinearLayoutManager) recycleView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 && !isAppBarCollapsed()) {
                    ((MasterActivityNew) getActivity()).appBarLayout.setExpanded(true);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is checked only when scrolling settles and the last visible position is
                // within two of the end. For example, with 20 items, stopping at position 18 or 19
                // triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition >= adapter.getItemCount() - 2)) {

                    // Only categories 3 and above are gated by isLoadingMore and the 200-item cap.
                    // Lower ids page when the end is reached and no page is still loading.
                    if (detailCategory_Id >= 3) {

                        if (isLoadingMore) {
                            // Both branches start a task only when the network is available and no
                            // earlier page task is still pending or running.
                            if (App.isNetworkAvailable() && (mGetNextNewsnTask2 == null || mGetNextNewsnTask2.getStatus() == AsyncTask.Status.FINISHED)) {
                                mGetNextNewsnTask2 = new GetNextNewsnTask(getActivity(), handler);
                                mGetNextNewsnTask2.execute(AppController.getNextnews("android", mUUID, newnVOPastVaule, detailCategory_Id));
                            }
                        } else {
                            // Reached once paging has stopped; pins the count at the 200 cap, so
                            // later stops at the end only log.
                            isLoadingMore = false;
                            loadingDataCount = 200;
                            Log.d("Debug_Watch", "onScrollStateChanged: The End! 共" + adapter.getItemCount());
                        }

                    } else if (mGetNextNewsnTask2 == null || mGetNextNewsnTask2.getStatus() == AsyncTask.Status.FINISHED) {

                        if (App.isNetworkAvailable()) {
                            mGetNextNewsnTask2 = new GetNextNewsnTask(getActivity(), handler);
                            mGetNextNewsnTask2.execute(AppController.getNextnews("android", mUUID, newnVOPastVaule, detailCategory_Id));
                        }
                    }

                }

            }
        });


        fab = getView(root, R.id.fab);
        fab.setOnClickListener(this);
        fab.attachToRecyclerView(recycleView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {

                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) fab.getLayoutParams();

                // Bottom margins are in pixels: 140 while scrolling down and 16 while scrolling
                // up. When scrolling down, the button hides only if the first item is still at
                // position 0.
                int fabBottomMargin = 140;
                layoutParams.bottomMargin = fabBottomMargin;
                fab.setLayoutParams(layoutParams);

                if (firstVisibleItemPosition == 0) {
                    fab.hide();
                }
            }

            @Override
            public void onScrollUp() {

                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) fab.getLayoutParams();

                int fabBottomMargin = 16;
                layoutParams.bottomMargin = fabBottomMargin;
                fab.setLayoutParams(layoutParams);
                // Visibility is set explicitly before show() because a FAB click leaves it
                // INVISIBLE.
                fab.setVisibility(View.VISIBLE);
                fab.show();
            }
        });
    }

}
