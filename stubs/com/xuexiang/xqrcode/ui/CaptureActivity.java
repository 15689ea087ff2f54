/*
 * Stand-in for XQRCode's capture screen (a camera device cannot be had here): a plain viewfinder
 * screen. What the camera sees is what a run or test holds before it with Lens.hold(text) (a readable
 * code) or Lens.holdUnreadable(); the screen reads it when it resumes and finishes with RESULT_OK and
 * result_type 1 + result_data, or result_type 2 when the code can't be read. With nothing in view it
 * waits; Back cancels.
 */
package com.xuexiang.xqrcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.xuexiang.xqrcode.XQRCode;

public class CaptureActivity extends AppCompatActivity {
    public static final String KEY_CAPTURE_THEME = "key_capture_theme";

    /** What is held before the camera: a code's text, or {@link #UNREADABLE}. */
    public static final class Lens {
        static final String UNREADABLE = new String("unreadable");
        private static String sInView;

        private Lens() {
        }

        public static synchronized void hold(String text) {
            sInView = text;
        }

        public static synchronized void holdUnreadable() {
            sInView = UNREADABLE;
        }

        static synchronized String take() {
            String seen = sInView;
            sInView = null;
            return seen;
        }
    }

    public static void start(Fragment fragment, Class<? extends CaptureActivity> clazz, int requestCode, int theme) {
        Intent intent = new Intent(fragment.requireContext(), clazz).putExtra(KEY_CAPTURE_THEME, theme);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(KEY_CAPTURE_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        TextView viewfinder = new TextView(this);
        viewfinder.setGravity(Gravity.CENTER);
        viewfinder.setText("[ ]");
        setContentView(viewfinder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String seen = Lens.take();
        if (seen == null) {
            return;
        }
        Intent result = new Intent();
        if (seen == Lens.UNREADABLE) {
            result.putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_FAILED);
            result.putExtra(XQRCode.RESULT_DATA, "");
        } else {
            result.putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_SUCCESS);
            result.putExtra(XQRCode.RESULT_DATA, seen);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
