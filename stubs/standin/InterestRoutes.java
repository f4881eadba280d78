package standin;

import static standin.Store.list;
import static standin.Store.map;
import static standin.Store.sub;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Route;
import standin.Store.User;

/**
 * The stand-in's interests and super-interests. Interests are made by interest/add (by name); a
 * category is an interest that others name as "parent" (a test seeds those with
 * store.named(store.interests, name, "parent", categoryId)).
 */
class InterestRoutes {
    static final int SUPER_QUOTA = 5;

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("interest/list", r -> {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> c : categories(st)) groups.add(map("parent", info(st, c, r.user), "items", children(st, c, r.user)));
            return map("interests", map("list", groups, "hasNext", false));
        });
        s.route("interest/search", r -> {
            String k = r.need("keyword");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> i : st.interests.values()) if (((String) i.get("name")).contains(k)) out.add(info(st, i, r.user));
            return page("list", out, r, 15);
        });
        s.route("interest/recommend", r -> {
            String tag = r.get("tag", null); // a hot category's own interests
            return page("recommends", tag == null ? hot(st, r.me(), true) : children(st, st.interests.get(tag), r.me()), r, 20);
        });
        s.route("interest/guides", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> i : st.interests.values()) if (i.get("parent") == null) out.add(info(st, i, r.user));
            return page("guides", out, r, 20);
        });
        s.route("interest/hot/tag", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : categories(st)) out.add(map("id", c.get("id"), "name", c.get("name")));
            return page("hot", out, r, 20);
        });
        s.route("interest/user/list", r -> page("interests", of(st, target(st, r).id), r, 100));
        s.route("interest/add", r -> {
            List<String> mine = list(st.userInterests, r.me().id);
            for (String name : r.need("interests").split(",")) {
                // the hot-interest guide sends ids, the search page names
                String id = st.interests.containsKey(name.trim()) ? name.trim() : (String) st.named(st.interests, name.trim()).get("id");
                if (!name.trim().isEmpty() && !mine.contains(id)) mine.add(id);
            }
            return null;
        });
        s.route("interest/delete", r -> { list(st.userInterests, r.me().id).removeAll(ChatRoutes.ids(r, "interests")); return null; });
        s.route("interest/feedback", r -> { st.feedbacks.add(map("user", r.me().id, "interest", r.get("keyword", r.get("content")))); return null; });
        Route data = r -> {
            User me = r.me();
            List<Object> recommend = new ArrayList<>();
            for (Map<String, Object> c : categories(st)) recommend.add(map("id", c.get("id"), "name", c.get("name"), "interests", children(st, c, me)));
            return map("recommend", recommend, "super", supers(st, me.id), "superInterestQuota", SUPER_QUOTA, "hot", hot(st, me, false));
        };
        s.route("interest", data);
        s.route("superInterest", data);
        Route put = r -> {
            User me = r.me();
            String id = r.need("interest");
            if (!st.interests.containsKey(id)) id = (String) st.named(st.interests, id).get("id");
            Map<String, String> sup = sub(st.superInterests, me.id);
            if (!sup.containsKey(id) && sup.size() >= SUPER_QUOTA) throw new ApiError(40060, "超级喜欢已达上限");
            sup.put(id, r.get("desc", ""));
            return null;
        };
        s.route("superInterest/add", put);
        s.route("superInterest/update", put);
        s.route("superInterest/delete", r -> { sub(st.superInterests, r.me().id).remove(r.need("interest")); return null; });
        s.route("superInterest/sort", r -> {
            Map<String, String> sup = sub(st.superInterests, r.me().id), sorted = new java.util.LinkedHashMap<>();
            for (String id : ChatRoutes.ids(r, "interests")) if (sup.containsKey(id)) sorted.put(id, sup.get(id));
            sorted.putAll(sup);
            sup.clear();
            sup.putAll(sorted);
            return null;
        });
        s.route("superInterest/user/list", r -> page("superInterests", supers(st, target(st, r).id), r, 20));
    }

    /** InterestInfo; contain tells whether the viewer has it. */
    static Map<String, Object> info(Store st, Map<String, Object> i, User viewer) {
        return map("id", i.get("id"), "name", i.get("name"), "thumb", i.get("thumb"),
                "contain", viewer != null && st.userInterests.getOrDefault(viewer.id, List.of()).contains(i.get("id")));
    }

    /** A user's interests. */
    static List<Object> of(Store st, String uid) {
        List<Object> out = new ArrayList<>();
        for (String id : list(st.userInterests, uid)) out.add(info(st, st.interests.get(id), null));
        return out;
    }

    static List<Map<String, Object>> categories(Store st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : st.interests.values()) if (st.interests.containsKey(i.get("parent")) && !out.contains(st.interests.get(i.get("parent")))) out.add(st.interests.get(i.get("parent")));
        return out;
    }

    static List<Object> children(Store st, Map<String, Object> c, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : st.interests.values()) if (c.get("id").equals(i.get("parent"))) out.add(info(st, i, viewer));
        return out;
    }

    /** Interests by how many users have them, optionally leaving out the viewer's own. */
    static List<Object> hot(Store st, User viewer, boolean notMine) {
        Map<String, Integer> n = new java.util.HashMap<>();
        for (List<String> l : st.userInterests.values()) for (String id : l) n.merge(id, 1, Integer::sum);
        List<String> ids = new ArrayList<>(n.keySet());
        ids.sort(Comparator.comparing(n::get).reversed());
        List<Object> out = new ArrayList<>();
        for (String id : ids) if (!notMine || !list(st.userInterests, viewer.id).contains(id)) out.add(info(st, st.interests.get(id), viewer));
        return out;
    }

    /** SuperInfo items {interest, desc} of a user. */
    static List<Object> supers(Store st, String uid) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> e : sub(st.superInterests, uid).entrySet()) out.add(map("interest", info(st, st.interests.get(e.getKey()), null), "desc", e.getValue()));
        return out;
    }
}
