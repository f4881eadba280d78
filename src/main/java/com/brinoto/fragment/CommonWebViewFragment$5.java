package com.brinoto.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.widget.ActionbarButton;

class CommonWebViewFragment$5 extends JiemoFragment.StandardActionBar {
    final CommonWebViewFragment fragment;

    CommonWebViewFragment$5(CommonWebViewFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
        View view;
        if ((((CommonWebViewFragment) this.fragment).webUrl.contains("superstar")) && ((AuthHelper.getInstance().getCurrentUserConfig().isSuperstarOpen()) || ((AuthHelper.getInstance().getCurrentUser().getSchool() != null) && (((CommonWebViewFragment) this.fragment).webUrl.contains(AuthHelper.getInstance().getCurrentUser().getSchool().getId()))))) {

            view = inflater.inflate(2130903078, container);
            ((ActionbarButton) view.findViewById(R.id.button)).setText(R.string.apply_for_superstar);
            view.setOnClickListener(new CommonWebViewFragment$5$2(this));
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2130903076, container);
        this.fragment.backButton = ((ActionbarButton) view.findViewById(R.id.button));
        this.fragment.backButton.setLeftIcon(2130837845);
        this.fragment.backButton.setOnClickListener(new CommonWebViewFragment$5$1(this));
        return view;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(this.fragment.title) ? AppContext.getContext().getString(2131166050) : this.fragment.title;
    }

    @Override
    public boolean isActionBarVisible() {
        return false;
    }
}
