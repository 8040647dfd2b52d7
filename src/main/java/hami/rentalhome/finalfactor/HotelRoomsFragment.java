/*
 * Shows the rooms of the hotel held in the static searchInfo as a vertical list, and opens a
 * RoomDetailSheet for a tapped room. The host context is captured in onAttach and then used by
 * onCreateView and by both click callbacks, so the host must be a HomeListDetailActivity.
 * searchInfo has to be assigned before the view is created.
 */
package hami.rentalhome.finalfactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.adapter.HotelImageAdapter2;
import hami.rentalhome.adapter.RoomsAdapter;
import hami.rentalhome.dialog.RoomDetailSheet;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.OptionSummary;

public final class HotelRoomsFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and outlives any single fragment; onCreateView
     * dereferences searchInfo.detail with no null check.
     */
    static DetailResult searchInfo;

    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView.
     */
    Context context;
    View rootView;
    RecyclerView roomListView;
    RoomsAdapter roomAdapter;

    /**
     * Only the tapped position reaches the sheet, together with the whole detail object; the item
     * argument is ignored.
     */
    ResultCallback<OptionSummary> roomClickListener = new ResultCallback() {
        @Override
        public void onResult(Object item, int position) {

            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();

            // Shown with an empty tag, so it cannot be found again by tag later.
            RoomDetailSheet.newInstance(searchInfo.detail, position).show(fm, "");


        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_list_show_hote_rooms, container, false);
        roomListView = (RecyclerView) rootView.findViewById(R.id.rvRoomList);


        ((HomeListDetailActivity) context).setTitleText(context.getString(R.string.roomSelect));


        // The adapter receives both the full result and its room list, plus a listener that
        // forwards a tapped image bitmap to the host activity's zoom view.
        roomAdapter = new RoomsAdapter(context, searchInfo, searchInfo.detail.rooms, roomClickListener,
                new HotelImageAdapter2.ImageClickListener() {
                    @Override public void onImageSelected(Bitmap bitmap) {
                        ((HomeListDetailActivity) context).showZoomedImage(bitmap);
                    }
                });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        roomListView.setLayoutManager(mLayoutManager);
        roomListView.setAdapter(roomAdapter);


        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
