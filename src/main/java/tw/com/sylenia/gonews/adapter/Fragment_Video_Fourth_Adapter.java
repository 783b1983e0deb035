/*
 * Shows up to six related videos with title and cover, and reports each tap to a listener by
 * adapter position, leaving the resulting action to the caller. Holder views are bound through
 * ButterKnife.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.RelsVO;

public class Fragment_Video_Fourth_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<RelsVO> aList_RelsVO;
    private RelsVO relsVO;
    OnItemClickListener mItemClickListener;

    /**
     * The given list is kept, not copied, so refreshData clears and refills that same object.
     */
    public Fragment_Video_Fourth_Adapter(Context context, OnItemClickListener mItemClickListener, ArrayList<RelsVO> aList_RelsVo) {
        super();
        this.context = context;
        this.mItemClickListener = mItemClickListener;
        this.aList_RelsVO = aList_RelsVo;
    }

    /**
     * If aList_RelsVo is the same object as the held list, its items are copied before clear(), so
     * the adapter keeps them.
     */
    public void refreshData(ArrayList<RelsVO> aList_RelsVo) {
        ArrayList<RelsVO> newItems = new ArrayList<>(aList_RelsVo);
        this.aList_RelsVO.clear();
        this.aList_RelsVO.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_video_third_adapter_row2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // getItemCount caps rows at six, so only positions 0 to 5 should arrive; the guard matches
        // that cap.
        if (position > 5)
            return;

        relsVO = getItem(position);
        final VideoViewHolder videoHolder = (VideoViewHolder) holder;

        videoHolder.tvVideoTitle.setText(relsVO.getTitle());

        // Only the first image is used. Items without images reset the cover.
        if (relsVO.getaLsit_imgContents() != null && relsVO.getaLsit_imgContents().size() > 0) {
            String url = relsVO.getaLsit_imgContents().size() > 0 ? relsVO.getaLsit_imgContents().get(0).getUrl() : "";
            ImageLoader.getInstance().displayImage(url, videoHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
        } else {
            ImageLoader.getInstance().displayImage("", videoHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six: 9 related items give 6 rows, 4 give 4, and an empty list
        // gives none.
        return Math.min(aList_RelsVO.size(), 6);
    }

    public RelsVO getItem(int aPosition) {
        return aList_RelsVO.get(aPosition);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.tvVideoTitle)
        TextView tvVideoTitle;

        public VideoViewHolder(View v) {
            super(v);
            // Fills imgCover and tvVideoTitle through the generated binding class.
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder can have no position while the adapter is updating; taps at such times
            // are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // With a null listener a tap does nothing.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());

        }
    }


    /**
     * Receives the tapped row view and its adapter position; getItem turns the position back into
     * the item.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int aPosition);
    }


}
