/*
 * Builds the pages of a detail pager over a Master_listVO list. An item whose type is "1", or
 * whose type is missing, gets a news detail fragment. Any other type gets a video detail fragment
 * whose arguments hold the position, the whole list under two keys, the category name and a
 * first-time flag. getCount follows the list size, so each list index is one page.
 */
package tw.com.sylenia.gonews.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tw.com.sylenia.gonews.fragment.Fragment_NewDetail;
import tw.com.sylenia.gonews.fragment.Fragment_NewsDetail_Video;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Activity_NewDetail_New_ViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Master_listVO> aList_NewnVO;
    private String categoryName;
    /**
     * The starting page index. It is reset to -1 once that page has been built.
     */
    private int selectedPosition;
    FragmentManager mFragmentManager;
    Map<Integer, String> fragmentsMap = new HashMap<Integer, String>();

    public Activity_NewDetail_New_ViewPagerAdapter(FragmentManager fm, ArrayList<Master_listVO> aList_NewnVO, String categoryName, int position) {
        super(fm);
        mFragmentManager=fm;
        this.aList_NewnVO=aList_NewnVO;
        this.categoryName = categoryName;
        this.selectedPosition = position;
    }

    @Override
    public Fragment getItem(int position) {
        // The first-time flag is true only for the first page built at the starting position. If
        // the constructor was given position 3, the first getItem(3) gets true and sets
        // selectedPosition to -1, so a later rebuild of page 3 gets false.
        Boolean IsFirstTime = false;
        if (selectedPosition ==position) {
            IsFirstTime = true;
            selectedPosition = -1;
        }
        // A null type skips the type check and falls back to the news page.
        if(aList_NewnVO.get(position).getType()!=null){
            if (aList_NewnVO.get(position).getType().equals("1")){
                //直接回傳新聞頁
                return new Fragment_NewDetail().newInstance(position, aList_NewnVO, categoryName, IsFirstTime);
            }else {
                //直接回傳影片頁
                Fragment_NewsDetail_Video fragment_newsDetail_video=new Fragment_NewsDetail_Video();
                Bundle bundle =new Bundle();
                bundle.putInt("VIDEO_VIEWPAGER_CURRENT_POSITION", position);
                // The same list goes under both list keys, and the receiving fragment reads
                // whichever key it needs.
                bundle.putSerializable("VIDEOS_LIST", aList_NewnVO);
                bundle.putSerializable("VIDEO_VIEWPAGER_ALISTFILTER", aList_NewnVO);
                bundle.putBoolean("IsFirstTime", IsFirstTime);
                bundle.putString("CATEGORY_NAME", categoryName);
                fragment_newsDetail_video.setArguments(bundle);
                return fragment_newsDetail_video;
            }
        }else{
            //一律先回傳新聞頁
            return new Fragment_NewDetail().newInstance(position, aList_NewnVO, categoryName, IsFirstTime);
        }

    }

    @Override
    public int getCount() {
        return aList_NewnVO.size();
    }

}
