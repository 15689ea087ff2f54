/*
 * Runs an interactive hearing test through the HearingTestExecutor singleton and shows its
 * progress. The user presses and holds a custom button, and each press and release is passed on to
 * the executor. Executor callbacks update the ear label and progress bar by posting to a
 * main-looper Handler. When the result arrives, both ears' thresholds and the start time are
 * packed into the bundle that HearingResultActivity reads, and this screen finishes. onDestroy
 * drops pending posts and stops the executor, so leaving the screen ends the test.
 */
package com.realsil.android.module.hearingtest.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.activity.EarbudOverviewActivity;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.view.PromptDialog;
import com.realsil.android.module.hearingtest.activity.util.HearingTestButton;

import hearing.HearingTestExecutor;
import hearing.HearingTestListener;

public class HearingTestActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Created in onCreate on the main looper. Every view update from the listeners goes through
     * it, so callbacks on other threads never touch views directly.
     */
    public Handler handler;
    public TextView exitView;
    public HearingTestButton hearingButton;
    public ProgressBar progressBar;
    public TextView testTypeView;
    public TextView tipsView;
    /**
     * Counts the frequencies finished so far across both ears; it is the progress bar's value.
     */
    public int testStep = 0;


    /**
     * Relays the hold and release gestures to the executor. The tip text is set through the
     * handler first, since these callbacks may not run on the main thread.
     */
    public final HearingTestButton.UserActionListener userActionListener = new HearingTestButton.UserActionListener() {
        @Override
        public void onLongPress2() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tipsView.setText(R.string.hearing_test_action_tips_2);
                }
            });
            HearingTestExecutor.getInstance().pressDown();
        }

        @Override
        public void onRelease() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tipsView.setText(R.string.hearing_test_action_tips_1);
                }
            });
            HearingTestExecutor.getInstance().pressUp();
        }
    };

    /**
     * Receives the test's events; only frequency completion, ear start and the result are acted
     * on.
     */
    public final HearingTestListener testListener = new HearingTestListener() {
        @Override
        public void onFrequencyStart(int frequencyHz) {

        }

        @Override
        public void onFrequencyDone(int frequencyHz) {
            // With type 5 this keeps counting into the second ear, up to twice the frequency
            // count.
            testStep++;
            updateProgress(testStep);
        }

        @Override
        public void onEarStart(int earType) {
            showEarType(earType);
        }

        @Override
        public void onResult(int[] leftDb, int[] rightDb) {
            // Uses the same keys that HearingResultActivity.showResult reads. Either array may be
            // null, which the result screen shows as not tested.
            Bundle bundle = new Bundle();
            bundle.putIntArray(HearingResultActivity.EXTRA_LEFT_THRESHOLD, leftDb);
            bundle.putIntArray(HearingResultActivity.EXTRA_RIGHT_THRESHOLD, rightDb);
            bundle.putString(HearingResultActivity.EXTRA_TEST_DATE, HearingTestExecutor.getInstance().getStartTime());

            Intent intent = new Intent(getApplicationContext(), HearingResultActivity.class);
            intent.putExtra(HearingResultActivity.EXTRA_TEST_RESULT, bundle);
            startActivity(intent);
            // Finishing removes the test screen from the back stack. Its onDestroy then stops the
            // executor.
            finish();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onProgress(int percent) {

        }
    };


    @Override
    public void init() {
        exitView = findViewById(R.id.btn_exit);
        hearingButton = findViewById(R.id.btn_hearing_btn);
        progressBar = findViewById(R.id.pb_test_progress);
        testTypeView = findViewById(R.id.tv_test_type);
        tipsView = findViewById(R.id.tv_test_tips);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_hearing_test);
    }

    @Override
    public void setupListeners() {
        exitView.setOnClickListener(this);
        hearingButton.setOnUserActionChangeListener(userActionListener);
    }

    public final void showExitDialog() {
        // Both dialog actions dismiss it and return to the overview screen the same way; neither
        // one restarts the test here.
        final PromptDialog dialog = new PromptDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.cancelListener = new PromptDialog.OnCancelListener() {
            @Override
            public void onAction() {
                dialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };
        dialog.confirmListener = new PromptDialog.OnConfirmListener() {
            @Override
            public void onAction() {
                dialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };
        dialog.show();
        dialog.cancelButton.setText(R.string.hearing_test_exit_test);
        dialog.confirmButton.setText(R.string.hearing_test_restart_test);
        dialog.setMessage(R.string.hearing_test_tips_exit);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int i = view.getId();
        if (i == R.id.btn_revoke) {

        } else if (i == R.id.btn_exit) {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        startTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all pending posts keeps queued runnables from touching views after destruction.
        handler.removeCallbacksAndMessages(null);
        HearingTestExecutor.getInstance().stop();
    }

    public final void startTest() {
        // A missing extra defaults to type 1.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        int max;
        // Type 5 tests both ears, so the progress covers every frequency twice
        if (type == 5) {
            // With n frequencies, type 5 gets a maximum of 2n, matching the two-ear count kept in
            // testStep.
            max = HearingTestExecutor.FREQUENCIES.length * 2;
        } else {
            max = HearingTestExecutor.FREQUENCIES.length;
        }
        progressBar.setMax(max);
        progressBar.setProgress(testStep);
        // The listener is set first, so the test thread's first onEarStart reaches it.
        HearingTestExecutor.getInstance().setListener(testListener);
        HearingTestExecutor.getInstance().start2(type);
    }

    public final void showEarType(final int earType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Values other than 1 and 3 leave the label unchanged.
                if (earType == 1) {
                    testTypeView.setText(R.string.hearing_test_type_left_ear);
                } else if (earType == 3) {
                    testTypeView.setText(R.string.hearing_test_type_right_ear);
                }
            }
        });
    }

    public final void updateProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The animated setProgress overload exists only from API 24, so older devices set
                // the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                } else {
                    progressBar.setProgress(progress);
                }
            }
        });
    }
}
