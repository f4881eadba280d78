/*
 * Binds a WaterfallInfo into a RecyclerView item: the 290-size avatar, the name, an icon chosen by
 * superstar status, a slash-joined school/academy/degree/year line, an optional signature and up
 * to four interest thumbnails. Item taps go through WaterfallItemClickListener to onItemClick,
 * where the adapter's shared clicked flag lets only the first tap reach the row listener while the
 * flag stays true.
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
import com.brinoto.widget.CircleImageView;

class WaterfallViewHolder extends RecyclerView.ViewHolder {

    final AllSuperStarListAdapter adapter;
    private final CircleImageView avatar;
    private final TextView nameView;
    private final TextView infoView;
    private final TextView signatureView;
    private final TextView tagView;
    private ImageView genderIcon;
    private CircleImageView[] avatars = new CircleImageView[4];

    public WaterfallViewHolder(AllSuperStarListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        avatar = (CircleImageView) itemView.findViewById(R.id.imageView);
        // Only the main avatar has its gradient animation turned off; the four interest avatars
        // are left as inflated.
        avatar.setPlayGradientAnimation(false);
        nameView = (TextView) itemView.findViewById(R.id.nameView);
        infoView = (TextView) itemView.findViewById(R.id.infoView);
        signatureView = (TextView) itemView.findViewById(R.id.signatureView);
        tagView = (TextView) itemView.findViewById(R.id.tagView);
        genderIcon = (ImageView) itemView.findViewById(R.id.genderIcon);
        avatars[0] = (CircleImageView) itemView.findViewById(R.id.firstCircleImageView);
        avatars[1] = (CircleImageView) itemView.findViewById(R.id.secondCircleImageView);
        avatars[2] = (CircleImageView) itemView.findViewById(R.id.thirdCircleImageView);
        avatars[3] = (CircleImageView) itemView.findViewById(R.id.fourthCircleImageView);
    }

    public void bind(WaterfallInfo info, int position, OnRowAdapterClickListener<WaterfallInfo> listener) {
        // A fresh listener on every bind makes a recycled holder report the current info and
        // position.
        itemView.setOnClickListener(WaterfallItemClickListener.create(this,listener,info,position));
        UserInfo userInfo = info.getUser();
        avatar.setUrl(userInfo.getAvatar().getUrl(ImageSize.Image_290));
        nameView.setText(userInfo.getName());
        // Superstar users get the star drawable and all others get the male icon; no gender field
        // is read.
        if (userInfo.isSuperstar()) {
            genderIcon.setImageResource(R.drawable.star_jiemo_btn_girl_normal);
        } else {
            genderIcon.setImageResource(R.drawable.icon_gender_male_in_square);
        }
        // Parts are joined in a fixed order with a slash only between the ones present; e.g.
        // school A, no academy, degree B and year C give A/B/C.
        StringBuffer info_buf = new StringBuffer();
        if (userInfo.getSchool() != null) {
            info_buf.append(userInfo.getSchool().getName());
        }
        if (userInfo.getAcademy() != null) {
            if (info_buf.length() > 0) {
                info_buf.append("/");
            }
            info_buf.append(userInfo.getAcademy().getName());
        }
        // The degree is left out when it is empty or equal to the localized R.string.master text.
        if (!TextUtils.isEmpty(userInfo.getDegree()) && !StringUtils.equalsNullSafe(AppContext.getContext().getString(R.string.master), userInfo.getDegree())) {
            if (info_buf.length() > 0) {
                info_buf.append("/");
            }
            info_buf.append(userInfo.getDegree());
        }
        if (userInfo.getYear() != null) {
            if (info_buf.length() > 0) {
                info_buf.append("/");
            }
            info_buf.append(userInfo.getYear());
        }
        infoView.setText(info_buf);
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            signatureView.setText(userInfo.getSignature());
            signatureView.setVisibility(View.VISIBLE);
        } else {
            signatureView.setVisibility(View.GONE);
        }
        // At most as many interests as there are slots are shown.
        int interestSize = CollectionUtils.isEmpty(info.getInterestInfos()) ? 0 : Math.min(info.getInterestInfos().size(), avatars.length);
        // E.g. six interests give interestSize 4 and fill every slot; two interests fill slots 0
        // and 1, and the next loop hides slots 2 and 3.
        for (int i = 0; i < interestSize; i++) {
            avatars[i].clearAnimation();
            avatars[i].setUrl(info.getInterestInfos().get(i).getThumb().getUrl(ImageSize.Image_120));
            avatars[i].setVisibility(View.VISIBLE);
        }
        // Hides leftover slots so a recycled holder shows no earlier interests; a null or empty
        // list hides all four.
        for (int i = interestSize; i < 4; i++) {
            avatars[i].setVisibility(View.GONE);
        }
    }
    
    /**
     * The first tap sets adapter.clicked and notifies the listener; later taps on any holder of
     * the adapter do nothing while the flag stays true.
     */
    final void onItemClick(OnRowAdapterClickListener listener,WaterfallInfo info,int position,View v){
        if(!adapter.clicked){
            adapter.clicked = true;
            listener.onRowClick(v,info,position);
        }
    }

}
