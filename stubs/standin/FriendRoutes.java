package standin;

import static standin.Store.map;
import static standin.Store.set;
import static standin.Store.sub;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.User;

/** The stand-in's friends: requests and friendships, recommendations, find-schoolmates, footprints, blocks, search. */
class FriendRoutes {
    static final String[] FIND = {"contacts", "university", "seniorSchool", "hometown", "superStart", "explore"};

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("friend/list", r -> {
            User me = r.me();
            List<User> l = new ArrayList<>();
            for (String id : sub(st.friends, me.id).keySet()) l.add(st.users.get(id));
            l.sort((a, b) -> a.name.compareTo(b.name));
            List<Object> out = new ArrayList<>();
            for (User u : l) out.add(user(st, u, me));
            Map<String, Object> d = page("friends", out, r, 1000);
            d.put("latest", sub(st.friends, me.id).values().stream().mapToLong(Long::longValue).max().orElse(0));
            return d;
        });
        s.route("friend/request", r -> {
            User me = r.me(), u = target(st, r);
            if (u == me) throw new ApiError(40039, "不能加自己为好友");
            if (blocked(st, u.id, me.id)) throw new ApiError(40038, "对方拒绝了你的好友请求");
            if (sub(st.requests, me.id).containsKey(u.id)) befriend(st, me.id, u.id);
            else if (!friends(st, me.id, u.id)) sub(st.requests, u.id).put(me.id, now());
            s.push.unread(u.id);
            return map("user", user(st, u, me));
        });
        Route accept = r -> {
            User me = r.me(), u = target(st, r);
            if (!sub(st.requests, me.id).containsKey(u.id) && r.path.equals("friend/success")) throw new ApiError(40050, "好友请求已失效");
            befriend(st, me.id, u.id);
            return null;
        };
        s.route("friend/success", accept);
        s.route("friend/success/greet", accept);
        s.route("friend/delete", r -> {
            User me = r.me(), u = target(st, r);
            sub(st.friends, me.id).remove(u.id);
            sub(st.friends, u.id).remove(me.id);
            return map("user", user(st, u, me));
        });
        s.route("friend/request/list", r -> {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (String id : latest(sub(st.requests, me.id))) out.add(rec(st, me, st.users.get(id)));
            return page("requests", out, r, 20);
        });
        s.route("relation/follower", r -> {
            User me = r.me();
            Map<String, Long> by = new java.util.HashMap<>();
            for (Map.Entry<String, Map<String, Long>> e : st.hearts.entrySet()) if (e.getValue().containsKey(me.id)) by.put(e.getKey(), e.getValue().get(me.id));
            return page("users", timed(st, by, "createTime", me), r, 20);
        });
        s.route("friend/recommend", r -> recs(st, r, "recommends", "maybeKnow"));
        for (String t : new String[] {"users", "contacts", "university", "seniorSchool", "hometown", "maybeKnow"}) s.route("friend/find/" + t, r -> recs(st, r, "findFriends", t));
        s.route("friend/find/unreadInfo", r -> {
            User me = r.me();
            locate(r);
            Map<String, Object> d = map();
            for (String t : FIND) {
                List<User> l = find(st, me, t);
                l.removeIf(u -> set(st.hidden, "seen." + t + "." + me.id).contains(u.id));
                Map<String, Object> item = map("count", l.size(), "image", map());
                if (!l.isEmpty()) item.putAll(map("id", l.get(0).id, "name", l.get(0).name, "image", st.image(l.get(0).avatar)));
                d.put(t, item);
            }
            return d;
        });
        s.route("friend/find/clear", r -> {
            User me = r.me();
            String t = r.need("typeName");
            for (User u : find(st, me, t)) set(st.hidden, "seen." + t + "." + me.id).add(u.id);
            return null;
        });
        s.route("friend/find/moveRecommend", r -> { set(st.hidden, "rec." + r.me().id).add(target(st, r).id); return null; });
        s.route("makeFriends/attenuation", r -> { r.me(); r.need("users"); return null; });
        s.route("friend/contacts", r -> {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (String mobile : set(st.hidden, "contacts." + me.id)) {
                User u = st.byMobile(mobile);
                // ContactsInfo status: 2 friends, 6 they asked me, 1 I asked or greeted them, 0 a user I may greet (4, no user, the client sets)
                int status = u == null ? 4 : friends(st, me.id, u.id) ? 2 : sub(st.requests, me.id).containsKey(u.id) ? 6
                        : sub(st.requests, u.id).containsKey(me.id) || st.msgs.stream().anyMatch(m -> m.greet && me.id.equals(m.from) && u.id.equals(m.to)) ? 1 : 0;
                out.add(map("mobile", mobile, "status", status, "user", u == null ? null : user(st, u, me)));
            }
            return page("contacts", out, r, 1000);
        });
        // the address book upload (HomeActivityUtils.uploadContacts): a JSON array of {name, mobile} in the part "contacts"
        s.route("contacts/upload", r -> {
            User me = r.me();
            byte[] part = r.files.get("contacts");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"mobile\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(part != null ? new String(part, java.nio.charset.StandardCharsets.UTF_8) : r.need("contacts"));
            while (m.find()) set(st.hidden, "contacts." + me.id).add(m.group(1));
            return null;
        });

        // footprints
        s.route("footprint", r -> {
            r.me().prefs.put("footprintSeen", now());
            return page("usertime", timed(st, sub(st.footprints, r.me().id), "time", r.user), r, 20);
        });
        s.route("footprint/record", r -> {
            User me = r.me();
            for (String id : ChatRoutes.ids(r, "users")) if (!id.equals(me.id) && st.users.containsKey(id)) sub(st.footprints, id).put(me.id, now());
            return null;
        });
        s.route("footprint/delete", r -> { sub(st.footprints, r.me().id).remove(r.need("user")); return null; });
        s.route("footprint/delete/all", r -> { sub(st.footprints, r.me().id).clear(); return null; });

        // blocks and search
        Route block = r -> {
            User me = r.me(), u = target(st, r);
            if (r.path.endsWith("unblock")) set(st.blocks, me.id).remove(u.id); else set(st.blocks, me.id).add(u.id);
            return null;
        };
        s.route("user/info/block", block);
        s.route("user/info/unblock", block);
        s.route("user/info/blockList", r -> {
            User me = r.me();
            locate(r);
            List<Object> out = new ArrayList<>();
            for (String id : set(st.blocks, me.id)) out.add(map("user", user(st, st.users.get(id), me), "distance", distance(me, st.users.get(id))));
            Collections.reverse(out);
            return page("blockList", out, r, 20);
        });
        s.route("user/info/isUserBlock", r -> blocked(st, r.me().id, target(st, r).id));
        s.route("user/search", r -> {
            User me = r.me();
            String name = r.need("name");
            List<Object> out = new ArrayList<>();
            for (User u : st.users.values()) if (u != me && u.name.contains(name) && !blocked(st, u.id, me.id)) out.add(user(st, u, me));
            return page("users", out, r, 20);
        });
        s.route("user/search/accuracy", r -> {
            User me = r.me();
            String q = r.need("accuracy");
            for (User u : st.users.values()) if (q.equals(u.mobile) || q.equals(u.id) || q.equals(u.uniqueId)) return map("user", user(st, u, me));
            throw new ApiError(40010, "用户不存在");
        });
    }

    static void befriend(Store st, String a, String b) {
        sub(st.requests, a).remove(b);
        sub(st.requests, b).remove(a);
        sub(st.friends, a).put(b, now());
        sub(st.friends, b).put(a, now());
    }

    /** Users of one find-schoolmates kind that the caller may add: not a friend, not blocked, not removed from recommendations. */
    static List<User> find(Store st, User me, String type) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u == me || friends(st, me.id, u.id) || blocked(st, me.id, u.id) || blocked(st, u.id, me.id) || set(st.hidden, "rec." + me.id).contains(u.id)) continue;
            boolean hit;
            switch (type) {
                case "contacts": hit = set(st.hidden, "contacts." + me.id).contains(u.mobile); break;
                case "university": hit = me.school != null && me.school.equals(u.school); break;
                case "seniorSchool": hit = me.seniorSchool != null && me.seniorSchool.equals(u.seniorSchool); break;
                case "hometown": hit = me.hometown != null && me.hometown.equals(u.hometown); break;
                case "superStart": hit = Boolean.TRUE.equals(u.extra.get("superstar")); break;
                case "maybeKnow": hit = mutualFriends(st, me.id, u.id) > 0; break;
                default: hit = true;
            }
            if (hit) out.add(u);
        }
        return out;
    }

    static int mutualFriends(Store st, String a, String b) {
        int n = 0;
        for (String f : sub(st.friends, a).keySet()) if (friends(st, b, f)) n++;
        return n;
    }

    static Map<String, Object> recs(Store st, Req r, String key, String type) throws ApiError {
        User me = r.me();
        List<Object> out = new ArrayList<>();
        for (User u : find(st, me, type)) out.add(rec(st, me, u));
        return page(key, out, r, 20);
    }

    /** RecommendUserInfo: the user and what the caller shares with them. */
    static Map<String, Object> rec(Store st, User me, User u) {
        boolean academy = me.academy != null && me.academy.equals(u.academy);
        return map("recommendUser", user(st, u, me), "mutualFriendsCount", mutualFriends(st, me.id, u.id), "jiemoMutualFriendCount", mutualFriends(st, me.id, u.id),
                "fellow", me.hometown != null && me.hometown.equals(u.hometown), "inContacts", set(st.hidden, "contacts." + me.id).contains(u.mobile),
                "sameAcademy", academy, "sameAcademyandGrade", academy && Objects.equals(me.year, u.year),
                "sameClub", me.extra.get("campusClub") != null && Objects.equals(me.extra.get("campusClub"), u.extra.get("campusClub")),
                "sameMajor", me.extra.get("universityMajor") != null && Objects.equals(me.extra.get("universityMajor"), u.extra.get("universityMajor")),
                "seniorSchoolClassmate", me.seniorSchool != null && me.seniorSchool.equals(u.seniorSchool),
                "sameUniversityandFellow", me.school != null && me.school.equals(u.school) && me.hometown != null && me.hometown.equals(u.hometown),
                "superStar", Boolean.TRUE.equals(u.extra.get("superstar")), "requesting", sub(st.requests, me.id).containsKey(u.id),
                "sendRequested", sub(st.requests, u.id).containsKey(me.id));
    }
}
