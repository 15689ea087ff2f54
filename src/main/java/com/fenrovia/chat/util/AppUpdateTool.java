package com.fenrovia.chat.util;

import android.app.Dialog;

/**
 * Holds the update prompt the chat module shows; release() closes it when its screen goes.
 */
public class AppUpdateTool {
    private Dialog dialog;

    public AppUpdateTool(Dialog dialog) {
        this.dialog = dialog;
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
