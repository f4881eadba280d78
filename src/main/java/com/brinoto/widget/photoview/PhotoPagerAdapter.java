/*
 * Supplies a ViewPager with one PhotoView per image, made in instantiateItem and removed in
 * destroyItem. images and pagePosts are parallel lists kept at the same length. setPosts appends
 * each post's images with that post beside each one, setImages appends images with a null post,
 * and removeAt drops the same index from both lists. posts keeps the posts themselves in the order
 * given, so indexOfPost counts posts, not pages. setPrimaryItem records the page on screen, which
 * getCurrentPost reads.
 */
package com.brinoto.widget.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable page per image. Images come either from posts (each post's images in order) or as a
 * plain list; pagePosts keeps the post of each page.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final View.OnLongClickListener longClickListener;
    private final Context context;
    private final PhotoViewAttacher.OnViewTapListener tapListener;
    private final List<ImageInfo> images = new ArrayList<>();
    /**
     * Parallel to images: entry i is the post that page i's image came from, or null for a page
     * added through setImages.
     */
    private final List<PostInfo> pagePosts = new ArrayList<>();
    /**
     * Every post passed to setPosts, including posts with no images, which get no page.
     */
    private final List<PostInfo> posts = new ArrayList<>();
    /**
     * Last position given to setPrimaryItem; it is 0 until the pager calls it.
     */
    private int currentPosition;

    public PhotoPagerAdapter(View.OnLongClickListener longClickListener, Context context,
            PhotoViewAttacher.OnViewTapListener tapListener) {
        this.longClickListener = longClickListener;
        this.context = context;
        this.tapListener = tapListener;
    }

    public void setPosts(List<PostInfo> list) {
        for (PostInfo post : list) {
            posts.add(post);
            // A post with null images still enters posts but adds no page, so post indexes and
            // page positions can differ. Example: A with 1 image, B with null, C with 2 images
            // give pages 0 for A and 1, 2 for C, while indexOfPost(C) is 2.
            if (post.getImages() != null) {
                for (ImageInfo image : post.getImages()) {
                    images.add(image);
                    pagePosts.add(post);
                }
            }
        }
    }

    public void setImages(List<ImageInfo> list) {
        images.addAll(list);
        // One null post per added image keeps pagePosts as long as images, so getPost stays in
        // step with getImage.
        for (int i = 0; i < list.size(); i++) {
            pagePosts.add(null);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        images.clear();
        pagePosts.clear();
        posts.clear();
    }

    public ImageInfo getPageKey(int position) {
        return getImage(position);
    }

    /**
     * Gives null for a position outside 0 to getCount() - 1 instead of throwing.
     */
    public ImageInfo getImage(int position) {
        return position >= 0 && position < images.size() ? images.get(position) : null;
    }

    public PostInfo getPost(int position) {
        return position >= 0 && position < pagePosts.size() ? pagePosts.get(position) : null;
    }

    public PostInfo getCurrentPost() {
        // Out-of-range positions give null rather than an exception, through the bounds check in
        // getPost.
        return getPost(currentPosition);
    }

    public int indexOfPost(PostInfo post) {
        // Matches with equals on posts, so the result is a post index, not a page position.
        return posts.indexOf(post);
    }

    public int indexOfImage(ImageInfo image) {
        return images.indexOf(image);
    }

    /**
     * Removes the same index from both lists so they stay aligned; a position out of range throws
     * IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        images.remove(position);
        pagePosts.remove(position);
    }

    /** Removes the post and all its pages. */
    public void removePost(PostInfo post) {
        posts.remove(post);
        // Walks backwards so removing page i does not shift the pages still to be checked. Pages
        // match the post by identity, while posts.remove above uses equals.
        for (int i = pagePosts.size() - 1; i >= 0; i--) {
            if (pagePosts.get(i) == post) {
                removeAt(i);
            }
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setOnViewTapListener(tapListener);
        photoView.setOnLongClickListener(longClickListener);
        // Added at full size; PhotoView refits the image when its size changes.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageInfo image = images.get(position);
        // a photo picked on the phone has its path and no server pattern
        if (image.getUrl(ImageSize.Image_fullscreen) == null && image.getPath() != null) photoView.setLocalFile(image.getPath());
        else photoView.setUrl(image.getUrl(ImageSize.Image_fullscreen));
        // The view itself is the page key, which isViewFromObject compares and destroyItem
        // removes.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stores each page the pager makes primary, so getCurrentPost follows swipes.
        currentPosition = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after a removal so no page shows a stale image. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
