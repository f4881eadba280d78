package com.brinoto.db;

import a.a.a.g;

public class SessionDao$Properties {
        /**
         * Ordinals match table column order and the offsets in cursorToSessionInfo. top is stored
         * as integer 0 or 1.
         */
        public final static g id = new g(0, Long.class, "id", false, "id");
        public final static g type = new g(1, Integer.class, "type", false, "type");
        public final static g data = new g(2, String.class, "data", false, "data");
        public final static g thirdId = new g(3, String.class, "thirdId", true, "thirdId");
        public final static g createTime = new g(4, Long.class, "createTime", false, "createTime");
        public final static g status = new g(5, Integer.class, "status", false, "status");
        public final static g top = new g(6, Boolean.class, "top", false, "top");
        public final static g unreadCount = new g(7, Integer.class, "unreadCount", false, "unreadCount");
    }
