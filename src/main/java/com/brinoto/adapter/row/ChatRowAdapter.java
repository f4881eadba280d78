package com.brinoto.adapter.row;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnClickChatListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.model.SessionInfo;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.RoundRectBorderTextView;
import android.content.Intent;
import android.support.v4.app.LoaderManager;
import com.brinoto.Variables;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

/**
 * Static helpers that inflate and bind chat-session rows. They share one UserRowHolder layout, and
 * bind* reads the holder from the view tag.
 */
public class ChatRowAdapter extends BaseRowAdapter {

    /**
     * Inflates with no parent and stores the holder as the view tag. The bind methods cast that
     * tag back, so they must be given views built here.
     */
    public static View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.user_row_list_item, null);
        UserRowHolder holder = new UserRowHolder();
        holder.topDivider = rootView.findViewById(R.id.top_divider);
        holder.bottomDivider = rootView.findViewById(R.id.bottom_divider);
        holder.avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
        // Holder field names differ from their use. nameView shows the unread count, ageView the
        // user name, cityView the message preview, descView the time and genderIcon the send
        // status.
        holder.nameView = (TextView) rootView.findViewById(R.id.session_unread);
        holder.ageView = (TextView) rootView.findViewById(R.id.user_age);
        holder.cityView = (TextView) rootView.findViewById(R.id.user_city);
        holder.descView = (TextView) rootView.findViewById(R.id.last_msg_timestamp);
        holder.genderIcon = (ImageView) rootView.findViewById(R.id.user_gender_icon);
        holder.tagView = (RoundRectBorderTextView) rootView.findViewById(R.id.user_tag);
        holder.verifiedIcon = (ImageView) rootView.findViewById(R.id.verified_icon);
        holder.badgeContainer = (FrameLayout) rootView.findViewById(R.id.badge_container);
        holder.footerDivider = rootView.findViewById(R.id.goto_page_divider);
        rootView.setTag(holder);
        return  rootView;
    }

    /**
     * Binds a session row. A null session returns early and leaves the recycled view as it was.
     */
    public static void bindChatRow(final Fragment fragment, final OnClickChatListener listener,View rootView, final SessionInfo sessionInfo, final int position) {
        if(sessionInfo==null){
            return;
        }

        final Activity activity = fragment.getActivity();
        final UserRowHolder holder = (UserRowHolder)rootView.getTag();
        holder.descView.setText(Utils.formatTime(sessionInfo.getCreateTime()));
        // Hidden before the type checks. Only a post message of post type 1 shows it again.
        holder.verifiedIcon.setVisibility(View.GONE);
        // Unread count and status icon share a slot, so exactly one of them is visible.
        if(sessionInfo.getUnreadCount()>0){
            holder.genderIcon.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(Utils.formatBadgeCount(sessionInfo.getUnreadCount()));
        }else{
            holder.nameView.setVisibility(View.GONE);
            holder.genderIcon.setVisibility(View.VISIBLE);
        }
        holder.tagView.setVisibility(View.GONE);
        if(sessionInfo.isTop()){
            holder.topDivider.setBackgroundResource(R.drawable.divider_bg);
        }else{
            holder.topDivider.setBackgroundResource(R.drawable.divider_line);
        }
        // Status icon rules: a missing or received message gets the waiting icon. An own message
        // with isUnread false gets chat_success. An unread own message gets read_success only when
        // its status is Success.
        PrivateMsgInfo chatMsgInfo = sessionInfo.getChatMsg();
        if(chatMsgInfo==null){
            holder.genderIcon.setImageResource(R.drawable.waitting_icon);
        }else{
            if(chatMsgInfo.isMine()){
                if(!chatMsgInfo.isUnread()){
                    holder.genderIcon.setImageResource(R.drawable.chat_success);
                }else{
                    if(chatMsgInfo.getSendMessageStatus()== SendMessageStatus.Success){
                        holder.genderIcon.setImageResource(R.drawable.read_success);
                    }else{
                        holder.genderIcon.setImageResource(R.drawable.waitting_icon);
                    }
                }
            }else{
                holder.genderIcon.setImageResource(R.drawable.waitting_icon);
            }
        }
        // With a listener, the row forwards click and long click to it. The avatar forwards to the
        // listener for an official or missing user, and opens the profile otherwise.
        if(null!=listener){
            rootView.setOnClickListener(new ChatClickListener(listener, sessionInfo));
            rootView.setOnLongClickListener(new ChatLongClickListener(listener, sessionInfo));
            if(sessionInfo.getUser()==null||sessionInfo.getUser().isOffical()){
                holder.avatarView.setOnClickListener(new ChatClickListener(listener, sessionInfo));
            }else{
                holder.avatarView.setOnClickListener(new OpenProfileClickListener(activity, sessionInfo));
            }
        }
        // Name colour is set only when a user exists. Official users get gold.
        if(sessionInfo.getUser()!=null){
            if(sessionInfo.getUser().isOffical()){
                holder.ageView.setTextColor(activity.getResources().getColor(R.color.theme_user_gold));
            }else{
                holder.ageView.setTextColor(activity.getResources().getColor(R.color.text_grey));
            }
        }
        holder.cityView.setTextColor(fragment.getResources().getColor(R.color.text_weak_b));
        // Avatar source: the user's image at Image_200, a placeholder when the user has no avatar,
        // or the official icon when the session has no user.
        if(sessionInfo.getUser()!=null){
            if(sessionInfo.getUser().getAvatar()!=null){
                String imageUrl = sessionInfo.getUser().getAvatar().getUrl(ImageSize.Image_200);
                holder.avatarView.setUrl(imageUrl);
            }else{
                holder.avatarView.setImageResource(R.drawable.setup_avatar_icon_bg);
            }
            holder.ageView.setText(sessionInfo.getUser().getName());
        }else{
            holder.avatarView.setImageResource(R.drawable.overall_ic_offical);
            holder.ageView.setText("");
        }
        // Badge and footer divider start hidden. Message types 15 and 16 can show the badge again.
        holder.badgeContainer.setVisibility(View.GONE);
        holder.footerDivider.setVisibility(View.GONE);
        // The preview text depends on the message type. Types 1/5, 2/6, 3/7 and 4/8 share a text,
        // and an empty result hides the preview line.
        String lastChatMessage="";
        if(sessionInfo.getChatMsg()!=null){
            PrivateMsgInfo chatMsg = sessionInfo.getChatMsg();
            byte type = chatMsg.getType();
            if(type==1 || type==5){
                lastChatMessage = chatMsg.getText();
            }else if(type==2 || type==6){
                lastChatMessage = AppContext.getContext().getString(R.string.image_message_lable);
            }else if(type==3 || type==7){
                lastChatMessage = AppContext.getContext().getString(R.string.location_message_lable);
            }else if(type==4 || type==8){
                lastChatMessage = AppContext.getContext().getString(R.string.default_audio_text);
            }else if(type==9){
                if(chatMsg.getMultBodyMsg()!=null){
                    lastChatMessage = chatMsg.getMultBodyMsg().getTitle();
                }else {
                    lastChatMessage = AppContext.getContext().getString(R.string.message_not_support_lable);
                }
            }
            else if(type==10){
                if(chatMsg.getSingleBodyMsg()!=null){
                    lastChatMessage = chatMsg.getSingleBodyMsg().getTitle();
                }else{
                    lastChatMessage =  AppContext.getContext().getString(R.string.message_not_support_lable);
                }
            }
            else if(type==11) {
                // An own message, or a sender with no name, gives an empty preview.
                if(chatMsg.isMine()||chatMsg.getFromUser()==null||TextUtils.isEmpty(chatMsg.getFromUser().getName())){
                    lastChatMessage = "";
                }else{
                    lastChatMessage = fragment.getString(R.string.invite_by_other_user_reminder,chatMsg.getFromUser().getName());
                }
            }
            else if(type==12){
                if(sessionInfo.getUser()!=null){
                    lastChatMessage = AppContext.getContext().getString(R.string.welcome_by_friend,
                            sessionInfo.getUser().getName());
                }else{
                    lastChatMessage = AppContext.getContext().getString(R.string.message_not_support_lable);
                }
            }
            else if(type==13){
                lastChatMessage = chatMsg.getText();
            }
            else if(type==14){
                lastChatMessage = AppContext.getContext().getString(R.string.emoticon_type);
            }
            else if(type==15){
                // A mood message shows its content plus a tag titled and coloured from the mood.
                // Without mood history it shows the unsupported label.
                if(chatMsg.getMoodHistory()!=null){
                    lastChatMessage = chatMsg.getMoodHistory().getContent();
                    holder.badgeContainer.setVisibility(View.VISIBLE);
                    holder.badgeContainer.setPadding(0,0,0,0);
                    holder.tagView.setText(chatMsg.getMoodHistory().getMood().getTitle());
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.tagView.setTextColor(Utils.parseColor(chatMsg.getMoodHistory().getMood().getColor()));
                }else{
                    lastChatMessage = AppContext.getContext().getString(R.string.message_not_support_lable);
                }
            }
            else if(type==16){
                // Post type 2 shows a mood-template tag. Post type 1 shows the post icon and tag
                // inside 3dp badge padding. Any other post type leaves the preview empty.
                if(chatMsg.getPost()!=null){
                    if(chatMsg.getPost().getType()==2){
                        lastChatMessage = chatMsg.getPost().getContent();
                        if(chatMsg.getPost().getMoodTemplate()!=null){
                            holder.badgeContainer.setVisibility(View.VISIBLE);
                            holder.badgeContainer.setPadding(0,0,0,0);
                            holder.tagView.setText(chatMsg.getPost().getMoodTemplate().getTitle());
                            holder.tagView.setVisibility(View.VISIBLE);
                            holder.tagView.setTextColor(Utils.parseColor(chatMsg.getPost().getMoodTemplate().getColor()));
                        }
                    }else if(chatMsg.getPost().getType()==1){
                        holder.verifiedIcon.setVisibility(View.VISIBLE);
                        holder.verifiedIcon.setImageResource(sessionInfo.isTop()? R.drawable.session_new_post_icon:R.drawable.session_post_icon);
                        holder.badgeContainer.setVisibility(View.VISIBLE);
                        holder.badgeContainer.setPadding(ViewUtils.dpToPx(AppContext.getContext(),3f),
                                ViewUtils.dpToPx(AppContext.getContext(),3f),
                                ViewUtils.dpToPx(AppContext.getContext(),3f),
                                ViewUtils.dpToPx(AppContext.getContext(),3f));
                        if(TextUtils.isEmpty(chatMsg.getPost().getContent())){
                            lastChatMessage = AppContext.getContext().getString(R.string.image_post_desc);
                        }else{
                            lastChatMessage = chatMsg.getPost().getContent();
                        }
                        // An avatar post replaces the preview text chosen just above.
                        if(chatMsg.getPost().isFromAvatar()){
                            holder.tagView.setText(fragment.getString(R.string.post_avatar_tag));
                            lastChatMessage = fragment.getString(R.string.post_avatar_content);
                        }else{
                            holder.tagView.setText(fragment.getString(R.string.post_label));
                        }
                        holder.tagView.setTextColor(fragment.getResources().getColor(R.color.white));
                        holder.tagView.setVisibility(View.VISIBLE);
                    }
                }else{
                    lastChatMessage = AppContext.getContext().getString(R.string.message_not_support_lable);
                }
            }
            else if(type==17){
                if(chatMsg.getFromUser()!=null){
                    // A positive disappear time is formatted with the sender name. Zero or less
                    // shows the close notice.
                    if(chatMsg.getDisappearTime()>0){
                        lastChatMessage = AppContext.getContext().getString(R.string.disapper_time_notify,
                                chatMsg.getFromUser().getName(),chatMsg.getDisappearTime());
                    }else{
                        lastChatMessage = AppContext.getContext().getString(R.string.disapper_time_close_notify,
                                chatMsg.getFromUser().getName());
                    }
                }else{
                    lastChatMessage = AppContext.getContext().getString(R.string.message_not_support_lable);
                }
            }
            if(!TextUtils.isEmpty(lastChatMessage)){
                holder.cityView.setVisibility(View.VISIBLE);
                holder.cityView.setText(""+lastChatMessage);
                // Types 5 to 8 get the leading image icon, and types 1 to 4 do not. For example,
                // type 6 shows it and type 2 does not.
                if(chatMsg.getType()>4&&chatMsg.getType()<=8){
                    holder.cityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_inbox_image_icon, 0, 0, 0);
                }else{
                    holder.cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // A received type 4 or 8 message that is not isAudioRealRead gets the stronger
                // text colour.
                if((type==8|| type==4)&&!chatMsg.isMine()&&!chatMsg.isAudioRealRead()){
                    holder.cityView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_normal2));
                }else{
                    holder.cityView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_weak_2));
                }

            }else{
                holder.cityView.setVisibility(View.GONE);
            }
        }else{
            // A session with no last message shows the unsupported label with no icon.
            holder.cityView.setVisibility(View.VISIBLE);
            holder.cityView.setText(fragment.getString(R.string.message_not_support_lable));
            holder.cityView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * Binds the goto-page row. It returns early when the session or its goto page is null.
     */
    public static void bindGotoPageRow(final Fragment fragment,View rootView,final SessionInfo sessionInfo,int position){
        if(sessionInfo==null||sessionInfo.getGotoPage()==null){
            return;
        }
        UserRowHolder holder = (UserRowHolder)rootView.getTag();
        if(sessionInfo.getImage()!=null){
            holder.avatarView.setUrl(sessionInfo.getImage().getUrl(ImageSize.Image_200));
        }
        holder.badgeContainer.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
        holder.topDivider.setBackgroundResource(R.drawable.divider_line);
        holder.ageView.setText(sessionInfo.getTitle());
        holder.ageView.setTextColor(AppContext.getContext().getResources().getColor(R.color.theme_pink));
        holder.cityView.setText(sessionInfo.getDesc());
        holder.descView.setText(Utils.formatTime(sessionInfo.getCreateTime()));
        // Here the footer divider marks unread entries: it shows when the count is above 0.
        holder.footerDivider.setVisibility(sessionInfo.getUnreadCount()>0?View.VISIBLE:View.GONE);
        holder.genderIcon.setVisibility(View.GONE);
        // Clears any long-click handler a recycled chat row left on this view.
        rootView.setOnLongClickListener(null);
        rootView.setOnClickListener(new GotoPageClickListener(sessionInfo, fragment));
        holder.avatarView.setOnClickListener(new GotoPageClickListener(sessionInfo, fragment));

    }
    public ChatRowAdapter() {
    }

/**
 * Row click that hands the bound session to onChatClick.
 */
private static final class ChatClickListener implements View.OnClickListener {
   final OnClickChatListener listener;
   final SessionInfo info;

   ChatClickListener(OnClickChatListener listener, SessionInfo info) {
      this.listener = listener;
      this.info = info;
   }

   @Override
   public void onClick(View view) {
      this.listener.onChatClick(view, this.info);
   }
}

/**
 * Long click that forwards to onChatLongClick. It returns true so the event is consumed.
 */
private static final class ChatLongClickListener implements View.OnLongClickListener {
   final OnClickChatListener listener;
   final SessionInfo info;

   ChatLongClickListener(OnClickChatListener listener, SessionInfo info) {
      this.listener = listener;
      this.info = info;
   }

   @Override
   public boolean onLongClick(View view) {
      this.listener.onChatLongClick(view, this.info);
      return true;
   }
}

/**
 * Avatar click for non-official users. It opens the session user's profile from the activity
 * captured when the row was bound.
 */
private static final class OpenProfileClickListener implements View.OnClickListener {
   final Activity activity;
   final SessionInfo info;

   OpenProfileClickListener(Activity activity, SessionInfo info) {
      this.activity = activity;
      this.info = info;
   }

   @Override
   public void onClick(View view) {
      JiemoUserFragment.openProfile(this.activity, this.info.getUser());
   }
}

/**
 * Click on a goto-page row. It clears unread and opens GotoPageFragmentActivity.
 */
private static final class GotoPageClickListener implements View.OnClickListener {
   final SessionInfo info;
   final Fragment fragment;

   GotoPageClickListener(SessionInfo info, Fragment fragment) {
      this.info = info;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // When offline it only shows a toast. The unread count and database are left unchanged.
      if(!NetworkUtil.checkConnection()) {
         Toaster.show(AppContext.getContext(), R.string.network_error_message);
      } else {
         // Zeroed in memory before the database clear starts. The restarted loader reports success
         // through ClearUnreadCallbacks.
         this.info.setUnreadCount(0);
         (new ClearUnreadQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new ClearUnreadCallbacks(this))).restart();
         Intent intent = new Intent(this.fragment.getActivity(), GotoPageFragmentActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         intent.setAction("android.intent.action.VIEW");
         // The activity receives the goto page as push_info and push_back_home set to true.
         intent.putExtra("push_info", this.info.getGotoPage());
         intent.putExtra("push_back_home", Boolean.valueOf(true));
         AppContext.getContext().startActivity(intent);
      }
   }

/**
 * Callback for the unread-clearing query. On success it sets flag 8 in Variables.
 */
private static final class ClearUnreadCallbacks extends AbstractApiCallbacks<Integer> {
   final GotoPageClickListener outer;

   ClearUnreadCallbacks(GotoPageClickListener outer) {
      this.outer = outer;
   }

   @Override
   protected void onSuccessResult(Integer result) {
      Variables.addFlag(8);
   }
}

/**
 * Loader query for a goto-page session.
 */
private static final class ClearUnreadQuery extends SimpleIntDBQuery {
   final GotoPageClickListener outer;

   ClearUnreadQuery(GotoPageClickListener outer, Context context, LoaderManager manager, AbstractApiCallbacks callbacks) {
      super(context, manager, callbacks);
      this.outer = outer;
   }

   @Override
   public Object query() {
      return this.queryInt();
   }

   @Override
   public Integer queryInt() {
      // Clears the stored unread count for the session's third id first, then runs the base
      // integer query.
      DatabaseManager.getInstance(AppContext.getContext()).clearSessionUnread(this.outer.info.getThirdId());
      return super.queryInt();
   }
}
}
}
