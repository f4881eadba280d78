package standin;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's socket push server, on loopback. Framing (the same as
 * com.brinoto.jiemopush.PushClient): one JSON object per line, {"command":N,"token":..,"payload":..}.
 * Register (1) with the login ticket is answered {"command":1}, a heartbeat (2) with {"command":2};
 * the server sends pushes as {"command":5,"payload":"<chat event JSON>"} and others by command.
 */
public class PushServer {
    private final StandInServer api;
    private final int wantedPort;
    private ServerSocket server;
    private final Map<String, CopyOnWriteArrayList<Socket>> byUser = new ConcurrentHashMap<>();

    PushServer(StandInServer api, int port) { this.api = api; this.wantedPort = port; }

    public int port() { return server.getLocalPort(); }

    void start() throws IOException {
        server = new ServerSocket(wantedPort, 50, InetAddress.getByName(StandInServer.address()));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "stand-in push client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in push");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try { server.close(); } catch (IOException ignored) { }
    }

    /** True when the user has a registered connection. */
    public boolean connected(String userId) {
        List<Socket> l = byUser.get(userId);
        return l != null && !l.isEmpty();
    }

    /** Sends a push to every connection the user registered. */
    public void push(String userId, int command, String payload) {
        List<Socket> l = byUser.get(userId);
        if (l == null) return;
        String line = StandInServer.JSON.createObjectNode().put("command", command).put("payload", payload).toString() + "\n";
        for (Socket s : l) {
            try {
                synchronized (s) { s.getOutputStream().write(line.getBytes(StandardCharsets.UTF_8)); s.getOutputStream().flush(); }
            } catch (IOException e) {
                l.remove(s);
            }
        }
    }

    /** Sends the user's unread counts (command 6, the UnreadInfo of user/unread), as the server does when one changes. */
    public void unread(String userId) {
        Store.User u = api.store.users.get(userId);
        if (u == null || !connected(userId)) return;
        try {
            push(userId, 6, StandInServer.JSON.writeValueAsString(ProfileRoutes.unread(api.store, u)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void serve(Socket s) {
        String uid = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                JsonNode msg = StandInServer.JSON.readTree(line);
                int command = msg.path("command").asInt();
                String reply;
                if (command == 1) {
                    Store.User u;
                    synchronized (api.store) { u = api.store.byTicket(msg.path("token").asText()); }
                    if (u == null) {
                        reply = "{\"command\":999,\"payload\":\"invalid token\"}";
                    } else {
                        uid = u.id;
                        byUser.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).addIfAbsent(s); // a connection registering again is still one
                        reply = "{\"command\":1}";
                    }
                } else if (command == 2) {
                    reply = "{\"command\":2}";
                } else if (command == 3) {
                    break;
                } else {
                    continue;
                }
                synchronized (s) { out.write((reply + "\n").getBytes(StandardCharsets.UTF_8)); out.flush(); }
            }
        } catch (IOException ignored) {
        } finally {
            if (uid != null) byUser.getOrDefault(uid, new CopyOnWriteArrayList<>()).remove(s);
            try { s.close(); } catch (IOException ignored) { }
        }
    }
}
