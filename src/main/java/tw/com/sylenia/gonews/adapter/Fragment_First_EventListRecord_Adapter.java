/*
 * Shows event records in a RecyclerView, each row with the event name, its done date and a photo
 * loaded through Universal Image Loader. A tap does not open the bound EventVO directly. It starts
 * a GetEventListTask with the record query URL and the row's actId, handing over mHandler. When
 * mHandler receives a message carrying an EventVO, it opens Activity_EventDetail and sends an
 * analytics click event. A message with a null obj shows a short retry toast. refreshData replaces
 * the whole list and redraws every row.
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

public class Fragment_First_EventListRecord_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String masterCategory_Name;
    private ArrayList<EventVO> listEventVO;
    private ImageAndTextViewHolder imageAndTextViewHolder;
    private EventVO eventVO;

    /**
     * getItemCount calls size() on this list, so it must not be null.
     */
    public Fragment_First_EventListRecord_Adapter(Context context,String masterCategory_Name,ArrayList<EventVO> listEventVO){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.masterCategory_Name = masterCategory_Name;
        this.listEventVO = listEventVO;
    
    }

    /**
     * The list reference is swapped and a full rebind is requested, so there are no per-item
     * change animations.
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
        // There is one view type, so every row uses this layout and holder.
        View view = inflater.inflate(R.layout.fragment_eventlistrecord_adapter_row_imagetext, parent, false);
        return new ImageAndTextViewHolder(view);
    }
    public EventVO getItem(int position){
    	return listEventVO.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	// eventVO and imageAndTextViewHolder are fields that each bind overwrites, so they only
    	// describe the row bound last.
    	eventVO = getItem(position);
       
        
        if(holder instanceof ImageAndTextViewHolder){
          
            imageAndTextViewHolder = (ImageAndTextViewHolder)holder;
            // The id is stored on the holder so a tap uses the event currently bound to that
            // recycled row, not the one it was created for.
            imageAndTextViewHolder.actId = eventVO.getActid();
            imageAndTextViewHolder.title.setText(eventVO.getName());
            // A missing done date becomes an empty string, which also clears text left over from
            // the row's previous event.
            imageAndTextViewHolder.time.setText(eventVO.getDoneDate() !=null ? eventVO.getDoneDate() : "");
            // The display options are taken from MyAppDao for each bind, and the loader fills this
            // row's ImageView.
            ImageLoader.getInstance().displayImage(eventVO.getRecPhotoVO().getUrl(), imageAndTextViewHolder.img,MyAppDao.getInstance().initImageLoader_DisplayOption());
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
        	
			// Each tap starts a new task; nothing here stops repeated taps from starting several
			// requests for the same actId.
			new GetEventListTask(context,mHandler).execute(AppController.postEventQueryRecordURL(),actId);
           

        }
    }
    
    /**
     * Built with the Callback constructor, so messages are handled on the Looper of the thread
     * that creates the adapter.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
    	@Override
    	public boolean handleMessage(Message msg) {
    	// obj is cast to EventVO, so anything sent to this handler with a non-null obj must be
    	// one; null is treated as a failed request.
    	if(msg.obj!=null){
    		initalIntentToNewDetailPage((EventVO)msg.obj,"活動內頁_從活動記錄列表");
    		GTManager.getInstance().sendEventRecordClickListEvent("活動記錄列表",((EventVO)msg.obj).getName());
    	}else{
    		if(context!=null){
    			Toast.makeText(context,"網路不穩定,請重新操作!",Toast.LENGTH_SHORT).show();
    		}
    	}
    	// Returning false lets Handler.handleMessage run too; that method is not overridden here,
    	// so it adds nothing.
    	return false;
    	}
    });
    
    /**
     * The bundle keys are what Activity_EventDetail reads. categoryName is a fixed label that
     * records which list opened the page.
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
