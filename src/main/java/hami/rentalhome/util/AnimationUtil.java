package hami.rentalhome.util;

import android.view.View;

public final class AnimationUtil {
    /**
     * Delegates to AnimatorProxy when its static flag NEEDS_PROXY is set, and otherwise calls the View
     * setter directly.
     */
    public static void setViewAlpha(final View view, final float alpha)

    {
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
    public static void setViewTranslationX(final View view, final float translationX)
    {
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setTranslationX(translationX);
        } else {
            view.setTranslationX(translationX);
        }
    }
}
