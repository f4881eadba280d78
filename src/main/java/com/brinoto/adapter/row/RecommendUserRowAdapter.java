/*
 * Builds and binds rows in a list of recommended users, and runs the greet and invite requests
 * that those rows lead to. createView inflates a row and stores a UserCardHolder in its tag.
 * bindRow and bindRowAtPosition read that holder back and map the row type to a sourceType through
 * applyGreetingIcon. They then fill the avatar, name, school and a reason badge through
 * bindUserInfo and one of five buildReasons methods, and set the action button. sendGreet posts a
 * greet, and depending on the reply's meta code GreetCallbacks may open the invite dialog or the
 * greet-text dialog. Each of those dialogs posts its own request on confirm.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoDialogBuilder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.Meta;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

public class RecommendUserRowAdapter{
    /**
     * Offers to send an invite to userId. Confirming runs InviteConfirmListener, and cancel
     * only dismisses the dialog.
     */
    static void showSendMessageDialog(final Fragment fragment, final String userId) {
        JiemoDialogBuilder jiemoDialogBuilder = new JiemoDialogBuilder(fragment.getActivity());
        jiemoDialogBuilder.setMessage(R.string.send_wechat_invite)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send_wechat_invite_confirm, new InviteConfirmListener(fragment, userId))
                .create().show();
    }

    public static View createView(Context context){
        // With a null root, the inflated layout's own root layout params are not applied, so the
        // container that attaches the row decides its size.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recommend_hr, null);
        // The holder caches each child view once so binds skip findViewById. Both bind methods
        // cast the tag back to this holder, so they only accept views made here.
        UserCardHolder userCardHolder = new UserCardHolder();
        userCardHolder.avatarView = (CircleImageView)view.findViewById(R.id.avatar);
        userCardHolder.leftLayout = (RelativeLayout)view.findViewById(R.id.left_layout);
        userCardHolder.descView = (TextView)view.findViewById(R.id.description);
        userCardHolder.ageView = (TextView)view.findViewById(R.id.age);
        userCardHolder.badgeView = (TextView)view.findViewById(R.id.badge);
        userCardHolder.nameView = (TextView)view.findViewById(R.id.name);
        userCardHolder.cityView = (TextView)view.findViewById(R.id.city);
        userCardHolder.rightLayout = (RelativeLayout)view.findViewById(R.id.right_layout);
        userCardHolder.genderIcon = (ImageView)view.findViewById(R.id.sex);
        view.setTag(userCardHolder);
        return view;
    }

    /**
     * Binds a row without source-specific reasons. The sourceType from applyGreetingIcon is
     * discarded and 0 is passed on, so the badge always uses buildReasonsDefault and the click
     * listener gets 0. coldIndex is not read, and the background is always gray_cc.
     * applyGreetingIcon still runs for its icon change and needs a non-null type.
     */
    public static void bindRow(Context context,
                               final Fragment fragment,
                               View view,
                               RecommendUserInfo info,
                               int index,
                               int lastIndex,
                               int count,
                               int coldIndex,
                               boolean next,
                               String type,
                               OnAlohaClickListener listener) {
        // Bind the view with the event.
        final UserCardHolder userCardHolder = (UserCardHolder) view.getTag();
        applyGreetingIcon(type, context, userCardHolder);
        // bindUserInfo hides cityView, rightLayout and genderIcon, so it must run before the
        // last-row block below, which may show them again.
        bindUserInfo(fragment, userCardHolder, info, 0);

        // Both branches set text, colour, background and click listener together, so a view bound
        // earlier keeps nothing from its previous state. An already-sent request leaves the button
        // with no click handler.
        if (info.isSendRequested()) {
            userCardHolder.descView.setText(fragment.getString(R.string.request_to_send_sucess));
            userCardHolder.descView.setTextColor(fragment.getResources().getColor(R.color.white));

            userCardHolder.descView.setBackgroundResource(R.color.guide_dialog_bg);
            userCardHolder.descView.setOnClickListener(null);
        } else {
            userCardHolder.descView.setText("加好友");
            userCardHolder.descView.setTextColor(fragment.getResources().getColor(R.color.limegreen_color));

            userCardHolder.descView.setBackgroundResource(R.drawable.bgan_jiemo_request_h);
            // The listener receives descView so it can restyle this same button; sourceType is
            // fixed at 0 here.
            userCardHolder.descView.setOnClickListener(new RecommendUserAlohaClickListener(info, fragment,userCardHolder.descView, 0, listener));
        }

        // Only the last row, with count above zero, shows the more-recommends text in cityView;
        // rightLayout and the icon set by applyGreetingIcon appear only when next is true.
        // Example: index 9, lastIndex 9, count 3 and next false show the text and keep both views
        // hidden.
        if(index == lastIndex && count>0){
            userCardHolder.cityView.setVisibility(View.VISIBLE);
            userCardHolder.cityView.setText(R.string.more_recommends);
            userCardHolder.rightLayout.setVisibility(next?View.VISIBLE:View.GONE);
            userCardHolder.genderIcon.setVisibility(next?View.VISIBLE:View.GONE);
        }

        // Clears any long-click handler left on the view; every row here gets the plain gray
        // background, never the unread colour.
        view.setOnLongClickListener(null);
        view.setBackgroundResource(R.color.gray_cc);
    }

    /**
     * Same binding as bindRow, except that the sourceType chosen from type is passed to
     * bindUserInfo and the click listener, and rows before coldIndex get the unread background.
     */
    public static void bindRowAtPosition(Context context,
                                        final Fragment fragment,
                                        View view,
                                        RecommendUserInfo info,
                                        int index,
                                        int lastIndex,
                                        int count,
                                        int coldIndex,
                                        boolean next,
                                        String type,
                                        OnAlohaClickListener listener){
        // Bind the view with the event.
        final UserCardHolder userCardHolder = (UserCardHolder) view.getTag();

        // An unknown type yields 0, which falls back to the default reason builder.
        int sourceType = applyGreetingIcon(type, context, userCardHolder);
        bindUserInfo(fragment, userCardHolder, info, sourceType);

        if (info.isSendRequested()) {
            userCardHolder.descView.setText(fragment.getString(R.string.request_to_send_sucess));
            userCardHolder.descView.setTextColor(fragment.getResources().getColor(R.color.white));

            userCardHolder.descView.setBackgroundResource(R.color.guide_dialog_bg);
            userCardHolder.descView.setOnClickListener(null);
        } else {
            userCardHolder.descView.setText("加好友");
            userCardHolder.descView.setTextColor(fragment.getResources().getColor(R.color.limegreen_color));

            userCardHolder.descView.setBackgroundResource(R.drawable.bgan_jiemo_request_h);
            userCardHolder.descView.setOnClickListener(new RecommendUserAlohaClickListener(info, fragment,userCardHolder.descView, sourceType, listener));
        }

        if(index == lastIndex && count>0){
            userCardHolder.cityView.setVisibility(View.VISIBLE);
            userCardHolder.cityView.setText(R.string.more_recommends);
            userCardHolder.rightLayout.setVisibility(next?View.VISIBLE:View.GONE);
            userCardHolder.genderIcon.setVisibility(next?View.VISIBLE:View.GONE);
        }

        view.setOnLongClickListener(null);
        // Example: coldIndex 3 colours indexes 0 to 2 with row_unread_bg and index 3 onward with
        // gray_cc; coldIndex 0 marks no row.
        view.setBackgroundResource(index < coldIndex?R.color.row_unread_bg:R.color.gray_cc);
    }

    /**
     * Compares type with four string resources in order and returns 1 to 4 for the first match,
     * also setting genderIcon's image. Any other type returns 0 and leaves the image as it was.
     * bindUserInfo hides the icon again, so it shows only on a last row with next set. type must
     * not be null, since equals is called on it.
     */
    public static int applyGreetingIcon(String type, Context context, UserCardHolder userCardHolder) {
        int sourceType = 0;
        if(type.equals(context.getResources().getString(R.string.sameuniversityclass)) ){
            sourceType = 1;
            userCardHolder.genderIcon.setImageResource(R.drawable.ic_daxue);
        }else if(type.equals(context.getResources().getString(R.string.sameseniorclass)) ) {
            sourceType = 2;
            userCardHolder.genderIcon.setImageResource(R.drawable.ic_gaozhong);
        }else if(type.equals(context.getResources().getString(R.string.senior_first)) ) {
            sourceType = 3;
            userCardHolder.genderIcon.setImageResource(R.drawable.ic_zhidao);
        }else if(type.equals(context.getResources().getString(R.string.contact_first)) ) {
            sourceType = 4;
            userCardHolder.genderIcon.setImageResource(R.drawable.ic_tongxunlu);
        }
        return sourceType;
    }

    /**
     * Fills the card from info. With a null user, or when no reason applies, badgeView is hidden.
     * The three trailing views are hidden in every
     * case.
     */
    public static void bindUserInfo(final Fragment fragment, UserCardHolder card, RecommendUserInfo info, int sourceType) {
        // The builder stays empty when user is null, which leaves the badge hidden and the avatar,
        // text and click views untouched.
        StringBuilder builder = new StringBuilder();
        final UserInfo user = info.getUser();
        if(user != null){
            // getAvatar and getSchool are dereferenced without checks, so the user needs both.
            card.avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
            card.leftLayout.setOnClickListener(new OpenProfileClickListener(user, fragment));
            // ageView receives the user's name and nameView the school name.
            card.ageView.setText(user.getName());
            card.nameView.setText(user.getSchool().getName());

            // Maps sourceType to a builder: 0 default, 1 buildReasonsCompact, 2
            // buildReasonsContactsFirst, 3 buildReasonsSeniorFirst, 4 buildReasonsFellowFirst. Any
            // other value builds nothing, so the badge is hidden.
            switch (sourceType) {
                case 0:
                    buildReasonsDefault(info, builder);
                    break;
                case 1:
                    buildReasonsCompact(info, builder);
                    break;
                case 2:
                    buildReasonsContactsFirst(info, builder);
                    break;
                case 3:
                    buildReasonsSeniorFirst(info, builder);
                    break;
                case 4:
                    buildReasonsFellowFirst(info, builder);
                    break;
                default:
                    break;
            }
        }

        if(!builder.toString().isEmpty()){
            card.badgeView.setVisibility(View.VISIBLE);
            card.badgeView.setText(builder.toString());
            builder.delete(0, builder.length()-1);
        } else {
            card.badgeView.setVisibility(View.GONE);
        }
        // These three views are hidden on every bind; the bind methods re-show them afterwards
        // only for the last row.
        card.cityView.setVisibility(View.GONE);
        card.rightLayout.setVisibility(View.GONE);
        card.genderIcon.setVisibility(View.GONE);
    }

    /**
     * realCount works as a budget: each candidate label is added only while realCount is below 3.
     * Contacts sets it to 3, so no other label follows. Mutual friends set it to 2, leaving room
     * for one more; otherwise two labels fit. The badge therefore holds at most two labels joined
     * by a bullet separator. Example: mutual count 5, same university class and fellow give the
     * mutual-friends text, then the university-class label, and fellow is dropped.
     */
    public static void buildReasonsDefault(RecommendUserInfo info, StringBuilder builder) {
        int realCount = 1;
        if(info.isInContacts()){
            builder.append("手机通讯录好友");
            realCount = 3;
        }else if(info.getMutualFriendsCount() > 0){
            builder.append(info.getMutualFriendsCount() + "个共同好友");
            realCount = 2;
        }
        // The order of the checks below sets the priority, because earlier matches use up the
        // budget first.
        if(info.isSameUniversityClass() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  大学同班");
                realCount ++;
            }else {
                builder.append("大学同班");
                realCount ++;
            }
        }
        if(info.isSameSeniorClass() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  高中同班");
                realCount ++;
            }
            else {
                builder.append("高中同班");
                realCount ++;
            }
        }

        if(info.isSeniorSchoolClassmate() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  同高中");
                realCount ++;
            }else{
                builder.append("同高中");
                realCount ++;
            }
        }

        if(info.isFellow() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  老乡");
                realCount ++;
            }else{
                builder.append("老乡");
                realCount ++;
            }
        }

        if(info.isSameClub() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  同社团");
                realCount ++;
            }else{
                builder.append("同社团");
                realCount ++;
            }
        }

        if(info.isSameMajor() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  同专业");
                realCount ++;
            }else{
                builder.append("同专业");
                realCount ++;
            }
        }

        if(info.isUndergraduateAlumni() && realCount < 3){
            if(builder.length() > 0){
                builder.append("  •  本科校友");
                realCount ++;
            }else{
                builder.append("本科校友");
                realCount ++;
            }
        }

        // Falls back to the superstar label only when no other reason was added. info.getUser() is
        // non-null here because bindUserInfo calls this only inside its null check.
        if(info.getUser().isSuperstar() && builder.length() == 0){
            builder.append("校园人气之星");
        }
    }

    /**
     * Every later label is appended only when the builder is already non-empty, so without
     * contacts or mutual friends the result is empty. The university-class label ignores the
     * budget, so it still follows the contacts label, giving two labels. Otherwise realCount stays
     * at 1 after the first label, so at most one of the remaining reasons is added. Example:
     * mutual count 3, fellow and same major give the mutual-friends text then fellow; same major
     * is skipped because realCount reached 2.
     */
    public static void buildReasonsCompact(RecommendUserInfo info, StringBuilder builder) {
        int realCount = 1;
        if(info.isInContacts()){
            builder.append("手机通讯录好友");
            realCount = 2;
        }else if(info.getMutualFriendsCount() > 0){
            // Unlike contacts, mutual friends leave realCount at 1, so one more label can follow.
            builder.append(info.getMutualFriendsCount() + "个共同好友");
        }
        if(info.isSameUniversityClass() && builder.length() > 0){
            builder.append("  •  大学同班");
            realCount ++;
        }
        if(info.isSameSeniorClass() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  高中同班");
                realCount ++;
            }
        }
        if(info.isSeniorSchoolClassmate() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  同高中");
                realCount ++;
            }
        }

        if(info.isFellow() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  老乡");
                realCount ++;
            }
        }

        if(info.isSameClub() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  同社团");
                realCount ++;
            }
        }

        if(info.isSameMajor() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  同专业");
                realCount ++;
            }
        }

        if(info.isUndergraduateAlumni() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  本科校友");
                realCount ++;
            }
        }
    }

    /**
     * Has two paths. When in contacts, at most one of university class, club, major or alumni is
     * written, in that order, followed by the contacts label. Otherwise university class sets
     * realCount to 2. The club, major and alumni labels can start the text, while mutual friends,
     * senior class, senior school and fellow only follow an existing label. Each label needs
     * realCount below 3, so both paths give at most two labels. Example: not in contacts, with
     * same club, 4 mutual friends and fellow, gives the club label then the mutual-friends text.
     */
    public static void buildReasonsContactsFirst(RecommendUserInfo info, StringBuilder builder) {
        int realCount = 1;
        if(info.isInContacts()){
            if(info.isSameUniversityClass()) {
                builder.append("大学同班");
            }else if(info.isSameClub()) {
                builder.append("同社团");
            }else if(info.isSameMajor()) {
                builder.append("同专业");
            }else if(info.isUndergraduateAlumni()) {
                builder.append("本科校友");
            }
            // The contacts label goes last, with a separator only if a school reason was written
            // first.
            if(builder.length() > 0){
                builder.append("  •  手机通讯录好友");
            }else{
                builder.append("手机通讯录好友");
            }
        }else{
            if(info.isSameUniversityClass()){
                builder.append("大学同班");
                realCount = 2;
            }
            if(info.isSameClub() && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  同社团");
                    realCount ++;
                }else{
                    builder.append("同社团");
                    realCount ++;
                }
            }

            if(info.isSameMajor() && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  同专业");
                    realCount ++;
                }else{
                    builder.append("同专业");
                    realCount ++;
                }
            }

            if(info.isUndergraduateAlumni() && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  本科校友");
                    realCount ++;
                }else{
                    builder.append("本科校友");
                    realCount ++;
                }
            }

            // From here each label needs an earlier one to follow, so with no school reason
            // written these add nothing.
            if(info.getMutualFriendsCount() > 0 && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  " + info.getMutualFriendsCount() + "个共同好友");
                    realCount ++;
                }
            }
            if(info.isSameSeniorClass() && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  高中同班");
                    realCount ++;
                }
            }
            if(info.isSeniorSchoolClassmate() && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  同高中");
                    realCount ++;
                }
            }
            if(info.isFellow() && realCount < 3){
                if(builder.length() > 0){
                    builder.append("  •  老乡");
                    realCount ++;
                }
            }
        }
    }

    /**
     * Anchored on senior class, or failing that on senior school. Every later label needs that
     * anchor, so without either the result is empty. Contacts, or mutual friends when not in
     * contacts, add a second label and lift realCount to 2, after which nothing else fits;
     * otherwise the first matching reason from the rest is added. Example: same senior school, not
     * in contacts, no mutual friends, fellow and same major give the senior-school label then
     * fellow.
     */
    public static void buildReasonsSeniorFirst(RecommendUserInfo info, StringBuilder builder) {
        int realCount = 1;
        if(info.isSameSeniorClass()) {
            builder.append("高中同班");
        }else if(info.isSeniorSchoolClassmate()) {
            builder.append("同高中");
        }
        // When in contacts, mutual friends are skipped even if their count is above zero.
        if(info.isInContacts()){
            if(builder.length() > 0){
                builder.append("  •  手机通讯录好友");
                realCount ++;
            }

        }else{
            if(info.getMutualFriendsCount() > 0){
                if(builder.length() > 0){
                    builder.append("  •  " + info.getMutualFriendsCount() + "个共同好友");
                    realCount ++;
                }
            }
        }

        if(info.isSameUniversityClass() && realCount < 2){
            if(builder.length() > 0 ){
                builder.append("  •  大学同班");
                realCount ++;
            }

        }
        if(info.isFellow() && realCount < 2){
            if(builder.length() > 0 ){
                builder.append("  •  老乡");
                realCount ++;
            }
        }

        if(info.isSameClub() && realCount < 2){
            if(builder.length() > 0 ){
                builder.append("  •  同社团");
                realCount ++;
            }
        }

        if(info.isSameMajor() && realCount < 2){
            if(builder.length() > 0 ){
                builder.append("  •  同专业");
                realCount ++;
            }
        }

        if(info.isUndergraduateAlumni() && realCount < 2){
            if(builder.length() > 0 ){
                builder.append("  •  本科校友");
                realCount ++;
            }
        }
    }

    /**
     * Same shape as buildReasonsSeniorFirst, with fellow as the only anchor, so without fellow
     * nothing is added. Example: fellow and in contacts give fellow then the contacts label, and
     * realCount 2 stops every later reason. Fellow with same major and no contacts or mutual
     * friends gives fellow then the major label.
     */
    public static void buildReasonsFellowFirst(RecommendUserInfo info, StringBuilder builder) {
        int realCount = 1;
        if(info.isFellow())
            builder.append("老乡");

        if(info.isInContacts()){
            if(builder.length() > 0 ) {
                builder.append("  •  手机通讯录好友");
                realCount++;
            }
        }else{
            if(info.getMutualFriendsCount() > 0){
                if(builder.length() > 0){
                    builder.append("  •  " + info.getMutualFriendsCount() + "个共同好友");
                    realCount ++;
                }
            }
        }
        if(info.isSameUniversityClass() && realCount < 2){
            if(builder.length() > 0 ) {
                builder.append("  •  大学同班");
                realCount++;
            }
        }
        if(info.isSameSeniorClass() && realCount < 2){
            if(builder.length() > 0 ) {
                builder.append("  •  高中同班");
                realCount++;
            }
        }
        if(info.isSeniorSchoolClassmate() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  同高中");
                realCount++;
            }
        }
        if(info.isSameClub() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  同社团");
                realCount ++;
            }
        }

        if(info.isSameMajor() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  同专业");
                realCount ++;
            }
        }

        if(info.isUndergraduateAlumni() && realCount < 2){
            if(builder.length() > 0){
                builder.append("  •  本科校友");
                realCount ++;
            }
        }
    }


    /**
     * Posts a greet to userId through GreetRequest. GreetCallbacks handles the result, updating
     * contentView and notifying listener on success.
     */
    static void sendGreet(Fragment fragment, RecommendUserInfo userInfo, String userId, TextView contentView, OnAlohaClickListener listener) {

        // A new request and new callbacks are built on each call and tied to contentView, so the
        // reply restyles the button that was tapped. sendToUser sets the user parameter, then
        // loads through the fragment's LoaderManager.
        new GreetRequest(fragment.getActivity(), fragment.getLoaderManager(),
                new GreetCallbacks(contentView, fragment, listener, userInfo, userId)).sendToUser(userId);

    }

    /**
     * Shows nothing for a null or empty userId. Confirming sends the default greeting text through
     * GreetTextConfirmListener.
     */
    static void showGreetTextDialog(final Fragment fragment, final String userId, OnAlohaClickListener listener){
        if (!TextUtils.isEmpty(userId)) {
            // Cancel has a null handler, so it only closes the dialog.
            GreetTextConfirmListener confirm = new GreetTextConfirmListener(userId, fragment);
            JiemoDialogBuilder jiemoDialogBuilder = new JiemoDialogBuilder(fragment.getActivity());
            jiemoDialogBuilder.setMessage(R.string.dialog_send_greet_text)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.j_save_yes, confirm).create().show();
        }
    }

/**
 * Bound to leftLayout by bindUserInfo. Opens JiemoUserFragment for the card's user and passes the
 * tapped view to the launch, with the user id and fixed from_send and isFromWhere values in the
 * arguments.
 */
private static final class OpenProfileClickListener implements View.OnClickListener {
    final UserInfo user;
    final Fragment fragment;

    OpenProfileClickListener(final UserInfo userInfo, final Fragment fragment) {
        this.user = userInfo;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Bundle args = new Bundle();
        args.putInt("from_send", 3);
        args.putString("user_id", this.user.getId());
        args.putBoolean("isFromWhere", true);
        FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(), JiemoUserFragment.class, args, v);
    }
}

/**
 * Handles the greet reply for one button. The button is disabled while loading and re-enabled in
 * onResponse, so a second tap cannot start another greet in the meantime.
 */
private static final class GreetCallbacks extends AbstractApiCallbacks<Meta> {
    final TextView view;
    final Fragment fragment;
    final OnAlohaClickListener listener;
    final RecommendUserInfo info;
    final String userId;

    GreetCallbacks(TextView view, Fragment fragment, OnAlohaClickListener listener,
            RecommendUserInfo info, String userId) {
        this.view = view;
        this.fragment = fragment;
        this.listener = listener;
        this.info = info;
        this.userId = userId;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        GreetCallbacks.this.view.setClickable(false);
    }

    /**
     * Turns the button into a sent label with no click handler, shows a toast, tells listener with
     * this row's info, and opens the user's profile without animation. listener is called
     * directly, so it must not be null.
     */
    @Override
    protected void onSuccessResult(final Meta meta) {
        GreetCallbacks.this.view.setBackgroundResource(R.color.list_bg);
        GreetCallbacks.this.view.setText(GreetCallbacks.this.fragment.getString(R.string.send_success));
        GreetCallbacks.this.view.setTextColor(GreetCallbacks.this.fragment.getResources().getColor(R.color.SE_t1));
        GreetCallbacks.this.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        GreetCallbacks.this.view.setOnClickListener(null);
        Toaster.show(GreetCallbacks.this.fragment.getActivity(), R.string.add_success);
        GreetCallbacks.this.listener.onAlohaClick(GreetCallbacks.this.info);
        final Bundle args = new Bundle();
        args.putString("user_id", GreetCallbacks.this.userId);
        args.putBoolean("noAnimation", true);
        FragmentUtils.startFragmentActivityFromView(GreetCallbacks.this.fragment.getActivity(), JiemoUserFragment.class, args, null);
    }

    /**
     * Runs the base handling first, then branches on the meta code. ERROR_40044 with a non-empty
     * message shows that message in a dialog, ERROR_40049 opens the invite dialog, ERROR_40048
     * opens the greet-text dialog, and any other code goes to ResponseMessage.showResponseError.
     * The button is made clickable again in every case.
     */
    @Override
    protected void onResponse(final ApiResponse<Meta> response) {
        super.onResponse(response);
        if (response.getMetaCode() == ApiResponseCode.ERROR_40044 && !TextUtils.isEmpty(response.getErrorMessage())) {
            new JiemoDialogBuilder(GreetCallbacks.this.fragment.getActivity()).setMessage(response.getErrorMessage()).setPositiveButton(R.string.confirm, null).create().show();
        } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049) {
            RecommendUserRowAdapter.showSendMessageDialog(GreetCallbacks.this.fragment, GreetCallbacks.this.userId);
        } else if (response.getMetaCode() == ApiResponseCode.ERROR_40048) {
            RecommendUserRowAdapter.showGreetTextDialog(GreetCallbacks.this.fragment, GreetCallbacks.this.userId, GreetCallbacks.this.listener);
        } else {
            ResponseMessage.showResponseError(AppContext.getContext(), response);
        }
        GreetCallbacks.this.view.setClickable(true);
    }
}

/**
 * POSTs to friend/success/greet. The target id is set only in sendToUser, just before load.
 */
private static final class GreetRequest extends SimpleRequest {
    GreetRequest(Context context, LoaderManager manager, AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
    }

    @Override
    protected String getPath() {
        return "friend/success/greet";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void sendToUser(final String userId) {
        this.getParams().put("user", userId);
        super.load();
    }
}

/**
 * Positive-button handler of the invite dialog. InviteRequest reads userId through this reference.
 */
private static final class InviteConfirmListener implements DialogInterface.OnClickListener {
    final Fragment fragment;
    final String userId;

    InviteConfirmListener(final Fragment fragment, final String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Each confirm builds a new request and new callbacks; the request reads userId from this
        // listener when load fills its parameters.
        new InviteRequest(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new InviteCallbacks(this)).load();
    }

/**
 * A successful invite makes no change on screen.
 */
private static final class InviteCallbacks extends AbstractApiCallbacks<Meta> {
    final InviteConfirmListener clickListener;

    InviteCallbacks(InviteConfirmListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onSuccessResult(final Meta meta) {
    }
}

/**
 * POSTs a message to chat/singleMediaMsg for the invited user, with every parameter filled in
 * load.
 */
private static final class InviteRequest extends SimpleRequest {
    final InviteConfirmListener clickListener;

    InviteRequest(InviteConfirmListener clickListener, Context context, LoaderManager manager,
            AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
        this.clickListener = clickListener;
    }

    @Override
    protected String getPath() {
        return "chat/singleMediaMsg";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void load() {
        // Parameters are added on each load, right before the base load runs. The title is
        // formatted with the current user's name, so a signed-in user is needed. gotoPage takes
        // PushType.Profile's value, and params holds i= followed by the sender's uid, for example
        // i=7 for uid 7.
        this.getParams().put("title", AppContext.getContext().getString(R.string.weixin_notify_title_1, AuthHelper.getInstance().getCurrentUser().getName()));
        this.getParams().put("content", AppContext.getContext().getString(R.string.weixin_notify_content_1));
        this.getParams().put("user", this.clickListener.userId);
        this.getParams().put("tip", AppContext.getContext().getString(R.string.invite_reward_token));
        this.getParams().put("gotoPage", PushType.Profile.getValue());
        this.getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
        super.load();
    }
}
}

/**
 * Positive-button handler of the greet-text dialog; each tap sends the default greeting through
 * GreetTextRequest.
 */
private static final class GreetTextConfirmListener implements DialogInterface.OnClickListener {
    final String userId;
    final Fragment fragment;

    GreetTextConfirmListener(final String userId, final Fragment fragment) {
        this.userId = userId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.sendGreetText();
    }

    private void sendGreetText() {
        // The session key joins the current user's uid and the target user id.
        final String session = AuthHelper.getInstance().getUserUid() + "." + this.userId;
        // Example: uid 10 and userId 25 give the session 10.25, which is added along with the
        // default greeting text before load sends the POST.
        SimpleRequest getTokenRequest = new GreetTextRequest(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new GreetTextCallbacks(this));
        getTokenRequest.getParams().put("session", session);
        getTokenRequest.getParams().put("text", this.fragment.getString(R.string.default_greet_text));
        getTokenRequest.load();
    }

/**
 * On success a toast is shown, and onResponse passes every response, whatever its code, to
 * ResponseMessage.showResponseError after the base handling.
 */
private static final class GreetTextCallbacks extends AbstractApiCallbacks<Meta> {
    final GreetTextConfirmListener clickListener;

    GreetTextCallbacks(GreetTextConfirmListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onSuccessResult(final Meta meta) {
        Toaster.show(AppContext.getContext(), R.string.say_hello_success);
    }

    @Override
    protected void onResponse(final ApiResponse<Meta> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }
}

/**
 * POSTs the session and text set by sendGreetText to greet/text.
 */
private static final class GreetTextRequest extends SimpleRequest {
    final GreetTextConfirmListener clickListener;

    GreetTextRequest(GreetTextConfirmListener clickListener, Context context, LoaderManager manager,
            AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
        this.clickListener = clickListener;
    }

    @Override
    protected String getPath() {
        return "greet/text";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
}

/**
 * Notified by GreetCallbacks with the row's info after a greet succeeds; bindRow and
 * bindRowAtPosition pass it on to each row's click listener.
 */
public interface OnAlohaClickListener {
    void onAlohaClick(RecommendUserInfo info);
}
}
