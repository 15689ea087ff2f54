/*
 * Shows a confirmation dialog with the current RWS channel of each side. The channels are read
 * from the device info held by the BeeProManager instance each time the dialog is built. The left
 * active channel fills the primary label and the right active channel fills the secondary label,
 * and AudioConnectHelper turns each into text. Pressing the positive button only notifies the
 * listener, so the caller has to perform the change itself.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.audioconnect.support.AudioConnectHelper;
import com.realsil.sdk.audioconnect.support.R;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.model.RwsInfo;

public class ChannelRwsChannelDialogFragment extends DialogFragment {
    public static final String TAG = "ChannelRwsChannelDialogFragment";

    private TextView tvPrimaryChannel;
    private TextView tvSecondaryChannel;
    private OnDialogListener mListener;

    public interface OnDialogListener {
        void onListViewItemClick(int which);
    }

    public static ChannelRwsChannelDialogFragment getInstance(Bundle arguments,
                                                              OnDialogListener mListener) {
        ChannelRwsChannelDialogFragment mFm = new ChannelRwsChannelDialogFragment();
        if (arguments != null) {
            mFm.setArguments(arguments);
        }
        // The listener is kept in a plain field rather than in the arguments bundle, so only
        // instances created through this factory have one.
        mFm.mListener = mListener;
        return mFm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.rtk_audioconnect_dialogview_change_rws_channel, null);
        tvPrimaryChannel = v.findViewById(R.id.tvPrimaryChannel);
        tvSecondaryChannel = v.findViewById(R.id.tvSecondaryChannel);

        BeeProManager beeProManager =BeeProManager.getInstance(getContext());
        // The info is read again every time the dialog is created, so reopening the dialog shows
        // the device info as it is at that moment.
        RwsInfo rwsInfo = beeProManager.getDeviceInfo().wrapperRwsInfo();

        tvPrimaryChannel.setText(AudioConnectHelper.INSTANCE.parseRwsChannel(getContext(), rwsInfo.leftActiveChannel));
        tvSecondaryChannel.setText(AudioConnectHelper.INSTANCE.parseRwsChannel(getContext(), rwsInfo.rightActiveChannel));

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.title_change_rws_channel)
                .setPositiveButton(R.string.button_change_rws_channel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (mListener != null) {
                            // whichButton here is DialogInterface.BUTTON_POSITIVE, so the listener
                            // receives that constant and not a list position, despite the method
                            // name. AlertDialog closes itself after the click.
                            mListener.onListViewItemClick(whichButton);
                        }
                    }
                })
                .setNegativeButton(R.string.rtk_cancel, new DialogInterface.OnClickListener() {
                    // Left empty because AlertDialog already closes on a button press, so
                    // cancelling needs no callback.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .create();
    }
}
