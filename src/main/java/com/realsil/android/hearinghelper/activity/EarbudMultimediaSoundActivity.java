/*
 * Screen that mirrors a shared EQ index in six radio buttons and sends the user's choice to the
 * presenter. The observer on AudioEqIndexLiveData checks the matching button through selectEqMode.
 * eqModeListener turns a checked id back into an index from 0 to 5 for presenter.setAudioEqIndex,
 * and the finish text closes the screen.
 */
package com.realsil.android.hearinghelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.livedata.AudioEqIndexLiveData;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.view.MultiLineRadioGroup;

import app.callback2.JsCallback;

public class EarbudMultimediaSoundActivity extends BaseNotificationActivity implements JsCallback {
    public TextView finishText;
    public MultiLineRadioGroup eqModeGroup;

    @Override
    public void init() {
        finishText = findViewById(R.id.tv_finish);
        eqModeGroup = findViewById(R.id.rg_eq_mode);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_multimedia_sound);
    }

    @Override
    public void setupListeners() {
        finishText.setOnClickListener(this);
        eqModeGroup.setOnCheckedChangeListener(eqModeListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_finish) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeEqMode();
    }

    /**
     * Observes with this activity as lifecycle owner, so updates arrive only while it is started
     * and the observer is removed on destroy. LiveData also delivers the current value when
     * observation starts, which sets the initial selection.
     */
    public final void observeEqMode() {
        AudioEqIndexLiveData.getInstance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer eqMode) {
                selectEqMode(eqMode);
            }
        });
    }

    /**
     * Maps each index from 0 to 5 to its radio button; any other value leaves the current
     * selection unchanged.
     */
    public final void selectEqMode(int eqMode) {
        switch (eqMode) {
            case 0:
                eqModeGroup.setItemChecked(R.id.rb_eq_mode_0, true);
                break;

            case 1:
                eqModeGroup.setItemChecked(R.id.rb_eq_mode_1, true);
                break;

            case 2:
                eqModeGroup.setItemChecked(R.id.rb_eq_mode_2, true);
                break;

            case 3:
                eqModeGroup.setItemChecked(R.id.rb_eq_mode_3, true);
                break;

            case 4:
                eqModeGroup.setItemChecked(R.id.rb_eq_mode_4, true);
                break;

            case 5:
                eqModeGroup.setItemChecked(R.id.rb_eq_mode_5, true);
                break;

            default:
                break;
        }
    }

    /**
     * Reverse of selectEqMode: each radio id sends its index, for example rb_eq_mode_3 sends 3,
     * and an id outside the six is ignored.
     */
    public final MultiLineRadioGroup.EqModeCheckedListener eqModeListener = (multiLineRadioGroup, checkedId) -> {
        if (checkedId == R.id.rb_eq_mode_0) {
            presenter.setAudioEqIndex(0);
        } else if (checkedId == R.id.rb_eq_mode_1) {
            presenter.setAudioEqIndex(1);
        } else if (checkedId == R.id.rb_eq_mode_2) {
            presenter.setAudioEqIndex(2);
        } else if (checkedId == R.id.rb_eq_mode_3) {
            presenter.setAudioEqIndex(3);
        } else if (checkedId == R.id.rb_eq_mode_4) {
            presenter.setAudioEqIndex(4);
        } else if (checkedId == R.id.rb_eq_mode_5) {
            presenter.setAudioEqIndex(5);
        }
    };
}
