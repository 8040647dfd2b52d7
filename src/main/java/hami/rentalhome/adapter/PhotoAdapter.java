/*
 * Shows a hotel's photos in a RecyclerView, loading each HotelFile's absolute URL with Glide and
 * fitting the bitmap to the screen before it is displayed. Each bind first clears the Glide target
 * remembered for that holder, then starts a new load and stores the new target, so a recycled row
 * drops its earlier request. When the bitmap arrives it is scaled up to at least the screen width
 * and to at least two thirds of that width in height. The cell is then fixed to a 1.5:1 ratio.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hami.rentalhome.R;
import hami.rentalhome.holder.HotelImageHolder;
import hami.rentalhome.model.HotelFile;
import hami.rentalhome.util.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class PhotoAdapter extends RecyclerView.Adapter
      implements View.OnClickListener {
    ArrayList<HotelFile> photos;
    Context context;
    /**
     * Weak keys let holders that are no longer in use drop out of the map together with their
     * targets.
     */
    private final Map<RecyclerView.ViewHolder, SimpleTarget<Bitmap>> targets = new WeakHashMap<>();

    public PhotoAdapter(Context context, ArrayList<HotelFile> photos) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowItem = LayoutInflater.from(viewGroup.getContext()).
              inflate(R.layout.recycler_hotel_image, viewGroup, false);

        return new HotelImageHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final HotelImageHolder imageHolder = (HotelImageHolder) viewHolder;
        try {
            final String str2 = photos.get(position).absoluteUrl;
            // Clearing the holder's previous request stops an older load from filling a row that
            // now shows another photo; on the first bind of a holder the map has no entry for it
            // yet.
            Glide.with(context).clear(targets.get(imageHolder));

            targets.put(imageHolder, Glide.with(context).asBitmap().load(str2.trim()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap oWhat, Transition<? super Bitmap> transition) {

                    Bitmap bitmap = oWhat;

                    // The tag is replaced only when one is already set; a view with no tag keeps
                    // none.
                    if (imageHolder.image.getTag() != null) {
                        if (!imageHolder.image.getTag().equals(bitmap))
                            imageHolder.image.setTag(bitmap);
                    }
                    int width;
                    // The context must be an AppCompatActivity, because the screen width is read
                    // through its window manager.
                    Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                        Point size = new Point();
                        display.getSize(size);
                        width = size.x;
                        int height = size.y;
                    } else {
                        width = display.getWidth();  // Display obsoleto
                        int height = display.getHeight();  // Display obsoleto
                    }

                    double w = bitmap.getWidth();
                    double v = bitmap.getHeight();

                    double m = (double) width;
                    // h is the height of a 1.5:1 frame as wide as the screen; on a 1080-wide
                    // screen it is 720.
                    double h = m / 1.5;

                    // narrower than the screen: stretch to screen width, keeping the aspect ratio
                    if (w < m) {
                        v = (float) width / bitmap.getWidth() * v;
                        w = m;
                    }
                    //in case the image width is ok but the image height is small we try to resize it
                    if (v < h) {
                        // Continuing with a 540x300 bitmap on a 1080-wide screen: the first step
                        // gives 1080x600, and since 600 < 720 this step scales both sides by
                        // 720/600, ending at 1296x720.
                        w = (float) h / (float) v * w;
                        v = h;
                    }

                    // The sizes are truncated to whole pixels, and the bitmap goes through a
                    // full-quality JPEG round trip before it is scaled.
                    Bitmap alternatePhoto = Bitmap.createScaledBitmap(BitmapFactory.
                          decodeByteArray(compressToBytes(bitmap), 0, compressToBytes(bitmap).length), (int) (w), (int) (v), false);

                    bitmap = alternatePhoto;

                    ConstraintSet mConstraintSet = new ConstraintSet();

                    imageHolder.image.setImageBitmap(bitmap);
                    mConstraintSet.clone(imageHolder.layout);
                    // The cell always uses 1.5:1, whatever the shape of the scaled bitmap.
                    mConstraintSet.setDimensionRatio(imageHolder.image.getId(), "1.5:1");
                    mConstraintSet.applyTo(imageHolder.layout);

                }
            }));

        } catch (Exception ex) {
            new ErrorReporter(context, getClass().getName(), ((Object) new Object() {
            }).getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage() + ".." + "Position" + position);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onClick(View v) {
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        return outputStream.toByteArray();
    }


}
