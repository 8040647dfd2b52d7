/*
 * Shows one page by inflating the layout whose resource id newInstance stores under "layoutId" in
 * the arguments, so a recreated fragment inflates the same layout. The Persian font is applied and
 * the ImageView with id img is kept in a field.
 */
package hami.rentalhome.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class ImageFragment extends Fragment {
  ImageView image;

  public static ImageFragment newInstance(int resource) {
    ImageFragment fragment = new ImageFragment();

    Bundle args = new Bundle();
    args.putInt("layoutId", resource);
    fragment.setArguments(args);

    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // If the key is missing, -1 is passed to inflate as the layout id.
    ViewGroup rootView = (ViewGroup) inflater.inflate(getArguments().getInt("layoutId", -1), container, false);

    FontUtil.applyFont(getActivity(), rootView, "iran_sans_normal.ttf");
    image = (ImageView) rootView.findViewById(R.id.img);
    return rootView;
  }
}
