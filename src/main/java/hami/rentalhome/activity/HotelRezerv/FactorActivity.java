/*
 * Shows the factor layout; onCreate also reads the launching intent's data URI and its parts
 * inside a try block, so a launch with no URI passes without error.
 */
package hami.rentalhome.activity.HotelRezerv;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import hami.rentalhome.R;

public class FactorActivity extends AppCompatActivity {
    private Boolean isOpened = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_factor);
        Uri uri;
        try {
            uri = getIntent().getData();
            uri.getSchemeSpecificPart();
            uri.getEncodedQuery();
        } catch (Exception ignored) {
        }
    }
}
