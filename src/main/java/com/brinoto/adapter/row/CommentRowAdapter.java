package com.brinoto.adapter.row;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CommentReplyClickableSpan;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;

/**
 * Static helpers that inflate and bind comment rows using EmojiRowHolder.
 */
public class CommentRowAdapter extends BaseRowAdapter {

    /**
     * The parent only supplies the context, since inflation uses no parent. The holder is kept as
     * the view tag for bindView.
     */
    public static View createView(ViewGroup parent) {
        ViewGroup rootView = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row_list_item, null);

        EmojiRowHolder rowHolder = new EmojiRowHolder();
        rowHolder.imageView = (JiemoImageView)rootView.findViewById(R.id.img_userPhoto);
        rowHolder.contentView = (EmojiconTextView)rootView.findViewById(R.id.text_comment);
        rowHolder.nameView = (TextView)rootView.findViewById(R.id.text_username);
        rowHolder.timeView = (TextView)rootView.findViewById(R.id.text_hour);
        rowHolder.iconView = (ImageView)rootView.findViewById(R.id.user_star_icon);
        rootView.setTag(rowHolder);

        return rootView;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void bindView(final int position, final Fragment fragment, View rootView, final CommentInfo info, final OnRowAdapterClickListener<CommentInfo> listener, String keyword) {
        EmojiRowHolder rowHolder = (EmojiRowHolder)rootView.getTag();
        final UserInfo userInfo=info.getAuthor();
        if(info.getAuthor().getAvatar()==null){
            rowHolder.imageView.setImageResource(R.drawable.setup_avatar_icon_bg);
        }else{
            rowHolder.imageView.loadImage(info.getAuthor().getAvatar().getUrl(ImageSize.Image_200), false);
        }
        // Superstar takes precedence over star. The icon is shown first and hidden only for
        // ordinary authors.
        rowHolder.iconView.setVisibility(View.VISIBLE);
        if(userInfo.isSuperstar()){
            rowHolder.iconView.setImageResource(R.drawable.byme_superstar_icon);
        }else{
            if(userInfo.isStar()){
                rowHolder.iconView.setImageResource(R.drawable.byme_star_icon);
            }else{
                rowHolder.iconView.setVisibility(View.GONE);
            }
        }
        rowHolder.imageView.setOnClickListener(new ProfileClickListener(userInfo, keyword, fragment));

        // A reply renders as the reply label, then the clickable reply name, then ": ", then the
        // content.
        if(null!=info.getReply()){
            SpannableString replyNameSpan = new SpannableString(info.getReply().getName());
            CommentReplyClickableSpan commentReplySpan = new CommentReplyClickableSpan(keyword,
                    info.getReply(),fragment.getActivity(),R.color.theme_blue);
            replyNameSpan.setSpan(commentReplySpan, 0, replyNameSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            rowHolder.contentView.setText(fragment.getString(R.string.reply_someone_label));
            rowHolder.contentView.append(replyNameSpan);
            rowHolder.contentView.append(": ");
            rowHolder.contentView.append(info.getContent());
            // Above API 10 the text is selectable and uses LinkMovementMethod so the name span
            // receives taps.
            if(Build.VERSION.SDK_INT> Build.VERSION_CODES.GINGERBREAD_MR1){
                rowHolder.contentView.setTextIsSelectable(true);
                rowHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else{
            rowHolder.contentView.setText(info.getContent());
        }

        rowHolder.nameView.setText(userInfo.getName());
        rowHolder.nameView.setOnClickListener(new ProfileClickListener(userInfo, keyword, fragment));
        rowHolder.timeView.setText(Utils.formatTime(info.getCreateTime(), AppContext.getContext()));
        // The row handlers get the bound root view and position, and work with a null listener.
        rootView.setOnClickListener(new RowClickListener(listener, rootView, info, position));
        rootView.setOnLongClickListener(new RowLongClickListener(listener, rootView, info, position));
    }
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

/**
 * Avatar and name click handler.
 */
private static final class ProfileClickListener implements View.OnClickListener {
   final UserInfo userInfo;
   final String keyword;
   final Fragment fragment;

   ProfileClickListener(UserInfo userInfo, String keyword, Fragment fragment) {
      this.userInfo = userInfo;
      this.keyword = keyword;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Tapping the signed-in user's own avatar or name does nothing. Otherwise, a keyword equal
      // to the author id opens the profile with avatar, else the profile from post. Comparisons
      // are null-safe.
      if(!StringUtils.equalsNullSafe(this.userInfo.getId(), AuthHelper.getInstance().getUserUid())) {
         if(StringUtils.equalsNullSafe(this.keyword, this.userInfo.getId())) {
            JiemoUserFragment.openProfileWithAvatar(this.fragment.getActivity(), this.userInfo);
         } else {
            JiemoUserFragment.openProfileFromPost(this.fragment.getActivity(), this.userInfo);
         }
      }

   }
}

/**
 * Row click. It passes the view bound at creation, not the clicked view, plus the position. A null
 * listener ignores the click.
 */
private static final class RowClickListener implements View.OnClickListener {
   final OnRowAdapterClickListener listener;
   final View view;
   final CommentInfo info;
   final int position;

   RowClickListener(OnRowAdapterClickListener listener, View view, CommentInfo info, int position) {
      this.listener = listener;
      this.view = view;
      this.info = info;
      this.position = position;
   }

   @Override
   public void onClick(View clickedView) {
      if(this.listener != null) {
         this.listener.onRowClick(this.view, this.info, this.position);
      }

   }
}

/**
 * Long click. It forwards to onRowLongClick when a listener exists.
 */
private static final class RowLongClickListener implements View.OnLongClickListener {
   final OnRowAdapterClickListener listener;
   final View view;
   final CommentInfo info;
   final int position;

   RowLongClickListener(OnRowAdapterClickListener listener, View view, CommentInfo info, int position) {
      this.listener = listener;
      this.view = view;
      this.info = info;
      this.position = position;
   }

   @Override
   public boolean onLongClick(View clickedView) {
      if(null != this.listener) {
         this.listener.onRowLongClick(this.view, this.info, this.position);
      }

      // Returns true even without a listener, so a long press is always consumed.
      return true;
   }
}
}
