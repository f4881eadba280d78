package standin;

import static standin.Store.map;
import static standin.Store.set;
import static standin.Store.sub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.Store.Msg;
import standin.Store.Post;
import standin.Store.User;

/** The stand-in's shared answers: the JSON shapes the client's parsers read, computed per viewer from the store. */
class Views {
    static long now() { return System.currentTimeMillis(); }

    static boolean friends(Store st, String a, String b) { return sub(st.friends, a).containsKey(b); }

    static boolean blocked(Store st, String by, String who) { return set(st.blocks, by).contains(who); }

    static User user(Store st, String id) throws ApiError {
        User u = id == null ? null : st.users.get(id);
        if (u == null) throw new ApiError(40010, "用户不存在");
        return u;
    }

    /** The user param (or the caller when absent). */
    static User target(Store st, Req r) throws ApiError {
        String id = r.get("user");
        return id == null || id.isEmpty() ? r.me() : user(st, id);
    }

    /** UserInfo with the viewer's relation to it. */
    static Map<String, Object> user(Store st, User u, User viewer) {
        Map<String, Object> m = st.userJson(u);
        if (u.hometown != null) m.put("hometown", st.city(u.hometown));
        m.put("favCount", favCount(st, u.id));
        if (viewer != null && !viewer.id.equals(u.id)) {
            m.put("friended", friends(st, viewer.id, u.id));
            m.put("faved", sub(st.hearts, viewer.id).containsKey(u.id));
        }
        return m;
    }

    static int favCount(Store st, String uid) {
        int n = 0;
        for (Map<String, Long> e : st.hearts.values()) if (e.containsKey(uid)) n++;
        return n;
    }

    static List<Map<String, Object>> users(Store st, Iterable<String> ids, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) if (st.users.containsKey(id)) out.add(user(st, st.users.get(id), viewer));
        return out;
    }

    /** {user, key: time} items (FootprintInfo "time", FollowerInfo "createTime") of a from -> time map, latest first. */
    static List<Map<String, Object>> timed(Store st, Map<String, Long> byUser, String key, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : latest(byUser)) out.add(map("user", user(st, st.users.get(id), viewer), key, byUser.get(id)));
        return out;
    }

    /** The user ids of a user -> time map, latest first. */
    static List<String> latest(Map<String, Long> byUser) {
        List<String> ids = new ArrayList<>(byUser.keySet());
        ids.sort(Comparator.comparing(byUser::get).reversed());
        return ids;
    }

    /** Keeps the caller's last location param ("lat,lng") for distances. */
    static void locate(Req r) {
        if (r.user != null && r.get("location", "").contains(",")) r.user.prefs.put("location", r.get("location"));
    }

    /** Distance in km between two users' last locations; 0 when either is unknown. */
    static double distance(User a, User b) {
        if (a == null || !a.prefs.containsKey("location") || !b.prefs.containsKey("location")) return 0;
        String[] p = ((String) a.prefs.get("location")).split(","), q = ((String) b.prefs.get("location")).split(",");
        double la1 = Math.toRadians(Double.parseDouble(p[0])), la2 = Math.toRadians(Double.parseDouble(q[0]));
        double dlo = Math.toRadians(Double.parseDouble(q[1]) - Double.parseDouble(p[1]));
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dlo)));
    }

    /** A page under one key of data: {key: {list, nextCursor, hasNext}}. */
    static Map<String, Object> page(String key, List<?> all, Req r, int count) {
        return map(key, Store.page(all, r.get("cursor", r.get("nextCursor")), r.getInt("count", count)));
    }

    static Map<String, Object> author(Store st, User u) {
        return map("id", u.id, "name", u.name, "gender", u.gender, "avatar", st.image(u.avatar), "star", u.extra.getOrDefault("star", false),
                "superstar", u.extra.getOrDefault("superstar", false));
    }

    static Post post(Store st, String id) throws ApiError {
        Post p = id == null ? null : st.posts.get(id);
        if (p == null) throw new ApiError(40020, "内容已删除");
        return p;
    }

    static Map<String, Object> post(Store st, Post p, User viewer) {
        List<Object> images = new ArrayList<>();
        for (String i : p.images) images.add(st.image(i));
        int comments = 0;
        for (Store.Comment c : st.comments.values()) if (c.post.equals(p.id)) comments++;
        Map<String, Object> a = author(st, st.users.get(p.user));
        a.put("owner", viewer != null && viewer.id.equals(p.user));
        Map<String, Object> m = map("id", p.id, "type", p.type, "content", p.content, "createTime", p.time, "user", a,
                "images", images, "favCount", p.favers.size(), "faved", viewer != null && p.favers.containsKey(viewer.id), "commentCount", comments,
                "fromAvatar", false);
        if (p.mood != null) m.put("moodTemplate", st.moodTemplates.get(p.mood));
        List<Object> at = new ArrayList<>(); // users the content mentions as {@id}
        if (p.content != null) for (java.util.regex.Matcher mt = java.util.regex.Pattern.compile("\\{@([^}]*)\\}").matcher(p.content); mt.find(); )
            if (st.users.containsKey(mt.group(1))) at.add(st.userJson(st.users.get(mt.group(1))));
        m.put("at", at);
        return m;
    }

    static List<Map<String, Object>> posts(Store st, User viewer, java.util.function.Predicate<Post> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Post> all = new ArrayList<>(st.posts.values());
        all.sort(Comparator.comparingLong((Post p) -> p.time).reversed());
        for (Post p : all) if (which.test(p) && (viewer == null || !blocked(st, viewer.id, p.user))) out.add(post(st, p, viewer));
        return out;
    }

    // chat

    /** The other side of a "me.other" session param, or the group session id. */
    static String other(Req r, String session) throws ApiError {
        String me = r.me().id;
        if (session == null || session.isEmpty()) throw new ApiError(40001, "missing parameter session");
        String[] p = session.split("\\.");
        return p.length == 2 ? (p[0].equals(me) ? p[1] : p[0]) : session;
    }

    static boolean isGroup(Store st, String key) { return st.walls.containsKey(key.substring(1)) && key.startsWith("g"); }

    /** The session key of a message for a viewer: the other user's id or the group id. */
    static String key(Msg m, String viewer) { return m.group != null ? m.group : m.from.equals(viewer) ? m.to : m.from; }

    static boolean visible(Store st, Msg m, String viewer) {
        if (m.deletedFor.contains(viewer)) return false;
        if (m.group != null ? !set(st.members, m.group).contains(viewer) : !viewer.equals(m.from) && !viewer.equals(m.to)) return false;
        Long cut = sub(st.cleared, viewer).get(key(m, viewer));
        return cut == null || m.orderId > cut;
    }

    /** The viewer's messages of one session (or all when key is null), oldest first. */
    static List<Msg> msgs(Store st, String viewer, String key) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : st.msgs) if (visible(st, m, viewer) && (key == null || key.equals(key(m, viewer)))) out.add(m);
        return out;
    }

    static Msg msg(Store st, String id) throws ApiError {
        for (Msg m : st.msgs) if (m.id.equals(id)) return m;
        throw new ApiError(40030, "消息不存在");
    }

    static Msg byOrder(Store st, String orderId) throws ApiError {
        for (Msg m : st.msgs) if (String.valueOf(m.orderId).equals(orderId)) return m;
        throw new ApiError(40030, "消息不存在");
    }

    static boolean unread(Msg m, String viewer) { return !m.from.equals(viewer) && !m.readBy.contains(viewer); }

    /** PrivateMsgInfo as the viewer sees it. */
    static Map<String, Object> msg(Store st, Msg m, String viewer) {
        Map<String, Object> j = map("id", m.id, "orderId", m.orderId, "createTime", m.time, "type", m.type, "text", m.text, "mine", m.from.equals(viewer),
                "unread", unread(m, viewer), "unReadable", false, "fromUser", st.userJson(st.users.get(m.from)));
        // a group message goes to the group (the wall): the client keys its stored messages by toUser's id
        Map<String, Object> wall = m.to == null ? st.walls.get(m.group.substring(1)) : null;
        j.put("toUser", wall == null ? st.userJson(st.users.get(m.to)) : map("id", m.group, "name", wall.get("name"), "avatar", wall.get("image")));
        if (m.image != null) j.put("image", st.image(m.image));
        if (m.audio != null) j.put("audio", m.audio);
        if (m.single != null) j.put("singleBodyMsg", m.single);
        if (m.emotion != null) j.put("emotion", m.emotion);
        if (m.customImage != null) j.put("customImage", m.customImage);
        j.putAll(map("size", m.size, "disappearTime", m.disappearTime, "fromHoldOn", m.fromHoldOn, "toHoldOn", m.toHoldOn, "whisperReaded", m.whisperReaded));
        return j;
    }

    static int unreadCount(Store st, String viewer, String key) {
        int n = 0;
        for (Msg m : msgs(st, viewer, key)) if (unread(m, viewer)) n++;
        return n;
    }

    /** ChatInfo of one session for the viewer. */
    static Map<String, Object> chatInfo(Store st, String viewer, String key) {
        List<Msg> l = msgs(st, viewer, key);
        Msg last = l.isEmpty() ? null : l.get(l.size() - 1);
        Map<String, Object> c = map("id", key.startsWith("g") ? key : viewer + "." + key, "type", key.startsWith("g") ? 2 : 1);
        if (key.startsWith("g")) {
            Map<String, Object> w = st.walls.get(key.substring(1));
            c.putAll(map("wuyaWallId", w.get("id"), "title", w.get("name"), "image", w.get("image")));
        } else {
            c.put("toUser", st.userJson(st.users.get(key)));
        }
        if (last != null) c.putAll(map("latestChatMsg", msg(st, last, viewer), "latestMsgTime", last.time, "latestMsgType", last.type, "senderIsMe", last.from.equals(viewer)));
        c.putAll(map("offical", false, "unreadCount", unreadCount(st, viewer, key), "status", 0));
        return c;
    }

    /** Session keys of the viewer, latest first. */
    static List<String> sessions(Store st, String viewer) {
        List<String> keys = new ArrayList<>();
        List<Msg> all = msgs(st, viewer, null);
        for (int i = all.size() - 1; i >= 0; i--) if (!keys.contains(key(all.get(i), viewer))) keys.add(key(all.get(i), viewer));
        return keys;
    }

    /** Sessions that hold only greetings from a stranger to the viewer. */
    static boolean greetOnly(Store st, String viewer, String key) {
        if (key.startsWith("g") || friends(st, viewer, key)) return false;
        for (Msg m : msgs(st, viewer, key)) if (!m.greet || m.from.equals(viewer)) return false;
        return true;
    }
}
