/*
 * Robolectric tests of the home search, from the radius screen to the map screen and the list
 * screen. search() picks the point, a radius and a three-night stay, then starts the search and
 * returns the map screen; titles() and marker() look up map markers by title, and other test
 * classes reuse all three. The first test follows paging with a two-home page limit, the type and
 * amenity filters on both screens, and the photo zoom. The second test walks through the date
 * checks in order and ends on a radius that holds no home.
 */
package hami.rentalhome;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hami.rentalhome.activity.HomeListActivity;
import hami.rentalhome.activity.MapHomeListActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.util.PriceFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homes within the radius of the point, free over the dates, on the map and in the list, filtered; the date checks. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends AppHost {
    // data.json homes near 35.7, 51.4: AFTAB 0.9 km, PARS 1.4 km, BAGH 2.6 km; 104 is in Isfahan (outside the radius),
    // 105 is not approved and 106 is free only in 1404
    static final String AFTAB = "آپارتمان آفتاب", PARS = "هتل پارس", BAGH = "ویلای باغ";

    /** Picks Farvardin 1406, that day, in the Persian picker the view opens. */
    static void pick(RadiusActivity radius, int view, int day) {
        // The picker opens from the tapped date view; month index 0 with year 1406 is Farvardin.
        radius.findViewById(view).performClick();
        choosePersianDate(radius, 1406, 0, day);
    }

    /** From "here" on the home map: 3 km, 1406/01/10..13 (3 nights), the residence card. */
    static MapHomeListActivity search() {
        RadiusActivity radius = SearchPointTest.radiusHere();
        ((Spinner) radius.findViewById(R.id.spnRadius)).setSelection(3);
        idle();
        // The 10th to 13th give three nights, the count the "3 nights" prices in these tests
        // expect.
        pick(radius, R.id.tvStartDate, 10);
        pick(radius, R.id.tvEndDate, 13);
        radius.findViewById(R.id.cvResidence).performClick();
        // Tapping the residence card starts the search, and next() returns the map screen it
        // opens.
        return next(MapHomeListActivity.class);
    }

    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Titles are kept in marker order, so indexOf() in marker() matches getMarkers() position
        // for position.
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        return titles;
    }

    static Marker marker(GoogleMap map, String title) {
        // A title that is not on the map gives index -1, and get() then throws instead of
        // returning null.
        return map.getMarkers().get(titles(map).indexOf(title));
    }

    @Test
    public void homesOnTheMapAndInTheListPagedAndFiltered() {
        // A limit of 2 homes per page makes BAGH, the third nearest, fall on a second page; the
        // finally block removes the limit so other tests get the full reply.
        server.data.addProperty("homeSearchLimit", 2);
        try {
            MapHomeListActivity mapScreen = search();
            GoogleMap map = SearchPointTest.map(mapScreen);
            waitUntil(() -> titles(map).size() == 3);
            // Three markers: one with an empty title comes first, then the two nearest homes of
            // the first page.
            assertEquals(Arrays.asList("", AFTAB, PARS), titles(map));
            map.performMarkerClick(marker(map, AFTAB));
            assertEquals(View.VISIBLE, mapScreen.findViewById(R.id.llDetail).getVisibility());
            assertEquals("آپارتمان" + mapScreen.getString(R.string.space2) + AFTAB, ((TextView) mapScreen.findViewById(R.id.tvHomeName)).getText().toString());
            assertEquals(mapScreen.getString(R.string.pricefor) + "3 " + mapScreen.getString(R.string.night) + " " + PriceFormatter.formatPrice(75000000d),
                    ((TextView) mapScreen.findViewById(R.id.tvHomeHomePrice)).getText().toString());

            mapScreen.findViewById(R.id.ivFilter).performClick();
            ((Spinner) mapScreen.findViewById(R.id.spnHomeType)).setSelection(3);
            idle();
            mapScreen.findViewById(R.id.btSetFilter).performClick();
            waitUntil(() -> titles(map).equals(Arrays.asList(BAGH)));
            mapScreen.findViewById(R.id.btRMVFilter).performClick();
            // Removing the filter brings back the first page of two.
            waitUntil(() -> titles(map).equals(Arrays.asList(AFTAB, PARS)));
            // removing the filter turns the amenity switches off, as they start
            assertFalse(((SwitchCompat) mapScreen.findViewById(R.id.swAsansor)).isChecked() || ((SwitchCompat) mapScreen.findViewById(R.id.swParking)).isChecked());

            mapScreen.findViewById(R.id.llListShow).performClick();
            HomeListActivity list = next(HomeListActivity.class);
            RecyclerView rows = list.findViewById(R.id.rvHomeList);
            // The list starts with the same page of two; scrolling past its end asks for the next
            // page, which brings the count to 3.
            assertEquals(2, rows.getAdapter().getItemCount());
            rows.scrollToPosition(1);
            idle();
            rows.smoothScrollBy(0, 1);
            waitUntil(() -> rows.getAdapter().getItemCount() == 3);
            rows.scrollToPosition(2);
            idle();
            assertTrue(texts(rows).contains("ویلا " + BAGH));

            ImageView photo = rows.getChildAt(0).findViewById(R.id.ivPlaces);
            // the zoom reads the photo the row shows; the listener may be left from the row's earlier bind
            waitUntil(() -> photo.hasOnClickListeners() && photo.getDrawable() != null);
            photo.performClick();
            assertTrue(list.imageZoomDialog.isShowing());
            list.imageZoomDialog.dismiss();

            list.findViewById(R.id.ivFilter).performClick();
            ((SwitchCompat) list.findViewById(R.id.swAsansor)).setChecked(true);
            list.findViewById(R.id.btSetFilter).performClick();
            waitUntil(() -> rows.getAdapter().getItemCount() == 2);
            assertTrue(texts(rows).contains("آپارتمان " + AFTAB));
            rows.scrollToPosition(1);
            idle();
            assertTrue(texts(rows).contains(list.getString(R.string.hotel) + " " + PARS));
            list.findViewById(R.id.btRMVFilter).performClick();
            // The list screen resets its switches the same way the map screen does.
            assertFalse(((SwitchCompat) list.findViewById(R.id.swAsansor)).isChecked() || ((SwitchCompat) list.findViewById(R.id.swParking)).isChecked());
        } finally {
            server.data.remove("homeSearchLimit");
        }
    }

    @Test
    public void datesAreCheckedAndNoHomeInTheRadiusSaysSo() {
        // The checks run in a fixed order, and each click shows only the first failing one.
        RadiusActivity radius = SearchPointTest.radiusHere();
        TextView start = radius.findViewById(R.id.tvStartDate), end = radius.findViewById(R.id.tvEndDate);
        View residence = radius.findViewById(R.id.cvResidence);
        residence.performClick();
        assertEquals(radius.getString(R.string.dateEnterValidation), start.getError().toString());
        pick(radius, R.id.tvStartDate, 10);
        residence.performClick();
        assertEquals("تاریخ خروج را انتخاب کنید", end.getError().toString());
        // The 10th to the 25th is 15 nights, over the 9-night maximum.
        pick(radius, R.id.tvEndDate, 25);
        residence.performClick();
        assertEquals("مدت اقامت حداکثر ۹ شب است", end.getError().toString());
        // Moving the start to the 27th puts it after the 25th end.
        pick(radius, R.id.tvStartDate, 27);
        residence.performClick();
        assertEquals("تاریخ خروج باید بعد از تاریخ ورود باشد", start.getError().toString());

        // The 22nd to the 25th is a valid three-night stay, so only the radius decides the result;
        // position 0 is a radius with no home in it.
        pick(radius, R.id.tvStartDate, 22);
        ((Spinner) radius.findViewById(R.id.spnRadius)).setSelection(0);
        idle();
        residence.performClick();
        TextView empty = radius.findViewById(R.id.tvMptList);
        // the empty view is visible (and blank) before the reply; the reply fills it
        waitUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getText().length() > 0);
        assertEquals(radius.getString(R.string.hotelemptlist), empty.getText().toString());
        // With no home found, the radius screen stays put and starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
