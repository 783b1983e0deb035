/*
 * Lists push notifications in a RecyclerView, each row showing the title and the sent time split
 * into a date and a clock time. The sent-time string is parsed by StringParseCalendar and then
 * reformatted by the two static formatting helpers. A tap launches Activity_PushItem through the
 * host fragment's startActivityForResult with the item serialized into the bundle, then sends an
 * analytics screen view with the item's URL.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_PushList_New;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.push.Activity_PushItem;
import tw.com.sylenia.gonews.vo.PushListVO;

/**
 * PushList 的 RecyclerView Adapter
 */
public class Fragment_PushList_New_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PushListVO> aList_PushListVO;
    private Context context;
    private LayoutInflater inflater;
    private Fragment_PushList_New fragment;

    /**
     * Overwritten on every bind, so it only ever points at the last holder bound.
     */
    private TextViewHolder textViewHolder;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public Fragment_PushList_New_Adapter(Context context, Fragment_PushList_New fragment, ArrayList<PushListVO> aList_PushListVO) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.aList_PushListVO = aList_PushListVO;
    }

    /**
     * The constructor keeps the caller's list by reference, so this clears and refills that same
     * list object before redrawing.
     */
    public void refreshData(ArrayList<PushListVO> aList_PushListVO){
        this.aList_PushListVO.clear();
        this.aList_PushListVO.addAll(aList_PushListVO);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the single enum constant, whose ordinal is 0, so one holder kind
        // serves all rows.
        return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
    }


    public enum ITEM_TYPE
    {
        ITEM_TYPE_TEXT;
    }


    @Override
    public int getItemCount() {
        return aList_PushListVO.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fragment_pushlist_adapter_item, parent, false);
        return new TextViewHolder(v);
    }






    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PushListVO pushListVO = getItem(position);

        textViewHolder  = (TextViewHolder) holder;

        textViewHolder.tvTitle.setText(pushListVO.getTitle());

        // If sentTime does not match the parse pattern, the calendar keeps the current time and
        // the row shows the bind moment instead. For a sentTime ending in 14:05:30, tvTime shows
        // 14:05.
        Calendar calendar = StringParseCalendar(pushListVO.getSentTime());
        String date = DateCalendarParseString(calendar);
        String time = TimeCalendarParseString(calendar);

        textViewHolder.tvDate.setText(date);
        textViewHolder.tvTime.setText(time);


    }


    public PushListVO getItem(int index)
    {
        return aList_PushListVO.get(index);
    }

    /**
     * 點選開啟 PushList 那其中一則的內容
     */
    private void initalIntentToPushListItem(PushListVO pushListVOs, String forCurrentState){
        Intent intent = new Intent(context, Activity_PushItem.class);

        Bundle bundle = setBundleNewsToActivity(pushListVOs, forCurrentState);
        intent.putExtras(bundle);

        // Request code 10 identifies this launch in the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 10);

    }


    /**
     * 把 PushListVO 丟進 Bundle 中
     */
    private Bundle setBundleNewsToActivity(PushListVO pushListVOs, String forCurrentState) {

        Bundle bundle = new Bundle();
        // putSerializable requires PushListVO to be Serializable; the receiver gets the item under
        // this key.
        bundle.putSerializable("BUNDLE_PUSH_LIST_VO", pushListVOs);
        // indexOf returns the first list element equal to the item, or -1 when none matches.
        bundle.putInt("CURRENT_SELECTED_NEWID_POSISTION", aList_PushListVO.indexOf(pushListVOs));

        return bundle;

    }

    /**
     * 傳送進去這則推播的Google Analytics
     */
    private void sendGoogleAnalytics(PushListVO pushListVO){
        GTManager.getInstance().sendPushListItemClickScreenView(pushListVO.getUrl());
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tvTitle, tvDate, tvTime;

        public TextViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_pushlist_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_pushlist_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_pushlist_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row has left the adapter's data, for example during a refresh,
            // and get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            initalIntentToPushListItem(getItem(getAdapterPosition()),
                    "新聞內頁_從推播列表");

            // The item is looked up by position a second time, after the activity has been
            // launched.
            sendGoogleAnalytics(getItem(getAdapterPosition()));
        }
    }

    /**
     * 字串轉換成Calendar
     * 轉換格式為: ﹝yyyy-MM-dd HH:mm:ss﹞
     *
     * @param str
     *            字串
     * @return 行事曆
     */
    public static Calendar StringParseCalendar(String str) {
        Date date = null;
        Calendar cal = Calendar.getInstance();

        try {
            // A new formatter is built on each call and uses the device's default locale and time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            date = sdf.parse(str);
            cal.setTime(date);

        } catch (ParseException e) {
            // The failure is only printed; cal still holds the moment Calendar.getInstance()
            // returned.
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * 把行事曆轉換成字串 (yyyy-MM-dd)
     *
     * @param cal
     *            Calendar
     * @return 字串
     */
    public static String DateCalendarParseString(Calendar cal) {
        // Uses '-' separators, unlike the '/' pattern in the sdf field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * 把行事曆轉換成字串 (HH:mm)
     * 例如 12:00
     *
     * @param cal
     *            Calendar
     * @return 字串
     */
    public static String TimeCalendarParseString(Calendar cal) {
        // 24-hour clock: two in the afternoon prints as 14:00.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(cal.getTime());
    }



}
