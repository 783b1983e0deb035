/*
 * Builds a tabbed pager with one Fragment_Second_Video page per CategoryDetailVO passed in the
 * arguments. A screen view is reported for a page only after that page has stayed selected for two
 * seconds. onCreate reads the list, onCreateView finds the pager and tab strip, and
 * onActivityCreated fills the adapter and attaches the tabs. The countDownTimer field is shared
 * between page changes and pause/resume, which cancel it and start it again.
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
 * VideoList-Fragment
 */
public class Fragment_First_Video extends Fragment {
    private SmartTabLayout smartTabLayout;
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    private ViewPager viewPager;
    // other variable
    private ArrayList<CategoryDetailVO> aList_CategoryDetail;
    /**
     * Holds the pending report for the latest selected page, or null once that report has been
     * sent or before any page is selected.
     */
    private CountDownTimer countDownTimer;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate because onActivityCreated iterates it; a missing CATEGORY_DETAILLIST
        // would fail there on size().
        aList_CategoryDetail = (ArrayList<CategoryDetailVO>) getArguments().getSerializable("CATEGORY_DETAILLIST");
    }

    @Override
    public void onResume() {
        super.onResume();
        // comScore
        Analytics.notifyEnterForeground();
        // Restarts a report that onPause cancelled, from a full two seconds; a timer that already
        // finished is null and is not resent.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // comScore
        Analytics.notifyExitForeground();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_firtst_video, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive, so neighbouring category lists are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        smartTabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        Bundle args;
        for (int i = 0, size = aList_CategoryDetail.size(); i < size; i++) {
            args = new Bundle();
            // The category id is stored under two keys and the first name under two keys, so child
            // pages can read either key.
            args.putSerializable("secondMenuList_cats_id", aList_CategoryDetail.get(i).getId());
            args.putInt("DETAILCATEGORY_ID", aList_CategoryDetail.get(i).getId());
            args.putSerializable("secondMenuList_cats_name", aList_CategoryDetail.get(i).getName());
            args.putSerializable("MENU_NAME", aList_CategoryDetail.get(i).getFirstName());
            args.putString("MASTERCATEGORY_NAME", aList_CategoryDetail.get(i).getFirstName());
            // The tab title comes from the category name, and the page order follows the list
            // order.
            creator.add(FragmentPagerItem.of(aList_CategoryDetail.get(i).getName(), Fragment_Second_Video.class, args));
        }

        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());

        viewPager.setAdapter(fragmentPagerItemAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                //google Analytics
                if (countDownTimer != null) {
                    // Cancelling the previous timer drops the report for a page left within two
                    // seconds, so quick swipes through pages send nothing for the pages passed
                    // over.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(2000, 2000) {
                    @Override
                    public void onFinish() {
                        // Cleared before sending so that a later onResume does not start this
                        // finished timer and send the same report again.
                        countDownTimer = null;
                        // position is captured by the anonymous timer, so the report names the
                        // page selected when this timer was created.
                        GTManager.getInstance().sendVideoListScreenView(aList_CategoryDetail.get(position).getName());
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                }.start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        //init SmartTabLayout
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tab strip is attached only after the adapter is set, so the tabs are built
                // from the full page list; the pager then selects the first page.
                smartTabLayout.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }
        });

    }
}
