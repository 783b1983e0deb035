/*
 * Builds a dialog with no title whose only content is a ProgressBar; callers show and dismiss it.
 */
package tw.com.sylenia.gonews.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading dialogs: a spinner on a transparent window that a touch outside does not close.
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window background leaves just the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog, but the back key still cancels it because
        // the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns exactly what createLoadingDialog returns.
     */
    public static Dialog createLoadingaDialog(Context context) {
        return createLoadingDialog(context);
    }
}
