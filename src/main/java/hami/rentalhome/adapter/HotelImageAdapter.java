/*
 * Recycler adapter over a list of MediaFile2 entries. The row count is the list size, and each row
 * is a HotelImageHolder built from the recycler_hotel_image layout. The list is kept as passed, so
 * it must be non-null for getItemCount to work.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.HotelImageHolder;
import hami.rentalhome.model.MediaFile2;

import java.util.ArrayList;

public class HotelImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    ArrayList<MediaFile2> images;

    Context context;

    public HotelImageAdapter(ArrayList<MediaFile2> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        images.get(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent to get its layout params but is not attached, because
        // the RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_hotel_image, parent, false);
        return new HotelImageHolder(v);
    }

    @Override
    public void onClick(View view) {

    }
}
