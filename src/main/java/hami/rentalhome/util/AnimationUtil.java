package hami.rentalhome.util;

import android.view.View;

public final class AnimationUtil {
    /**
     * Delegates to com.c.a.a.a_2 when its static flag a is set, and otherwise calls the View
     * setter directly.
     */
    public static void setViewAlpha(final View view, final float alpha)

    {
        if (com.c.a.a.a_2.a) {
            com.c.a.a.a_2.a(view).a(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
    public static void setViewTranslationX(final View view, final float translationX)
    {
        if (com.c.a.a.a_2.a) {
            com.c.a.a.a_2.a(view).b(translationX);
        } else {
            view.setTranslationX(translationX);
        }
    }
}
