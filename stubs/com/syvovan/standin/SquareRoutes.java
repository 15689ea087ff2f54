/*
 * Part of the platform API stand-in (see PlatformApiServer): the social square. Posts (with their
 * pictures, likes and comments), follows, reports and the registered-mobiles query, kept in memory.
 * Lists are paged with pageNum counted from 0. A like counts once per user. Content rule: a post or
 * comment whose text contains a word of BANNED_WORDS is refused with code 1 (content violation).
 */
package com.syvovan.standin;

import com.google.gson.Gson;
import com.syvovan.standin.Accounts.User;
import com.syvovan.standin.PlatformApiServer.ApiError;
import com.syvovan.standin.PlatformApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class SquareRoutes {
    /** Text containing any of these words is a content violation (code 1). */
    public static final List<String> BANNED_WORDS = Arrays.asList("赌博", "毒品", "色情");

    static final class Post {
        int id;
        User author;
        String content;
        Map<String, String> attachments = new LinkedHashMap<>();
        String location;
        int messageType;
        int isPrivate;
        String crt;
        final Set<Integer> likes = ConcurrentHashMap.newKeySet();
        final List<Comment> comments = new CopyOnWriteArrayList<>();
    }

    static final class Comment {
        int id;
        User author;
        String content;
        String crt;
    }

    /** A report as filed: who reported whom (reportId), why, and of which type. */
    public static final class Report {
        public final int reporter;
        public final String reportId;
        public final String reportReason;
        public final String reportType;

        Report(int reporter, String reportId, String reportReason, String reportType) {
            this.reporter = reporter;
            this.reportId = reportId;
            this.reportReason = reportReason;
            this.reportType = reportType;
        }
    }

    private static final Gson GSON = new Gson();
    private static final List<Post> POSTS = new CopyOnWriteArrayList<>();
    private static final Map<Integer, Set<Integer>> FOLLOWS = new ConcurrentHashMap<>();
    private static final Map<Integer, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final List<Report> REPORTS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger(100);

    private SquareRoutes() {
    }

    static void register(PlatformApiServer s) {
        Accounts a = s.accounts;
        s.route("POST", "/api/publish/message", r -> {
            User user = user(a, r);
            checkContent(r.param("content"));
            Post post = new Post();
            post.id = IDS.incrementAndGet();
            post.author = user;
            post.content = r.param("content");
            post.location = r.param("location");
            post.messageType = intParam(r, "messageType", 1);
            post.isPrivate = intParam(r, "isPrivate", 0);
            post.crt = now();
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                String name = "square_" + post.id + "_" + post.attachments.size() + ".jpg";
                FILES.put(name, file.getValue());
                post.attachments.put(String.valueOf(post.attachments.size()), s.baseUrl() + "square/files/" + name);
            }
            POSTS.add(post);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", post.id);
            data.put("uid", user.id);
            data.put("attachmentUrl", GSON.toJson(post.attachments));
            data.put("crt", post.crt);
            return data;
        });
        s.route("POST", "/api/publish/message/list", r -> {
            User user = user(a, r);
            return page(r, user, p -> p.isPrivate == 0 || p.author.id == user.id);
        });
        s.route("POST", "/api/follow/message/list", r -> {
            User user = user(a, r);
            Set<Integer> followed = follows(user.id);
            return page(r, user, p -> p.isPrivate == 0 && followed.contains(p.author.id));
        });
        s.route("POST", "/api/add/like", r -> {
            post(r, "fcid").likes.add(user(a, r).id);
            return null;
        });
        s.route("POST", "/api/cancel/like", r -> {
            post(r, "fcid").likes.remove(user(a, r).id);
            return null;
        });
        s.route("POST", "/api/follow/user", r -> {
            User user = user(a, r);
            int followUid = intParam(r, "followUid", -1);
            if (followUid == user.id || followUid < 0) {
                throw new ApiError(2, "不能关注该用户");
            }
            follows(user.id).add(followUid);
            return null;
        });
        s.route("POST", "/api/cancel/follow/user", r -> {
            follows(user(a, r).id).remove(intParam(r, "followUid", -1));
            return null;
        });
        s.route("POST", "/api/add/comment", r -> {
            User user = user(a, r);
            Post post = post(r, "fcid");
            String text = r.param("comment");
            if (text == null || text.trim().isEmpty()) {
                throw new ApiError(2, "评论内容不能为空");
            }
            checkContent(text);
            Comment comment = new Comment();
            comment.id = IDS.incrementAndGet();
            comment.author = user;
            comment.content = text;
            comment.crt = now();
            post.comments.add(comment);
            return null;
        });
        s.route("POST", "/api/comment/list", r -> {
            user(a, r);
            List<Comment> newestFirst = new ArrayList<>(post(r, "fcid").comments);
            Collections.reverse(newestFirst);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Comment c : slice(r, newestFirst)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("uid", c.author.id);
                m.put("uname", c.author.nick);
                m.put("portrait", c.author.portrait);
                m.put("content", c.content);
                m.put("crt", c.crt);
                data.add(m);
            }
            return data;
        });
        s.route("POST", "/api/del/message", r -> {
            User user = user(a, r);
            Post post = post(r, "fcmId");
            if (post.author.id != user.id) {
                throw new ApiError(2, "只能删除自己的动态");
            }
            POSTS.remove(post);
            return null;
        });
        s.route("POST", "/api/user/report", r -> {
            User user = user(a, r);
            String reportId = r.param("reportId");
            if (reportId == null || !reportId.matches("\\d+") || !USERS.containsKey(Integer.parseInt(reportId))) {
                throw new ApiError(2, "被举报用户不存在");
            }
            REPORTS.add(new Report(user.id, reportId, r.param("reportReason"), r.param("reportType")));
            return null;
        });
        s.route("POST", "/api/user/query/register/mobiles", r -> {
            List<String> registered = new ArrayList<>();
            String mobiles = r.param("mobiles");
            for (String mobile : mobiles == null ? new String[0] : mobiles.split(",")) {
                if (a.find(mobile) != null && !registered.contains(mobile)) {
                    registered.add(mobile);
                }
            }
            return registered;
        });
        s.files("/square/files/", FILES, "image/jpeg");
    }

    /** The posts' attachment bytes, by post id (what the app uploaded). */
    public static List<byte[]> pictures(int postId) {
        List<byte[]> list = new ArrayList<>();
        for (Post post : POSTS) {
            if (post.id == postId) {
                for (String url : post.attachments.values()) {
                    list.add(FILES.get(url.substring(url.lastIndexOf('/') + 1)));
                }
            }
        }
        return list;
    }

    private static User user(Accounts a, Request r) throws ApiError {
        User user = a.require(r);
        USERS.put(user.id, user);
        return user;
    }

    private static void checkContent(String text) throws ApiError {
        for (String word : BANNED_WORDS) {
            if (text != null && text.contains(word)) {
                throw new ApiError(1, "内容违规");
            }
        }
    }

    private static Set<Integer> follows(int uid) {
        return FOLLOWS.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    private static Post post(Request r, String name) throws ApiError {
        int id = intParam(r, name, -1);
        for (Post post : POSTS) {
            if (post.id == id) {
                return post;
            }
        }
        throw new ApiError(2, "动态不存在");
    }

    private static List<Map<String, Object>> page(Request r, User viewer, Predicate<Post> visible) {
        List<Post> newestFirst = new ArrayList<>();
        for (Post post : POSTS) {
            if (visible.test(post)) {
                newestFirst.add(0, post);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Post p : slice(r, newestFirst)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("uid", p.author.id);
            m.put("uname", p.author.nick);
            m.put("portrait", p.author.portrait);
            m.put("content", p.content);
            m.put("attachmentUrl", p.attachments.isEmpty() ? null : GSON.toJson(p.attachments));
            m.put("location", p.location);
            m.put("likeCount", p.likes.size());
            m.put("commentCount", p.comments.size());
            m.put("messageType", p.messageType);
            m.put("likeSelf", p.likes.contains(viewer.id) ? 1 : 0);
            m.put("crt", p.crt);
            m.put("followSelf", follows(viewer.id).contains(p.author.id) ? 1 : 0);
            data.add(m);
        }
        return data;
    }

    /** Page pageNum (from 0) of pageSize items. */
    private static <T> List<T> slice(Request r, List<T> all) {
        int pageNum = Math.max(0, intParam(r, "pageNum", 0));
        int pageSize = Math.max(1, intParam(r, "pageSize", 30));
        int from = Math.min(all.size(), pageNum * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
