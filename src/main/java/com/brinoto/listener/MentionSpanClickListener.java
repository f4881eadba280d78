/*
 * Single callback that receives the UserInfo behind a tapped mention.
 */
package com.brinoto.listener;

import com.brinoto.model.UserInfo;

public interface MentionSpanClickListener {
    void onMentionClick(UserInfo userInfo);
}
