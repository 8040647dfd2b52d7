/*
 * Shows tours from a TouristResponse as TourViewHolder cards from recycler_tour_list, with name
 * and id, capacity, duration, remaining capacity and an image fetched by Picasso into a Target.
 * When the image arrives, its shape sets the picture's ConstraintLayout dimension ratio, and tall
 * or square images are first scaled to the card's width. The more button puts the tapped tour into
 * the response's shared searchInfo and asks the host ShowTourListActivity to load its details. Any
 * exception during a bind is sent to ErrorReporter instead of being thrown.
 */
package hami.rentalhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.activity.ShowTourListActivity;
import hami.rentalhome.model.SearchParams;
import hami.rentalhome.model.Tourist;
import hami.rentalhome.model.TouristResponse;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class TourListAdapter extends RecyclerView.Adapter {

    /**
     * tours is the response's tourists list itself, taken once in the constructor. A null list
     * gives zero rows.
     */
    private ArrayList<Tourist> tours;
    Context context;
    TouristResponse request;
    private int columnCount = 1;
    /**
     * Overwritten at every bind, so this holds the most recently bound row, not a selected one.
     */
    public int position = 0;


    public TourListAdapter(Context context, TouristResponse request) {
        tours = request.tourists;
        this.context = context;
        this.request = request;

    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory. onBitmapLoaded decodes these bytes
     * again before scaling.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    @Override
    public int getItemCount() {
        if (tours != null)
            return tours.size();
        else
            return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TourViewHolder tourHolder = (TourViewHolder) holder;

        try {
            this.position = position;
            final Tourist curTour = tours.get(position);
            // Records which tour this holder now shows, so an image that arrives after the holder
            // has been rebound to another tour can be told apart.
            tourHolder.boundTour = curTour;
            com.squareup.picasso.Picasso.get().load(curTour.imageAbsolute).into(new com.squareup.picasso.Target() {
                @Override
                public void onBitmapLoaded(Bitmap uniqueImage, com.squareup.picasso.Picasso.LoadedFrom from) {
                    // If the holder was rebound while the image loaded, the bitmap belongs to an
                    // earlier tour and is dropped.
                    if (tourHolder.boundTour != curTour)
                        return;

                    String imgRatio = "1:1";// default ratio
                    float imgWidth = uniqueImage.getWidth();// image's original width
                    float imgHeight = uniqueImage.getHeight();// image's original height

                    // Wide images keep their own shape. An 800x400 image gives mRatio 2.0 and the
                    // ratio "2.0:1". At 10 or more, as with 1000x90 (about 11.1), the ratio stays
                    // "1:1".
                    if (imgWidth > imgHeight) {
                        float mRatio = imgWidth / imgHeight;
                        boolean isMaximumAspectRatioExceed=false; //this variable used to determine is this ratio is valid (ratio < 10)
                        if(mRatio>=10)
                            isMaximumAspectRatioExceed=true;
                        if (!isMaximumAspectRatioExceed)
                            imgRatio = mRatio + ":1";
                    } else if (tourHolder.placeImage.getWidth() > 0) {// scale the image to the card width
                        // Height times cardWidth/height equals cardWidth, so tall or square images
                        // become a cardWidth square. For example, a 300 card and a 200x400 image
                        // give 300x300. A card not yet laid out (an image Picasso already holds
                        // arrives during the bind) shows the image as it is, at "1:1".
                        int cardWidth= tourHolder.placeImage.getWidth(); //card view one tour width
                        float widthAspectRatio = (float) cardWidth / uniqueImage.getHeight(); //this ratio is base on card view one tour width and image height
                        float scaledHeight=uniqueImage.getHeight() * widthAspectRatio; // create image's height using this ratio
                        // The bitmap is round-tripped through JPEG bytes, then scaled without
                        // filtering to cardWidth by scaledHeight.
                        uniqueImage =  Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(toJpegBytes(uniqueImage), 0, toJpegBytes(uniqueImage).length),cardWidth,(int) scaledHeight, false);
                    }

                    //set constraint layout parameters
                    android.support.constraint.ConstraintSet set = new android.support.constraint.ConstraintSet();
                    // After the bitmap is set, the card's constraints are cloned, the picture's
                    // ratio is set from imgRatio, and the set is applied back, so the picture's
                    // height follows that ratio for its width.
                    tourHolder.placeImage.setImageBitmap(uniqueImage);
                    set.clone(tourHolder.cardLayout);
                    set.setDimensionRatio(tourHolder.placeImage.getId(), imgRatio);
                    set.applyTo(tourHolder.cardLayout);


                }

                @Override
                public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {

                }

                public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {

                }

            });
            // For a tour named X with id 12, this shows "X id: 12".
            String nameTour = curTour.nameFa + " " + "id: " + curTour.id;
            tourHolder.nameView.setText(nameTour);
            // Reads as the capacity label, the persons count, then the people label, separated by
            // spaces.
            String capacity = "" + context.getString(R.string.capacity) + " " + curTour.persons + " " + context.getString(R.string.people);
            tourHolder.capacityView.setText(capacity);
            tourHolder.durationView.setText(curTour.durationOfTypeValue);
            String remain;
            // A count of 1 shows only countRemainValue in grey. Every other count adds the
            // remaining-capacity label and restores the layout's colours, so a recycled holder
            // does not keep the grey.
            if (curTour.countRemain != 1) {
                remain = context.getString(R.string.remainingcapacity) + " " + curTour.countRemainValue;
                tourHolder.remainCapacityView.setTextColor(tourHolder.remainDefaultColors);
                tourHolder.remainCapacityView.setText(remain);
            } else {
                tourHolder.remainCapacityView.setTextColor(Color.rgb(95, 100, 115));
                tourHolder.remainCapacityView.setText(curTour.countRemainValue);
            }
            // The tour is stored in the button's tag, and the click reads it back from the view
            // that was tapped.
            tourHolder.moreButton.setTag(curTour);
            tourHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tourist tour = (Tourist) view.getTag();
                    if (tour != null) {
                        // info is request.searchInfo itself, shared by every row, so the tapped
                        // row's tour is put in it only here. A non-numeric touristApiType throws
                        // NumberFormatException.
                        SearchParams info = request.searchInfo;
                        info.pageIndex = tour.id;
                        info.pageSize = Integer.valueOf(tour.apiType);
                        info.cityName = tour.cityName;
                        // context must be a ShowTourListActivity, or this cast throws.
                        ShowTourListActivity hostActivity = (ShowTourListActivity) context;
                        hostActivity.loadTourDetail(info);
                    }
                }
            });
        } catch (Exception ex) {
            // The anonymous Object's enclosing method supplies the name onBindViewHolder for the
            // report. The report also carries the exception's messages and the row position.
            new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage() + "..position:" + position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_tour_list, parent, false);
        return new TourViewHolder(v);
    }

    /**
     * Declared inner rather than static so its constructor can use the adapter's context to apply
     * the font to the whole card.
     */
    public class TourViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView durationView;
        TextView capacityView;
        TextView remainCapacityView;
        public Button moreButton;
        public ImageView placeImage;
        public ConstraintLayout cardLayout;
        /**
         * Set at every bind and compared in onBitmapLoaded to detect a stale image.
         */
        Tourist boundTour;
        ColorStateList remainDefaultColors;

        public TourViewHolder(View v) {
            super(v);

            FontUtil.applyFont(context, v, "iran_sans_normal.ttf");

            this.nameView = v.findViewById(R.id.tvTourName1);
            this.typeView = v.findViewById(R.id.tvTourType);
            this.durationView = v.findViewById(R.id.tvDuration);
            this.capacityView = v.findViewById(R.id.tvCapacity);
            this.remainCapacityView = v.findViewById(R.id.tvRemainCapacity);
            // The layout's own colours are saved before any bind changes them, so rows with a
            // count other than 1 can restore them.
            this.remainDefaultColors = this.remainCapacityView.getTextColors();
            this.moreButton = v.findViewById(R.id.btMoreD);
            this.placeImage = v.findViewById(R.id.ivPlaces);
            this.cardLayout = v.findViewById(R.id.constrainLayout);

        }
    }
}
