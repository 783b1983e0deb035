/*
 * Feeds a RecyclerView of program items held in a MasterVO. refresh_MasterVO rebuilds the rows
 * from the image-news entries followed by the main entries, and refreshLoadMore appends later
 * pages. Alongside the shown rows it keeps a second list of the image-news entries plus only the
 * type "2" main entries, which setBundleVideoToActivity packs into a Bundle. Each row's layout
 * comes from getType(): "7" rows get a standard video card with cover, title and source, and every
 * other row gets a Google banner ad that loads about a second after its holder is built. Tapping a
 * video card opens the item's source link in AnvatoWebFullscreenActivity.
 */
package tw.com.sylenia.gonews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.AnvatoWebFullscreenActivity;
import tw.com.sylenia.gonews.fragment.Fragment_First_Program;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Fragment_First_Program_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Fragment_First_Program fragment;
    /**
     * These hold only the most recently created row view and holders; each onCreateViewHolder call
     * overwrites them, so they do not identify any particular row.
     */
    private View view;
    private VideoMediumViewHolder mVideoMediumViewHolder;
    private VideoStandardViewHolder mVideoStandardViewHolder;


    /**
     * View type numbers are these ordinals (Standard 0, Medium 1, ADVIEW 2); getItemViewType and
     * onCreateViewHolder both compare by ordinal.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_Standard,
        ITEM_TYPE_Medium, ITEM_TYPE_ADVIEW;
    }

    /**
     * Rows actually shown; every position the RecyclerView asks about indexes this list.
     */
    public ArrayList<Master_listVO> aList_MasterVO_list;
    /**
     * Image-news entries followed by only the type "2" main entries; it is not displayed, only
     * placed into the video Bundle.
     */
    private ArrayList<Master_listVO> aList_MasterVO_filterlist;
    private String mProgram_Name;
    private MasterVO masterVO;
    private Master_listVO master_listVO;

    /**
     * Both lists start empty, so nothing is shown until refresh_MasterVO runs; the MasterVO passed
     * here is only stored.
     */
    public Fragment_First_Program_Adapter(Context mContext, Fragment_First_Program fragment_first_program, String program_name, MasterVO masterVO) {
        this.context = mContext;
        this.fragment = fragment_first_program;
        mProgram_Name = program_name;
        this.masterVO = masterVO;
        aList_MasterVO_list = new ArrayList<>();
        aList_MasterVO_filterlist = new ArrayList<>();
    }

    public void refresh_MasterVO(MasterVO masterVO) {
        this.masterVO = masterVO;

        // Rebuilds from scratch: image-news entries first when present and non-empty, then every
        // main entry. Example: 3 image-news and 10 main entries give 13 rows, with image news at
        // positions 0 to 2. The main list must not be null, since ArrayList.addAll rejects null.
        aList_MasterVO_list.clear();
        if (masterVO.getaList_MasterVO_imgNewsList() != null&&masterVO.getaList_MasterVO_imgNewsList().size()>0) {
            aList_MasterVO_list.addAll(masterVO.getaList_MasterVO_imgNewsList());
        }
        aList_MasterVO_list.addAll(this.masterVO.getaList_MasterVO_list());

        // The filter list is rebuilt in the same order, but only type "2" main entries follow the
        // image news.
        aList_MasterVO_filterlist.clear();
        if (masterVO.getaList_MasterVO_imgNewsList() != null &&masterVO.getaList_MasterVO_imgNewsList().size()>0) {
            aList_MasterVO_filterlist.addAll(masterVO.getaList_MasterVO_imgNewsList());
        }
        aList_MasterVO_filterlist.addAll(filterADList(this.masterVO));
        // A full reset is used because every row's position may have changed.
        notifyDataSetChanged();

    }

    /**
     * Appends the next page to the end of the list, and its type "2" entries to the end of the
     * filter list. Rows already shown keep their positions.
     */
    public void refreshLoadMore(MasterVO masterVO) {

        // Captured before appending so the insert notice starts at the first new row: 13 existing
        // rows plus a 5-item page notify positions 13 to 17. Only the page's main list is
        // appended; its image-news entries are not added here.
        int currentPosition = aList_MasterVO_list.size();
        aList_MasterVO_list.addAll(aList_MasterVO_list.size(), masterVO.getaList_MasterVO_list());
        aList_MasterVO_filterlist.addAll(aList_MasterVO_filterlist.size(), filterADList(masterVO));
        notifyItemRangeInserted(currentPosition, masterVO.getaList_MasterVO_list().size());

    }

    /**
     * Keeps the main entries whose type equals "2", in their original order; getType() must not be
     * null. It returns a new list, so callers can append it without touching the MasterVO.
     */
    public ArrayList<Master_listVO> filterADList(MasterVO masterVO2) {
        ArrayList<Master_listVO> mslist = new ArrayList<>();
        for (Master_listVO msvo : masterVO2.getaList_MasterVO_list()) {
            if (msvo.getType().equals("2")) {
                mslist.add(msvo);
            }
        }
        return mslist;
    }

    @Override
    public int getItemViewType(int position) {
        // Only getType() decides the layout: "7" gives a standard video card, and any other value
        // gives a banner ad row. getType() must not be null.
        Master_listVO master_listVO = getItem(position);
        int indexPositionByGoogleAd = (position % 5);


        if (master_listVO.getType().equals("7")) {
            return ITEM_TYPE.ITEM_TYPE_Standard.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_ADVIEW.ordinal();
        }
    }


    /**
     * Throws IndexOutOfBoundsException for positions outside the shown list; click handlers call
     * it with the holder's position at click time.
     */
    public Master_listVO getItem(int i) {
        return aList_MasterVO_list.get(i);
    }


    @Override
    public int getItemCount() {
        return aList_MasterVO_list.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad rows get a freshly built container with its own AdView from initGoogleAdView instead
        // of an inflated layout. Any view type other than the two matched here falls through to
        // the medium layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_Standard.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_second_video_adapter_row_standard2, parent, false);
            mVideoStandardViewHolder = new VideoStandardViewHolder(view);
            return mVideoStandardViewHolder;
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ADVIEW.ordinal()) {
            return new AdViewHolder(initGoogleAdView());
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_second_video_adapter_row_medium2, parent, false);
            mVideoMediumViewHolder = new VideoMediumViewHolder(view);
            return mVideoMediumViewHolder;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // master_listVO is a shared field overwritten on every bind, so it only refers to this
        // position during this call.
        master_listVO = getItem(position);

        // Ad holders match neither branch and are left untouched; their banner is requested once
        // when the holder is created, not per position.
        if (holder instanceof VideoStandardViewHolder) {
            videoStandardViewHolder = (VideoStandardViewHolder) holder;
            // The cover loads only when the item has at least one content entry; otherwise a
            // recycled ImageView keeps its previous image.
            if (master_listVO.getaList_ContentVO() != null && master_listVO.getaList_ContentVO().size() > 0) {
                ImageLoader.getInstance().displayImage(master_listVO.getaList_ContentVO().get(0).getUrl(), videoStandardViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }
            videoStandardViewHolder.tvVideoTitle.setText(master_listVO.getTitle());
            // A null source title becomes an empty string for both the source icon and the label.
            App.getInstance().setImgSrc(videoStandardViewHolder.imgSrc, master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            videoStandardViewHolder.tvSourceLink.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
        } else if (holder instanceof VideoMediumViewHolder) {
            videoMediumViewHolder = (VideoMediumViewHolder) holder;
            if (master_listVO.getaList_ContentVO() != null && master_listVO.getaList_ContentVO().size() > 0) {
                ImageLoader.getInstance().displayImage(master_listVO.getaList_ContentVO().get(0).getUrl(), videoMediumViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }
            videoMediumViewHolder.tvVideoTitle.setText(master_listVO.getTitle());
            App.getInstance().setImgSrc(videoMediumViewHolder.imgSrc, master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            videoMediumViewHolder.tvSourceLink.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
        }
    }

    private VideoStandardViewHolder videoStandardViewHolder;
    private VideoMediumViewHolder videoMediumViewHolder;
    AdView mAdView;

    /**
     * Wraps a new AdView in a white, full-width, wrap-content container whose top margin equals
     * the recyclerview_dividerline_height dimension.
     */
    private RelativeLayout initGoogleAdView() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int heightInDP = (int) context.getResources().getDimension(R.dimen.recyclerview_dividerline_height);
        ((RelativeLayout.LayoutParams) lp).setMargins(0, heightInDP, 0, 0);
        relativeLayout.setLayoutParams(lp);
        // mAdView is reassigned for each ad row built, so the field only refers to the latest one.
        mAdView = new AdView(context);
        // This fixed id lets AdViewHolder find the AdView again inside the container.
        mAdView.setId(R.id.googleAd_id);
        // getDimension returns pixels, so dividing by density and adding 0.5 before truncating
        // converts back to dp. For example, a 100dp size at density 3 reads as 300, and 300/3+0.5
        // = 100.5 gives 100. AdSize takes dp, and FULL_WIDTH stretches the banner across the row.
        int width_dp = (int) context.getResources().getDimension(R.dimen.img_news_small_size);
        float scale = context.getResources().getDisplayMetrics().density;
        int height_px = (int) ((int) (width_dp / scale + (float) 0.5));
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, height_px));
        mAdView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdView.setLayoutParams(params);

        relativeLayout.addView(mAdView);
        return relativeLayout;
    }

    public class VideoMediumViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvVideoTitle, tvSourceLink, tvWatch;
        ImageView imgSrc;

        public VideoMediumViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.imgCover);
            imgSrc = itemView.findViewById(R.id.imgPerson);
            tvVideoTitle = itemView.findViewById(R.id.tvVideoTitle);

            tvSourceLink = itemView.findViewById(R.id.tvSourceLink);
            tvWatch = itemView.findViewById(R.id.tvWatch);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so the item
                    // stays correct after rows are inserted above it.
                    Master_listVO vo = getItem(getAdapterPosition());
                    //To Detail Page
                    String categoryName = "視頻內頁_從視頻列表";
                    initalIntentToNewDetailPage(vo, categoryName);

                    //GA
                    sendGoogleAnalytics(vo.getTitle());

                }
            });
        }
    }

    public class VideoStandardViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvVideoTitle, tvSourceLink;
        ImageView imgSrc;


        public VideoStandardViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.imgCover);
            imgSrc = itemView.findViewById(R.id.imgPerson);
            tvVideoTitle = itemView.findViewById(R.id.tvVideoTitle);
            tvSourceLink = itemView.findViewById(R.id.tvSourceLink);
            // A click opens the item's source link; rows without one do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Master_listVO vo = getItem(getAdapterPosition());
                    //To Detail Page
                    String categoryName = "視頻內頁_從視頻列表";
                    initalIntentToNewDetailPage(vo, categoryName);

                    //GA
                    sendGoogleAnalytics(vo.getTitle());
                }
            });
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {


        /**
         * context must be an Activity, because the delayed load is posted back with runOnUiThread.
         * The one-second sleep runs on a new background thread so the constructor returns at once,
         * and an interrupt only ends the wait early.
         */
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            // load the banner after a short delay, back on the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Finds the AdView by the id set in initGoogleAdView; each holder
                            // builds and sends its own AdRequest.
                            AdView mAdView = itemView.findViewById(R.id.googleAd_id);
                            mAdView.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
            }).start();
        }
    }

    private void initalIntentToNewDetailPage(Master_listVO vo, String categoryName) {
        // An activity starts only for a non-empty srclink.
        if (!TextUtils.isEmpty(vo.getSrclink())) {
            Intent intent = new Intent(context, AnvatoWebFullscreenActivity.class);
            intent.putExtra("BUNDLE_SRC_LINK", vo.getSrclink());
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the
            // task and clears the activities above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    //影片介紹Bundle
    private Bundle setBundleVideoToActivity(Master_listVO vo, String categoryName) {

        // Puts the filtered list, not the shown list, under FIST_VIDEO_PAGE_VIDEOLIST. Because it
        // is serialized, its elements must be Serializable too.
        Bundle bundle = new Bundle();
        bundle.putString("MENU_NAME", mProgram_Name);
        bundle.putString("FIST_VIDEO_PAGE_VIDEO_ID", vo.getId());
        bundle.putSerializable("FIST_VIDEO_PAGE_VIDEOLIST", aList_MasterVO_filterlist);
        bundle.putString("CATEGORY_NAME", categoryName);
        return bundle;
    }

    private void sendGoogleAnalytics(String videoTitle) {
    }


}
