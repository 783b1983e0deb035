/*
 * Shows the latest videos of one program in a pull-to-refresh list. onCreate reads the program id
 * and name from the arguments, and onViewCreated wires the views and starts a GetLatestVideonTask.
 * The shared handler receives the task's result and hands the parsed MasterVO to the adapter. The
 * same fetch starts again from a swipe refresh or a tap on the network panel, and each path shows
 * or hides that panel and the progress spinner according to the outcome. A floating button scrolls
 * back to the top, and a video id returned from a launched activity scrolls the list to that item.
 */
package tw.com.sylenia.gonews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import tw.com.sylenia.gonews.adapter.Fragment_First_Program_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetLatestVideonTask;
import tw.com.sylenia.gonews.util.CustomLinearLayoutManager;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

/**
 * VideoList-Fragment
 */
public class Fragment_First_Program extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private CustomLinearLayoutManager mCustomLinearLayoutManager;
    private Fragment_First_Program_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycleView;
    private ProgressBarCircularIndeterminate progressView;
    private LinearLayout llNetwork, ll_Title;
    private TextView tvNetwork,tv_Title;
    private FloatingActionButton fab;
    // other variable
    private String mUUID, mProgram_Id,mProgram_Name;
    /**
     * Written by the scroll listener on every scroll and read by the button's onScrollDown, which
     * hides the button only while item 0 is on screen.
     */
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition = 0;
    private boolean isLoadingMore = false;
    private long masterVOPastVaule;
    // json data
    private MasterVO masterVO;
    /**
     * Both app bar views belong to the host activity, not to this fragment's layout, and are read
     * by isAppBarCollapsed.
     */
    Toolbar mToolbar;
    AppBarLayout mAppBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding PROGRAM_ID and PROGRAM_NAME.
        mProgram_Id = getArguments().getString("PROGRAM_ID");
        mProgram_Name = getArguments().getString("PROGRAM_NAME");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If the activity has no such views these fields stay null, and isAppBarCollapsed then
        // always returns false.
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.app_bar);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first_program, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before everything below, because the title, list, spinner and network panel
        // fields are all assigned inside initialComponent.
        initialComponent(view);
        // Program Title
        if (!TextUtils.isEmpty(mProgram_Name)) {
            tv_Title.setText(mProgram_Name);
        }
        // UUID
        mUUID = App.getInstance().getStrSetting(App.APPURL_SCHEME_MYAPP);
        // Adapter
        adapter = new Fragment_First_Program_Adapter(getActivity(), this, mProgram_Name, masterVO);
        // masterVO is still null on a fresh view, so the list starts empty until the handler calls
        // refresh_MasterVO with fetched data.
        recycleView.setAdapter(adapter);
        GTManager.getInstance().sendProgramItemScreenView(mProgram_Name);
        // The task posts its result to handler with what set to AppState.GetLatestVideonTask, and
        // a null obj on failure.
        if (App.isNetworkAvailable()) {
            new GetLatestVideonTask(getActivity(), handler).execute(AppController.getLatestProgramURL(mProgram_Id, mUUID));
        } else {
            // With no network no task starts, so the spinner would never be hidden by the handler;
            // it is hidden here and the tappable network panel is shown instead.
            progressView.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }
    }

    @Override
    public void onRefresh() {
        // Set explicitly so the indicator also shows when onRefresh is called from code rather
        // than by a swipe gesture.
        swipeRefreshLayout.setRefreshing(true);
        // Check network
        if (App.isNetworkAvailable()) {
            llNetwork.setVisibility(View.GONE);
            new GetLatestVideonTask(getActivity(), handler).execute(AppController.getLatestProgramURL(mProgram_Id, mUUID));
        } else {
            // No task runs on this path, so the indicator must be cleared here or it would keep
            // spinning.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the looper of the thread that constructs the fragment. It returns false so that the
     * Handler's own handleMessage still runs after this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AppState.GetLatestVideonTask) {
                swipeRefreshLayout.setRefreshing(false);
                // A null obj means the fetch failed, so the panel is shown with the retry text set
                // below; on success it is hidden.
                llNetwork.setVisibility(msg.obj != null ? View.GONE : View.VISIBLE);
                progressView.setVisibility(View.GONE);
                //如果現在AppBar沒展開，把AppBar展開
                if (mAppBarLayout != null && !isAppBarCollapsed()) {
                    mAppBarLayout.setExpanded(true);
                }
                if (msg.obj != null) {
                    // json data
                    masterVO = (MasterVO) msg.obj;
                    masterVOPastVaule = masterVO.getPast();
                    // adapter
                    adapter.refresh_MasterVO(masterVO);
                } else {
                    tvNetwork.setText("載入資料發生問題,請稍候刷新...");
                }
            }
            return false;
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code this result must match; the extras must carry
        // CURRENT_SELECTED_VIDEOID for the list to move.
        if (requestCode == 20 && data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("CURRENT_SELECTED_VIDEOID")) {
                String mVideoId = data.getExtras().getString("CURRENT_SELECTED_VIDEOID");
                // 找出mVideoId在recyclerView位置
                int index = match_VideoID_For_List(adapter.aList_MasterVO_list, mVideoId);
                // The index comes from the adapter's current list, so it matches the rows on
                // screen only while that list is unchanged.
                recycleView.smoothScrollToPosition(index);
            }
        }
    }

    // 找出mVideoId在recyclerView位置
    private int match_VideoID_For_List(ArrayList<Master_listVO> mList, String mVideoId) {
        // Linear search for the first item whose id equals mVideoId. For ids [a, b, c], "c" gives
        // 2, while "a" and an absent "x" both give 0.
        int index = 0, size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mVideoId.equals(mList.get(i).getId())) {
                index = i;
                break;
            }
        }
        // Both branches yield index, so a miss and a match on the first item both send the list to
        // the top.
        return index != 0 ? index : 0;
    }

    public boolean isAppBarCollapsed() {
        if (mAppBarLayout == null || mToolbar == null) {
            return false;
        }
        // getY() goes negative as the bar scrolls away, so this is the visible bottom edge. For
        // example, height 300 at y -244 gives 56, and a 56-pixel toolbar then counts as collapsed.
        int mTotalScrollRange = (int) (mAppBarLayout.getY() + mAppBarLayout.getHeight());
        return mTotalScrollRange == mToolbar.getHeight();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNetwork:
                // Each of the three checks queries the network state on its own, so the spinner,
                // the panel and the fetch decision follow whatever state is current at each call.
                progressView.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                llNetwork.setVisibility(App.isNetworkAvailable() ? View.GONE : View.VISIBLE);
                // Check network
                if (App.isNetworkAvailable()) {
                    new GetLatestVideonTask(getActivity(), handler).execute(AppController.getLatestProgramURL(mProgram_Id, mUUID));
                } else {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                    tvNetwork.setText("網路不給力...點擊重試");
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    private void initialComponent(View view) {
        // 視覺設計
        ll_Title = getView(view, R.id.ll_title);
        tv_Title = getView(view, R.id.tv_title);
        progressView = getView(view, R.id.progressView);
        llNetwork = getView(view, R.id.llNetwork);
        // The panel is its own click target, and onClick retries the fetch when it is tapped.
        llNetwork.setOnClickListener(this);
        tvNetwork = getView(view, R.id.tvNetwork);
        // about list
        mCustomLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        swipeRefreshLayout = getView(view, R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primaryColor));

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);

        recycleView = getView(view, R.id.recycler_view);
        // Lets the RecyclerView skip re-measuring itself when adapter content changes, which
        // assumes the list's size does not depend on its items.
        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(mCustomLinearLayoutManager);


        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Both casts assume the layout manager is the CustomLinearLayoutManager set just
                // above.
                firstVisibleItemPosition = ((CustomLinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItemPosition = ((CustomLinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                int completelyVisibelItemPosition = ((CustomLinearLayoutManager) recycleView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // When the first row is fully visible, the app bar is expanded through the host
                // activity's field, which requires the host to be a MasterActivityNew.
                if (completelyVisibelItemPosition == 0 && !isAppBarCollapsed()) {
                    ((MasterActivityNew) getActivity()).appBarLayout.setExpanded(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //在這裡 attachToRecyclerView
        fab = getView(view, R.id.fab);
        fab.attachToRecyclerView(recycleView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                // Layout margins are in pixels, so the raised position (140) and the resting
                // position (16) vary in physical size with screen density.
                params.bottomMargin = 140;
                fab.setLayoutParams(params);

                // Scrolling down near the top hides the button, since a scroll-to-top button has
                // no use while item 0 is showing.
                if (firstVisibleItemPosition == 0) {
                    fab.hide();
                }
            }

            @Override
            public void onScrollUp() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                params.bottomMargin = 16;
                fab.setLayoutParams(params);

                fab.setVisibility(View.VISIBLE);
                fab.show();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once before the smooth scroll; onScrollUp makes it visible again on a
                // later upward scroll.
                fab.setVisibility(View.INVISIBLE);
                recycleView.smoothScrollToPosition(0);
            }
        });
    }
}
