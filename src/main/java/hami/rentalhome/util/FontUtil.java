/*
 * Walks a view tree depth-first and sets one typeface on the EditText and TextView leaves it
 * reaches. The typeface is loaded from assets under fonts/ by the given file name.
 */
package hami.rentalhome.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class FontUtil {

    public static void applyFont(Context context, final View rootView, final String FontAsset) {

        // Each recursive call has its own catch, so a missing font or other failure on one view is
        // dropped silently and its siblings are still visited.
        try {

            if (rootView instanceof ViewGroup) {

                ViewGroup rootViewGroup = (ViewGroup) rootView;

                for (int i = 0; i < rootViewGroup.getChildCount(); i++)

                    applyFont(context, rootViewGroup.getChildAt(i), FontAsset);

            } else if (rootView instanceof EditText) {

                ((EditText) rootView).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + FontAsset));

            } else if (rootView instanceof TextView) {


                    ((TextView) rootView).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + FontAsset));

            } else if (rootView instanceof Button) {

                ((Button) rootView).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + FontAsset));

            }

        } catch (Exception e) {
        }

    }
}
