/*
 * Opens an external map app at a coordinate through an ACTION_VIEW geo intent. When starting it
 * throws, a styled short toast is shown instead.
 */
package hami.rentalhome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class MapLauncher {
    
    private Context context;

    public MapLauncher(Context context) {
        this.context = context;
    }

    public final void openMap(String latitude, String longitude, String label) {
        try {
            // For latitude 35.7, longitude 51.4 and label Home, the URI becomes
            // geo:35.7,51.4?q=35.7%2C51.4(Home)&z=16. The encoded query places a labelled pin at
            // zoom 16.
            String geoUri = "geo:" + latitude + "," + longitude;
            String query = latitude + "," + longitude + "(" + label + ")";
            String encodedQuery = Uri.encode(query);
            String uriString = geoUri + "?q=" + encodedQuery + "&z=16";
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, "google map not support", Toast.LENGTH_SHORT);
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            // getView can return null, so the font and the 16sp size are applied only when a
            // default toast layout exists.
            if (linearLayout != null) {
                View child = linearLayout.getChildAt(0);
                TextView messageTextView = (TextView) child;
                FontUtil.applyFont(context, messageTextView, "iransans_bold.ttf");
                messageTextView.setTextSize(16);
            }
            toast.show();
        }
    }
}
