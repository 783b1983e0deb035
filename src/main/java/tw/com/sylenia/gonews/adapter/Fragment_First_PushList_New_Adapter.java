/*
 * Shows push news items in a RecyclerView, with one of three row layouts per item. getItemViewType
 * checks the first content entry's URL: with a URL, type "1" items get an image row and others an
 * image-with-video row, and without one the item gets a text-only row. Each row shows the title,
 * the source icon and name, and the formatted creation time. A click starts Activity_NewDetail_New
 * through the owning fragment with a Bundle carrying the item id and the whole list, then logs a
 * push-list click event through GTManager. The list passed to the constructor is the same object
 * the adapter reads and refreshData rewrites.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_NewDetail_New;
import tw.com.sylenia.gonews.fragment.Fragment_PushList;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class Fragment_First_PushList_New_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * These fields hold only the last bound holder of each kind and the last bound item; each bind
     * overwrites them.
     */
    private ImageAndTextVideoViewHolder imageAndTextVidViewHolder;

    private TextViewHolder textViewHolder;
    private Master_listVO master_listVO;

    private ImageAndTextViewHolder imageAndTextViewHolder;

    /**
     * View type numbers are these ordinals (IMAGE 0, TEXT 1, IMAGE_Video 2), used by both
     * getItemViewType and onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_TEXT, ITEM_TYPE_IMAGE_Video;
    }


    private ArrayList<Master_listVO> aList_NewnVO;
    private LayoutInflater inflater;
    private String masterCategory_Name;
    private Fragment_PushList fragment;

    /**
     * Keeps the caller's list object rather than a copy, so refreshData's changes are visible to
     * the caller, and outside changes still need a notify call.
     */
    public Fragment_First_PushList_New_Adapter(Context mContext, Fragment_PushList fragment_first_push, String masterCategory_Name, ArrayList<Master_listVO> aList_NewnVO) {
        this.context = mContext;
        fragment = fragment_first_push;
        inflater = LayoutInflater.from(context);
        this.masterCategory_Name = masterCategory_Name;
        this.aList_NewnVO = aList_NewnVO;
    }

    public void refreshData(ArrayList<Master_listVO> list) {
        // The list is cleared before copying, so passing this adapter's own list would leave it
        // empty.
        aList_NewnVO.clear();
        aList_NewnVO.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        Master_listVO masterListVO = aList_NewnVO.get(position);
        // A null or empty content list counts as no image URL. Example: a URL with type "1" gives
        // an image row, a URL with type "3" gives an image-with-video row, and an empty URL gives
        // a text row whatever the type.
        String imgUrl = masterListVO.getaList_ContentVO() != null && masterListVO.getaList_ContentVO().size() > 0 ? masterListVO.getaList_ContentVO().get(0).getUrl() : "";
        if (!TextUtils.isEmpty(imgUrl)) { // items without an image url are shown as text only
            return masterListVO.getType().equals("1") ? ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal() : ITEM_TYPE.ITEM_TYPE_IMAGE_Video.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return aList_NewnVO.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The text row is the fallback for every view type other than the two image kinds.
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            view = inflater.inflate(R.layout.fragment_pushlist_adapter_row_imagetext2, parent, false);
            return new ImageAndTextViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE_Video.ordinal()) {
            view = inflater.inflate(R.layout.fragment_pushlist_adapter_row_imagetext_video2, parent, false);
            return new ImageAndTextVideoViewHolder(view);
        } else { // the one have not image
            view = inflater.inflate(R.layout.fragment_pushlist_adapter_row_text2, parent, false);
            return new TextViewHolder(view);
        }
    }

    public Master_listVO getItem(int i) {
        return aList_NewnVO.get(i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The image branches call get(0) without a size check; they rely on getItemViewType
        // picking an image type only for items with a non-empty first content URL.
        master_listVO = getItem(position);

        if (holder instanceof ImageAndTextViewHolder) {
            imageAndTextViewHolder = (ImageAndTextViewHolder) holder;
            imageAndTextViewHolder.tvTitle.setText(master_listVO.getTitle());
            App.getInstance().setImgSrc(imageAndTextViewHolder.imgSrc, master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            imageAndTextViewHolder.tvCopr.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            // Creation time is formatted by MyAppDao.getTimeFormat, and a null time shows an empty
            // string.
            imageAndTextViewHolder.tvTime.setText(master_listVO.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(master_listVO.getCreated()) : "");
            if (master_listVO.getaList_ContentVO().get(0).getUrl() != null) {
                ImageLoader.getInstance().displayImage(master_listVO.getaList_ContentVO().get(0).getUrl(), imageAndTextViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }
        } else if (holder instanceof ImageAndTextVideoViewHolder) {
            imageAndTextVidViewHolder = (ImageAndTextVideoViewHolder) holder;
            imageAndTextVidViewHolder.tvTitle.setText(master_listVO.getTitle());
            App.getInstance().setImgSrc(imageAndTextVidViewHolder.imgSrc, master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            imageAndTextVidViewHolder.tvCopr.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            imageAndTextVidViewHolder.tvTime.setText(master_listVO.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(master_listVO.getCreated()) : "");
            if (master_listVO.getaList_ContentVO().get(0).getUrl() != null) {
                ImageLoader.getInstance().displayImage(master_listVO.getaList_ContentVO().get(0).getUrl(), imageAndTextVidViewHolder.img, MyAppDao.getInstance().initImageLoader_DisplayOption());
            }
        } else {
            // Any holder that is not one of the two image kinds is cast to TextViewHolder, which
            // matches the fallback in onCreateViewHolder.
            textViewHolder = (TextViewHolder) holder;
            textViewHolder.tvTitle.setText(master_listVO.getTitle());
            App.getInstance().setImgSrc(textViewHolder.imgSrc, master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            textViewHolder.tvCopr.setText(master_listVO.getSrctitle() != null ? master_listVO.getSrctitle() : "");
            textViewHolder.tvTime.setText(master_listVO.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(master_listVO.getCreated()) : "");

        }

    }

    //==============================ITEM_TYPE_IMAGE=========================
    public class ImageAndTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle, tvCopr, tvTime;
        ImageView img;
        ImageView imgSrc;

        public ImageAndTextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCopr = itemView.findViewById(R.id.tvCopr);
            tvTime = itemView.findViewById(R.id.tvTime);
            img = itemView.findViewById(R.id.img);
            // The source icon here is R.id.imgSrc, while the video row layout uses R.id.imgPerson.
            imgSrc = itemView.findViewById(R.id.imgSrc);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) occurs while a row is being removed or before layout; returning
            // early avoids indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Master_listVO vo = getItem(getAdapterPosition());
            // Image and text rows share this category label, and video rows pass a different one.
            initalIntentToNewDetailPage(vo, "新聞內頁_從推播列表");
            //GA
            sendGoogleAnalytics(vo.getTitle());
        }


    }
    //==============================ITEM_TYPE_IMAGE=========================

    //==============================ITEM_TYPE_TEXT(Only_Text)=========================
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle, tvCopr, tvTime;
        ImageView imgSrc;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCopr = itemView.findViewById(R.id.tvCopr);
            tvTime = itemView.findViewById(R.id.tvTime);
            imgSrc = itemView.findViewById(R.id.imgSrc);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Master_listVO vo = getItem(getAdapterPosition());
            initalIntentToNewDetailPage(vo, "新聞內頁_從推播列表");
            //GA
            sendGoogleAnalytics(vo.getTitle());
        }
    }
    //==============================ITEM_TYPE_TEXT(Only_Text)=========================

    private void initalIntentToNewDetailPage(Master_listVO vo, String categoryName) {
        // Starting through the fragment with request code 10 delivers the result to the fragment's
        // onActivityResult rather than the activity's.
        Intent intent = new Intent(context, Activity_NewDetail_New.class);
        Bundle bundle = setBundleNewsToActivity(vo, categoryName);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 10);
    }

    private Bundle setBundleNewsToActivity(Master_listVO vo, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("NEW_ID", vo.getId());
        bundle.putString("MASTERCATEGORY_NAME", masterCategory_Name);
        // Serializes the whole current list, not just the clicked item; NEW_ID identifies the
        // clicked one within it.
        bundle.putSerializable("FIST_NEWS_PAGE_FILTER_LIST", aList_NewnVO);
        bundle.putString("CATEGORY_NAME", categoryName);
        return bundle;
    }

    private void sendGoogleAnalytics(String title) {
        // from is a fixed label for this screen, and each click sends one event with the item's
        // title.
        String from = "推播列表頁";
        GTManager.getInstance().sendPushClickListEvent(from, title);

    }

    public class ImageAndTextVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle, tvCopr, tvTime;
        ImageView img;
        ImageView imgSrc, imgVideoPlayer;

        public ImageAndTextVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCopr = itemView.findViewById(R.id.tvCopr);
            tvTime = itemView.findViewById(R.id.tvTime);
            img = itemView.findViewById(R.id.img);
            imgVideoPlayer = itemView.findViewById(R.id.imgVideoPlayer);
            imgSrc = itemView.findViewById(R.id.imgPerson);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            //To NewDetailPage
            int position = getAdapterPosition();
            // Ignores clicks that arrive while the row has no adapter position.
            if (position == RecyclerView.NO_POSITION) return;
            Master_listVO vo = getItem(position);

            // Video rows send their own category label but open the same detail activity as the
            // other rows.
            String categoryName = "視頻內頁_從推播列表";
            initalIntentToNewDetailPage(vo, categoryName);

            //GA
            sendGoogleAnalytics(vo.getTitle());


        }


    }

}
