package standin;

import static standin.Store.map;
import static standin.Store.set;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.Comment;
import standin.Store.Notice;
import standin.Store.Post;
import standin.Store.User;

/** The stand-in's news feed: posts (text, mood, images), comments, likes, notifications about my posts, moods, reports. */
class FeedRoutes {
    static void register(StandInServer s) {
        Store st = s.store;
        s.route("post/check/content", r -> { r.need("content"); return null; });
        s.route("post/publish/text", r -> { publish(st, r, 3).content = r.need("content"); return null; });
        s.route("post/publish/mood", r -> {
            Post p = publish(st, r, 2);
            p.content = r.get("content", "");
            p.mood = r.need("mood");
            if (!st.moodTemplates.containsKey(p.mood)) throw new ApiError(40021, "心情模板不存在");
            return null;
        });
        s.route("post/publish/images", r -> {
            Post p = publish(st, r, 1);
            p.content = r.get("content", "");
            p.images.addAll(ChatRoutes.ids(r, "images"));
            if (p.images.isEmpty()) throw new ApiError(40001, "missing parameter images");
            return null;
        });
        s.route("post/all/list", r -> {
            User me = r.me();
            String u = r.get("user", null); // a user's mini feed: only that user's posts
            return page("posts", posts(st, me, p -> u != null ? p.user.equals(u) : p.user.equals(me.id) || friends(st, me.id, p.user)), r, 20);
        });
        s.route("post/mood/list", r -> ofType(st, r, 2));
        s.route("post/images/list", r -> ofType(st, r, 1));
        s.route("post", r -> {
            Post p = post(st, r.need("post"));
            return map("post", post(st, p, r.user), "favUsers", users(st, p.favers.keySet(), r.user));
        });
        s.route("post/author", r -> {
            String id = r.get("post", r.get("id"));
            return map("user", author(st, id != null ? st.users.get(post(st, id).user) : target(st, r)));
        });
        s.route("post/counts", r -> {
            List<Object> out = new ArrayList<>();
            for (String id : ChatRoutes.ids(r, "posts")) {
                if (!st.posts.containsKey(id)) continue;
                Map<String, Object> p = post(st, st.posts.get(id), r.user);
                out.add(map("id", id, "commentCount", p.get("commentCount"), "favCount", p.get("favCount")));
            }
            return map("list", out);
        });
        Route delete = r -> {
            Post p = post(st, r.get("post", r.get("photo", r.get("id"))));
            if (!p.user.equals(r.me().id)) throw new ApiError(40022, "不能删除别人的内容");
            st.posts.remove(p.id);
            st.comments.values().removeIf(c -> c.post.equals(p.id));
            st.notices.removeIf(n -> n.post.equals(p.id));
            return map("code", 1);
        };
        s.route("post/delete", delete);
        s.route("photo/delete", delete);
        Route fav = r -> {
            User me = r.me();
            Post p = post(st, r.get("post", r.get("mood")));
            if (r.path.endsWith("unfav")) {
                p.favers.remove(me.id);
                st.notices.removeIf(n -> n.type == 2 && n.post.equals(p.id) && n.from.equals(me.id));
            } else if (p.favers.put(me.id, now()) == null) {
                notice(st, p.user, me.id, 2, p.id, null, null);
                s.push.unread(p.user);
            }
            return page("favUsers", users(st, p.favers.keySet(), me), r, 20);
        };
        s.route("post/fav", fav);
        s.route("post/unfav", fav);
        s.route("mood/fav", fav);
        s.route("mood/unfav", fav);
        Route comment = r -> {
            if (r.get("content") == null) return comments(st, r);
            User me = r.me();
            Post p = post(st, r.need("post"));
            Comment c = new Comment();
            c.id = st.newId();
            c.post = p.id;
            c.author = me.id;
            c.reply = r.get("reply", r.get("replyTo", null));
            if (st.comments.containsKey(c.reply)) c.reply = st.comments.get(c.reply).author;
            c.content = r.need("content");
            c.time = now();
            st.comments.put(c.id, c);
            notice(st, p.user, me.id, 1, p.id, c.id, c.reply);
            if (c.reply != null && !c.reply.equals(p.user)) notice(st, c.reply, me.id, 1, p.id, c.id, c.reply);
            s.push.unread(p.user);
            if (c.reply != null) s.push.unread(c.reply);
            return map("comment", comment(st, c, me));
        };
        s.route("post/comment", comment);
        s.route("post/forward", comment);
        s.route("comment", r -> comments(st, r));
        s.route("post/comment/delete", r -> {
            Comment c = st.comments.get(r.need("comment"));
            if (c == null) throw new ApiError(40023, "评论已删除");
            if (!c.author.equals(r.me().id) && !st.posts.get(c.post).user.equals(r.me().id)) throw new ApiError(40022, "不能删除别人的评论");
            st.comments.remove(c.id);
            return map("commentCount", post(st, st.posts.get(c.post), r.user).get("commentCount"));
        });
        s.route("fav", r -> page("usertime", timed(st, post(st, r.get("post", r.get("photo"))).favers, "createTime", r.user), r, 20));
        s.route("photo/author", r -> {
            User u = target(st, r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : posts(st, r.user, p -> p.user.equals(u.id) && p.type == 1)) {
                List<?> images = (List<?>) p.get("images");
                out.add(map("id", p.get("id"), "image", images.isEmpty() ? null : images.get(0), "author", p.get("user"), "content", p.get("content"),
                        "createTime", p.get("createTime"), "favCount", p.get("favCount"), "faved", p.get("faved"), "commentCount", p.get("commentCount")));
            }
            return page("photos", out, r, 18);
        });
        // my feed cover goes with my user (UserInfo newsFeedCover)
        s.route("user/newsfeed/cover", r -> { r.me().extra.put("newsFeedCover", st.image(r.need("image"))); return null; });

        // notifications about my posts
        s.route("post/message", r -> {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                Notice n = st.notices.get(i);
                if (!n.to.equals(me.id) || !st.posts.containsKey(n.post)) continue;
                Comment c = n.comment == null ? null : st.comments.get(n.comment);
                out.add(map("id", n.id, "type", n.type, "fromUser", user(st, st.users.get(n.from), me), "post", post(st, st.posts.get(n.post), me),
                        "comment", c == null ? null : c.content, "replyUser", n.reply == null ? null : st.userJson(st.users.get(n.reply)),
                        "createTime", n.time, "unread", n.unread, "commentDeleted", n.comment != null && c == null));
                n.unread = false;
            }
            return page("messages", out, r, 20);
        });
        s.route("post/message/delete", r -> { String id = r.need("message"), me = r.me().id; st.notices.removeIf(n -> n.id.equals(id) && n.to.equals(me)); return null; });
        s.route("post/message/clear", r -> { String me = r.me().id; st.notices.removeIf(n -> n.to.equals(me)); return null; });

        // moods
        s.route("mood/template", r -> page("moods", new ArrayList<>(st.moodTemplates.values()), r, 20));
        s.route("mood/history", r -> {
            User u = target(st, r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : posts(st, r.user, p -> p.user.equals(u.id) && p.type == 2)) {
                out.add(map("id", p.get("id"), "template", p.get("moodTemplate"), "content", p.get("content"), "createTime", p.get("createTime"),
                        "favCount", p.get("favCount"), "faved", p.get("faved")));
            }
            return page("moods", out, r, 20);
        });
        s.route("mood/signInfo", r -> {
            User me = r.me();
            int n = 0;
            for (Post p : st.posts.values()) if (p.user.equals(me.id) && p.type == 2) n++;
            return map("count", n);
        });
        s.route("mood/favers", r -> {
            User me = r.me();
            Map<String, Long> favers = new java.util.HashMap<>();
            for (Post p : st.posts.values()) if (p.user.equals(me.id) && p.type == 2) favers.putAll(p.favers);
            return page("usertime", timed(st, favers, "time", me), r, 20);
        });

        // reports
        Route report = r -> {
            Map<String, Object> rep = map("id", st.newId(), "by", r.me().id, "what", r.path.substring(7), "type", r.get("type"));
            for (String k : new String[] {"post", "comment", "user"}) if (r.get(k) != null) rep.put(k, r.get(k));
            st.reports.add(rep);
            return rep.get("id");
        };
        s.route("report/post", report);
        s.route("report/comment", report);
        s.route("report/user", report);
    }

    static Post publish(Store st, Req r, int type) throws ApiError {
        Post p = new Post();
        p.id = st.newId();
        p.user = r.me().id;
        p.type = type;
        p.time = now();
        st.posts.put(p.id, p);
        return p;
    }

    static Map<String, Object> ofType(Store st, Req r, int type) throws ApiError {
        User u = target(st, r);
        return page("posts", posts(st, r.user, p -> p.user.equals(u.id) && p.type == type), r, 20);
    }

    static Map<String, Object> comments(Store st, Req r) throws ApiError {
        String post = post(st, r.need("post")).id;
        List<Object> out = new ArrayList<>();
        for (Comment c : st.comments.values()) if (c.post.equals(post)) out.add(comment(st, c, r.user));
        if ("desc".equals(r.get("type"))) Collections.reverse(out);
        return page("comments", out, r, 20);
    }

    static Map<String, Object> comment(Store st, Comment c, User viewer) {
        return map("id", c.id, "author", st.userJson(st.users.get(c.author)), "content", c.content, "createTime", c.time,
                "mine", viewer != null && viewer.id.equals(c.author), "reply", c.reply == null ? null : st.userJson(st.users.get(c.reply)));
    }

    static void notice(Store st, String to, String from, int type, String post, String comment, String reply) {
        if (to.equals(from)) return;
        Notice n = new Notice();
        n.id = st.newId();
        n.to = to;
        n.from = from;
        n.type = type;
        n.post = post;
        n.comment = comment;
        n.reply = reply;
        n.time = now();
        st.notices.add(n);
    }
}
