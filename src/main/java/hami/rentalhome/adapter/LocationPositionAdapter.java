/*
 * Binds each Position in the given list to one recycler row, showing its title, address, distance
 * and image, and wires the row's links to the detail and map screens. The row and its more-detail
 * link share one listener; the map link's listener also sends positionId. Both pass on the
 * locationId read from the hosting Activity's own intent, so the context must be an Activity.
 */
package hami.rentalhome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.activity.LocationPositionActivity;
import hami.rentalhome.activity.LocationPositionDetailActivity;
import hami.rentalhome.activity.MapPlaceItemActivity;
import hami.rentalhome.holder.PlaceListViewHolder;
import hami.rentalhome.model.Position;
import hami.rentalhome.model.SearchParams2;

import java.util.ArrayList;

/**
 * Lists the positions of one location. Tapping a row or its more-detail link opens
 * LocationPositionDetailActivity, and the map link opens MapPlaceItemActivity, both with the list,
 * the tapped position, the search filter and the location id under the keys those screens read.
 */
public final class LocationPositionAdapter extends RecyclerView.Adapter {

    SearchParams2 filter;
    /**
     * The same list reference is counted by getItemCount and sent whole with every tap.
     */
    private ArrayList<Position> items;
    Context context;

    /**
     * The activity is kept only as a Context; the click handlers cast it back to Activity to read
     * its intent.
     */
    public LocationPositionAdapter(SearchParams2 filter, ArrayList<Position> items, LocationPositionActivity activity) {
        this.filter = filter;
        this.items = items;
        this.context = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_location_position, viewGroup, false);
        return new PlaceListViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final PlaceListViewHolder vh = (PlaceListViewHolder) viewHolder;
        // Final, so the listeners built below capture this row's position. They are rebuilt on
        // every bind, so a recycled holder opens the item it now shows.
        final Position position = items.get(i);
        vh.placeName.setText(position.title);
        vh.addressText.setText(position.address);
        // For example, a distanceMeter of 350 shows "350 m".
        vh.distanceText.setText(String.format("%s m", position.distanceMeter));
        // With no image URL, any pending load is cancelled and the image view is cleared.
        if (position.image != null && !position.image.trim().isEmpty()) {
            Picasso.get().load(position.image.trim()).into(vh.placeImage, null);
        } else {
            // Cancelling matters for a recycled holder, whose earlier image load could otherwise
            // finish into this row.
            Picasso.get().cancelRequest(vh.placeImage);
            vh.placeImage.setImageDrawable(null);
        }
        // One listener serves both the row and its more-detail link, so both open the same screen
        // with the same extras.
        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LocationPositionDetailActivity.class);
                intent.putParcelableArrayListExtra("locationPositionItems", items);
                intent.putExtra("locationPositionItem", position);
                intent.putExtra(SearchParams2.class.getName(), filter);
                // Forwards the hosting screen's locationId, or 0 when its intent carries none.
                intent.putExtra("locationId", ((Activity) context).getIntent().getLongExtra("locationId", 0));
                context.startActivity(intent);
            }
        };
        vh.placeLayout.setOnClickListener(detailListener);
        vh.moreDetailLayout.setOnClickListener(detailListener);
        vh.showOnMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapPlaceItemActivity.class);
                // Only the map screen receives positionId, alongside the same extras the detail
                // screen gets.
                intent.putExtra("positionId", position.positionId);
                intent.putParcelableArrayListExtra("locationPositionItems", items);
                intent.putExtra("locationPositionItem", position);
                intent.putExtra(SearchParams2.class.getName(), filter);
                intent.putExtra("locationId", ((Activity) context).getIntent().getLongExtra("locationId", 0));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
