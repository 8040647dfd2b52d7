/*
 * A Robolectric shadow of Toast whose text toasts carry a real view, so code that reads or
 * restyles toast.getView() finds a TextView. The resource-id overload resolves the string and
 * delegates, so both overloads build the same view.
 */
package hami.rentalhome;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The host's text toast for an app that targets API 28: a view (transient_notification) holding the text, as the app restyles it. */
@Implements(Toast.class)
public class HostToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // The platform's transient_notification layout is looked up by name in the system
        // resources, and the text goes into its message view.
        View view = LayoutInflater.from(context).inflate(Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
