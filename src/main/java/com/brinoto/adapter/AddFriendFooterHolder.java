package com.brinoto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.ProfileEditInfoFragment;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.JiemoDialogBuilder;

/**
 * Footer under the add-friend list, shown after the last page. typeData -1 hides it, 0 asks for
 * contacts access, 1 leads to the news feed, 2 to profile editing.
 */
public class AddFriendFooterHolder extends RecyclerView.ViewHolder {

    Context context;
    View container;
    TextView title;
    TextView desc;
    TextView button;

    public AddFriendFooterHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.nearbyView);
        title = (TextView) itemView.findViewById(R.id.title);
        desc = (TextView) itemView.findViewById(R.id.desc);
        button = (TextView) itemView.findViewById(R.id.button);
    }

    public void bind(final BaseRecyclerViewFragment fragment, int typeData, int position) {
        bind(fragment, typeData);
    }

    public void bind(final BaseRecyclerViewFragment fragment, int typeData) {
        if (typeData == -1 || (fragment.getPagingState() != null && fragment.getPagingState().isHasNext())) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        if (typeData == 0) {
            title.setText("好友们正等你发现呢");
            desc.setText("开启通讯录权限，找到对你最重要的朋友");
            button.setText("开启通讯录");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new JiemoDialogBuilder(fragment.getActivity()).setMessage(R.string.upload_contacts_dialog_message)
                            .setPositiveButton(R.string.close, null).show();
                }
            });
        } else if (typeData == 1) {
            title.setText("无更多可能认识的人");
            desc.setText("去看看好友们的新鲜事，趣互动起来吧");
            button.setText("去看新鲜事");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTabActivity.showFeedTab(fragment.getActivity());
                }
            });
        } else if (typeData == 2) {
            title.setText("发现更多亲近好友");
            desc.setText("完善个人资料，找到同高中、同家乡等更亲近的好友");
            button.setText("完善个人资料");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), ProfileEditInfoFragment.class, new Bundle(), v);
                }
            });
        }
    }
}
