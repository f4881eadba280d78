package standin;

import static standin.Store.map;
import static standin.Store.sub;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.User;

/**
 * The stand-in's profile edits, pickers (clubs and majors a test seeds with store.named(store.clubs
 * / store.majors, name)), star applications, sharing texts and the other profile answers.
 */
class ProfileRoutes {
    static void register(StandInServer s) {
        Store st = s.store;
        // the home tab badges (HomeActivityUtils.loadUnreadCount)
        s.route("user/unread", r -> unread(st, r.me()));
        s.route("user/info/update/signature", r -> edit(st, r, u -> u.signature = r.get("signature", "")));
        s.route("user/info/updateAffection", r -> edit(st, r, u -> u.extra.put("affection", r.getInt("affection", 0))));
        s.route("user/info/update/identification", r -> edit(st, r, u -> u.identification = r.need("identification")));
        s.route("user/info/updateSchool", r -> edit(st, r, u -> {
            Map<String, Object> a = school(st, r.need("academy"));
            u.academy = (String) a.get("id");
            u.school = (String) a.get("parent");
            u.year = r.get("year", u.year);
            u.degree = r.get("degree", u.degree);
            u.extra.put("universityClass", r.getInt("class", 0));
        }));
        s.route("user/info/update/seniorSchool", r -> edit(st, r, u -> {
            u.seniorSchool = (String) school(st, r.need("school")).get("id");
            u.extra.put("seniorYear", r.getInt("year", 0));
            u.extra.put("seniorClasses", r.get("classes"));
        }));
        s.route("user/info/update/undergraduate", r -> edit(st, r, u -> {
            Map<String, Object> sc = school(st, r.need("school"));
            u.extra.putAll(map("undergraduateSchool", map("id", sc.get("id"), "name", sc.get("name")), "undergraduateYear", r.getInt("year", 0), "hasUndergraduate", true));
        }));
        s.route("user/info/update/club", r -> edit(st, r, u -> {
            Map<String, Object> c = st.clubs.get(r.need("club"));
            if (c == null) throw new ApiError(40090, "社团不存在");
            u.extra.putAll(map("campusClub", c, "clubPosition", r.get("clubPosition", "")));
        }));
        s.route("user/info/universityMajor", r -> edit(st, r, u -> {
            Map<String, Object> m = st.majors.get(r.need("id"));
            if (m == null) throw new ApiError(40091, "专业不存在");
            u.extra.put("universityMajor", m);
        }));
        s.route("user/info/update/avatar", r -> {
            User u = r.me();
            // UpdateAvatarRequest sends the picture as the file part image, or the id of an uploaded one
            String id = r.files.containsKey("image") ? st.putImage(r.files.get("image")) : r.need("image");
            if (st.image(id) == null) throw new ApiError(40071, "图片不存在");
            u.avatar = id;
            return map("image", st.image(u.avatar), "user", user(st, u, u));
        });
        s.route("v2/user/info/updateName", r -> edit(st, r, u -> u.name = r.need("name")));
        s.route("user/info/updateStar", r -> edit(st, r, u -> {
            u.name = r.get("name", u.name);
            u.avatar = r.get("avatar", u.avatar);
            // what was sent waits for the audit (UserInfo.State 1); staff decide "star" later
            if (r.get("name") != null) u.extra.put("nameState", 1);
            if (r.get("avatar") != null) u.extra.put("avatarState", 1);
        }));
        Route starStatus = r -> {
            User u = r.me();
            Object name = u.extra.getOrDefault("nameState", 0), avatar = u.extra.getOrDefault("avatarState", 0);
            // auditResult: 4 star, 1 waiting for the audit, 0 the user's own states decide
            int result = Boolean.TRUE.equals(u.extra.get("star")) ? 4 : name.equals(1) || avatar.equals(1) ? 1 : 0;
            return map("avatar", st.image(u.avatar), "avatarState", avatar, "name", u.name, "nameState", name, "auditResult", result);
        };
        s.route("user/info/updateStar/status", starStatus);
        s.route("v2/user/info/updateStar/status", starStatus);
        s.route("platform/bind/sina", r -> {
            Map<String, Object> sina = map("id", r.need("id"), "name", r.get("name", r.get("id")));
            r.me().prefs.put("sina", sina);
            return map("sina", sina);
        });
        s.route("platform/unbind/sina", r -> { r.me().prefs.remove("sina"); return null; });
        s.route("platform/invite", r -> map("text", r.me().name + " 邀请你一起来玩，注册时填写邀请码 " + r.me().uniqueId));
        s.route("shareDoc", r -> map("t", 0, "docs", new ArrayList<>()));
        s.route("actionbar/list", r -> page("items", new ArrayList<>(), r, 20));
        s.route("feedback/studentNumber", r -> { st.feedbacks.add(map("school", r.need("school"), "number", r.need("number"), "mobile", r.get("mobile"))); return null; });
        Route feedback = r -> { st.feedbacks.add(map("user", r.me().id, "what", r.path, "keyword", r.get("keyword", r.get("content")))); return null; };
        s.route("club/feedback", feedback);

        // pickers
        Route clubs = r -> page("clubs", named(st.clubs, r.get("keyword", "")), r, 20);
        s.route("club/list", clubs);
        s.route("club/search", clubs);
        s.route("universityMajor/list", r -> {
            List<Map<String, Object>> majors = named(st.majors, "");
            // in the order of their letters, by which the client groups them under sticky headers
            majors.sort(java.util.Comparator.comparing(m -> com.brinoto.utils.LetterUtil.getSortLetters((String) m.get("name"))));
            return page("majors", majors, r, 1000);
        });
        s.route("universityMajor/search", r -> page("majors", named(st.majors, r.get("keyword", "")), r, 20));
        s.route("school/hotlist", r -> page("schools", byUsers(st, Routes.schoolsOf(st, 1, null, "")), r, 20));
        s.route("school/academy/hot", r -> page("schools", byUsers(st, Routes.schoolsOf(st, 2, r.need("school"), "")), r, 20));
        s.route("school/more", r -> {
            List<Map<String, Object>> all = Routes.schoolsOf(st, 1, null, "");
            List<Map<String, Object>> hot = byUsers(st, all), mine = new ArrayList<>();
            if (r.user != null && r.user.school != null) mine.add(st.schools.get(r.user.school));
            Map<String, Object> d = page("all", all, r, 20);
            d.putAll(map("recommend", hot.subList(0, Math.min(5, hot.size())), "location", mine));
            return d;
        });
        s.route("school/filter/grades", r -> {
            TreeSet<Integer> years = new TreeSet<>(java.util.Comparator.reverseOrder());
            String school = r.get("school", r.user == null ? null : r.user.school);
            for (User u : st.users.values()) if (u.year != null && (school == null || school.equals(u.school))) years.add(Integer.parseInt(u.year));
            return map("grades", new ArrayList<>(years));
        });
        s.route("school/checkLocation", r -> map("result", st.schools.containsKey(r.need("school"))));
    }

    interface Edit { void apply(User u) throws ApiError; }

    /** Applies an edit to the caller's profile and answers {user}. */
    static Map<String, Object> edit(Store st, Req r, Edit e) throws ApiError {
        User u = r.me();
        e.apply(u);
        return map("user", user(st, u, u));
    }

    static Map<String, Object> school(Store st, String id) throws ApiError {
        Map<String, Object> sc = st.schools.get(id);
        if (sc == null) throw new ApiError(40011, "学校不存在");
        return sc;
    }

    static List<Map<String, Object>> named(Map<String, Map<String, Object>> table, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : table.values()) if (((String) e.get("name")).contains(keyword)) out.add(e);
        return out;
    }

    static int members(Store st, String schoolId) {
        int n = 0;
        for (User u : st.users.values()) if (schoolId.equals(u.school) || schoolId.equals(u.academy) || schoolId.equals(u.seniorSchool)) n++;
        return n;
    }

    /** Schools with their userCount, most users first. */
    static List<Map<String, Object>> byUsers(Store st, List<Map<String, Object>> schools) {
        for (Map<String, Object> sc : schools) sc.put("userCount", members(st, (String) sc.get("id")));
        List<Map<String, Object>> out = new ArrayList<>(schools);
        out.sort((a, b) -> (Integer) b.get("userCount") - (Integer) a.get("userCount"));
        return out;
    }

    /** The own-profile answer (UserConfigInfo), counted from the store. */
    static Map<String, Object> config(Store st, User u) {
        int unread = 0;
        for (Store.Notice n : st.notices) if (n.to.equals(u.id) && n.unread) unread++;
        long seen = (Long) u.prefs.getOrDefault("footprintSeen", 0L);
        int visits = 0;
        for (long t : sub(st.footprints, u.id).values()) if (t > seen) visits++;
        return map("user", user(st, u, u), "mobile", u.mobile, "uniqueId", u.uniqueId, "newFootprint", visits,
                "newMessage", unread, "newRequest", sub(st.requests, u.id).size(), "newRecommend", FriendRoutes.find(st, u, "maybeKnow").size(),
                "footprintCount", sub(st.footprints, u.id).size(), "friendCount", sub(st.friends, u.id).size(), "favarCount", favCount(st, u.id),
                "interestCount", Store.list(st.userInterests, u.id).size(), "sina", u.prefs.get("sina"), "emptyIdentification", u.identification == null,
                "showSchoolFilter", u.school != null, "superstarOpen", Boolean.TRUE.equals(u.extra.get("superstar")));
    }

    /**
     * UnreadInfo, counted from the store: unread chat messages outside greetings, unread post
     * notifications, those plus new footprints for the me tab, pending friend requests plus unread
     * greetings from strangers, recommendations.
     */
    static Map<String, Object> unread(Store st, User u) {
        int chat = 0, greets = 0, notices = 0, visits = 0;
        for (String k : sessions(st, u.id)) {
            if (!greetOnly(st, u.id, k)) chat += unreadCount(st, u.id, k);
            else if (unreadCount(st, u.id, k) > 0 && !sub(st.requests, u.id).containsKey(k)) greets++;
        }
        for (Store.Notice n : st.notices) if (n.to.equals(u.id) && n.unread) notices++;
        long seen = (Long) u.prefs.getOrDefault("footprintSeen", 0L);
        for (long t : sub(st.footprints, u.id).values()) if (t > seen) visits++;
        return map("chatMsgUnread", chat, "newMsg", notices, "tabMe", notices + visits, "friendRequest", sub(st.requests, u.id).size() + greets,
                "recommend", FriendRoutes.find(st, u, "maybeKnow").size(), "refresh", 0);
    }

    /** Another user's profile, with the keys of every parser of it (ProfileUserRequest, FetchMatchedFriendRequest). */
    static Map<String, Object> other(Store st, User me, User u) {
        int school = 0, academy = 0, year = 0;
        for (User o : st.users.values()) {
            if (u.school != null && u.school.equals(o.school)) school++;
            if (u.academy != null && u.academy.equals(o.academy)) academy++;
            if (u.academy != null && u.academy.equals(o.academy) && java.util.Objects.equals(u.year, o.year)) year++;
        }
        List<Object> interests = InterestRoutes.of(st, u.id);
        List<Object> matched = new ArrayList<>();
        if (me != null) matched.add(MatchRoutes.matched(st, me, u));
        return map("user", user(st, u, me), "isBlock", me != null && blocked(st, me.id, u.id), "distance", distance(me, u), "footprintCount", sub(st.footprints, u.id).size(),
                "nameState", 0, "schoolUserCount", school, "academyUserCount", academy, "yearUserCount", year, "showSchoolFilter", u.school != null,
                "interestCount", interests.size(), "interests", interests, "matchFirends", map("list", matched, "hasNext", false));
    }
}
