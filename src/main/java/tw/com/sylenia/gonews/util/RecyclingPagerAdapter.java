/*
 * Removed pages are queued by view type in destroyItem, and instantiateItem takes one back out of
 * the queue for the same type before calling getView. Subclasses supply getView and may override
 * getItemViewType.
 */
package tw.com.sylenia.gonews.util;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;

/**
 * PagerAdapter that keeps the pages it removes, per view type, and offers them to getView as
 * convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * The key is a view type, and the value is a queue of detached views of that type.
     */
    private final SparseArray<ArrayDeque<View>> scrap = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArrayDeque<View> views = scrap.get(getItemViewType(position));
        // poll returns null on an empty queue, so getView gets a null convertView and must build a
        // new view.
        View view = getView(position, views == null ? null : views.poll(), container);
        // addView needs a view with no parent, so getView must not return a view that is still
        // attached elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type comes from the destroyed position and must match the type used when that
        // position was created, or a view lands in the wrong queue.
        int type = getItemViewType(position);
        if (scrap.get(type) == null) scrap.put(type, new ArrayDeque<View>());
        scrap.get(type).add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
