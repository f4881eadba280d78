/*
 * Fills one user row of a waterfall list with an avatar, a name, a time label, a badge icon, a
 * slash-joined school line, an optional signature and up to four interest thumbnails. The
 * constructor looks up every child view once, and bind then writes a WaterfallInfo into those
 * views and installs a click handler. Clicks go through onItemClick, which checks the adapter's
 * shared clicked flag, so only the first click reaches the listener while that flag stays set.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;

class UserWaterfallViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView avatarView;
    private TextView nameView;
    final WaterfallAdapter adapter;
    private CircleImageView[] interestAvatars;
    private ImageView genderIcon;
    private TextView schoolView;
    private TextView signatureView;
    private TextView timeView;

    public UserWaterfallViewHolder(WaterfallAdapter adapter, View view) {
        super(view);
        // There are exactly four interest slots. bind shows at most the first four interests.
        interestAvatars = new CircleImageView[4];
        this.adapter = adapter;
        avatarView = (CircleImageView) view.findViewById(R.id.image_avatarrow);
        avatarView.setPlayGradientAnimation(false);
        nameView = (TextView) view.findViewById(R.id.text_name);
        schoolView = (TextView) view.findViewById(R.id.text_union_owner);
        signatureView = (TextView)view.findViewById(R.id.text_info);
        timeView = (TextView)view.findViewById(R.id.text_union_description);
        genderIcon = (ImageView)view.findViewById(R.id.image_cornerarrow);
        interestAvatars[0]= (CircleImageView)view.findViewById(R.id.image_interest1);
        interestAvatars[1]= (CircleImageView)view.findViewById(R.id.image_interest2);
        interestAvatars[2]= (CircleImageView)view.findViewById(R.id.image_interest3);
        interestAvatars[3]= (CircleImageView)view.findViewById(R.id.image_interest4);
    }

    /**
     * Expects info.getUser() and that user's avatar to be non-null, because both are dereferenced
     * without checks.
     */
    public void bind(final WaterfallInfo info, final int position, final OnRowAdapterClickListener<WaterfallInfo> listener) {

     // The listener is rebuilt on each bind so that a recycled view reports the info and position
     // it shows now, not those of an earlier row.
     itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             onItemClick(listener, info, position, v);
         }
     });
     UserInfo user = info.getUser();
     avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_290));
     nameView.setText(user.getName());
      // A timestamp of zero or below is shown as a fixed "some minutes ago" string in the third
      // text colour instead of a formatted time.
      if (info.getTimestamp() > 0){
          timeView.setText(Utils.formatTime(info.getTimestamp()));
          timeView.setTextColor(AppContext.getContext().getResources().getColor(R.color.second_text_color));
      }else{
          timeView.setText(R.string.verification_some_minutes_ago);
          timeView.setTextColor(AppContext.getContext().getResources().getColor(R.color.third_text_color));
      }

      // Both branches set an image, so a recycled view never keeps the icon of the user it showed
      // before.
      if (user.isSuperstar()){
          genderIcon.setImageResource(R.drawable.ic_real_person);
      }else{
          genderIcon.setImageResource(R.drawable.star_trans_bg);
      }

      // Joins school, academy, degree and year, adding a slash only when something already
      // precedes, e.g. school "A" and year 2015 with no academy or degree give "A/2015".
      StringBuffer sBuffer = new StringBuffer();
      if (user.getSchool() != null){
          sBuffer.append(user.getSchool().getName());
      }
      if (user.getAcademy() != null){
          if (sBuffer.length() > 0){
              sBuffer.append("/");
          }
          sBuffer.append(user.getAcademy().getName());
      }

      // A degree equal to the localized "unknown" string is left out, just like an empty one.
      if (!TextUtils.isEmpty(user.getDegree()) && !StringUtils.equalsNullSafe(AppContext.getContext().getString(R.string.unknown), user.getDegree())){
          if (sBuffer.length() > 0){
              sBuffer.append("/");
          }
          sBuffer.append(user.getDegree());
      }

      if (user.getYear() != null){
          if (sBuffer.length() > 0) {
              sBuffer.append("/");
          }
          sBuffer.append(user.getYear());
      }
      // setText runs even when the buffer is empty, which clears any line left from an earlier
      // row.
      schoolView.setText(sBuffer);
      // Both branches set visibility, so a recycled row never keeps a signature from before.
      if (!TextUtils.isEmpty(user.getSignature())){
          signatureView.setText(user.getSignature());
          signatureView.setVisibility(View.VISIBLE);
      }else {
          signatureView.setVisibility(View.GONE);
      }

        // Number of thumbnails to show: the interest list size capped at the four slots, or zero
        // when the list is empty; e.g. six interests give 4 and two give 2.
        int size = CollectionUtils.isEmpty(info.getInterestInfos()) ? 0: Math.min(info.getInterestInfos().size(), interestAvatars.length);
      for (int i = 0; i < size; ++i) {
          // Stops any animation left from the view's earlier use before the new thumbnail URL is
          // set.
          interestAvatars[i].clearAnimation();
          interestAvatars[i].setUrl(info.getInterestInfos().get(i).getThumb().getUrl(ImageSize.Image_120));
          interestAvatars[i].setVisibility(View.VISIBLE);
      }
        // Hides the slots past size, e.g. with two interests slots 2 and 3 go GONE.
        for (int i = size; i < 4; ++i) {
            interestAvatars[i].setVisibility(View.GONE);
        }
    }

    /**
     * The flag is set before listener.onRowClick runs and is not reset here, so later clicks on
     * any row that shares this adapter are ignored while it stays true.
     */
    final void onItemClick(OnRowAdapterClickListener listener, WaterfallInfo info, int position, View view) {
        if (!adapter.clicked) {
            adapter.clicked = true;
            listener.onRowClick(view, info, position);
        }
    }
}
