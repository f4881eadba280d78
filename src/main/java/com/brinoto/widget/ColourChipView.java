/*
 * Spawns decorative chips that fall from the top of this frame layout to its bottom while
 * spinning, each with a random size, tilt, horizontal position and speed. start sets the flag and
 * posts chipTask, a ChipSpawnRunnable built around this view, to the view's message queue.
 * launchChip adds one ChipView child, starts three repeating rotation animators and one falling
 * translation, and removes the child when the fall ends. init creates the Random and the two
 * interpolators once, and every chip shares them.
 */
package com.brinoto.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.brinoto.utils.ViewUtils;

import java.util.Random;

public class ColourChipView extends FrameLayout {

    boolean started;
    private ChipSpawnRunnable chipTask;
    private Random random;
    LinearInterpolator linearInterpolator;
    AccelerateInterpolator accelerateInterpolator;

    public ColourChipView(Context context) {
        super(context);
        init();
    }

    public ColourChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColourChipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColourChipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    

    private void init() {
        random = new Random();
        linearInterpolator = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator(0.6f);
        chipTask = new ChipSpawnRunnable(this);
    }

    public void start(){
        started = true;
        this.post(chipTask);
    }
    /**
     * Only clears the flag; chipTask is not removed from the message queue here.
     */
    public void stop(){
        started = false;
    }

    public boolean isStart(){
        return started;
    }

    /**
     * The scale argument is replaced by a fresh random value below. The view needs a measured
     * width above zero, since Random.nextInt throws when its bound is zero.
     */
    final void launchChip(float scale) {

        final View chip = new ChipView(ColourChipView.this.getContext());

        chip.setRotation(random.nextInt(360));


        // Draws 0 to 99. A draw of 95 or more gives scale 3, and 80 to 94 gives 2. Lower draws
        // give (n/10+1)^0.3, which runs from 1 at n=0 to about 1.93 at n=79.
        scale = (float) random.nextInt(100);
        if(scale >= 95){
            scale = 3;
        }else if(scale >= 80){
            scale = 2;
        }else {
            scale =  (float) Math.pow(scale/10.0f+1.0f,0.3);
        }

        // Bigger chips fall faster: scale 3 gives about 2000 to 2100 ms, while scale 1 gives 6000
        // to 6299 ms.
        final long duration = (long) ((6000 + random.nextInt(300))/scale);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);


        // The side is scale times a 5dp base plus a random extra below 2dp, and the width copies
        // the height, so the chip is square.
        lp.height = (int) (scale * (5* ViewUtils.density + random.nextInt((int)(2* ViewUtils.density))));
        lp.width = lp.height;
        lp.leftMargin = random.nextInt(ColourChipView.this.getMeasuredWidth());

        this.addView(chip, lp);

        ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(chip, "rotationX", 0, 360)
                .setDuration(random.nextInt(500)+300);
        // The repeat count makes the spin outlast the fall: for a 2000 ms fall and a 300 ms spin,
        // 2000/300+1 = 7 repeats give 8 runs, or 2400 ms.
        rotationXAnimator.setRepeatCount((int)(duration/rotationXAnimator.getDuration())+1);
        rotationXAnimator.start();

        ObjectAnimator rotationYAnimator = ObjectAnimator.ofFloat(chip, "rotationY", 0, random.nextInt(360))
                .setDuration(random.nextInt(500)+300);
        rotationYAnimator.setRepeatCount((int)(duration/rotationYAnimator.getDuration())+1);
        rotationYAnimator.start();


        ObjectAnimator rotationAnimator = ObjectAnimator
                .ofFloat(chip, "rotation", chip.getRotation(),  random.nextInt(360))
                .setDuration(random.nextInt(500)+300);
        rotationAnimator.setRepeatCount((int)(duration/rotationAnimator.getDuration())+1);
        rotationAnimator.start();


        ObjectAnimator animator = ObjectAnimator
                .ofFloat(chip, "translationY", 0, (float) ColourChipView.this.getMeasuredHeight() )
                .setDuration(duration);

        // The chip falls with acceleration from the top edge down by the view's measured height,
        // and the chip is removed on end so finished chips do not pile up as children.
        animator.setInterpolator(accelerateInterpolator);
        animator.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ColourChipView.this.removeView(chip);
            }
        });
        animator.start();


    }
}
