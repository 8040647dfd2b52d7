/*
 * Drives the admin's place-point screen: the filter narrows to the waiting point, which is
 * approved; status 1 lists points, one of which is rejected; status 3 lists that point, and it is
 * approved again from its map. After each change the public location list is fetched straight from
 * the server with AdminHomesTest.post and must gain or lose the point. A second test starts the
 * position-status screen directly and checks that it requested its data.
 */
package hami.rentalhome;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.ConfirmPositionStatusActivity;
import hami.rentalhome.activity.ConfirmationLocationActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.location.LocationMapFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The admin's place points (menu 5): approve the waiting one, reject an approved one, approve it again from the map. */
@RunWith(RobolectricTestRunner.class)
public class AdminPlacesTest extends AppHost {
    /**
     * Form for the public list of location 1, page 1, up to 20 points.
     */
    static final String PLACES = "locationId=1&page=1&limit=20";

    @Test
    public void approveRejectAndApproveFromTheMap() throws Exception {
        // The waiting point's record, read again after its approval.
        JsonObject waiting = server.positions.get(204);
        ConfirmationLocationActivity admin = AdminHomesTest.open(5, ConfirmationLocationActivity.class);
        View list = list(admin);
        RecyclerView rows = list.findViewById(R.id.rcv_positions);
        waitUntil(() -> rows.getChildCount() > 0);
        // The filter as first shown narrows the rows to the single waiting point.
        list.findViewById(R.id.ivFilter).performClick();
        waitUntil(() -> rows.getChildCount() == 1 && texts(rows).contains("رستوران در انتظار تأیید"));
        rows.getChildAt(0).findViewById(R.id.ll_ok).performClick();
        waitUntil(() -> rows.getChildCount() == 0);
        assertEquals("1", waiting.get("positionStatus").getAsString());
        assertTrue(AdminHomesTest.post("location/locationPosition/", PLACES).contains("رستوران در انتظار تأیید"));

        filter(list, 1);
        waitUntil(() -> rows.getChildCount() > 0);
        // The first row's title is kept so the same point can be found in the later list and in
        // the server replies.
        String title = texts(rows.getChildAt(0).findViewById(R.id.tv_title)).get(0);
        int count = rows.getAdapter().getItemCount();
        rows.getChildAt(0).findViewById(R.id.ll_cancel).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == count - 1);
        assertFalse(AdminHomesTest.post("location/locationPosition/", PLACES).contains(title));

        filter(list, 3);
        // Status 3 must list exactly the point just rejected.
        waitUntil(() -> rows.getChildCount() == 1 && texts(rows).contains(title));
        rows.getChildAt(0).findViewById(R.id.tv_Location).performClick();
        idle();
        // The map replaces the list in the same container, so list() would no longer find the list
        // view here.
        Fragment map = admin.getSupportFragmentManager().findFragmentById(R.id.conf_fragment);
        assertTrue(map instanceof LocationMapFragment);
        map.getView().findViewById(R.id.ll_ok).performClick();
        // The container no longer holding the map marks that the approval from the map finished.
        waitUntil(() -> !(admin.getSupportFragmentManager().findFragmentById(R.id.conf_fragment) instanceof LocationMapFragment));
        assertTrue(AdminHomesTest.post("location/locationPosition/", PLACES).contains(title));
    }

    @Test
    public void confirmPositionStatusScreenLoadsWhenStarted() {
        signIn(1);
        launch();
        next(NewFirstActivity.class);
        // Built directly after signing in and reaching home, rather than through next().
        ConfirmPositionStatusActivity status = Robolectric.buildActivity(ConfirmPositionStatusActivity.class).setup().get();
        RecyclerView rows = status.findViewById(R.id.rvPositionStatus);
        // The adapter is set only once the reply is handled, so the server's request log can be
        // checked after it.
        waitUntil(() -> rows.getAdapter() != null);
        assertTrue(server.seen.contains("location/confirmPositionStatus"));
    }

    static View list(ConfirmationLocationActivity admin) {
        // The view of whatever fragment the container holds, which is the list until a map
        // replaces it.
        return admin.getSupportFragmentManager().findFragmentById(R.id.conf_fragment).getView();
    }

    /** The status spinner's entry, then the filter button (a new status turns the filter off first). */
    static void filter(View list, int status) {
        ((Spinner) list.findViewById(R.id.spnLocationStatus)).setSelection(status);
        // Lets the selection listener run before the tap, so the tap applies the new status.
        idle();
        list.findViewById(R.id.ivFilter).performClick();
    }
}
