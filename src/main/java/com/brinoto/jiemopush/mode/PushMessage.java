/*
 * Mutable holder for one push message: an int command code, a string payload and an optional
 * Bundle that only setBundle sets.
 */
package com.brinoto.jiemopush.mode;

import android.os.Bundle;

public class PushMessage {

    /**
     * Raw int code rather than the enum; comparing it with a PushCommand needs getValue(), for
     * example Heartbeat is 2.
     */
    private int command;
    private String payload;

    private Bundle bundle;

    public PushMessage() {
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public PushMessage(int command, String payload) {
        super();
        this.command = command;
        this.payload = payload;
    }

    public int getCommand() {
        return command;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * The bundle is left out of this text, so two messages that differ only in extras print the
     * same.
     */
    @Override public String toString() {
        return "PushMessage [command=" + command + ", payload=" + payload + "]";
    }
}
