/*
 * Inflates the help layout and, when hosted by MainActivity, registers the fragment with the
 * activity's shared MsgHandler. handleMessage has only an empty case for 0, so no delivered
 * message changes anything. onDestroyView clears the binding.
 */
package com.garlevel.ui.help;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.databinding.FragmentHelpBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;

public class HelpFragment extends Fragment implements MsgIF {
    /**
     * TAG holds the runtime class's simple name, so a subclass would get its own name.
     */
    String TAG = this.getClass().getSimpleName();

    FragmentHelpBinding binding;
    MsgHandler mHandler;
    MainActivity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHelpBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        init();
        return root;
    }
    void init() {
        Context cn = getContext();
        if (cn instanceof MainActivity) {
            mContext = (MainActivity) getContext();
            mHandler = mContext.mHandler;
            mHandler.addHandler( this);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
            }
            break;
        }
    }
}
