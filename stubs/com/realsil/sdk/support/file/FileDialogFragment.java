// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.file;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the files of external storage folder args "fileDir"; a tap reports the file. */
public class FileDialogFragment extends DialogFragment {
    public interface OnFileSelectedListener {
        void onItemClicked(int position, File file);
    }

    private OnFileSelectedListener listener;

    public static FileDialogFragment getInstance(Bundle args, OnFileSelectedListener listener) {
        FileDialogFragment f = new FileDialogFragment();
        f.setArguments(args);
        f.listener = listener;
        return f;
    }

    /** The files of the folder, sorted by name. */
    public List<File> listFiles() {
        String dir = getArguments() != null ? getArguments().getString("fileDir", "") : "";
        File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles(File::isFile);
        List<File> list = files != null ? new ArrayList<>(Arrays.asList(files)) : new ArrayList<>();
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<File> files = listFiles();
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) names[i] = files.get(i).getName();
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext()).setTitle(getArguments() != null ? getArguments().getString("fileDir") : null);
        if (names.length == 0) b.setMessage("No file");
        else b.setItems(names, (d, which) -> {
            if (listener != null) listener.onItemClicked(which, files.get(which));
        });
        return b.create();
    }
}
