/*
 * Converts sp to px with the font-scaled density, rounding to the nearest pixel by adding 0.5
 * before truncating.
 */
package tw.com.sylenia.gonews.util;

import android.content.Context;

public class DisplayUtil {

    public static int spTopx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
