/*
 * Shows the videos of one detail category in a RecyclerView. The first page comes from
 * GetLatestVideonTask, and older pages are appended through GetPastVideonTask when the list
 * settles near its end. Both tasks report to the shared handler, keyed by msg.what. The handler
 * stores the returned MasterVO, keeps its past value as the cursor for the next page, feeds the
 * adapter and resets the refresh and loading state. Swipe-to-refresh and a tap on the network
 * panel rerun the latest request. A floating button scrolls back to the top, and an activity
 * result carrying CURRENT_SELECTED_VIDEOID scrolls to that video.
 */
package tw.com.sylenia.gonews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import tw.com.sylenia.gonews.MasterActivityNew;
import tw.com.sylenia.gonews.adapter.Fragment_Second_Video_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetLatestVideonTask;
import tw.com.sylenia.gonews.task.GetPastVideonTask;
import tw.com.sylenia.gonews.util.CustomLinearLayoutManager;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Fragment_Second_Video extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Both values come from the fragment arguments in onCreate and are reused in every request
     * URL.
     */
    private int detailCategory_Id;
    private String masterCategory_Name, mUUID;
    /**
     * Holds the most recent page from either task; it is null when the adapter is first built on a
     * fresh fragment.
     */
    private MasterVO masterVO;
    /**
     * Cursor taken from the last response's getPast and sent as the past-video query value; it
     * stays 0 until a load succeeds.
     */
    private long masterVOPastVaule;
    private RecyclerView recycleView;
    private Fragment_Second_Video_Adapter adapter;
    private CustomLinearLayoutManager mCustomLinearLayoutManager;
    /**
     * Refreshed on every onScrolled call and read by the idle-state load-more check and the
     * floating-button listener.
     */
    private int firstVisibleItemPosition, lastVisibleItemPosition = 0;
    /**
     * Keeps only one past-page request in flight; it is set before the request and cleared by the
     * handler.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBarCircularIndeterminate progressView;
    private LinearLayout llNetwork;
    private TextView tvNetwork;
    private FloatingActionButton fab;
    /**
     * Looked up in the host activity, not this fragment's layout, so they may be null;
     * isAppBarCollapsed guards for that.
     */
    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing int key yields 0.
        detailCategory_Id = getArguments().getInt("DETAILCATEGORY_ID");
        masterCategory_Name = getArguments().getString("MASTERCATEGORY_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.app_bar);
        return inflater.inflate(R.layout.fragment_second_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialComponent(view);
        App.getInstance();
        // Identifier included in every latest and past video URL.
        mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        // The adapter is attached before any data arrives so the handler can refresh it later.
        adapter = new Fragment_Second_Video_Adapter(getActivity(), this, masterCategory_Name, masterVO);
        recycleView.setAdapter(adapter);

        // Offline, the spinner is replaced by the network panel, whose click handler retries.
        if (App.isNetworkAvailable()) {
            new GetLatestVideonTask(getActivity(), handler)
                    .execute(AppController.getLatestVideoURL("android", mUUID, detailCategory_Id));
        } else {
            progressView.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }
    }

    /**
     * Both tasks post their results here, separated by msg.what; returning false lets the
     * Handler's own handleMessage run afterwards.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // latest videos loaded
            if (msg.what == AppState.GetLatestVideonTask) {
                swipeRefreshLayout.setRefreshing(false);
                // A null result keeps the panel visible, and the text below turns it into a reload
                // prompt.
                llNetwork.setVisibility(msg.obj != null ? View.GONE : View.VISIBLE);
                progressView.setVisibility(View.GONE);
                if (mAppBarLayout != null && !isAppBarCollapsed())
                    mAppBarLayout.setExpanded(true);

                if (msg.obj != null) {
                    masterVO = (MasterVO) msg.obj;
                    masterVOPastVaule = masterVO.getPast();
                    // Replaces the adapter's data, unlike the load-more path, which appends.
                    adapter.refresh_MasterVO(masterVO);
                } else {
                    tvNetwork.setText("載入資料發生問題,請稍候刷新...");
                }
            }

            // past videos loaded (load more)
            if (msg.what == AppState.GetPastVideonTask) {
                if (msg.obj != null) {
                    masterVO = (MasterVO) msg.obj;
                    masterVOPastVaule = masterVO.getPast();
                    adapter.refreshLoadMore(masterVO);
                    adapter.notifyItemRangeChanged(adapter.getItemCount(), masterVO.getaList_MasterVO_list().size());//加上新數據的數量
                }
                // Cleared even when the page is null, so the next idle scroll near the end can try
                // again.
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        // Set explicitly because both the swipe gesture and code can reach here; the handler or
        // the offline branch turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (App.isNetworkAvailable()) {
            llNetwork.setVisibility(View.GONE);
            new GetLatestVideonTask(getActivity(), handler)
                    .execute(AppController.getLatestVideoURL("android", mUUID, detailCategory_Id));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results with request code 20 and the video id extra cause a scroll.
        if (requestCode == 20 && intent != null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("CURRENT_SELECTED_VIDEOID")) {
                String mCURRENT_SELECTED_VIDEOID = intent.getExtras().getString("CURRENT_SELECTED_VIDEOID");
                recycleView.smoothScrollToPosition(match_VideoID_For_List(adapter.aList_MasterVO_list, mCURRENT_SELECTED_VIDEOID));
            }
        }
    }

    /**
     * Linear search for the first item whose id equals the given one; with no match or an empty
     * list it returns 0, so the list scrolls to the top. Example: ids [a, b, c] and "c" gives 2.
     */
    private int match_VideoID_For_List(ArrayList<Master_listVO> aList_master_list, String CURRENT_SELECTED_VIDEOID) {
        int mPosition = 0;
        int mSize = aList_master_list.size();
        for (int i = 0; i < mSize; i++) {
            if (CURRENT_SELECTED_VIDEOID.equals(aList_master_list.get(i).getId())) {
                mPosition = i;
                break;
            }
        }
        return mPosition;
    }

    /**
     * Treats the bar as collapsed when its bottom edge (y plus height, truncated to int) equals
     * the toolbar height. Example: height 300, y -244, toolbar 56 gives 56 == 56, so true. It
     * returns false when either view is missing.
     */
    public boolean isAppBarCollapsed() {
        if (mAppBarLayout == null || mToolbar == null)
            return false;
        else {
            int topSum = (int) (mAppBarLayout.getY() + mAppBarLayout.getHeight());
            int statusBarHeight = mToolbar.getHeight();
            return topSum == statusBarHeight;
        }
    }

    /**
     * Unchecked cast: a view of another type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Must run before any request is started, because the handler writes to these views.
     */
    private void initialComponent(View view) {
        progressView = getView(view, R.id.progressView);
        llNetwork = getView(view, R.id.llNetwork);
        llNetwork.setOnClickListener(this);
        tvNetwork = getView(view, R.id.tvNetwork);
        mCustomLinearLayoutManager = new CustomLinearLayoutManager(getActivity());

        swipeRefreshLayout = getView(view, R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primaryColor));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//大小
        swipeRefreshLayout.setOnRefreshListener(this);

        recycleView = getView(view, R.id.recycler_view);
        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(mCustomLinearLayoutManager);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The casts rely on the CustomLinearLayoutManager set a few lines above.
                firstVisibleItemPosition = ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItemPosition = ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                //若第一個view出來後，baTitle 要 Expanded起來
                if (((CustomLinearLayoutManager) recycleView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 && !isAppBarCollapsed()) {
                    ((MasterActivityNew) getActivity()).appBarLayout.setExpanded(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more trigger: only when scrolling stops and no past request is pending.
                if (!isLoadingMore && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    // Fires when the last visible item is within the final two positions. Example:
                    // 20 items with last visible 18 gives 18 >= 18, so it loads.
                    if (lastVisibleItemPosition >= adapter.getItemCount() - 2) {
                        // Offline, nothing happens and the flag stays false, so a later idle
                        // scroll retries.
                        if (App.isNetworkAvailable()) {
                            isLoadingMore = true;
                            new GetPastVideonTask(handler)
                                    .execute(AppController.getPastVideoURL("android", mUUID, masterVOPastVaule, detailCategory_Id));
                        }
                    }
                }
            }
        });

        fab = getView(view, R.id.fab);
        // Scrolling down raises the button with a 140 px bottom margin and hides it only while the
        // first item is on screen; scrolling up restores a 16 px margin and shows it.
        fab.attachToRecyclerView(recycleView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                layoutParams.bottomMargin = 140;
                fab.setLayoutParams(layoutParams);
                if (firstVisibleItemPosition == 0) {
                    fab.hide();
                }
            }

            @Override
            public void onScrollUp() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                layoutParams.bottomMargin = 16;
                fab.setLayoutParams(layoutParams);
                fab.setVisibility(View.VISIBLE);
                fab.show();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before the jump to the top; the next upward scroll shows it again.
                fab.setVisibility(View.INVISIBLE);
                recycleView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNetwork:
                // Online: the spinner shows, the panel hides and the latest list is requested.
                // Offline: the panel stays and its text becomes a retry prompt.
                progressView.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                llNetwork.setVisibility(!App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                if (App.isNetworkAvailable()) {
                    new GetLatestVideonTask(getActivity(), handler)
                            .execute(AppController.getLatestVideoURL("android", mUUID, detailCategory_Id));
                } else {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                    tvNetwork.setText("網路不給力...點擊重試");
                }
                break;
        }
    }
}
