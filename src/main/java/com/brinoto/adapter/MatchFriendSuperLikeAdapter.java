/*
 * Lists SuperInfo entries, each row showing the interest's thumbnail at Image_200 size, its name
 * and the entry's description. The backing list is the one handed to setList, held by reference
 * and starting out null, so setList has to come before clear or addItems. The description is
 * hidden when it is empty or the literal text "null", and shown again otherwise because rows are
 * recycled.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.SuperInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.CircleImageView;

import java.util.List;

public class MatchFriendSuperLikeAdapter extends AbstractAdapter<SuperInfo> {

    /**
     * getView does not use this field; it takes its inflater context from the parent view group.
     */
    private Context context;

    /**
     * Null until setList runs; getCount treats null as zero rows.
     */
    private List<SuperInfo> superInfos;

    @Override
    public List<SuperInfo> getList() {
        return superInfos;
    }

    public void setList(List<SuperInfo> superInfos) {
        this.superInfos = superInfos;
    }

    @Override
    public void clear() {
        superInfos.clear();
    }

    @Override
    public void addItems(List<SuperInfo> list) {
        superInfos.addAll(list);
    }

    @Override
    public int getCount() {
        // Example: a null or empty list gives 0, a list of 4 gives 4.
        return CollectionUtils.isEmpty(superInfos) ? 0 : superInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return superInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SuperLikeHolder holder;
        if (view == null) {
            holder = new SuperLikeHolder();
            // Inflated without a parent, so the ListView's layout params are not applied to the
            // root.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_superlike, null);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.descView = (TextView) view.findViewById(R.id.tv_desc);
            view.setTag(holder);
        } else {
            holder = (SuperLikeHolder) view.getTag();
        }
        SuperInfo info = superInfos.get(i);
        if (info != null) {
            InterestInfo interestInfo = info.getInterest();
            String desc = info.getDesc();
            if (interestInfo != null) {
                // Requires the interest to have a thumbnail, since its URL is read without a
                // check.
                holder.avatarView.setUrl(interestInfo.getThumb().getUrl(ImageSize.Image_200));
                holder.descView.setText(desc);
                holder.nameView.setText(interestInfo.getName());
                // Example: a description of "null" or "" hides the text view; "likes hiking" keeps
                // it visible.
                if(TextUtils.isEmpty(desc) || StringUtils.equalsNullSafe((CharSequence)desc, (CharSequence)"null")){
                    holder.descView.setVisibility(View.GONE);
                } else {
                    // recycled rows may have hidden the description before
                    holder.descView.setVisibility(View.VISIBLE);
                }

            }
        }
        return view;
    }
}
