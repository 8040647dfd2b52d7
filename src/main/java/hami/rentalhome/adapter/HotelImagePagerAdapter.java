/*
 * Shows one hotel image per string in images inside a ViewPager, loading each as a Bitmap through
 * Glide and handing the loaded bitmap to the listener when the page is tapped. instantiateItem
 * inflates a page, starts the asynchronous load, adds the page to the container and returns the
 * page view itself as the page key. isViewFromObject and destroyItem rely on that identity. When
 * the load completes, the bitmap is scaled so it is at least as wide as the screen and at least
 * two thirds of the screen width tall. The image view's tag carries the original bitmap from the
 * load callback to the click handler.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hami.rentalhome.R;
import hami.rentalhome.util.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class HotelImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> images;
    OnImageSelectedListener listener;

    public interface OnImageSelectedListener {
        void onImageSelected(Bitmap bitmap);
    }

    public HotelImagePagerAdapter(Context context, ArrayList<String> images, OnImageSelectedListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes; instantiateItem decodes
     * them again before scaling.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.recycler_hotel_image, container, false);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.imgHotelDetail);
        final ConstraintLayout constraintLayout = (ConstraintLayout) layout.findViewById(R.id.constrainLayout);

            try {

                String str = this.images.get(position);
                Glide.with(this.context).asBitmap().load(str).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        double d, d2, d3;
                        Bitmap bitmap = resource;

                        int width;
                        int height;
                        // Only the first loaded bitmap is stored in the tag, and it is the
                        // unscaled Glide result; the click handler reads it, so taps before
                        // loading finishes do nothing.
                        if (imageView.getTag() == null) {
                            imageView.setTag(bitmap);
                        }

                        // Runs in the Glide callback, outside the surrounding try, so a context
                        // that is not an AppCompatActivity fails here with a ClassCastException.
                        WindowManager wm = ((AppCompatActivity) context).getWindowManager();

                        // Display.getSize is used from API 13 on; older devices fall back to
                        // getWidth and getHeight.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            Point point = new Point();
                            wm.getDefaultDisplay().getSize(point);
                            width = point.x;
                            height = point.y;
                        } else {
                            Display display = wm.getDefaultDisplay();
                            width = display.getWidth();
                            height = display.getHeight();
                        }

                        // d: target width, d2: target height, d3: minimum height (screen width / 1.5)
                        d = (double) width;
                        // Example with a screen 1080 wide: d = 1080 and d3 = 720.
                        d3 = d / 1.5d;

                        d2 = (double) bitmap.getHeight();

                        // Narrow bitmaps are widened to screen width and their height is scaled in
                        // proportion. A 540×300 bitmap becomes 1080 wide, with d2 = 600; a bitmap
                        // at least as wide as the screen keeps its own width.
                        if ((double) bitmap.getWidth() < d) {
                            float scale = ((float) width) / ((float) bitmap.getWidth());
                            d2 = ((double) scale) * d2;
                        } else {
                            d = (double) bitmap.getWidth();
                        }

                        // Too-short results are scaled up to the minimum height. Continuing the
                        // example, 600 < 720 gives a scale of 1.2, so the target is 1296×720. A
                        // 1200×900 bitmap passes with d3 = 900 and stays 1200×900.
                        if (d2 < d3) {
                            float scale = ((float) d3) / ((float) d2);
                            d *= (double) scale;
                        } else {
                            d3 = d2;
                        }
                        // Round-trips the bitmap through JPEG bytes, calling compressBitmap once
                        // for the data and once for its length, then scales to the truncated
                        // target size without filtering.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(compressBitmap(bitmap), 0, compressBitmap(bitmap).length),   (int) d, (int) d3, false);

                        android.support.constraint.ConstraintSet constraintSet = new android.support.constraint.ConstraintSet();
                        imageView.setImageBitmap(scaledBitmap);

                        constraintSet.clone(constraintLayout);
                        // Fixes the image view to a 1.5:1 ratio within the constraint layout, the
                        // same ratio used for the minimum height.
                        constraintSet.setDimensionRatio(imageView.getId(), "1.5:1");
                        constraintSet.applyTo(constraintLayout);



                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Bitmap tag = (Bitmap) view.getTag();
                        if (tag != null) {
                            if (HotelImagePagerAdapter.this.listener != null) {
                                HotelImagePagerAdapter.this.listener.onImageSelected(tag);
                            }
                        }
                    }
                });
            }catch(Exception e) {
                // Reports the failure with the class name, the enclosing method name taken from an
                // anonymous class (instantiateItem), the messages and the position. The page is
                // still added below.
                ErrorReporter errorReporter = new ErrorReporter(this.context, this.getClass().getName(), "" + new Object() {
                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..Position" + position);
            }
            container.addView(layout);
            return layout;
        }



    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated page view as its key object.
        return view == object;
    }

    @Override
    public final int getCount() {
        // A null list means no pages.
        if (this.images != null) {
            return this.images.size();
        }
        return 0;
    }
}
