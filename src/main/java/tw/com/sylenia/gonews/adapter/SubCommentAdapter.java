/*
 * Feeds a RecyclerView with one comment thread: row 0 shows the main comment, and each later row
 * shows a reply from treeCommentInfo's comment list, shifted down by one. getItemViewType picks
 * the row kind, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it, so
 * all three must agree on the codes: 0 for the header, 1 for a reply and 2 for a loading row. A
 * null entry in the comment list stands for a loading row with a progress bar. The list is read
 * again on every call, so its current contents decide the row count and the row kinds.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;

public class SubCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Read only for row 0.
     */
    private TreeCommentVO mainTreeComment;
    private TreeCommentInfoVO treeCommentInfo;
    private Context context;

    public SubCommentAdapter(Context context, TreeCommentVO mainTreeComment, TreeCommentInfoVO treeCommentInfo) {
        this.context = context;
        this.mainTreeComment = mainTreeComment;
        this.treeCommentInfo = treeCommentInfo;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Code 1 has no case of its own and reaches the default branch, which inflates the reply
        // layout.
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_comment, parent, false));

            case 2:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false));

            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_comment, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                // The header reuses the main comment layout but hides its divider line and,
                // further down, its reply count.
                headerViewHolder.lineView.setVisibility(View.GONE);

                // A null or empty photo URL shows the bundled default headshot instead of starting
                // a Volley load.
                if(mainTreeComment.getOwnerPhotoUrl() != null && !TextUtils.isEmpty(mainTreeComment.getOwnerPhotoUrl()))
                    MyAppDao.getInstance().loadImage_by_Volley(context, headerViewHolder.customerImageView, mainTreeComment.getOwnerPhotoUrl());
                else
                    headerViewHolder.customerImageView.setImageResource(R.mipmap.member_headshot_364);

                headerViewHolder.customerNameTextView.setText(mainTreeComment.getOwnerName());
                headerViewHolder.commentTimeTextView.setText(MyAppDao.getInstance().getTimeFormat(mainTreeComment.getCreated()));
                headerViewHolder.subCommentCountTextView.setVisibility(View.GONE);
                headerViewHolder.commentContent.setText(mainTreeComment.getContent());

                break;

            case 1:

                ViewHolder viewHolder = (ViewHolder) holder;

                // Reply rows are offset by the header: with three replies, position 1 binds
                // comments.get(0) and position 3 binds comments.get(2). The same null-or-empty URL
                // rule picks the default headshot.
                if(treeCommentInfo.getComments().get(position - 1).getOwnerPhotoUrl() != null && !TextUtils.isEmpty(treeCommentInfo.getComments().get(position - 1).getOwnerPhotoUrl()))
                    MyAppDao.getInstance().loadImage_by_Volley(context, viewHolder.customerImageView, treeCommentInfo.getComments().get(position - 1).getOwnerPhotoUrl());
                else
                    viewHolder.customerImageView.setImageResource(R.mipmap.member_headshot_364);

                viewHolder.customerNameTextView.setText(treeCommentInfo.getComments().get(position - 1).getOwnerName());
                viewHolder.commentTimeTextView.setText(MyAppDao.getInstance().getTimeFormat(treeCommentInfo.getComments().get(position - 1).getCreated()));
                viewHolder.commentContent.setText(treeCommentInfo.getComments().get(position - 1).getContent());

                break;

            // The loading row binds no data; its progress bar shows as inflated.
            case 2:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

                break;
        }


    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so an empty reply list still gives a count of 1
        // and shows just the main comment. getComments() must not return null, because size() is
        // called on it directly.
        return (treeCommentInfo.getComments().size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        //這裡先顯示 mainTreeComment
        if (position == 0)
            return 0;

        // A null reply at index position - 1 marks a placeholder and gets the loading type 2. For
        // example, a list of [reply, null] gives types 0, 1, 2.
        if (treeCommentInfo.getComments().get(position - 1) != null)
            return 1;
        else {
            return 2;
        }
    }

    /**
     * Holds the views of one reply row, looked up once by id from the sub_comment layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        CircleImageView customerImageView;
        TextView customerNameTextView;
        TextView commentTimeTextView;
        TextView commentContent;

        public ViewHolder(View itemView) {
            super(itemView);

            customerImageView = itemView.findViewById(R.id.subComment_customerImageView);
            customerNameTextView = itemView.findViewById(R.id.subComment_customerName);
            commentTimeTextView = itemView.findViewById(R.id.subComment_commentTimeTextView);
            commentContent = itemView.findViewById(R.id.subComment_commentContent);
        }
    }

    /**
     * Holds the views of the main_comment layout used for row 0.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        View lineView;
        CircleImageView customerImageView;
        TextView customerNameTextView;
        TextView commentTimeTextView;
        TextView subCommentCountTextView;
        TextView commentContent;

        public HeaderViewHolder(View view) {
            super(view);

            lineView = view.findViewById(R.id.mainComment_lineView);
            customerImageView = view.findViewById(R.id.mainComment_customerImageView);
            customerNameTextView = view.findViewById(R.id.mainComment_customerName);
            commentTimeTextView = view.findViewById(R.id.mainComment_commentTimeTextView);
            subCommentCountTextView = view.findViewById(R.id.mainComment_subCommentCount);
            commentContent = view.findViewById(R.id.mainComment_commentContent);
        }
    }

    /**
     * Wraps the progress_item layout used for placeholder rows.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder{
        public View progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (View)itemView.findViewById(R.id.progressBar);
        }
    }
}
