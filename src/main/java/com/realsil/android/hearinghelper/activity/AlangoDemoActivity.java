/*
 * Builds the command rows at runtime, and each row's tag is also the request code of its file
 * picker, so onActivityResult can find the row again and store the chosen URI on it. On send, a
 * row with no cached bytes reads its file on a background thread. The bytes must be non-empty and
 * at most MAX_PAYLOAD_SIZE; they are then cached on the row and sent, and later sends reuse the
 * cache. The row's send type decides which flag presenter.sendTestCommand receives.
 */
package com.realsil.android.hearinghelper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.view.SendTestCmdView;

import app.callback2.JsCallback;
import app.util.FileUtil;

import java.util.Locale;

/**
 * Demo screen with ITEM_COUNT rows. Each row picks a binary file and sends its bytes through
 * the presenter.
 */
public class AlangoDemoActivity extends BaseNotificationActivity implements JsCallback {
    public static final int ITEM_COUNT = 4;
    /**
     * Upper bound in bytes for a file read in sendCommand; a larger file is rejected with a notice
     * and is neither cached nor sent.
     */
    public static final int MAX_PAYLOAD_SIZE = 4096;
    public LinearLayout cmdContainer;

    public final void openFilePicker(int requestCode) {
        // requestCode is the row's tag (1000 to 1003), and it comes back in onActivityResult to
        // pick the row; the picker is limited to the octet-stream MIME type.
        FileUtil.pickFileFromActivity(this, requestCode, new String[]{"application/octet-stream"});
    }

    @Override
    public void init() {
        cmdContainer = findViewById(R.id.ll_test_container);

        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_alango_demo);
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an Intent are ignored; the request code is passed on
        // unchanged as the row tag.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String uriString = uri.toString();
            Log.w(BaseActivity.LOG_TAG, "onActivityResult: select file uri is >>> " + uriString);
            bindFileToItem(requestCode, uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initItems();
    }

    public final void initItems(){
        // Tags start at 1000 and rise by one per row, so with ITEM_COUNT 4 the rows get 1000 to
        // 1003; the same value serves as the picker request code.
        int viewTag = 1000;
        for (int i = 0; i < ITEM_COUNT; i++) {
            final SendTestCmdView cmdView = new SendTestCmdView(this);
            // 设置唯一标识，保证可以快速定位
            cmdView.setTag(viewTag);
            int sendType;
            String title;
            // Indices 0 and 1 get send type 0 and an h2d title; indices 2 and 3 get send type 1
            // and a vendor-data title.
            if (i > 1) {
                sendType = 1;
                title = String.format(Locale.getDefault(), "Item [%d] - Set vendor data", i);
            } else {
                sendType = 0;
                title = String.format(Locale.getDefault(), "Item [%d] - Set h2d cmd", i);
            }
            // 设置基础数据
            cmdView.setSendType(sendType);
            cmdView.setTitle(title);

            // Copied into a final local because the listener captures it, while viewTag keeps
            // changing through the loop.
            final int currentId = viewTag;
            // 设置监听界面交互的事件
            cmdView.setOnUserTriggerListener(new SendTestCmdView.OnUserTriggerListener() {
                @Override
                public void onSend(SendTestCmdView view) {
                    sendCommand(view);
                }

                @Override
                public void onOpenFile(SendTestCmdView view) {
                    pickFile(AlangoDemoActivity.this, currentId);
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cmdView.setLayoutParams(lp);
            cmdContainer.addView(cmdView);

            viewTag++;
        }
    }

    public final void bindFileToItem(int whichViewId, Uri uri) {
        // findViewWithTag compares with equals, so the int boxed here matches the Integer boxed by
        // setTag in initItems.
        SendTestCmdView cmdView = cmdContainer.findViewWithTag(whichViewId);
        if (cmdView != null) {
            cmdView.setCmdFileUri(uri);
        } else {
            Log.e(BaseActivity.LOG_TAG, "can not found specified cmdView");
        }
    }

    public final void sendCommand(final SendTestCmdView view) {
        final Uri cmdFileUri = view.getCmdFileUri();
        // A row whose file has not been chosen yet cannot send; the user only gets a notice.
        if (cmdFileUri == null) {
            showNotice("Please select the command file first");
            return;
        }
        // 读取文件内容
        byte[] cmdPayload = view.getCmdPayload();
        final int sendType = view.getSendType();
        // First send for this file: the read happens off the main thread, and the result is stored
        // with setCmdPayload so the next send can take the else branch.
        if (cmdPayload == null) {

            new Thread() {
                @Override
                public void run() {
                    super.run();

                    byte[] payload = FileUtil.readUriBytes(getApplicationContext(), cmdFileUri);
                    // A null result or an empty file stops here with a notice; nothing is cached,
                    // so the next send tries the read again.
                    if (payload == null || payload.length == 0) {
                        showMessage(AlangoDemoActivity.this, "file content is null");
                        return;
                    }
                    // For example, a 5000-byte file exceeds the 4096 limit and is rejected before
                    // caching or sending.
                    if (payload.length > MAX_PAYLOAD_SIZE) {
                        showMessage2(AlangoDemoActivity.this, "send content is too large!");
                        return;
                    }
                    view.setCmdPayload(payload);
                    sendPayload(AlangoDemoActivity.this, payload, sendType);
                }
            }.start();
        } else {
            sendPayload(cmdPayload, sendType);
        }
    }

    public final void sendPayload(byte[] payload, int sendType) {
        // Send type 0 passes true to sendTestCommand; any other value passes false.
        if (sendType == 0) {
            presenter.sendTestCommand(payload, true);
        } else {
            presenter.sendTestCommand(payload, false);
        }
    }

    /**
     * These static helpers forward to the instance methods, and the anonymous classes above call
     * them with the activity instance; showMessage and showMessage2 both end in showNotice.
     */
    public static void sendCommand(AlangoDemoActivity alangoDemoActivity, SendTestCmdView view) {
        alangoDemoActivity.sendCommand(view);
    }

    public static void pickFile(AlangoDemoActivity alangoDemoActivity, int requestCode) {
        alangoDemoActivity.openFilePicker(requestCode);
    }

    public static void showMessage2(AlangoDemoActivity alangoDemoActivity, String notice) {
        alangoDemoActivity.showNotice(notice);
    }

    public static void sendPayload(AlangoDemoActivity alangoDemoActivity, byte[] payload, int sendType) {
        alangoDemoActivity.sendPayload(payload, sendType);
    }

    public static void showMessage(AlangoDemoActivity alangoDemoActivity, String notice) {
        alangoDemoActivity.showNotice(notice);
    }
}
