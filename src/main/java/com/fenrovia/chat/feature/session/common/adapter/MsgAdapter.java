package com.fenrovia.chat.feature.session.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.MsgRedPaperViewHolder2;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.base.MsgBaseViewHolder;
import com.fenrovia.chat.feature.session.common.model.TioMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * A session's message list; each row is drawn by the bubble holder of its kind (red packets).
 */
public class MsgAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<TioMsg> msgs = new ArrayList<>();

    public void setMsgs(List<TioMsg> list) {
        msgs.clear();
        msgs.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgBaseViewHolder holder = new MsgRedPaperViewHolder2(this);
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
