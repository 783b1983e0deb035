/*
 * Builds one tab page per CategoryDetailVO passed in its arguments. Each page is a
 * Fragment_Second_News_NoSlider that gets the detail id, that entry's first name, the push flag
 * and, when present, the COVADVO object. onActivityCreated fills the pager and binds the
 * SmartTabLayout to it. A page view is reported only after a page has stayed selected for two
 * seconds. countDownTimer holds that pending report across onPause and onResume.
 */
package tw.com.sylenia.gonews.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.comscore.Analytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.vo.CategoryDetailVO;

/**
 * FRAGMENT : ONE TAB PAGE PER CATEGORY DETAIL
 */
public class Fragment_First_News extends Fragment {

    public SmartTabLayout smartTabLayout;
    private ViewPager viewPager;
    /**
     * A pending page-view report, or null when none is due. onPause cancels it, onResume starts it
     * again, and onFinish clears it once it has been sent.
     */
    private CountDownTimer countDownTimer;
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    private ArrayList<CategoryDetailVO> aList_CategoryDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must be present in the arguments, since onActivityCreated reads its size
        // without a null check.
        aList_CategoryDetail = (ArrayList<CategoryDetailVO>) getArguments().getSerializable("CATEGORY_DETAILLIST");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
        // Restarting here makes a report that was cut off by onPause wait the full two seconds
        // again.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_news, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // One page on each side of the current one is kept alive.
        viewPager.setOffscreenPageLimit(1);

        smartTabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        final int size = aList_CategoryDetail.size();
        Bundle bundle;
        for (int i = 0; i < size; i++) {
            bundle = new Bundle();
            bundle.putInt("DETAILCATEGORY_ID", aList_CategoryDetail.get(i).getId());
            bundle.putString("MASTERCATEGORY_NAME", aList_CategoryDetail.get(i).getFirstName());

            // The check looks at the activity's intent extras, but the value copied comes from
            // this fragment's arguments.
            if (getActivity().getIntent().getExtras().getSerializable("COVADVO") != null) {
                bundle.putSerializable("COVADVO", getArguments().getSerializable("COVADVO"));
            }

            bundle.putBoolean("IS_COME_FORM_PUSH", getArguments().getBoolean("IS_COME_FORM_PUSH")); //PUSH

            // The tab title is the detail's name, and the page fragment gets the bundle built
            // above.
            pages.add(FragmentPagerItem.of(aList_CategoryDetail.get(i).getName(), Fragment_Second_News_NoSlider.class, bundle));
        }
        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

        viewPager.setAdapter(fragmentPagerItemAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                // A newer selection cancels the old timer, so quick swipes past several pages
                // report only the last one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // report the page view only after it stays selected for 2 seconds
                countDownTimer = new CountDownTimer(2000, 2000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Clearing this first keeps onResume from starting a timer that has
                        // already reported.
                        countDownTimer = null;
                        GTManager.getInstance().sendNewsListScreenView(aList_CategoryDetail.get(position).getName());
                    }
                }.start();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tabs are bound after the adapter is set, so they take their titles from the
                // pages. runOnUiThread runs this at once when already on the UI thread.
                smartTabLayout.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }
        });

    }
}
