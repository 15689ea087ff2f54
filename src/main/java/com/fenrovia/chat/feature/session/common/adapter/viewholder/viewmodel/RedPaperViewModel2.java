package com.fenrovia.chat.feature.session.common.adapter.viewholder.viewmodel;

import com.fenrovia.chat.feature.session.common.adapter.viewholder.MsgRedPaperViewHolder2;
import com.nortanex.androidutils.widget.TioToast;
import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;

import java.util.Collections;

/**
 * Asks the server how a red packet stands: GET api/chat/red/status?rid= gives 1 received by me,
 * 2 all taken, 3 expired, 4 still open.
 */
public class RedPaperViewModel2 {
    public void getRedStatus(String rid, MsgRedPaperViewHolder2 holder, boolean isUserClick) {
        TioHttpClient.get("api/chat/red/status", Collections.singletonMap("rid", rid), holder, Integer.class,
                new TioCallback<Integer>() {
                    @Override
                    public void onTioSuccess(Integer status) {
                        if (status != null) holder.onRedStatusResp(status, isUserClick);
                    }

                    @Override
                    public void onTioError(String msg) {
                        TioToast.showShort(msg);
                    }
                });
    }
}
