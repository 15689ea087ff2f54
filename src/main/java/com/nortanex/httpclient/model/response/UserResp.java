package com.nortanex.httpclient.model.response;

/**
 * A chat user as the server lists it (friends, search results).
 */
public class UserResp {
    public int uid;
    public String nick;
    public String avatar;

    @Override
    public String toString() {
        return nick != null ? nick : String.valueOf(uid);
    }
}
