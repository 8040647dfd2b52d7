/*
 * Shows a bottom sheet for one room of a HotelDetail: the room's description, its options in a
 * two-column grid and a horizontal strip of the hotel's images. newInstance puts the HotelDetail
 * and the room's index into the arguments, and onCreateView reads both each time it builds the
 * view. The description and the image label hide their views when their data is null. The options
 * and images lists are each set up in a try block whose exceptions are dropped, so if one fails,
 * the other and the rest of the sheet are still shown.
 */
package hami.rentalhome.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.adapter.HotelOptionAdapter;
import hami.rentalhome.adapter.ImageAdapter;
import hami.rentalhome.model.HotelDetail;
import hami.rentalhome.util.FontUtil;

public final class RoomDetailSheet extends BottomSheetDialogFragment {

    Context context;
    /**
     * Read from the fragment's arguments, which newInstance sets, so a restored sheet keeps them.
     */
    private HotelDetail roomData;
    /**
     * Index into roomData.rooms of the room shown; a value outside that list makes the get calls
     * in onCreateView throw IndexOutOfBoundsException.
     */
    private int roomIndex;
    private View rootView;
    private TextView descriptionText;
    private RecyclerView optionsList;
    private ImageAdapter imagesAdapter;
    private RecyclerView imagesList;
    private HotelOptionAdapter optionsAdapter;
    private TextView descriptionTitle;
    private TextView hotelImageLabel;


    public static RoomDetailSheet newInstance(HotelDetail detail,int index) {
        final RoomDetailSheet fragment = new RoomDetailSheet();
        Bundle args = new Bundle();
        args.putParcelable("detail", detail);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments is non-null only when the sheet was made through newInstance; the values
        // are read here rather than in onCreate and are read again on every view creation.
        roomData = getArguments().getParcelable("detail");
        roomIndex = getArguments().getInt("index");
        rootView = inflater.inflate(R.layout.fragment_my_bottom_sheet_room_list_detail, container, false);
        FontUtil.applyFont(getActivity(), rootView, "iran_sans_normal.ttf");

        // Description set
        descriptionTitle=rootView.findViewById(R.id.tvDescTitel);
        hotelImageLabel= rootView.findViewById(R.id.tvHotelImage);
        descriptionText = rootView.findViewById(R.id.tvDescription);



        // With no description, both the text and its title are hidden, so no empty heading is
        // left.
        if (roomData.rooms.get(roomIndex).description != null) {
            descriptionText.setText(roomData.rooms.get(roomIndex).description);
        }else{
            descriptionText.setVisibility(View.GONE);
            descriptionTitle.setVisibility(View.GONE);
        }

        // Only the label depends on this check; the image list below is still set up either way.
        if (roomData.images != null) {
            hotelImageLabel.setText(getContext().getString(R.string.hotelimage));
        }else{
            hotelImageLabel.setVisibility(View.GONE);
        }

        try{
            //  options set
            optionsList = rootView.findViewById(R.id.rvHomeListOptions);
            optionsList.setHasFixedSize(true);
            // Options come from the chosen room, while the images below come from the whole
            // HotelDetail, not from the room.
            optionsAdapter = new HotelOptionAdapter(getActivity(), roomData.rooms.get(roomIndex).options);
            GridLayoutManager optionLayoutManager = new GridLayoutManager(getActivity(), 2);
            optionsList.setLayoutManager(optionLayoutManager);
            optionsList.setAdapter(optionsAdapter);

        }catch(Exception ignored){

        }

        try{
            //  images set
            imagesList = rootView.findViewById(R.id.rvHomeListImage);
            imagesList.setHasFixedSize(true);
            imagesAdapter = new ImageAdapter(getActivity(), roomData.images);
            imagesList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            imagesList.setAdapter(imagesAdapter);

        }catch(Exception ignored){

        }

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
