/*
 * Lets the user choose off or on from a one-column list inside an AlertDialog, then reports the
 * chosen byte. getSupportedModes builds the entries, and CodecModeAdapter binds each entry's
 * string resource to a row. A row click passes from the view holder to the adapter's listener,
 * then to the fragment's listener with the entry's byte value, and then the dialog closes. The
 * title comes from the factory argument, not from a layout string.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.audioconnect.support.R;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;
import com.realsil.sdk.support.view.LineItemDecoration;

import java.util.ArrayList;

public class OnOffDialogFragment extends DialogFragment {
    public static final String TAG = "OnOffDialogFragment";

    private RecyclerView mRecyclerView;
    private CodecModeAdapter mAdapter;
    private OnDialogListener mOnDialogListener;
    private TextView tvTitle;

    private String mTitle;

    public static OnOffDialogFragment getInstance(Bundle arguments, String title, OnDialogListener listener) {
        OnOffDialogFragment mDialogFragment = new OnOffDialogFragment();
        if (arguments != null) {
            mDialogFragment.setArguments(arguments);
        }
        // Title and listener are plain fields set here, so only instances made through getInstance
        // have them.
        mDialogFragment.mTitle = title;
        mDialogFragment.mOnDialogListener = listener;
        return mDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layoutView = inflater.inflate(R.layout.dialogview_on_off, null);
        tvTitle = layoutView.findViewById(R.id.tv_title);
        // config
        mRecyclerView = layoutView.findViewById(R.id.listview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The list's size does not depend on the adapter content
        mRecyclerView.setHasFixedSize(true);

        // Divider lines between items
        mRecyclerView.addItemDecoration(
                new LineItemDecoration(getContext(), 1, 8));

        // Rows appear in the order getSupportedModes returns them: off at position 0 and on at
        // position 1.
        mAdapter = new CodecModeAdapter(getContext(), getSupportedModes());
        mAdapter.setOnAdapterListener(new CodecModeAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(CodecModeWrapper item) {
                // A null item skips the callback but still reaches dismiss, so any click that gets
                // here closes the dialog.
                if (item != null) {
                    if (mOnDialogListener != null) {
                        mOnDialogListener.onItemClick(item.value);
                    }
                }

                dismiss();
            }

            @Override
            public void onDataSetChanged() {
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // If no title was given, mTitle is null and TextView shows empty text.
        tvTitle.setText(mTitle);
        return new AlertDialog.Builder(getActivity())
                .setView(layoutView)
                .create();
    }

    /**
     * Builds a new list on each call. The byte values are what the listener receives: 0 for the
     * off entry and 1 for the on entry.
     */
    public ArrayList<CodecModeWrapper> getSupportedModes() {
        ArrayList<CodecModeWrapper> supportedCodecModeWraps = new ArrayList<>();
        supportedCodecModeWraps.add(new CodecModeWrapper((byte)0, R.string.text_switch_off));
        supportedCodecModeWraps.add(new CodecModeWrapper((byte)1, R.string.text_switch_on));

        return supportedCodecModeWraps;
    }

    public interface OnDialogListener {
        void onItemClick(byte value);
    }

    /**
     * Pairs the byte sent to the listener with the string resource shown for it. resId must be a
     * valid string resource because it goes straight to TextView.setText(int).
     */
    public static class CodecModeWrapper {
        public byte value;

        public int resId;

        public CodecModeWrapper(byte value, int resId) {
            this.value = value;
            this.resId = resId;
        }

        public byte getValue() {
            return value;
        }

        public void setValue(byte value) {
            this.value = value;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    private static class CodecModeAdapter extends BaseRecyclerViewAdapter<CodecModeWrapper,
            CodecModeAdapter.ContentViewHolder> {
        private OnAdapterListener adapterListener;

        public void setOnAdapterListener(OnAdapterListener listener) {
            this.adapterListener = listener;
        }

        public CodecModeAdapter(Context context, ArrayList<CodecModeWrapper> entities) {
            super(context, entities);
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(getLayoutInflater().inflate(
                    R.layout.itemview_on_off, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            CodecModeWrapper entity = (CodecModeWrapper) getEntity(position);
            // Only the resource text is shown; the byte value is never displayed.
            holder.tvName.setText(entity.resId);
        }

        // view holder
        public class ContentViewHolder extends RecyclerView.ViewHolder {

            private TextView tvName;

            public ContentViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.name);
                //set click event
                view.setOnClickListener(v -> {
                    // The position is read when the click happens rather than when the row is
                    // bound, so the entity matches the row's current place in the list.
                    int taskIndex = getAdapterPosition();
                    CodecModeWrapper entity = (CodecModeWrapper) getEntity(taskIndex);

                    // A null entity ends the click without notifying anyone or closing the dialog.
                    if (entity == null) {
                        return;
                    }
                    if (adapterListener != null) {
                        adapterListener.onItemClick(entity);
                    }
                });
            }
        }

        public interface OnAdapterListener {
            void onItemClick(CodecModeWrapper item);

            /**
             * Part of the listener contract, but the fragment's implementation does nothing with
             * it.
             */
            void onDataSetChanged();
        }

    }

}
