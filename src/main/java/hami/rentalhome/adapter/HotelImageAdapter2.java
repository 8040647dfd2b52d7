/*
 * Shows a list of image URLs in a RecyclerView, resizing each cell to the shape of the loaded
 * picture and passing a tapped picture's bitmap to a listener. Binding loads the URL twice with
 * Picasso: once straight into the image view and once into a Target. The Target is kept in a map
 * keyed by the image view, and when its bitmap arrives it sets that bitmap and a dimension ratio
 * on the cell's ConstraintLayout. Taps read whatever bitmap the view currently shows.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import hami.rentalhome.R;
import hami.rentalhome.holder.HotelImageHolder;
import hami.rentalhome.util.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class HotelImageAdapter2 extends RecyclerView.Adapter
      implements View.OnClickListener {
    private ArrayList<String> imageUrls;
    Context context;
    ImageClickListener listener;
    /**
     * Keeps each view's current Target strongly reachable, since Picasso holds targets only
     * weakly, and lets a late callback check whether it is still the latest one for its view.
     */
    private final Map<View, Target> targets = new HashMap<>();

    public HotelImageAdapter2(Context context, ArrayList<String> imageUrls, ImageClickListener listener) {
        this.imageUrls = imageUrls;
        this.context = context;

        this.listener = listener;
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
            final String str2 = imageUrls.get(position);

            String urlImage = imageUrls.get(position);
            Picasso.get().load(urlImage.trim()).into(imageHolder.image, null);


            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                    // A rebind of this view replaces its map entry, so a result for an earlier URL
                    // that arrives late is dropped here.
                    if (targets.get(imageHolder.image) != this) return;

                    String ratio = "1:1";

                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    if (bitmapWidth > bitmapHeight) {
                        float x = bitmapWidth / bitmapHeight;
                        // very wide images fall back to a square ratio
                        if (x >= 10) {
                            ratio = "1:1";
                        } else {
                            // Landscape pictures keep their own width-to-height ratio: a 1200x800
                            // bitmap gives x = 1.5 and the ratio "1.5:1".
                            ratio = x + ":" + "1";
                        }

                    } else if (imageHolder.image.getWidth() > 0) {

                        // Portrait or square images are scaled to the view's width, keeping
                        // their shape, once it has a width; before that they are shown as they
                        // are. With a view 540 wide and a 600x800 bitmap, yWidth is 0.9 and
                        // yHeight is 800 * 0.9 = 720, giving 540x720; the cell stays "1:1".
                        int imageWidth = imageHolder.image.getWidth();
                        float yWidth = (float) imageWidth / bitmap.getWidth();
                        int yHeight = (int) (bitmap.getHeight() * yWidth);

                        // The bitmap is re-encoded as full-quality JPEG and decoded again before
                        // scaling; JPEG carries no transparency, so any alpha is lost.
                        Bitmap scale = Bitmap.createScaledBitmap(BitmapFactory.
                              decodeByteArray(compressToBytes(bitmap), 0, compressToBytes(bitmap).length), imageWidth, yHeight, false);
                        bitmap = scale;
                        ratio = "1:1";
                    }
                    ConstraintSet mConstraintSet = new ConstraintSet();

                    imageHolder.image.setImageBitmap(bitmap);
                    // The layout's current constraints are cloned so that only the image's ratio
                    // changes when they are applied back.
                    mConstraintSet.clone(imageHolder.layout);
                    mConstraintSet.setDimensionRatio(imageHolder.image.getId(), ratio);
                    mConstraintSet.applyTo(imageHolder.layout);
                }

                @Override
                public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {

                }

                public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {

                }

            };
            // The entry is stored before the load starts, so a result that Picasso delivers at
            // once from its cache still finds this target current.
            targets.put(imageHolder.image, target);
            Picasso.get().load(urlImage).into(target);

            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a BitmapDrawable is in the view, for example while the picture is
                    // still loading, a tap does nothing.
                    if (!(imageHolder.image.getDrawable() instanceof BitmapDrawable)) return;
                    Bitmap drawableToBitmap = ((BitmapDrawable) imageHolder.image.getDrawable()).getBitmap();
                    if (drawableToBitmap != null) {
                        if (listener != null)
                            listener.onImageSelected(drawableToBitmap);
                    }
                }
            });


        } catch (Exception ex) {
            new ErrorReporter(context, getClass().getName(), ((Object) new Object() {
            }).getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage() + ".." + "Position" + position);
        }
    }

    @Override
    public int getItemCount() {
        // A null URL list counts as no rows.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes, which callers decode again
     * to get a fresh bitmap to scale.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        return outputStream.toByteArray();
    }

    /**
     * Receives the bitmap of an image the user tapped; RoomsAdapter uses the same interface for
     * room pictures.
     */
    public interface ImageClickListener {
        void onImageSelected(Bitmap bitmap);
    }
}
