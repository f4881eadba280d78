package com.brinoto.db;

import a.a.a.g;

/**
 * Column properties of entity ChatMode.
 */
public class ChatDao$Properties {
        /**
         * Ordinals follow table column order and must match the offsets read in
         * ChatDao.cursorToChatMode.
         */
        public final static g id = new g(0, Long.class, "id", false, "id");
        public final static g sid = new g(1, Long.class, "sid", true, "s_id");
        public final static g sdata = new g(2, String.class, "sdata", false, "s_data");
        public final static g createTime = new g(3, Long.class, "stime", false, "s_create_time");
        public final static g sstatus = new g(4, Integer.class, "sstatus", false, "status");
        public final static g user = new g(5, String.class, "user", false, "to_user");
        public final static g ctype = new g(6, Integer.class, "c_type", false, "c_type");
        public final static g cdata = new g(7, String.class, "date", false, "c_data");
    
    }
