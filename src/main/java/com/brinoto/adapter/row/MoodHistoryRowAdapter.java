package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MoodInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.service.PostStore;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoTransLoadingImageView;

/**
 * Static helpers that build and fill one mood-history list row; per-row views live in the holder
 * stored as the row's tag.
 */
public class MoodHistoryRowAdapter{
    /**
     * Inflates the row and caches its child views in a LoadingHeartHolder set as the tag, so
     * bindView can refill a recycled row without new lookups.
     */
    public static View createView(Context context) {
        View rowView = LayoutInflater.from(context).inflate(2130903254,null);
        rowView.setPadding(ViewUtils.dpToPx(AppContext.getContext(), 14), ViewUtils.dpToPx(AppContext.getContext(),14), ViewUtils.dpToPx(AppContext.getContext(),6), 0);
        rowView.setBackgroundResource(2130838081);
        LoadingHeartHolder holder = new LoadingHeartHolder();
        holder.nameView = (TextView) rowView.findViewById(2131624507);
        holder.timeView = (TextView)rowView.findViewById(2131624046);
        holder.loadingImage = (JiemoTransLoadingImageView)rowView.findViewById(2131624156);
        holder.contentView = (TextView)rowView.findViewById(2131624508);
        holder.titleView = (TextView)rowView.findViewById(2131624516);
        holder.countView = (TextView)rowView.findViewById(2131624010);
        holder.heartBreakView = (HeartBreakView)rowView.findViewById(2131623971);
        rowView.setTag(holder);
        return rowView;
    }

    /**
     * Fills a row made by createView. If the post is null or has no mood template, the row keeps
     * whatever it showed before.
     */
    public static void bindView(final BaseListFragment<PostInfo> fragment,
                                View rowView,
                                final PostInfo post,
                                final int position,
                                final OnRowAdapterClickListener<PostInfo> listener,
                                final MoodHistoryRowAdapter$OnPostFavListener favListener) {
        if(post == null || post.getMoodTemplate() == null) {
            return;
        }
        // Display and fav state come from the store's copy of the post, so fav toggles change that
        // shared instance. The relative time still comes from the passed post.
        final PostInfo storedPost = PostStore.from(AppContext.getContext()).getPost(post.getId());
        final LoadingHeartHolder holder = (LoadingHeartHolder) rowView.getTag();
        MoodInfo moodInfo  = storedPost.getMoodTemplate();
        holder.loadingImage.setUrl(moodInfo.getImage().getUrl(ImageSize.Image_200));
        holder.titleView.setText(moodInfo.getTitle());
        holder.nameView.setText(storedPost.getContent());
        // A comment count of zero or less shows a fixed string instead of a number.
        holder.countView.setText(storedPost.getCommentCount() > 0 ?
                String.valueOf(storedPost.getCommentCount()) : fragment.getString(2131165320));
        holder.contentView.setText(Utils.formatRelativeTime(post.getCreateTime(), AppContext.getContext()));
        bindFavCount(holder.timeView, storedPost);
        // Row taps and comment-count taps both open the detail screen with the passed post; only
        // the flags differ.
        rowView.setOnClickListener(new MoodHistoryRowAdapter$1(fragment, post));
        holder.countView.setOnClickListener(new MoodHistoryRowAdapter$2(fragment, post));
        rowView.setOnLongClickListener(new MoodHistoryRowAdapter$3(listener, storedPost, position));
        holder.timeView.setOnClickListener(new MoodHistoryRowAdapter$4(storedPost, holder, favListener, fragment, post, position));
    }

    /**
     * Shows the fav count and picks one of two icons by isFaved. It runs after every local toggle
     * and every server reply. A count of zero or less shows a fixed string.
     */
    static void bindFavCount(TextView textView, PostInfo storedPost) {
        textView.setText(storedPost.getFavCount() > 0 ?
                String.valueOf(storedPost.getFavCount()) : AppContext.getContext().getString(2131165408));
        textView.setCompoundDrawablesWithIntrinsicBounds(storedPost.isFaved() ? 2130838008 : 2130838006, 0, 0, 0);
        textView.setText(storedPost.getFavCount() > 0 ?
                String.valueOf(storedPost.getFavCount()) : AppContext.getContext().getString(2131165404));
    }
}
