package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;

class ProfilePhotoListFragment$5 extends JiemoFragment.StandardActionBar
{

    ProfilePhotoListFragment$5(ProfilePhotoListFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle()
    {
        return fragment.userInfo != null ? fragment.userInfo.getName() : "";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View root = inflater.inflate(2130903069, container);
        ImageButton settingBtn = (ImageButton)root.findViewById(R.id.actionbar_right_button);
        fragment.unreadCountView = (TextView)root.findViewById(R.id.indicator);
        fragment.refreshAfterError();
        settingBtn.setImageResource(2130838038);
        ((RelativeLayout.LayoutParams)fragment.unreadCountView.getLayoutParams()).setMargins(fragment.guideMarginLeft, fragment.guideMarginTop, 0, 0);
        settingBtn.setOnClickListener(new ProfilePhotoListFragment$5$1(this));
        return root;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup container)
    {
        View root = inflater.inflate(2130903068, container);
        ImageButton settingBtn = (ImageButton)root.findViewById(R.id.actionbar_right_button);
        settingBtn.setImageResource(2130838121);
        settingBtn.setOnClickListener(new ProfilePhotoListFragment$5$2(this));
        return root;
    }

    final ProfilePhotoListFragment fragment;
}
