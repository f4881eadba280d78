/*
 * Flattens the images of a list of posts into one grid of photo items, capped by an optional
 * limit. setList rebuilds the image list and the image-to-post map from scratch, so calling it
 * again replaces rather than appends. Each image is mapped to the post that contains it.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoRecyclerAdapter extends RecyclerView.Adapter {

    private List<ImageInfo> imageList = new ArrayList<>();

    private ArrayMap<ImageInfo, PostInfo> imagePostMap = new ArrayMap<>();

    List<PostInfo> postList;
    UserInfo user;

    MatchedFriendInfo matchedFriendInfo;

    Context context;
    int limitCount;

    PagingState pagingState;

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
    }

    /**
     * Posts with no images are skipped. Every image of the remaining posts is appended in post
     * order and mapped to its post, whatever limitCount is. An image equal to one already mapped
     * replaces that mapping with the later post.
     */
    public void setList(List<PostInfo> list) {
        this.postList = list;
        imageList.clear();
        imagePostMap.clear();
        if (!CollectionUtils.isEmpty(this.postList)) {
            for (PostInfo postInfo : postList) {
                if (CollectionUtils.isEmpty(postInfo.getImages())) {
                    continue;
                }
                for (ImageInfo image : postInfo.getImages()) {
                    imageList.add(image);
                    if (limitCount > 0 && imageList.size() < limitCount) {
                        imagePostMap.put(image, postInfo);
                        continue;
                    }
                    imagePostMap.put(image, postInfo);
                }
            }
        }
    }

    public void setMatchedFriendInfo(MatchedFriendInfo matchedFriendInfo) {
        this.matchedFriendInfo = matchedFriendInfo;
        if (this.matchedFriendInfo != null) {
            user = this.matchedFriendInfo.getUser();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_profile_photo_item, null);
        return new PhotoViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // Position indexes the flattened image list; getItemCount keeps it below limitCount when a
        // limit is set.
        photoViewHolder.bind(imageList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Caps the visible count. For example, 12 images with limitCount 9 show 9, while
        // limitCount 0 or less shows all 12.
        if (limitCount > 0 && imageList.size() > limitCount) {
            return limitCount;
        }
        return imageList.size();
    }
}
