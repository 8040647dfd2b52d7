/*
 * Starts at the radius screen that SearchPointTest.radiusHere reaches with a device fix at 35.7,
 * 51.4. It opens the place-types sheet and follows the first type through the places map, the
 * list, one place's detail, that place's map and the list again. The rows that appear depend on
 * the positions the server holds. The waits poll the view tree until the server's answers have
 * been bound.
 */
package hami.rentalhome;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hami.rentalhome.activity.LocationPositionActivity;
import hami.rentalhome.activity.LocationPositionDetailActivity;
import hami.rentalhome.activity.MapPlaceItemActivity;
import hami.rentalhome.activity.MapPlacesActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.dialog.PlacesFragment;
import hami.rentalhome.model.Position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The places of a type near the point, their list, one place's detail and its map. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends AppHost {
    @Test
    public void restaurantsNearThePointListedWithDetail() {
        RadiusActivity radius = SearchPointTest.radiusHere();
        radius.findViewById(R.id.cvHelp).performClick();
        idle();
        PlacesFragment types = null;
        // The sheet is found by its type among the screen's fragments, not by tag. If several
        // match, the last one wins.
        for (Fragment f : radius.getSupportFragmentManager().getFragments()) if (f instanceof PlacesFragment) types = (PlacesFragment) f;
        RecyclerView typeRows = types.getView().findViewById(R.id.rvPlace);
        assertTrue(texts(typeRows).containsAll(List.of("رستوران", "جاذبه گردشگری")));
        // Row 0 must be the restaurant type, because the list below expects only restaurants.
        typeRows.getChildAt(0).findViewById(R.id.llPlaces).performClick();
        MapPlacesActivity places = next(MapPlacesActivity.class);
        // server.seen records request paths, so this wait makes sure the places request was
        // received before the list link is clicked.
        waitUntil(() -> server.seen.contains("location/locationPosition"));
        places.findViewById(R.id.tvListShow).performClick();

        // 201 and 202 are restaurants in Tehran; 203 is in Isfahan (outside the radius), 204 is not approved, 205 a sight
        LocationPositionActivity list = next(LocationPositionActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvlocationPositionItems);
        // Exactly two rows are expected, so a third row, such as a place outside the radius or not
        // approved, makes this wait time out.
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("رستوران شاندیز", texts(rows.getChildAt(0)).get(0));
        assertEquals("رستوران نایب", texts(rows.getChildAt(1)).get(0));
        // The first row also shows its distance in metres.
        assertTrue(texts(rows.getChildAt(0)).contains("1200 m"));

        rows.getChildAt(0).findViewById(R.id.llMoreDetail).performClick();
        LocationPositionDetailActivity detail = next(LocationPositionDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.llDetailList)).containsAll(List.of("رستوران شاندیز", "تهران، خیابان ولیعصر، پلاک ۴۰", "کباب و غذای ایرانی")));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvImage)).getAdapter().getItemCount());
        detail.findViewById(R.id.llShowOnMap).performClick();
        MapPlaceItemActivity onMap = next(MapPlaceItemActivity.class);
        // The map screen receives the place as a Position parcelable under "locationPositionItem".
        assertEquals("رستوران شاندیز", ((Position) onMap.getIntent().getParcelableExtra("locationPositionItem")).title);
        // the map screen's list link lists the same places again
        onMap.findViewById(R.id.tvListShow).performClick();
        RecyclerView again = next(LocationPositionActivity.class).findViewById(R.id.rvlocationPositionItems);
        waitUntil(() -> again.getAdapter() != null && again.getChildCount() == 2);
    }
}
