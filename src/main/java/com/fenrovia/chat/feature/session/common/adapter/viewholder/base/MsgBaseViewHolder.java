package com.fenrovia.chat.feature.session.common.adapter.viewholder.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrovia.chat.feature.session.common.adapter.MsgAdapter;
import com.fenrovia.chat.feature.session.common.model.TioMsg;

/**
 * Draws one kind of message bubble: inflates contentResId(), finds its views once, binds each
 * message and answers taps on the bubble.
 */
public abstract class MsgBaseViewHolder {
    protected final MsgAdapter adapter;
    private View view;
    private TioMsg message;

    protected MsgBaseViewHolder(MsgAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int contentResId();

    protected abstract void inflateContent();

    protected abstract void bindContent(BaseViewHolder helper);

    protected View.OnClickListener onContentClick() {
        return null;
    }

    public View create(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(contentResId(), parent, false);
        inflateContent();
        return view;
    }

    public void convert(BaseViewHolder helper, TioMsg msg) {
        message = msg;
        bindContent(helper);
        view.setOnClickListener(onContentClick());
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected TioMsg getMessage() {
        return message;
    }
}
