/*
 * Robolectric tests that go from the home search to a home's detail screen in two ways. One way
 * taps a map marker and then its panel's detail button; the other taps a row's detail area on the
 * list screen. Both start from HomeSearchTest.search(), which fixes the point, the radius and
 * three nights, and both read the screens through texts(). The first test checks every line of the
 * apartment AFTAB's detail, its two-photo pager and the photo zoom dialog. The second checks that
 * the hotel PARS opens with its title and with a booking button whose text is not the call label.
 */
package hami.rentalhome;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import hami.rentalhome.activity.HomeListActivity;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.MapHomeListActivity;
import hami.rentalhome.util.PriceFormatter;

import static hami.rentalhome.HomeSearchTest.AFTAB;
import static hami.rentalhome.HomeSearchTest.PARS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A home's detail, from a map marker's panel and from a list row. */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailTest extends AppHost {
    @Test
    public void markerPanelOpensTheHomesDetail() {
        MapHomeListActivity mapScreen = HomeSearchTest.search();
        GoogleMap map = SearchPointTest.map(mapScreen);
        // Markers appear only once the search reply arrives, so the click waits for AFTAB's title
        // before looking up its marker.
        waitUntil(() -> HomeSearchTest.titles(map).contains(AFTAB));
        map.performMarkerClick(HomeSearchTest.marker(map, AFTAB));
        // The marker click shows the panel that holds this detail button.
        mapScreen.findViewById(R.id.btDetile).performClick();
        HomeListDetailActivity detail = next(HomeListDetailActivity.class);
        // The detail screen fills its views after it starts, so the queue is drained before they
        // are read.
        idle();

        List<String> shown = texts(detail.findViewById(R.id.llFragment));
        String night = detail.getString(R.string.night);
        // The "3 nights" price follows from the search's 10th to 13th dates; the three amounts are
        // formatted with the app's own PriceFormatter so the test does not depend on its digit
        // style.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("آپارتمان " + AFTAB, "تهران، خیابان انقلاب، کوچه بهار، پلاک ۱۲",
                "آپارتمان نوساز و آفتابگیر نزدیک مترو", detail.getString(R.string.owner) + " : رضا کریمی", detail.getString(R.string.haspermition),
                "۵۰ تا ۱۰۰ متر", detail.getString(R.string.roomInFloors) + " طبقه دوم", "دو خوابه", "دو تخت",
                detail.getString(R.string.capacity) + " 4 نفر",
                detail.getString(R.string.pricefor) + " 3" + night + PriceFormatter.formatPrice(75000000d),
                detail.getString(R.string.peakprice2) + " " + PriceFormatter.formatPrice(90000000d),
                detail.getString(R.string.numofextraperson) + " 2 نفر",
                detail.getString(R.string.extendpersonprice2) + " " + PriceFormatter.formatPrice(15000000d),
                "اینترنت بی‌سیم", "تلویزیون", "کابینت:", "ام دی اف", detail.getString(R.string.call))));
        // a label stands beside the bare values only, not beside those the app writes with their own
        assertTrue(shown.contains("متراژ: ") && !shown.contains("ظرفیت: ") && !shown.contains("طبقه: "));

        ViewPager photos = detail.findViewById(R.id.rvHomeListImage);
        // The pager holds two photos; tapping next moves the current item from 0 to 1.
        assertEquals(2, photos.getAdapter().getCount());
        detail.findViewById(R.id.ivNextbt).performClick();
        assertEquals(1, photos.getCurrentItem());
        View photo = photos.getChildAt(0).findViewById(R.id.imgHotelDetail);
        // The photo is clicked only once its image view carries a tag.
        waitUntil(() -> photo.getTag() != null);
        photo.performClick();
        assertTrue(detail.zoomDialog.isShowing());
    }

    @Test
    public void listRowOpensAHotelsDetail() {
        HomeSearchTest.search().findViewById(R.id.llListShow).performClick();
        HomeListActivity list = next(HomeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvHomeList);
        // The rows are ordered by distance, so the last visible child after scrolling to position
        // 1 is the second row, PARS at 1.4 km.
        rows.scrollToPosition(1);
        idle();
        View row = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(texts(row).contains(list.getString(R.string.hotel) + " " + PARS));
        row.findViewById(R.id.llMoreDetail).performClick();
        HomeListDetailActivity detail = next(HomeListDetailActivity.class);
        idle();
        assertEquals(detail.getString(R.string.hotel) + " " + PARS, ((TextView) detail.findViewById(R.id.tvTilte)).getText().toString());
        // The button shared with the apartment shows other text for a hotel, so its label must
        // differ from the call string.
        assertNotEquals(detail.getString(R.string.call), ((Button) detail.findViewById(R.id.btCall)).getText().toString());
    }
}
