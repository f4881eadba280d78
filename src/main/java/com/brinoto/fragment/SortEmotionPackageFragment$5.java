package com.brinoto.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.fragment.base.JiemoFragment$StandardActionBar;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.ActionbarButton;

/**
 * Action bar with the title, a back button and the mode toggle label.
 */
class SortEmotionPackageFragment$5 extends JiemoFragment$StandardActionBar {
    final SortEmotionPackageFragment fragment;
    SortEmotionPackageFragment$5(SortEmotionPackageFragment paramSortEmotionPackageFragment) { super(paramSortEmotionPackageFragment);
    this.fragment = paramSortEmotionPackageFragment;
    }

    @Override
    public String getTitle() { return this.fragment.getString(R.string.emotion_package); }

    @Override
    public View createRightView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Also assigns fragment.actionText, which getAdapter, the back handling and the click
        // handlers all read.
        View v = inflater.inflate(R.layout.a_button_text, viewGroup);
        this.fragment.actionText = ((TextView)v.findViewById(R.id.text));
        // The mode is restored from Variables, and an empty value defaults to done mode and is
        // stored. hintText and listView must already be bound by onCreateView. A stored value
        // matching neither label leaves the label, hint and drag untouched.
        if (TextUtils.isEmpty(Variables.getSortOrDone())) {
            Variables.setSortOrDone(this.fragment.getString(R.string.finish));
            fragment.actionText.setText(this.fragment.getString(R.string.finish));
            fragment.hintText.setText(this.fragment.getString(R.string.hint_pull_to_top));
            fragment.listView.setDragEnabled(false);
        } else if (StringUtils.equals(Variables.getSortOrDone(), this.fragment.getString(R.string.finish))) {
            fragment.actionText.setText(this.fragment.getString(R.string.finish));
            fragment.hintText.setText(this.fragment.getString(R.string.hint_pull_to_top));
            fragment.listView.setDragEnabled(false);
        } else if (StringUtils.equals(Variables.getSortOrDone(), this.fragment.getString(R.string.sort))) {
            fragment.actionText.setText(this.fragment.getString(R.string.sort));
            fragment.hintText.setText(this.fragment.getString(R.string.hint_move_to_sort));
            fragment.listView.setDragEnabled(true);
        }
        fragment.actionText.setOnClickListener(new SortEmotionPackageFragment$5$2(this));
        return v; }

    @Override
    public View createLeftView(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.a_button_back, viewGroup);
        ActionbarButton button = (ActionbarButton)v.findViewById(R.id.text);
        button.setLeftIcon(R.drawable.back);
        v.setOnClickListener(new SortEmotionPackageFragment$5$1(this));
        return v;
    }
}
