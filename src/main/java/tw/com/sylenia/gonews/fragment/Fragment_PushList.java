/*
 * Fetches a list from AppController.getPushListURL_Old() with GetPushListTask and shows it in a
 * swipe-to-refresh RecyclerView. The lifecycle steps run in order. onCreate reads the category
 * argument and creates the empty backing list, onCreateView inflates and binds the views, and
 * onViewCreated wires the panel and adapter before the first fetch. Every fetch posts its result
 * to mHandler, whether it is the first one, a pull-to-refresh or a tap on the network panel.
 * mHandler stops the spinners and either fills the adapter or shows the panel. The panel llNetwork
 * serves as the offline notice, the empty-list notice and the retry button.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Fragment_First_PushList_New_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetPushListTask;
import tw.com.sylenia.gonews.util.CustomLinearLayoutManager;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Fragment_PushList extends Fragment implements View.OnClickListener {

    /**
     * Root layout from onCreateView. initialComponent finds the unbound panel views in it, so it
     * must be set first.
     */
    private View view;

    @BindView(R.id.progressView)
    ProgressBarCircularIndeterminate progressView;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    AppBarLayout mAppBarLayout;
    Toolbar mToolbar;

    /**
     * Last non-null result from mHandler. Its inner list is what the adapter is refreshed with.
     */
    private MasterVO masterVO;
    /**
     * Starts empty and is the list handed to the adapter when it is built. Later results reach the
     * adapter through refreshData instead.
     */
    private ArrayList<Master_listVO> aList_NewnVO_list;
    private String masterCategory_Name;

    private Fragment_First_PushList_New_Adapter adapter;

    private LinearLayout llNetwork;
    private TextView tvNetwork;

    // Receives the result posted by GetPushListTask
    Handler mHandler = new Handler(new Handler.Callback() {
        // Only messages whose what equals AppState.GetPushListTask are handled. A non-null obj is
        // a MasterVO, and null means the fetch failed.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AppState.GetPushListTask) {
                swipeRefreshLayout.setRefreshing(false);
                progressView.setVisibility(View.GONE);

                // Unless the app bar's bottom sits exactly at toolbar height, the bar is fully
                // expanded after each load.
                if (!isAppBarCollapsed())
                    mAppBarLayout.setExpanded(true);

                // Default panel state is hidden on success and shown on failure. The empty-list
                // branch below can show it again.
                llNetwork.setVisibility(msg.obj != null ? View.GONE : View.VISIBLE);

                if (msg.obj != null) {
                    progressView.setVisibility(View.GONE);
                    masterVO = (MasterVO) msg.obj;

                    // An empty result reuses the network panel with different text and leaves the
                    // adapter holding whatever rows it had.
                    if (masterVO.getaList_MasterVO_list().size() == 0) {
                        llNetwork.setVisibility(View.VISIBLE);
                        tvNetwork.setText("尚無資料...");
                    } else {
                        adapter.refreshData((ArrayList) masterVO.getaList_MasterVO_list());
                    }

                    // Sent for every non-null result, including an empty one, but not when the
                    // fetch failed.
                    GTManager.getInstance().sendPushListScreenView();
                } else {
                    // The result can arrive after the fragment has detached, when getActivity() is
                    // null and no toast can be built.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
                }
            }
            // Returning false lets the Handler go on to its own handleMessage.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an arguments bundle, because getArguments() returning null would throw here. A
        // missing key gives null, which is passed on to the adapter.
        masterCategory_Name = getArguments().getString("MASTERCATEGORY_NAME");

        aList_NewnVO_list = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground(); //comScore foreground
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.notifyExitForeground(); //comScore background
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views are looked up in the host activity, not in this layout. isAppBarCollapsed
        // treats either one being absent as not collapsed.
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.app_bar);

        view = inflater.inflate(R.layout.fragment_pushlist, container, false);
        // Fills the @BindView fields, which stay null until this runs, so onViewCreated depends on
        // it.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the fetch below, because the handler and the offline branch use
        // llNetwork and tvNetwork, which are set here.
        initialComponent();

        adapter = new Fragment_First_PushList_New_Adapter(getActivity(), this, masterCategory_Name, aList_NewnVO_list);
        recycler_view.setAdapter(adapter);

        // The first fetch happens only here, so it repeats when the view is recreated, not on each
        // resume. When offline, the spinner is hidden and the panel shows its offline text.
        if (App.isNetworkAvailable())
            new GetPushListTask(getActivity(), mHandler).execute(AppController.getPushListURL_Old());
        else {
            progressView.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }

        // Pull to refresh reloads the push list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stays on until mHandler clears it, or is cleared at once
                // when offline.
                swipeRefreshLayout.setRefreshing(true);
                if (App.isNetworkAvailable())
                    new GetPushListTask(getActivity(), mHandler).execute(AppController.getPushListURL_Old());
                else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "網路不穩，請重新確認網路狀態!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 with an extra holding a list position is acted on, and the list
        // scrolls back to that position. Other results are ignored.
        if (requestCode == 10 && data != null) {
            if (data.getExtras() != null && data.getExtras().containsKey("CURRENT_SELECTED_NEWID_POSISTION")) {
                final int currentNewID = data.getExtras().getInt("CURRENT_SELECTED_NEWID_POSISTION");
                recycler_view.smoothScrollToPosition(currentNewID == 0 ? 0 : currentNewID);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNetwork:
                // Tapping the panel retries. With network, the spinner shows and the panel hides
                // until mHandler answers. Without it, the panel stays up with retry text.
                progressView.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                llNetwork.setVisibility(!App.isNetworkAvailable() ? View.VISIBLE : View.GONE);

                if (App.isNetworkAvailable())
                    new GetPushListTask(getActivity(), mHandler).execute(AppController.getPushListURL_Old());
                else {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();

                    tvNetwork.setText("網路不給力...點擊重試");
                }
                break;

            default:
                break;
        }
    }

    public boolean isAppBarCollapsed() {
        // Collapsed means the app bar's bottom edge, truncated to int, sits exactly at the toolbar
        // height. For example, height 200 and y -144 give 56, matching a 56 toolbar. With y 0 the
        // edge is 200, so it is not collapsed. If either view is null, this reports not collapsed.
        return !((mAppBarLayout == null || mToolbar == null) || (int) (mAppBarLayout.getY() + mAppBarLayout.getHeight()) != mToolbar.getHeight());
    }

    /**
     * Unchecked cast, so a mismatched view type fails with ClassCastException at the caller's
     * cast, not here.
     */
    private <T extends View> T getView(View parent, int viewID) {
        return (T) parent.findViewById(viewID);
    }

    private void initialComponent() {
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new CustomLinearLayoutManager(getActivity()));

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primaryColor));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        // These two views are not bound by ButterKnife, so they are found in the view field.
        // Clicks on the panel go to onClick.
        llNetwork = (LinearLayout) getView(view, R.id.llNetwork);
        llNetwork.setOnClickListener(this);
        tvNetwork = (TextView) getView(view, R.id.tvNetwork);
    }
}
