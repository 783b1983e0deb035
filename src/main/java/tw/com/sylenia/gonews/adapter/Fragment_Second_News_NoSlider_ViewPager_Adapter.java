/*
 * Builds the pages of a horizontal pager of news and video items, choosing a layout for each item
 * from its type string. Type "2" gets the video layout, with a placeholder when the item has no
 * images. Any other non-null type gets the news layout, which sends a GIF to Glide and other
 * images to Universal Image Loader. A null type gets a second news layout with a placeholder.
 * getItemViewType reports the same news/video split, and the page count is the list size because
 * the infinite-loop flag is never turned on.
 */
package tw.com.sylenia.gonews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.util.RecyclingPagerAdapter;
import tw.com.sylenia.gonews.vo.Master_listVO;

/**
 * 新聞和影音的ViewPager Adapter
 */
public class Fragment_Second_News_NoSlider_ViewPager_Adapter extends RecyclingPagerAdapter {

    // VO
    private ArrayList<Master_listVO> aList_NewnVO_imgNewsList;
    /**
     * Reassigned on every getView call; it only holds the item of the page built most recently.
     */
    private Master_listVO master_listVO;

    // Normal
    Context context;
    LayoutInflater inflater;

    /**
     * Set false in the constructor and not changed anywhere in this class, so getCount returns the
     * real list size.
     */
    private boolean isInfiniteLoop;

    /**
     * Two values, matching the 2 returned by getViewTypeCount.
     */
    public static final int ITEM_TYPE_RECOMMEND_NEWS = 0;
    public static final int ITEM_TYPE_RECOMMEND_VIDEO = 1;

    public Fragment_Second_News_NoSlider_ViewPager_Adapter(Context fragment_second_contentViewPageradapter, ArrayList<Master_listVO> aList_NewnVO_imgNewsList) {

        // Normal
        this.context = fragment_second_contentViewPageradapter;
        this.inflater = LayoutInflater.from(fragment_second_contentViewPageradapter);

        // Model
        this.aList_NewnVO_imgNewsList = aList_NewnVO_imgNewsList;

        this.isInfiniteLoop = false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        master_listVO = aList_NewnVO_imgNewsList.get(position);
        String typeString = master_listVO.getType();

        if(typeString != null){
            switch (typeString){

                // default sits above case "1" with no break, so any non-null type other than "2",
                // such as "3" or an empty string, runs the news branch.
                default:
                case "1":
                    // A new layout is inflated on every call, so the convertView passed in is
                    // replaced rather than reused.
                    convertView = inflater.inflate(R.layout.fragment_second_news_slider_viewpager_adapter_item2, container, false);
                    NewsViewHolder news = new NewsViewHolder(convertView);

                    if(master_listVO.getaList_ContentVO().size() > 0) {
                        // Only the first content entry's type decides. "gif" goes to Glide with
                        // asGif so the animation plays and the source file is disk-cached;
                        // anything else goes to Universal Image Loader. With no content entries no
                        // image is requested at all.
                        if(!master_listVO.getaList_ContentVO().get(0).getType().equals("gif")){
                            ImageLoader.getInstance().displayImage(
                                    master_listVO.getaList_ContentVO().get(0).getUrl(), news.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
                        }else{
                            Glide.with(news.img.getContext()).load(
                                    Uri.parse(master_listVO.getaList_ContentVO().get(0).getUrl())).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(
                                    news.img);
                        }

                    }
                    news.tvTitle.setText(master_listVO.getTitle());
                    // A null hit count is shown as "0".
                    news.tvWatch.setText(master_listVO.getHit() != null ? master_listVO.getHit().toString() : "0");

                    App.getInstance().setImgSrc(news.imgSrc, master_listVO.getSrctitle());
                    news.tvSrcTitle.setText(master_listVO.getSrctitle());

                    break;

                case "2":

                    convertView = inflater.inflate(R.layout.fragment_second_news_recommand_video2, container, false);
                    VideoViewHolder videoViewHolder = new VideoViewHolder(convertView);

                    if(master_listVO.getaList_ContentVO() != null && master_listVO.getaList_ContentVO().size() > 0) {

                        ImageLoader.getInstance().displayImage(
                                master_listVO.getaList_ContentVO().get(0).getUrl(), videoViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());

                    }else{
                        videoViewHolder.img.setImageResource(R.mipmap.bg_news_pic);
                    }
                    videoViewHolder.tvTitle.setText(master_listVO.getTitle());

                    App.getInstance().setImgSrc(videoViewHolder.imgSrc, master_listVO.getSrctitle());
                    // Unlike the news branches, a null source title is shown here as an empty
                    // string.
                    videoViewHolder.tvSrcTitle.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
                    videoViewHolder.tvWatch.setText(master_listVO.getHit() != null ? master_listVO.getHit()+"" : "0");

                    break;

            }
        }else{
            // A null type uses the layout without the "2" suffix and falls back to bg_news_pic
            // when the item has no content entries.
            convertView = inflater.inflate(R.layout.fragment_second_news_slider_viewpager_adapter_item, container, false);
            NewsViewHolder news = new NewsViewHolder(convertView);

            if(master_listVO.getaList_ContentVO().size() > 0) {
                ImageLoader.getInstance().displayImage(
                        master_listVO.getaList_ContentVO().get(0).getUrl(), news.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }else{
                news.img.setImageResource(R.mipmap.bg_news_pic);
            }
            news.tvTitle.setText(master_listVO.getTitle());
            news.tvWatch.setText(master_listVO.getHit() != null ? master_listVO.getHit().toString() : "0");

            App.getInstance().setImgSrc(news.imgSrc, master_listVO.getSrctitle());
            news.tvSrcTitle.setText(master_listVO.getSrctitle());

        }

        return convertView;
    }

    /**
     * Built fresh for each inflated page and not stored as a view tag, so it lives only for one
     * getView call.
     */
    private static class NewsViewHolder {

        ImageView img, imgSrc;
        TextView tvTitle, tvSrcTitle, tvWatch;
        LinearLayout linearText;

        public NewsViewHolder(View container){
            img = (ImageView) container.findViewById(R.id.img);
            imgSrc = (ImageView) container.findViewById(R.id.imgSrc);
            tvTitle = (TextView) container.findViewById(R.id.tvTitle);
            tvSrcTitle = (TextView) container.findViewById(R.id.tvSrcTitle);
            tvWatch = (TextView) container.findViewById(R.id.tvWatch);
            linearText = (LinearLayout) container.findViewById(R.id.linearText);
        }

    }

    /**
     * Looks up the same view ids as NewsViewHolder, but inside the video layout.
     */
    private static class VideoViewHolder {

        ImageView img, imgSrc;
        TextView tvTitle, tvSrcTitle, tvWatch;
        LinearLayout linearText;

        public VideoViewHolder(View container){
            img = (ImageView) container.findViewById(R.id.img);
            imgSrc = (ImageView) container.findViewById(R.id.imgSrc);
            tvTitle = (TextView) container.findViewById(R.id.tvTitle);
            tvSrcTitle = (TextView) container.findViewById(R.id.tvSrcTitle);
            tvWatch = (TextView) container.findViewById(R.id.tvWatch);
            linearText = (LinearLayout) container.findViewById(R.id.linearText);
        }

    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : aList_NewnVO_imgNewsList.size();
    }

    @Override
    public int getViewTypeCount() {
        // One type for news and one for video, matching the two constants.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // The modulo maps positions past the end back onto the list; for example, position 7 over
        // 5 items reads index 2.
        Master_listVO vo = aList_NewnVO_imgNewsList.get(position % aList_NewnVO_imgNewsList.size());

        String typeString = vo.getType();

        // A null type and every unmatched string both map to the news type, the same split that
        // getView uses.
        if(typeString != null) {
            switch (typeString) {

                case "1":
                    return ITEM_TYPE_RECOMMEND_NEWS;

                case "2":
                    return ITEM_TYPE_RECOMMEND_VIDEO;

            }
        }else{
            return ITEM_TYPE_RECOMMEND_NEWS;
        }
        return ITEM_TYPE_RECOMMEND_NEWS;
    }
}
