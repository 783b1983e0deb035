/*
 * Lists up to six related videos and, on a tap, opens the next video screen from the owning
 * fragment. The launch passes the tapped item's id, a YouTube id taken from its source link, and
 * the id of the video now playing. refreshData swaps the items and that current id together, and
 * an analytics event follows each launch.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import tw.com.sylenia.gonews.VideoActivity_Fourthn;
import tw.com.sylenia.gonews.fragment.Fragment_Video_Third_New_ViewPagerFragment;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.RelsVO;

public class Fragment_Video_Third_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    Fragment fragment;

    /**
     * Id of the video currently shown, sent with every launch so the next screen receives it.
     */
    private String currenVideo_YoutubeId;
    private ArrayList<RelsVO> aList_RelsVO;
    private RelsVO relsVO;
    private LayoutInflater inflater;

    /**
     * Both constructors do the same work; this one accepts the view-pager fragment type directly.
     */
    public Fragment_Video_Third_Adapter(Context context, Fragment_Video_Third_New_ViewPagerFragment fragment, ArrayList<RelsVO> aList_RelsVO, String CURRENTVIDEO_YOUTUBEID) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is held as is, and refreshData clears and refills that same object.
        this.aList_RelsVO = aList_RelsVO;
        this.currenVideo_YoutubeId = CURRENTVIDEO_YOUTUBEID;

    }

    public Fragment_Video_Third_Adapter(Context context, Fragment fragment, ArrayList<RelsVO> aList_RelsVO, String CURRENTVIDEO_YOUTUBEID) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.aList_RelsVO = aList_RelsVO;
        this.currenVideo_YoutubeId = CURRENTVIDEO_YOUTUBEID;
    }

    /**
     * Replaces the held items and the current video id together, then redraws every row.
     */
    public void refreshData(ArrayList<RelsVO> aList_RelsVo, String CURRENTVIDEO_YOUTUBEID) {
        this.aList_RelsVO.clear();
        this.aList_RelsVO.addAll(aList_RelsVo);
        this.currenVideo_YoutubeId = CURRENTVIDEO_YOUTUBEID;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.fragment_video_third_adapter_row2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Matches the six-row cap in getItemCount.
        if (position > 5)
            return;

        relsVO = getItem(position);
        final VideoViewHolder videoHolder = (VideoViewHolder) holder;
        videoHolder.tvVideoTitle.setText(relsVO.getTitle());

        // The first image URL becomes the cover.
        if (relsVO.getaLsit_imgContents() != null && relsVO.getaLsit_imgContents().size() > 0) {
            String url = relsVO.getaLsit_imgContents().size() > 0 ? relsVO.getaLsit_imgContents().get(0).getUrl() : "";
            ImageLoader.getInstance().displayImage(url, videoHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
        } else {
            // Cancelling first stops a load started for this view's earlier item from landing
            // after the cover is cleared.
            ImageLoader.getInstance().cancelDisplayTask(videoHolder.imgCover);
            videoHolder.imgCover.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        // For example, 9 related items give 6 rows, and fewer than six are shown in full.
        return Math.min(aList_RelsVO.size(), 6);
    }

    public RelsVO getItem(int aPosition) {
        return aList_RelsVO.get(aPosition);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgCover;
        TextView tvVideoTitle;

        public VideoViewHolder(View v) {
            super(v);
            imgCover = (ImageView) v.findViewById(R.id.imgCover);
            tvVideoTitle = (TextView) v.findViewById(R.id.tvVideoTitle);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps while the holder has no adapter position, as during an update, are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final RelsVO rels = getItem(getAdapterPosition());
            initialIntentToVideoActivity_Fourth(rels);
        }
    }

    /**
     * Launches through the fragment with AppState.REQUEST_SEND_CURRENTVIDEO_YOUTUBEID, so the
     * result returns to the fragment, then logs the tap.
     */
    private void initialIntentToVideoActivity_Fourth(RelsVO rels) {
        Intent mIntent = new Intent(context, VideoActivity_Fourthn.class);
        Bundle extras = new Bundle();

        extras.putString("id", rels.getId());
        // MyAppDao extracts the YouTube id from the item's source link.
        extras.putString("videoid", MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(rels.getSrclink()));
        extras.putString("CURRENTVIDEO_YOUTUBEID", currenVideo_YoutubeId);
        extras.putString("CATEGORY_NAME", "視頻內頁" + "_" + "從推薦視頻");
        mIntent.putExtras(extras);
        fragment.startActivityForResult(mIntent, AppState.REQUEST_SEND_CURRENTVIDEO_YOUTUBEID);

        sendGoogleAnalytics(rels);
    }

    private void sendGoogleAnalytics(RelsVO rels) {
        // The event category is a fixed prefix plus the title, and the label is the title again.
        GTManager.getInstance().sendVideoClickRecommendEvent("視頻內頁_" + rels.getTitle(), rels.getTitle());
    }

}
