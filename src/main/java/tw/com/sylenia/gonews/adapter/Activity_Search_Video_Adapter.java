/*
 * A RecyclerView adapter over VideosVO search results. getItemViewType returns an ITEM_TYPE
 * ordinal, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * image, title, first author and hit count. The click listeners read videosVOs at tap time, so
 * after refreshData a tap opens the item now at that position. Binding, counting and refreshing
 * use the list and loader supplied by the three-argument constructor.
 */
package tw.com.sylenia.gonews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.VideoActivity_Fourthn;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.VideosVO;

/**
 * Search results for videos. A non-empty image path picks the standard row and an empty one picks
 * the medium row. Tapping either row opens VideoActivity_Fourthn with the video's id.
 */
public class Activity_Search_Video_Adapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Ordinal 0 is the standard row and ordinal 1 is the medium row; these are the view type ints.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_Standard,
        ITEM_TYPE_Medium,
    }

    private Context context;
    private ArrayList<VideosVO> videosVOs;
    private String titleName;
    /**
     * Only the most recently inflated row.
     */
    private View view;
    // Image Loader
    private ImageLoader mImageLoader = null;
    private VideosVO mVideosVO;
    /**
     * The last bound holders of each kind, overwritten on every bind.
     */
    private VideoStandardViewHolder videoStandardViewHolder;
    private VideoMediumViewHolder videoMediumViewHolder;
    /**
     * The last created holders of each kind, overwritten in onCreateViewHolder.
     */
    private VideoStandardViewHolder mVideoStandardViewHolder;
    private VideoMediumViewHolder mVideoMediumViewHolder;

    public Activity_Search_Video_Adapter(Context context, ArrayList<VideosVO> videosVOs, ImageLoader mImageLoader){
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.videosVOs=videosVOs;
        this.mImageLoader = mImageLoader;
    }

    /**
     * Leaves videosVOs and mImageLoader null.
     */
    public Activity_Search_Video_Adapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    //清除舊有資料，被加入新資料
    public void refreshData(ArrayList<VideosVO> videosVOList) {
        // The list is changed in place, so passing the adapter's own list empties it, because
        // clear runs before addAll.
        videosVOs.clear();
        videosVOs.addAll(videosVOList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return videosVOs.size();
    }

    @Override
    // 判斷自己每行的 Layout 為哪種布局格式
    public int getItemViewType(int position) {
        // 標準寬的影片縮圖 itemView
        if(!videosVOs.get(position).getImagepath().equals("")){

            return ITEM_TYPE.ITEM_TYPE_Standard.ordinal();
            // 直式寬的影片縮圖 itemView
        } else{
            return ITEM_TYPE.ITEM_TYPE_Medium.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 標準寬的影片縮圖 itemView
        if(viewType == ITEM_TYPE.ITEM_TYPE_Standard.ordinal()) {
            view=inflater.inflate(R.layout.activity_search_video_adapter_row_imagetext,parent,false);
            mVideoStandardViewHolder = new VideoStandardViewHolder(view);
            return mVideoStandardViewHolder;
            // 直式寬的影片縮圖 itemView
        } else {
            view=inflater.inflate(R.layout.activity_search_video_adapter_row_text,parent,false);
            mVideoMediumViewHolder = new VideoMediumViewHolder(view);
            return mVideoMediumViewHolder;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        mVideosVO = videosVOs.get(position);
        // Stays empty when the authors text is not a JSON array or the array is empty.
        String tagAuthors = "";

        try {
            // The authors field is parsed as a JSON array string, for example ["A","B"].
            JSONArray jsonArray_htags = new JSONArray(mVideosVO.getAuthors());
            // Each pass reads index 0, so the result is the first author: for ["A","B"] both
            // passes set "A", and for [] the loop never runs and "" remains.
            for (int i = 0, count = jsonArray_htags.length(); i < count; i++) {
                tagAuthors = jsonArray_htags.getString(0);
            }
        } catch (JSONException e) {
            // On a parse failure the trace is printed and the row shows an empty author.
            e.printStackTrace();
        }


        if(holder instanceof VideoStandardViewHolder) {

            videoStandardViewHolder = (VideoStandardViewHolder) holder;

            // Medium rows arrive with an empty path, which is not null; their branch below treats an
            // empty path as missing and shows the logo.
            if(mVideosVO.getImagepath() != null) {
                // Standard rows use the display options built by MyAppDao.
                mImageLoader.displayImage(mVideosVO.getImagepath(),videoStandardViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
            } else{
                videoStandardViewHolder.img.setImageResource(R.mipmap.header_logo);
            }

            videoStandardViewHolder.tvTitle.setText(mVideosVO.getTitle());

            videoStandardViewHolder.tvSrcTitle.setText(tagAuthors);

            if(mVideosVO.getHit() != null) {
                // Concatenating with "" turns the count into text. A null count shows "0".
                videoStandardViewHolder.tvWatch.setText(mVideosVO.getHit() + "");
            } else {
                videoStandardViewHolder.tvWatch.setText("0");
            }

        } else {

            videoMediumViewHolder = (VideoMediumViewHolder) holder;

            // Medium rows normally arrive with an empty path, so they show the logo. Any image
            // loaded here uses no display options.
            if(mVideosVO.getImagepath() != null && !mVideosVO.getImagepath().equals("")) {
                mImageLoader.displayImage(mVideosVO.getImagepath(),videoMediumViewHolder.img);
            } else{
                videoMediumViewHolder.img.setImageResource(R.mipmap.header_logo);
            }

            videoMediumViewHolder.tvTitle.setText(mVideosVO.getTitle());

            videoMediumViewHolder.tvSrcTitle.setText(tagAuthors);

            if(mVideosVO.getHit() != null) {
                videoMediumViewHolder.tvWatch.setText(mVideosVO.getHit() + "");
            } else {
                videoMediumViewHolder.tvWatch.setText("0");
            }
        }
    }

    /**
     * A medium row. Its listener is set once and reads the adapter position at tap time, so a
     * reused holder opens the item it currently shows.
     */
    public class VideoMediumViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvSrcTitle;
        TextView tvWatch;

        public VideoMediumViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSrcTitle = (TextView) itemView.findViewById(R.id.tvSrcTitle);
            tvWatch = (TextView) itemView.findViewById(R.id.tvWatch);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is no longer tied to an item ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The video id goes in the "id" extra. FLAG_ACTIVITY_NEW_TASK is needed
                    // because the context may not be an Activity.
                    context.startActivity(new Intent(context, VideoActivity_Fourthn.class).putExtra("id", videosVOs.get(getAdapterPosition()).getId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }



    /**
     * A standard row, with the same tap handling as the medium row.
     */
    public class VideoStandardViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvSrcTitle;
        TextView tvWatch;

        public VideoStandardViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSrcTitle = (TextView) itemView.findViewById(R.id.tvSrcTitle);
            tvWatch = (TextView) itemView.findViewById(R.id.tvWatch);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    context.startActivity(new Intent(context, VideoActivity_Fourthn.class).putExtra("id", videosVOs.get(getAdapterPosition()).getId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }
}
