/*
 * Keeps one line-based JSON socket to the push server and runs a daemon reader thread for each
 * socket, which parses every line into a PushMessage for the callback. Callers drive it with
 * connect on each tick: open makes the socket under connectLock, connect registers the token again
 * whenever the socket is new, and heartbeat waits for the reader to count a heartbeat answer. The
 * client monitor guards socket, out and the answer counter; close clears them and wakes any
 * heartbeat waiter. Only the reader of the current socket reports a lost connection.
 */
package com.brinoto.jiemopush;

import com.brinoto.jiemopush.mode.PushCommand;
import com.brinoto.jiemopush.mode.PushMessage;
import com.brinoto.utils.Log;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Socket to the push server. Frames are one JSON object per line, UTF-8: the client sends
 * {"command":1,"token":..} to register, {"command":2} as heartbeat and {"command":3} to leave; the
 * server answers register and heartbeat with the same command and pushes {"command":N,"payload":..}.
 */
public class PushClient {

    public interface MessageCallback {
        void onMessage(PushMessage message);

        void onConnectionLost();
    }

    private static final String TAG = PushClient.class.getSimpleName();
    /**
     * Milliseconds; it limits both the TCP connect and the wait for a heartbeat answer.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String host;
    private final int port;
    private final MessageCallback callback;

    private final Object connectLock = new Object();
    private Socket socket;
    private OutputStream out;
    /**
     * Token already sent on the current socket. open and close reset it to null, so the next
     * connect registers again on a new socket. It is volatile because connect reads it without the
     * lock.
     */
    private volatile String registeredToken;
    /**
     * Count of heartbeat answers the reader has seen, guarded by the client monitor. heartbeat
     * compares it with its own snapshot: 4 before sending and 5 afterwards means the server
     * answered.
     */
    private int heartbeatAnswers;

    public PushClient(String host, int port, MessageCallback callback) {
        this.host = host;
        this.port = port;
        this.callback = callback;
    }

    /**
     * One heartbeat tick: opens the socket if needed, registers the token if this socket has not
     * carried it yet, then sends a heartbeat. False when any step fails.
     */
    public boolean connect(String token) {
        if (!open()) {
            return false;
        }
        // Registering is skipped when this socket already carried the same token. The result of
        // sendToken is not checked; the heartbeat alone decides what connect returns.
        if (token != null && !token.equals(registeredToken)) {
            sendToken(token);
        }
        return heartbeat();
    }

    /** True when the server answers the heartbeat. */
    public boolean heartbeat() {
        if (!open()) {
            return false;
        }
        // wait releases this monitor, which lets the reader thread enter its synchronized block to
        // bump heartbeatAnswers and notify.
        synchronized (this) {
            int before = heartbeatAnswers;
            if (!send(frame(PushCommand.Heartbeat))) {
                return false;
            }
            long end = System.currentTimeMillis() + TIMEOUT;
            // The loop also covers spurious wakeups. close sets socket to null and notifies, so a
            // dropped connection ends the wait early.
            while (heartbeatAnswers == before && socket != null) {
                // The remaining time is worked out again on each pass: with a 10000 ms budget and
                // a wakeup after 4000 ms, the next wait is about 6000 ms.
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            // After a close the loop ends with the counter unchanged, so this is false unless the
            // answer arrived first.
            return heartbeatAnswers != before;
        }
    }

    public void sendToken(String token) {
        if (open() && send(frame(PushCommand.Register).put("token", token))) {
            registeredToken = token;
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            // The leave frame is sent only on a live socket; if that send fails it has already
            // closed, and close below clears the fields again.
            send(frame(PushCommand.Disconnect));
        }
        close();
    }

    public synchronized boolean isRunning() {
        return socket != null;
    }

    private ObjectNode frame(PushCommand command) {
        return MAPPER.createObjectNode().put("command", command.getValue());
    }

    /** Connecting happens outside the client lock, so isRunning never waits on a slow connect. */
    private boolean open() {
        // connectLock stops two callers from opening two sockets at once; the second caller finds
        // the first one's socket at this check.
        synchronized (connectLock) {
            synchronized (this) {
                if (socket != null) {
                    return true;
                }
            }
            Socket s = new Socket();
            OutputStream o;
            try {
                s.connect(new InetSocketAddress(host, port), TIMEOUT);
                o = s.getOutputStream();
            } catch (IOException e) {
                Log.error(TAG, "connect " + host + ":" + port + " failed: " + e);
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                return false;
            }
            synchronized (this) {
                socket = s;
                out = o;
                // A new socket has not carried any token yet.
                registeredToken = null;
            }
            // Each socket gets its own reader, which is handed that socket so it can later tell
            // whether it is still the current one. The thread is a daemon so it does not keep the
            // process alive.
            Thread reader = new Thread(new Reader(s), "jiemo push reader");
            reader.setDaemon(true);
            reader.start();
            return true;
        }
    }

    private synchronized boolean send(ObjectNode frame) {
        if (out == null) {
            return false;
        }
        try {
            out.write((frame.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.error(TAG, "send failed: " + e);
            // A write failure drops the connection, which also wakes any heartbeat waiters.
            close();
            return false;
        }
    }

    private synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        registeredToken = null;
        // Wakes threads waiting in heartbeat so they see that the socket is gone.
        notifyAll();
    }

    private class Reader implements Runnable {
        private final Socket s;

        Reader(Socket s) {
            this.s = s;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    // A line that is not valid JSON throws here and ends reading, just like a
                    // socket error. A missing command reads as 0.
                    JsonNode node = MAPPER.readTree(line);
                    PushMessage message = new PushMessage(node.path("command").asInt(),
                            node.hasNonNull("payload") ? node.get("payload").asText() : null);
                    // Heartbeat answers are counted for heartbeat and are still passed to the
                    // callback like every other message.
                    if (message.getCommand() == PushCommand.Heartbeat.getValue()) {
                        synchronized (PushClient.this) {
                            heartbeatAnswers++;
                            PushClient.this.notifyAll();
                        }
                    }
                    // The callback runs on this reader thread.
                    callback.onMessage(message);
                }
            } catch (IOException e) {
                Log.info(TAG, "read ended: " + e);
            }
            boolean lost;
            synchronized (PushClient.this) {
                // If close already ran (after a send failure or disconnect), or a newer open
                // replaced the socket, this reader's socket is no longer current and nothing is
                // reported.
                lost = socket == s;
                if (lost) {
                    close();
                }
            }
            if (lost) {
                // The callback is called after close and outside the client monitor.
                callback.onConnectionLost();
            }
        }
    }
}
