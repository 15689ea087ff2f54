/*
 * Developer console for sending one debug command over the hearing-aid link and watching the
 * traffic it produces. Picking a command in SelectCmdDialogFragment lands in onCmdSelected, which
 * sets cmdInfo and the hex parameter field. sendCommand then passes the ids and parameter bytes to
 * HearingAidModelAdapter.sendDebugCommand and keeps Send disabled until a callback reports back.
 * Sent and received bytes from onDataSent and onDataReceived, plus the app's own status text, all
 * go through sendMessageToHandler to MessageHandler, which appends them to the list on the UI
 * thread. A command list can be imported from a picked text file, which ImportJsonThread copies
 * into the EngineeringMode directory.
 */
package com.realsil.android.hearinghelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.CompleteCallback;
import app.callback2.JsCallback;
import app.devicestate.DeviceState;
import app.hearingaid.HearingAidModelAdapter;
import app.util.ByteUtil;
import app.util.FileUtil;
import app.util.LogUtil2;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.adapter.MsgListAdapter;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.entity.CmdTextInfo;
import com.realsil.android.hearinghelper.entity.MessageInfo;
import com.realsil.android.hearinghelper.fragment.SelectCmdDialogFragment;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.view.EmptyRecyclerView;
import com.realsil.android.hearinghelper.view.HexInputWatcher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class DevelopSendSppCommandActivity extends BaseNotificationActivity implements SelectCmdDialogFragment.CmdSelectListener, JsCallback {

    /**
     * Holds the activity through a WeakReference and ignores messages once the activity is gone or
     * finishing, so queued posts from send callbacks do not touch a closed screen.
     */
    public static class MessageHandler extends Handler {

        /**
         * MSG_APPEND carries the message type in arg1 and the text in obj; MSG_ENABLE_SEND has no
         * payload and restores the Send button.
         */
        public static final int MSG_APPEND = 0x00;
        public static final int MSG_ENABLE_SEND = 0x01;

        public final WeakReference<DevelopSendSppCommandActivity> activityRef;

        public MessageHandler(DevelopSendSppCommandActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DevelopSendSppCommandActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_APPEND:
                    // Message type as used in this class: 0 is data sent, 1 is data received, 2 is
                    // a status line produced by the app.
                    int msgType = msg.arg1;
                    String content = (String) msg.obj;

                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setMsgType(msgType);
                    messageInfo.setMsgContent(content);

                    // Only received messages carry the device as owner, and only when a device is
                    // set in DeviceState.
                    if (msgType == 1 && DeviceState.getInstance().getDevice() != null) {
                        messageInfo.setMsgOwner(DeviceState.getInstance().getDevice().getName());
                    }

                    // Scrolls to the last position after addMessage, so the count already includes
                    // the new line and the newest entry stays in view.
                    getMsgAdapter(activity).addMessage(messageInfo);
                    activity.rvMsgList.scrollToPosition(activity.msgAdapter.getItemCount() - 1);
                    break;
                case MSG_ENABLE_SEND:
                    // Undoes the disabled "sending" state that sendCommand sets before calling the
                    // adapter.
                    getSendButton(activity).setEnabled(true);
                    activity.btnSendCmd.setText(R.string.activity_send_spp_cmd_send);
                    break;
            }
        }

    }

    /*========== Constants ==========*/

    public static final int REQUEST_PICK_FILE = 10001;

    /*========== View Reference ==========*/

    public TextView tvFinish;
    public TextView tvImportJson;
    public TextView tvCmdName;
    public TextView tvResetMsg;
    public Button btnSelectCmd;
    public Button btnSendCmd;
    /**
     * Holds the parameter bytes as hex text; sendCommand converts it with ByteUtil.hexToBytes
     * using a single space as separator.
     */
    public AppCompatEditText etSppCommand;
    public ImageView ivEmptyView;
    public EmptyRecyclerView rvMsgList;

    /*========== Adapter ==========*/

    public MsgListAdapter msgAdapter;

    /*========== Current Cmd Info ==========*/

    public CmdTextInfo cmdInfo;

    /*========== Others ==========*/

    public MessageHandler messageHandler;

    @Override
    public void init() {
        tvFinish = findViewById(R.id.tv_finish);
        tvImportJson = findViewById(R.id.tv_import_json);
        btnSelectCmd = findViewById(R.id.btn_select_cmd);
        btnSendCmd = findViewById(R.id.btn_send_spp_cmd);
        tvCmdName = findViewById(R.id.tv_cmd_name);
        tvResetMsg = findViewById(R.id.tv_reset_msg);
        etSppCommand = findViewById(R.id.et_spp_command);
        etSppCommand.addTextChangedListener(new HexInputWatcher(etSppCommand));
        ivEmptyView = findViewById(R.id.iv_empty_view);
        rvMsgList = findViewById(R.id.rv_msg_list);
        // The list starts with null messages, and resetMessages later clears it the same way
        // through setMessages(null).
        msgAdapter = new MsgListAdapter(null);
        rvMsgList.setAdapter(msgAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvMsgList.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMsgList.setLayoutManager(layoutManager);
        rvMsgList.setEmptyView(ivEmptyView);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_develop_send_spp_command);
    }

    @Override
    public void setupListeners() {
        tvFinish.setOnClickListener(this);
        tvImportJson.setOnClickListener(this);
        tvResetMsg.setOnClickListener(this);
        btnSelectCmd.setOnClickListener(this);
        btnSendCmd.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set toolbar title
        tvFinish.setText(getResources().getStringArray(R.array.developer_options)[1]);

        // Created on the thread that runs onCreate, so every list append and Send re-enable is
        // handled on the UI thread.
        messageHandler = new MessageHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued appends and Send re-enables so that none of them run after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    public final void resetMessages() {
        // Clears the log and the chosen command, so the next Send only posts "Please select the
        // cmd first" until a command is picked again.
        msgAdapter.setMessages(null);

        tvCmdName.setText(R.string.app_default_value);
        etSppCommand.setText("");
        cmdInfo = null;
    }

    public final void pickJsonFile() {
        // The chosen file comes back through onActivityResult under REQUEST_PICK_FILE, and only
        // text/plain is offered.
        FileUtil.pickFileFromActivity(this, REQUEST_PICK_FILE, new String[]{"text/plain"});
    }

    public final void showSelectCmdDialog() {
        SelectCmdDialogFragment dialogFragment = new SelectCmdDialogFragment();
        // The pick returns through onCmdSelected, which this activity provides as its
        // CmdSelectListener.
        dialogFragment.show(getSupportFragmentManager(), "SelectCmdDialogFragment");
    }

    public final void sendCommand() {
        // With no command selected nothing is sent; a status line of type 2 explains why, and the
        // button is left enabled.
        if (cmdInfo == null) {
            sendMessageToHandler(2, "Please select the cmd first");
            return;
        }

        short cmdId = cmdInfo.getCommandId();
        short eventId = cmdInfo.getResponseEventID();
        // Integer.toHexString widens the shorts to int, so a negative id such as (short) 0x8001 is
        // logged as ffff8001.
        LogUtil2.warn(BaseActivity.LOG_TAG, "send cmd: [cmd]: "
                + Integer.toHexString(cmdId)
                + ", [event]: "
                + Integer.toHexString(eventId));
        String param = etSppCommand.getText().toString();
        byte[] parameters = ByteUtil.hexToBytes(param, " ");

        // The button stays disabled until MSG_ENABLE_SEND arrives from one of the two callback
        // methods below.
        btnSendCmd.setText(R.string.activity_send_spp_cmd_sending);
        btnSendCmd.setEnabled(false);

        // An event id of 0 is logged as a command with no expected response event; any other value
        // also names the expected event.
        if (eventId == 0) {
            sendMessageToHandler(2, "send cmd: " + cmdInfo.getCommandIdStr());
        } else {
            sendMessageToHandler(2, "send cmd: " + cmdInfo.getCommandIdStr() + ", need event: " + cmdInfo.getResponseEventStr());
        }
        // Both callback paths post MSG_ENABLE_SEND instead of touching the button directly, so the
        // button change runs on messageHandler's thread.
        HearingAidModelAdapter.getInstance().sendDebugCommand(new CompleteCallback() {
            @Override
            public void onComplete() {
                messageHandler.obtainMessage(MessageHandler.MSG_ENABLE_SEND).sendToTarget();
            }

            @Override
            public void onIntResult(int result) {
                // A result of -1 first adds the "no match event msg received" status line; any
                // other result only re-enables Send.
                if (result == -1) {
                    sendMessageToHandler(2, "no match event msg received");
                }
                messageHandler.obtainMessage(MessageHandler.MSG_ENABLE_SEND).sendToTarget();
            }
        }, cmdId, eventId, parameters);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.tv_import_json) {
            pickJsonFile();
        } else if (id == R.id.tv_reset_msg) {
            resetMessages();
        } else if (id == R.id.btn_select_cmd) {
            showSelectCmdDialog();
        } else if (id == R.id.btn_send_spp_cmd) {
            sendCommand();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an Intent are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_FILE) {
            Uri jsonUri = data.getData();
            String path = jsonUri.toString();
            Log.w(BaseActivity.LOG_TAG, "onActivityResult: select file uri is >>> " + path);
            // The copy runs on a new thread rather than the UI thread, and its outcome is shown
            // with showNotice or showWarning, not in the message list.
            new ImportJsonThread(jsonUri).start();
        }
    }

    @Override
    public void onCmdSelected(CmdTextInfo info) {
        // The command's stored parameter text replaces whatever was typed, and cmdInfo becomes the
        // command the next sendCommand uses.
        cmdInfo = info;
        tvCmdName.setText(info.getCmdName());
        String param = info.getParameterStr();
        etSppCommand.setText(param);
    }

    /**
     * Every list line passes through here with type 0, 1 or 2 for sent, received or status text;
     * delivery happens on messageHandler's thread, so callers on other threads can use it.
     */
    public final void sendMessageToHandler(int msgType, String content) {
        Message msg = messageHandler.obtainMessage(MessageHandler.MSG_APPEND);
        msg.arg1 = msgType;
        msg.obj = content;
        msg.sendToTarget();
    }

    @Override
    public void onDataSent(byte[] data) {
        // Each frame is logged as spaced upper-case hex; bytes {0x01, (byte) 0xAB} become "01 AB
        // ".
        sendMessageToHandler(0, bytesToHex(data));
    }

    @Override
    public void onDataReceived(byte[] data) {
        sendMessageToHandler(1, bytesToHex(data));
    }

    public static String bytesToHex(byte[] bytes) {
        // Null or empty input returns null, and that null then becomes the message content.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a byte prints its two-digit unsigned form, so -1 becomes "ff" and then "FF";
            // a space follows every byte, including the last.
            sb.append(String.format(Locale.getDefault(),"%02x", b).toUpperCase()).append(" ");
        }
        return sb.toString();
    }

    /**
     * Static accessors that MessageHandler uses to reach the activity's adapter and Send button
     * from the referenced instance.
     */
    public static MsgListAdapter getMsgAdapter(DevelopSendSppCommandActivity activity) {
        return activity.msgAdapter;
    }

    public static Button getSendButton(DevelopSendSppCommandActivity activity) {
        return activity.btnSendCmd;
    }

    public static MessageHandler getMessageHandler(DevelopSendSppCommandActivity activity) {
        return activity.messageHandler;
    }

    public static EmptyRecyclerView getMsgRecycler(DevelopSendSppCommandActivity activity) {
        return activity.rvMsgList;
    }

    @Override
    public void onEmptyViewClicked() {
        // The empty-view callback opens the same picker as the import control.
        pickJsonFile();
    }

    /*========== Background Thread Implementation ==========*/

    /**
     * @desc function：通过新的线程，从用户选择的 Uri 中，读取 Json 格式数据，并保存到 EngineeringMode/cmd_list.json 中。
     */
    public class ImportJsonThread extends Thread {

        public final Uri uri;

        public ImportJsonThread(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void run() {
            super.run();
            // The target is the EngineeringMode directory; if FileUtil.getExternalDir returns
            // null, the import ends with the failure notice.
            File externalDir = FileUtil.getExternalDir(getApplicationContext(), "EngineeringMode");
            if (externalDir == null) {
                LogUtil2.error(getCopyFailLogTag(), "get engineering mode dir failed");
                showNotice(R.string.activity_send_spp_cmd_importing_failed);
                return;
            }
            boolean result;
            try {
                // Writes the picked content as cmd_list.json in that directory; an exception ends
                // the import with the same failure notice as a false result.
                result = FileUtil.copyUriToFile(getApplicationContext(), uri, externalDir.getAbsolutePath(), "cmd_list.json");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.error(getCopyExceptionLogTag(), "copy json file exception");
                showNotice(R.string.activity_send_spp_cmd_importing_failed);
                return;
            }
            if (!result) {
                LogUtil2.error(getDirLogTag(), "copy json file to engineering mode failed");
                showNotice(R.string.activity_send_spp_cmd_importing_failed);
            } else {
                // DeviceState's command list is set to null only after a successful copy.
                DeviceState.getInstance().setCmdList(null);
                // Success is shown through showWarning, while each failure path uses showNotice.
                showMessageAt(DevelopSendSppCommandActivity.this, R.string.activity_send_spp_cmd_importing_completed);
            }
        }
    }

    /**
     * All three log-tag helpers return BaseActivity.LOG_TAG.
     */
    public static String getCopyExceptionLogTag() {
        return BaseActivity.LOG_TAG;
    }

    public static String getDirLogTag() {
        return BaseActivity.LOG_TAG;
    }

    public static String getCopyFailLogTag() {
        return BaseActivity.LOG_TAG;
    }

    /**
     * These static helpers forward to the activity's sendMessageToHandler, showNotice or
     * showWarning.
     */
    public static void showStatusMessage(DevelopSendSppCommandActivity activity, int msgType, String msgString) {
        activity.sendMessageToHandler(msgType, msgString);
    }

    public static void setSendingState(DevelopSendSppCommandActivity activity, int id) {
        activity.showNotice(id);
    }

    public static void showMessageAt(DevelopSendSppCommandActivity activity, int id) {
        activity.showWarning(id);
    }

    public static void setStatusPrompt(DevelopSendSppCommandActivity activity, int id) {
        activity.showNotice(id);
    }

    public static void setRefreshState(DevelopSendSppCommandActivity activity, int id) {
        activity.showNotice(id);
    }
}
