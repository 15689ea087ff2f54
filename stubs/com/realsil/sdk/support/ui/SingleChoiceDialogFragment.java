// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/** A list of choices; a tap reports the choice and closes the dialog. */
public class SingleChoiceDialogFragment extends DialogFragment {
    public interface OnDialogListener {
        void onItemClick(ChoiceItem item);
    }

    private String title;
    private ArrayList<ChoiceItem> items = new ArrayList<>();
    private OnDialogListener listener;

    public static SingleChoiceDialogFragment getInstance(Bundle args, String title, ArrayList<ChoiceItem> items, OnDialogListener listener) {
        SingleChoiceDialogFragment f = new SingleChoiceDialogFragment();
        if (args != null) f.setArguments(args);
        f.title = title;
        if (items != null) f.items = items;
        f.listener = listener;
        return f;
    }

    public ArrayList<ChoiceItem> getItems() { return items; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).getName(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(names, (d, which) -> {
                    if (listener != null) listener.onItemClick(items.get(which));
                })
                .create();
    }
}
