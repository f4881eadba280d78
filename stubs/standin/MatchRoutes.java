package standin;

import static standin.Store.map;
import static standin.Store.set;
import static standin.Store.sub;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.User;

/** The stand-in's match cards (heart, miss, mutual), the explore waterfall and superstars. */
class MatchRoutes {
    static void register(StandInServer s) {
        Store st = s.store;
        s.route("matchFriend/list", r -> {
            User me = r.me();
            List<Object> ids = new ArrayList<>();
            // the filter's codes: 1 male, 2 female, 3 any (as 0)
            for (User u : others(st, me, gender(me) % 3)) {
                if (!sub(st.hearts, me.id).containsKey(u.id) && !set(st.misses, me.id).contains(u.id) && !friends(st, me.id, u.id)) ids.add(u.id);
            }
            return page("users", ids, r, 20);
        });
        s.route("matchFriend/entity", r -> {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (String id : ChatRoutes.ids(r, "users")) if (st.users.containsKey(id)) out.add(matched(st, me, st.users.get(id)));
            return page("matchFirends", out, r, 100);
        });
        Route heart = r -> {
            User me = r.me(), u = target(st, r);
            sub(st.hearts, me.id).put(u.id, now());
            set(st.misses, me.id).remove(u.id);
            return sub(st.hearts, u.id).containsKey(me.id) ? map("user", user(st, u, me)) : null;
        };
        s.route("matchFriend/heart", heart);
        s.route("matchFriend/heart/active", heart);
        s.route("matchFriend/miss", r -> { set(st.misses, r.me().id).add(target(st, r).id); return null; });
        s.route("matchFriend/unheart", r -> { sub(st.hearts, r.me().id).remove(target(st, r).id); return null; });
        s.route("matchFriend/config", r -> map("config", gender(r.me())));
        s.route("matchFriend/config/update", r -> { r.me().prefs.put("matchGender", r.getInt("value", 0)); return null; });

        Route explore = r -> {
            User me = r.me();
            boolean stars = r.path.startsWith("superstar");
            List<Object> out = new ArrayList<>();
            for (User u : others(st, me, r.getInt("gender", 0))) {
                if (stars && !Boolean.TRUE.equals(u.extra.get("superstar"))) continue;
                if (!same(r, "school", u.school) || !same(r, "academy", u.academy) || !same(r, "year", u.year)) continue;
                out.add(map("user", user(st, u, me), "interests", InterestRoutes.of(st, u.id), "timestamp", now()));
            }
            Map<String, Object> d = page("userPreviews", out, r, 20);
            d.putAll(map("matchCount", ChatRoutes.aloha(st, me.id).size(), "pageCards", new ArrayList<>(), "superstar", Boolean.TRUE.equals(me.extra.get("superstar"))));
            return d;
        };
        s.route("explore", explore);
        s.route("superstar/list", explore);
        s.route("explore/remindWhenSchoolOpen/record", r -> { set(st.hidden, "remind." + r.get("school", r.get("university", ""))).add(r.me().id); return null; });
        s.route("superstar/apply", r -> {
            User me = r.me();
            if ("POST".equals(r.method)) me.prefs.put("superstarApplied", true);
            boolean photo = false, post = false;
            for (Store.Post p : st.posts.values()) if (p.user.equals(me.id)) { post = true; photo |= p.type == 1; }
            return map("superstarState", Boolean.TRUE.equals(me.extra.get("superstar")) ? 2 : me.prefs.containsKey("superstarApplied") ? 1 : 0, "star", Boolean.TRUE.equals(me.extra.get("star")),
                    "info", me.name != null && !me.name.isEmpty() && me.avatar != null && me.school != null, "photo", photo,
                    "footprint", !sub(st.footprints, me.id).isEmpty(), "post", post);
        });
    }

    static int gender(User u) { return (Integer) u.prefs.getOrDefault("matchGender", 0); }

    static boolean same(Req r, String param, String value) { String p = r.get(param); return p == null || p.isEmpty() || p.equals(value); }

    /** Other users the caller can meet: not blocked either way, of the wanted gender (0 = any). */
    static List<User> others(Store st, User me, int gender) {
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u != me && !blocked(st, me.id, u.id) && !blocked(st, u.id, me.id) && (gender == 0 || u.gender == gender)) out.add(u);
        }
        return out;
    }

    /** MatchedFriendInfo of a user for the caller. */
    static Map<String, Object> matched(Store st, User me, User u) {
        int status = sub(st.hearts, me.id).containsKey(u.id) || sub(st.requests, u.id).containsKey(me.id) ? 1
                : sub(st.requests, me.id).containsKey(u.id) || sub(st.hearts, u.id).containsKey(me.id) ? 6 : 0;
        List<Object> mine = InterestRoutes.of(st, me.id), theirs = InterestRoutes.of(st, u.id), mutual = new ArrayList<>(theirs);
        mutual.retainAll(mine);
        List<String> mutualFriends = new ArrayList<>();
        for (String f : sub(st.friends, me.id).keySet()) if (friends(st, u.id, f)) mutualFriends.add(st.users.get(f).mobile);
        int photos = 0;
        for (Store.Post p : st.posts.values()) if (p.user.equals(u.id) && p.type == 1) photos++;
        return map("user", user(st, u, me), "relationStatus", friends(st, me.id, u.id) ? 0 : status, "block", blocked(st, me.id, u.id),
                "friended", friends(st, me.id, u.id), "faved", sub(st.hearts, me.id).containsKey(u.id), "mutualInterests", mutual,
                "mutualFriends", mutualFriends, "faverCount", favCount(st, u.id), "interests", theirs, "timestamp", now(),
                "footprintCount", sub(st.footprints, u.id).size(), "photoCount", photos);
    }
}
