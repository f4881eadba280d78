/*
 * Caches posts in memory by id, in a concurrent map shared as a context system service. put is
 * routed through putPost, and savePost and getPost add handling for null posts and empty ids on
 * top of the map.
 */
package com.brinoto.service;

import android.content.Context;
import android.text.TextUtils;

import com.brinoto.model.PostInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 最简单的内存缓存： 键值对，没有容量限制
 */
public class PostStore extends ConcurrentHashMap<String, PostInfo> {

    /**
     * Direct calls to put go through putPost, which writes straight to the underlying map.
     */
    @Override
    @Deprecated
    public PostInfo put(String key, PostInfo value) {
        return putPost(key, value);
    }

    public static PostStore from(Context context) {
        PostStore store = (PostStore) context.getSystemService("com.brinoto.service.feedstore");
        if (store == null) {
            store = (PostStore) context.getApplicationContext().getSystemService("com.brinoto.service.feedstore");
        }
        if (store == null) {
            throw new IllegalStateException("FeedStore not available");
        }
        return store;
    }

    @Deprecated
    public PostInfo putPost(String key, PostInfo value) {
        return super.put(key, value);
    }

    /**
     * Stores the post under its id whether or not an entry exists, replacing any earlier object. A
     * null post is ignored, and a null id passes the lookup but makes the map's put throw.
     */
    public void savePost(PostInfo post) {
        if (post == null) {
            return;
        }
        // 如果键值对不存在
        if (this.getPost(post.getId()) == null) {
            // 保存
            this.putPost(post.getId(), post);
        }
        // 更新
        this.putPost(post.getId(), post);
    }

    public PostInfo getPost(String postId) {
        // Null or empty ids return null, since ConcurrentHashMap.get would throw on a null key.
        if (TextUtils.isEmpty(postId)) {
            return null;
        }

        return super.get(postId);
    }
}
