/*
 * Shows a list of PlaceImage entries, one image per cell, by loading each entry's imageAbsolute
 * URL with Picasso into the cell's ImageView. LocationAdapter creates one of these per row for its
 * horizontal strip of position photos.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.model.PlaceImage;
import hami.rentalhome.util.ErrorReporter;

import java.util.ArrayList;

public final class ImageAdapter2 extends RecyclerView.Adapter {

    Context context;
    /**
     * The list is kept by reference, so the item count follows its size whenever RecyclerView
     * asks.
     */
    private ArrayList<PlaceImage> images;

    public ImageAdapter2(Context context, ArrayList<PlaceImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagse, parent, false);
        ImageHolder holder = new ImageHolder(cell);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder itemHolder = (ImageHolder) holder;
        try {
            // A null or empty URL starts no request, and the cell's ImageView is left as it was.
            if (this.images.get(position).imageAbsolute != null && !this.images.get(position).imageAbsolute.equals("")) {
                Picasso.get().load(this.images.get(position).imageAbsolute).into(itemHolder.image, null);

            }
        } catch (Exception ex) {
            // the anonymous class only serves to look up the name of this method
            new ErrorReporter(context, this.getClass().getName(),
                    new Object() {

                    }.getClass().getEnclosingMethod().getName() + "", ex.getMessage() + ".." + ex.getLocalizedMessage() + ".."+ "Position" + position);
        }
    }

    /**
     * It holds the single ImageView, found once when the cell is created and reused on every bind.
     */
    public final class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
