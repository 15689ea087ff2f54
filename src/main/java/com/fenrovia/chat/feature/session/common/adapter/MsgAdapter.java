package com.fenrovia.chat.feature.session.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.MsgRedPaperViewHolder2;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.MsgTextViewHolder;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.base.MsgBaseViewHolder;
import com.fenrovia.chat.feature.session.common.model.TioMsg;
import com.nortanex.imclient.model.body.wx.msg.InnerMsgRed;

import java.util.ArrayList;
import java.util.List;

/**
 * A session's message list; each row is drawn by the bubble holder of its kind (text, red packets).
 */
public class MsgAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_RED = 1;
    private final List<TioMsg> msgs = new ArrayList<>();

    public void setMsgs(List<TioMsg> list) {
        msgs.clear();
        msgs.addAll(list);
        notifyDataSetChanged();
    }

    public void addMsg(TioMsg msg) {
        msgs.add(msg);
        notifyItemInserted(msgs.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return msgs.get(position).getContentObj() instanceof InnerMsgRed ? TYPE_RED : TYPE_TEXT;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgBaseViewHolder holder = viewType == TYPE_RED ? new MsgRedPaperViewHolder2(this) : new MsgTextViewHolder(this);
        BaseViewHolder helper = new BaseViewHolder(holder.create(parent));
        helper.itemView.setTag(holder);
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder helper, int position) {
        ((MsgBaseViewHolder) helper.itemView.getTag()).convert(helper, msgs.get(position));
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }
}
