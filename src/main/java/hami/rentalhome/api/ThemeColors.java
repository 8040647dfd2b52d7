/*
 * Two fixed, fully opaque colors as packed ARGB ints from Color.rgb.
 */
package hami.rentalhome.api;

import android.graphics.Color;

public final class ThemeColors {

    public static final int primaryColor   = Color.rgb(245,100,115);
    public static final int secondaryColor = Color.rgb( 95,115,115);

}
