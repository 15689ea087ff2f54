/*
 * Configures one earbud's key settings: which of two panels is active (noise control or voice
 * assistant), which of three noise-control modes are enabled, and a percentage level set with a
 * seek bar. The intent extra "earKey" picks the ear, and that choice selects both the title and
 * the "_L" or "_R" preference keys used throughout. The checkbox state lives in three boolean
 * fields, shown by select_p/select_n images. Each change is handed to EarKeyPresenter to save, and
 * then sendSoundData is called. When the seek bar is released, its level is stored in SPUtils and
 * sent over BtSppManager together with the other ear's stored level.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.constant.EarPhoneWrite;
import com.telrotra.contro.gearphone.module.main.p.EarKeyPresenter;

import java.util.List;

public class EarKeyActivity extends BasePresenterActivity<EarKeyPresenter, EarKeyPresenter.IMainView>
        implements  EarKeyPresenter.IMainView, View.OnClickListener {
    TextView tv_noise_control;
    TextView tv_voice_assistant;
    RelativeLayout rl_noise_control;
    RelativeLayout rl_voice_assistant;
    RelativeLayout rl_key_down_noise;
    RelativeLayout rl_key_close_noise;
    RelativeLayout rl_key_full_noise;
    ImageView iv_key_down_noise;
    ImageView iv_key_close_noise;
    ImageView iv_key_full_noise;
    LinearLayout ll_noise_control_parent;
    ImageView iv_voice_assistant;
    ImageView iv_noise_control;
    SeekBar sb_noise_value;
    TextView tv_sb_noise_value;
    /**
     * Last level dragged by the user; it changes only when the change comes from touch, not from
     * setProgress.
     */
    int sbValues;
    /**
     * Ear selector read from the "earKey" extra, default 0; 0 takes the left title and the "_L"
     * keys, any other value the right title and the "_R" keys.
     */
    private int mEarValues;
    /**
     * Level loaded from preferences for the chosen ear, default 0, used to seed the seek bar and
     * its label.
     */
    private int mProgressValues = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ear_key;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        unImmerse();
        mToolBar.setBgColor(R.color.all_bg);
        tv_noise_control = findViewById(R.id.tv_noise_control);
        tv_voice_assistant = findViewById(R.id.tv_voice_assistant);
        rl_noise_control = findViewById(R.id.rl_noise_control);
        rl_noise_control.setOnClickListener(this);
        rl_voice_assistant = findViewById(R.id.rl_voice_assistant);
        rl_voice_assistant.setOnClickListener(this);
        rl_key_down_noise = findViewById(R.id.rl_key_down_noise);
        rl_key_down_noise.setOnClickListener(this);
        rl_key_close_noise = findViewById(R.id.rl_key_close_noise);
        rl_key_close_noise.setOnClickListener(this);
        rl_key_full_noise = findViewById(R.id.rl_key_full_noise);
        rl_key_full_noise.setOnClickListener(this);

        iv_key_down_noise = findViewById(R.id.iv_key_down_noise);
        iv_key_close_noise = findViewById(R.id.iv_key_close_noise);
        iv_key_full_noise = findViewById(R.id.iv_key_full_noise);

        ll_noise_control_parent = findViewById(R.id.ll_noise_control_parent);
        iv_voice_assistant = findViewById(R.id.iv_voice_assistant);
        iv_noise_control = findViewById(R.id.iv_noise_control);
        tv_sb_noise_value = findViewById(R.id.tv_sb_noise_value);

        sb_noise_value = findViewById(R.id.sb_noise_value);
        sb_noise_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress call in initContentView passes fromUser false, so it leaves
                // sbValues alone; while dragging, the label updates live but nothing is sent yet.
                if (fromUser) {
                    sbValues = progress;
                    tv_sb_noise_value.setText(sbValues + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending happens once on release rather than on every progress step, so one drag
                // produces one write.
                sendNoiseValue(seekBar.getProgress());
            }
        });

        Intent intent = getIntent();
        mEarValues = intent.getIntExtra("earKey", 0);
        if(mEarValues == 0){
            setHeadTitle(R.string.ear_key_left_title);
            // The stored value is cast to int, so the preference must hold an Integer under this
            // key.
            mProgressValues = (int) SPUtils.getInstance().get("key_CJ_L", 0);
        }else{
            setHeadTitle(R.string.ear_key_right_title);
            mProgressValues = (int) SPUtils.getInstance().get("key_CJ_R", 0);
        }
        // The label is set by hand because the listener ignores non-user changes; e.g. a stored 40
        // puts the bar at 40 and the text at "40%".
        sb_noise_value.setProgress(mProgressValues);
        tv_sb_noise_value.setText(mProgressValues+ "%");

        // Must run after the three image views are found above, since it sets their images.
        initNoiseControl();
        // The presenter decides which panel starts active for this ear; showNoiseControl then
        // stores that choice and sends sound data, so opening the screen already sends one update.
        boolean defaultCheck = mPresenter.showNoiseControl(mEarValues == 0);
        showNoiseControl(defaultCheck);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Selection flags for the three noise-control rows, kept in step with their images and passed
     * to saveNoiseControl in the order full, down, close.
     */
    boolean isFullCheck;
    boolean isDownCheck;
    boolean isCloseCheck;

    public void initNoiseControl() {
        // The list is read by position: index 0 drives the full row, 1 the down row and 2 the
        // close row, so it needs at least three entries; a value other than 0 or 1 leaves that
        // flag and image as they were.
        List<Integer> noiseControlValues = mPresenter.getNoiseControlValues();
        if (noiseControlValues.get(0) == 1) {
            isFullCheck = true;
            iv_key_full_noise.setImageResource(R.mipmap.select_p);
        } else if (noiseControlValues.get(0) == 0) {
            isFullCheck = false;
            iv_key_full_noise.setImageResource(R.mipmap.select_n);
        }
        if (noiseControlValues.get(1) == 1) {
            isDownCheck = true;
            iv_key_down_noise.setImageResource(R.mipmap.select_p);
        } else if (noiseControlValues.get(1) == 0) {
            isDownCheck = false;
            iv_key_down_noise.setImageResource(R.mipmap.select_n);
        }
        if (noiseControlValues.get(2) == 1) {
            isCloseCheck = true;
            iv_key_close_noise.setImageResource(R.mipmap.select_p);
        } else if (noiseControlValues.get(2) == 0) {
            isCloseCheck = false;
            iv_key_close_noise.setImageResource(R.mipmap.select_n);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_noise_control) {
            showNoiseControl(true);
        } else if (id == R.id.rl_voice_assistant) {
            showNoiseControl(false);
        } else if (id == R.id.rl_key_down_noise) {
            // Unchecking is tried first: the flag is cleared and saveNoiseControl is called; if
            // that returns true, the flag is set back and the method returns with the image still
            // selected and nothing sent.
            if (isDownCheck) {
                isDownCheck = false;
                if (mPresenter.saveNoiseControl(isFullCheck, isDownCheck, isCloseCheck)) {
                    isDownCheck = true;
                    return;
                } else {
                    // When the save accepts the cleared state, the image switches to unselected
                    // and the code falls through to the save and send below.
                    isDownCheck = false;
                    iv_key_down_noise.setImageResource(R.mipmap.select_n);
                }
            } else {
                isDownCheck = true;
                iv_key_down_noise.setImageResource(R.mipmap.select_p);
            }
            // Reached after either an accepted uncheck or a check; saves the current three flags
            // and pushes sound data to the device.
            mPresenter.saveNoiseControl(isFullCheck, isDownCheck, isCloseCheck);
            mPresenter.sendSoundData();
        } else if (id == R.id.rl_key_close_noise) {
            // Same check-then-save sequence as the down row, applied to the close row.
            if (isCloseCheck) {
                isCloseCheck = false;
                if (mPresenter.saveNoiseControl(isFullCheck, isDownCheck, isCloseCheck)) {
                    isCloseCheck = true;
                    return;
                } else {
                    isCloseCheck = false;
                    iv_key_close_noise.setImageResource(R.mipmap.select_n);
                }
            } else {
                isCloseCheck = true;
                iv_key_close_noise.setImageResource(R.mipmap.select_p);
            }
            mPresenter.saveNoiseControl(isFullCheck, isDownCheck, isCloseCheck);
            mPresenter.sendSoundData();
        } else if (id == R.id.rl_key_full_noise) {
            // Same sequence again for the full row.
            if (isFullCheck) {
                isFullCheck = false;
                if (mPresenter.saveNoiseControl(isFullCheck, isDownCheck, isCloseCheck)) {
                    isFullCheck = true;
                    return;
                } else {
                    isFullCheck = false;
                    iv_key_full_noise.setImageResource(R.mipmap.select_n);
                }
            } else {
                isFullCheck = true;
                iv_key_full_noise.setImageResource(R.mipmap.select_p);
            }
            mPresenter.saveNoiseControl(isFullCheck, isDownCheck, isCloseCheck);
            mPresenter.sendSoundData();
        }
    }

    /**
     * Stores 5 under this ear's "key_CI" key when the noise-control panel is shown and 1
     * otherwise, then toggles the panel, the marker icons and the label colours; sendSoundData is
     * called last, so it runs after the new value is written.
     */
    private void showNoiseControl(boolean showNc) {
        if(mEarValues == 0){
            if(showNc){
                SPUtils.getInstance().put("key_CI_L", 5);
            }else{
                SPUtils.getInstance().put("key_CI_L", 1);
            }
        }else{
            if(showNc){
                SPUtils.getInstance().put("key_CI_R", 5);
            }else{
                SPUtils.getInstance().put("key_CI_R", 1);
            }
        }
        // The mode list is hidden with GONE so it takes no space, while the two marker icons use
        // INVISIBLE and keep their slot.
        if (showNc) {
            ll_noise_control_parent.setVisibility(View.VISIBLE);
            iv_voice_assistant.setVisibility(View.INVISIBLE);
            iv_noise_control.setVisibility(View.VISIBLE);
            tv_noise_control.setTextColor(getColor(R.color.title_color));
            tv_voice_assistant.setTextColor(getColor(R.color.text_second_color));
        } else {
            iv_voice_assistant.setVisibility(View.VISIBLE);
            iv_noise_control.setVisibility(View.INVISIBLE);
            ll_noise_control_parent.setVisibility(View.GONE);
            tv_noise_control.setTextColor(getColor(R.color.color_FF747474));
            tv_voice_assistant.setTextColor(getColor(R.color.title_color));
        }
        mPresenter.sendSoundData();
    }
    
    /**
     * Stores progress under this ear's key and sends both ears' levels in one command, reading the
     * other ear's last stored level with default 0; e.g. the left ear released at 40 with
     * "key_CJ_R" holding 70 sends sendAT_CJ(40, 70).
     */
    private void sendNoiseValue(int progress){
        int newLValues;
        int newRValues;
        if(mEarValues == 0){
            SPUtils.getInstance().put("key_CJ_L", progress);
            newRValues = (int) SPUtils.getInstance().get("key_CJ_R", 0);
            newLValues = progress;
            // Arguments go left level first, then right, whichever ear this screen edits.
            BtSppManager.getInstance().sendData(EarPhoneWrite.sendAT_CJ(newLValues,newRValues),true);
        }else{
            SPUtils.getInstance().put("key_CJ_R", progress);
            newLValues =  (int) SPUtils.getInstance().get("key_CJ_L", 0);
            newRValues = progress;
            BtSppManager.getInstance().sendData(EarPhoneWrite.sendAT_CJ(newLValues,newRValues),true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the title and the stored level for the chosen ear each time the screen returns
        // to the foreground.
        if(mEarValues == 0){
            setHeadTitle(R.string.ear_key_left_title);
            mProgressValues = (int) SPUtils.getInstance().get("key_CJ_L", 0);
        }else{
            setHeadTitle(R.string.ear_key_right_title);
            mProgressValues = (int) SPUtils.getInstance().get("key_CJ_R", 0);
        }
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected EarKeyPresenter initPresenter() {
        return new EarKeyPresenter();
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
