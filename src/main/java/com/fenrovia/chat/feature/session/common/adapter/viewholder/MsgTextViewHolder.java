package com.fenrovia.chat.feature.session.common.adapter.viewholder;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrovia.chat.feature.session.common.adapter.MsgAdapter;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.base.MsgBaseViewHolder;

/**
 * Shows a text message as one line: "sender: text".
 */
public class MsgTextViewHolder extends MsgBaseViewHolder {
    private TextView tv_text;

    public MsgTextViewHolder(MsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int contentResId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void inflateContent() {
        tv_text = (TextView) findViewById(android.R.id.text1);
    }

    @Override
    protected void bindContent(BaseViewHolder helper) {
        tv_text.setText(getMessage().getName() + ": " + getMessage().getContentObj());
    }
}
