/*
 * A RecyclerView adapter for NewsVO search results, with two row layouts: an image row when the
 * item's image path is non-null, and a text-only row otherwise. The view type is an ITEM_TYPE
 * ordinal, which onCreateViewHolder maps back to a layout and holder class. onBindViewHolder then
 * fills the fields after checking the holder's class. Tapping either row opens Activity_NewDetail
 * with that item's id.
 */
package tw.com.sylenia.gonews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_NewDetail;
import tw.com.sylenia.gonews.vo.NewsVO;

public class Activity_Search_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The ordinals, 0 for image and 1 for text, are the view type ints. Both getItemViewType and
     * onCreateViewHolder go through ordinal(), so they stay in step if the constants are
     * reordered.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_TEXT,
    }
    private ArrayList<NewsVO> arrayList_NewsVO;
    // Image Loader
    private ImageLoader mImageLoader = null;
    /**
     * Holds the item from the most recent bind. It is only meaningful inside onBindViewHolder.
     */
    private NewsVO newsVO;
    private Context context;
    private ArrayList<String> htagsList;
    private JSONArray jsonArray_htags;
    /**
     * The last bound holders of each kind, overwritten on every bind.
     */
    private TextViewHolder textViewHolder;
    private ImageAndTextViewHolder imageAndTextViewHolder;
    /**
     * Sent as the toolBarTitleName extra on every row tap.
     */
    private String titleName;

    public Activity_Search_Adapter(Context context, ArrayList<NewsVO> arrayList_NewsVO, ImageLoader mImageLoader){
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.arrayList_NewsVO=arrayList_NewsVO;
        this.mImageLoader = mImageLoader;
    }

    //清除舊有資料，被加入新資料
    public void refreshData(ArrayList<NewsVO> arrayList) {
        // The list given to the constructor is changed in place, so the caller's list object holds
        // the new results too. Passing the adapter's own list empties it, because clear runs
        // before addAll.
        arrayList_NewsVO.clear();
        arrayList_NewsVO.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Only a null path picks the text row. An empty path still counts as an image row.
        if(arrayList_NewsVO.get(position).getImagepath() != null) {

            return ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();

        } else {

            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        }

    }

    @Override
    public int getItemCount() {
        return arrayList_NewsVO.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // 判斷列表的型態為圖片列表
        if(viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            // The row is inflated against the parent so its layout params apply, and attachToRoot
            // is false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.activity_search_adapter_row_imagetext, viewGroup, false);
            return new ImageAndTextViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.activity_search_adapter_row_text, viewGroup, false);
            return new TextViewHolder(view);
        }

    }

    public NewsVO getItem(int position) {
        return arrayList_NewsVO.get(position);
    }

    @Override
    //防止因為重複使用造成錯亂
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        newsVO = getItem(position);

        if(viewHolder instanceof ImageAndTextViewHolder) {

            imageAndTextViewHolder = (ImageAndTextViewHolder) viewHolder;

            imageAndTextViewHolder.tvTitle.setText(newsVO.getTitle());

            // A null hit count writes empty text, so a reused row never keeps the count of the
            // item it showed before.
            if (newsVO.getHit() != null) {
                imageAndTextViewHolder.tvWatch.setText(newsVO.getHit().toString());
            } else {
                imageAndTextViewHolder.tvWatch.setText("");
            }

            imageAndTextViewHolder.tvSrcTitle.setText(newsVO.getSrctitle());

            // The image is loaded through the library's global ImageLoader instance.
            if(newsVO.getImagepath() != null) {
                ImageLoader.getInstance().displayImage(newsVO.getImagepath(), imageAndTextViewHolder.img);
            }

        } else if(viewHolder instanceof TextViewHolder) {
            textViewHolder = (TextViewHolder) viewHolder;
            textViewHolder.tvTitle.setText(newsVO.getTitle());
            //防止帶入當初Items產生的點閱率
            if (newsVO.getHit() != null) {
                textViewHolder.tvWatch.setText(newsVO.getHit().toString());
            } else {
                textViewHolder.tvWatch.setText("");
            }
            textViewHolder.tvSrcTitle.setText(newsVO.getSrctitle());
        }

    }

    /**
     * An image row. The click listener is set once per holder and reads the adapter position at
     * tap time, so a reused holder opens the item it currently shows.
     */
    public class ImageAndTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;
        ImageView img;

        public ImageAndTextViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvWatch = (TextView) itemView.findViewById(R.id.tvWatch);
            tvSrcTitle = (TextView) itemView.findViewById(R.id.tvSrcTitle);
            img = (ImageView) itemView.findViewById(R.id.img);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(context, Activity_NewDetail.class);

            Bundle bundle = new Bundle();
            // NO_POSITION means the holder is no longer tied to an item, for example after removal
            // or before a pending layout; the tap is then ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Only the id is passed, and the detail activity loads the rest from it.
            bundle.putString("id", getItem(getAdapterPosition()).getId());
            bundle.putString("toolBarTitleName", titleName);

            intent.putExtras(bundle);
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it the call throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        }
    }

    /**
     * A text-only row with the same tap behaviour as the image row.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvWatch;
        TextView tvSrcTitle;

        public TextViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvWatch = (TextView) itemView.findViewById(R.id.tvWatch);
            tvSrcTitle = (TextView) itemView.findViewById(R.id.tvSrcTitle);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(context, Activity_NewDetail.class);

            Bundle bundle = new Bundle();
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            bundle.putString("id", getItem(getAdapterPosition()).getId());
            bundle.putString("toolBarTitleName", titleName);

            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        }
    }


}
