/*
 * Signs in as user 2, opens the home map and checks how the search point reaches the radius
 * screen. It covers three cases: the device fix, the map's centre after an address search, and the
 * dialog shown when location providers are off. point() reads the SearchParams2 that
 * RadiusActivity receives in its intent, keyed by the class name. Locations are fed in and
 * providers switched off through Robolectric's shadow LocationManager. PlacesTest also starts from
 * radiusHere.
 */
package hami.rentalhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.dialog.AddressSearchFragment;
import hami.rentalhome.model.SearchParams2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search point from the home map: the device fix ("here"), the map's centre after an address search, GPS off. */
@RunWith(RobolectricTestRunner.class)
public class SearchPointTest extends AppHost {
    static NewFirstActivity home() {
        signIn(2);
        launch();
        return next(NewFirstActivity.class);
    }

    static GoogleMap map(Activity screen) {
        return map((MapView) screen.findViewById(R.id.mapView));
    }

    static LocationManager locations() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    static SearchParams2 point(Activity screen) {
        return screen.getIntent().getParcelableExtra(SearchParams2.class.getName());
    }

    /** "here" with the device at 35.7, 51.4 (Tehran), up to the radius screen. */
    static RadiusActivity radiusHere() {
        NewFirstActivity home = home();
        map(home);
        home.findViewById(R.id.btnHere2).performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        // simulateLocation reaches only listeners already registered, so the fix is sent after the
        // click that asks for it.
        shadowOf(locations()).simulateLocation(here);
        return next(RadiusActivity.class);
    }

    @Test
    public void hereTakesTheDeviceFix() {
        SearchParams2 point = point(radiusHere());
        // A tolerance of 1e-9 means the fix's coordinates arrive unchanged.
        assertEquals(35.7, point.latitude, 1e-9);
        assertEquals(51.4, point.longitude, 1e-9);
    }

    @Test
    public void pickedAddressMovesTheMapAndLocationTakesItsCentre() {
        NewFirstActivity home = home();
        GoogleMap map = map(home);
        home.findViewById(R.id.etSearch).performClick();
        idle();
        AddressSearchFragment sheet = (AddressSearchFragment) home.getSupportFragmentManager().findFragmentByTag("addressSearchBootomFragment");
        ((EditText) sheet.getView().findViewById(R.id.etAddress)).setText("میلاد");
        RecyclerView results = sheet.getView().findViewById(R.id.list);
        // Waits for exactly one result holding the expected text, so the click below hits that
        // result.
        waitUntil(() -> results.getChildCount() == 1 && texts(results).toString().contains("برج میلاد، تهران"));
        results.getChildAt(0).findViewById(R.id.llSearch).performClick();
        idle();
        // Picking the result moves the camera to its latitude and puts its name in the search
        // field.
        assertEquals(35.7448, map.getCameraPosition().target.latitude, 1e-9);
        assertTrue(((android.widget.TextView) home.findViewById(R.id.etSearch)).getText().toString().startsWith("برج میلاد"));

        // The location button takes the map's centre, so both coordinates match the picked result.
        home.findViewById(R.id.btnLocation).performClick();
        SearchParams2 point = point(next(RadiusActivity.class));
        assertEquals(35.7448, point.latitude, 1e-9);
        assertEquals(51.3753, point.longitude, 1e-9);
    }

    @Test
    public void providersOffOfferLocationSettings() {
        // Both providers are off before the home screen starts, and the dialog appears once its
        // map is set up.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        map(home());
        idle();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        gps.findViewById(R.id.btnYes).performClick();
        // Yes opens the system's location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }
}
