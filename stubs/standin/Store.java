package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in server's in-memory data: everything it answers is computed from what is stored here. */
public class Store {
    public final AtomicLong ids = new AtomicLong(10000);
    public final AtomicLong orderIds = new AtomicLong(1);
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tickets = new LinkedHashMap<>();
    /** mobile -> the last SMS code sent to it (the stand-in's log shows it as a phone would). */
    public final Map<String, String> codes = new LinkedHashMap<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> imageInfos = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> schools = new LinkedHashMap<>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** The splash the server serves now (SplashInfo: image, gotoPage, startTime, endTime, duration), or null. */
    public Map<String, Object> splash;
    /** The release the constant endpoint names (latestVersion, updateUrl, tips); empty: none newer. */
    public final Map<String, Object> release = new LinkedHashMap<>();

    public static class User {
        public String id, mobile, password, name = "", signature = "", avatar, year, uniqueId, degree;
        public int gender;
        public long birth;
        public String school, academy, seniorSchool, hometown, identification;
        public final Map<String, Object> extra = new LinkedHashMap<>();
        public final Map<String, Boolean> settings = new LinkedHashMap<>();
        /** Per-user state that is not part of the UserInfo JSON. */
        public final Map<String, Object> prefs = new LinkedHashMap<>();
    }

    // social data, served by the route files (FeedRoutes, FriendRoutes, ChatRoutes, ...)
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Msg> msgs = new ArrayList<>();
    public final Map<String, Set<String>> blocks = new HashMap<>(), misses = new HashMap<>(), members = new HashMap<>(), hidden = new HashMap<>(),
            removedPackages = new HashMap<>();
    /** user -> user -> since when: friendships (both ways), hearts (from -> to), friend requests and profile visits (to -> from). */
    public final Map<String, Map<String, Long>> friends = new HashMap<>(), hearts = new HashMap<>(), requests = new HashMap<>(), footprints = new HashMap<>();
    /** user -> session -> the orderId up to which the session was cleared for that user. */
    public final Map<String, Map<String, Long>> cleared = new HashMap<>();
    /** user -> order ids of chat messages deleted for that user (the client's local keys), until chat/ack/delete. */
    public final Map<String, List<String>> acks = new HashMap<>(), packageOrder = new HashMap<>(), userInterests = new HashMap<>();
    public final Map<String, Map<String, String>> superInterests = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> collected = new HashMap<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Seeded by a test's own setup: emotion packages, emoji, mood templates, walls, clubs, majors. */
    public final Map<String, Map<String, Object>> packages = new LinkedHashMap<>(), emojis = new LinkedHashMap<>(),
            moodTemplates = new LinkedHashMap<>(), walls = new LinkedHashMap<>(), clubs = new LinkedHashMap<>(),
            majors = new LinkedHashMap<>(), interests = new LinkedHashMap<>();

    public static class Post {
        public String id, user, content, mood;
        public int type;
        public long time;
        public List<String> images = new ArrayList<>();
        public final Map<String, Long> favers = new LinkedHashMap<>();
    }

    public static class Comment { public String id, post, author, reply, content; public long time; }

    /** A notification about my post: type 1 comment, 2 like. */
    public static class Notice { public String id, to, from, post, comment, reply; public int type; public long time; public boolean unread = true; }

    /** A chat message; group is the group session id for group messages, else to is the recipient. */
    public static class Msg {
        public String id, from, to, group, text, image, emotion, customImage;
        public long orderId, time, fromHoldOn, toHoldOn;
        public int type, disappearTime;
        public double size;
        public boolean greet, whisperReaded;
        public Map<String, Object> audio, single;
        public final Set<String> readBy = new HashSet<>(), deletedFor = new HashSet<>();
    }

    public static <T> Set<T> set(Map<String, Set<T>> m, String k) { return m.computeIfAbsent(k, x -> new LinkedHashSet<>()); }

    public static <T> Map<String, T> sub(Map<String, Map<String, T>> m, String k) { return m.computeIfAbsent(k, x -> new LinkedHashMap<>()); }

    public static <T> List<T> list(Map<String, List<T>> m, String k) { return m.computeIfAbsent(k, x -> new ArrayList<>()); }

    /** An entry {id, name, ...} of one of the seeded tables (clubs, majors, interests), found or added by name. */
    public Map<String, Object> named(Map<String, Map<String, Object>> table, String name, Object... more) {
        for (Map<String, Object> e : table.values()) if (name.equals(e.get("name"))) return e;
        Map<String, Object> e = map("id", newId(), "name", name);
        e.putAll(map(more));
        table.put((String) e.get("id"), e);
        return e;
    }

    /** Seeds an emotion package (a test's setup): the cover and each emoji image are stored and served like uploads; size is their bytes. */
    public Map<String, Object> emotionPackage(String title, byte[] cover, byte[]... emotions) {
        List<Map<String, Object>> list = new ArrayList<>();
        long size = 0;
        for (byte[] b : emotions) {
            size += b.length;
            Map<String, Object> img = image(putImage(b));
            Map<String, Object> e = map("id", newId(), "image", img, "thumb", img, "text", title + (list.size() + 1));
            emojis.put((String) e.get("id"), e);
            list.add(e);
        }
        Map<String, Object> p = map("id", newId(), "title", title, "cover", image(putImage(cover)), "size", size, "unlock", true, "emotions", list);
        packages.put((String) p.get("id"), p);
        return p;
    }

    /** Seeds a mood template (a test's setup). */
    public Map<String, Object> moodTemplate(String title, String color, byte[] image) {
        Map<String, Object> m = map("id", newId(), "title", title, "color", color, "image", image == null ? null : image(putImage(image)), "diy", false);
        moodTemplates.put((String) m.get("id"), m);
        return m;
    }

    /** Seeds a wall (campus activity with its group chat) of a school (a test's setup). */
    public Map<String, Object> wall(String name, String school, long start, long end) {
        String id = newId();
        Map<String, Object> w = map("id", id, "name", name, "desc", "", "start", start, "end", end, "address", "",
                "school", schools.get(school), "chatGroupSessionId", "g" + id);
        walls.put(id, w);
        return w;
    }

    public String newId() { return String.valueOf(ids.incrementAndGet()); }

    public User byTicket(String ticket) { String uid = tickets.get(ticket); return uid == null ? null : users.get(uid); }

    public User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public String login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tickets.put(t, u.id);
        return t;
    }

    /** A new SMS code for a phone number, printed as the phone would receive it. */
    public String sendCode(String mobile) {
        String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        codes.put(mobile, code);
        System.out.println("[stand-in] SMS to " + mobile + ": code " + code);
        return code;
    }

    public boolean checkCode(String mobile, String code) { return code != null && code.equals(codes.get(mobile)); }

    public String putImage(byte[] bytes) {
        String id = newId();
        images.put(id, bytes);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("pattern", "http://api.service.example/img/" + id + ".jpg?w={w}&h={h}&c={c}&e={e}&q={q}");
        int[] size = size(bytes);
        info.put("width", size[0]);
        info.put("height", size[1]);
        info.put("gif", bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F');
        imageInfos.put(id, info);
        return id;
    }

    /** Width and height read from a PNG, GIF or JPEG header; 0 when unknown. */
    static int[] size(byte[] b) {
        if (b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return new int[] {be(b, 16), be(b, 20)};
        if (b.length > 10 && b[0] == 'G') return new int[] {(b[6] & 255) | (b[7] & 255) << 8, (b[8] & 255) | (b[9] & 255) << 8};
        for (int i = 2; i + 9 < b.length; ) {
            if ((b[i] & 255) != 0xFF) break;
            int marker = b[i + 1] & 255, len = (b[i + 2] & 255) << 8 | (b[i + 3] & 255);
            if (marker >= 0xC0 && marker <= 0xC2) return new int[] {(b[i + 7] & 255) << 8 | (b[i + 8] & 255), (b[i + 5] & 255) << 8 | (b[i + 6] & 255)};
            i += 2 + len;
        }
        return new int[] {0, 0};
    }

    private static int be(byte[] b, int o) { return (b[o] & 255) << 24 | (b[o + 1] & 255) << 16 | (b[o + 2] & 255) << 8 | (b[o + 3] & 255); }

    /** Region code -> City {id, name, parentId, parentName}, from the region table the app ships (assets file/country.json), read once. */
    private Map<String, Object> cities;

    /** The City of a hometown code; the code alone when the region table has no such city. */
    public Object city(String code) {
        if (cities == null) {
            cities = new HashMap<>();
            try {
                for (com.fasterxml.jackson.databind.JsonNode p : StandInServer.JSON.readTree(new java.io.File("src/main/assets/file/country.json")))
                    for (com.fasterxml.jackson.databind.JsonNode c : p.get("subAreas")) cities.put(c.get("id").asText(), c);
            } catch (java.io.IOException e) {
                System.out.println("[stand-in] no region table: " + e);
            }
        }
        return cities.getOrDefault(code, map("id", code, "name", code));
    }

    public Map<String, Object> image(String id) { return id == null ? null : imageInfos.get(id); }

    /** The UserInfo shape the client reads (backend contract §1.5). */
    public Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("gender", u.gender);
        m.put("birth", u.birth);
        if (u.avatar != null) m.put("avatar", image(u.avatar));
        if (u.year != null) m.put("year", u.year);
        if (u.degree != null) m.put("degree", u.degree);
        m.put("signature", u.signature);
        if (u.school != null) m.put("school", schools.get(u.school));
        if (u.academy != null) m.put("academy", schools.get(u.academy));
        if (u.seniorSchool != null) m.put("seniorSchool", schools.get(u.seniorSchool));
        // the account id is the unique id until the user sets one (config emptyIdentification)
        if (u.identification != null || u.uniqueId != null) m.put("identification", u.identification != null ? u.identification : u.uniqueId);
        m.putAll(u.extra);
        return m;
    }

    /** A school, academy or senior school entry. */
    public Map<String, Object> school(String name, int type, String parent) {
        for (Map<String, Object> s : schools.values()) {
            if (s.get("name").equals(name) && s.get("type").equals(type) && java.util.Objects.equals(s.get("parent"), parent)) return s;
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", newId());
        s.put("name", name);
        s.put("type", type);
        if (parent != null) s.put("parent", parent);
        s.put("userCount", 0);
        schools.put((String) s.get("id"), s);
        return s;
    }

    /** A page object {list, nextCursor, hasNext} over a list, the cursor being an offset. */
    public static Map<String, Object> page(List<?> all, String cursor, int count) {
        int from = 0;
        try { from = Integer.parseInt(cursor); } catch (Exception ignored) { }
        if (count <= 0) count = 20;
        int to = Math.min(all.size(), from + count);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("list", from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>());
        p.put("nextCursor", to < all.size() ? String.valueOf(to) : null);
        p.put("hasNext", to < all.size());
        return p;
    }

    /** An ordered JSON object of key, value pairs; null values are left out. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
