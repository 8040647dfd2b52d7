/*
 * A Robolectric test of user 2's hotel bookings screen, opened from drawer menu item 12. Each
 * row's text is compared in full and in order, and each status icon is compared by the drawable
 * resource it was created from.
 */
package hami.rentalhome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.UserTikectActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My hotel bookings from the menu, newest first, with their status icons. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest extends AppHost {
    @Test
    public void myBookingsWithTheirStatus() {
        signIn(2);
        launch();
        UserTikectActivity list = openFromMenu(next(NewFirstActivity.class), 12, UserTikectActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcyTicketList);
        waitUntil(() -> rows.getChildCount() > 0);
        // User 2 has exactly two tickets, and the newer stay (2026/02/04) comes before the older
        // one (2025/12/10).
        assertEquals(2, rows.getChildCount());
        String night = list.getString(R.string.night);
        assertEquals(List.of("هتل پارس", "سوئیت خانوادگی", "سارا" + list.getString(R.string.space2) + "کریمی", "09123334455", "2026/02/04",
                "1 " + night, "در انتظار پرداخت"), texts(rows.getChildAt(0)));
        assertEquals(List.of("هتل پارس", "اتاق دو تخته", "رضا" + list.getString(R.string.space2) + "کریمی", "09120000002", "2025/12/10",
                "2 " + night, "پرداخت موفق، رزرو قطعی شد"), texts(rows.getChildAt(1)));
        assertEquals(R.drawable.dangericon, icon(rows.getChildAt(0)));
        assertEquals(R.drawable.succesicon, icon(rows.getChildAt(1)));
    }

    private static int icon(View row) {
        // The shadow's getCreatedFromResId() gives the resource the drawable was loaded from, so
        // icons are compared by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId();
    }
}
