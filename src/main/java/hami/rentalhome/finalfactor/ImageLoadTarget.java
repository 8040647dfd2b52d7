/*
 * Glide target that puts the loaded owner bitmap into the fragment's hotelImage and only then
 * attaches ImageClickHandler, so the picture has no click handler from this code until it has
 * loaded.
 */
package hami.rentalhome.finalfactor;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class ImageLoadTarget extends SimpleTarget<Bitmap> {
    final HotelDetailFragment fragment;

    ImageLoadTarget(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

        Bitmap retrievedBitmap = resource;
        fragment.hotelImage.setImageBitmap(retrievedBitmap);
        fragment.hotelImage.setOnClickListener(new ImageClickHandler(this));
    }
}
