/*
 * Shows a swipeable detail pager over a news list passed in by the caller, and reports which item
 * the user ended on when they leave. onCreate reads the intent extras, finds the page whose id
 * matches the opening news id, builds the pager adapter and jumps to that page. onPageSelected
 * records the current page in selectedPosition and, when the country setting is "TW", advances a
 * shared counter that brings up a rating prompt at 10. On back, sendSelectedNewToFirstNewPage
 * turns selectedPosition into the activity result before the activity finishes.
 */
package tw.com.sylenia.gonews;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Activity_NewDetail_New_ViewPagerAdapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.CategoryMasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Activity_NewDetail_New extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private String categoryName;
    private ArrayList<CategoryMasterVO> aList_categoryMaster;

    private ArrayList<Master_listVO> aList_NewnVO;

    private String masterCategory_Name;
    private String previousNewId;

    private Activity_NewDetail_New_ViewPagerAdapter adapter;
    public ViewPager viewPager;

    // 顯示評分提示彈窗使用
    private int pagerWatchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because it sets the content view and finds viewPager;
        // getIntentBundleToInitial then fills previousNewId and aList_NewnVO for the lookup below.
        initialComponent();
        getIntentBundleToInitial();

        aList_categoryMaster = MyAppDao.getInstance().getCategoryMasterVOList();

        int posistion_from_aListFilter_with_previousNewId = getPosistion_from_aListFilter_with_previousNewId(previousNewId, aList_NewnVO);

        adapter = new Activity_NewDetail_New_ViewPagerAdapter(this.getSupportFragmentManager(), aList_NewnVO , categoryName , posistion_from_aListFilter_with_previousNewId);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);

        // Position 0 is the pager's default, so setCurrentItem is only needed for other positions;
        // it triggers onPageSelected, which updates selectedPosition.
        if (posistion_from_aListFilter_with_previousNewId != 0) {
            viewPager.setCurrentItem(posistion_from_aListFilter_with_previousNewId);
        }

    }

    private void getIntentBundleToInitial() {
        previousNewId = this.getIntent().getExtras().getString("NEW_ID");
        masterCategory_Name = this.getIntent().getExtras().getString("MASTERCATEGORY_NAME");
        aList_NewnVO = (ArrayList<Master_listVO>) getIntent().getExtras().getSerializable("FIST_NEWS_PAGE_FILTER_LIST");
        categoryName = this.getIntent().getExtras().getString("CATEGORY_NAME");
    }

    /**
     * Returns the first index whose id equals newId, or 0 when none matches; e.g. ids a, b, c with
     * newId "b" gives 1, and with "x" gives 0.
     */
    private int getPosistion_from_aListFilter_with_previousNewId(String newId, ArrayList<Master_listVO> aList_NewnVO) {
        int position = 0;

        int arraySize = aList_NewnVO.size();
        for (int i = 0; i < arraySize; i++) {
            if (newId.equals(aList_NewnVO.get(i).getId())) {
                position = i;
                return position;
            }
        }
        return position;
    }

    @Override
    public void onBackPressed() {
        sendSelectedNewToFirstNewPage();
        finish();
    }

    /**
     * The first master category gets the selected item's id back, and any other category gets its
     * index; IMGNEWSLISTCOUNT from the launching intent is copied back when present.
     */
    public void sendSelectedNewToFirstNewPage() {

        Intent intent = new Intent();
        Bundle bundle;

        if (masterCategory_Name.equals(aList_categoryMaster.get(0).getName())) {
            bundle = new Bundle();
            bundle.putString("CURRENT_SELECTED_NEWID", aList_NewnVO.get(selectedPosition).getId());
        } else {
            bundle = new Bundle();
            bundle.putInt("CURRENT_SELECTED_NEWID_POSISTION", selectedPosition);
        }

        // 傳遞圖片新聞列表起始位置
        if (getIntent().getExtras().containsKey("IMGNEWSLISTCOUNT")){
            bundle.putInt("IMGNEWSLISTCOUNT",getIntent().getExtras().getInt("IMGNEWSLISTCOUNT"));
        }

        intent.putExtras(bundle);
        Activity_NewDetail_New.this.setResult(RESULT_OK, intent);
    }


    /**
     * Stays 0 until a page change is reported, which matches the pager's default first page.
     */
    private int selectedPosition;

    @Override
    public void onPageScrolled(int position, float positionOff, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(" -- ", "AppInfo cy="+ MyApp.getAppinfo_cy());
        //換頁時計算第幾頁
        if ("TW".equals(MyApp.getAppinfo_cy())) { // 只有台灣時才作用
            // The counter only grows while below 10, so it stops at 10; e.g. 9 becomes 10, and the
            // prompt below shows on this same page change.
            if (App.getAppRatingCounter() < 10) {
                pagerWatchCount = App.getAppRatingCounter();
                pagerWatchCount += 1;
                App.setAppRatingCounter(pagerWatchCount, false);
            }

            // While the counter is 10, the prompt shows again on every page change until either
            // button sets the rating status.
            if (App.getAppRatingCounter() == 10 && !App.getAppRatingStatus()) { // 達到提醒值
                //視窗提示需要評分
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("給個評分吧!");
                builder.setMessage("感謝您支持快點報報，給個五顆星評價吧!");
                builder.setCancelable(false);
                builder.setPositiveButton("不再顯示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.setAppRatingStatus(true);
                    }
                });
                builder.setNegativeButton("馬上評分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyAppDao myAppDao = MyAppDao.getInstance();
                        myAppDao.openAppRating(getApplicationContext());
                        App.setAppRatingStatus(true);
                    }
                });
                builder.show();
            }
        }

        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * The caller's declared type decides T; a view of another type fails with ClassCastException
     * at the assignment.
     */
    private <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private void initialComponent() {
        setContentView(R.layout.activity_newdetail_new);

        viewPager = getView(R.id.viewPager);

        viewPager.addOnPageChangeListener(this);

    }


}
