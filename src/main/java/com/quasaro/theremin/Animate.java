/*
 * Builds a rotation animation between two angles in degrees, pivoting on the view's centre, that
 * keeps its end angle after finishing.
 */
package com.quasaro.theremin;

import android.view.animation.RotateAnimation;

public class Animate {
    public RotateAnimation animate(double from, double to, long duration){
        RotateAnimation anim = new RotateAnimation((float)from, (float)to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);

        return anim;

    }

}
