/*
 * Lists Location2 entries as rows that show the location type and an icon loaded by Picasso.
 * Tapping a row records its locationId and opens MapPlacesActivity. The intent carries that id and
 * the SearchParams2 filter that was given to the constructor.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.activity.MapPlacesActivity;
import hami.rentalhome.holder.SimplePlaceViewHolder;
import hami.rentalhome.model.Location2;
import hami.rentalhome.model.SearchParams2;

import java.util.ArrayList;

public final class PlaceAdapter extends RecyclerView.Adapter {

    SearchParams2 filter;
    /**
     * The last location tapped; it is set only in the row click listener.
     */
    long selectedLocationId;
    private ArrayList<Location2> places;
    Context context;

    public PlaceAdapter(ArrayList<Location2> places, Context context, SearchParams2 filter) {
        this.places = places;
        this.context = context;
        this.filter = filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_places_options, viewGroup, false);
        return new SimplePlaceViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SimplePlaceViewHolder vh = (SimplePlaceViewHolder) viewHolder;
        final Location2 location = places.get(i);
        vh.placeName.setText(location.locationType);
        // With no icon URL, any pending load is cancelled and the image view is cleared.
        if (location.locationIconAbsolute != null) {
            // The null callback means a load's success or failure is not observed here.
            Picasso.get().load(location.locationIconAbsolute).into(vh.placeImage, null);
        } else {
            Picasso.get().cancelRequest(vh.placeImage);
            vh.placeImage.setImageDrawable(null);
        }
        // The listener captures this row's Location2, so rebinding a recycled holder replaces it
        // with the new row's location.
        vh.placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLocationId = location.locationId;
                Intent intent = new Intent(context, MapPlacesActivity.class);
                intent.putExtra("locationId", selectedLocationId);
                // The filter travels under the SearchParams2 class name as its key, which the
                // receiving activity must use to read it back.
                intent.putExtra(SearchParams2.class.getName(), filter);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // places must be non-null.
        return places.size();
    }
}
