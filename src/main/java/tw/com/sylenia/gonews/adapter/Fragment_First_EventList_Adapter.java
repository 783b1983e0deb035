/*
 * Shows upcoming events in a RecyclerView, each row with the event name, its duration text and its
 * event photo. A row tap sends that row's actId, together with the event query URL, to a new
 * GetEventListTask, which is given mHandler. When mHandler receives a non-null EventVO, it starts
 * Activity_EventDetail with the event and its master category and logs an analytics click. A null
 * result produces a toast asking the user to try again. The adapter keeps no per-row state beyond
 * what each holder stores.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_EventDetail;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.GetEventListTask;
import tw.com.sylenia.gonews.vo.EventVO;

public class Fragment_First_EventList_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String masterCategory_Name;
    private ArrayList<EventVO> listEventVO;
    private ImageAndTextViewHolder imageAndTextViewHolder;
    private EventVO eventVO;

    /**
     * The list is stored by reference; every count and bind reads it, so it must be non-null
     * before the RecyclerView asks for rows.
     */
    public Fragment_First_EventList_Adapter(Context context,String masterCategory_Name,ArrayList<EventVO> listEventVO){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.masterCategory_Name = masterCategory_Name;
        this.listEventVO = listEventVO;
    
    }

    /**
     * The old list is dropped and all rows rebind; callers pass the complete new list, not just
     * added items.
     */
    public void refreshData(ArrayList<EventVO> listEventVO){
        this.listEventVO = listEventVO;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listEventVO.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only this one layout is inflated, so the instanceof check in onBindViewHolder always
        // matches.
        View view = inflater.inflate(R.layout.fragment_eventlist_adapter_row_imagetext, parent, false);
        return new ImageAndTextViewHolder(view);
    }
    public EventVO getItem(int position){
    	return listEventVO.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	// The eventVO field is overwritten on every bind and is not what a tap later uses.
    	eventVO = getItem(position);
       
        
        if(holder instanceof ImageAndTextViewHolder){
          
            imageAndTextViewHolder = (ImageAndTextViewHolder)holder;
            // actId travels with the holder; when the row is recycled for another event, the next
            // bind replaces it before any tap can read it.
            imageAndTextViewHolder.actId = eventVO.getActid();
            imageAndTextViewHolder.title.setText(eventVO.getName());
            // Duration is shown in the time view, and an empty string clears a previous event's
            // text when it is null.
            imageAndTextViewHolder.time.setText(eventVO.getDuration() !=null ? eventVO.getDuration() : "");
            // The photo comes from getEventPhotoVO here, and the image view is filled
            // asynchronously by the shared ImageLoader.
            ImageLoader.getInstance().displayImage(eventVO.getEventPhotoVO().getUrl(), imageAndTextViewHolder.img,MyAppDao.getInstance().initImageLoader_DisplayOption());
        }
    }
    public class ImageAndTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView time;
        ImageView img;
        String actId;


        public ImageAndTextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            img = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
        	
			// The inner holder reaches the outer context and mHandler, so taps on any row report
			// to this one handler.
			new GetEventListTask(context,mHandler).execute(AppController.postEventQueryURL(),actId);
           
        }
    }
    
    /**
     * This Handler is created when the adapter is constructed and is tied to that thread's Looper,
     * so the task's replies run there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
    	@Override
    	public boolean handleMessage(Message msg) {
    	// A non-null obj is cast to EventVO; a null obj means no event came back, and the toast is
    	// skipped if context is null.
    	if(msg.obj!=null){
    		initalIntentToNewDetailPage((EventVO)msg.obj,"活動內頁_從活動列表");
    		GTManager.getInstance().sendEventClickListEvent("活動內頁",((EventVO)msg.obj).getName());
    	}else{
    		if(context!=null){
    			Toast.makeText(context,"網路不穩定,請重新操作!",Toast.LENGTH_SHORT).show();
    		}
    	}
    	// Returning false hands the message on to Handler.handleMessage, which this class does not
    	// override.
    	return false;
    	}
    });
    
    /**
     * The extras are keyed by fixed strings that Activity_EventDetail expects. The whole EventVO
     * goes in as a Serializable alongside its id.
     */
    private void initalIntentToNewDetailPage(EventVO eventVO,String categoryName) {
        Intent intent = new Intent(context, Activity_EventDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("ACT_ID", eventVO.getActid());
        bundle.putString("MASTERCATEGORY_NAME", masterCategory_Name);
        bundle.putSerializable("EVENT_VO", eventVO);
        bundle.putString("CATEGORY_NAME", categoryName);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }
    
    
}
