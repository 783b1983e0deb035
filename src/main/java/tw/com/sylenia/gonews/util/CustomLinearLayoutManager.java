/*
 * A LinearLayoutManager built from a context with that class's defaults, adding nothing of its
 * own.
 */
package tw.com.sylenia.gonews.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
