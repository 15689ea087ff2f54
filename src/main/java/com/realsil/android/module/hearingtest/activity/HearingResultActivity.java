/*
 * Displays a finished hearing test: reads a result bundle from the launching intent, draws both
 * ears' thresholds on the audiogram, and prints each ear's average loss in dB along with an
 * overall rank and suggestion. showResult runs from onCreate and takes the rank from
 * rankFromThreshold, using the worse ear. Click handling sends the user back to the overview
 * screen or to the noise-detection step that starts a new test.
 */
package com.realsil.android.module.hearingtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.activity.EarbudOverviewActivity;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.view.AudiogramView;

import java.util.Locale;

public class HearingResultActivity extends BaseActivity {

    public static final String TAG = "HearingResultActivity";

    /**
     * Key of the Bundle extra that holds the three values below; the sender must put them inside
     * this bundle, not straight on the intent.
     */
    public static final String EXTRA_TEST_RESULT = "extra_test_result";
    // String
    public static final String EXTRA_TEST_DATE = "extra_test_date";
    // int[]
    public static final String EXTRA_LEFT_THRESHOLD = "extra_left_threshold";
    // int[]
    public static final String EXTRA_RIGHT_THRESHOLD = "extra_right_threshold";

    public AudiogramView audiogramView;
    public TextView dateView;
    public TextView levelView;
    public TextView suggestionView;
    public TextView leftLossView;
    public TextView rightLossView;
    public Button applyButton;
    public Button restartButton;
    public TextView exitView;

    @Override
    public void init() {
        // These lookups only find views once the layout set in setupViews is the content view.
        exitView = (TextView) findViewById(R.id.btn_exit);
        leftLossView = findViewById(R.id.tv_left_hearing_loss);
        rightLossView = findViewById(R.id.tv_right_hearing_loss);
        dateView = findViewById(R.id.tv_test_date);
        levelView = findViewById(R.id.tv_hearing_level);
        suggestionView = findViewById(R.id.tv_hearing_suggestion);
        applyButton = findViewById(R.id.btn_apply_to_hearing);
        restartButton = findViewById(R.id.btn_restart_test);
        audiogramView = findViewById(R.id.view_audiogram);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_hearing_result);
    }

    @Override
    public void setupListeners() {
        exitView.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
    }

    public final void showResult() {
        // With no result bundle, nothing is filled in and the layout's default texts stay.
        Bundle bundle = getIntent().getBundleExtra(EXTRA_TEST_RESULT);
        if (bundle != null) {
            String date = bundle.getString(EXTRA_TEST_DATE);
            int[] leftThreshold = bundle.getIntArray(EXTRA_LEFT_THRESHOLD);
            int[] rightThreshold = bundle.getIntArray(EXTRA_RIGHT_THRESHOLD);
            // An empty or missing date leaves the date view's layout text unchanged.
            if (!TextUtils.isEmpty(date)) {
                dateView.setText(date);
            }
            audiogramView.setThresholds(leftThreshold, rightThreshold);

            // Both arrays are indexed by rank up to 5, so each needs at least six entries.
            String[] rankArr = getResources().getStringArray(R.array.hearing_test_rank_arr);
            String[] suggestionArr = getResources().getStringArray(R.array.hearing_test_suggestion_arr);

            // An ear that was not tested keeps rank 0, so it never raises the overall rank.
            int leftRank = 0;
            int rightRank = 0;
            int average;
            if (leftThreshold != null) {
                // Averages the first four thresholds with integer division, so each array needs at
                // least four values; e.g. 20, 30, 35, 45 sum to 130, and 130 / 4 gives 32, which
                // is rank 1.
                average = (leftThreshold[0] + leftThreshold[1] + leftThreshold[2] + leftThreshold[3]) / 4;
                leftRank = rankFromThreshold(average);
                leftLossView.setText(String.format(Locale.getDefault(), "%s: %d%s", getString(R.string.activity_volume_adjustment_left_ear), average, "dB"));
            } else {
                leftLossView.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.activity_volume_adjustment_left_ear), getString(R.string.hearing_test_not_test)));
            }
            if (rightThreshold != null) {
                average = (rightThreshold[0] + rightThreshold[1] + rightThreshold[2] + rightThreshold[3]) / 4;
                rightRank = rankFromThreshold(average);
                rightLossView.setText(String.format(Locale.getDefault(), "%s: %d%s", getString(R.string.activity_volume_adjustment_right_ear), average, "dB"));
            } else {
                rightLossView.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.activity_volume_adjustment_right_ear), getString(R.string.hearing_test_not_test)));
            }
            // The overall level follows the worse ear: left rank 1 and right rank 3 pick index 3;
            // if both ears are missing, index 0 is used.
            String rank = rankArr[Math.max(leftRank, rightRank)];
            String suggestion = suggestionArr[Math.max(leftRank, rightRank)];
            levelView.setText(rank);
            suggestionView.setText(suggestion);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.btn_exit) {
            Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing overview
            // instance and reuses that instance instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (i == R.id.btn_apply_to_hearing) {
            // Applying the result only shows a placeholder message.
            showMessage("in developing...");
        } else if (i == R.id.btn_restart_test) {
            Intent intent = new Intent(getApplicationContext(), PrepareNoiseDetectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showResult writes to the view fields, which stay null until init has run.
        showResult();
    }

    // Maps an average threshold in dB to an index into the rank and suggestion arrays.
    public static int rankFromThreshold(int th) {
        // Each bound is inclusive: 25 gives 0, 26 gives 1, 90 gives 4 and 91 gives 5. Values below
        // zero also give 0.
        if (th <= 25) return 0;
        if (th <= 40) return 1;
        if (th <= 55) return 2;
        if (th <= 70) return 3;
        if (th <= 90) return 4;
        return 5;
    }
}
