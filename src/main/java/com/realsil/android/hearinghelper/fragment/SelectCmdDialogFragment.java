/*
 * Presents a bottom-anchored dialog listing commands the user can pick, loading the list off the
 * main thread. onCreateView creates the CmdHandler first and then starts a CmdLoaderThread. That
 * thread takes the list cached in DeviceState or parses cmd_list.json from the app's
 * EngineeringMode external directory, stores the result in DeviceState, and posts MSG_SHOW_LIST,
 * or posts MSG_SHOW_ERROR with a message text. The handler, on the main thread, switches between
 * the loading panel and the list, reading the list back from DeviceState. Picks and empty-view
 * clicks close the dialog and are forwarded to the host through CmdSelectListener.
 */
package com.realsil.android.hearinghelper.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.devicestate.DeviceState;
import app.util.ByteUtil;
import app.util.FileUtil;
import app.util.LogUtil2;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.adapter.CmdListAdapter;
import com.realsil.android.hearinghelper.entity.CmdTextInfo;
import com.realsil.android.hearinghelper.view.EmptyRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCmdDialogFragment extends DialogFragment implements View.OnClickListener {

    public EmptyRecyclerView cmdList;
    public TextView emptyView;
    public Button cancelButton;
    public FrameLayout contentFrame;
    public LinearLayout loadingContent;
    public ProgressBar loadingProgress;
    public TextView loadingText;

    public CmdListAdapter adapter;
    /**
     * Set in onAttach from the host context, which must implement CmdSelectListener.
     */
    public CmdSelectListener listener;

    public static final String LOG_TAG = "SelectCmdDialogFragment";
    public CmdHandler handler;

    /**
     * Message codes posted by CmdLoaderThread and handled by CmdHandler.
     */
    public static final int MSG_SHOW_LIST = 10001;
    public static final int MSG_SHOW_ERROR = 10002;

    public static final String CMD_LIST_FILE_NAME = "cmd_list.json";
    /**
     * Separator between hex byte tokens in a command's parameter text.
     */
    public static final String SEPARATOR = " ";

    public interface CmdSelectListener {
        void onCmdSelected(CmdTextInfo cmdTextInfo);
        void onEmptyViewClicked();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach time with a
            // ClassCastException instead of later at the first click.
            listener = (CmdSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            dismiss();
        } else if (viewId == R.id.tv_empty_view){
            // Tapping the empty view closes the dialog and then notifies the host through
            // onEmptyViewClicked.
            dismiss();
            if (listener != null) {
                listener.onEmptyViewClicked();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去除dialog title
        }

        // The handler must exist before the loader thread starts, because the thread copies this
        // field when it is constructed; it is built here on the main thread, so its messages run
        // there.
        handler = new CmdHandler(this);

        View view = inflater.inflate(R.layout.fragment_dialog_select_cmd, container, false);
        bindViews(view);

        new CmdLoaderThread().start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // remove pending messages
        handler.removeCallbacksAndMessages(null);
        // Clearing the field does not stop the loader, which keeps its own reference; a message it
        // posts later is still delivered, and CmdHandler ignores it once the view is gone.
        handler = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // remove dialog window padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                // make background transparent
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full width, content height and bottom gravity make the dialog sit along the
                // bottom edge of the screen.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                // ** window transition animation **
                lp.windowAnimations = android.R.style.Animation_InputMethod;
                window.setAttributes(lp);
            }
        }

    }

    /**
     * Looks up the views by id and wires the clicks; both the cancel button and the empty view go
     * to this fragment's onClick.
     */
    public final void bindViews(View view) {
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        emptyView = view.findViewById(R.id.tv_empty_view);
        emptyView.setOnClickListener(this);
        contentFrame = view.findViewById(R.id.fl_content_normal);
        loadingContent = view.findViewById(R.id.ll_content_loading);
        loadingProgress = view.findViewById(R.id.pb_loading);
        loadingText = view.findViewById(R.id.tv_loading_text);

        cmdList = view.findViewById(R.id.rv_cmd_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(cmdList.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cmdList.setLayoutManager(linearLayoutManager);
        cmdList.setEmptyView(emptyView);

        // Starts with no commands; CmdHandler fills it through updateCommands once loading
        // finishes.
        adapter = new CmdListAdapter(null);
        adapter.setOnCmdClickListener(itemClickListener);
        cmdList.setAdapter(adapter);
    }

    public final CmdListAdapter.OnCmdClickListener itemClickListener = new CmdListAdapter.OnCmdClickListener() {
        @Override
        public void onCmdClick(int position, CmdTextInfo cmdTextInfo) {
            dismiss();
            if (listener != null) {
                listener.onCmdSelected(cmdTextInfo);
            }
        }
    };

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive. Messages
     * are applied only while the fragment is added and has its view, and are otherwise dropped.
     */
    public static class CmdHandler extends Handler {
        public final WeakReference<SelectCmdDialogFragment> fragmentRef;

        public CmdHandler(SelectCmdDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SelectCmdDialogFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                if (msg.what == MSG_SHOW_LIST) {
                    fragment.loadingContent.setVisibility(View.GONE);
                    fragment.contentFrame.setVisibility(View.VISIBLE);

                    // The list is read from DeviceState, not carried by the message, so every path
                    // that posts MSG_SHOW_LIST hands the adapter whatever DeviceState holds at
                    // that moment.
                    final List<CmdTextInfo> cmdList = DeviceState.getInstance().getCmdList();
                    fragment.adapter.updateCommands(cmdList);
                } else if (msg.what == MSG_SHOW_ERROR) {
                    fragment.loadingContent.setVisibility(View.VISIBLE);
                    fragment.contentFrame.setVisibility(View.GONE);
                    // On error the loading panel stays visible with its spinner hidden, and the
                    // text shows the failure icon above the message carried in msg.obj.
                    fragment.loadingProgress.setVisibility(View.GONE);
                    // 提示错误信息
                    fragment.loadingText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_msg_tips_failed, 0, 0);
                    fragment.loadingText.setText((String) msg.obj);
                }
            }
        }
    }

    /**
     * 读取本地保存的cmd列表文件
     * 1. 内存中有数据，直接使用即可
     * 2. 内存中无数据，从json文件中读取，首先需要判断json文件存在与否，
     *    2.1 不存在，则通知主线程更新UI，提示
     *    2.2 若存在，则尝试解析
     *       2.2.1 解析失败，通知主线程更新UI，提示失败
     *       2.2.2 解析成功，保存到内存并通知主线程更新UI
     */
    public class CmdLoaderThread extends Thread {
        /**
         * Each element of the "cmds" array must have all four keys as strings; getString throws if
         * any key is missing, and that fails the whole parse.
         */
        public static final String KEY_CMDS = "cmds";
        public static final String KEY_NAME = "name";
        public static final String KEY_COMMAND_ID = "command_id";
        public static final String KEY_PARAMETER = "parameter";
        public static final String KEY_RETURN_EVENT = "return_event";

        // Taken when the thread is created, so clearing the fragment's field does not affect it.
        private final CmdHandler handler = SelectCmdDialogFragment.this.handler;

        public CmdLoaderThread() {
        }

        /**
         * Runs on its own thread so file reading and JSON parsing stay off the main thread; every
         * outcome ends by posting exactly one message to the handler.
         */
        @Override
        public void run() {
            super.run();
            final List<CmdTextInfo> cmdList = DeviceState.getInstance().getCmdList();
            // A cached list, even an empty one, skips the file entirely; only null triggers
            // loading.
            if (cmdList != null) { // 内存中有数据，直接使用
                // notify ui to get data from memory
                LogUtil2.warn(LOG_TAG, "get cmd list from memory");
                handler.obtainMessage(MSG_SHOW_LIST).sendToTarget();
                return;
            }

            File sdCard = FileUtil.getExternalDir(HearingAidApplication.getInstance(), "EngineeringMode");
            if (sdCard == null) {
                reportError("can not get sdcard dir");
                return;
            }

            File jsonFile = new File(sdCard, CMD_LIST_FILE_NAME);
            if (!jsonFile.exists()) {
                LogUtil2.warn(LOG_TAG, "no cmd list in app sandbox, need to reimport");
                // A missing file is not reported as an error: the list state is shown rather than
                // the error panel, and nothing is stored in DeviceState.
                handler.obtainMessage(MSG_SHOW_LIST).sendToTarget();
                return;
            }

            String jsonContent = null;
            try {
                jsonContent = FileUtil.readFileText(jsonFile);
            } catch (Exception e) {
                e.printStackTrace();
                reportError("read json file content failed");
                return;
            }

            // TextUtils.isEmpty treats both null and "" as empty, so an empty file is reported
            // here instead of failing inside the JSON parser.
            if (TextUtils.isEmpty(jsonContent)) {
                reportError("json content is null");
                return;
            }

            List<CmdTextInfo> cmdTextInfoList;
            try {
                cmdTextInfoList = new ArrayList<>();
                assert jsonContent != null;
                JSONObject root = new JSONObject(jsonContent);
                JSONArray cmds = root.getJSONArray(KEY_CMDS);
                for (int i = 0; i < cmds.length(); i++) {
                    JSONObject jsonObject = cmds.getJSONObject(i);
                    String name = jsonObject.getString(KEY_NAME);
                    String commandIdStr = jsonObject.getString(KEY_COMMAND_ID);
                    String parameterStr = jsonObject.getString(KEY_PARAMETER);
                    String responseEventIdStr = jsonObject.getString(KEY_RETURN_EVENT);

                    // Ids are hex text without a prefix, parsed and then narrowed to 16 bits:
                    // "0204" gives 0x0204 (516), and "FFFF" gives 65535 and then -1 as a short.
                    // Text such as "0x0204" throws and aborts the parse.
                    short commandId = (short) Integer.parseInt(commandIdStr, 16);

                    short responseEventId;
                    // The return_event key must exist, but an empty value falls back to
                    // DEFAULT_RESPONSE_EVENT_ID.
                    if (TextUtils.isEmpty(responseEventIdStr)) {
                        responseEventId = CmdTextInfo.DEFAULT_RESPONSE_EVENT_ID;
                    } else {
                        responseEventId = (short) Integer.parseInt(responseEventIdStr, 16);
                    }

                    byte[] parameterBytes = ByteUtil.hexToBytes(parameterStr, SEPARATOR);

                    CmdTextInfo cmdTextInfo = new CmdTextInfo();
                    // The index is the entry's position in the JSON array, starting at 0.
                    cmdTextInfo.setIndex(i);
                    cmdTextInfo.setCmdName(name);
                    cmdTextInfo.setCommandIdStr(commandIdStr);
                    cmdTextInfo.setParameterStr(parameterStr);
                    cmdTextInfo.setResponseEventStr(responseEventIdStr);
                    cmdTextInfo.setCommandId(commandId);
                    cmdTextInfo.setResponseEventID(responseEventId);
                    cmdTextInfo.setParameters(parameterBytes);

                    cmdTextInfoList.add(cmdTextInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportError("parse json file failed");
                return;
            }

            // Storing the list in DeviceState lets later dialogs and the handler use it without
            // reading the file again.
            DeviceState.getInstance().setCmdList(cmdTextInfoList);
            LogUtil2.info(LOG_TAG, "parse json file success");
            handler.obtainMessage(MSG_SHOW_LIST).sendToTarget();
        }

        /**
         * Runs on the loader thread; the text rides in msg.obj and is shown as it is by
         * CmdHandler.
         */
        public void reportError(String msg) {
            LogUtil2.error(LOG_TAG, msg);
            Message errorMsg = handler.obtainMessage(MSG_SHOW_ERROR);
            errorMsg.obj = msg;
            errorMsg.sendToTarget();
        }
    }

}
