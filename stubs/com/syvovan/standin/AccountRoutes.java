/*
 * Part of the platform API stand-in (see PlatformApiServer): SMS codes, register, the three logins,
 * passwords, the profile and account cancelling, answered from {@link Accounts}.
 */
package com.syvovan.standin;

import com.syvovan.standin.Accounts.User;
import com.syvovan.standin.PlatformApiServer.ApiError;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(PlatformApiServer s) {
        Accounts a = s.accounts;
        Map<String, byte[]> portraits = new ConcurrentHashMap<>();

        s.route("GET", "/api/authcode", r -> {
            a.issueCode(mobile(r));
            return null;
        });
        s.route("POST", "/api/register", r -> {
            String mobile = mobile(r);
            if (a.find(mobile) != null) {
                throw new ApiError(2, "该手机号已注册");
            }
            checkCode(a, mobile, r.param("authcode"));
            a.create(mobile, required(r, "password"));
            return null;
        });
        s.route("POST", "/api/login/authcode", r -> {
            String mobile = mobile(r);
            checkCode(a, mobile, r.param("authcode"));
            User user = a.find(mobile) != null ? a.find(mobile) : a.create(mobile, null);
            return Collections.singletonMap("token", a.login(user));
        });
        s.route("POST", "/api/login/phone", r -> {
            String mobile = mobile(r);
            User user = a.find(mobile) != null ? a.find(mobile) : a.create(mobile, null);
            return Collections.singletonMap("token", a.login(user));
        });
        s.route("POST", "/api/login/password", r -> {
            User user = a.find(mobile(r));
            if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
                throw new ApiError(2, "手机号或密码错误");
            }
            return Collections.singletonMap("token", a.login(user));
        });
        s.route("POST", "/api/forgot/password", r -> {
            String mobile = mobile(r);
            User user = a.find(mobile);
            if (user == null) {
                throw new ApiError(2, "该手机号未注册");
            }
            checkCode(a, mobile, r.param("authcode"));
            user.password = required(r, "newPassword");
            return null;
        });
        s.route("POST", "/api/set/password", r -> {
            User user = a.require(r);
            if (user.password != null && !user.password.equals(r.param("oldPassword"))) {
                throw new ApiError(2, "原密码错误");
            }
            user.password = required(r, "newPassword");
            return null;
        });
        s.route("POST", "/api/user/unregister", r -> {
            User user = a.require(r);
            if (!String.valueOf(user.id).equals(r.param("userId"))) {
                throw new ApiError(2, "用户不匹配");
            }
            a.delete(user);
            return null;
        });
        s.route("POST", "/api/user/info", r -> a.require(r));
        s.route("POST", "/api/update/info", r -> {
            User user = a.require(r);
            if (r.params.containsKey("nick")) {
                user.nick = r.param("nick");
            }
            if (r.params.containsKey("signature")) {
                user.signature = r.param("signature");
            }
            if (r.params.containsKey("sex")) {
                user.sexStr = "1".equals(r.param("sex")) ? "男" : "女";
            }
            if (r.params.containsKey("birthday")) {
                user.birthday = r.param("birthday");
            }
            byte[] file = r.files.get("file");
            if (file != null) {
                String name = "portrait_" + user.id + "_" + System.nanoTime() + ".jpg";
                portraits.put(name, file);
                user.portrait = "https://api.platform.example/files/" + name;
            }
            return user;
        });
        s.files("/files/", portraits, "image/jpeg");
    }

    private static String mobile(PlatformApiServer.Request r) throws ApiError {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("^1[3-9]\\d{9}$")) {
            throw new ApiError(2, "手机号格式不正确");
        }
        return mobile;
    }

    private static String required(PlatformApiServer.Request r, String name) throws ApiError {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(2, name + " 不能为空");
        }
        return value;
    }

    private static void checkCode(Accounts a, String mobile, String code) throws ApiError {
        if (!a.useCode(mobile, code)) {
            throw new ApiError(3, "验证码错误");
        }
    }
}
