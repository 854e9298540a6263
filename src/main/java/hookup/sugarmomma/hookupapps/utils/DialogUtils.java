/*
 * Builds dialogs from layouts through newDialog, which removes the title bar and makes the window
 * background transparent so the layout's own shapes show. The loading dialog lives in a static
 * field, so a later showLoadingDialog or dismissLoadingDialog can close it from anywhere. A
 * message dialog is local and closes itself when a button is tapped. These calls create and show
 * views, so they run on the main thread.
 */
package hookup.sugarmomma.hookupapps.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import hookup.sugarmomma.hookupapps.R;

/**
 * The app's dialogs: one loading dialog at a time, and a small message dialog with a title, two
 * lines and one or two buttons.
 */
public class DialogUtils {
    /**
     * Holds the dialog, and through it the Context it was built with, until dismissLoadingDialog
     * clears it.
     */
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Context context) {
        // Any dialog still open is closed first, so two loading dialogs never stack and the old
        // one is never left without a reference.
        dismissLoadingDialog();
        loadingDialog = newDialog(context, R.layout.core_dialog_loading);
        // Back cannot close it; only dismissLoadingDialog can.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        // When no dialog exists or it is already hidden, this only clears the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Shows title, line1 and line2 with a confirm button and, when cancelText is not null, a
     * cancel button. Either button closes the dialog and then calls the listener.
     */
    public static void showMessageDialog2(Context context, boolean cancelable, boolean cancelOnTouchOutside,
                                          String title, String line1, String line2, String cancelText,
                                          String confirmText, final OnButtonClickListener listener) {
        final Dialog dialog = newDialog(context, R.layout.core_dialog_message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_line1)).setText(line1);
        ((TextView) dialog.findViewById(R.id.dialog_line2)).setText(line2);
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does so after this one is gone.
                dialog.dismiss();
                if (listener != null) listener.onConfirm(v);
            }
        });
        // With a null cancelText, onCancle is never called from this dialog. Back presses and
        // outside taps, when allowed, close the dialog without calling the listener at all.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onCancle(v);
                }
            });
        }
        dialog.show();
    }

    private static Dialog newDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface OnButtonClickListener {
        void onConfirm(View v);

        void onCancle(View v);
    }
}
