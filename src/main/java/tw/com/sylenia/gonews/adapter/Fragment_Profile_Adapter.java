/*
 * Shows a fixed list of five profile section titles in a RecyclerView, one row per entry, all
 * built from the same row layout. The row count comes straight from the titleString array, so
 * adding or removing an entry changes the list with no other edits.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tw.com.sylenia.ctitvnews.R;

/**
 * 個人檔案
 */

public class Fragment_Profile_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context context;

    /**
     * Order here is display order; position n shows titleString[n].
     */
    String[] titleString = {"個人消息", "我的任務", "我的獎勵", "我的錢包", "我的收藏"};

    public Fragment_Profile_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return titleString.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches the only holder type that onCreateViewHolder ever creates.
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.tvTitle.setText(titleString[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_profile_adapter_item_title, parent, false);
        TitleViewHolder titleViewHolder = new TitleViewHolder(view);
        return titleViewHolder;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        ImageView imgTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            imgTitle = (ImageView) itemView.findViewById(R.id.imgTitle);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
