package standin;

import static standin.Store.map;
import static standin.Store.set;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.Store.User;

/** The stand-in's walls (campus activities, each with a group chat); a test seeds them with store.wall(name, schoolId, start, end). */
class WallRoutes {
    static void register(StandInServer s) {
        Store st = s.store;
        s.route("act/wall/list", r -> {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : walls(st, r.get("university", me.school))) {
                out.add(w);
                set(st.hidden, "wallSeen." + me.id).add((String) w.get("id"));
            }
            return page("walls", out, r, 20);
        });
        s.route("act/wall/me", r -> {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : walls(st, null)) if (set(st.members, (String) w.get("chatGroupSessionId")).contains(me.id)) out.add(w);
            return page("walls", out, r, 20);
        });
        s.route("act/wall/single", r -> {
            Map<String, Object> w = st.walls.get(r.need("wall"));
            if (w == null) throw new ApiError(40080, "活动不存在");
            return map("wall", w, "joined", set(st.members, (String) w.get("chatGroupSessionId")).contains(r.me().id));
        });
        s.route("act/wall/hasNew", r -> {
            User me = r.me();
            for (Map<String, Object> w : walls(st, r.get("university", me.school))) if (!set(st.hidden, "wallSeen." + me.id).contains(w.get("id"))) return map("hasNew", true);
            return map("hasNew", false);
        });
    }

    /** Walls of a school (all when null), latest start first. */
    static List<Map<String, Object>> walls(Store st, String school) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : st.walls.values()) {
            Object sc = w.get("school");
            if (school == null || sc != null && school.equals(((Map<?, ?>) sc).get("id"))) out.add(w);
        }
        out.sort((a, b) -> Long.compare((Long) b.get("start"), (Long) a.get("start")));
        return out;
    }
}
