/*
 * Lists a hotel's rooms in a RecyclerView. Each row shows a picture, a name, an optional
 * description, the price for the stay, the capacity and the extra beds, with buttons to reserve
 * the room and to see more. Binding fills in the text at once and starts a Glide load for the room
 * image, tagging the view with the image URL so that a result for a row rebound since then is
 * ignored. Reserve swaps in a ShowFactorFragment, more details hands one of the room's options to
 * the ResultCallback, and tapping a loaded picture passes its bitmap to the image listener.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hami.rentalhome.R;
import hami.rentalhome.finalfactor.ShowFactorFragment;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.OptionSummary;
import hami.rentalhome.model.RoomInfo;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;
import hami.rentalhome.util.PriceFormatter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class RoomsAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<RoomInfo> details;
    ResultCallback<OptionSummary> clickListener;
    /**
     * Overwritten on every bind that has options, so it holds the options of whichever row was
     * bound last.
     */
    ArrayList<OptionSummary> rooms;
    /**
     * The hotel whose rooms are listed; it is passed, together with the chosen room, to the
     * reservation fragment.
     */
    DetailResult hotel;
    HotelImageAdapter2.ImageClickListener imageListener;

    public RoomsAdapter(Context context, DetailResult hotel, ArrayList<RoomInfo> details, ResultCallback<OptionSummary> listener, HotelImageAdapter2.ImageClickListener imageListener) {
        this.context = context;
        this.details = details;
        this.clickListener = listener;
        this.hotel = hotel;
        this.imageListener=imageListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowItem = LayoutInflater.from(viewGroup.getContext()).
              inflate(R.layout.recycler_hotel_rooms, viewGroup, false);

        return new RoomViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final RoomViewHolder roomHolder = (RoomViewHolder) viewHolder;
        try {
            final RoomInfo roomInfo = details.get(position);
            // This URL tag, stored under the image's id as key, is what the load callback compares
            // against to detect that the row was rebound.
            roomHolder.image.setTag(R.id.ivPlaces, roomInfo.image);
            // Clearing the picture and its click handler first keeps a recycled row from showing
            // or sending the previous room's image while the new one loads; the handler is set
            // again only after a bitmap arrives.
            roomHolder.image.setImageDrawable(null);
            roomHolder.image.setOnClickListener(null);
            if (roomInfo.image != null) {

                Glide.with(context).asBitmap().load(roomInfo.image).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap oWhat, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = oWhat;
                        // The comparison is by reference: a rebind to another RoomInfo stores that
                        // room's URL object, so a stale result returns here.
                        if (roomHolder.image.getTag(R.id.ivPlaces) != roomInfo.image)
                            return;

                        // Only an existing plain tag is replaced with the bitmap; the URL lives
                        // under a separate key, so it is not affected.
                        if (roomHolder.image.getTag() != null) {
                            if (!roomHolder.image.getTag().equals(bitmap))
                                roomHolder.image.setTag(bitmap);
                        }
                        int width;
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
                        // The target frame is as wide as the screen at 1.5:1, so a 1080-pixel
                        // screen gives h = 720.
                        double h = m / 1.5;

                        // narrower than the screen: stretch to screen width, keeping the aspect ratio
                        if (w < m) {
                            v = (float) width / bitmap.getWidth() * v;
                            w = m;
                        }
                        //in case the image width is ok but the image height is small we try to resize it
                        if (v < h) {
                            // For a 720x400 room picture on that screen, the first step gives
                            // 1080x600, and this step then scales by 720/600 to reach 1296x720.
                            w = (float) h / (float) v * w;
                            v = h;
                        }

                        Bitmap alternatePhoto = Bitmap.createScaledBitmap(BitmapFactory.
                              decodeByteArray(compressToBytes(bitmap), 0, compressToBytes(bitmap).length), (int) (w), (int) (v), false);

                        bitmap = alternatePhoto;

                        ConstraintSet mConstraintSet = new ConstraintSet();

                        roomHolder.image.setImageBitmap(bitmap);
                        mConstraintSet.clone(roomHolder.constraintLayout);
                        mConstraintSet.setDimensionRatio(roomHolder.image.getId(), "1.5:1");
                        mConstraintSet.applyTo(roomHolder.constraintLayout);

                        roomHolder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast expects a BitmapDrawable, which the view holds once the
                                // scaled bitmap has been set above.
                                Bitmap drawableToBitmap = ((BitmapDrawable) ((ImageView)v).getDrawable()).getBitmap();
                                if (drawableToBitmap != null) {
                                    if (imageListener!= null)
                                        imageListener.onImageSelected(drawableToBitmap);
                                }
                            }
                        });

                    }
                });

            }


            if (roomInfo.name != null)
                roomHolder.title.setText(roomInfo.name);

            // The whole description block is hidden when the text is null or empty, so no blank
            // section is shown.
            if (roomInfo.description != null && !roomInfo.description.isEmpty()) {
                roomHolder.descriptionLayout.setVisibility(View.VISIBLE);
                roomHolder.description.setText(roomInfo.description);
            } else
                roomHolder.descriptionLayout.setVisibility(View.GONE);

            if (roomInfo.prices != null) {
                // The total room price is what gets formatted; the night count is the number of
                // entries in prices, so three entries read as the pricefor text, 3, the night text
                // and then the formatted total.
                String pricePerNight = PriceFormatter.formatPrice("" + roomInfo.roomPriceTotal);
                roomHolder.price.setText(context.getString(R.string.pricefor) + " " + roomInfo.prices.size() + " " + context.getString(R.string.night) + " " + pricePerNight);
            }

            if (roomInfo.type != null) {
                // The capacity label, roomInfo.type and the people label are joined with spaces.
                String captional = context.getString(R.string.capacity) +
                      " " + roomInfo.type + " " +
                      context.getString(R.string.people);
                roomHolder.capacity.setText(captional);
            }


            // Zero extra persons shows the noBedExtra text; any other count is shown before the
            // bedExtra text, for example 2 followed by that label.
            if (roomInfo.extraPersons == 0)
                roomHolder.extraBeds.setText(context.getString(R.string.noBedExtra));
            else {
                String bedExtra = roomInfo.extraPersons + " " + context.getString(R.string.bedExtra);
                roomHolder.extraBeds.setText(bedExtra);
            }

            roomHolder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the fragment in the llFragment container with a ShowFactorFragment
                    // built from this hotel and room; this cast also requires an AppCompatActivity
                    // context.
                    FragmentUtil.replaceFragmentById(((AppCompatActivity) context).getSupportFragmentManager()

                          , ShowFactorFragment.newInstance(hotel, roomInfo), R.id.llFragment);

                }
            });

            // The row's own options list is captured when it is bound, and is indexed by
            // this row's adapter position.
            if (details.get(position).options != null) {
                final ArrayList<OptionSummary> rowOptions = details.get(position).options;
                rooms = rowOptions;
                roomHolder.moreDetailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both position and rowOptions are captured when the row is bound, so a
                        // click uses the values from this row's last bind, and the row's options
                        // list must hold an entry at that position.
                        clickListener.onResult(rowOptions.get(position), position);
                    }
                });
            } else {
                // Rows without options get no handler, which clears any handler left from an
                // earlier bind of the recycled row.
                roomHolder.moreDetailsButton.setOnClickListener(null);
            }
        } catch (Exception ex) {
            // Reports the class, the enclosing method name onBindViewHolder, the exception
            // messages and the position; the try covers only the binding itself, not the later
            // load callback.
            new ErrorReporter(context, getClass().getName(), ((Object) new Object() {
            }).getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage() + ".." + "Position" + position);
        }

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Returns full-quality JPEG bytes of the bitmap, which the load callback decodes again to get
     * the bitmap it scales.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        return outputStream.toByteArray();
    }

    /**
     * An inner class, so it can use the adapter's context to apply the app font to the whole row.
     */
    public final class RoomViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;
        public ImageView image;
        public ImageView extraBedsIcon;
        public TextView extraBeds;
        public TextView price;
        public TextView capacity;
        public Button reserveButton;
        public Button moreDetailsButton;
        public LinearLayout descriptionLayout;
        ConstraintLayout constraintLayout;

        public RoomViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tvTitlePlaces);
            this.description = (TextView) itemView.findViewById(R.id.tvDescription);
            this.price = (TextView) itemView.findViewById(R.id.tvPrice);
            this.capacity = (TextView) itemView.findViewById(R.id.tvCapacity);
            this.extraBeds = (TextView) itemView.findViewById(R.id.tvExtraBeds);

            this.image = (ImageView) itemView.findViewById(R.id.ivPlaces);
            this.extraBedsIcon = (ImageView) itemView.findViewById(R.id.ivExtraBeds);

            this.reserveButton = (Button) itemView.findViewById(R.id.btRezerv);
            this.moreDetailsButton = (Button) itemView.findViewById(R.id.btMoreD);

            this.descriptionLayout = (LinearLayout) itemView.findViewById(R.id.llDescription);

            FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");
            this.constraintLayout= (ConstraintLayout) itemView.findViewById(R.id.constrainLayout);
        }
    }
}
