/*
 * Shows a bottom sheet with the description, option grid and image strip of one Hotel2 record.
 * newInstance stores the record in the fragment's arguments under the Hotel2 class name, and
 * onCreate reads it back into homeDetail. onCreateView, which the fragment lifecycle runs after
 * onCreate, inflates the layout once and binds the three parts from that field. The options and
 * the images are set up in separate try blocks, so an exception in one still lets the other be set
 * up.
 */
package hami.rentalhome.dialog;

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
import hami.rentalhome.adapter.ExtraOptionAdapter2;
import hami.rentalhome.adapter.PhotoAdapter;
import hami.rentalhome.model.Hotel2;
import hami.rentalhome.util.FontUtil;

public final class HomeDetailSheet extends BottomSheetDialogFragment {

    private View rootView;
    private Hotel2 homeDetail ;
    private TextView descriptionText;
    private RecyclerView optionsList;
    private PhotoAdapter imagesAdapter;
    private RecyclerView imagesList;
    private ExtraOptionAdapter2 optionsAdapter;


    public static HomeDetailSheet newInstance(Hotel2 detail) {
        final Bundle args = new Bundle();
        final HomeDetailSheet fragment = new HomeDetailSheet();
        args.putParcelable(Hotel2.class.getName(), detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept in the field, so a later onCreateView call on the same instance returns
        // the view already built and skips inflating and binding again.
        if (rootView ==null) {
            rootView = inflater.inflate(R.layout.fragment_bottomsheet_home_list_detail, container, false);
            FontUtil.applyFont(getActivity(), rootView, "iran_sans_normal.ttf");

            // Description set
            descriptionText = rootView.findViewById(R.id.tvDescription);
            // homeDetail is null if the sheet was created without arguments holding a Hotel2, and
            // this line then throws NullPointerException, so the sheet must be made through
            // newInstance.
            descriptionText.setText(homeDetail.hotelDescription);

            try {
                //  options set
                optionsList = rootView.findViewById(R.id.rvHomeListOptions);
                optionsList.setHasFixedSize(true);
                optionsAdapter = new ExtraOptionAdapter2(getActivity(), homeDetail.hotelOptions);
                // Options are laid out two per row.
                GridLayoutManager optionLayoutManager = new GridLayoutManager(getActivity(), 2);
                optionsList.setLayoutManager(optionLayoutManager);
                optionsList.setAdapter(optionsAdapter);
            }catch(Exception e){

            }

            try {

                //  images set
                imagesList = rootView.findViewById(R.id.rvHomeListImage);
                imagesList.setHasFixedSize(true);
                imagesAdapter = new PhotoAdapter(getActivity(), homeDetail.images);
                // The last argument, true, reverses the layout, so the strip runs from the
                // opposite end; RoomDetailSheet passes false here.
                imagesList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,true));
                imagesList.setAdapter(imagesAdapter);
            }catch(Exception e){

            }
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            homeDetail = args.getParcelable(Hotel2.class.getName());
        }
    }
}
