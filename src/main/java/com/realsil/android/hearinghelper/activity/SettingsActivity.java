/*
 * Settings screen that shows the app version and the size of the transcoding cache, with entries
 * for the about page, cache clearing and developer options. Disk work runs on short-lived worker
 * threads. These only measure or delete the TranscodingBefore and TranscodingAfter folders under
 * the external documents directory, then post a message to the main-looper handler, where text and
 * dialogs are updated. The size is measured again on every resume and after each cleaning.
 * onCreate reads views that init looks up, so init must already have run when super.onCreate
 * returns.
 */
package com.realsil.android.hearinghelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.realsil.android.hearinghelper.HearingAidState;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.SettingsPrefs;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.view.ConfirmDialog;
import com.realsil.android.hearinghelper.view.MJTipsDialog;

import app.util.AppInfo;
import app.util.FileUtil;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class SettingsActivity extends BaseActivity {
    public static final String TAG = "SettingsActivity";
    /**
     * Number of version taps that unlock developer mode; also the length of the tap-time window.
     */
    public static final int MAX_CLICK_COUNT = 5;
    /**
     * For the timed unlock path, the oldest of the last five taps must fall within this many
     * milliseconds of now.
     */
    public static final long CLICK_INTERVAL_MS = 2000L;
    public static final int MSG_CLEAR_CACHE = 10001;

    /**
     * Message that carries the formatted cache size string in obj.
     */
    public static final int MSG_CACHE_SIZE = 10000;
    /**
     * Shows the cleaning progress dialog; it is sent before the delete thread starts.
     */
    public static final int MSG_CLEANING_PROGRESS = 10001;
    /**
     * Sent by the delete thread; it swaps in the completion dialog and measures the cache again.
     */
    public static final int MSG_CLEANING_DONE = 10002;

    public TextView versionNameView;
    public TextView cacheSizeView;
    public TextView finishView;
    public RelativeLayout aboutLayout;
    public RelativeLayout clearCacheLayout;
    public RelativeLayout versionLayout;
    public RelativeLayout developerLayout;

    /**
     * The single dialog on screen; each new progress or completion dialog is built only after the
     * previous one is dismissed.
     */
    public MJTipsDialog progressDialog;
    /**
     * Taps left before the count-based unlock; it is set to MAX_CLICK_COUNT only when the activity
     * is created.
     */
    public AtomicInteger remainingClicks;

    /**
     * Uptime of the last MAX_CLICK_COUNT version taps, oldest at index 0; entries are zero until
     * that many taps have been made.
     */
    public long[] clickTimes = new long[MAX_CLICK_COUNT];

    /**
     * Bound to the main looper so the worker threads can pass results here before views and
     * dialogs are touched. Results that arrive once the screen is finishing or destroyed are
     * dropped.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_CACHE_SIZE:
                    // CacheSizeThread always puts a String here.
                    String size = (String) msg.obj;
                    cacheSizeView.setText(size);
                    break;

                case MSG_CLEANING_PROGRESS:
                    // Dismiss whatever dialog is showing so that dialogs never stack.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    MJTipsDialog.Builder progressBuilder = new MJTipsDialog.Builder(SettingsActivity.this);
                    progressBuilder.type = 1;
                    progressBuilder.message = getString(R.string.fragment_settings_cleaning);
                    progressDialog = progressBuilder.build();
                    progressDialog.show();
                    break;

                case MSG_CLEANING_DONE:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    MJTipsDialog.Builder doneBuilder = new MJTipsDialog.Builder(SettingsActivity.this);
                    doneBuilder.type = 2;
                    doneBuilder.message = getString(R.string.fragment_settings_cleaning_completed);
                    progressDialog = doneBuilder.build();
                    progressDialog.show();

                    // Dismisses automatically after 1.5 s. The runnable goes through this handler,
                    // so removeCallbacksAndMessages in onDestroy also drops it if the screen
                    // closes first.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, 1500);

                    // Measure again so the text reflects the deleted folders; the result comes
                    // back as MSG_CACHE_SIZE.
                    updateCacheSize();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void init() {
        versionNameView = findViewById(R.id.tv_version_name);
        cacheSizeView = findViewById(R.id.tv_cache_size);
        aboutLayout = findViewById(R.id.rl_about);
        clearCacheLayout = findViewById(R.id.rl_clear_cache);
        versionLayout = findViewById(R.id.rl_version);
        developerLayout = findViewById(R.id.rl_developer);
        finishView = findViewById(R.id.tv_finish);
    }

    @Override
    public void setupListeners() {
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        developerLayout.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    public final void updateCacheSize() {
        // Each call starts a new thread, so overlapping calls each post a size and whichever
        // message is handled last sets the text.
        CacheSizeThread cacheSizeThread = new CacheSizeThread();
        cacheSizeThread.start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.rl_about) {
            openAboutPage();
        } else if (id == R.id.rl_clear_cache) {
            showClearCacheDialog();
        } else if (id == R.id.rl_version) {
            // Repeated taps on the version entry unlock the developer options
            if (!SettingsPrefs.isDeveloperMode()) {
                // Slide the window left by one, dropping the oldest tap time so the newest can go
                // at the end.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

                // Count-based path: the fifth tap since creation unlocks, however far apart the
                // taps are.
                if (remainingClicks.decrementAndGet() <= 0) {
                    developerLayout.setVisibility(View.VISIBLE);
                    SettingsPrefs.setDeveloperMode(true);
                }

                // Timed path: with taps at 10000, 10400, 10800, 11200 and 11600 ms, index 0 holds
                // 10000, which is at least 11600 - 2000 = 9600, so the entry unlocks and the
                // window is reset to zeros.
                if (clickTimes[0] >= SystemClock.uptimeMillis() - CLICK_INTERVAL_MS) {
                    clickTimes = new long[MAX_CLICK_COUNT];
                    developerLayout.setVisibility(View.VISIBLE);
                    SettingsPrefs.setDeveloperMode(true);
                }
            }
        } else if (id == R.id.rl_developer) {
            // This entry is visible only once developer mode is on.
            Intent intent = new Intent(getApplicationContext(), DevelopOptionsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any tap can reach onClick.
        remainingClicks = new AtomicInteger(MAX_CLICK_COUNT);
        showVersionName();
        updateDeveloperEntry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending size and cleaning messages and the delayed dialog dismiss, so nothing
        // touches views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh on each resume so the size is current whenever the screen comes back to the
        // foreground.
        updateCacheSize();
    }

    public class ClearCacheThread extends Thread {
        @Override
        public void run() {
            super.run();
            // getExternalFilesDir can return null when shared storage is unavailable, which the
            // check below covers.
            File externalRoot = getApplicationContext()
                    .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (externalRoot != null && externalRoot.exists()) {
                File transcodingBefore = new File(externalRoot, "TranscodingBefore");
                File transcodingAfter = new File(externalRoot, "TranscodingAfter");
                // Both folders are deleted in turn on this worker thread; the done message is
                // posted only inside this branch.
                FileUtil.deleteRecursively(transcodingBefore);
                FileUtil.deleteRecursively(transcodingAfter);
                handler.obtainMessage(MSG_CLEANING_DONE).sendToTarget();
            }
        }
    }

    public class CacheSizeThread extends Thread {
        @Override
        public void run() {
            super.run();
            File externalRoot = getApplicationContext()
                    .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (externalRoot != null && externalRoot.exists()) {
                File transcodingBefore = new File(externalRoot, "TranscodingBefore");
                File transcodingAfter = new File(externalRoot, "TranscodingAfter");
                long beforeSize = FileUtil.getFileSize(transcodingBefore);
                long afterSize = FileUtil.getFileSize(transcodingAfter);
                // The two sizes are summed as longs before formatting, so the text shows one total
                // for both folders.
                String formatted = FileUtil.formatFileSize(afterSize + beforeSize);
                // obtainMessage binds the message to handler, so sendToTarget delivers it on the
                // main thread.
                Message msg = handler.obtainMessage(MSG_CACHE_SIZE);
                msg.obj = formatted;
                msg.sendToTarget();
            }
        }
    }

    public final void showClearCacheDialog() {
        // Skip the dialog when the activity is finishing, because its window may already be going
        // away.
        if (!isFinishing()) {
            final ConfirmDialog dialog = new ConfirmDialog(SettingsActivity.this);
            dialog.show();
            dialog.contentView.setText(R.string.fragment_settings_delete_cache_tips);
            dialog.okListener = new ConfirmDialog.OnOkListener() {
                @Override
                public void onAction() {
                    dialog.dismiss();
                    // This message is queued before the thread starts, so the main looper handles
                    // it ahead of the done message. The completion dialog therefore replaces the
                    // progress dialog, not the other way round.
                    handler.obtainMessage(MSG_CLEANING_PROGRESS).sendToTarget();
                    ClearCacheThread clearThread = new ClearCacheThread();
                    clearThread.start();
                }
            };
        }
    }

    public final void openAboutPage() {
        Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Called from onCreate; onClick shows the entry directly when it unlocks developer mode.
     */
    public final void updateDeveloperEntry() {
        if (SettingsPrefs.isDeveloperMode()) {
            developerLayout.setVisibility(View.VISIBLE);
        } else {
            developerLayout.setVisibility(View.GONE);
        }
    }

    public final void showVersionName() {
        String version = AppInfo.getVersionName(getApplicationContext());

        // Built every time but used only when the status is not 0, giving the version name
        // followed by "(For OEM)".
        String vOEM = String.format(Locale.getDefault(), "%s(%s)", version, "For OEM");
        if (HearingAidState.getInstance().getStatus() == 0) {
            versionNameView.setText(version);
        } else {
            versionNameView.setText(vOEM);
        }
    }
}
