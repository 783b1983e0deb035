/*
 * The fragment counterpart of the activity helpers, with simple alert dialogs added. Each helper
 * reaches the host through getActivity(), and the alert and loading-view helpers return early
 * while the fragment is detached. The loading view is looked up by R.id.loading in the host
 * activity's view tree, not the fragment's own views. The loading dialog follows the same
 * one-field rule: only the dialog from the latest showLoadingDialog is dismissed by
 * hideLoadingDialog.
 */
package tw.com.sylenia.gonews.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.DialogUtils;

public class BaseFragment extends Fragment {
    private Dialog loadingDialog;

    /**
     * Shows the message under the fixed title "Warning". The OK handler and the cancel listener
     * are empty, so pressing OK or back only closes the dialog and nothing else happens.
     */
    protected void showErrorDialog(String message) {
        if (getActivity() == null) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("Warning").setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    /**
     * Same as showErrorDialog, but the caller supplies the title.
     */
    protected void showDialog(String title, String message) {
        if (getActivity() == null) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    protected void showLoading() {
        if (getActivity() == null) {
            return;
        }

        View view = getActivity().findViewById(R.id.loading);
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        if (getActivity() == null) {
            return;
        }

        View view = getActivity().findViewById(R.id.loading);
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    protected void showLoadingDialog() {
        // The host activity is passed as it is; if DialogUtils returns null, show is skipped and
        // the field stays null.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());

        if (loadingDialog == null) {
            return;
        }

        loadingDialog.show();
        loadingDialog.setCancelable(true);
    }

    protected void hideLoadingDialog() {
        // Before any showLoadingDialog this is a no-op.
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.dismiss();
    }
}
