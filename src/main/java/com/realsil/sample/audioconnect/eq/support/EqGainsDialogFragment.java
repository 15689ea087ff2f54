/*
 * Builds an AlertDialog whose custom view is a title and a vertical list of the template presets
 * from EqHelper.getTemplateEq. Tapping a preset forwards it to the OnDialogListener given to
 * getInstance and then dismisses the dialog. The listener lives only in a field, not in the
 * arguments Bundle. When the system recreates the fragment through its no-argument constructor,
 * that field is null, and a tap then only dismisses.
 */
package com.realsil.sample.audioconnect.eq.support;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sdk.support.view.LineItemDecoration;

/**
 * show gain list
 */
public class EqGainsDialogFragment extends DialogFragment {
    public static final String TAG = "EqGainsDialogFragment";

    private OnDialogListener mOnDialogListener;
    // 标题
    private TextView tvTitle;
    private RecyclerView mRecyclerView;
    private EqGainsAdapter mAdapter;

    public interface OnDialogListener {
        void onItemClicked(EqGain entity);
    }

    /**
     * The bundle is attached only when non-null, so getArguments stays null otherwise; the
     * listener is stored directly on the new instance.
     */
    public static EqGainsDialogFragment getInstance(Bundle bundle,
                                                        OnDialogListener onDialogListener) {
        EqGainsDialogFragment dialogFragment = new EqGainsDialogFragment();
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        dialogFragment.mOnDialogListener = onDialogListener;
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container once the view
        // is passed to setView.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.rtk_audioconnect_dialogview_eq_gains, null);
        tvTitle = view.findViewById(R.id.tv_title);
        mRecyclerView = view.findViewById(R.id.listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LineItemDecoration(getContext(),
                1, 8));

        tvTitle.setText(R.string.audioconnect_eq_title_quick_set);

        // The adapter is rebuilt on each onCreateDialog call, so the list always starts from a
        // fresh template list.
        mAdapter = new EqGainsAdapter(getContext(), EqHelper.getTemplateEq());
        mAdapter.setOnAdapterListener(new EqGainsAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(EqGain eqGain) {
                if (eqGain != null && mOnDialogListener != null) {
                    mOnDialogListener.onItemClicked(eqGain);
                }
                // Dismisses even when the entry or listener is null, so any tap closes the dialog.
                dismiss();
            }

            @Override
            public void onDataSetChanged() {

            }
        });

        mRecyclerView.setAdapter(mAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        //使用builder创建出对象
        return builder.create();
    }
}
