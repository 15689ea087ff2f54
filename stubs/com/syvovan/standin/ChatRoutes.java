/*
 * Part of the platform API stand-in (see PlatformApiServer): the chat module's HTTP calls — the IM
 * server's address (the loopback IM stand-in, started on first request, which then knows the caller
 * and looks other accounts up here), friends, user search, groups, red-packet status (of the packets
 * the IM stand-in carries), nick and avatar, logout and image upload.
 */
package com.syvovan.standin;

import com.syvovan.standin.Accounts.User;
import com.syvovan.standin.PlatformApiServer.ApiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.im.ImServer;

public final class ChatRoutes {
    private static final String SEC = "stand-in-sec";
    private ImServer im;
    private Accounts accounts;
    /** Friends by user id; a friend added by one side is a friend of both. */
    public final Map<Integer, Set<Integer>> friends = new ConcurrentHashMap<>();
    /** Red packets: id → status (1 received by me, 2 all taken, 3 expired, 4 still open). */
    public final Map<String, Integer> redPackets = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> groups = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public synchronized ImServer im() throws IOException {
        if (im == null) {
            im = new ImServer(SEC);
            im.redPackets = redPackets;
            im.accounts = uid -> {
                User u = accounts.byId(uid);
                return u == null ? null : new ImServer.User(null, u.id, u.nick, u.portrait);
            };
            im.start();
        }
        return im;
    }

    private static Map<String, Object> card(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.id);
        m.put("nick", u.nick);
        m.put("avatar", u.portrait);
        return m;
    }

    private Set<Integer> friendsOf(int uid) {
        return friends.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    void register(PlatformApiServer s) {
        Accounts a = accounts = s.accounts;
        s.route("GET", "/api/chat/im/server", r -> {
            User user = a.require(r);
            Map<String, Object> addr = new LinkedHashMap<>();
            try {
                ImServer server = im();
                server.addUser(r.token(), user.id, user.nick, user.portrait);
                addr.put("ip", "127.0.0.1");
                addr.put("port", server.getPort());
            } catch (IOException e) {
                addr.put("ip", "");
                addr.put("port", 0);
            }
            addr.put("ssl", false);
            addr.put("timeout", 10000);
            addr.put("sec", SEC);
            return addr;
        });
        s.route("POST", "/api/chat/user/nick", r -> {
            String nick = r.param("nick");
            if (nick == null || nick.trim().isEmpty()) {
                throw new ApiError(2, "昵称不能为空");
            }
            a.require(r).nick = nick.trim();
            return "修改成功";
        });
        s.route("POST", "/api/chat/user/avatar", r -> {
            User user = a.require(r);
            if (!r.files.containsKey("file")) {
                throw new ApiError(2, "没有图片");
            }
            String name = "avatar_" + user.id + "_" + System.nanoTime() + ".jpg";
            images.put(name, r.files.get("file"));
            user.portrait = "https://api.platform.example/chat/files/" + name;
            return null;
        });
        s.route("POST", "/api/chat/logout", r -> {
            a.require(r);
            a.logout(r.token());
            return null;
        });
        s.route("GET", "/api/chat/friend/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int uid : friendsOf(a.require(r).id)) {
                User friend = a.byId(uid);
                if (friend != null) {
                    list.add(card(friend));
                }
            }
            return list;
        });
        s.route("GET", "/api/chat/user/search", r -> {
            User me = a.require(r);
            String key = r.param("key") == null ? "" : r.param("key").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (User u : a.all()) {
                if (u != me && !key.isEmpty() && (u.nick.contains(key) || String.valueOf(u.id).equals(key)
                        || key.equals(u.mobilephone))) {
                    list.add(card(u));
                }
            }
            return list;
        });
        s.route("POST", "/api/chat/friend/add", r -> {
            User me = a.require(r);
            User other = a.byId(parseInt(r.param("touid")));
            if (other == null || other == me) {
                throw new ApiError(2, "用户不存在");
            }
            friendsOf(me.id).add(other.id);
            friendsOf(other.id).add(me.id);
            return "已添加";
        });
        s.route("POST", "/api/chat/group/create", r -> {
            User me = a.require(r);
            String name = r.param("name");
            String uids = r.param("uids");
            if (name == null || name.isEmpty() || uids == null || uids.isEmpty()) {
                throw new ApiError(2, "群名和成员不能为空");
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", groups.size() + 1);
            group.put("name", name);
            group.put("owner", me.id);
            group.put("uids", uids);
            groups.add(group);
            return "群聊已创建";
        });
        s.route("GET", "/api/chat/red/status", r -> {
            a.require(r);
            Integer status = redPackets.get(r.param("rid"));
            if (status == null) {
                throw new ApiError(2, "红包不存在");
            }
            return status;
        });
        s.route("POST", "/api/chat/upload/image", r -> {
            a.require(r);
            byte[] file = r.files.get("file");
            if (file == null) {
                throw new ApiError(2, "没有图片");
            }
            String name = "img_" + System.nanoTime() + ".jpg";
            images.put(name, file);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url_1", "https://api.platform.example/chat/files/" + name);
            return data;
        });
        s.files("/chat/files/", images, "image/jpeg");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
