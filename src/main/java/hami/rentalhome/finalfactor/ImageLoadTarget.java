package hami.rentalhome.finalfactor;

import android.graphics.Bitmap;

import com.b.a.g.a.f;

/**
 * Receives the owner image loaded for `HotelDetailFragment` and shows it.
 */
final class ImageLoadTarget extends f {
    final HotelDetailFragment fragment;

    ImageLoadTarget(HotelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object resource) {
        // Any resource that is not a Bitmap throws here.
        Bitmap retrievedBitmap = (Bitmap) resource;
        fragment.hotelImage.setImageBitmap(retrievedBitmap);
        // The avatar becomes clickable only after an image arrives.
        fragment.hotelImage.setOnClickListener(new ImageClickHandler(this));
    }
}
