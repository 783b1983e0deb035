/*
 * Shared helpers for activities: they toggle a layout's loading view, show or dismiss a cancelable
 * loading dialog, and show or hide the soft keyboard. The loading view is looked up by
 * R.id.loading on every call, so in a layout without that id the view helpers do nothing. The
 * dialog is kept in one field: showLoadingDialog replaces it and hideLoadingDialog dismisses only
 * the latest one, so hide should run before the next show.
 */
package tw.com.sylenia.gonews.activity.base;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private Dialog loadingDialog;

    protected void showLoading() {
        View view = findViewById(R.id.loading);
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        View view = findViewById(R.id.loading);
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Hides the given view together with the loading view, and only when both exist; if either is
     * null, neither visibility changes.
     */
    protected void hideLoading(View view) {
        View loading = findViewById(R.id.loading);
        if (loading == null || view == null) {
            return;
        }

        view.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    protected void showLoadingDialog() {
        loadingDialog = DialogUtils.createLoadingDialog(this);

        // DialogUtils may return null, in which case nothing is shown and the field is left null.
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.show();
        // Being cancelable lets the user close the dialog with the back key without
        // hideLoadingDialog being called.
        loadingDialog.setCancelable(true);
    }

    protected void hideLoadingDialog() {
        // Before any show this is a no-op.
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.dismiss();
    }

    protected void showKeyboard(EditText edSearch) {
        if (edSearch != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Below API 11 the keyboard is toggled for the whole window instead of being attached
            // to edSearch.
            if (Build.VERSION.SDK_INT < 11) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                inputMethodManager.showSoftInput(edSearch, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    protected void hideKeyboard() {
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left as it is.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
