// Stand-in for the IM server (a host this app talks to): a loopback TCP server speaking the chat
// frame protocol - 5-byte header (unsigned 16-bit body length, 16-bit command, gzip flag), JSON
// bodies, gzip for bodies of 500 bytes or more. It checks the handshake against the users it was
// given, relays private messages (text, or a red packet whose status it keeps) between connected
// users and keeps messages for offline ones: any user it was given or its account look-up knows.
package standin.im;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntFunction;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ImServer {
    public static final short HANDSHAKE_REQ = 599, HANDSHAKE_RESP = 600;
    public static final short FRIEND_CHAT_REQ = 602, FRIEND_CHAT_NTF = 603;
    public static final short FRIEND_ERROR_NTF = 701, MSG_TIP = 16;

    public static class User {
        public final String token;
        public final int uid;
        public final String nick;
        public final String avatar;

        public User(String token, int uid, String nick, String avatar) {
            this.token = token;
            this.uid = uid;
            this.nick = nick;
            this.avatar = avatar;
        }
    }

    private final Gson gson = new Gson();
    private final String sec;
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<Integer, User> usersByUid = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<JsonObject>> offline = new ConcurrentHashMap<>();
    /** Accounts that have not connected yet, by id (the platform's); null for an unknown id. */
    public volatile IntFunction<User> accounts = uid -> null;
    /** Red packets carried: id → status (1 received by me, 2 all taken, 3 expired, 4 still open). */
    public volatile Map<String, Integer> redPackets = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;
    private int nextMid = 1;

    public ImServer(String sec) {
        this.sec = sec;
    }

    public void addUser(String token, int uid, String nick, String avatar) {
        User user = new User(token, uid, nick, avatar);
        usersByToken.put(token, user);
        usersByUid.put(uid, user);
    }

    public String getSec() {
        return sec;
    }

    public int start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Conn conn = new Conn(serverSocket.accept());
                    conns.add(conn);
                    new Thread(conn, "im-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn conn : conns) conn.close();
    }

    /**
     * Sends a packet to every connection of a user; false when the user has none.
     */
    public boolean push(int uid, short command, Object body) {
        boolean sent = false;
        for (Conn conn : conns) {
            if (conn.user != null && conn.user.uid == uid) sent |= conn.send(command, gson.toJson(body));
        }
        return sent;
    }

    /**
     * Drops every connection of a user (as a network loss would).
     */
    public void drop(int uid) {
        for (Conn conn : conns) if (conn.user != null && conn.user.uid == uid) conn.close();
    }

    public int connectionCount() {
        int n = 0;
        for (Conn conn : conns) if (conn.user != null) n++;
        return n;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "null";
    }

    private synchronized void onFriendChat(User from, JsonObject req) {
        int touid = req.get("touid").getAsInt();
        User to = usersByUid.get(touid);
        if (to == null) to = accounts.apply(touid);
        if (to == null) {
            JsonObject error = new JsonObject();
            error.addProperty("touid", touid);
            error.addProperty("msg", "用户不存在");
            push(from.uid, FRIEND_ERROR_NTF, error);
            return;
        }
        JsonObject ntf = new JsonObject();
        ntf.addProperty("mid", String.valueOf(nextMid++));
        ntf.addProperty("uid", from.uid);
        ntf.addProperty("touid", touid);
        ntf.addProperty("chatlinkid", "p2p-" + Math.min(from.uid, touid) + "-" + Math.max(from.uid, touid));
        ntf.addProperty("c", str(req, "c"));
        if (req.has("red")) {
            JsonObject red = req.getAsJsonObject("red").deepCopy();
            String rid = "r" + ntf.get("mid").getAsString();
            red.addProperty("rid", rid);
            red.addProperty("status", "SEND");
            redPackets.put(rid, 4);
            ntf.add("red", red);
        }
        ntf.addProperty("t", System.currentTimeMillis());
        ntf.addProperty("nick", from.nick);
        ntf.addProperty("avatar", from.avatar);
        ntf.addProperty("readflag", 1);
        push(from.uid, FRIEND_CHAT_NTF, ntf);
        JsonObject toNtf = ntf.deepCopy();
        toNtf.addProperty("readflag", 2);
        if (!push(touid, FRIEND_CHAT_NTF, toNtf)) {
            offline.computeIfAbsent(touid, k -> new ArrayList<>()).add(toNtf);
            JsonObject tip = new JsonObject();
            tip.addProperty("msg", to.nick + " 不在线，上线后送达");
            push(from.uid, MSG_TIP, tip);
        }
    }

    private class Conn implements Runnable {
        private final Socket socket;
        private volatile User user;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readUnsignedShort();
                    short command = in.readShort();
                    byte gzip = in.readByte();
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (gzip == 1) body = gunzip(body);
                    JsonObject json = length == 0 ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                    onPacket(command, json);
                }
            } catch (IOException e) {
                close();
            }
        }

        private void onPacket(short command, JsonObject body) {
            if (command == HANDSHAKE_REQ) {
                User u = usersByToken.get(str(body, "token"));
                JsonObject info = body != null && body.has("mobileInfo") ? body.getAsJsonObject("mobileInfo") : null;
                String sign = md5(str(body, "token") + str(info, "imei") + str(info, "deviceinfo")
                        + str(body, "devicetype") + str(info, "cid") + sec);
                if (u == null || !sign.equals(str(body, "sign"))) {
                    JsonObject tip = new JsonObject();
                    tip.addProperty("msg", "登录已失效");
                    send(MSG_TIP, gson.toJson(tip));
                    close();
                    return;
                }
                user = u;
                JsonObject resp = new JsonObject();
                resp.addProperty("uid", u.uid);
                resp.addProperty("nick", u.nick);
                resp.addProperty("avatar", u.avatar);
                send(HANDSHAKE_RESP, gson.toJson(resp));
                List<JsonObject> waiting = offline.remove(u.uid);
                if (waiting != null) for (JsonObject ntf : waiting) send(FRIEND_CHAT_NTF, gson.toJson(ntf));
            } else if (command == FRIEND_CHAT_REQ && user != null && body != null) {
                onFriendChat(user, body);
            }
        }

        synchronized boolean send(short command, String json) {
            try {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                byte gzip = 0;
                if (body.length >= 500) {
                    body = gzip(body);
                    gzip = 1;
                }
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(frame);
                out.writeShort(body.length);
                out.writeShort(command);
                out.writeByte(gzip);
                out.write(body);
                OutputStream os = socket.getOutputStream();
                os.write(frame.toByteArray());
                os.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return gz.readAllBytes();
        }
    }
}
