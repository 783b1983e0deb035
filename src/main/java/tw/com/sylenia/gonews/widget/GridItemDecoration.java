/*
 * Sets each grid cell's offsets from the column of its adapter position, so the outer edges and
 * the gaps between cells all come out equal to spacing.
 */
package tw.com.sylenia.gonews.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing around and between the items of a grid with spanCount columns.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // For spacing 12 and 3 columns, column 0 gets left 12 and right 4, column 1 left 8 and
        // right 8, and column 2 left 4 and right 12, so each inner gap is 4+8 or 8+4 = 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
