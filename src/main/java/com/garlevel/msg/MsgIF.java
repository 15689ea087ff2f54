/*
 * Callback through which MsgHandler hands each dispatched Message to a listener.
 */
package com.garlevel.msg;

import android.os.Message;

public interface MsgIF {
    void handleMessage(Message msg);
}
