/*
 * Shows hotel search results as HotelHolder cards from recycler_show_list, each with name,
 * address, distance, star count and a master image loaded through Picasso. A tap on the card goes
 * to hotelClickListener with the hotel and its position. The map button opens MapLauncher at the
 * hotel's coordinates, and the details and select buttons open ShowListDetailActivity. Before that
 * screen opens, the shared searchFilter is updated with the tapped hotel, and it travels in the
 * intent together with the sms id taken from the host's intent.
 */
package hami.rentalhome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.activity.HotelRezerv.ShowListDetailActivity;
import hami.rentalhome.holder.HotelHolder;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.MapLauncher;

import java.util.ArrayList;

public class ResultsAdapter extends RecyclerView.Adapter {

    private ArrayList<HotelSummary> hotels;
    SearchParams2 searchFilter;
    Context context;
    String smsId;
    ResultCallback<HotelSummary> hotelClickListener;

    public ResultsAdapter(ArrayList<HotelSummary> hotels, Context context, SearchParams2 searchFilter, ResultCallback<HotelSummary> hotelClickListener) {
        this.hotels = hotels;
        this.searchFilter = searchFilter;
        this.context = context;
        this.hotelClickListener = hotelClickListener;
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HotelHolder viewHolder = (HotelHolder) holder;
        // context must be an Activity, or this cast throws. On each bind, when the host's intent
        // has extras, their sendSmsId and hotelLoad values replace smsId and the hotel list, so
        // rows are read from the extras' list rather than the constructor's.
        Intent intent = ((Activity) context).getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                smsId = extras.getString("sendSmsId");

                hotels = extras.getParcelableArrayList("hotelLoad");
            }
        }
        final HotelSummary hotel = hotels.get(position);

        viewHolder.nameText.setText(hotel.hotelNameFa);
        viewHolder.addressText.setText(hotel.hotelAddress);

        // For example, a distanceMeter of 250 shows as "250 m", and the same text is passed to the
        // details screen.
        viewHolder.distanceText.setText(String.format("%s m", hotel.distanceMeter));

        // The number of stars drawn equals hotelStar.
        viewHolder.ratingBar.setNumStars(hotel.hotelStar);

        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while filling or starting the intent is dropped, so the tap then
                // does nothing.
                try {
                    // searchFilter is a single object shared by every row, so the tapped hotel's
                    // city, id and api type are written into it just before it goes into the
                    // intent.
                    searchFilter.cityName = hotel.hotelCityName;
                    searchFilter.hotelId = hotel.hotelId;
                    searchFilter.hotelApiType = hotel.hotelApiType;
                    Intent detailsIntent = new Intent(context, ShowListDetailActivity.class);
                    detailsIntent.putExtra("hotelLoad", hotel);
                    detailsIntent.putExtra("hotelPic", hotel.fileMasterImage.trim());
                    detailsIntent.putExtra(SearchParams2.class.getName(), searchFilter);
                    detailsIntent.putExtra("distance", String.format("%s m", hotel.distanceMeter));
                    detailsIntent.putExtra("sendSmsId", smsId);
                    context.startActivity(detailsIntent);
                } catch (Exception ex) {
                }

            }
        };
        viewHolder.moreDetailButton.setOnClickListener(detailListener);
        viewHolder.showOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapLauncher m = new MapLauncher(context);
                m.openMap(hotel.hotelLatitude, hotel.hotelLongitude, hotel.hotelNameFa);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotelClickListener.onResult(hotel, position);
            }
        });

        // Select opens the hotel as more-detail does, where its rooms are loaded and one is chosen.
        viewHolder.selectButton.setOnClickListener(detailListener);

        // The path is trimmed only when present, so a hotel without an image hands null to Picasso
        // instead of failing on trim.
        String masterImage = hotel.fileMasterImage == null ? null : hotel.fileMasterImage.trim();
        com.squareup.picasso.Picasso.get().load(masterImage).into(viewHolder.picture, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_show_list, parent, false);
        return new HotelHolder(v, context);
    }
}
