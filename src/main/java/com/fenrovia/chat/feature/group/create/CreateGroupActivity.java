package com.fenrovia.chat.feature.group.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrovia.chat.R;
import com.google.gson.reflect.TypeToken;
import com.nortanex.androidutils.widget.TioToast;
import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;
import com.nortanex.httpclient.model.response.UserResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a group: pick friends, name it, POST api/chat/group/create (name, uids comma separated).
 */
public class CreateGroupActivity extends AppCompatActivity {
    private ArrayAdapter<UserResp> adapter;
    private ListView list;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_create_group_activity);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        list = findViewById(R.id.lv_friends);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        EditText etName = findViewById(R.id.et_group_name);
        findViewById(R.id.btn_create_group).setOnClickListener(v -> create(etName.getText().toString().trim()));
        TioHttpClient.get("api/chat/friend/list", null, this, new TypeToken<List<UserResp>>() {
        }.getType(), new TioCallback<List<UserResp>>() {
            @Override
            public void onTioSuccess(List<UserResp> friends) {
                if (friends != null) adapter.addAll(friends);
            }

            @Override
            public void onTioError(String msg) {
                TioToast.showShort(msg);
            }
        });
    }

    private void create(String name) {
        StringBuilder uids = new StringBuilder();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checked.get(i)) uids.append(uids.length() > 0 ? "," : "").append(adapter.getItem(i).uid);
        }
        if (name.isEmpty() || uids.length() == 0) {
            TioToast.showShort(getString(R.string.chat_group_need));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("uids", uids.toString());
        TioHttpClient.post("api/chat/group/create", params, this, String.class, new TioCallback<String>() {
            @Override
            public void onTioSuccess(String s) {
                TioToast.showShort(s);
                finish();
            }

            @Override
            public void onTioError(String msg) {
                TioToast.showShort(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        TioHttpClient.cancel(this);
        super.onDestroy();
    }
}
