package com.fenrovia.chat.feature.home.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrovia.chat.databinding.TioFriendFragmentBinding;
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.google.gson.reflect.TypeToken;
import com.nortanex.androidutils.widget.TioToast;
import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;
import com.nortanex.httpclient.model.response.UserResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Contacts: the user's friends (GET api/chat/friend/list) by name, with search and the A-Z bar;
 * a tap opens a private chat.
 */
public class FriendFragment extends Fragment {
    private TioFriendFragmentBinding binding;
    private final List<UserResp> friends = new ArrayList<>();
    private ArrayAdapter<UserResp> adapter;
    private String key = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TioFriendFragmentBinding.inflate(inflater, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.contactListView.setAdapter(adapter);
        binding.contactListView.setOnItemClickListener((parent, view, position, id) ->
                P2PSessionActivity.active(requireActivity(), String.valueOf(adapter.getItem(position).uid)));
        binding.customSearchInput.setOnSearchListener(k -> {
            key = k;
            show();
        });
        binding.refreshView.setOnRefreshListener(this::load);
        binding.contactsCatalogView.setOnLetterListener(letter -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (catalog(adapter.getItem(i)).equals(letter)) {
                    binding.contactListView.setSelection(i);
                    return;
                }
            }
        });
        load();
        return binding.getRoot();
    }

    private static String catalog(UserResp user) {
        String first = user.toString().isEmpty() ? "#" : user.toString().substring(0, 1).toUpperCase(Locale.ROOT);
        return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }

    private void load() {
        TioHttpClient.get("api/chat/friend/list", null, this, new TypeToken<List<UserResp>>() {
        }.getType(), new TioCallback<List<UserResp>>() {
            @Override
            public void onTioSuccess(List<UserResp> list) {
                friends.clear();
                if (list != null) friends.addAll(list);
                Collections.sort(friends, (a, b) -> {
                    int c = ContactsOrder.compare(catalog(a), catalog(b));
                    return c != 0 ? c : a.toString().compareToIgnoreCase(b.toString());
                });
                show();
            }

            @Override
            public void onTioError(String msg) {
                TioToast.showShort(msg);
            }

            @Override
            public void onFinish() {
                if (binding != null) binding.refreshView.setRefreshing(false);
            }
        });
    }

    private void show() {
        adapter.clear();
        for (UserResp friend : friends) {
            if (key.isEmpty() || friend.toString().contains(key)) adapter.add(friend);
        }
    }

    @Override
    public void onDestroyView() {
        TioHttpClient.cancel(this);
        binding = null;
        super.onDestroyView();
    }

    private static class ContactsOrder {
        /**
         * A..Z, then #.
         */
        static int compare(String a, String b) {
            return Integer.compare(com.fenrovia.chat.widget.ContactsCatalogView.LETTERS.indexOf(a),
                    com.fenrovia.chat.widget.ContactsCatalogView.LETTERS.indexOf(b));
        }
    }
}
