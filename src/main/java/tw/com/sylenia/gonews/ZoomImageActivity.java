/*
 * Shows a gallery of images from a ContentVO list in a pager, one zoomable PhotoView per page,
 * with each image's title shown above. The list comes from the "image_arrlist" extra, and the
 * pager opens at the first item whose URL equals the "SELECT_URL" extra. The pager's locked flag
 * is saved in onSaveInstanceState and restored in onCreate, so it survives recreation.
 */
package tw.com.sylenia.gonews;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.HackyViewPager;
import tw.com.sylenia.gonews.vo.ContentVO;

import uk.co.senab.photoview.PhotoView;

public class ZoomImageActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private TextView tvTitle;
    private ArrayList<ContentVO> aList_ContentsVO_Image;
    /**
     * Bundle key for the pager's locked flag.
     */
    private static final String ISLOCKED_ARG = "isLocked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoomimage);

        aList_ContentsVO_Image = (ArrayList<ContentVO>) getIntent().getExtras().getSerializable("image_arrlist");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The cast requires the layout's view_pager to be a HackyViewPager.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

        // Only a recreated activity has a saved lock state; a fresh start keeps the pager's
        // default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }

        // The adapter must be set before setCurrentItem below, or there are no pages to select.
        mViewPager.setAdapter(new ImagePagerAdapter(aList_ContentsVO_Image));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the title in step with the page the user swipes to.
                tvTitle.setText(aList_ContentsVO_Image.get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Stops at the first URL match; e.g. with URLs [u1, u2, u3] and SELECT_URL u2, it opens
        // page 1 with u2's title. If nothing matches, page 0 shows and the title stays unset until
        // a swipe.
        for (int i = 0, length = aList_ContentsVO_Image.size(); i < length; i++) {
            if (aList_ContentsVO_Image.get(i).getUrl().equals(getIntent().getExtras().getString("SELECT_URL"))) {
                mViewPager.setCurrentItem(i);
                tvTitle.setText(aList_ContentsVO_Image.get(i).getTitle());
                break;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the flag only while the pager is a HackyViewPager, the same condition the restore
        // in onCreate relies on.
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not keep the last page view after the activity
        // ends.
        ImagePagerAdapter.photoView = null;
        super.onDestroy();
    }

    static class ImagePagerAdapter extends PagerAdapter {

        ArrayList<ContentVO> aList_ContentsVO_Image;
        /**
         * Shared by all adapter instances; it holds the most recently created page, which is not
         * necessarily the visible one.
         */
        public static PhotoView photoView;

        public ImagePagerAdapter(ArrayList<ContentVO> aList_ContentsVO_Image) {
            this.aList_ContentsVO_Image = aList_ContentsVO_Image;
        }

        @Override
        public int getCount() {
            return aList_ContentsVO_Image.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            photoView = new PhotoView(container.getContext());
            // ImageLoader loads the URL into the view, so the page appears before the image
            // arrives.
            ImageLoader.getInstance().displayImage(aList_ContentsVO_Image.get(position).getUrl(), photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem, which is the same object the pager
            // hands back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their view itself, as instantiateItem returns the PhotoView.
            return view == object;
        }
    }
}
