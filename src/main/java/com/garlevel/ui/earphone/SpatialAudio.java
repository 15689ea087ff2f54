/*
 * Shows the spatial audio state as two options, off and on, and sends the user's choice to the
 * device. The state is read from the device info of the activity's latest data connection, and the
 * choice goes out through txCmdEBIC_SpatialAudio_Set. init, run from onCreateView, registers the
 * fragment with the activity's shared MsgHandler, and onDestroyView removes it. The view is
 * repainted in onStart and whenever message 15 arrives. Choosing on sets mIsUserSet, so the next
 * message 15 also shows a note dialog whose text depends on the state the device reports, and then
 * clears the flag.
 */
package com.garlevel.ui.earphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.SpatialAudioBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;

public class SpatialAudio extends Fragment implements MsgIF {//空间音频

    MainActivity mContext;

    SpatialAudioBinding binding;
    MsgHandler mHandler;

    LinearLayout lay_setEnable;
    ImageView imgOff;
    ImageView imgOn;
    TextView txtOff;
    TextView txtOn;

    AlertDialog noteDialog;
    /**
     * Only choosing on sets this flag, and only onShowNote clears it, so at most one note follows
     * each on request. Choosing off leaves the flag as it is.
     */
    boolean mIsUserSet = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = SpatialAudioBinding.inflate(inflater, container, false);
        LinearLayout root = binding.getRoot();
        init();
        return root;
    }

    void init() {
        Context cn = getContext();
        // Registering with the activity's handler is what routes broadcast messages to
        // handleMessage below.
        if (cn instanceof MainActivity) {
            mContext = (MainActivity) getContext();
            mHandler = mContext.mHandler;
            mHandler.addHandler(this);
        }
        lay_setEnable = binding.getRoot().findViewById(R.id.lay_setEnable);
        imgOff = binding.getRoot().findViewById(R.id.SpatialAudio_img_off);
        imgOn = binding.getRoot().findViewById(R.id.SpatialAudio_img_on);
        txtOff = binding.getRoot().findViewById(R.id.SpatialAudio_txt_off);
        txtOn = binding.getRoot().findViewById(R.id.SpatialAudio_txt_on);

        // The image and the label of both options share one listener, which tells them apart by
        // view identity.
        imgOff.setOnClickListener(this::OnRdBtnClick);
        imgOn.setOnClickListener(this::OnRdBtnClick);
        txtOff.setOnClickListener(this::OnRdBtnClick);
        txtOn.setOnClickListener(this::OnRdBtnClick);
        // The dialog is built once for each view and reused; onShowNote sets its message just
        // before each show.
        noteDialog = createNoteAlert();
    }

    AlertDialog createNoteAlert() {
        return new AlertDialog.Builder(mContext).
                        setNegativeButton(R.string.btn_note_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                        create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeHandler(this);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh_ui();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the note on stop keeps it from staying up while the fragment is not visible.
        noteDialog.dismiss();
    }

    /**
     * An id of 0 marks off as selected and passes false to Utils.setEnable for lay_setEnable; 1
     * does the reverse. Any other value, say 2, matches no case and leaves every view unchanged.
     */
    void setRadioButton(int id) {
        switch (id) {
            case 0: {
                Utils.setEnable(lay_setEnable,false);
                txtOff.setTextColor(ContextCompat.getColor(mContext, R.color.whitecc));
                txtOn.setTextColor(ContextCompat.getColor(mContext, R.color.white80));
                imgOff.setColorFilter(0x800000ff);
                imgOn.setColorFilter(0xe01f1f1f);
            }
            break;
            case 1: {
                Utils.setEnable(lay_setEnable,true);
                txtOff.setTextColor(ContextCompat.getColor(mContext, R.color.white80));
                txtOn.setTextColor(ContextCompat.getColor(mContext, R.color.whitecc));
                imgOff.setColorFilter(0xe01f1f1f);
                imgOn.setColorFilter(0x800000ff);
            }
            break;
        }
    }

    void onShowNote() {
        // The note needs both a connection and a pending user request. If SpatialAudioState reads
        // 1, the message is note_SpatialAudioOpen; any other value, such as 0 still reported after
        // the request, gives note_SpatialAudioOnRWS.
        if(mContext.mLastDataConn!=null&& mIsUserSet){
            if(1==mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioState)noteDialog.setMessage(mContext.getString(R.string.note_SpatialAudioOpen));
            else{noteDialog.setMessage(mContext.getString(R.string.note_SpatialAudioOnRWS));}
            noteDialog.show();
            mIsUserSet = false;
        }
    }

    void OnRdBtnClick(View v) {
        // With no connection, clicks change nothing, so the options keep their last painted state.
        if (mContext.mLastDataConn == null) return;

        if (v == imgOff||v==txtOff) {
            // The options are repainted before the device answers; the next message 15 repaints
            // them from the state the device reports.
            setRadioButton(0);
            mContext.mLastDataConn.mDataCmd.txCmdEBIC_SpatialAudio_Set(0);
        } else if (v == imgOn||v==txtOn) {
            setRadioButton(1);
            mContext.mLastDataConn.mDataCmd.txCmdEBIC_SpatialAudio_Set(1);
            mIsUserSet = true;
        }
    }

    void refresh_ui() {
        if (mContext.mLastDataConn == null) return;
        // SpatialAudioState is passed straight through as the option id, so only the values 0 and
        // 1 change the view.
        setRadioButton(mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioState);

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The repaint runs first so the options match the reported state before any note
            // appears.
            case 15: {
                refresh_ui();
                onShowNote();
            }
            break;
        }
    }
}
