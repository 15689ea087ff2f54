/*
 * A spinner dialog with a transparent window and no dimming, which rotates an image for as long as
 * it is shown. Each start posts a timeout on the activity's MsgHandler. If the dialog is still
 * shown when the timeout fires, it dismisses itself and sends message 5. Cancelling with back or
 * an outside touch sends message 4. onStop stops the animation and removes the pending timeout, so
 * a dialog closed early never sends 5.
 */
package com.garlevel.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.msg.MsgHandler;

public class LoadingDialog extends Dialog {
    String TAG = this.getClass().getSimpleName();

    MsgHandler mHandler;
    MainActivity mContext;

    ImageView iv_ing;
    AnimationSet animationSet;

    /**
     * 60 * 1000 ms gives a one-minute timeout.
     */
    final int DEFAULT_TIMEOUT = 60 * 1000;
    int mTimeoutMs = DEFAULT_TIMEOUT;
    Runnable mTimerTimeout;

    public LoadingDialog(Context context) {
        super(context);
        init(context);
    }

    public LoadingDialog(Context context, int timeoutMs) {
        super(context);
        init(context);
        // It is set after init but is only read in onStart, so it takes effect on the first show.
        mTimeoutMs = timeoutMs;
    }

    void init(Context context) {
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the layout content is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//去掉背景窗口
        getWindow().setDimAmount(0);//去掉遮挡
        setContentView(R.layout.dialog_loading);
        // Both cancel paths end in onCancel, which sends message 4.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        iv_ing = findViewById(R.id.iv_ing);

        loadIng();

        this.setOnCancelListener(this::onCancel);
    }


    @Override
    protected void onStart() {
        super.onStart();
        iv_ing.startAnimation(animationSet);
        // A fresh timeout runnable is created and posted on every start, so each show gets the
        // full delay.
        timerDelayHideDialog(mTimeoutMs);
    }

    @Override
    protected void onStop() {
        super.onStop();
        iv_ing.clearAnimation();
        // This removes the runnable stored by the most recent timerDelayHideDialog call.
        mHandler.removeCallbacks(mTimerTimeout);
    }

    void onCancel(DialogInterface dialog) {
        mHandler.sendEmptyMessage(4);
    }

    void loadIng() {
        animationSet = new AnimationSet(true);
        // Each turn goes from 0 to 359 degrees about the image centre (0.5 relative on both axes)
        // and lasts 1000 ms. It repeats forever, and the linear interpolator keeps the speed
        // constant so the turns join smoothly.
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);//无限动画
        rotate.setStartOffset(0);;
        rotate.setDuration(1000);
        //设置动画的插值器
        LinearInterpolator interpolator = new LinearInterpolator();
        animationSet.setInterpolator(interpolator);
        animationSet.addAnimation(rotate);
    }

    public void timerDelayHideDialog(long delay) {
        mTimerTimeout = new Runnable() {
            @Override
            public void run() {
                // dismiss triggers onStop, which stops the animation before message 5 is sent.
                dismiss();
                mHandler.sendEmptyMessage(5);
            }
        };
        mHandler.postDelayed(mTimerTimeout, delay);
    }
}
