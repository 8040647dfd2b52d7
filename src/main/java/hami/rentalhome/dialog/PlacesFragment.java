/*
 * Shows a bottom sheet with places in a two-column grid through PlaceAdapter, which also receives
 * the SearchParams2 from the arguments. onCreate reads both values before onCreateView builds the
 * view. The view is cached, so a repeated onCreateView on the same instance returns it without
 * creating a new adapter.
 */
package hami.rentalhome.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.adapter.PlaceAdapter;
import hami.rentalhome.model.Location2;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class PlacesFragment extends BottomSheetDialogFragment {
  private View rootView;
  private ArrayList<Location2> locations;

  private PlaceAdapter placesAdapter;
  private RecyclerView placesList;
  private SearchParams2 callback;

  public static PlacesFragment newInstance(ArrayList<Location2> item, SearchParams2 items) {
    Bundle args = new Bundle();
    PlacesFragment fragment = new PlacesFragment();
    args.putParcelableArrayList("location", item);
    args.putParcelable(SearchParams2.class.getName(), items);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Built once per instance; later calls return the cached view unchanged.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.places, container, false);
      FontUtil.applyFont(getActivity(), rootView, "iran_sans_normal.ttf");
      // Any exception during list setup is ignored, and the view is returned without an adapter.
      try {
        placesList = (RecyclerView) rootView.findViewById(R.id.rvPlace);
        placesList.setHasFixedSize(true);
        placesAdapter = new PlaceAdapter(locations, getActivity(), callback);
        GridLayoutManager horizontalLayoutManagaer =
            new GridLayoutManager(getActivity(), 2);
        placesList.setLayoutManager(horizontalLayoutManagaer);

        placesList.setAdapter(placesAdapter);
      } catch (Exception e) {
      }
    }
    return rootView;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, both fields stay null and are passed to the adapter as null.
    if (getArguments() != null) {
      locations = getArguments().getParcelableArrayList("location");
      callback = getArguments().getParcelable(SearchParams2.class.getName());
    }
  }
}
