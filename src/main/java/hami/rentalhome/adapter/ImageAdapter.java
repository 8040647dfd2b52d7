/*
 * Shows a list of image URLs as full-width banners in a RecyclerView. Each bind cancels the
 * holder's previous Picasso load and starts a new one into a Target, which is kept in a per-holder
 * map. When the bitmap arrives, the Target scales it against the screen size and sets the image
 * view to a 1.5:1 ratio through a ConstraintSet. The load callback casts the Context to
 * AppCompatActivity to read the display size, so the adapter must be created with such an
 * activity.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.holder.HotelImageHolder;
import hami.rentalhome.util.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<String> imageUrls;
    /**
     * Holds each holder's current Target. A rebind can then cancel the load started for the
     * holder's previous position, and the Target stays strongly referenced while Picasso, which
     * keeps targets only weakly, is loading.
     */
    private final Map<HotelImageHolder, Target> targets = new HashMap<HotelImageHolder, Target>();
    Context context;

    public ImageAdapter(Context context, ArrayList<String> images) {
        imageUrls = images;

        this.context = context;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into a byte array; the bind callback decodes those
     * bytes back into a new Bitmap before scaling.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return imageBytes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_hotel_image, viewGroup, false);
        return new HotelImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
        final HotelImageHolder imageHolder = (HotelImageHolder) viewHolder;
        try {
            // Cancelling the old Target first means a late bitmap for the previous position cannot
            // land in this recycled holder.
            Target previous = targets.remove(imageHolder);
            if (previous != null)
                Picasso.get().cancelRequest(previous);

            // A null or empty URL starts no load. The earlier load is already cancelled, and the
            // view keeps whatever it showed before.
            if (imageUrls.get(pos) != null && !imageUrls.get(pos).isEmpty()) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {

                        // Only the first bitmap delivered to this view is stored as its tag; later
                        // loads into the same recycled view leave the tag unchanged.
                        if (imageHolder.image.getTag() == null) {
                            imageHolder.image.setTag(bitmap);
                        }

                        final int height;
                        final int width;
                        WindowManager windowManager = ( (android.support.v7.app.AppCompatActivity) context).getWindowManager();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            Point size = new Point();
                            windowManager.getDefaultDisplay().getSize(size);
                            width = size.x;
                            height = size.y;
                        } else {
                            Display display = windowManager.getDefaultDisplay();
                            width = display.getWidth();
                            height = display.getHeight();
                        }

                        // scale the image up so it covers the screen width and a 1.5:1 frame
                        double wid = width;
                        double maxHeight = wid / 1.5;
                        double bamnerWidth = bitmap.getWidth();
                        double bannerHeight = bitmap.getHeight();

                        // Example: a screen width of 1080 gives maxHeight 720. A 540x300 bitmap is
                        // first widened by 2.0 to 1080x600, then, still shorter than 720, scaled
                        // by 1.2 to 1296x720. A bitmap at least 1080 wide and 720 tall keeps its
                        // size.
                        if (bamnerWidth < wid) {
                            double kesri = (float) width / bitmap.getWidth();
                            bannerHeight *= kesri;
                            bamnerWidth = wid;
                        }
                        if (bannerHeight < maxHeight) {
                            double kesri = ((float) maxHeight / (float) bannerHeight);
                            bamnerWidth *= kesri;
                            bannerHeight = maxHeight;
                        }

                        // Round-tripping through JPEG bytes yields a separate Bitmap, which
                        // createScaledBitmap then resizes to the computed size without filtering.
                        Bitmap bitmap1 = BitmapFactory.decodeByteArray(toJpegBytes(bitmap), 0, toJpegBytes(bitmap).length);
                        bitmap1 = Bitmap.createScaledBitmap(bitmap1, (int) bamnerWidth, (int) bannerHeight, false);

                        ConstraintSet cs = new ConstraintSet();
                        imageHolder.image.setImageBitmap(bitmap1);
                        cs.clone(imageHolder.layout);
                        // Constrains the image view to 1.5:1 (width:height) inside the holder's
                        // ConstraintLayout, after the scaled bitmap is set.
                        cs.setDimensionRatio(imageHolder.image.getId(), "1.5:1");
                        cs.applyTo(imageHolder.layout);

                    }

                    // A failed load leaves the view unchanged and reports nothing.
                    @Override
                    public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {

                    }

                    public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {

                    }


                };
                targets.put(imageHolder, target);
                Picasso.get().load(imageUrls.get(pos)).into(target);
            }
        } catch (Exception e) {
            // Binding errors are reported with the class name, the enclosing method name read
            // through an anonymous class, and the failing position.
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..Position" + pos);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (imageUrls != null)
            return imageUrls.size();
        else
            return 0;
    }

    @Override
    public void onClick(View view) {

    }
}
