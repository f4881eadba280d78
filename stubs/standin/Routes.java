package standin;

import static standin.Store.map;
import static standin.Store.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.Store.User;

/** The stand-in server's endpoints for start-up, accounts, registration, pickers and profiles. */
class Routes {
    static void register(StandInServer s) {
        Store st = s.store;
        s.route("constant", r -> {
            Map<String, Object> c = map("apiHost", "api.service.example", "loadingTips", new ArrayList<>(), "mobileCodeCountDown", 90, "groupOpenThreshold", 3);
            c.putAll(st.release);
            return c;
        });
        s.route("config", r -> {
            User u = r.user;
            Map<String, Object> c = map("pushMessage", setting(u, "pushMessage"), "pushChatMsgSetting", setting(u, "pushChatMsgSetting"),
                    "unReadable", setting(u, "unReadable"));
            return map("config", c);
        });
        s.route("config/boolean", r -> { r.me().settings.put(r.need("key"), Boolean.parseBoolean(r.need("value"))); return null; });
        s.route("splash", r -> st.splash);
        s.route("push/getui", r -> { r.me().extra.put("getuiClient", r.need("token")); return null; });
        s.route("push/getui/unbind", r -> { if (r.user != null) r.user.extra.remove("getuiClient"); return null; });
        s.route("push/jiemo", r -> map("pushServer", StandInServer.address() + ":" + s.push.port()));
        s.route("gather/gzip", r -> null);
        s.route("logout", r -> { if (r.ticket != null) st.tickets.remove(r.ticket); return null; });
        s.route("feedback/android", r -> { st.feedbacks.add(map("user", r.me().id, "content", r.need("content"))); return null; });

        // accounts
        s.route("login", r -> {
            User u = st.byMobile(r.need("id"));
            if (u == null || !u.password.equals(r.get("password"))) return map("ticket", "");
            return loginResult(st, u);
        });
        Route sendCode = r -> { st.sendCode(r.need("mobile")); return null; };
        s.route("mobile/verify", sendCode);
        s.route("v2/mobile/verify", sendCode);
        s.route("password/mobile/code", r -> {
            if (st.byMobile(r.need("mobile")) == null) throw new ApiError(40037, "该手机号未注册");
            st.sendCode(r.get("mobile"));
            return null;
        });
        s.route("mobile/verify/code", r -> {
            if (!st.checkCode(r.need("mobile"), r.need("code"))) throw new ApiError(40004, "验证码错误");
            return true;
        });
        s.route("v2/mobile/verify/code", r -> {
            if (!st.checkCode(r.need("mobile"), r.need("code"))) throw new ApiError(40003, "验证码错误");
            User u = st.byMobile(r.get("mobile"));
            return u == null ? map("ticket", "") : loginResult(st, u);
        });
        s.route("register", r -> {
            User u = newUser(st, r);
            u.password = r.need("password");
            return map("userId", u.id, "userUniqId", u.uniqueId);
        });
        s.route("v2/register", r -> loginResult(st, newUser(st, r)));
        s.route("password/mobile/reset", r -> {
            User u = st.byMobile(r.need("mobile"));
            if (u == null || !st.checkCode(u.mobile, r.need("code"))) throw new ApiError(40003, "验证码错误");
            u.password = r.need("password");
            st.codes.remove(u.mobile);
            return "ok";
        });
        s.route("password/mobile/update", r -> {
            User u = r.me();
            if (!u.password.equals(r.get("oldpassword"))) throw new ApiError(40004, "原密码错误");
            u.password = r.need("newpassword");
            return "ok";
        });
        s.route("upload/image", r -> {
            byte[] img = r.files.containsKey("image") ? r.files.get("image") : r.files.get("file");
            if (img == null) throw new ApiError(40001, "missing image");
            return map("image", st.image(st.putImage(img)));
        });

        // profiles
        s.route("user/info/profile", r -> {
            Views.locate(r);
            String other = r.get("user");
            if (other == null || other.isEmpty() || (r.user != null && other.equals(r.user.id))) return userConfig(st, r.me());
            User u = st.users.get(other);
            if (u == null) throw new ApiError(40010, "用户不存在");
            return ProfileRoutes.other(st, r.user, u);
        });
        s.route("user/info/updateInfo", r -> {
            User u = r.me();
            if (r.get("name") != null) u.name = r.get("name");
            if (r.get("birth") != null) u.birth = Long.parseLong(r.get("birth"));
            if (r.get("signature") != null) u.signature = r.get("signature");
            if (r.get("hometown") != null) u.hometown = r.get("hometown");
            return map("user", Views.user(st, u, u));
        });
        s.route("user/info/verifyName", r -> map("result", !r.need("name").trim().isEmpty()));

        // school pickers
        s.route("school/search", r -> map("schools", page(schoolsOf(st, 1, null, r.get("keyword", "")), r.get("cursor"), r.getInt("count", 20))));
        s.route("school/nearBySchool", r -> map("schools", page(schoolsOf(st, 1, null, ""), r.get("cursor"), 20)));
        s.route("seniorSchool/search", r -> map("schools", page(schoolsOf(st, 3, null, r.get("keyword", "")), r.get("cursor"), r.getInt("count", 20))));
        s.route("school/academy", r -> map("schools", page(schoolsOf(st, 2, r.need("school"), ""), r.get("cursor"), 100)));
        s.route("school/grades", r -> {
            List<Integer> years = new ArrayList<>();
            int now = java.time.Year.now().getValue();
            for (int y = now; y > now - 8; y--) years.add(y);
            return map("grades", years);
        });
        ProfileRoutes.register(s);
        FeedRoutes.register(s);
        FriendRoutes.register(s);
        ChatRoutes.register(s);
        MatchRoutes.register(s);
        InterestRoutes.register(s);
        EmotionRoutes.register(s);
        WallRoutes.register(s);
    }

    interface Route extends StandInServer.Route { }

    static boolean setting(User u, String key) { return u == null || u.settings.getOrDefault(key, true); }

    static User newUser(Store st, StandInServer.Req r) throws ApiError {
        String mobile = r.need("mobile");
        if (!st.checkCode(mobile, r.need("code"))) throw new ApiError(40003, "验证码错误");
        if (st.byMobile(mobile) != null) throw new ApiError(40005, "该手机号已注册");
        User u = new User();
        u.id = st.newId();
        u.uniqueId = "u" + u.id;
        u.mobile = mobile;
        u.password = "";
        u.name = r.get("name", "");
        u.gender = r.getInt("gender", 0);
        u.avatar = r.get("image");
        u.academy = r.get("academy");
        if (u.academy != null && st.schools.containsKey(u.academy)) u.school = (String) st.schools.get(u.academy).get("parent");
        u.year = r.get("year");
        u.degree = r.get("degree");
        st.users.put(u.id, u);
        st.codes.remove(mobile);
        return u;
    }

    static Map<String, Object> loginResult(Store st, User u) {
        return map("ticket", st.login(u), "user", st.userJson(u), "complete", u.name != null && !u.name.isEmpty(), "uniqueId", u.uniqueId);
    }

    static Map<String, Object> userConfig(Store st, User u) {
        return ProfileRoutes.config(st, u);
    }

    static List<Map<String, Object>> schoolsOf(Store st, int type, String parent, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sc : st.schools.values()) {
            if (sc.get("type").equals(type) && (parent == null || parent.equals(sc.get("parent")))
                    && ((String) sc.get("name")).contains(keyword)) out.add(sc);
        }
        return out;
    }
}
