/*
 * Holds a fixed table from command code to body class and supplies it to the inherited decode
 * through getBodyClass, so this class is itself the concrete packet decoder. The table is one
 * SparseArray keyed by int, and a command with no entry yields null as its body class. The same
 * array is returned by getCommandBodyMap and rewritten by setCommandBodyMap, so changes made
 * through either affect every later decode.
 */
package com.nortanex.imclient.codec;

import android.util.SparseArray;

import com.nortanex.imclient.model.body.GroupChatNtf;
import com.nortanex.imclient.model.body.HandshakeResp;
import com.nortanex.imclient.model.body.JoinGroupNtf;
import com.nortanex.imclient.model.body.JoinGroupResp;
import com.nortanex.imclient.model.body.LeaveGroupNtf;
import com.nortanex.imclient.model.body.MsgTip;
import com.nortanex.imclient.model.body.webrtc.WxCall02Ntf;
import com.nortanex.imclient.model.body.webrtc.WxCall02_2CancelNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall03ReplyReqNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall04ReplyNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall06OfferSdpNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall08AnswerSdpNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall10OfferIceNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall12AnswerIceNtf;
import com.nortanex.imclient.model.body.webrtc.WxCall14EndNtf;
import com.nortanex.imclient.model.body.wx.WxChatItemInfoResp;
import com.nortanex.imclient.model.body.wx.WxFocusNtf;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;
import com.nortanex.imclient.model.body.wx.WxFriendErrorNtf;
import com.nortanex.imclient.model.body.wx.WxFriendMsgResp;
import com.nortanex.imclient.model.body.wx.WxGroupChatNtf;
import com.nortanex.imclient.model.body.wx.WxGroupMsgResp;
import com.nortanex.imclient.model.body.wx.WxGroupOperNtf;
import com.nortanex.imclient.model.body.wx.WxHandshakeResp;
import com.nortanex.imclient.model.body.wx.WxUpdateTokenResp;
import com.nortanex.imclient.model.body.wx.WxUserOperNtf;
import com.nortanex.imclient.model.body.wx.WxUserSysNtf;

import java.util.Map;

/**
 * body类 命令注册
 */
public class BodyClassRegistry extends BasePacketDecoder implements BodyClassHolder {
    /**
     * Keys are command codes widened to int; get on a key that was never put returns null.
     */
    private final SparseArray<Class> bodyClasses = new SparseArray<>();

    /**
     * Entries are grouped as 3 to 16, 600 to 777, 801 to 815, plus 888. Insertion order does not
     * matter because SparseArray keeps its keys sorted.
     */
    public BodyClassRegistry() {
        // 命令码 -> body类
        bodyClasses.put(3, HandshakeResp.class);
        bodyClasses.put(5, JoinGroupResp.class);
        bodyClasses.put(11, GroupChatNtf.class);
        bodyClasses.put(6, JoinGroupNtf.class);
        bodyClasses.put(7, LeaveGroupNtf.class);
        bodyClasses.put(16, MsgTip.class);

        bodyClasses.put(600, WxHandshakeResp.class);
        bodyClasses.put(607, WxGroupChatNtf.class);
        bodyClasses.put(603, WxFriendChatNtf.class);
        bodyClasses.put(700, WxUserOperNtf.class);
        bodyClasses.put(701, WxFriendErrorNtf.class);
        bodyClasses.put(738, WxUserSysNtf.class);
        bodyClasses.put(750, WxGroupOperNtf.class);
        bodyClasses.put(605, WxFriendMsgResp.class);
        bodyClasses.put(621, WxGroupMsgResp.class);
        bodyClasses.put(709, WxChatItemInfoResp.class);
        bodyClasses.put(761, WxUpdateTokenResp.class);
        bodyClasses.put(777, WxFocusNtf.class);

        bodyClasses.put(801, WxCall02Ntf.class);
        bodyClasses.put(815, WxCall02_2CancelNtf.class);
        bodyClasses.put(803, WxCall04ReplyNtf.class);
        bodyClasses.put(805, WxCall06OfferSdpNtf.class);
        bodyClasses.put(807, WxCall08AnswerSdpNtf.class);
        bodyClasses.put(809, WxCall10OfferIceNtf.class);
        bodyClasses.put(811, WxCall12AnswerIceNtf.class);
        bodyClasses.put(813, WxCall14EndNtf.class);

        bodyClasses.put(888, WxCall03ReplyReqNtf.class);
    }

    @Override
    public Class getBodyClass(short command) {
        // The short command widens to an int key, so command 600 finds WxHandshakeResp. A wire
        // value above 32767 is read by decode as a negative short, and no negative key is
        // registered, so it finds nothing.
        return bodyClasses.get(command);
    }

    @Override
    public SparseArray<Class> getCommandBodyMap() {
        // Returns the live field rather than a copy, so a put made by a caller changes what decode
        // resolves.
        return bodyClasses;
    }

    @Deprecated
    @Override
    public void setCommandBodyMap(Map<Short /* command */, Class /*
     * Class of body
     */
            > commandBodyMap) {
        // Clearing first makes this a full replacement: every constructor entry is dropped, and a
        // null map leaves the table empty.
        bodyClasses.clear();
        if (commandBodyMap == null) return;
        for (Map.Entry<Short, Class> entry : commandBodyMap.entrySet()) {
            Short command = entry.getKey();
            Class clazz = entry.getValue();
            // A null key in the map throws NullPointerException here when it is unboxed; duplicate
            // keys cannot occur because Map keys are unique.
            bodyClasses.put(command.shortValue(), clazz);
        }
    }
}
