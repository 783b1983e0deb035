/*
 * Backs a drawer list of DrawerItem entries, where each row shows the item's name and one of two
 * icon resources chosen by the item's selected flag. setSelected changes the flags on the shared
 * list and then triggers a redraw, so the next getView calls pick the matching icons. Rows are
 * recycled through a ContentHolder kept in each view's tag, which avoids repeated findViewById
 * lookups.
 */
package tw.com.sylenia.gonews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.vo.DrawerItem;

public class CustomDrawerAdapter extends BaseAdapter {

    Context context;
    List<DrawerItem> listItems;
    ContentHolder mContentHolder = null;
    LayoutInflater inflater;
    boolean isSelected;
    int positionS = 0;

    public CustomDrawerAdapter(Context context, List<DrawerItem> listItems) {
        this.context = context;
        this.listItems = listItems;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Sets the flag on one item and clears it on every other item, so after the call at most that
     * one item is selected. For example, with 4 items, setSelected(2, true) leaves only index 2
     * true, and setSelected(2, false) leaves all four false. A position outside the list throws
     * from get().
     */
    public void setSelected(int position, boolean isSelected) {
        listItems.get(position).setIsSelected(isSelected);
        final int size=listItems.size();
        for(int i=0;i<size;i++){
            if(i!=position)
                listItems.get(i).setIsSelected(false);
        }
        // Without this the visible rows would keep their old icons until they were next rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        if (itemView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, since the list adds it itself.
            itemView = inflater.inflate(R.layout.custom_drawer_item, parent, false);
            mContentHolder = new ContentHolder();
            mContentHolder.tv = (TextView) itemView.findViewById(R.id.tv);
            mContentHolder.img = (ImageView) itemView.findViewById(R.id.img);
            itemView.setTag(mContentHolder);
        } else {
            mContentHolder = (ContentHolder) itemView.getTag();
        }
        mContentHolder.tv.setText(listItems.get(position).getItemName());
        // The selected icon resource replaces the normal one only while the item's flag is true;
        // every bind sets one of the two, so recycled rows never keep a stale icon.
        if(listItems.get(position).isSelected()){
            mContentHolder.img.setImageResource(listItems.get(position).getImgSelectResID());
        }else{
            mContentHolder.img.setImageResource(listItems.get(position).getImgResID());
        }


        return itemView;
    }

    private static class ContentHolder {
        TextView tv;
        ImageView img;
    }

}
