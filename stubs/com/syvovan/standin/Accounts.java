/*
 * Part of the platform API stand-in (see PlatformApiServer): accounts, SMS codes and session tokens,
 * kept in memory.
 */
package com.syvovan.standin;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Accounts {

    /** A user as the server sends it (the fields of the app's AppUser). */
    public static final class User {
        public int id;
        public String nick;
        public String portrait;
        public String mobilephone;
        public String signature;
        public String sexStr;
        public String birthday;
        public transient String password;
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, User> byMobile = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();

    /** Issues a new 6-digit SMS code for the number; the "SMS" is what {@link #lastCode} reads. */
    public String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        return code;
    }

    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Checks and uses up the code sent to the number. */
    public boolean useCode(String mobile, String code) {
        return code != null && codes.remove(mobile, code);
    }

    public User find(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    public User byId(int id) {
        for (User u : byMobile.values()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public java.util.Collection<User> all() {
        return byMobile.values();
    }

    public User create(String mobile, String password) {
        User user = new User();
        user.id = ids.incrementAndGet();
        user.mobilephone = mobile;
        user.nick = "user" + user.id;
        user.password = password;
        byMobile.put(mobile, user);
        return user;
    }

    public void delete(User user) {
        byMobile.remove(user.mobilephone);
        byToken.values().removeIf(u -> u == user);
    }

    /** A new session token for the user. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, user);
        return token;
    }

    public void logout(String token) {
        if (token != null) {
            byToken.remove(token);
        }
    }

    /** The signed-in user, or the -404 "token invalid" answer. */
    public User require(PlatformApiServer.Request request) throws PlatformApiServer.ApiError {
        String token = request.token();
        User user = token == null ? null : byToken.get(token);
        if (user == null) {
            throw new PlatformApiServer.ApiError(-404, "token invalid");
        }
        return user;
    }
}
