/*
 * Shows the event list and reloads it on demand. onViewCreated gives the adapter an empty list
 * and, when the network is up, starts GetEventListTask with mHandler. Every load, whether first,
 * pull-to-refresh or a tap on the llNetwork panel, ends in handleMessage. There the spinners stop,
 * and the adapter is filled, an empty-list notice is shown or a failure toast appears. The
 * activity's app bar and toolbar are looked up in onCreateView and read only by isAppBarCollapsed.
 * The history menu item opens Fragment_EventListRecord and passes on the master category name.
 */
package tw.com.sylenia.gonews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Fragment_First_EventList_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetEventListTask;
import tw.com.sylenia.gonews.util.CustomLinearLayoutManager;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;
import tw.com.sylenia.gonews.vo.EventVO;

/**
 * 活動
 */
public class Fragment_EventList extends Fragment implements View.OnClickListener {

    //TOOLBAR BAR
    AppBarLayout mAppBarLayout;
    /**
     * Both bar views come from the activity's layout, not from this fragment's, so they live
     * beyond this fragment's view.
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
     * These are found by hand in initialComponent rather than bound. The panel serves as the
     * offline, failure and empty-list notice and also as the retry button through onClick.
     */
    private LinearLayout llNetwork;
    private TextView tvNetwork;

    private Unbinder unbinder;
    private View view;
    private String masterCategory_Name;
    private Fragment_First_EventList_Adapter adapter;

    /**
     * Starts empty in onCreate and is handed to the adapter. Each non-null result replaces it.
     */
    private ArrayList<EventVO> listEventVO;

    //UI_HANDLER
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // ButterKnife's unbind in onDestroyView nulls the bound views, so a result that
            // arrives after the view is gone is dropped here before any view is touched.
            if (swipeRefreshLayout == null)
                return false;

            swipeRefreshLayout.setRefreshing(false);
            // When the app bar is only partly or fully shown, it is expanded fully. A fully
            // collapsed bar is left as it is.
            if (!isAppBarCollapsed()) {
                mAppBarLayout.setExpanded(true);
            }

            // A null obj is taken as a failed load and shows the notice; a list hides it.
            llNetwork.setVisibility(msg.obj != null ? View.GONE : View.VISIBLE);
            progressView.setVisibility(View.GONE);

            if (msg.obj != null) {

                listEventVO = (ArrayList<EventVO>) msg.obj;
                // An empty result reuses the notice with a no-data text. The adapter is not
                // refreshed then, so it keeps the rows it already had.
                if (listEventVO.size() == 0) {
                    llNetwork.setVisibility(View.VISIBLE);
                    tvNetwork.setText("尚無資料...");
                } else
                    adapter.refreshData(listEventVO);


                // The screen view is reported after every non-null result, including an empty one.
                GTManager.getInstance().sendEventListScreenView();

            } else {
                // The handler can run after the fragment has detached, when there is no context
                // for a toast.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the history item does not appear.
        setHasOptionsMenu(true);

        // The creator must set arguments, or getArguments() is null and this throws. A missing key
        // just leaves the name null.
        masterCategory_Name = getArguments().getString("MASTERCATEGORY_NAME");

        listEventVO = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with notifyExitForeground in onPause, so Analytics sees each visible stretch of
        // this screen.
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

        view = inflater.inflate(R.layout.fragment_eventlist, container, false);
        // Binds progressView, recycler_view and swipeRefreshLayout to the inflated view. The view
        // is also kept in the field for initialComponent's lookups.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.event, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem finalItem) {
        // Only the history item is handled here; other items go to the default handling.
        if (finalItem.getItemId() != R.id.action_event_history) {
            return super.onOptionsItemSelected(finalItem);
        }

        final Fragment fragment = new Fragment_EventListRecord();
        final Bundle bundle = new Bundle();
        bundle.putString("MASTERCATEGORY_NAME", masterCategory_Name);

        bundle.putSerializable("CATEGORY_DETAILLIST", masterCategory_Name);
        fragment.setArguments(bundle);

        // The history screen opens about 350 ms after the tap. The wait runs off the UI thread so
        // this handler returns at once. The activity is kept, as the fragment may detach meanwhile.
        final FragmentActivity activity = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(350);
                } catch (InterruptedException e) {
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing opens once the user has left the list during the wait.
                        if (!isAdded())
                            return;
                        // isAdded() above guarantees getActivity() is non-null here. The
                        // back-stack entry lets Back return to this list.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frameLayout_content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(fragment.getClass().getSimpleName())
                                .commit();
                    }
                });
            }
        });
        thread.start();

        return true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run first: it sets the layout manager and finds llNetwork and tvNetwork, which
        // the offline branch below and every later result use.
        initialComponent();

        adapter = new Fragment_First_EventList_Adapter(getActivity(), masterCategory_Name, listEventVO);
        recycler_view.setAdapter(adapter);

        if (App.isNetworkAvailable()) {
            new GetEventListTask(getActivity(), mHandler).execute(AppController.postEventListURL());
        } else {
            // Offline at start: no task runs, so the progress view is hidden here. The notice
            // shows until a retry tap or a pull-to-refresh.
            progressView.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }

        //下拉更新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // When offline, the spinner is switched off again at once and only a toast is
                // shown.
                swipeRefreshLayout.setRefreshing(true);
                if (App.isNetworkAvailable()) {
                    new GetEventListTask(getActivity(), mHandler).execute(AppController.postEventListURL());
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
        // Pairs with the bind in onCreateView. It nulls the bound views, which the handler's null
        // check relies on.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNetwork:
            {
                // The progress view and the notice swap places depending on the network. When it
                // is down, the notice stays and its text becomes a tap-to-retry prompt.
                progressView.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                llNetwork.setVisibility(App.isNetworkAvailable() ? View.GONE : View.VISIBLE);
                if (App.isNetworkAvailable()) {
                    new GetEventListTask(getActivity(), mHandler).execute(AppController.postEventListURL());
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
        // If either bar was not found, the bar counts as not collapsed.
        if (mAppBarLayout == null || mToolbar == null) {
            return false;
        } else {
            int finalOffset;
            // The app bar's bottom edge is compared with the toolbar height. For example, with a
            // 300 px bar and a 56 px toolbar, Y = -244 gives 56, so it is collapsed; Y = 0 gives
            // 300, so it is not. The float is cut to an int first.
            float finalOffsetFloat = mAppBarLayout.getY() + mAppBarLayout.getHeight();
            finalOffset = (int) finalOffsetFloat;

            return (finalOffset == mToolbar.getHeight());
        }
    }

    private <T extends View> T getView(View view, int id) {
        // The result type is chosen by the caller's cast. If the view found is of another type, a
        // ClassCastException comes at the cast in the caller.
        return (T) view.findViewById(id);
    }

    private void initialComponent() {
        //RECYCLER
        recycler_view.setHasFixedSize(true);
        // The list scrolls vertically through CustomLinearLayoutManager, and setHasFixedSize says
        // item changes do not change the RecyclerView's own size.
        recycler_view.setLayoutManager(new CustomLinearLayoutManager(getActivity()));

        //SWIP
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primaryColor));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        llNetwork = (LinearLayout) getView(view, R.id.llNetwork);
        // Tapping the notice goes to onClick and retries the load.
        llNetwork.setOnClickListener(this);
        tvNetwork = (TextView) getView(view, R.id.tvNetwork);
    }
}
