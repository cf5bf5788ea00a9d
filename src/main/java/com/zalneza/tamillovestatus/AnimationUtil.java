/*
 * Slides a RecyclerView item's view into place vertically: it starts 200 pixels below its resting
 * spot when goesDown is true, or 200 above when false, and moves to 0 over 600 ms.
 */
package com.zalneza.tamillovestatus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationUtil {

    public static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", goesDown ? 200 : -200, 0);
        animator.setDuration(600);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

}
