/*
 * Opens the zoomed view of the owner's picture when it is tapped, by taking the bitmap from the
 * clicked CircleImageView's drawable and passing it to the host HomeListDetailActivity through the
 * fragment that ImageLoadTarget holds.
 */
package hami.rentalhome.finalfactor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.util.ErrorReporter;

final class ImageClickHandler implements View.OnClickListener {
    final ImageLoadTarget loadTarget;

    ImageClickHandler(ImageLoadTarget target) {
        this.loadTarget = target;
    }

    @Override
    public void onClick(View v) {
        try {
            CircleImageView chip = (CircleImageView) v;
            // A drawable that isn't a BitmapDrawable fails this cast, and the catch reports the
            // error; a null bitmap is simply ignored.
            BitmapDrawable draw = (BitmapDrawable) chip.getDrawable();
            Bitmap bitmap = draw.getBitmap();
            if (bitmap != null)
                ((HomeListDetailActivity) loadTarget.fragment.context).showZoomedImage(bitmap);
        } catch (Exception e) {
            // the anonymous class reports the name of this method
            new ErrorReporter(loadTarget.fragment.context, getClass().getName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "hotelid");
        }

    }
}
