package com.nortanex.httpclient.model.request;

import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a new avatar: POST api/chat/user/avatar, multipart part "file".
 */
public class UpdateAvatarReq extends TioRequest {
    @Override
    public UpdateAvatarReq setCancelTag(Object tag) {
        super.setCancelTag(tag);
        return this;
    }

    private final String path;

    public UpdateAvatarReq(String path) {
        this.path = path;
    }

    public void upload(TioCallback<Void> callback) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/*")))
                .build();
        TioHttpClient.post("api/chat/user/avatar", body, cancelTag, Void.class, callback);
    }
}
