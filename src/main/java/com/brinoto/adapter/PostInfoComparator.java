package com.brinoto.adapter;

import com.brinoto.model.PostInfo;

import java.util.Comparator;

/**
 * Orders feed posts newest first by their creation time.
 */
public class PostInfoComparator implements Comparator<PostInfo> {

    @Override
    public int compare(PostInfo lhs, PostInfo rhs) {
        long l = lhs.getCreateTime();
        long r = rhs.getCreateTime();
        return l > r ? -1 : (l == r ? 0 : 1);
    }
}
