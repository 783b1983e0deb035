/*
 * Reserves size pixels after each child through getItemOffsets and paints that gap in onDraw, so
 * the divider never overlaps an item.
 */
package tw.com.sylenia.gonews.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of setSize px and setColor colour after each item: below it in a vertical list, right of
 * it in a horizontal one.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int orientation;
    private int size = 1;
    /**
     * Paint starts out black, so dividers are black unless setColor is called.
     */
    private final Paint paint = new Paint();

    public DividerLine(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset must equal the drawn size; otherwise the painted rectangle would overlap the
        // next item or leave an unpainted gap.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size);
        else outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL)
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            else
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
        }
    }
}
