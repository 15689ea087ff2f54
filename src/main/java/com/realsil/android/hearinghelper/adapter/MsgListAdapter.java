/*
 * Shows a list of MessageInfo chat entries in a RecyclerView using three row layouts.
 * getItemViewType maps each message's getMsgType value (0, 1, or anything else) to the sent,
 * received or system view type. onCreateViewHolder then inflates the matching layout and holder
 * subclass, and onBindViewHolder fills that holder's TextViews according to its runtime class. The
 * list is held by reference and is replaced or appended through setMessages and addMessage, which
 * notify the RecyclerView.
 */
package com.realsil.android.hearinghelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; 0 and 1 are
     * the same values getMsgType uses for sent and received messages.
     */
    public static final int TYPE_SEND = 0;
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SYSTEM = 2;

    /**
     * Kept by reference rather than copied, so changes a caller makes to the same list reach the
     * screen only after a notify call such as setMessages or addMessage makes.
     */
    public List<MessageInfo> messages;

    public MsgListAdapter(List<MessageInfo> messages) {
        // A null list becomes an empty ArrayList, so getItemCount returns 0 and addMessage has a
        // list to append to.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        this.messages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;

        if (viewType == TYPE_SEND) {
            // Passing parent with attachToRoot false applies the parent's layout params but leaves
            // attaching the row to the RecyclerView.
            View view1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_chat_send_msg, parent, false);
            holder = new SendMsgViewHolder(view1);
        } else if (viewType == TYPE_RECEIVED) {
            View view2 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_chat_received_msg, parent, false);
            holder = new ReceivedMsgViewHolder(view2);
        } else {
            View view3 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_chat_sys_msg, parent, false);
            holder = new SystemMsgViewHolder(view3);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a message with getMsgType 5 is neither 0 nor 1 and is shown as TYPE_SYSTEM.
        int msgDirection = messages.get(position).getMsgType();

        if (msgDirection == 0) {
            return TYPE_SEND;
        } else if (msgDirection == 1) {
            return TYPE_RECEIVED;
        } else { // system notice message
            return TYPE_SYSTEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageInfo info = messages.get(position);
        String msgContent = info.getMsgContent();
        String msgOwner = info.getMsgOwner();

        // The holder's class was fixed in onCreateViewHolder from this position's view type, so
        // dispatching on instanceof agrees with getItemViewType. Only received rows show msgOwner.
        if (holder instanceof SendMsgViewHolder) {
            SendMsgViewHolder.getMessageView((SendMsgViewHolder) holder).setText(msgContent);
        } else if (holder instanceof ReceivedMsgViewHolder) {
            ReceivedMsgViewHolder.getMessageView((ReceivedMsgViewHolder) holder).setText(msgContent);
            ReceivedMsgViewHolder.getDeviceNameView((ReceivedMsgViewHolder) holder).setText(msgOwner);
        } else {
            SystemMsgViewHolder.getMessageView((SystemMsgViewHolder) holder).setText(msgContent);
        }
    }

    public void setMessages(List<MessageInfo> messages) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        this.messages = messages;

        // Every position may have changed, so all visible rows are rebound.
        notifyDataSetChanged();
    }

    public void addMessage(MessageInfo message) {
        if (messages != null) {
            messages.add(message);
        }

        // The new item is always last; for example, a list of 3 grows to 4 and position 3 is
        // reported as inserted.
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Common base type, so onCreateViewHolder can return any of the three row holders through the
     * adapter's single generic type.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class SendMsgViewHolder extends ViewHolder {
        public TextView messageView;

        public SendMsgViewHolder(@NonNull View view) {
            super(view);

            // tv_message is looked up once per holder, so binding a recycled row does not search
            // the view tree again.
            messageView = view.findViewById(R.id.tv_message);
        }

        public static TextView getMessageView(SendMsgViewHolder holder) {
            return holder.messageView;
        }
    }

    public static class ReceivedMsgViewHolder extends ViewHolder {
        public TextView messageView;
        public TextView deviceNameView;

        public ReceivedMsgViewHolder(@NonNull View view) {
            super(view);

            messageView = view.findViewById(R.id.tv_message);
            // The received layout has a second TextView, which onBindViewHolder fills with the
            // message owner.
            deviceNameView = view.findViewById(R.id.tv_device_name);
        }

        public static TextView getMessageView(ReceivedMsgViewHolder holder) {
            return holder.messageView;
        }

        public static TextView getDeviceNameView(ReceivedMsgViewHolder holder) {
            return holder.deviceNameView;
        }
    }

    public static class SystemMsgViewHolder extends ViewHolder {
        public TextView messageView;

        public SystemMsgViewHolder(@NonNull View view) {
            super(view);

            messageView = view.findViewById(R.id.tv_message);
        }

        public static TextView getMessageView(SystemMsgViewHolder holder) {
            return holder.messageView;
        }
    }
}
