/*
 * Fans each Message it receives out to every MsgIF listener in the list, in the order they were
 * added, logging the message code first. addHandler skips a listener already present, so each is
 * called at most once per message. The context is kept only when it is a MainActivity.
 */
package com.garlevel.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garlevel.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MsgHandler extends Handler {
    String TAG = this.getClass().getSimpleName();

    MainActivity mContext;
    List<MsgIF> mHandlerList = new ArrayList<>();

    public MsgHandler(Context context)
    {
        if(context instanceof MainActivity)
            mContext = (MainActivity)context;
    }

    public void addHandler(MsgIF inf)
    {
        if( mHandlerList.indexOf(inf)<0 )
            mHandlerList.add(inf);
    }

    public void removeHandler(MsgIF inf)
    {
        mHandlerList.remove(inf);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG,String.format(Locale.US,"HandleMessage(%d)", msg.what));
        // The size is read again on each pass, so a listener added during dispatch is also called
        // for the current message.
        for(int i=0;i<mHandlerList.size();i++){
            MsgIF handler = mHandlerList.get(i);
            if( handler!=null ) {
                handler.handleMessage(msg);
            }
        }
        super.handleMessage(msg);
    }
}
