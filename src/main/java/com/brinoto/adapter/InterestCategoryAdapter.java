/*
 * Fills a list of interest rows: an optional leading row of hot interests, then one row per
 * category, each showing its interests as toggle buttons in a tag flow layout. getCount and
 * getView share one offset rule: when hotInterests is non-empty, position 0 is the hot row and
 * category rows read categories at position - 1. Tapping a tag calls the listener's delete
 * callback if the button is checked and its add callback if not. A category's "more" link opens
 * HotInterestNormalFragment with that category's id and name.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.HotInterestNormalFragment;
import com.brinoto.listener.OnAddOrDeleteClickListener;
import com.brinoto.model.InterestClassificationInfo;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.widget.AddInterestButton;
import com.brinoto.widget.FlowLayout.FlowLayout;
import com.brinoto.widget.FlowLayout.TagAdapter;
import com.brinoto.widget.FlowLayout.TagFlowLayout;
import com.brinoto.widget.FlowLayout.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签数据适配器
 */
public class InterestCategoryAdapter extends AbstractAdapter<InterestClassificationInfo> {

    /**
     * Rows after the optional hot row; created empty in the constructor, appended to by addItems
     * and emptied by clear.
     */
    private List<InterestClassificationInfo> categories;

    /**
     * When non-empty this adds one extra leading row; tag clicks on that row index into this list,
     * so it must still match what was drawn.
     */
    List<InterestInfo> hotInterests;

    OnAddOrDeleteClickListener listener;

    public InterestCategoryAdapter(Context context, OnAddOrDeleteClickListener listener) {
        // Assigns the inherited context field, which getView uses for every inflation.
        this.context = context;
        this.listener = listener;
        categories = new ArrayList<>();
        hotInterests = new ArrayList<>();
    }

    /**
     * Only swaps the reference and does not refresh the list, so the caller has to trigger a
     * redraw for the hot row to appear or vanish.
     */
    public void setHotInterestList(List<InterestInfo> hotInterests) {
        this.hotInterests = hotInterests;
    }

    @Override
    public void clear() {
        // Only categories are emptied; the hot row stays as long as hotInterests has items.
        categories.clear();
    }

    @Override
    public void addItems(List<InterestClassificationInfo> list) {
        categories.addAll(list);
    }

    @Override
    public int getCount() {
        // Example: 3 categories plus a non-empty hot list gives 4 rows; with an empty hot list it
        // gives 3.
        if(categories == null) {
            return (CollectionUtils.isEmpty(hotInterests) ? 0 : 1);
        }
        return categories.size() + (CollectionUtils.isEmpty(hotInterests) ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestCategoryHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params are not applied from the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interest_category, null);
            holder = new InterestCategoryHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
            holder.tagLayout = (TagFlowLayout) convertView.findViewById(R.id.tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (InterestCategoryHolder) convertView.getTag();
        }
        // The hot row is only ever position 0, and only while hotInterests has entries.
        if (position == 0 && !CollectionUtils.isEmpty(hotInterests)) {
            holder.moreView.setVisibility(View.GONE);
            holder.titleView.setText(R.string.hot_interest);
            // A fresh tag adapter is built on every bind because a recycled view may have shown
            // the hot row or any category before.
            holder.tagAdapter = new TagAdapter<InterestInfo>(hotInterests) {
                @Override
                public View getView(FlowLayout parent, int position, InterestInfo interestInfo) {
                    AddInterestButton v = (AddInterestButton) LayoutInflater.from(context).inflate(R.layout.item_profile_interest_button, holder.tagLayout, false);
                    // isContain sets the button's starting checked state, which later decides add
                    // or delete on click.
                    v.setInterest(interestInfo, interestInfo.isContain());
                    return v;
                }
            };
            // The hot row passes -1 here, while category rows cap the layout at 2 lines.
            holder.tagLayout.setMaxLineCount(-1);
            holder.tagLayout.setAdapter(holder.tagAdapter);
            holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(TagView tagView, View view, int pos, FlowLayout parent, int[] position) {
                    AddInterestButton v = (AddInterestButton) view;
                    InterestInfo interestInfo = hotInterests.get(pos);
                    if (v.isChecked()) {  //删除按钮
                        Log.debug("LLLL", "---------选中状态");
                        // The boolean passed is false for delete and true for add, and the int
                        // array from the layout is forwarded unchanged.
                        listener.onDeleteInterest(interestInfo, interestInfo.getId(), v, false, position);
                    } else {
                        Log.debug("LLLL", "---------非选中状态");
                        listener.onAddInterest(interestInfo, interestInfo.getId(), v, true, position);
                    }
                    return true;
                }
            });
        } else if (!CollectionUtils.isEmpty(categories)) {
            InterestClassificationInfo info ;
            // Example: with a hot row, list position 1 maps to categories.get(0); without one,
            // position 1 maps to categories.get(1).
            if(!CollectionUtils.isEmpty(hotInterests)){
                info = categories.get(position - 1);
            }else{
                info = categories.get(position);
            }
            if (info != null) {
                holder.titleView.setText(info.getmName());
                holder.moreView.setVisibility(View.VISIBLE);
                // The link reads "添加更多" followed by the category name.
                holder.moreView.setText("添加更多" + info.getmName());
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        // The opened screen receives the category id under extra_hotTag and its
                        // name under extra_tagName.
                        args.putString("extra_hotTag", info.getmId());
                        args.putString("extra_tagName", info.getmName());
                        FragmentUtils.startFragmentActivityFromView(context, HotInterestNormalFragment.class, args, null);
                    }
                });
                holder.tagAdapter = new TagAdapter<InterestInfo>(info.getInterestInfoList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, InterestInfo interestInfo) {
                        AddInterestButton v = (AddInterestButton) LayoutInflater.from(context).inflate(R.layout.item_profile_interest_button, holder.tagLayout, false);
                        v.setInterest(interestInfo, interestInfo.isContain());
                        return v;
                    }
                };
                holder.tagLayout.setMaxLineCount(2);
                holder.tagLayout.setAdapter(holder.tagAdapter);
                holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(TagView tagView, View view, int position, FlowLayout parent, int[] pos) {
                        AddInterestButton v = (AddInterestButton) view;
                        InterestInfo interestInfo = info.getInterestInfoList().get(position);
                        if (v.isChecked()) {  //删除按钮
                            Log.debug("LLLL", "---------选中状态");
                            listener.onDeleteInterest(interestInfo, interestInfo.getId(), v, false, pos);
                        } else {
                            Log.debug("LLLL", "---------非选中状态");
                            listener.onAddInterest(interestInfo, interestInfo.getId(), v, true, pos);
                        }
                        return true;
                    }
                });
            }
        }
        return convertView;
    }
}
