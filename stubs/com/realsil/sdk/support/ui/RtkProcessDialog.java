// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/** A progress dialog: a message and a bar; with a timeout the dialog closes itself. */
public class RtkProcessDialog extends AppCompatDialog {
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RtkProcessDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(messageView);
        root.addView(progressBar);
        setContentView(root);
    }

    public void setMax(int max) { progressBar.setMax(max); }

    public void setProgress(int progress) { progressBar.setProgress(progress); }

    public int getProgress() { return progressBar.getProgress(); }

    public CharSequence getMessage() { return messageView.getText(); }

    public void setMessage(String message) { messageView.setText(message); }

    public void setMessage(String message, long timeout) {
        setMessage(message);
        handler.removeCallbacksAndMessages(null);
        if (timeout > 0) handler.postDelayed(this::cancel, timeout);
    }

    @Override
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        super.cancel();
    }
}
