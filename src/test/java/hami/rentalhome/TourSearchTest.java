/*
 * These tests search for tours from the home map and check the results on the map, in the list and
 * under the type filter, and check the empty result. The static helpers are shared with
 * TourDetailTest. radius() signs in user 2, reaches the home map, taps the location button, feeds
 * a GPS fix at 35.7, 51.4 and returns the radius screen. searchTours picks the dates and taps the
 * tourism card. showList and allRows read the list tab. Tests that edit a server tour restore the
 * edit in finally.
 */
package hami.rentalhome;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.activity.ShowTourListActivity;
import hami.rentalhome.model.TourType;
import hami.rentalhome.tourlist.TourMapFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tours around the point for the dates, on the map and in the list, filtered; and the empty result. */
@RunWith(RobolectricTestRunner.class)
public class TourSearchTest extends AppHost {
    // data.json tours 1 and 2 start within 1410/01/10..15; 3 starts later and 4 is not approved by the admin
    static final String DARBAND = "تور یک روزه دربند", OLD_TEHRAN = "تور شهری تهران قدیم";
    static final String KASHAN = "تور دو روزه کاشان", LAVASAN = "تور طبیعت‌گردی لواسان";

    /** From the home map's location button (the device at Tehran) to the radius screen. */
    static RadiusActivity radius() {
        // Signing in first makes the launch go to the home map, not the sign-in screen.
        signIn(2);
        launch();
        return radius(next(NewFirstActivity.class));
    }

    static RadiusActivity radius(NewFirstActivity home) {
        idle();
        // The fix is pushed through Robolectric's LocationManager shadow after the tap. The
        // stubbed fused location client reads its locations from LocationManager, so the fix
        // reaches the app.
        home.findViewById(R.id.btnLocation).performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return next(RadiusActivity.class);
    }

    /** Picks Farvardin 1410 days from..to in the Persian pickers and taps the tourism card. */
    static void searchTours(RadiusActivity radius, int from, int to) {
        // The start day is picked before the end day, then the tourism card starts the search with
        // both.
        pick(radius, R.id.tvStartDate, from);
        pick(radius, R.id.tvEndDate, to);
        radius.findViewById(R.id.llTourismService).performClick();
    }

    static void pick(RadiusActivity radius, int view, int day) {
        radius.findViewById(view).performClick();
        // Month index 0 is Farvardin, so pick(radius, view, 10) chooses 1410/01/10.
        choosePersianDate(radius, 1410, 0, day);
    }

    /** The tours listed in the list tab (switching to it first). */
    static RecyclerView showList(ShowTourListActivity tours) {
        tours.findViewById(R.id.llListShow).performClick();
        idle();
        RecyclerView rows = tours.findViewById(R.id.rcTourList);
        // The rows come from an asynchronous load, so the test waits until at least one is laid
        // out.
        waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The texts of all rows, scrolling through the list. */
    static String allRows(RecyclerView rows) {
        StringBuilder all = new StringBuilder();
        // Scrolling to each position forces the RecyclerView to bind rows that were off screen.
        // Visible rows are appended again on later steps, so callers test with contains and not
        // with exact text.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            all.append(texts(rows));
        }
        return all.toString();
    }

    @Test
    public void searchShowsToursOnMapAndInListAndFilters() {
        RadiusActivity radius = radius();
        searchTours(radius, 10, 15);
        ShowTourListActivity tours = next(ShowTourListActivity.class);

        // The map fragment is found under the tag of its class name.
        TourMapFragment mapPart = (TourMapFragment) tours.getSupportFragmentManager().findFragmentByTag(TourMapFragment.class.getName());
        GoogleMap map = map((MapView) mapPart.getView().findViewById(R.id.mapView));
        // The first marker is the device's own position (latitude 35.7); the tours follow it. So
        // more than one marker means tour markers have arrived.
        waitUntil(() -> map.getMarkers().size() > 1);
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        assertEquals(35.7, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertTrue(titles.contains(DARBAND) && titles.contains(OLD_TEHRAN));
        // Kashan starts after day 15 and Lavasan is not approved, so neither gets a marker.
        assertFalse(titles.contains(KASHAN) || titles.contains(LAVASAN));

        Marker darband = map.getMarkers().get(titles.indexOf(DARBAND));
        // Clicking Darband's marker fills the detail strip with its name, its provider and a type
        // icon.
        map.performMarkerClick(darband);
        assertEquals(View.VISIBLE, mapPart.llDetail.getVisibility());
        assertTrue(((TextView) mapPart.getView().findViewById(R.id.tvTourName1)).getText().toString().contains(DARBAND));
        assertEquals("مدیر سامانه", ((TextView) mapPart.getView().findViewById(R.id.tvTourProviderName)).getText().toString());
        assertTrue(((ImageView) mapPart.getView().findViewById(R.id.civTourType)).getDrawable() != null);
        ImageView avatar = mapPart.getView().findViewById(R.id.civProfile);
        // Picasso hands its results to the screen after a short delay, so the clock moves on here
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return avatar.getDrawable() instanceof BitmapDrawable;
        });
        // Tapping the loaded avatar opens customDialog. It is dismissed before switching to the
        // list tab.
        avatar.performClick();
        assertTrue(tours.customDialog.isShowing());
        tours.customDialog.dismiss();

        RecyclerView rows = showList(tours);
        // Each row shows the tour name followed by " id: " and its id.
        assertTrue(allRows(rows).contains(OLD_TEHRAN + " id: 2") && allRows(rows).contains(DARBAND + " id: 1"));
        assertFalse(allRows(rows).contains(KASHAN));

        // The unfiltered count is kept to detect the filter taking effect and to check that
        // removing the filter restores it.
        int all = rows.getAdapter().getItemCount();
        // Type 4 keeps Darband and drops Old Tehran, so the count falls below all.
        filterType(tours, 4);
        waitUntil(() -> rows.getAdapter().getItemCount() < all);
        tours.findViewById(R.id.ivCloseFilter).performClick();
        assertTrue(allRows(rows).contains(DARBAND + " id: 1"));
        assertFalse(allRows(rows).contains(OLD_TEHRAN));
        // no tour of these days is a pilgrimage (type 3): the list empties
        filterType(tours, 3);
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);

        // Removing the filter reloads the full result, so the count returns to all.
        tours.findViewById(R.id.btRMVFilter).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == all);
    }

    /** Opens the filter, chooses the tour type with this id and sets the filter. */
    static void filterType(ShowTourListActivity tours, int id) {
        tours.findViewById(R.id.btFilter).performClick();
        Spinner type = tours.findViewById(R.id.spnTourType);
        for (int i = 0; i < type.getCount(); i++) {
            if (((TourType) type.getItemAtPosition(i)).id == id) type.setSelection(i);
        }
        idle();
        tours.findViewById(R.id.btSetFilter).performClick();
    }


    @Test
    public void aTourOfATypeOutsideTheTypeListStillShowsOnTheMap() {
        // Tour 2's type is set to 99, an id outside the type list, and restored in finally.
        JsonObject oldTehran = server.tours.get(2);
        String type = oldTehran.get("touristTourType").getAsString();
        oldTehran.addProperty("touristTourType", "99");
        try {
            searchTours(radius(), 10, 15);
            ShowTourListActivity tours = next(ShowTourListActivity.class);
            TourMapFragment mapPart = (TourMapFragment) tours.getSupportFragmentManager().findFragmentByTag(TourMapFragment.class.getName());
            GoogleMap map = map((MapView) mapPart.getView().findViewById(R.id.mapView));
            // Three markers means the device's position plus tours 1 and 2, so the tour with the
            // unknown type still got a marker.
            waitUntil(() -> map.getMarkers().size() == 3);
            Marker marker = null;
            for (Marker m : map.getMarkers()) if (OLD_TEHRAN.equals(m.getTitle())) marker = m;
            map.performMarkerClick(marker);
            assertTrue(((TextView) mapPart.getView().findViewById(R.id.tvTourName1)).getText().toString().contains(OLD_TEHRAN));
        } finally {
            oldTehran.addProperty("touristTourType", type);
        }
    }
    /**
     * No tour starts between Farvardin 25 and 28. The radius screen shows the empty message itself
     * instead of opening the tour list.
     */
    @Test
    public void noTourForTheDatesShowsEmptyMessage() {
        RadiusActivity radius = radius();
        searchTours(radius, 25, 28);
        TextView message = radius.findViewById(R.id.tvMptList);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(radius.getString(R.string.touremptlist), message.getText().toString());

        // the tours of days 10..15 lie 3.3 and 12.5 km away: none within 2 km
        message.setText("");
        ((Spinner) radius.findViewById(R.id.spnRadius)).setSelection(2);
        idle();
        searchTours(radius, 10, 15);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals(radius.getString(R.string.touremptlist), message.getText().toString());
    }
}
