// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Opens the system file picker and emits the path of the picked file (copied into the app's
 * cache, since a document Uri has no path), then completes.
 */
public class RxFiles {
    private static final String TAG = "RxFilesFragment";
    private final Activity activity;

    public RxFiles(Activity activity) {
        this.activity = activity;
    }

    public Observable<String> request(String action, String mime) {
        PublishSubject<String> subject = PublishSubject.create();
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PickFragment f = new PickFragment();
        f.subject = subject;
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("mime", mime);
        f.setArguments(args);
        fm.beginTransaction().add(f, TAG).commitNow();
        return subject;
    }

    public static class PickFragment extends Fragment {
        PublishSubject<String> subject;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(requireArguments().getString("action"));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(requireArguments().getString("mime"));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Uri uri = data != null ? data.getData() : null;
            if (subject != null) {
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    try {
                        subject.onNext(copy(uri));
                        subject.onComplete();
                    } catch (Exception e) {
                        subject.onError(e);
                    }
                } else {
                    subject.onComplete();
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private String copy(Uri uri) throws Exception {
            String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "picked.bin";
            File out = new File(requireContext().getCacheDir(), name);
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            }
            return out.getPath();
        }
    }
}
