/*
 * Clears every entry in the private MyPrefs shared-preferences file for the given context.
 */
package hami.rentalhome.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsManager {
    private Context context;

    public PrefsManager(Context context) {
        this.context = context;
    }

    public void clearPreferences() {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", 0).edit();
            editor.clear();
            // apply saves in the background; any failure, a null context included, is swallowed.
            editor.apply();
        } catch (Exception e) {
            return;
        }
    }
}
