/*
 * One grid cell of PhotoRecyclerAdapter's image grid, showing an image at the 200 size. On a tap
 * the cell reads the adapter's current postList, user and matchedFriendInfo and opens the photo
 * viewer, so it always uses the data as it is at that moment.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinoto.R;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.photoview.GestureMultipleUserPhotoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of PhotoRecyclerAdapter's grid. A tap opens the user's photo posts at this image.
 */
public class PhotoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Held so a tap reads the adapter's post list, user and friend state as they are then, not as
     * they were at bind time.
     */
    final PhotoRecyclerAdapter adapter;
    JiemoImageView imageView;

    public PhotoViewHolder(PhotoRecyclerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = (JiemoImageView) itemView.findViewById(R.id.image);
    }

    public void bind(final ImageInfo image, final int position) {
        imageView.setUrl(image.getUrl(ImageSize.Image_200));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null if no post contains the tapped image; it is passed as is in that
                // case.
                PostInfo post = null;
                List<ImageInfo> images = new ArrayList<ImageInfo>();
                // Every image of every post with a non-null image list is gathered in post order,
                // so with posts A [a1, a2] and B [b1], tapping b1 gives the list [a1, a2, b1] and
                // post B.
                for (PostInfo postInfo : adapter.postList) {
                    if (postInfo.getImages() != null) {
                        // contains compares by equals, and each later match replaces post, so if
                        // several posts hold an equal image the last one wins.
                        if (postInfo.getImages().contains(image)) {
                            post = postInfo;
                        }
                        images.addAll(postInfo.getImages());
                    }
                }
                // The user id is null when the adapter has no user, and the friended flag is false
                // until matchedFriendInfo is loaded.
                GestureMultipleUserPhotoListFragment.start(v.getContext(), adapter.user != null ? adapter.user.getId() : null,
                        adapter.postList, post, images, true, position, v, null,
                        adapter.matchedFriendInfo != null && adapter.matchedFriendInfo.isFriended());
            }
        });
    }
}
