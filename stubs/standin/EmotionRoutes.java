package standin;

import static standin.Store.list;
import static standin.Store.map;
import static standin.Store.set;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.Store.User;

/**
 * The stand-in's emoji: the packages a test seeds (store.emotionPackage(title, cover, emoji...)),
 * each user's packages (all seeded ones, in the user's order, less those removed), collected emoji.
 */
class EmotionRoutes {
    static void register(StandInServer s) {
        Store st = s.store;
        s.route("emotion/packages", r -> page("packages", mine(st, r.user), r, 100));
        s.route("emotion/shop", r -> page("packages", new ArrayList<>(st.packages.values()), r, 20));
        s.route("emotion/package", r -> {
            List<Object> out = new ArrayList<>();
            if (st.packages.containsKey(r.get("id", ""))) out.add(st.packages.get(r.get("id")));
            return page("packages", out, r, 20);
        });
        s.route("emotion/record", r -> {
            String id = r.need("package");
            if (!st.packages.containsKey(id)) throw new ApiError(40070, "表情包不存在");
            set(st.removedPackages, r.me().id).remove(id);
            return null;
        });
        s.route("emotion/user/packages/remove", r -> { set(st.removedPackages, r.me().id).addAll(ChatRoutes.ids(r, "packages")); return null; });
        s.route("emotion/user/packages/resort", r -> {
            List<String> order = list(st.packageOrder, r.me().id);
            order.clear();
            order.addAll(ChatRoutes.ids(r, "packages"));
            return null;
        });
        s.route("emotion/user/collect/add", r -> {
            Map<String, Object> img = st.image(r.need("image"));
            if (img == null) throw new ApiError(40071, "图片不存在");
            Map<String, Object> e = map("id", st.newId(), "image", img, "thumb", img);
            list(st.collected, r.me().id).add(e);
            return map("emotion", e);
        });
        s.route("emotion/user/collect/remove", r -> {
            List<String> ids = ChatRoutes.ids(r, "emotions");
            list(st.collected, r.me().id).removeIf(e -> ids.contains(e.get("id")));
            return null;
        });
    }

    static List<Object> mine(Store st, User u) {
        List<Object> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(u == null ? List.of() : list(st.packageOrder, u.id));
        for (String id : st.packages.keySet()) if (!ids.contains(id)) ids.add(id);
        for (String id : ids) if (st.packages.containsKey(id) && (u == null || !set(st.removedPackages, u.id).contains(id))) out.add(st.packages.get(id));
        return out;
    }
}
