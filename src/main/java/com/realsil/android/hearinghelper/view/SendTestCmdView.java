/*
 * Shows one test-command row: a title, a label naming the chosen file, an open-file icon and a
 * send button. Clicks on the icon and the button go to a single listener that receives this view,
 * so one listener can serve several rows. The view only holds the send type, payload bytes and
 * file Uri for that listener to read and write. Choosing a new Uri clears the payload and updates
 * the label.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;

import app.util.FileUtil;

public class SendTestCmdView extends LinearLayout {
    /**
     * The view stores but never interprets the send type; the listener reads it back through
     * getSendType to decide how to send.
     */
    public static final int SEND_TYPE_DEFAULT = 0;
    public static final int SEND_TYPE_ALTERNATE = 1;

    private OnUserTriggerListener onUserTriggerListener;
    private TextView titleView;
    private TextView filePathView;

    private int sendType = SEND_TYPE_DEFAULT;

    private byte[] cmdPayload;
    private Uri cmdFileUri;

    public SendTestCmdView(Context context) {
        this(context, null);
    }

    public SendTestCmdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendTestCmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as parent attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below can find them and must come
        // after it.
        LayoutInflater.from(context).inflate(R.layout.view_send_test_cmd, this);

        titleView = findViewById(R.id.tv_name);
        filePathView = findViewById(R.id.tv_file_path);

        findViewById(R.id.iv_open_file).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are dropped.
                if (onUserTriggerListener != null) {
                    onUserTriggerListener.onOpenFile(SendTestCmdView.this);
                }
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUserTriggerListener != null) {
                    onUserTriggerListener.onSend(SendTestCmdView.this);
                }
            }
        });
    }

    public int getSendType() {
        return sendType;
    }

    public byte[] getCmdPayload() {
        return cmdPayload;
    }

    public Uri getCmdFileUri() {
        return cmdFileUri;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setCmdPayload(byte[] cmdPayload) {
        this.cmdPayload = cmdPayload;
    }

    public void setCmdFileUri(Uri cmdFileUri) {
        this.cmdFileUri = cmdFileUri;
        // A new file drops the bytes read from the previous one; they are read again on Send.
        this.cmdPayload = null;
        String fileName = FileUtil.getFileName(getContext(), cmdFileUri);
        // When the name lookup gives null or an empty string, the label shows the whole Uri string
        // instead.
        if (TextUtils.isEmpty(fileName)) {
            fileName = cmdFileUri.toString();
        }
        filePathView.setText(fileName);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnUserTriggerListener(OnUserTriggerListener onUserTriggerListener) {
        this.onUserTriggerListener = onUserTriggerListener;
    }

    public interface OnUserTriggerListener {
        void onSend(SendTestCmdView view);

        void onOpenFile(SendTestCmdView view);
    }
}
