/*
 * Shows a long toast with the bundled bold font and a 16sp text size. The message TextView is
 * taken as the first child of the toast's LinearLayout view. One overload takes a string resource
 * id, the other takes the text itself.
 */
package hami.rentalhome.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil {
    public static void showToast(Context context, int resId){
        Toast toast = Toast.makeText(context, resId,Toast.LENGTH_LONG);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        View child = linearLayout.getChildAt(0);
        TextView messageTextView = (TextView) child;
        FontUtil.applyFont(context,messageTextView,"iransans_bold.ttf");
        // The one-argument setTextSize uses scaled pixels.
        messageTextView.setTextSize(16);
        toast.show();
    }
    public static void showToast(Context context, String resId){
        Toast toast = Toast.makeText(context, resId,Toast.LENGTH_LONG);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        View child = linearLayout.getChildAt(0);
        TextView messageTextView = (TextView) child;
        FontUtil.applyFont(context,messageTextView,"iransans_bold.ttf");
        messageTextView.setTextSize(16);
        toast.show();
    }
}
