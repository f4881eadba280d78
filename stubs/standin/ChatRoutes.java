package standin;

import static standin.Store.list;
import static standin.Store.map;
import static standin.Store.set;
import static standin.Store.sub;
import static standin.Views.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.Msg;
import standin.Store.User;

/** The stand-in's chat endpoints: sends (with a push to the recipient), sync, sessions, read marks, deletes, groups. */
class ChatRoutes {
    static void register(StandInServer s) {
        Store st = s.store;
        for (String g : new String[] {"chat/", "chat/group/"}) {
            s.route(g + "text", r -> deliver(s, send(st, r, 1, r.need("text"))));
            s.route(g + "image", r -> image(s, r));
            s.route(g + "audio", r -> {
                byte[] b = r.files.containsKey("audio") ? r.files.get("audio") : r.files.get("file");
                if (b == null) throw new ApiError(40001, "missing audio");
                Msg m = send(st, r, 4, null);
                String id = st.newId();
                st.images.put(id, b);
                m.audio = map("id", id, "url", "http://api.service.example/img/" + id + ".amr", "length", r.getInt("length", 0));
                return deliver(s, m);
            });
            s.route(g + "emotion", r -> deliver(s, emotion(st, send(st, r, 3, null), r)));
        }
        s.route("chat/image/forward", r -> image(s, r));
        s.route("chat/emotion/devil", r -> {
            Msg m = emotion(st, send(st, r, 14, null), r);
            m.size = Double.parseDouble(r.get("size", "0"));
            return deliver(s, m);
        });
        s.route("chat/screenshot/notice", r -> { deliver(s, send(st, r, 11, "")); return null; });
        s.route("chat/whisper/time", r -> {
            Msg m = send(st, r, 17, "");
            m.disappearTime = r.getInt("time", 0);
            return deliver(s, m);
        });
        Route card = r -> {
            Msg m = send(st, r, 10, r.need("content"), r.need("user"), false);
            Map<String, Object> go = map("t", r.getInt("gotoPage", 0));
            for (String kv : r.get("params", "").split("&")) if (kv.contains("=")) go.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            m.single = map("title", r.get("title", ""), "text", m.text, "hint", r.get("tip", ""), "gotoPage", go);
            deliver(s, m);
            return null;
        };
        s.route("chat/singleMediaMsg", card);
        s.route("chat/notify/update", card);
        s.route("greet/text", r -> {
            // a profile card's greet sends the session only
            Msg m = send(st, r, 1, r.get("text", ""));
            m.greet = true;
            deliver(s, m);
            return null;
        });

        s.route("chat/sync", r -> {
            String me = r.me().id;
            long cursor = Long.parseLong(r.get("cursor", "0"));
            int count = r.getInt("count", 500);
            List<Object> out = new ArrayList<>();
            long last = cursor;
            boolean more = false;
            for (Msg m : msgs(st, me, null)) {
                if (m.orderId <= cursor) continue;
                if (out.size() == count) { more = true; break; }
                out.add(msg(st, m, me));
                last = m.orderId;
            }
            return map("chatMsgs", map("list", out, "nextCursor", more ? String.valueOf(last) : null, "hasNext", more), "latestTime", last);
        });
        s.route("chat/sync/sessions", r -> {
            String me = r.me().id;
            List<Object> out = new ArrayList<>();
            for (String k : sessions(st, me)) {
                List<Msg> l = msgs(st, me, k);
                Msg last = l.get(l.size() - 1);
                // thirdId is the key of the client's session table: "1.<user id>" for a user, the group session id for a group
                Map<String, Object> si = map("type", k.startsWith("g") ? 2 : 1, "thirdId", k.startsWith("g") ? k : "1." + k, "chatMsg", msg(st, last, me), "createTime", l.get(0).time,
                        "unreadCount", unreadCount(st, me, k), "mineLast", last.from.equals(me), "top", false, "status", 0);
                if (k.startsWith("g")) si.put("title", st.walls.get(k.substring(1)).get("name"));
                else si.put("user", st.userJson(st.users.get(k)));
                out.add(si);
            }
            return map("sessions", map("list", out, "hasNext", false));
        });
        s.route("chat/sync/ack", r -> {
            List<Long> ids = new ArrayList<>();
            for (String id : list(st.acks, r.me().id)) ids.add(Long.parseLong(id));
            return map("chatMsgIds", ids);
        });
        s.route("chat/ack/delete", r -> { list(st.acks, r.me().id).removeAll(ids(r, "chats")); return null; });

        s.route("chat/sessions/normal", r -> {
            String me = r.me().id;
            List<Object> out = new ArrayList<>();
            for (String k : sessions(st, me)) if (!greetOnly(st, me, k)) out.add(chatInfo(st, me, k));
            return counts(st, me, page("normalSessions", out, r, 20));
        });
        s.route("chat/sessions/aloha", r -> {
            String me = r.me().id;
            List<Object> out = new ArrayList<>();
            for (String k : aloha(st, me)) out.add(chatInfo(st, me, k));
            return counts(st, me, page("alohaSessions", out, r, 20));
        });
        s.route("greet/sessions", r -> {
            String me = r.me().id;
            List<Object> out = new ArrayList<>();
            for (String k : sessions(st, me)) {
                if (!greetOnly(st, me, k)) continue;
                // a stranger's greeting waits for my answer (status 6) unless I asked them first (1)
                Map<String, Object> c = chatInfo(st, me, k);
                c.putAll(map("requestTime", c.get("latestMsgTime"), "status", sub(st.requests, k).containsKey(me) ? 1 : 6));
                out.add(c);
            }
            return counts(st, me, page("greetSessions", out, r, 20));
        });
        Route thread = r -> {
            User me = r.me();
            String k = other(r, r.need("session"));
            List<Msg> l = msgs(st, me.id, k);
            long after = r.get("latestChatMsg") == null ? -1 : msg(st, r.get("latestChatMsg")).orderId;
            List<Object> out = new ArrayList<>();
            boolean mine = false;
            for (Msg m : l) {
                mine |= m.from.equals(me.id);
                if (m.orderId > after) out.add(msg(st, m, me.id));
            }
            Collections.reverse(out);
            Map<String, Object> d = page("chatMsgs", out, r, 20);
            boolean group = k.startsWith("g");
            // never sent: a private chat's first-contact card (the other user's match card); a group has none
            d.putAll(map("toUserBanned", false, "neverSendMsg", !group && !mine, "friendVersion", String.valueOf(sub(st.friends, me.id).size()),
                    "toUserBlock", !group && blocked(st, me.id, k), "disappearTime", disappearTime(st, me.id, k),
                    "chatMsgUnread", unreadCount(st, me.id, k), "followed", !group && sub(st.hearts, me.id).containsKey(k),
                    "follower", !group && sub(st.hearts, k).containsKey(me.id), "ignored", set(st.hidden, "ignore." + me.id).contains(k),
                    "tags", new ArrayList<>()));
            return d;
        };
        s.route("chat/session", thread);
        s.route("chat/session/latest", thread);
        s.route("chat/session/config", thread);

        Route read = r -> {
            String me = r.me().id;
            // chat/read names the messages by order id (the key of the client's store), the others by id
            for (String f : new String[] {"markreads", "countdowns"}) for (String id : ids(r, f)) byOrder(st, id).readBy.add(me);
            for (String f : new String[] {"chatMsgs", "chatMsg"}) for (String id : ids(r, f)) msg(st, id).readBy.add(me);
            return null;
        };
        s.route("chat/read", read);
        s.route("chat/whisper/time/read", read);
        s.route("chat/screenshot/notice/read", read);
        s.route("chat/whisper/disappear/prep", read);
        s.route("chat/whispers/read", r -> {
            read.handle(r);
            for (String id : ids(r, "chatMsgs")) msg(st, id).whisperReaded = true;
            return null;
        });
        s.route("chat/whisper/disappear", r -> {
            String me = r.me().id;
            List<String> ids = ids(r, "chatMsgs");
            ids.addAll(ids(r, "chatMsg"));
            for (String id : ids) {
                Msg m = msg(st, id);
                for (String u : new String[] {m.from, m.to}) {
                    if (u == null || !m.deletedFor.add(u) || u.equals(me)) continue;
                    list(st.acks, u).add(String.valueOf(m.orderId));
                }
            }
            return null;
        });
        s.route("chat/read/normal", r -> {
            String me = r.me().id;
            for (Msg m : msgs(st, me, other(r, r.need("session")))) m.readBy.add(me);
            return null;
        });
        s.route("greet/read", r -> {
            String me = r.me().id;
            for (String k : sessions(st, me)) if (greetOnly(st, me, k)) for (Msg m : msgs(st, me, k)) m.readBy.add(me);
            return null;
        });
        Route hold = r -> {
            String me = r.me().id;
            Msg m = msg(st, r.need("chatMsg"));
            long t = r.path.endsWith("unhold") ? 0 : now();
            if (m.from.equals(me)) m.fromHoldOn = t; else m.toHoldOn = t;
            return map("latestTime", st.orderIds.get());
        };
        s.route("chat/whisper/hold", hold);
        s.route("chat/whisper/unhold", hold);
        s.route("chat/delete", r -> delete(st, r));
        Route clear = r -> {
            String me = r.me().id;
            if (r.get("chatMsgs") != null) {
                // chat/clear/session names the messages by order id, the key of the client's local store
                List<String> ids = ids(r, "chatMsgs");
                for (Msg m : msgs(st, me, other(r, r.need("session")))) if (ids.contains(String.valueOf(m.orderId)) && m.deletedFor.add(me)) list(st.acks, me).add(String.valueOf(m.orderId));
                return null;
            }
            sub(st.cleared, me).put(other(r, r.need("session")), st.orderIds.get());
            return null;
        };
        s.route("chat/clear/session", clear);
        s.route("chat/session/delete/normal", clear);
        s.route("greet/session/delete", clear);
        s.route("chat/clear/all", r -> {
            String me = r.me().id;
            for (String k : sessions(st, me)) sub(st.cleared, me).put(k, st.orderIds.get());
            return null;
        });

        // groups (the chats of walls)
        s.route("chat/group/join", r -> {
            String k = r.need("session");
            if (!isGroup(st, k)) throw new ApiError(40032, "群聊不存在");
            set(st.members, k).add(r.me().id);
            Map<String, Object> w = st.walls.get(k.substring(1));
            return map("session", map("id", k, "wuyaWallId", Integer.parseInt(k.substring(1)), "title", w.get("name"), "type", 2, "image", w.get("image")));
        });
        s.route("chat/group/quit", r -> { set(st.members, r.need("session")).remove(r.me().id); return null; });
        s.route("chat/group/ignore", r -> { set(st.hidden, "ignore." + r.me().id).add(r.need("session")); return null; });
        s.route("chat/group/ignore/undo", r -> { set(st.hidden, "ignore." + r.me().id).remove(r.need("session")); return null; });
        s.route("group/change/check", r -> String.valueOf(set(st.members, r.get("session", "")).contains(r.me().id)));
    }

    /** A new message from the caller to the session's other side (a user or a group the caller joined). */
    static Msg send(Store st, Req r, int type, String text) throws ApiError {
        String k = other(r, r.need("session"));
        return send(st, r, type, text, k, k.startsWith("g"));
    }

    static Msg send(Store st, Req r, int type, String text, String to, boolean group) throws ApiError {
        User me = r.me();
        Msg m = new Msg();
        if (group) {
            if (!isGroup(st, to) || !set(st.members, to).contains(me.id)) throw new ApiError(40032, "你不在这个群聊中");
            m.group = to;
        } else {
            Views.user(st, to);
            if (blocked(st, to, me.id)) throw new ApiError(40033, "对方已将你屏蔽");
            m.to = to;
        }
        m.id = st.newId();
        m.orderId = st.orderIds.incrementAndGet();
        m.time = now();
        m.type = type;
        m.from = me.id;
        m.text = text;
        // under a session time limit (see chat/whisper/time; -1 is none, 0 the default 9 s) texts, images, emotions and audio are whispers (5-8)
        int limit = type == 17 ? -1 : disappearTime(st, me.id, to);
        if (limit != -1 && type >= 1 && type <= 4) {
            m.type = type + 4;
            m.disappearTime = limit > 0 ? limit : 9;
        }
        st.msgs.add(m);
        return m;
    }

    static Map<String, Object> image(StandInServer s, Req r) throws Exception {
        Msg m = send(s.store, r, 2, null);
        m.image = r.files.containsKey("image") ? s.store.putImage(r.files.get("image")) : r.need("image");
        return deliver(s, m);
    }

    static Object delete(Store st, Req r) throws ApiError {
        String me = r.me().id;
        for (String id : ids(r, r.get("chatMsgs") != null ? "chatMsgs" : "chatMsg")) if (msg(st, id).deletedFor.add(me)) list(st.acks, me).add(String.valueOf(msg(st, id).orderId));
        return null;
    }

    static Msg emotion(Store st, Msg m, Req r) throws ApiError {
        m.emotion = r.need("emotion");
        Map<String, Object> e = st.emojis.get(m.emotion);
        if (e == null) for (Map<String, Object> c : list(st.collected, m.from)) if (m.emotion.equals(c.get("id"))) e = c;
        if (e != null) m.image = (String) ((Map<?, ?>) e.get("image")).get("id");
        return m;
    }

    /** Pushes a new message (command 5, a PushChatMsgInfo JSON) to each recipient and answers {chatMsg} for the sender. */
    static Map<String, Object> deliver(StandInServer s, Msg m) throws Exception {
        Store st = s.store;
        List<String> to = new ArrayList<>();
        if (m.group != null) to.addAll(set(st.members, m.group)); else to.add(m.to);
        to.remove(m.from);
        for (String u : to) {
            int all = 0;
            for (String k : sessions(st, u)) all += unreadCount(st, u, k);
            String key = key(m, u);
            Map<String, Object> ev = map("type", 1, "content", msg(st, m, u), "msgId", m.id, "session", m.group != null ? key : u + "." + key,
                    "outsideCount", all, "insideCount", unreadCount(st, u, key), "replace", false);
            s.push.push(u, 5, StandInServer.JSON.writeValueAsString(ev));
        }
        return map("chatMsg", msg(st, m, m.from));
    }

    static int disappearTime(Store st, String me, String k) {
        List<Msg> l = msgs(st, me, k);
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).type == 17) return l.get(i).disappearTime;
        return -1;
    }

    /** Mutual matches that are not friends yet. */
    static List<String> aloha(Store st, String me) {
        List<String> out = new ArrayList<>();
        for (String u : sub(st.hearts, me).keySet()) if (sub(st.hearts, u).containsKey(me) && !friends(st, me, u)) out.add(u);
        return out;
    }

    static Map<String, Object> counts(Store st, String me, Map<String, Object> d) {
        int greet = 0;
        for (String k : sessions(st, me)) if (greetOnly(st, me, k) && unreadCount(st, me, k) > 0) greet++;
        d.putAll(map("alohaCount", aloha(st, me).size(), "stickCount", 0, "greetCount", greet));
        return d;
    }

    static List<String> ids(Req r, String key) {
        List<String> out = new ArrayList<>();
        String v = r.get(key);
        if (v != null) for (String id : v.replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) out.add(id);
        return out;
    }
}
