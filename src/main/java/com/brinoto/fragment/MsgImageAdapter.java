/*
 * Binds gallery images in a RecyclerView and tracks one selected image by position. Tapping an
 * image selects it, which scales it up, halves its alpha and shows its label; tapping the selected
 * image deselects it. Selecting another image records the old one in previousIndex and notifies
 * that row, and the rebind plays the reverse animation once and clears previousIndex. Tapping the
 * label reports the image's path as a Uri through the fragment's click listener and clears the
 * selection.
 */
package com.brinoto.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brinoto.R;
import com.brinoto.adapter.AnimationAdapter;
import com.brinoto.multipleimage.MultipleImageInfo;

class MsgImageAdapter extends AnimationAdapter<MultipleImageInfo, MsgImageViewHolder> {

    final MsgOptionImageFragment fragment;
    /**
     * Both indexes are -1 when unset. selectedIndex is the highlighted row, and previousIndex is
     * the row whose next bind plays the deselect animation.
     */
    private int selectedIndex = -1;
    private int previousIndex = -1;
    private Interpolator overshootInterpolator = new OvershootInterpolator(2.5F);
    public MsgImageAdapter(MsgOptionImageFragment fragment,Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Clears both indexes without notifying the RecyclerView, so visible rows keep their look
     * until they are rebound.
     */
    public void reset() {
        this.selectedIndex = -1;
        this.previousIndex = -1;
    }

    /**
     * Entry animation for each item: it fades from 0 to 1 while sliding in from half its measured
     * width.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected Animator[] createAnimators(View view) {
        return new Animator[] { ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0F, 1.0F }), ObjectAnimator.ofFloat(view, "translationX", new float[] { view.getMeasuredWidth() / 2, 0.0F }) };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.msg_option_image_holder, null);
        return new MsgImageViewHolder(fragment, view);
    }

    /**
     * Handles three cases by position. The previous selection animates back: its label grows,
     * turns transparent and is hidden after 200 ms, while its image returns to full scale and
     * alpha. The current selection shows its label at full alpha. Any other row hides its label
     * and clears any scale left on a recycled view. Finally the image loads from the item's path
     * and both listeners capture this position.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == this.previousIndex) {
            scaleUp(((MsgImageViewHolder)holder).label, 0.0F);
            ((MsgImageViewHolder)holder).image.postDelayed(HideLabelRunnable.create(holder), 200L);
            scaleDown(((MsgImageViewHolder)holder).image, 0.5F);
            // Cleared here so that only one bind of that row plays the animation.
            this.previousIndex = -1;
        } else if (position == this.selectedIndex) {
            ((MsgImageViewHolder)holder).label.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(((MsgImageViewHolder)holder).label, 1.0F);
        } else  {
            ((MsgImageViewHolder)holder).label.setVisibility(View.GONE);
            ViewHelper.setAlpha(((MsgImageViewHolder)holder).image, 1.0F);
            // Only a view still scaled above 1 is reset, pivoting on its centre.
            if (ViewHelper.getScaleX(((MsgImageViewHolder)holder).image) > 1.0F) {
                ViewHelper.setPivotX(((MsgImageViewHolder)holder).image, ((MsgImageViewHolder)holder).image.getMeasuredWidth() / 2);
                ViewHelper.setPivotY(((MsgImageViewHolder)holder).image, ((MsgImageViewHolder)holder).image.getMeasuredHeight() / 2);
                ViewHelper.setScaleX(((MsgImageViewHolder)holder).image, 1.0F);
                ViewHelper.setScaleY(((MsgImageViewHolder)holder).image, 1.0F);
            }

        }

        if (getItemAt(position) != null) {
            ImageLoader.getInstance().displayImage(getItemAt(position).getPath(), ((MsgImageViewHolder)holder).image, this.fragment.displayOptions);
        }
        ((MsgImageViewHolder)holder).image.setOnClickListener(MsgImageClickListener.create(this, position, holder));
        ((MsgImageViewHolder)holder).label.setOnClickListener(PositionClickListener.create(this, position));
    }

    static void hideLabel(RecyclerView.ViewHolder holder)
    {
        ((MsgImageViewHolder)holder).label.setVisibility(View.GONE);
    }

    /**
     * Tapping the selected row clears both indexes and animates that row back, so no other row is
     * notified. Otherwise the old selection moves to previousIndex: selecting row 5 while row 2
     * was selected rebinds row 2, which animates back.
     */
    final void toggleSelection(int position, RecyclerView.ViewHolder holder, View view) {
        if (position == this.selectedIndex) {
            this.selectedIndex = -1;
            this.previousIndex = -1;
            scaleDown(((MsgImageViewHolder)holder).image, 0.5F);
            scaleUp(((MsgImageViewHolder)holder).label, 0.0F);
            view.postDelayed(HideLabelRunnable.create(holder), 200L);
        } else {
            this.previousIndex = this.selectedIndex;
            this.selectedIndex = position;
            scaleUp(((MsgImageViewHolder)holder).image, 0.5F);
            ((MsgImageViewHolder)holder).label.setVisibility(View.VISIBLE);
            scaleDown(((MsgImageViewHolder)holder).label, 0.0F);
        }
        if (this.previousIndex != -1) {
            notifyItemRangeChanged(this.previousIndex, 1);
        }
    }

    static void hideCheck(RecyclerView.ViewHolder holder)
    {
        ((MsgImageViewHolder)holder).label.setVisibility(View.GONE);
    }

    /**
     * Needs both a click listener and an item. The previous selection is notified so its rebind
     * reverts it, then selectedIndex is cleared.
     */
    private void sendImage(int position, View view) {
        if ((this.fragment.clickListener != null) && (getItemAt(position) != null)) {
            this.previousIndex = this.selectedIndex;
            this.fragment.clickListener.onImageSelected(Uri.parse(getItemAt(position).getPath()));
            if (this.previousIndex != -1) {
                notifyItemRangeChanged(this.previousIndex, 1);
            }
            this.selectedIndex = -1;
        }
    }

    /**
     * Both scale helpers run 200 ms overshoot animations between 1.0 and 1.3. scaleUp passes its
     * float to ViewHelper.setAlpha, and scaleDown always passes 1.0.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scaleUp(View view, float alpha) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0F, 1.3F }).setDuration(200L);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0F, 1.3F }).setDuration(200L);
        scaleXAnimator.setInterpolator(this.overshootInterpolator);
        scaleYAnimator.setInterpolator(this.overshootInterpolator);
        scaleXAnimator.start();
        scaleYAnimator.start();
        ViewHelper.setAlpha(view, alpha);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scaleDown(View view, float alpha) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.3F, 1.0F }).setDuration(200L);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.3F, 1.0F }).setDuration(200L);
        scaleXAnimator.setInterpolator(this.overshootInterpolator);
        scaleYAnimator.setInterpolator(this.overshootInterpolator);
        scaleXAnimator.start();
        scaleYAnimator.start();
        ViewHelper.setAlpha(view, 1.0F);
    }

    // lets the label click listener reach the private sendImage
    static void dispatchSendImage(MsgImageAdapter adapter, int position, View view) {
        adapter.sendImage(position, view);
    }
}
