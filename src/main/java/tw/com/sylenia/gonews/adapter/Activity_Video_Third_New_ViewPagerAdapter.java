/*
 * Builds one Fragment_VideoDetail page per item of a filtered Master_listVO list. Its arguments
 * hold the position, the list under two keys, the category name and a first-time flag.
 * instantiateItem records each page's tag in fragmentsMap and keeps a direct reference in
 * fragmentRefs. destroyItem drops the reference but keeps the tag. getFragment tries the reference
 * first and then the tag, so a destroyed page is found only if the FragmentManager still holds a
 * fragment under that tag.
 */
package tw.com.sylenia.gonews.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tw.com.sylenia.gonews.fragment.Fragment_VideoDetail;
import tw.com.sylenia.gonews.fragment.Fragment_Video_Third_New_ViewPagerFragment;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Activity_Video_Third_New_ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Master_listVO> aList_MasterVO_filterlist;
    private String categoryName;
    private int selectedPosition;
    FragmentManager mFragmentManager;
    /**
     * Maps each position to the last tag seen for it. Entries are overwritten on re-instantiation
     * and never removed.
     */
    Map<Integer, String> fragmentsMap;
    /**
     * Holds a page only between its instantiateItem and its destroyItem.
     */
    private final Map<Integer, Fragment_VideoDetail> fragmentRefs = new HashMap<Integer, Fragment_VideoDetail>();
    /**
     * The arguments most recently built by getItem. Each call replaces them with a new Bundle.
     */
    Bundle bundle;

    public Activity_Video_Third_New_ViewPagerAdapter(FragmentManager fm, ArrayList<Master_listVO> aList_MasterVO_filterlist, String categoryName, int position) {
        super(fm);
        mFragmentManager=fm;
        fragmentsMap=new HashMap<Integer, String>();
        this.aList_MasterVO_filterlist=aList_MasterVO_filterlist;
        this.categoryName = categoryName;
        this.selectedPosition = position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment_VideoDetail videoDetail=new Fragment_VideoDetail();
        Boolean IsFirstTime=false;
        // True only for the first page built at the starting position, because selectedPosition is
        // then set to -1 and later builds of that page get false.
        if (selectedPosition ==position) {
            IsFirstTime = true;
            selectedPosition = -1;
        }
        bundle =new Bundle();
        bundle.putInt("VIDEO_VIEWPAGER_CURRENT_POSITION", position);
        bundle.putSerializable("VIDEOS_LIST", aList_MasterVO_filterlist);
        bundle.putSerializable("VIDEO_VIEWPAGER_ALISTFILTER", aList_MasterVO_filterlist);
        bundle.putBoolean("IsFirstTime", IsFirstTime);
        bundle.putString("CATEGORY_NAME", categoryName);
        videoDetail.setArguments(bundle);
        return videoDetail;
    }

    @Override
    public int getCount() {
        return aList_MasterVO_filterlist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object=super.instantiateItem(container, position);
        // getItem builds only Fragment_VideoDetail, so its pages take the else branch. Any object
        // that is neither class would fail the cast there.
        if(object instanceof Fragment_Video_Third_New_ViewPagerFragment){
            String fragmentTAG=((Fragment_Video_Third_New_ViewPagerFragment)object).getTag();
            fragmentsMap.put(position,fragmentTAG);
        }else{
            String fragmentTAG=((Fragment_VideoDetail)object).getTag();
            fragmentsMap.put(position,fragmentTAG);
        }
        if (object instanceof Fragment_VideoDetail) {
            fragmentRefs.put(position, (Fragment_VideoDetail) object);
        }

        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The reference is removed before the page is destroyed, so getFragment stops handing it
        // out. The tag stays recorded.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns the live page instantiated at this position, falling back to a lookup through the
     * FragmentManager given to the constructor, using the tag recorded in instantiateItem.
     */
    public Fragment_VideoDetail getFragment(int position){
        Fragment_VideoDetail ref=fragmentRefs.get(position);
        if (ref != null) {
            return ref;
        }
        // findFragmentByTag gives null once the manager no longer holds a fragment with that tag.
        String tag=fragmentsMap.get(position);
        // no tag has been recorded for this position yet
        return tag ==null? null:(Fragment_VideoDetail) mFragmentManager.findFragmentByTag(tag);
    }
}
