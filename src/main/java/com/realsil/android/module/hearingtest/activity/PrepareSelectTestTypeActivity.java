/*
 * Lets the user choose which hearing test to run after the noise check. On creation it raises the
 * media stream to its maximum volume. Each of three buttons then opens HearingTestActivity with a
 * different integer under the "extra_type" extra, while the close link returns to the earbud
 * overview.
 */
package com.realsil.android.module.hearingtest.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.activity.EarbudOverviewActivity;
import com.realsil.android.hearinghelper.base.BaseActivity;

public class PrepareSelectTestTypeActivity extends BaseActivity {
    public TextView closeView;
    public Button nextButton;
    public Button leftTestButton;
    public Button rightTestButton;

    @Override
    public void init() {
        closeView = findViewById(R.id.tv_close);
        nextButton = findViewById(R.id.btn_next_step);
        leftTestButton = findViewById(R.id.btn_test_left);
        rightTestButton = findViewById(R.id.btn_test_right);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_prepare_select_test_type);
    }

    @Override
    public void setupListeners() {
        closeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        leftTestButton.setOnClickListener(this);
        rightTestButton.setOnClickListener(this);
    }

    /**
     * Sets STREAM_MUSIC, the stream used by media playback, to its top step; the device defines
     * how many steps there are.
     */
    public final void maximizeVolume() {
        Context context = getApplicationContext();
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags 0 change the volume silently, with no volume panel and no feedback sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_close) {
            Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
            // Clears the screens above an existing overview and reuses it rather than opening a
            // second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.btn_next_step) {
            Intent intent = new Intent(getApplicationContext(), HearingTestActivity.class);
            // The type goes out as an int under "extra_type": the next button sends 5, the left
            // button 1 and the right button 3.
            intent.putExtra("extra_type", 5);
            startActivity(intent);
        } else if (id == R.id.btn_test_left) {
            Intent intent = new Intent(getApplicationContext(), HearingTestActivity.class);
            intent.putExtra("extra_type", 1);
            startActivity(intent);
        } else if (id == R.id.btn_test_right) {
            Intent intent = new Intent(getApplicationContext(), HearingTestActivity.class);
            intent.putExtra("extra_type", 3);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation, not on resume, so a volume the user lowers afterwards stays
        // lowered until the activity is recreated.
        maximizeVolume();
    }
}
