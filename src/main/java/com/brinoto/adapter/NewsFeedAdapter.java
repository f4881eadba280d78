/*
 * Lays out a news feed for a RecyclerView, mixing posts with fixed non-post rows: a tip row at
 * position 0, up to two recommend-user cards and a trailing row at the last position.
 * getItemViewType picks a row type from the position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder turns the adapter position back into a post index by subtracting
 * the non-post rows before it. getItemCount, getItemViewType and onBindViewHolder all read posts,
 * shouldKnowUsers and the fragment's mine/mini mode, so changing any of these shifts every later
 * position and needs a refresh.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFeedAdapter extends RecyclerViewAdapter{
    private NewsFeedCommentListener commentListener;
    private List<RecommendUserInfo> shouldKnowUsers;
    protected Context context;
    private boolean showPost;
    private PagingState pagingState;
    private NewFeedFragment fragment;
    private View.OnClickListener clickListener;
    private MentionSpanClickListener mentionClickListener;
    private NewsfeedMaybeKnowAdapter maybeKnowAdapter;
    /**
     * Passed unchanged to both recommend-card bindings through getGuideType; stays 0 until
     * setGuideType is called.
     */
    private int guideType = 0;
    private List<RecommendUserInfo> recommendUsers;
    private boolean hasLocalFailPost;
    private final Context adapterContext;
    /**
     * Refers to the base class list items as it stands after the super constructor, so posts added
     * through super.addItem show up here.
     */
    protected List<PostInfo> posts = items;

    @Override
    public Object getItem(int i) {
        return getPost(i);
    }

    @Override
    public void addItem(Object o) {
        addPostSorted((PostInfo) o);
    }

    /**
     * Leaves recommendUsers and maybeKnowAdapter null; only the second constructor sets both.
     */
    public NewsFeedAdapter(Context context,NewsFeedCommentListener commentListener,
                           NewFeedFragment fragment,View.OnClickListener clickListener,MentionSpanClickListener mentionClickListener){
        super(context);
        this.adapterContext = context;
        this.commentListener = commentListener;
        shouldKnowUsers = new ArrayList<>();
        this.context = context;
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.mentionClickListener = mentionClickListener;
    }

    public NewsFeedAdapter(Context context,NewsFeedCommentListener commentListener,NewFeedFragment fragment,
                           View.OnClickListener clickListener,MentionSpanClickListener mentionClickListener,NewsfeedMaybeKnowAdapter maybeKnowAdapter){
        super(context);
        this.adapterContext = context;
        this.commentListener = commentListener;
        shouldKnowUsers = new ArrayList<>();
        recommendUsers = new ArrayList<>();
        this.context = context;
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.mentionClickListener = mentionClickListener;
        this.maybeKnowAdapter = maybeKnowAdapter;
    }

    public void setPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
        // Only the trailing row is bound with pagingState, so just that last position is redrawn.
        notifyItemRangeChanged(getItemCount() - 1,1);
    }

    // View types: 1 NewsFeedPostViewHolder, 2 NewsFeedPostWithCommentsViewHolder,
    // 3 NewsFeedTipViewHolder, 4 and 13 NewsFeedRecommendViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        View view ;
       switch (i){
           case 3:
               view  = LayoutInflater.from(adapterContext).inflate(R.layout.newsfeed_tip,viewGroup,false);
               holder = new NewsFeedTipViewHolder(view, adapterContext);
               break;
           case 2:
               view  = LayoutInflater.from(adapterContext).inflate(R.layout.newsfeed_post_with_comement,viewGroup,false);
               holder = new NewsFeedPostWithCommentsViewHolder(view, adapterContext);
               break;
           case 1:
               view = LayoutInflater.from(adapterContext).inflate(R.layout.newsfeed_post,viewGroup,false);
               holder = new NewsFeedPostViewHolder(view,adapterContext);
               break;
           case 13:
               view = LayoutInflater.from(adapterContext).inflate(R.layout.newsfeed_recommend,viewGroup,false);
               holder = new NewsFeedRecommendViewHolder(view,adapterContext,maybeKnowAdapter);
               break;
           // View type 4 lands here and shares the recommend layout with type 13.
           default:
               view = LayoutInflater.from(adapterContext).inflate(R.layout.newsfeed_recommend,viewGroup,false);
               holder = new NewsFeedRecommendViewHolder(view,adapterContext,maybeKnowAdapter);
               break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (getItemViewType(i)){
            case 3:
                ((NewsFeedTipViewHolder)holder).bind(adapterContext, fragment, hasLocalFailPost);
                break;
            case 4:
                ((NewsFeedRecommendViewHolder)holder).bind(shouldKnowUsers,context,fragment,this,maybeKnowAdapter,
                        commentListener,1,getGuideType());
                break;
            case 2:
                NewsFeedPostWithCommentsViewHolder commentsViewHolder = (NewsFeedPostWithCommentsViewHolder)holder;
                // Past position 2 a feed showing the recommend row skips two non-post slots, the
                // tip at 0 and the recommend row at 2, so i = 3 binds getPost(1); past the second
                // card at 13 it skips three.
                if(i > 2 && fragment != null && !fragment.isMine() && !fragment.isMini() && !CollectionUtils.isEmpty(shouldKnowUsers)){
                    commentsViewHolder.bind(adapterContext,getPost(i - 2 - (i > 13 && hasSecondCard() ? 1 : 0)),i,pagingState,commentListener,shouldKnowUsers,fragment,showPost);
                }else{
                    // Here the tip at 0 is the only non-post row before i, so i = 1 binds
                    // getPost(0).
                    commentsViewHolder.bind(adapterContext,getPost(i -1),i,pagingState,commentListener,shouldKnowUsers,fragment,showPost);
                }
                break;
            case 1:
                NewsFeedPostViewHolder postViewHolder = (NewsFeedPostViewHolder)holder;
                // Same index shift as the post-with-comments case above.
                if(i > 2 && fragment != null && !fragment.isMine() && !fragment.isMini() && !CollectionUtils.isEmpty(shouldKnowUsers)){
                    postViewHolder.bind(fragment,adapterContext,getPost(i - 2 - (i > 13 && hasSecondCard() ? 1 : 0)),i,commentListener,hasLocalFailPost,clickListener,mentionClickListener);
                }else{
                    postViewHolder.bind(fragment,adapterContext,getPost(i - 1),i,commentListener,hasLocalFailPost,clickListener,mentionClickListener);
                }
                break;
            case 13:
                // The first time a second card is bound, the fragment is told once and the
                // Variables flags are set, so later binds skip this block.
                if(!Variables.isNotFirstRequest()){
                    fragment.onFirstRecommendShown();
                    Variables.setNotFirstRequest(true);
                    Variables.setFirstAttenuation(false);
                }
                ((NewsFeedRecommendViewHolder)holder).bind(recommendUsers,context,fragment,this,maybeKnowAdapter,
                        commentListener,2,getGuideType());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order of tests matters: the last-position test comes before the mine/mini test, so
        // the trailing row is type 2 in every mode.
        if(position == 0){
            return 3;
        }else if(isLastItem(position)){
            return 2;
        }else if(fragment != null && (fragment.isMine() || fragment.isMini())){
            return 1;
        }else if(position == 1){
            if(!CollectionUtils.isEmpty(posts)){
                return 1 ;
            }else if(!CollectionUtils.isEmpty(shouldKnowUsers)){
                return 4 ;
            }
            return 2;
        }else if(position == 2 && !CollectionUtils.isEmpty(posts)){
            if(!CollectionUtils.isEmpty(shouldKnowUsers)){
                return 4 ;
            }
            return 1 ;
        }else if(position == 13 && hasSecondCard()){
            return 13;
        }
        // Covers every other position, including 13 when there is no second card.
        return 1 ;
    }

    /**
     * Hook run once the feed has loaded; JiemoProfileAdapter records it.
     */
    public void onFeedLoaded() {
    }

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setShowPostOrNot(boolean showPost){
        this.showPost = showPost;
    }

    public PostInfo getPost(int i){
        // Out-of-range indexes give null instead of throwing, so a computed index past the end
        // binds a null post.
        if(CollectionUtils.isEmpty(posts) || i >= posts.size()){
            return null;
        }
        return posts.get(i);
    }

    public void addPostSorted(PostInfo postInfo) {
        super.addItem(postInfo);
        // Sorting after each add reorders the whole list, so posts already shown can move to new
        // positions.
        Collections.sort(posts, new PostInfoComparator());
    }

    @Override
    public List<PostInfo> getList() {
        return posts;
    }

    private boolean isLastItem(int i) {
        return i == getItemCount() - 1;
    }


    @Override
    public long getItemId(int i) {
        // The id is the position itself, so a post gets a different id whenever sorting or a card
        // shifts it.
        return i;
    }

    public void setShouldKnow(List<RecommendUserInfo> shouldKnow){
        // Refills the same list instance in place; a null argument makes addAll throw a
        // NullPointerException.
        shouldKnowUsers.clear();
        shouldKnowUsers.addAll(shouldKnow);
    }

    @Override
    public int getItemCount() {
        // Calls fragment.isMini() without a null check, so fragment must be non-null here; mini
        // mode adds just the tip and the trailing row.
        if(fragment.isMini()){
            return super.getItemCount() + 1 + 1;
        }else{
            // Base count plus tip and trailing row, plus one for each recommend card: with users
            // and more than 10 posts that is base + 4, with no users base + 2.
            return super.getItemCount() + 1 + (CollectionUtils.isEmpty(shouldKnowUsers) ? 0 : 1) + (hasSecondCard() ? 1 : 0) + 1;
        }
    }

    /**
     * The friends' feed holds a second recommend card (type 13) at position 13 once more than 10
     * posts are loaded.
     */
    private boolean hasSecondCard() {
        return fragment != null && !fragment.isMine() && !fragment.isMini() && posts.size() > 10 && !CollectionUtils.isEmpty(shouldKnowUsers);
    }

    /**
     * Passed to the tip and post bindings, which receive it at bind time.
     */
    public boolean isHasLocalFailPost() {
        return hasLocalFailPost;
    }

    public void setHasLocalFailPost(boolean hasLocalFailPost) {
        this.hasLocalFailPost = hasLocalFailPost;
    }
}
