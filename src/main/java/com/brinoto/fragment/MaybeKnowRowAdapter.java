/*
 * Turns recommended-user records into rows of a may-know list, using a fragment adapter that
 * supplies the list, a click listener and flags for the footer and icon. createView inflates a row
 * and stores a NormalViewHolder in its tag, and every bind method reads that tag back, so a row
 * must come from createView before it is bound. bindNormalRow binds a single list, while
 * bindRecommendRow maps one position onto a new-friend list followed by a may-know list and passes
 * the chosen entry to bindUserRow. Both paths fill avatar, name and school, build a reason line
 * with buildReasonText, and adjust the buttons from the stored add-friend state and the
 * failed-request set in Variables. They also wire add, ignore, row and footer clicks to the
 * listener.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.listener.MaybeKnowClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AddFriendShouldDoWhatStore;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no state of its own; everything a row needs is passed in or read
 * from the view's tag.
 */
public class MaybeKnowRowAdapter {
    /**
     * Caches one row's views so that rebinding a recycled row does not repeat findViewById; the
     * footer views sit in the same holder because every row carries a hidden footer.
     */
    public static class NormalViewHolder {
        TextView topHintView;
        CircleImageView avatarView;
        JiemoImageView iconView;
        TextView nameView;
        TextView schoolView;
        TextView reasonView;
        TextView ignoreButton;
        TextView addFriendButton;
        LinearLayout footerLayout;
        LinearLayout rowLayout;
        TextView actionButton;
        TextView titleView;
        TextView subtitleView;
    }

    /**
     * Inflates with a null parent, so the row gets no layout params from a list, and sets the
     * holder as the view's tag, which the bind methods cast back without checking.
     */
    public static View createView(Context context){
        NormalViewHolder holder = new NormalViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.maybe_know_item, null);
        holder.topHintView = (TextView) view.findViewById(R.id.may_know_top_text);
        holder.avatarView = (CircleImageView) view.findViewById(R.id.avatar);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.schoolView = (TextView) view.findViewById(R.id.hint);
        holder.reasonView = (TextView) view.findViewById(R.id.reason);
        holder.addFriendButton = (TextView) view.findViewById(R.id.action);
        holder.ignoreButton = (TextView) view.findViewById(R.id.ignore);
        holder.iconView = (JiemoImageView) view.findViewById(R.id.my_icon);

        holder.footerLayout = (LinearLayout) view.findViewById(R.id.may_know_footer_layout);
        holder.actionButton = (TextView) view.findViewById(R.id.may_know_footer_action_button);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        holder.rowLayout = (LinearLayout) view.findViewById(R.id.maybe_know_item_layout);
        view.setTag(holder);
        return view;
    }

    /**
     * Binds a row of the plain may-know list.
     */
    public static void bindNormalRow(final MaybeKnowAdapter adapter, final List<RecommendUserInfo> mayKnowlist, final Context context,
                               final int position, final View view, final MaybeKnowClickListener listener, boolean showFooter,  int expandType){
        // The view must carry a NormalViewHolder tag from createView, or this cast fails.
        final NormalViewHolder holder = (NormalViewHolder) view.getTag();
        final RecommendUserInfo info = mayKnowlist.get(position);

        // A null entry leaves the row showing whatever it was last bound to.
        if (info != null) {
            // The section header shows only above the first row, and the footer only below the
            // last row when the caller asks for it; with five entries, only position 4 can show
            // the footer.
            holder.topHintView.setVisibility(position == 0? View.VISIBLE : View.GONE);
            holder.footerLayout.setVisibility((position == mayKnowlist.size() - 1) &&  showFooter  ? View.VISIBLE : View.GONE);
            holder.topHintView.setText(context.getString(R.string.may_know));

            UserInfo user = info.getRecommendUser();

            if (user != null) {
                holder.avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
                holder.nameView.setText(user.getName());
                holder.schoolView.setText(user.getSchool().getName());
            }

            // The reason text is built twice, once to test and once to show; an empty result hides
            // the line.
            if (!TextUtils.isEmpty(buildReasonText(info))) {
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setText(buildReasonText(info));
            } else {
                holder.reasonView.setVisibility(View.GONE);
            }

            // A user in the failed-request set gets the failure message in place of the computed
            // reason.
            if (user != null && Variables.getAddFriendRequestFailedSet().contains(user.getId())){
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setText(R.string.addfriendfailed);
            }

            // Runs after the reason is set, so a stored state of 3 can still override the reason
            // text and hide both buttons.
            updateFriendState(info.getRecommendUser(), holder);
            holder.addFriendButton.setText(context.getResources().getString(R.string.add_friend));
            holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onActionClick(info, holder.addFriendButton, holder.ignoreButton, holder.reasonView, info.getRecommendUser());
                }
            });

            holder.ignoreButton.setText(context.getString(R.string.no_thanks));
            holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only when a listener exists does the entry get marked removed, dropped from
                    // the backing list at the position captured at bind time, and the adapter
                    // refreshed before the listener is told.
                    if (listener != null) {
                        info.setRemoved(true);
                        mayKnowlist.remove(position);
                        adapter.notifyDataSetChanged();
                        listener.onUserClick(info, info.getRecommendUser());
                    }
                }
            });

            // Footer texts and the footer click depend only on expandType, not on this row.
            bindActionButtons(context,holder,listener,expandType);

            // Collects the ids of every recommended user in the list at bind time; the row click
            // hands over this snapshot, not the list as it is at click time.
            final ArrayList<String> includeUserList = collectUserIds(mayKnowlist, 1);

            // Tapping the row body reports the entry, its position, the id snapshot and the
            // may-know section title.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onReasonSelected(info, position, includeUserList, context.getString(R.string.may_know));
                }
            });
        }
    }

    /**
     * Picks the footer's title, subtitle and button text from expandType and makes the button
     * report a matching code to onItemClick. The code is not the same number as expandType: type 3
     * sends 1, type 1 sends 2, and type 2 sends 3.
     */
    private static void  bindActionButtons(Context context,final NormalViewHolder holder,final MaybeKnowClickListener listener,int expandType)
    {
        // Any expandType other than 1, 2 or 3 leaves the footer texts and click handler from the
        // previous binding.
        if (expandType == 3) {
            holder.titleView.setText(context.getString(R.string.check_may_know));
            holder.subtitleView.setText(context.getString(R.string.pop_clube));
            holder.actionButton.setText(context.getString(R.string.join_clube));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(holder.footerLayout, 1);
                }
            });
        } else if (expandType == 1) {
            holder.titleView.setText(context.getString(R.string.add_same_orga));
            holder.subtitleView.setText(context.getString(R.string.pop_org));
            holder.actionButton.setText(context.getString(R.string.joinorg));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(holder.footerLayout, 2);
                }
            });
        } else if (expandType == 2) {
            holder.titleView.setText(context.getString(R.string.fill_in_career));
            holder.subtitleView.setText(context.getString(R.string.get_company_recommended));
            holder.actionButton.setText(context.getString(R.string.fillincareer));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(holder.footerLayout, 3);
                }
            });
        }
    }

    /**
     * Binds a row of the new-friend list followed by the may-know list.
     */
    public static void bindRecommendRow(final MaybeKnowAdapter adapter, final int sessionType, final List<RecommendUserInfo> newFriendlist,
                                   final List<RecommendUserInfo> mayKnowlist, final Context context,
                                   final int position, final View view, final MaybeKnowClickListener listener, boolean showFooter, boolean showIcon, int newSize, int expandType){
        final NormalViewHolder holder = (NormalViewHolder) view.getTag();

        // Positions run through the new-friend list first and then the may-know list, so both
        // lists share one index space.
        if (!CollectionUtils.isEmpty(newFriendlist)) {
            if (position < newFriendlist.size()){
                // Entries with no user are skipped, and the row keeps its earlier content.
                if ((newFriendlist.get(position) == null || newFriendlist.get(position).getUser() == null)){
                    return;
                }
                holder.topHintView.setText(getSectionTitle(sessionType, context));

                // Rows below newSize get the highlighted background; with newSize 2, positions 0
                // and 1 are highlighted and position 2 is not.
                view.setBackgroundResource(position < newSize ? R.drawable.get_recommend_new_friend_bg : R.drawable.get_recommend_rpw_item_bg);
                Log.debug("lp-test", "-----bindRecommend-------newRecommend" + newSize);
                // New-friend rows pass id type 2, which reads getUser, and never show the footer
                // because showFooter is forced to false.
                bindUserRow(adapter,newFriendlist,sessionType, newFriendlist.get(position), newFriendlist.get(position).getUser(), position, holder, context, listener, newFriendlist.size(), mayKnowlist.size(), false, 2,view, expandType);
            } else {
                if (!CollectionUtils.isEmpty(mayKnowlist)){
                    // Shifts the index into the may-know list; with three new friends, position 4
                    // becomes may-know entry 1.
                    int mayKnowPosition = position - newFriendlist.size();
                    if ((mayKnowlist.get(mayKnowPosition) == null || mayKnowlist.get(mayKnowPosition).getRecommendUser() == null)){
                        return;
                    }
                    holder.topHintView.setText(context.getString(R.string.may_know));
                    view.setBackgroundResource(R.drawable.get_recommend_rpw_item_bg);
                    bindUserRow(adapter,mayKnowlist,sessionType, mayKnowlist.get(mayKnowPosition), mayKnowlist.get(mayKnowPosition).getRecommendUser(), mayKnowPosition, holder, context, listener, newFriendlist.size(), mayKnowlist.size(), showFooter, 1,view, expandType);
                }
            }
        } else {
            if (!CollectionUtils.isEmpty(mayKnowlist)) {
                // The state icon is set only when there are no new friends, and it is set before
                // the null check, so it still changes for an entry that is then skipped.
                if (showIcon) {
                    setStateIcon(sessionType, holder, position);
                }
                if ((mayKnowlist.get(position) == null || mayKnowlist.get(position).getRecommendUser() == null)){
                    return;
                }
                holder.topHintView.setText(context.getString(R.string.may_know));
                view.setBackgroundResource(R.drawable.get_recommend_rpw_item_bg);
                bindUserRow(adapter,mayKnowlist,sessionType, mayKnowlist.get(position), mayKnowlist.get(position).getRecommendUser(), position, holder, context, listener, newFriendlist.size(), mayKnowlist.size(), showFooter, 1,view, expandType);
            }else {
                if (showIcon) {
                    setStateIcon(sessionType, holder, position);
                }
            }
        }
    }

    /**
     * Shows a section-specific drawable on the first row for session types 2, 3 and 4 and hides it
     * on other rows; any other type leaves the icon as it was.
     */
    private static void setStateIcon(int sessionType, NormalViewHolder holder, int position) {
        switch (sessionType) {
            case 2: //new friend
                if (position == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.bg_dragon);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                break;
            case 4: //my comm
                if (position == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.bg_pineapple);
                } else {

                    holder.iconView.setVisibility(View.GONE);
                }
                break;

            case 3: // my company
                if (position == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.bg_chicken);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps session types 2, 3 and 4 to section titles and returns an empty string for any other
     * type.
     */
    static String getSectionTitle(int sessionType, Context context) {
        String sessionTitle = "";
        switch (sessionType) {
            case 3:
                sessionTitle = context.getString(R.string.my_company);
                break;
            case 2:
                sessionTitle = context.getString(R.string.new_friends);
                break;
            case 4:
                sessionTitle = context.getString(R.string.friend_check_hometown_list_title);
                break;
        }
        return sessionTitle;
    }

    /**
     * Shared binding for both lists of bindRecommendRow. Here position is relative to the list
     * passed as mayKnowlist, and idType chooses which user field collectUserIds reads. The caller
     * has already checked that user is not null.
     */
    private static void bindUserRow(final MaybeKnowAdapter adapter, final List<RecommendUserInfo> mayKnowlist, final int sesstionType, final RecommendUserInfo info, final UserInfo user, final int position,
                                    final NormalViewHolder holder,final Context context,
                                    final MaybeKnowClickListener listener, final int newFriendSize, final int mayKnowSize, boolean showFooter, int idType, final View view, final int expandType) {
        holder.topHintView.setVisibility(position == 0? View.VISIBLE : View.GONE);
        // The extra size check stops an empty list from matching position -1; the footer appears
        // only on the last row of the list passed in.
        holder.footerLayout.setVisibility((position == mayKnowSize - 1) && mayKnowSize > 0 &&  showFooter  ? View.VISIBLE : View.GONE);

        holder.avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
        holder.nameView.setText(user.getName());
        holder.schoolView.setText(user.getSchool().getName());

        // The same reason and failed-request logic as bindNormalRow, except that user is known to
        // be non-null here.
        if (!TextUtils.isEmpty(buildReasonText(info))) {
            holder.reasonView.setVisibility(View.VISIBLE);
            holder.reasonView.setText(buildReasonText(info));
        } else {
            holder.reasonView.setVisibility(View.GONE);
        }

        if (Variables.getAddFriendRequestFailedSet().contains(user.getId())){
            holder.reasonView.setVisibility(View.VISIBLE);
            holder.reasonView.setText(R.string.addfriendfailed);
        }

        // The button label is set before updateFriendState, which only changes visibility and the
        // ignore or reason text, so the label stays.
        holder.addFriendButton.setText(R.string.add_friend);

        updateFriendState(user, holder);

        holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onActionClick(info, holder.addFriendButton, holder.ignoreButton, holder.reasonView, user);
            }
        });

        holder.ignoreButton.setText(context.getString(R.string.no_thanks));
        holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    info.setRemoved(true);
                    mayKnowlist.remove(position);
                    adapter.notifyDataSetChanged();
                    listener.onUserClick(info, user);
                }
            }
        });

        // Footer binding is skipped for new-friend entries that have no recommended user, even
        // though the row itself is bound from getUser.
        if (info.getRecommendUser() != null)
            bindActionButtons(context,holder,listener,expandType);

        // The id snapshot comes from the list this row belongs to, new-friend or may-know, read
        // through the field chosen by idType.
        final ArrayList<String> includeUserList = collectUserIds(mayKnowlist, idType);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Clearing the highlighted background on tap marks a new-friend row as seen
                    // before the listener is told.
                    view.setBackgroundResource(R.drawable.get_recommend_rpw_item_bg);

                    listener.onReasonSelected(info, position,  includeUserList, getSectionTitle(sesstionType, context));
                }
            }
        });
    }


    /**
     * Returns ids in list order and skips null entries and users, so an index in the result can
     * differ from a list position when entries are skipped.
     */
    private static ArrayList<String> collectUserIds(List<RecommendUserInfo> mayKnowlist, int type){
        ArrayList<String> includeUser = new ArrayList<>();

        for (int i = 0; i < mayKnowlist.size(); i++){
            RecommendUserInfo recommendUserInfo = mayKnowlist.get(i);

            if (recommendUserInfo != null) {
                UserInfo user = null;
                // Type 1 reads the recommended user and type 2 reads the plain user; any other
                // type matches no case and yields an empty list.
                switch (type) {
                    case 1:
                        user = recommendUserInfo.getRecommendUser();
                        break;
                    case 2:
                        user = recommendUserInfo.getUser();
                        break;
                }

                if (user != null){
                    includeUser.add(user.getId());
                }
            }

        }
        return includeUser;
    }

    /**
     * Sets the add and ignore buttons and the reason line from the add-friend state stored for
     * this user id; a null user or holder does nothing.
     */
    private static void updateFriendState(final UserInfo info,final NormalViewHolder holder ){
        if(info==null||holder==null){
            return;
        }

        // A null result means no state is stored for this user.
        Integer shouldGoWhat = AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).getShouldDoWhat(info.getId());

        if(shouldGoWhat!=null){
            // State 3 hides both buttons and shows the request-sent text in the reason line.
            if(shouldGoWhat == 3){
                holder.addFriendButton.setVisibility(View.GONE);
                holder.ignoreButton.setVisibility(View.GONE);
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setText("好友请求已发送")
                ;
            } else if(shouldGoWhat == 7
                    ||shouldGoWhat == 8){
                // In states 7 and 8 both buttons show, and a failed request puts the failure text
                // on the ignore button, not the reason line. Any other non-null state changes
                // nothing, so the row keeps its earlier visibility.
                holder.addFriendButton.setVisibility(View.VISIBLE);
                holder.ignoreButton.setVisibility(View.VISIBLE);

                if(Variables.getAddFriendRequestFailedSet().contains(info.getId())){
                    holder.ignoreButton.setText("请求发送失败");
                    holder.ignoreButton.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // With no stored state, the reason line is made visible even if the reason text is
            // empty, and a failed request replaces its text with the failure message.
            holder.addFriendButton.setVisibility(View.VISIBLE);
            holder.ignoreButton.setVisibility(View.VISIBLE);
            holder.reasonView.setVisibility(View.VISIBLE);

            if(Variables.getAddFriendRequestFailedSet().contains(info.getId())){
                holder.reasonView.setText("请求发送失败");
                holder.reasonView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds a reason line of at most two labels joined by a full-width comma, checked in a fixed
     * order of priority. Returns an empty string for a null record or when no flag matches.
     */
    public static String buildReasonText(RecommendUserInfo recommendUserInfo){
        // flag counts the labels used, starting at 1, and each later check needs flag < 3, so at
        // most two labels fit. Being in contacts jumps straight to 3, so that label stands alone.
        // A mutual-friend count sets 2, leaving room for one more label.
        int flag = 1;

        StringBuilder builder = new StringBuilder();

        if(recommendUserInfo != null){
            // Example: not in contacts, 5 mutual friends, same university class and same club
            // gives the mutual-friend label and the university-class label, with flag now 3, so
            // the club label is skipped.
            if(recommendUserInfo.isInContacts()){
                builder.append("手机通讯录好友");
                flag = 3;
            } else if (recommendUserInfo.getJiemoMutualFriendCount() > 0) {
                builder.append(recommendUserInfo.getJiemoMutualFriendCount()+"个共同好友");
                flag = 2;
            }
            // Each label below has two branches only to decide whether a comma goes first; both
            // branches add one to flag.
            if ((recommendUserInfo.isSameUniversityClass()) && (flag < 3)){
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，大学同班");
                } else {
                    builder.append("大学同班");
                    flag++;
                }
            }
            if ((recommendUserInfo.isSameSeniorClass()) && (flag < 3)) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，高中同班");
                } else {
                    builder.append("高中同班");
                    flag++;
                }
            }
            // The same-major label is skipped when the university-class label is already in the
            // text, since it would repeat it.
            if ((recommendUserInfo.isSameMajor()) && (flag < 3)  && !builder.toString().contains("大学同班")) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，同校同专业");
                } else {
                    builder.append("同校同专业");
                    flag++;
                }
            }
            if ((!TextUtils.isEmpty(recommendUserInfo.getSameSuperInterest())) && (flag < 3)){
                if(builder.length() > 0){
                    flag++;
                    builder.append("，超级喜欢"+ recommendUserInfo.getSameSuperInterest());
                } else {
                    builder.append("超级喜欢"+ recommendUserInfo.getSameSuperInterest());
                    flag++;
                }
            }
            // The academy-and-grade label gives way to the university-class and same-major labels.
            // The academy-only label is tried only when the whole academy-and-grade condition
            // fails, and it gives way to the same labels.
            if ((recommendUserInfo.isSameAcademyandGrade()) && (flag < 3) && !builder.toString().contains("大学同班") && !builder.toString().contains("同校同专业")) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，同学院同年级");
                } else {
                    builder.append("同学院同年级");
                    flag++;
                }
            } else if ((recommendUserInfo.isSameAcademy()) && (flag < 3)  && !builder.toString().contains("大学同班") && !builder.toString().contains("同校同专业") && !builder.toString().contains("同学院同年级")) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，同学院");
                } else {
                    builder.append("同学院");
                    flag++;
                }
            }
            if ((recommendUserInfo.isSameClub()) && (flag < 3)) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，同社团");
                } else {
                    builder.append("同社团");
                    flag++;
                }
            }
            // The same-high-school label is skipped by the flag for same senior class, whether or
            // not that label made it into the text.
            if ((recommendUserInfo.isSeniorSchoolClassmate()) && (flag < 3) && !recommendUserInfo.isSameSeniorClass()) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，同高中");
                } else {
                    builder.append("同高中");
                    flag++;
                }
            }
            if ((recommendUserInfo.isSameUniversityandFellow()) && (flag < 3)) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，同校老乡");
                } else {
                    builder.append("同校老乡");
                    flag++;
                }
            }
            // The fellow label is skipped when the text already names a same-university fellow, a
            // senior class or the same high school.
            if ((recommendUserInfo.isFellow()) && (flag < 3) && !builder.toString().contains("同校老乡") && !builder.toString().contains("高中同班") &&!builder.toString().contains("同高中")) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，老乡");
                } else {
                    builder.append("老乡");
                    flag++;
                }
            }
            if ((recommendUserInfo.isSuperStar()) && (flag < 3)) {
                if (builder.length() > 0) {
                    flag++;
                    builder.append("，校园人气之星");
                } else {
                    builder.append("校园人气之星");
                    flag++;
                }
            }

            // The undergraduate-alumni label has the lowest priority and shows only when fewer
            // than two labels came before it.
            if ((recommendUserInfo.isUndergraduateAlumni()) && (flag < 3)){
                if (builder.length() > 0){
                    builder.append("，本科校友");
                    flag++;
                }else {
                    builder.append("本科校友");
                    flag++;
                }
            }
        }

        // Both branches return an empty string when nothing was added, so callers can test the
        // result with TextUtils.isEmpty.
        if(!builder.toString().isEmpty()){
            return builder.toString();
        } else {
            return "";
        }
    }
}
