/*
 * Shares one concurrent map of RoundRectDrawable objects keyed by string, created on the first
 * getInstance call.
 */
package com.brinoto.service;

import com.brinoto.widget.RoundRectDrawable;

import java.util.concurrent.ConcurrentHashMap;

public class MessageDrawableStore extends ConcurrentHashMap<String, RoundRectDrawable> {

    private static MessageDrawableStore instance;

    public static MessageDrawableStore getInstance() {
        if (instance == null) {
            instance = new MessageDrawableStore();
        }
        return instance;
    }
}
