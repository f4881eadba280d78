/*
 * Binds a list of recommended users into RecyclerView rows, optionally followed by one trailing
 * "more" row that opens the add-friend screen. Each normal row's bind does several things: it
 * records the first one or two recommended user ids into shared lists in Variables, fires a
 * one-time first-attenuation callback to the fragment, fills the row's views, and wires the add,
 * remove, profile and scroll actions to the comment listener. The holders read the adapter's
 * infoList, RecyclerView and attenuation value at bind time. setInfoList and setRecyclerView
 * therefore have to be called before any row is bound.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.fragment.AddFriendNewFragment;
import com.brinoto.fragment.MaybeKnowRowAdapter;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.fragment.ProfileGalleryFragment;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedMaybeKnowAdapter extends RecyclerViewAdapter<RecommendUserInfo, RecyclerView.ViewHolder> {
    /**
     * Shared with every NormalViewHolder: the remove action deletes entries from this same list
     * before refreshing the adapter.
     */
    private List<RecommendUserInfo> infoList;
    private NewFeedFragment fragment;
    private RecyclerView recyclerView;
    private boolean showLoadMore;
    private static final int smallSpacing = ViewUtils.dpToPx(AppContext.getContext(), 2.0F);
    private static final int tinySpacing = ViewUtils.dpToPx(AppContext.getContext(), 2.0F);
    private static final int largeSpacing = ViewUtils.dpToPx(AppContext.getContext(), 15.0F);
    private NewsFeedCommentListener commentListener;
    private Context context;
    /**
     * Passed to each bind as the attenuation value. 1 and 2 select which Variables id list
     * recordIds fills; any other value records nothing.
     */
    private int whichTimeAttenuation = 0;

    public boolean isShowLoadMore() {
        return showLoadMore;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    public int getWhichTimeAttenuation() {
        return whichTimeAttenuation;
    }

    public void setWhichTimeAttenuation(int whichTimeAttenuation) {
        this.whichTimeAttenuation = whichTimeAttenuation;
    }

    public NewsfeedMaybeKnowAdapter(Context context, NewFeedFragment fragment, NewsFeedCommentListener commentListener) {
        super(context);
        this.fragment = fragment;
        this.commentListener = commentListener;
        this.context = context;
    }

    public List<RecommendUserInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<RecommendUserInfo> infoList) {
        this.infoList = infoList;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a normal recommendation row, and any other type inflates the "more"
        // row; both are inflated without a parent.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new NewsfeedMaybeKnowAdapter.NormalViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_newsfeed_maybe_know, null));
                break;
            default:
                holder = new NewsfeedMaybeKnowAdapter.SearchMoreViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_search_more, null));
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // With 5 users and showLoadMore set this returns 6, the extra slot being the "more" row.
        // An empty or null list gives 0 even when showLoadMore is set, so no "more" row appears
        // alone.
        return !CollectionUtils.isEmpty(infoList) && isShowLoadMore() ? infoList.size() + 1 : CollectionUtils.isEmpty(infoList) ? 0 : infoList.size();
    }

    private boolean isLastPosition(int position) {
        // Relies on getItemCount, so when showLoadMore is set the last position is
        // infoList.size(), one past the final user.
        return (position == getItemCount() - 1);
    }

    /**
     * The last adapter position gets view type 1 only when showLoadMore is set.
     */
    @Override
    public int getItemViewType(int position) {
        return isShowLoadMore() && isLastPosition(position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so each cast matches the holder
        // onCreateViewHolder built for that type. Normal positions index infoList directly because
        // the "more" row can only be last.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                ((NormalViewHolder) holder).bind(infoList, context, commentListener, getRecyclerView(), this, position, fragment, getWhichTimeAttenuation());
                break;
            case 1:
                ((SearchMoreViewHolder) holder).bind(context, fragment);
                break;
        }
    }

    /**
     * Holds one recommendation row; bind rebuilds all of its content and listeners on each call
     * because holders are recycled.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout profileLayout;
        public CircleImageView avatarView;
        public TextView nameView;
        TextView statusLabelView;
        ImageView actionIconView;
        TextView addStatusView;
        TextView removeView;
        private JiemoImageView badgeView;
        RelativeLayout addButtonLayout;

        /**
         * Ids of every non-null user in the whole list, rebuilt on each bind and handed to the
         * profile gallery.
         */
        ArrayList<String> userIds;

        public NormalViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.avatarView);
            nameView = (TextView) view.findViewById(R.id.nameView);
            badgeView = (JiemoImageView) view.findViewById(R.id.superstar_logo);
            addStatusView = (TextView) view.findViewById(R.id.maybe_know_reason);
            statusLabelView = (TextView) view.findViewById(R.id.status_label_view);
            removeView = (TextView) view.findViewById(R.id.maybe_know_remove);
            profileLayout = (LinearLayout) view.findViewById(R.id.profile_layout);
            actionIconView = (ImageView) view.findViewById(R.id.actionIcon);
            addButtonLayout = (RelativeLayout) view.findViewById(R.id.add_friend_button_layout);
            userIds = new ArrayList<>();
        }

        public void bind(final List<RecommendUserInfo> infoList, final Context context,
                         final NewsFeedCommentListener commentListener, final RecyclerView recyclerView, final NewsfeedMaybeKnowAdapter adapter, final int position, NewFeedFragment fragment, final int attenuation) {
            // Runs until the flag in Variables is set. It reads the first two entries of the whole
            // list, not this row's entry, so whichever row binds first triggers it. If the list
            // has two or more entries and either of the first two lacks a user, nothing is sent,
            // the flag stays unset, and the next bind tries again.
            if (!Variables.isFirstAttenuation()) {
                if (!CollectionUtils.isEmpty(infoList)) {
                    String uid1 = null;
                    String uid2 = null;
                    List<String> userIds = new ArrayList<>();
                    if (infoList.size() == 1) {
                        if (infoList.get(0) != null && infoList.get(0).getRecommendUser() != null) {
                            userIds.add(infoList.get(0).getRecommendUser().getId());
                        }
                    } else {
                        if (infoList.get(0) != null && infoList.get(0).getRecommendUser() != null &&
                                infoList.get(1) != null && infoList.get(1).getRecommendUser() != null) {
                            uid1 = infoList.get(0).getRecommendUser().getId();
                            uid2 = infoList.get(1).getRecommendUser().getId();
                            userIds.add(uid1);
                            userIds.add(uid2);
                        }
                    }
                    if (!CollectionUtils.isEmpty(userIds)) {
                        fragment.onFirstAttenuation(userIds);
                        // Set only after the callback has been given ids, so onFirstAttenuation
                        // fires once for as long as the flag stays set.
                        Variables.setFirstAttenuation(true);
                    }
                }
            }

            // Called on every bind; recordIds checks contains before adding, so repeated binds do
            // not duplicate ids.
            recordIds(infoList, attenuation);
            userIds = collectUserIds(infoList);
            // Returns before any view is reset or listener attached when the entry itself is null.
            final RecommendUserInfo info = infoList.get(position);
            if (info == null) {
                return;
            }
            // Cleared first because a recycled holder still shows the previous row's text.
            nameView.setText("");
            statusLabelView.setText("");
            if (info.getRecommendUser() != null) {
                avatarView.setUrl(info.getRecommendUser().getAvatar().getUrl(ImageSize.Image_200));
                nameView.setText(info.getRecommendUser().getName());
                if (info.getRecommendUser().isSuperstar()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.superstar_logo);
                } else if (info.getRecommendUser().isStar()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.star_logo);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }
            // Shows the failure message when the global add-friend-failed flag is set and this
            // entry was already added; otherwise it shows the reason text built by
            // MaybeKnowRowAdapter.
            addStatusView.setText(
                    Variables.isAddFriendFailed() && info.isAdded()
                            ? context.getString(R.string.add_friend_request_failed) : MaybeKnowRowAdapter.buildReasonText(info));
            // A user id found in the per-user failure set overrides the text chosen above.
            if (info.getRecommendUser() != null && Variables.getAddFriendRequestFailedSet().contains(info.getRecommendUser().getId())) {
                addStatusView.setText(R.string.add_friend_request_failed);
            }

            // "Sent" is shown only when the entry is added and the global failure flag is clear;
            // every other case offers "add friend".
            statusLabelView.setText(info.isAdded() && !Variables.isAddFriendFailed() ? context.getResources().getString(R.string.friend_request_sent) : context.getResources().getString(R.string.add_friend));
            // The styling branch compares the label text just set with the "sent" string resource,
            // so it stays in step with the choice made on the line above.
            if (StringUtils.equalsNullSafe(context.getString(R.string.friend_request_sent), statusLabelView.getText().toString())) {
                statusLabelView.setTextColor(context.getResources().getColor(R.color.mk_add_friend_sent_size_text_color));
                actionIconView.setImageResource(R.drawable.icon_check_form);
                addButtonLayout.setBackgroundResource(R.drawable.maybe_know_again);
            } else {
                statusLabelView.setTextColor(context.getResources().getColor(R.color.bg_green));
                actionIconView.setImageResource(R.drawable.icon_plus_friend);
                addButtonLayout.setBackgroundResource(R.drawable.add_friend_btn_bg);
            }
            addButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentListener != null) {
                        // The entry is marked added before the listener runs, so a later rebind
                        // shows the sent state. Only the x screen coordinate of the tapped view is
                        // passed on.
                        info.setAdded(true);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        commentListener.onRecommendUserAction(info, statusLabelView, removeView, addStatusView, actionIconView, recyclerView, location[0], addButtonLayout);
                    }
                }
            });
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentListener != null) {
                        // Removes by the position captured at bind time, refreshes the whole
                        // adapter, then marks the entry removed and reports it to the listener.
                        infoList.remove(position);
                        adapter.notifyDataSetChanged();
                        info.setRemoved(true);
                        commentListener.onRecommendUserClick(info);
                    }
                }
            });

            final List<String> visibleUserIds = new ArrayList<>();
            // Adapter position of the first attached child, or -1 when the RecyclerView has no
            // attached child, in which case the loop collects nothing.
            int first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                // Keeps i + first inside infoList. For example, with first = 3, count = 4 and 10
                // users, indices 3 to 6 are read; with 5 users, i = 2 reads index 5 and is skipped
                // because 3 < 5 - 2 fails. This also skips the "more" row.
                if (first < infoList.size() - i && first >= 0) {
                    Log.debug("lp-test", "--------firstPosition=" + first + "   i=" + i + "   count=" + count);
                    if (infoList.get(i + first) == null || infoList.get(i + first).getRecommendUser() == null) {
                        continue;
                    }
                    visibleUserIds.add(infoList.get(i + first).getRecommendUser().getId());
                }
            }

            // Each bind replaces the RecyclerView's single scroll listener, so the active one
            // belongs to the most recently bound row and carries that bind's snapshot of visible
            // ids.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (commentListener != null) {
                        commentListener.onTagsClick(recyclerView, newState, visibleUserIds, attenuation);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (commentListener != null) {
                        commentListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
            // Counts the non-null users before this position so the index lines up with userIds,
            // which skips null entries. For entries [A, null, C] at position 2, subList(0, 2)
            // yields [A], giving index 1, which is C in userIds [A, C].
            final int userIndex = collectUserIds(infoList.subList(0, position)).size();
            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info.getRecommendUser() != null) {
                        ProfileGalleryFragment.launchMatchFriend(context, userIndex, userIds, null, context.getString(R.string.user_profile_label));
                    }
                }
            });
        }

        /**
         * Preserves list order and skips both null entries and entries without a user.
         */
        private static ArrayList<String> collectUserIds(List<RecommendUserInfo> infoList) {
            ArrayList<String> userIds = new ArrayList<>();
            for (int i = 0; i < infoList.size(); i++) {
                RecommendUserInfo info = infoList.get(i);
                if (info != null) {
                    UserInfo userInfo = info.getRecommendUser();
                    if (userInfo != null) {
                        userIds.add(userInfo.getId());
                    }
                }
            }
            return userIds;
        }

        /**
         * Attenuation 1 fills the first Variables list and 2 fills the second; any other value
         * returns without recording. Only the first one or two entries are considered. When the
         * list has two or more entries and either of the first two lacks a user, neither id is
         * added.
         */
        private void recordIds(final List<RecommendUserInfo> infoList, int attenuation) {
            List<String> maybeKnowIdLists = null;
            if (attenuation == 1) {
                maybeKnowIdLists = Variables.getMaybeKnowIdFirstList();
            } else if (attenuation == 2) {
                maybeKnowIdLists = Variables.getMaybeKnowIdSecondList();
            } else {
                return;
            }

            String uid1 = null;
            String uid2 = null;
            if (infoList.size() == 1) {
                if (infoList.get(0) != null && infoList.get(0).getRecommendUser() != null) {
                    if (!maybeKnowIdLists.contains(infoList.get(0).getRecommendUser().getId())) {
                        maybeKnowIdLists.add(infoList.get(0).getRecommendUser().getId());
                    }
                }
            } else {
                if (infoList.get(0) != null && infoList.get(0).getRecommendUser() != null &&
                        infoList.get(1) != null && infoList.get(1).getRecommendUser() != null) {
                    uid1 = infoList.get(0).getRecommendUser().getId();
                    uid2 = infoList.get(1).getRecommendUser().getId();
                    if (!maybeKnowIdLists.contains(uid1)) {
                        maybeKnowIdLists.add(uid1);
                    }
                    if (!maybeKnowIdLists.contains(uid2)) {
                        maybeKnowIdLists.add(uid2);
                    }
                }
            }
        }

    }

    /**
     * The "more" row; its clickable area is the view with id profile_layout inside
     * item_search_more.
     */
    public static class SearchMoreViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout moreLayout;

        public SearchMoreViewHolder(View view) {
            super(view);
            moreLayout = (LinearLayout) view.findViewById(R.id.profile_layout);
        }

        public void bind(final Context context, NewFeedFragment fragment) {
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens AddFriendNewFragment and passes the tapped view to FragmentUtils along
                    // with the context.
                    FragmentUtils.startFragmentActivityFromView(context, AddFriendNewFragment.class, null, view);
                }
            });
        }

    }

}
