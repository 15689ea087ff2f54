package com.nortanex.androidutils.widget.dialog.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time for the chat module's requests.
 */
public class SingletonProgressDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String msg) {
        dismiss();
        dialog = ProgressDialog.show(context, null, msg, true, false);
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }
}
