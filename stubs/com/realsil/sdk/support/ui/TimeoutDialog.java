// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/** Shows a message counting down from 3 s, then the finish message, then cancels itself. */
public class TimeoutDialog extends AppCompatDialog {
    private final TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String tick = "", finishText = "";

    public TimeoutDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        setContentView(messageView);
    }

    public void setMessage(String tick, String finish) {
        this.tick = tick != null ? tick : "";
        this.finishText = finish != null ? finish : "";
    }

    public CharSequence getMessage() { return messageView.getText(); }

    @Override
    public void show() {
        super.show();
        count(3);
    }

    private void count(int seconds) {
        if (seconds <= 0) {
            messageView.setText(finishText);
            handler.postDelayed(this::cancel, 1000);
            return;
        }
        messageView.setText(tick + " (" + seconds + ")");
        handler.postDelayed(() -> count(seconds - 1), 1000);
    }

    @Override
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        super.cancel();
    }
}
