/*
 * Forwards a bitmap chosen in the image pager to the host activity's zoom view, which requires the
 * fragment's context to be a HomeListDetailActivity.
 */
package hami.rentalhome.finalfactor;

import android.graphics.Bitmap;

import hami.rentalhome.adapter.HotelImagePagerAdapter;
import hami.rentalhome.activity.HomeListDetailActivity;

final class SliderImageListener implements HotelImagePagerAdapter.OnImageSelectedListener {
    final HotelDetailFragment fragment;

    SliderImageListener(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        ((HomeListDetailActivity) fragment.context).showZoomedImage(bitmap);
    }
}
