/*
 * Inflates a tips layout with a seconds label and a message label and runs a main-thread countdown
 * on it. startCountdown shows countdownSecond and posts a message after 1000 ms. Each message
 * decrements remainingSecond and either shows the new value and reschedules, or calls the callback
 * when it reaches zero. Detaching removes pending messages and drops the callback.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;

public class HearingTestStartTipsView extends LinearLayout {
    public interface CountdownOverCallback {
        /**
         * 倒计时结束回调
         */
        void onCountdownOver();
    }

    /**
     * Starting value for each countdown; setCountdownSecond affects only later starts.
     */
    public int countdownSecond = 3;

    public TextView secondText;
    public TextView messageText;

    public Handler countdownHandler;
    public int remainingSecond;

    public CountdownOverCallback onCountdownOverCallback;

    public HearingTestStartTipsView(Context context) {
        this(context, null);
    }

    public HearingTestStartTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HearingTestStartTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hearing_test_start_tips, this);

        secondText = view.findViewById(R.id.tv_second);
        messageText = view.findViewById(R.id.tv_msg);

        // Bound to the main looper, so the text updates and the callback run on the UI thread
        // whichever thread calls startCountdown.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                remainingSecond--;
                // With 3 seconds the label shows 3, then 2 and 1 one second apart, and the
                // callback runs one second after 1 without 0 ever being shown.
                if (remainingSecond != 0) {
                    secondText.setText(String.valueOf(remainingSecond));
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (onCountdownOverCallback != null) {
                        onCountdownOverCallback.onCountdownOver();
                    }
                }
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countdownHandler.removeCallbacksAndMessages(null);
        // With the callback dropped, a countdown restarted after reattaching finishes silently
        // until a new callback is set.
        onCountdownOverCallback = null;
    }

    public void setCountdownSecond(int second) {
        countdownSecond = second;
    }

    public void startCountdown() {
        // Clearing pending messages first keeps a restart from running two message chains at once.
        stopCountdown();

        secondText.setText(String.valueOf(countdownSecond));
        remainingSecond = countdownSecond;
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public void stopCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setOnCountdownOverCallback(CountdownOverCallback onCountdownOverCallback) {
        this.onCountdownOverCallback = onCountdownOverCallback;
    }
}
