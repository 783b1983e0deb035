/*
 * Draws the bar in three pieces along the vertical centre: the reached bar, the percent text, and
 * the unreached bar. The text and a gap on each side of it take a fixed width, and the reached
 * part grows only across the space that is left. setProgress clamps the value and triggers a
 * redraw, and onMeasure sizes the height to fit one line of text.
 */
package tw.com.sylenia.gonews.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal bar for a progress of 0..100: the done part, the percent text, then the rest.
 */
public class NumberProgressBar extends View {

    /**
     * Always between 0 and 100, because setProgress clamps it.
     */
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The bar is 2dp thick, with a 3dp gap on each side of the text.
        barHeight = 2 * density;
        textGap = 3 * density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Clamps the value, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one line of text plus vertical padding; the width takes whatever the
        // parent offers.
        int height = (int) Math.ceil(textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bar can only travel the width minus the text and both gaps. At a width of 300 with
        // no padding, text 30 wide and gaps of 3, 50% puts the text at (300 - 36) * 0.5 = 132.
        float textStart = left + (right - left - textWidth - 2 * textGap) * progress / 100f;
        if (progress > 0)
            canvas.drawRect(left, centerY - barHeight / 2, textStart, centerY + barHeight / 2, reachedPaint);
        // Subtracting half of descent plus ascent puts the text baseline where the glyphs look
        // vertically centred.
        canvas.drawText(text, textStart + textGap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + 2 * textGap;
        // At 100% unreachedStart equals right, so no grey part is drawn.
        if (unreachedStart < right)
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
    }
}
