/*
 * Stand-in for jp.wasabeef:recyclerview-animators (see README, stubs/): scales each item up from
 * half its size; the flag says whether an item animates only the first time it is shown.
 */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    private static final float FROM = 0.5f;

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter, boolean firstOnly) {
        super(adapter);
        setFirstOnly(firstOnly);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", FROM, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", FROM, 1f)};
    }
}
