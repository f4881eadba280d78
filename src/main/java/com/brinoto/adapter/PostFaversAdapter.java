/*
 * Fills a RecyclerView grid with the avatars of the users who liked a post. Each cell is inflated
 * from item_post_faver into a PostFaverViewHolder, and a tap on the avatar opens that user's
 * profile.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;

/**
 * Avatars of the users who liked a post, in the post detail's favers grid. A tap opens the
 * user's profile.
 */
public class PostFaversAdapter extends RecyclerViewAdapter<UserInfo, RecyclerView.ViewHolder> {

    private Context context;
    private String authorId;

    public PostFaversAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post_faver, parent, false);
        return new PostFaverViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemAt comes from the RecyclerViewAdapter base, which holds the list; the position is
        // used as the list index directly.
        final UserInfo user = getItemAt(position);
        PostFaverViewHolder faverHolder = (PostFaverViewHolder) holder;
        // A user with no avatar passes null as the URL, so a recycled cell is still given a fresh
        // URL rather than keeping the previous user's image.
        faverHolder.avatar.setUrl(user.getAvatar() != null ? user.getAvatar().getUrl(ImageSize.Image_120) : null);
        // Set on each bind so the listener captures the user now shown in this cell.
        faverHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiemoUserFragment.openProfile(context, user);
            }
        });
    }
}
