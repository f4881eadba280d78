/*
 * Feeds the interest grid with one extra leading cell: position 0 is the add button, and position
 * n shows interest n - 1. onBindViewHolder turns grid positions into list indexes, and
 * getItemCount adds the extra cell. The AnimationAdapter base asks createAnimators for each cell's
 * animation, and the result depends on mShowAnim at that moment.
 */
package com.brinoto.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.ProfileInterestFragment;
import com.brinoto.listener.OnProfileInterestLongClickListener;
import com.brinoto.model.InterestInfo;

/**
 * My interests as a grid: the first cell adds an interest, each other cell is one interest (a long
 * press offers to delete it). Cells pop in while mShowAnim is set.
 */
public class ProfileInterestAdapter extends AnimationAdapter<InterestInfo, ProfileInterestViewHolder> {

    final ProfileInterestFragment fragment;
    private OnProfileInterestLongClickListener listener;
    /**
     * Read each time animators are built, so changing it affects cells bound afterwards, not
     * animations already running.
     */
    private boolean mShowAnim;

    public ProfileInterestAdapter(ProfileInterestFragment fragment, OnProfileInterestLongClickListener listener) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.listener = listener;
    }

    public void setmShowAnim(boolean showAnim) {
        this.mShowAnim = showAnim;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        // An empty array gives the base class no animation to play, so cells appear at once.
        if (!mShowAnim) {
            return new Animator[0];
        }
        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.5F, 1.0F), ObjectAnimator.ofFloat(view, "scaleY", 0.5F, 1.0F)};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_interest, parent, false);
        return new ProfileInterestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileInterestViewHolder interestHolder = (ProfileInterestViewHolder) holder;
        // Position 0 is always the add button, even when the list is empty, so the grid is never
        // empty.
        if (position == 0) {
            interestHolder.bindAddButton(fragment.getActivity(), fragment);
        } else {
            // The list index is position - 1, while the grid position is passed on unchanged: with
            // three interests, position 2 shows the interest at index 1.
            interestHolder.bind(fragment, getItemAt(position - 1), position, listener, this);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size to account for the add cell; an empty list still gives one
        // cell.
        return super.getItemCount() + 1;
    }
}
