/*
 * Feeds a RecyclerView with video rows mixed with banner ad rows, and opens a video detail screen
 * when a video row is tapped. refresh_MasterVO fills two lists from a MasterVO: every row to show,
 * and a playlist of only the video entries. refreshLoadMore appends a further page to both lists.
 * getItemViewType picks a layout per row, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills video rows while ad rows load their own banner. A tap reads the row at
 * its current position, passes the playlist and the row id to the detail activity, and sends an
 * analytics event; the constructor leaves both lists empty until a refresh fills them.
 */
package tw.com.sylenia.gonews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.VideoActivity_Third_New;
import tw.com.sylenia.gonews.fragment.Fragment_Second_Video;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Fragment_Second_Video_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last MasterVO passed to refresh_MasterVO; it is only read while the lists are rebuilt.
     */
    private MasterVO masterVO;
    /**
     * Rows in display order, one per adapter position; getItem, getItemCount and the view type
     * choice all index this list.
     */
    public ArrayList<Master_listVO> aList_MasterVO_list;
    private Context context;
    private Fragment_Second_Video fragment;

    private String masterCategory_Name;
    private VideoStandardViewHolder videoStandardViewHolder;
    private VideoMediumViewHolder videoMediumViewHolder;
    private Master_listVO master_listVO;
    /**
     * Playlist handed to the detail screen: the image news entries plus the type "2" entries of
     * each page, in the order they were added.
     */
    private ArrayList<Master_listVO> aList_MasterVO_filterlist;

    /**
     * Most recently built banner view; each ad row builds its own.
     */
    AdView mAdView;

    public Fragment_Second_Video_Adapter(Context context, Fragment_Second_Video fragment, String masterCategory_Name, MasterVO masterVO) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.masterCategory_Name = masterCategory_Name;
        this.masterVO = masterVO;
        aList_MasterVO_list = new ArrayList<Master_listVO>();
        aList_MasterVO_filterlist = new ArrayList<Master_listVO>();
    }

    public void refresh_MasterVO(MasterVO masterVO) {
        this.masterVO = masterVO;
        // Rebuilds both lists from scratch, image news entries first when present, then the page's
        // entries. For example, 2 image news items and 10 entries, 7 of them type "2", give 12
        // rows and a 9-item playlist.
        aList_MasterVO_list.clear();
        if (masterVO.getaList_MasterVO_imgNewsList() != null && masterVO.getaList_MasterVO_imgNewsList().size() > 0)
            aList_MasterVO_list.addAll(masterVO.getaList_MasterVO_imgNewsList());

        // The page's entry list has no null check, so the MasterVO must carry one.
        aList_MasterVO_list.addAll(this.masterVO.getaList_MasterVO_list());

        this.aList_MasterVO_filterlist.clear();
        if (masterVO.getaList_MasterVO_imgNewsList() != null && masterVO.getaList_MasterVO_imgNewsList().size() > 0)
            aList_MasterVO_filterlist.addAll(masterVO.getaList_MasterVO_imgNewsList());

        aList_MasterVO_filterlist.addAll(filterADList(this.masterVO));
        // A full refresh is used because the position of every existing row may have changed.
        notifyDataSetChanged();
    }

    /**
     * Appends the next page at the end of the rows, and its type "2" entries at the end of the
     * playlist, so rows already shown keep their indexes.
     */
    public void refreshLoadMore(MasterVO newMasterVo) {
        int startIndex = aList_MasterVO_list.size();
        aList_MasterVO_list.addAll(aList_MasterVO_list.size(), newMasterVo.getaList_MasterVO_list());
        aList_MasterVO_filterlist.addAll(aList_MasterVO_filterlist.size(), filterADList(newMasterVo));
        // Only the new page's entry list is appended, not its image news list, so the inserted
        // range is exactly that list's size.
        notifyItemRangeInserted(startIndex, newMasterVo.getaList_MasterVO_list().size());
    }

    /**
     * Returns a new list of the entries whose type is "2", keeping their order; entries of any
     * other type are the ones shown as ad rows.
     */
    public ArrayList<Master_listVO> filterADList(MasterVO masterVO) {
        ArrayList<Master_listVO> aList_MasterVO_list = new ArrayList<Master_listVO>();
        for (Master_listVO masterList : masterVO.getaList_MasterVO_list()) {
            if (masterList.getType().equals("2"))
                aList_MasterVO_list.add(masterList);
        }
        return aList_MasterVO_list;
    }


    /**
     * Video rows (type "2") take their layout from position modulo 5, counted over all rows
     * including ads: remainders 0, 1 and 2 give the standard layout, 3 and 4 the medium one. For
     * example, position 7 gives 2, standard, and position 8 gives 3, medium. Every other type
     * becomes an ad row.
     */
    @Override
    public int getItemViewType(int position) {
        Master_listVO vo = getItem(position);
        int filtetPosition = position % 5;

        if (vo.getType().equals("2"))
            return (filtetPosition < 3 || filtetPosition == 0) ? ITEM_TYPE.ITEM_TYPE_Standard.ordinal() : ITEM_TYPE.ITEM_TYPE_Medium.ordinal();
        else
            return ITEM_TYPE.ITEM_TYPE_ADVIEW.ordinal();
    }


    public Master_listVO getItem(int position) {
        return aList_MasterVO_list.get(position);
    }

    /**
     * The ordinals of these constants serve as the RecyclerView view type values.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_Standard,
        ITEM_TYPE_Medium,
        ITEM_TYPE_ADVIEW,
    }

    @Override
    public int getItemCount() {
        return aList_MasterVO_list.size();
    }


    /**
     * Hold the most recently inflated row and holders; each call to onCreateViewHolder overwrites
     * them.
     */
    private View view;
    private VideoStandardViewHolder mVideoStandardViewHolder;
    private VideoMediumViewHolder mVideoMediumViewHolder;

    /**
     * Ad rows get a view built in code, while standard and medium rows inflate their own layouts;
     * any type other than standard or ad falls to the medium layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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


    /**
     * Only video holders are filled here; ad holders request their banner from their constructor,
     * so binding leaves them as created.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        master_listVO = getItem(position);

        if (holder instanceof VideoStandardViewHolder) {
            videoStandardViewHolder = (VideoStandardViewHolder) holder;

            // The cover uses the first content entry's URL; with no content entries the cover is
            // left as it was.
            if (master_listVO.getaList_ContentVO() != null && master_listVO.getaList_ContentVO().size() > 0) {
                ImageLoader.getInstance().displayImage(master_listVO.getaList_ContentVO().get(0).getUrl(), videoStandardViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }

            videoStandardViewHolder.tvVideoTitle.setText(master_listVO.getTitle());
            // A null source title becomes an empty string for both the source logo and the label.
            App.getInstance().setImgSrc(videoStandardViewHolder.imgSrc,master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            videoStandardViewHolder.tvSourceLink.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");

        } else if (holder instanceof VideoMediumViewHolder) {
            videoMediumViewHolder = (VideoMediumViewHolder) holder;


            if (master_listVO.getaList_ContentVO() != null && master_listVO.getaList_ContentVO().size() > 0) {
                ImageLoader.getInstance().displayImage(master_listVO.getaList_ContentVO().get(0).getUrl(), videoMediumViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }

            videoMediumViewHolder.tvVideoTitle.setText(master_listVO.getTitle());
            App.getInstance().setImgSrc(videoMediumViewHolder.imgSrc,master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            videoMediumViewHolder.tvSourceLink.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
        }
    }

    /**
     * Builds a white full-width container, pushed down by the divider height, holding a centred
     * banner whose id lets AdViewHolder find it later.
     */
    private RelativeLayout initGoogleAdView() {
        RelativeLayout mRelativeLayout = new RelativeLayout(context);
        mRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams mRelativeLayout_LayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayout_LayoutParam.setMargins(0, (int) context.getResources().getDimension(R.dimen.recyclerview_dividerline_height), 0, 0);
        mRelativeLayout.setLayoutParams(mRelativeLayout_LayoutParam);

        mAdView = new AdView(context);
        mAdView.setId(R.id.googleAd_id);
        // Height converts the small news image dimension from pixels to dp: 161.4 px is truncated
        // to 161, divided by density 2.0 gives 80.5, and adding 0.5 before the cast rounds it to
        // 81.
        mAdView.setAdSize(new AdSize(
                ViewGroup.LayoutParams.MATCH_PARENT, // width
                (int) (((int) context.getResources().getDimension(R.dimen.img_news_small_size)) / context.getResources().getDisplayMetrics().density + 0.5f))
        );
        mAdView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        RelativeLayout.LayoutParams mRelativeLayout_LayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayout_LayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdView.setLayoutParams(mRelativeLayout_LayoutParams2);
        mRelativeLayout.addView(mAdView);
        return mRelativeLayout;
    }

    public class VideoStandardViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        ImageView imgSrc;
        TextView tvVideoTitle;
        TextView tvSourceLink;

        public VideoStandardViewHolder(View v) {
            super(v);
            imgCover = (ImageView) v.findViewById(R.id.imgCover);
            imgSrc = (ImageView) v.findViewById(R.id.imgPerson);

            tvVideoTitle = (TextView) v.findViewById(R.id.tvVideoTitle);
            tvSourceLink = (TextView) v.findViewById(R.id.tvSourceLink);

            // The entry is looked up with getAdapterPosition at tap time, so it matches the row
            // even after load-more inserts.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Master_listVO master_listVO = getItem(getAdapterPosition());
                    initalIntentToNewDetailPage(master_listVO, "視頻內頁" + "_" + "從視頻列表");
                    sendGoogleAnalytics(master_listVO.getTitle());
                }
            });

        }
    }

    public class VideoMediumViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        ImageView imgSrc;
        TextView tvVideoTitle;
        TextView tvSourceLink;
        TextView tvWatch;

        public VideoMediumViewHolder(View v) {
            super(v);

            imgCover = (ImageView) v.findViewById(R.id.imgCover);
            imgSrc = (ImageView) v.findViewById(R.id.imgPerson);
            tvVideoTitle = (TextView) v.findViewById(R.id.tvVideoTitle);
            tvSourceLink = (TextView) v.findViewById(R.id.tvSourceLink);
            tvWatch = (TextView) v.findViewById(R.id.tvWatch);

            // Same tap handling as the standard row: open the detail page, then log the title.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Master_listVO master_listVO = getItem(getAdapterPosition());
                    initalIntentToNewDetailPage(master_listVO, "視頻內頁" + "_" + "從視頻列表");
                    sendGoogleAnalytics(master_listVO.getTitle());
                }
            });

        }
    }

    /**
     * Each ad row starts its own thread when created, waits one second, then loads a new AdRequest
     * on the UI thread; the context must be an Activity for runOnUiThread.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(final View itemView) {
            super(itemView);
            // Wait a second, then load the banner on the UI thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted wait is ignored and the load goes ahead at once.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdView adView = (AdView) itemView.findViewById(R.id.googleAd_id);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                    });
                }
            });
            thread.start();
        }
    }


    /**
     * Starts the detail activity from the fragment with request code 20, so the result arrives in
     * the fragment's onActivityResult.
     */
    private void initalIntentToNewDetailPage(Master_listVO masterList, String categoryName) {
        Intent mIntent = new Intent(context, VideoActivity_Third_New.class);
        mIntent.putExtras(setBundleVideoToActivity(masterList, categoryName));
        fragment.startActivityForResult(mIntent, 20);
    }

    /**
     * Sends the playlist rather than all rows, so the detail screen gets only video entries, along
     * with the tapped id to locate its place.
     */
    private Bundle setBundleVideoToActivity(Master_listVO masterList, String categoryName) {
        Bundle mBundle = new Bundle();

        mBundle.putString("MENU_NAME", masterCategory_Name);
        mBundle.putString("FIST_VIDEO_PAGE_VIDEO_ID", masterList.getId());
        mBundle.putSerializable("FIST_VIDEO_PAGE_VIDEOLIST", aList_MasterVO_filterlist);
        mBundle.putString("CATEGORY_NAME", categoryName);
        return mBundle;
    }

    private void sendGoogleAnalytics(String eventName) {
        // The event category joins a fixed prefix with the menu name, and the label is the video
        // title.
        GTManager.getInstance().sendVideoClickListEvent("視頻列表_" + masterCategory_Name, eventName);
    }

}
