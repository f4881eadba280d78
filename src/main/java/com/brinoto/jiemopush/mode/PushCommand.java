/*
 * Push protocol commands, each tied to a fixed integer code read through getValue: 1 to 9, plus
 * 999 for Error.
 */
package com.brinoto.jiemopush.mode;

public enum PushCommand {

    Register(1),
    Heartbeat(2),
    Disconnect(3),
    Push(4),
    ChatMsg(5),
    Unread(6),
    NetworkJitter(7),
    TransmitChat(8),
    FindFriend(9), Error(999);

    private final int value;

    PushCommand(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
