/*
 * Shows a user's profile as a news feed with a header row at position 0, built and bound here, and
 * every other position handled by NewsFeedAdapter. Gallery mode shrinks the count to that single
 * header. setPostList flattens each post's images into photoList and maps each image back to its
 * post in photoPostMap. The header is bound with matchedFriendInfo, and setMatchedFriendInfo also
 * replaces userInfo with that match's user.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.listener.OnProfileButtonClickListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页数据适配器
 *
 */
public class JiemoProfileAdapter extends NewsFeedAdapter {

    PagingState photoPagingState;

    boolean hasHeader;

    boolean hasFooter;

    /**
     * Replaced by setPostList; isNeedPhotos checks this list, not the inherited posts.
     */
    List<PostInfo> postList = new ArrayList<PostInfo>();

    List<ImageInfo> photoList = new ArrayList<ImageInfo>();

    /**
     * Keyed by image so a photo can be traced to the post it came from; rebuilt together with
     * photoList.
     */
    private ArrayMap<ImageInfo, PostInfo> photoPostMap = new ArrayMap<ImageInfo, PostInfo>();

    OnProfileButtonClickListener profileButtonClickListener;

    /**
     * When true, getItemCount reports only the header row.
     */
    boolean galleryMode;

    /**
     * Set true by onFeedLoaded or directly through setLoadedFeed.
     */
    boolean feedLoaded;

    UserInfo userInfo;

    MatchedFriendInfo matchedFriendInfo;


    public JiemoProfileAdapter(Context context, NewsFeedCommentListener listener, NewFeedFragment fragment, View.OnClickListener moreFeedListener, MentionSpanClickListener mentionSpanClickListener, OnProfileButtonClickListener profileButtonClickListener) {
        super(context, listener, fragment, moreFeedListener, mentionSpanClickListener);
        this.profileButtonClickListener = profileButtonClickListener;
    }

    public void setPhotoPagingState(PagingState photoPagingState) {
        this.photoPagingState = photoPagingState;
    }

    public void setLoadedFeed(boolean feedLoaded) {
        this.feedLoaded = feedLoaded;
    }

    public void setIsGalleryMode(boolean mode) {
        this.galleryMode = mode;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setPostList(List<PostInfo> postList) {
        this.postList = postList;
        // Both derived collections are cleared first so repeated calls do not pile up old images.
        photoList.clear();
        photoPostMap.clear();

        if (!CollectionUtils.isEmpty(this.postList)) {
            // Example: posts with 2 and 1 images give a photoList of 3 in post order, each image
            // mapped to its own post.
            for (PostInfo postInfo : this.postList) {
                if (!CollectionUtils.isEmpty(postInfo.getImages())) {
                    for (ImageInfo imageInfo : postInfo.getImages()) {
                        photoList.add(imageInfo);
                        if(photoList.size() < 3){
                            photoPostMap.put(imageInfo, postInfo);
                        }else{
                            photoPostMap.put(imageInfo,postInfo);
                        }
                    }
                }
            }
        }
    }


    public boolean isNeedPhotos() {
        return CollectionUtils.isEmpty(postList);
    }

    public boolean isNeedFeed() {
        // Tests the inherited posts list, unlike isNeedPhotos which tests postList.
        return CollectionUtils.isEmpty(posts);
    }

    public void setMatchedFriendInfo(MatchedFriendInfo matchedFriendInfo) {
        this.matchedFriendInfo = matchedFriendInfo;
        // A null argument keeps the previous userInfo.
        if (this.matchedFriendInfo != null) {
            userInfo = this.matchedFriendInfo.getUser();
        }
    }

    @Override
    public void onFeedLoaded() {
        super.onFeedLoaded();
        feedLoaded = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 5 marks the header; onCreateViewHolder and onBindViewHolder both test for it.
        return position == 0 ? 5 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: gallery mode on gives 1 whatever the feed holds; off, the parent's count is
        // used.
        return (galleryMode ? 1 : super.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_profile_header, parent, false);
            return new ProfileHeaderHolder(this, view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header is bound with matchedFriendInfo, and super still runs afterwards for every
        // position, header included.
        if (getItemViewType(position) == 5) {
            ((ProfileHeaderHolder) viewHolder).bind(matchedFriendInfo);
        }
        super.onBindViewHolder(viewHolder, position);
    }
}
