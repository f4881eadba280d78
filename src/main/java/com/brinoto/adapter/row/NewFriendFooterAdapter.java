/*
 * Builds and fills the footer at the end of a new-friend list. bindView picks the footer's texts
 * and button action from footerType. It hides the footer while the fragment's paging state reports
 * another page, so the prompt appears only after the last page. Type -1 hides the footer. Types 0,
 * 1 and 2 show, in that order, a contacts dialog, a jump to the feed tab and the profile edit
 * screen.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.NewFriendFragment;
import com.brinoto.fragment.ProfileEditListFragment;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.JiemoDialogBuilder;

public class NewFriendFooterAdapter {

    public static View createView(final Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_friend_footer_layout, null);
        NewFriendFooterHolder holder = new NewFriendFooterHolder();
        holder.container = (LinearLayout) v.findViewById(R.id.nearbyView);
        holder.title = (TextView) v.findViewById(R.id.empty_title);
        holder.desc = (TextView) v.findViewById(R.id.empty_subtitle);
        holder.button = (TextView) v.findViewById(R.id.button);
        v.setTag(holder);
        return v;
    }

    /**
     * position is not read. A footerType other than -1, 0, 1 or 2 changes nothing, so the footer
     * keeps its earlier visibility, texts and button listener.
     */
    public static void bindView(final NewFriendFragment fragment, View paView, int position, int footerType) {
        final NewFriendFooterHolder holder = (NewFriendFooterHolder) paView.getTag();
        if (footerType == -1) {
            holder.container.setVisibility(View.GONE);
        } else if (footerType == 0) {
            // A null paging state counts as having no next page, so the footer is shown.
            if (fragment.getPagingState() != null && fragment.getPagingState().isHasNext()) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.title.setText("好友们正等你发现呢");
                holder.desc.setText("开启通讯录权限，找到对你最重要的朋友");
                holder.button.setText("开启通讯录");
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button only opens a dialog with a title and a close button that has
                        // no listener.
                        new JiemoDialogBuilder(fragment.getActivity()).setTitle(R.string.open_contacts).setPositiveButton(R.string.close, null).create().show();
                    }
                });
            }
        } else if (footerType == 1) {
            if (fragment.getPagingState() != null && fragment.getPagingState().isHasNext()) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.title.setText("无更多可能认识的人");
                holder.desc.setText("去看看好友们的新鲜事，趣互动起来吧");
                holder.button.setText("去看新鲜事");
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the host activity to its feed tab.
                        MainTabActivity.showFeedTab(fragment.getActivity());
                    }
                });
            }
        } else if (footerType == 2) {
            if (fragment.getPagingState() != null && fragment.getPagingState().isHasNext()) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.title.setText("发现更多亲近好友");
                holder.desc.setText("完善个人资料，找到同高中、同家乡等更亲近的好友");
                holder.button.setText("完善个人资料");
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a new profile edit fragment with an empty bundle each time.
                        FragmentUtils.startFragmentActivity(fragment.getActivity(),new ProfileEditListFragment(),new Bundle());
                    }
                });
            }
        }
    }
}
