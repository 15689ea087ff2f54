package com.fenrovia.chat.feature.search.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrovia.chat.R;
import com.fenrovia.chat.mvp.addfriend.AddFriendPresenter;
import com.google.gson.reflect.TypeToken;
import com.nortanex.androidutils.mvp.BaseModel;
import com.nortanex.androidutils.widget.TioToast;
import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;
import com.nortanex.httpclient.model.response.UserResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds users by name or id (GET api/chat/user/search?key=); a tap adds the user as a friend.
 */
public class SearchUserActivity extends AppCompatActivity {
    private final AddFriendPresenter addFriendPresenter = new AddFriendPresenter();
    private ArrayAdapter<UserResp> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_search_user_activity);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.lv_users);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                addFriendPresenter.addFriend(adapter.getItem(position).uid, new BaseModel.DataProxy<String>() {
                    @Override
                    public void onSuccess(String s) {
                        TioToast.showShort(s);
                    }

                    @Override
                    public void onFailure(String msg) {
                        TioToast.showShort(msg);
                    }
                }));
        EditText etKey = findViewById(R.id.et_key);
        findViewById(R.id.btn_search).setOnClickListener(v -> search(etKey.getText().toString().trim()));
    }

    private void search(String key) {
        if (key.isEmpty()) return;
        TioHttpClient.get("api/chat/user/search", Collections.singletonMap("key", key), this,
                new TypeToken<List<UserResp>>() {
                }.getType(), new TioCallback<List<UserResp>>() {
                    @Override
                    public void onTioSuccess(List<UserResp> users) {
                        adapter.clear();
                        if (users != null) adapter.addAll(users);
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
        addFriendPresenter.detachView();
        super.onDestroy();
    }
}
