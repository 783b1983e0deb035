/*
 * Binds up to six related-video rows into a RecyclerView, each showing a title and the item's
 * first image, and opens ReadMoreActivity when a row is tapped. The host fragment starts that
 * activity for a result, so the reply reaches the fragment rather than this adapter. refreshData
 * replaces both the item list and the current video's YouTube id, and that id is copied into every
 * launch bundle.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.ReadMoreActivity;
import tw.com.sylenia.gonews.fragment.Fragment_Video_Third_New_ViewPagerFragment;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.RelsVO;

/**
 * 影音頁面 ReadMore Adapter
 */

public class Fragment_NewsDetail_Video_ReadMore_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    // VO
    private ArrayList<RelsVO> aList_RelsVO;
    private Context context;
    /**
     * Used only to start the next activity, so the result is delivered to this fragment's
     * onActivityResult.
     */
    Fragment fragment;
    /**
     * Holds the row most recently bound; onBindViewHolder overwrites it on each call, and click
     * handling reads the item by adapter position instead.
     */
    private RelsVO relsVO;
    private LayoutInflater inflater;

    private String currenVideo_YoutubeId;


    /**
     * Same body as the Fragment overload; Java picks this one when the argument is statically
     * typed as the video fragment.
     */
    public Fragment_NewsDetail_Video_ReadMore_Adapter(Context context, Fragment_Video_Third_New_ViewPagerFragment fragment, ArrayList<RelsVO> aList_RelsVO, String currenVideo_YoutubeId) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.aList_RelsVO = aList_RelsVO;
        this.currenVideo_YoutubeId = currenVideo_YoutubeId;
    }

    public Fragment_NewsDetail_Video_ReadMore_Adapter(Context context, Fragment fragment, ArrayList<RelsVO> aList_RelsVO, String currenVideo_YoutubeId) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.aList_RelsVO = aList_RelsVO;
        this.currenVideo_YoutubeId = currenVideo_YoutubeId;
    }

    /**
     * The constructor keeps the caller's list by reference, so this clears and refills that same
     * list object before every row is redrawn.
     */
    public void refreshData(ArrayList<RelsVO> aList_RelsVO, String currenVideo_YoutubeId) {
        this.aList_RelsVO.clear();
        this.aList_RelsVO.addAll(aList_RelsVO);
        this.currenVideo_YoutubeId = currenVideo_YoutubeId;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder videoViewHolder = new VideoViewHolder(inflater.inflate(R.layout.fragment_video_third_adapter_row2, parent, false));
        return videoViewHolder;
    }

    /**
     * Only positions 0 to 5 are bound; getItemCount() shows at most these six rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position > 5){
            return;
        }
        relsVO = getItem(position);
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

        videoViewHolder.tvVideoTitle.setText(relsVO.getTitle());

        // Only the first image is used as the cover; an item with a null or empty image list takes
        // the else branch.
        if(relsVO.getaLsit_imgContents() != null &&
                relsVO.getaLsit_imgContents().size() > 0) {

            String imgURL = "";
            if(relsVO.getaLsit_imgContents().size() > 0){
                imgURL = relsVO.getaLsit_imgContents().get(0).getUrl();
            }

            ImageLoader.getInstance().displayImage(
                    imgURL, videoViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());

        } else {
            // Cancelling first stops a load started for an earlier item on this recycled view from
            // arriving after the image is cleared.
            ImageLoader.getInstance().cancelDisplayTask(videoViewHolder.imgCover);
            videoViewHolder.imgCover.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // For 10 items this returns 6, so positions 0 to 5 are the only ones ever bound.
        return Math.min(aList_RelsVO.size(), 6);
    }

    public RelsVO getItem(int index) {
        return aList_RelsVO.get(index);
    }



    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgCover;
        TextView tvVideoTitle;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
            tvVideoTitle = (TextView) itemView.findViewById(R.id.tvVideoTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the row is no longer part of the adapter's data, for example
            // right after a refresh, and get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            initialIntentToVideoActivity_Fourth(getItem(getAdapterPosition()));
        }
    }


    private void initialIntentToVideoActivity_Fourth(RelsVO relsVOs) {

        Intent intent = new Intent(context, ReadMoreActivity.class);
        Bundle bundle = new Bundle();

        String bundleString_id = relsVOs.getId();
        String bundleString_type = relsVOs.getType();

        bundle.putString("BUNDLE_STRING_NEWS_ID", bundleString_id);
        bundle.putString("BUNDLE_STRING_NEWS_TYPE", bundleString_type);
        bundle.putString("CURRENTVIDEO_YOUTUBEID", currenVideo_YoutubeId);

        // link 不為空時帶入 YouTube ID
        String srcLink = relsVOs.getSrclink();
        if(!TextUtils.isEmpty(srcLink)) {
            // Without a source link the bundle carries no BUNDLE_STRING_YOUTUBE_ID key at all,
            // rather than a null value.
            String youtube_ID = MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(srcLink);
            bundle.putString("BUNDLE_STRING_YOUTUBE_ID", youtube_ID);
        }

        intent.putExtras(bundle);
        // The request code lets the fragment's onActivityResult tell this launch apart from its
        // other requests.
        fragment.startActivityForResult(intent, AppState.REQUEST_SEND_CURRENTVIDEO_YOUTUBEID2);
        sendGoogleAnalytics(relsVOs);

    }

    /**
     * 傳送這則影音的標題
     */
    private void sendGoogleAnalytics(RelsVO relsVOs) {

        // The category is the title behind a fixed prefix and the label repeats the title, so each
        // video title produces its own category.
        GTManager.getInstance().sendVideoClickRecommendEvent("視頻內頁_" + relsVOs.getTitle(), relsVOs.getTitle());

    }


}
