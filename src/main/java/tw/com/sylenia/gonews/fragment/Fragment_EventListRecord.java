/*
 * Shows the event history list. It works like Fragment_EventList but loads from
 * postEventListRecordURL, has no options menu and fills a Fragment_First_EventListRecord_Adapter.
 * The first load, pull-to-refresh and a tap on the llNetwork panel all start GetEventListTask with
 * mHandler, and handleMessage stops the spinners and then shows the list, a no-data notice or a
 * failure toast. When a started activity returns, the list can scroll to a position it reports.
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
import butterknife.Unbinder;

import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Fragment_First_EventListRecord_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetEventListTask;
import tw.com.sylenia.gonews.util.CustomLinearLayoutManager;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.EventVO;

/**
 * 活動歷史
 */
public class Fragment_EventListRecord extends Fragment implements View.OnClickListener {

    //TOOLBAR BAR
    AppBarLayout mAppBarLayout;
    /**
     * Both views are taken from the activity's layout in onCreateView and read only by
     * isAppBarCollapsed.
     */
    Toolbar mToolbar;

    //CONTENT VIEW
    @BindView(R.id.progressView)
    ProgressBarCircularIndeterminate progressView;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The panel is found by hand, not bound. It is both the offline, failure or empty notice and
     * the retry button.
     */
    private LinearLayout llNetwork;
    private TextView tvNetwork;
    private Unbinder unbinder;
    private View view;
    private String masterCategory_Name;
    private Fragment_First_EventListRecord_Adapter adapter;

    /**
     * Starts empty and is passed to the adapter; each non-null result replaces it.
     */
    private ArrayList<EventVO> listEventVO;

    //UI_HANDLER
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // After onDestroyView, ButterKnife has nulled the bound views, so a late result is
            // dropped here.
            if (swipeRefreshLayout == null)
                return false;

            swipeRefreshLayout.setRefreshing(false);
            if (!isAppBarCollapsed()) {
                mAppBarLayout.setExpanded(true);
            }

            // A null obj means the load failed, so the notice is shown; any list hides it.
            llNetwork.setVisibility(msg.obj != null ? View.GONE : View.VISIBLE);
            progressView.setVisibility(View.GONE);

            if (msg.obj != null) {

                listEventVO = (ArrayList<EventVO>) msg.obj;
                // An empty result shows the no-data text. The adapter is left as it was.
                if (listEventVO.size() == 0)
                {
                    llNetwork.setVisibility(View.VISIBLE);
                    tvNetwork.setText("尚無資料...");
                }
                else
                    adapter.refreshData(listEventVO);

                // This is reported for every non-null result, including an empty one.
                GTManager.getInstance().sendEventListRecordScreenView();

            } else {
                // The fragment may already be detached when the result arrives.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set by the creator, as Fragment_EventList does. Otherwise
        // getArguments() is null and this throws.
        masterCategory_Name = getArguments().getString("MASTERCATEGORY_NAME");

        listEventVO = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //BIND UI
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLayout);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.app_bar);

        view = inflater.inflate(R.layout.fragment_eventlistrecord, container, false);
        // Binds progressView, recycler_view and swipeRefreshLayout. The view is kept for
        // initialComponent.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must come first, since it finds llNetwork and tvNetwork, which the offline branch
        // below uses.
        initialComponent();

        adapter = new Fragment_First_EventListRecord_Adapter(getActivity(), masterCategory_Name, listEventVO);
        recycler_view.setAdapter(adapter);

        if (App.isNetworkAvailable()) {
            new GetEventListTask(getActivity(), mHandler).execute(AppController.postEventListRecordURL());
        } else {
            // No task runs while offline, so the progress view is hidden here. The notice stays
            // until a retry.
            progressView.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }

        //下拉更新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is turned off again and a toast is shown instead.
                swipeRefreshLayout.setRefreshing(true);
                if (App.isNetworkAvailable()) {
                    new GetEventListTask(getActivity(), mHandler).execute(AppController.postEventListRecordURL());
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "網路不穩定，請重新確認網路狀態!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 11 that carries the position extra scrolls the list.
        // Anything else is ignored.
        if (requestCode == 11 && data != null && data.getExtras() != null && data.getExtras().containsKey("CURRENT_SELECTED_NEWID_POSISTION")) {
            int position = data.getExtras().getInt("CURRENT_SELECTED_NEWID_POSISTION");
            recycler_view.smoothScrollToPosition(position == 0 ? 0 : position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNetwork:
            {
                // The progress view and the notice swap depending on the network. When offline,
                // the notice text becomes a tap-to-retry prompt.
                progressView.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                llNetwork.setVisibility(App.isNetworkAvailable() ? View.GONE : View.VISIBLE);
                if (App.isNetworkAvailable()) {
                    new GetEventListTask(getActivity(), mHandler).execute(AppController.postEventListRecordURL());
                } else {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                    tvNetwork.setText("網路不給力...點擊重試");
                }
            }
            break;
        }
    }

    /**
     * AppBar IS COLLAPSED ?
     */
    public boolean isAppBarCollapsed() {
        // If either bar view is missing, the bar counts as expanded.
        if (mAppBarLayout == null || mToolbar == null) {
            return false;
        } else {
            int finalOffset;
            // The bar counts as collapsed when its bottom edge (Y plus height, cut to an int)
            // equals the toolbar height. For example, Y -244 plus 300 is 56, which matches a 56 px
            // toolbar.
            float finalOffsetFloat = mAppBarLayout.getY() + mAppBarLayout.getHeight();
            finalOffset = (int) finalOffsetFloat;

            return (finalOffset == mToolbar.getHeight());
        }
    }

    private <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    private void initialComponent() {
        //RECYCLER
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new CustomLinearLayoutManager(getActivity()));

        //SWIP
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primaryColor));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        llNetwork = (LinearLayout) getView(view, R.id.llNetwork);
        llNetwork.setOnClickListener(this);
        tvNetwork = (TextView) getView(view, R.id.tvNetwork);
    }
}
