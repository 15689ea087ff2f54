/*
 * Lets a developer enter four rows of four 32-bit hex words each and send one row at a time to the
 * DSP through presenter.setDspDebugSignal. A row's Set button first walks that row's container
 * with validateNotEmpty and then validateWordLength. Only when both pass does it parse the four
 * texts with parseHexWord and narrow each value to an int. Validation failures are reported by
 * toasts posted through mainHandler. When onComplete fires, saveParams stores all four rows as
 * colon-joined strings through SettingsPrefs on the background saveThread, and loadHistoryParams
 * refills the fields from those strings during onCreate.
 */
package com.realsil.android.hearinghelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callback2.JsCallback;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.SettingsPrefs;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;

import java.util.Locale;

/**
 * @desc 定义四个参数，每个参数由四个 word 组成，点击按钮发送给 DSP。
 */
public class DevelopSendParamToDspActivity extends BaseNotificationActivity implements JsCallback {

    public static final String LOG_TAG = "jd.doe";
    /**
     * Word length in hex characters. Eight hex digits make one 32-bit word, e.g.
     * "0000FFFF". validateWordLength rejects both shorter and longer text.
     */
    public static final int WORD_HEX_LENGTH = 8; // word 的长度（十六进制字符数）
    /**
     * Joins the four words of a row in saveParams and splits them again in loadHistoryParams, so
     * it must be a character that no hex word can contain; otherwise a stored row would split into
     * more than four parts and would not be restored.
     */
    public static final String SEPARATOR = ":"; // 参数中不同 word 的分隔符号

    /**
     * Serves both as the toolbar title, whose text is set in onCreate, and as the close control
     * that onClick answers with finish().
     */
    public TextView tvFinish;
    /**
     * Row 0's four word fields; despite the ByteN names, each one holds a whole 8-hex-digit word,
     * as validateWordLength enforces, and together they form the first history string in
     * saveParams.
     */
    public EditText etParam0Byte0;
    public EditText etParam0Byte1;
    public EditText etParam0Byte2;
    public EditText etParam0Byte3;
    public Button btnSetParam0;

    /**
     * Row 1's word fields, read by the btn_set_param1 branch and stored as the second history
     * string.
     */
    public EditText etParam1Byte0;
    public EditText etParam1Byte1;
    public EditText etParam1Byte2;
    public EditText etParam1Byte3;
    public Button btnSetParam1;

    /**
     * Row 2's word fields, read by the btn_set_param2 branch and stored as the third history
     * string.
     */
    public EditText etParam2Byte0;
    public EditText etParam2Byte1;
    public EditText etParam2Byte2;
    public EditText etParam2Byte3;
    public Button btnSetParam2;

    /**
     * Row 3's word fields, read by the btn_set_param3 branch and stored as the fourth history
     * string.
     */
    public EditText etParam3Byte0;
    public EditText etParam3Byte1;
    public EditText etParam3Byte2;
    public EditText etParam3Byte3;
    public Button btnSetParam3;

    /**
     * The validators check only the EditTexts found under these containers, while onClick reads
     * the etParam fields directly, so each row's fields must sit inside that row's container for
     * the checks to cover them.
     */
    public LinearLayout container0;
    public LinearLayout container1;
    public LinearLayout container2;
    public LinearLayout container3;

    /**
     * mainHandler carries validation toasts to the UI thread, and saveThread with saveHandler runs
     * the SettingsPrefs writes off the UI thread; all three are created in onCreate and shut down
     * in onDestroy.
     */
    public Handler mainHandler;
    public HandlerThread saveThread;
    public Handler saveHandler;

    @Override
    public void init() {
        tvFinish = findViewById(R.id.tv_finish);

        etParam0Byte0 = findViewById(R.id.et_param0_byte0);
        etParam0Byte1 = findViewById(R.id.et_param0_byte1);
        etParam0Byte2 = findViewById(R.id.et_param0_byte2);
        etParam0Byte3 = findViewById(R.id.et_param0_byte3);

        etParam1Byte0 = findViewById(R.id.et_param1_byte0);
        etParam1Byte1 = findViewById(R.id.et_param1_byte1);
        etParam1Byte2 = findViewById(R.id.et_param1_byte2);
        etParam1Byte3 = findViewById(R.id.et_param1_byte3);

        etParam2Byte0 = findViewById(R.id.et_param2_byte0);
        etParam2Byte1 = findViewById(R.id.et_param2_byte1);
        etParam2Byte2 = findViewById(R.id.et_param2_byte2);
        etParam2Byte3 = findViewById(R.id.et_param2_byte3);

        etParam3Byte0 = findViewById(R.id.et_param3_byte0);
        etParam3Byte1 = findViewById(R.id.et_param3_byte1);
        etParam3Byte2 = findViewById(R.id.et_param3_byte2);
        etParam3Byte3 = findViewById(R.id.et_param3_byte3);

        btnSetParam0 = findViewById(R.id.btn_set_param0);
        btnSetParam1 = findViewById(R.id.btn_set_param1);
        btnSetParam2 = findViewById(R.id.btn_set_param2);
        btnSetParam3 = findViewById(R.id.btn_set_param3);

        container0 = findViewById(R.id.ll_param0_container);
        container1 = findViewById(R.id.ll_param1_container);
        container2 = findViewById(R.id.ll_param2_container);
        container3 = findViewById(R.id.ll_param3_container);
    }

    /**
     * @desc function: 判断传进来的 container 中的输入框是否为空
     */
    public final boolean validateNotEmpty(LinearLayout container) {
        // Depth-first walk: nested LinearLayouts are checked recursively and the first empty
        // EditText ends the whole walk with false, so at most one toast appears per click.
        // Children that are neither LinearLayout nor EditText are ignored, and an empty container
        // returns true.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            boolean judge;
            if (child instanceof LinearLayout) {
                judge = validateNotEmpty((LinearLayout) child);
                if (!judge) {
                    return false;
                }
            } else if (child instanceof EditText) {
                EditText editText = (EditText) child;
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    // The toast is posted through mainHandler rather than shown inline, and it
                    // names the offending field by its hint text.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), editText.getHint().toString() + " can not be empty!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * @desc function: 判断传进来的 container 中的输入框是否恰好为一个 word（8 个十六进制字符）
     */
    public final boolean validateWordLength(LinearLayout container) {
        // Same depth-first walk as validateNotEmpty, but checks for exactly WORD_HEX_LENGTH
        // characters that parseHexWord accepts. For example, "1234567" (7) and "123456789" (9)
        // are rejected and "12345678" is accepted.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            boolean judge;
            if (child instanceof LinearLayout) {
                judge = validateWordLength((LinearLayout) child);
                if (!judge) {
                    return false;
                }
            } else if (child instanceof EditText) {
                EditText editText = (EditText) child;
                // The length test runs first, so only 8-character text reaches isHexWord, which
                // fails on any character that is not a base-16 digit; "0000FFFG" is rejected, and
                // both "0000ffff" and "0000FFFF" pass.
                if (editText.getText().length() != WORD_HEX_LENGTH || !isHexWord(editText.getText().toString())) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "The length of " + editText.getHint().toString() + " is not one word(4 byte)", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_develop_send_param_to_dsp);
    }

    @Override
    public void setupListeners() {
        // All five controls go to onClick below, which tells the four Set buttons apart by view
        // id.
        tvFinish.setOnClickListener(this);
        btnSetParam0.setOnClickListener(this);
        btnSetParam1.setOnClickListener(this);
        btnSetParam2.setOnClickListener(this);
        btnSetParam3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.btn_set_param0) {
            boolean judge;
            // 参数填充完整性的检验
            judge = validateNotEmpty(container0);
            if (!judge) {
                return;
            }
            // 是否是一个合理的字长的判定
            judge = validateWordLength(container0);
            if (!judge) {
                return;
            }
            // validateWordLength has already accepted each text as 8 hex digits, so each value
            // lies in 0..4294967295 and parseHexWord does not throw here.
            long word0 = parseHexWord(etParam0Byte0.getText().toString());
            long word1 = parseHexWord(etParam0Byte1.getText().toString());
            long word2 = parseHexWord(etParam0Byte2.getText().toString());
            long word3 = parseHexWord(etParam0Byte3.getText().toString());
            Log.i(LOG_TAG, "btn_set_param0:: word0: " + word0 + ", word1: " + word1 + ", word2: " + word2 + ", word3: " + word3);
            // The int cast keeps the low 32 bits, so words above 0x7FFFFFFF arrive as negative
            // ints; for example "FFFFFFFF" parses to 4294967295 and is sent as -1, while the log
            // line above shows the unsigned long value.
            presenter.setDspDebugSignal((int) word0, (int) word1, (int) word2, (int) word3);
        } else if (id == R.id.btn_set_param1) {
            boolean judge;
            // 参数填充完整性的检验
            judge = validateNotEmpty(container1);
            if (!judge) {
                return;
            }
            // 是否是一个合理的字长的判定
            judge = validateWordLength(container1);
            if (!judge) {
                return;
            }
            long word0 = parseHexWord(etParam1Byte0.getText().toString());
            long word1 = parseHexWord(etParam1Byte1.getText().toString());
            long word2 = parseHexWord(etParam1Byte2.getText().toString());
            long word3 = parseHexWord(etParam1Byte3.getText().toString());
            Log.i(LOG_TAG, "btn_set_param1:: word0: " + word0 + ", word1: " + word1 + ", word2: " + word2 + ", word3: " + word3);
            presenter.setDspDebugSignal((int) word0, (int) word1, (int) word2, (int) word3);
        } else if (id == R.id.btn_set_param2) {
            boolean judge;
            // 参数填充完整性的检验
            judge = validateNotEmpty(container2);
            if (!judge) {
                return;
            }
            // 是否是一个合理的字长的判定
            judge = validateWordLength(container2);
            if (!judge) {
                return;
            }
            long word0 = parseHexWord(etParam2Byte0.getText().toString());
            long word1 = parseHexWord(etParam2Byte1.getText().toString());
            long word2 = parseHexWord(etParam2Byte2.getText().toString());
            long word3 = parseHexWord(etParam2Byte3.getText().toString());
            Log.i(LOG_TAG, "btn_set_param2:: word0: " + word0 + ", word1: " + word1 + ", word2: " + word2 + ", word3: " + word3);
            presenter.setDspDebugSignal((int) word0, (int) word1, (int) word2, (int) word3);
        } else if (id == R.id.btn_set_param3) {
            boolean judge;
            // 参数填充完整性的检验
            judge = validateNotEmpty(container3);
            if (!judge) {
                return;
            }
            // 是否是一个合理的字长的判定
            judge = validateWordLength(container3);
            if (!judge) {
                return;
            }
            long word0 = parseHexWord(etParam3Byte0.getText().toString());
            long word1 = parseHexWord(etParam3Byte1.getText().toString());
            long word2 = parseHexWord(etParam3Byte2.getText().toString());
            long word3 = parseHexWord(etParam3Byte3.getText().toString());
            Log.i(LOG_TAG, "btn_set_param3:: word0: " + word0 + ", word1: " + word1 + ", word2: " + word2 + ", word3: " + word3);
            presenter.setDspDebugSignal((int) word0, (int) word1, (int) word2, (int) word3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses entry 0 of the developer_options string array as the title;
        // DevelopSendSppCommandActivity uses entry 1 of the same array.
        tvFinish.setText(getResources().getStringArray(R.array.developer_options)[0]);// set toolbar title
        mainHandler = new Handler(Looper.getMainLooper());

        // The thread is started here and quit only in onDestroy, so saveHandler accepts posts for
        // the whole life of the activity.
        saveThread = new HandlerThread("save_data_thread", Process.THREAD_PRIORITY_BACKGROUND);
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());

        // Load history params
        loadHistoryParams();
    }

    /**
     * A send the device accepted is kept as the history loadHistoryParams reads next time.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        // Saves all four rows, not just the row that was sent, so text typed into rows that were
        // never sent is stored as well.
        saveParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any toast posts still pending and stops the looper of the save thread.
        mainHandler.removeCallbacksAndMessages(null);
        saveThread.quit();
        saveHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the four history strings on the calling thread. A row is filled only when its string
     * is non-empty and splits into exactly four parts; for example
     * "0000FFFF:00000001:00000002:00000003" fills that row's four fields in order. The text is set
     * as stored, without validation, so a bad entry only shows up when its Set button is pressed.
     */
    public final void loadHistoryParams() {
        String history0 = SettingsPrefs.getDevOptionParam0();
        if (!TextUtils.isEmpty(history0)){
            // The limit -1 keeps empty parts, so an untouched row ":::" gives four empty parts.
            String[] historyArray = history0.split(SEPARATOR, -1);
            if (historyArray.length != 4) {
                return;
            }
            etParam0Byte0.setText(historyArray[0]);
            etParam0Byte1.setText(historyArray[1]);
            etParam0Byte2.setText(historyArray[2]);
            etParam0Byte3.setText(historyArray[3]);
            Log.i(LOG_TAG, "history param0: " + history0);
        }

        // Row 1 follows the same rules, using the second stored string.
        String history1 = SettingsPrefs.getDevOptionParam1();
        if (!TextUtils.isEmpty(history1)){
            String[] historyArray = history1.split(SEPARATOR, -1);
            if (historyArray.length != 4) {
                return;
            }
            etParam1Byte0.setText(historyArray[0]);
            etParam1Byte1.setText(historyArray[1]);
            etParam1Byte2.setText(historyArray[2]);
            etParam1Byte3.setText(historyArray[3]);
            Log.i(LOG_TAG, "history param1: " + history1);
        }

        // Row 2 follows the same rules, using the third stored string.
        String history2 = SettingsPrefs.getDevOptionParam2();
        if (!TextUtils.isEmpty(history2)){
            String[] historyArray = history2.split(SEPARATOR, -1);
            if (historyArray.length != 4) {
                return;
            }
            etParam2Byte0.setText(historyArray[0]);
            etParam2Byte1.setText(historyArray[1]);
            etParam2Byte2.setText(historyArray[2]);
            etParam2Byte3.setText(historyArray[3]);
            Log.i(LOG_TAG, "history param2: " + history2);
        }

        // Row 3 follows the same rules, using the fourth stored string.
        String history3 = SettingsPrefs.getDevOptionParam3();
        if (!TextUtils.isEmpty(history3)){
            String[] historyArray = history3.split(SEPARATOR, -1);
            if (historyArray.length != 4) {
                return;
            }
            etParam3Byte0.setText(historyArray[0]);
            etParam3Byte1.setText(historyArray[1]);
            etParam3Byte2.setText(historyArray[2]);
            etParam3Byte3.setText(historyArray[3]);
            Log.i(LOG_TAG, "history param3: " + history3);
        }
    }

    /**
     * Reads every field at call time, including empty or invalid text, and joins each row as
     * w0:w1:w2:w3; fields "1234ABCD", blank, blank and blank give "1234ABCD:::", which
     * loadHistoryParams later splits back into four parts.
     */
    public void saveParams() {
        String p0byte0 = etParam0Byte0.getText().toString();
        String p0byte1 = etParam0Byte1.getText().toString();
        String p0byte2 = etParam0Byte2.getText().toString();
        String p0byte3 = etParam0Byte3.getText().toString();
        final String param0 = String.format(Locale.getDefault(), "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s", p0byte0, p0byte1, p0byte2, p0byte3);

        String p1byte0 = etParam1Byte0.getText().toString();
        String p1byte1 = etParam1Byte1.getText().toString();
        String p1byte2 = etParam1Byte2.getText().toString();
        String p1byte3 = etParam1Byte3.getText().toString();
        final String param1 = String.format(Locale.getDefault(), "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s", p1byte0, p1byte1, p1byte2, p1byte3);

        String p2byte0 = etParam2Byte0.getText().toString();
        String p2byte1 = etParam2Byte1.getText().toString();
        String p2byte2 = etParam2Byte2.getText().toString();
        String p2byte3 = etParam2Byte3.getText().toString();
        final String param2 = String.format(Locale.getDefault(), "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s", p2byte0, p2byte1, p2byte2, p2byte3);

        String p3byte0 = etParam3Byte0.getText().toString();
        String p3byte1 = etParam3Byte1.getText().toString();
        String p3byte2 = etParam3Byte2.getText().toString();
        String p3byte3 = etParam3Byte3.getText().toString();
        final String param3 = String.format(Locale.getDefault(), "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s", p3byte0, p3byte1, p3byte2, p3byte3);


        // Only the four preference writes run on saveThread, in row order; the final strings
        // captured here are what gets written, so edits made after this call do not change it.
        saveHandler.post(new Runnable() {
            @Override
            public void run() {
                SettingsPrefs.setDevOptionParam0(param0);
                SettingsPrefs.setDevOptionParam1(param1);
                SettingsPrefs.setDevOptionParam2(param2);
                SettingsPrefs.setDevOptionParam3(param3);
            }
        });
    }

    /**
     * Parses base-16 text into a long, so 8 hex digits cannot overflow; "0000FFFF" gives 65535.
     * Empty or non-hex text throws NumberFormatException, which isHexWord relies on. Every call is
     * logged.
     */
    public static long parseHexWord(final String hexString) {
        Log.i(LOG_TAG, "hexString: " + hexString);
        return Long.parseLong(hexString, 16);
    }

    /**
     * Turns a NumberFormatException from parseHexWord into false and discards the parsed value.
     */
    private static boolean isHexWord(final String hexString) {
        try {
            parseHexWord(hexString);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
