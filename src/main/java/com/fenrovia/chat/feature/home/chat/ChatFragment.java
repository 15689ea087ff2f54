package com.fenrovia.chat.feature.home.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovia.chat.databinding.TioChatFragmentBinding;
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.nortanex.db.dao.ChatListTableCrud;
import com.nortanex.db.table.ChatListTable;
import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: one row per conversation (name, last message, unread count), newest first,
 * filtered by the search box; a tap opens the conversation.
 */
public class ChatFragment extends Fragment {
    private TioChatFragmentBinding binding;
    private final List<ChatListTable> rows = new ArrayList<>();
    private String key = "";

    public ChatFragment() {
    }

    public ChatFragment(Activity activity) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TioChatFragmentBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.customSearchInput.setOnSearchListener(k -> {
            key = k;
            reload();
        });
        binding.refreshView.setOnRefreshListener(() -> {
            reload();
            binding.refreshView.setRefreshing(false);
        });
        TioIMClient.getInstance().getEventEngine().register(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        TioIMClient.getInstance().getEventEngine().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxFriendChatNtf(WxFriendChatNtf ntf) {
        reload();
    }

    private void reload() {
        rows.clear();
        for (ChatListTable row : ChatListTableCrud.queryAll()) {
            if (key.isEmpty() || (row.name != null && row.name.contains(key))
                    || (row.lastmsg != null && row.lastmsg.contains(key))) {
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatListTable row = rows.get(position);
            String name = row.name + (row.notreadcount > 0 ? " (" + row.notreadcount + ")" : "");
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(name);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(row.lastmsg);
            holder.itemView.setOnClickListener(v ->
                    P2PSessionActivity.active(requireActivity(), String.valueOf(row.touid)));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };
}
