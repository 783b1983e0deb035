/*
 * Watches a NestedScrollView for reaching its exact bottom, then adds a loading view inflated from
 * loading_item to the given LinearLayout and calls onNextPageLoad. isLoading blocks further
 * triggers until the subclass calls setLoadingView(false), and removeLoadingView takes the
 * indicator back out.
 */
package tw.com.sylenia.gonews.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import tw.com.sylenia.ctitvnews.R;

public abstract class ScrollLoadNextPageListener implements NestedScrollView.OnScrollChangeListener {
    private boolean isLoading;
    private LinearLayout convertView;
    private View loadingView;

    public ScrollLoadNextPageListener(LinearLayout convertView) {
        this.convertView = convertView;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //判断是否Loading, 如果Loading了就不在执行下面代码
        if (isLoading) {
            return;
        }
        //最后一个子布局的bottom减去(可视高度+已滚动过的距离)如果等于0, 就代表已经到了底部.
        boolean isReachBottom = (v.getChildAt(v.getChildCount() - 1).getBottom()
                - (v.getHeight() + v.getScrollY()) == 0);
        // The bottom test needs exact equality: a last child bottom of 2000, a height of 800 and a
        // scrollY of 1200 give 0.
        if (isReachBottom) {
            // With a null root, attachToRoot is ignored and the view is added to convertView by
            // hand.
            loadingView = LayoutInflater.from(v.getContext()).inflate(R.layout.loading_item, null, true);
            convertView.addView(loadingView);
            isLoading = true;
            onNextPageLoad(1);
        }
    }

    public void setLoadingView(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void removeLoadingView() {
        // Before the first trigger loadingView is null, so the call does nothing.
        if (loadingView != null) convertView.removeView(loadingView);
    }

    public abstract void onNextPageLoad(int nextPage);
}
