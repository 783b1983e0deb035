/*
 * Drives paging for a RecyclerView that uses a LinearLayoutManager. Each scroll event compares the
 * item total, the visible count and the first visible position, and calls onLoadMore with the next
 * page number once the view is within visibleThreshold items of the end. The loading flag blocks
 * further calls until the item total grows past previousTotal by more than one. setCanLoading
 * turns the checks off and back on.
 */
package tw.com.sylenia.gonews.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends
        RecyclerView.OnScrollListener {

    /**
     * TAG名稱
     */
    public static String TAG = "EndlessRecyclerOnScrollListener";

    /**
     * 上次載入完成時的 item 總數
     */
    private int previousTotal = 0;

    /**
     * 是否正在下載中
     */
    private boolean loading = true;
    /**
     * 設定閥值
     */
    private int visibleThreshold = 1;
    /**
     * 目前頁數
     */
    private int currentPage = 1;

    /**
     * 第一個可見 item 的位置、可見 item 數、item 總數
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * LayoutManager僅限使用LinearLayoutManager
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * 是否可以loading
     */
    private boolean isCanLoading = true;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 若是不可以載入則 return
        if (!isCanLoading)
            return;
        // 畫面上可見的 item 數
        visibleItemCount = recyclerView.getChildCount();
        // item 總數
        totalItemCount = mLinearLayoutManager.getItemCount();
        // 第一個可見 item 的位置
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // 是否正在loading中
        if (loading && (totalItemCount > previousTotal + 1)) {

            // A load counts as finished only when the total exceeds previousTotal by at least two:
            // with previousTotal 20, a total of 21 keeps loading true and 22 releases it; at
            // first, 0 and true are released by any list of two or more items.
            loading = false;
            previousTotal = totalItemCount;
        }
        /**
         * 捲動到接近底部時載入下一頁
         */
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Example: 20 items, 5 visible, first visible at 14 gives 20 - 5 = 15 <= 14 + 1, so
            // page 2 is requested.
            currentPage++;
            onLoadMore(currentPage);
            // Set again so later scroll events do not request the same page twice.
            loading = true;
        }
    }

    /**
     * While false, onScrolled returns before reading any counts, so no page is requested and the
     * loading state stays as it was.
     */
    public void setCanLoading(boolean isCanLoading) {
        this.isCanLoading = isCanLoading;
    }

    public abstract void onLoadMore(int currentPage);
}
