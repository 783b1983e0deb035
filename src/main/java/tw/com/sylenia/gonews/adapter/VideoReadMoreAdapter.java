/*
 * Shows a list of related items as rows, each with a title and a cover image loaded through
 * Universal Image Loader. A tap on a row is passed to the listener together with that row's
 * position. The list is read directly on each call, so a null list simply gives no rows.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.RelsVO;

public class VideoReadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private Context context;
	private List<RelsVO> rels;
	OnFindThingsProductItemClickListener listener;

	public VideoReadMoreAdapter(Context context, List<RelsVO> rels_disk, OnFindThingsProductItemClickListener listener) {
		this.context = context;
		this.rels = rels_disk;
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		
		// Every row uses the same layout, so the view type is ignored.
		return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_video_third_adapter_row2, arg0, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		
		final RelsVO subRels = rels.get(position);
		final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

		// The position captured here is the one at bind time, and it is what the listener
		// receives.
		videoViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnVideoReadMoreItemClickListener(v, position);
			}
		});

		videoViewHolder.tvVideoTitle.setText(subRels.getTitle());
		
		// Only the first image content supplies the cover URL.
		if(subRels.getaLsit_imgContents() != null && subRels.getaLsit_imgContents().size() > 0)
		{
			String strCoverUrl = "";
			if(subRels.getaLsit_imgContents().size() > 0)
				strCoverUrl = ((ContentVO) subRels.getaLsit_imgContents().get(0)).getUrl();

			ImageLoader.getInstance().displayImage(strCoverUrl, videoViewHolder.imgCover, MyAppDao.getInstance().initImageLoader_DisplayOption());
		}
		else
		{
			// With no images, any pending load for this recycled view is cancelled and the image
			// is cleared, so a cover bound to an earlier row does not appear here.
			ImageLoader.getInstance().cancelDisplayTask(videoViewHolder.imgCover);
			videoViewHolder.imgCover.setImageDrawable(null);
		}
	}

	@Override
	public int getItemCount() {
		// Null and empty lists both report zero rows.
		if(rels != null && rels.size() > 0)
			return rels.size();
		else
			return 0;
	}

	public interface OnFindThingsProductItemClickListener
	{
		void OnVideoReadMoreItemClickListener(View v, int position);
	}
	
	public class VideoViewHolder extends RecyclerView.ViewHolder{
		
		View mainLayout;
		ImageView imgCover;
		TextView tvVideoTitle;
		
		public VideoViewHolder(View view)
		{
			super(view);
			
			mainLayout = (View)view.findViewById(R.id.mainLayout);
			imgCover = (ImageView)view.findViewById(R.id.imgCover);
			tvVideoTitle = (TextView)view.findViewById(R.id.tvVideoTitle);
		}
	}
}
