/*
 * Inflates recycler_confirm_position_status rows into PlaceViewHolder instances, passing along the
 * stored context. The private items list starts empty and is not filled within this class, so
 * getItemCount returns 0. Each bind attaches a click listener with an empty body to the holder's
 * confirmButton, and the adapter's own onClick reads the clicked view's id without acting on it.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.PlaceViewHolder;
import hami.rentalhome.model.Position;

import java.util.ArrayList;

public final class ConfirmPositionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private long entryKey;
    private ArrayList<Position> items = new ArrayList<>();

    public ConfirmPositionAdapter( long entryKey, Context context) {
        this.entryKey = entryKey;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PlaceViewHolder) viewHolder).confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {


            }
        });
    }

    @Override
    public final void onClick(View view) {
        view.getId();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // PlaceViewHolder receives the adapter's context, not the parent's.
        return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_confirm_position_status, parent, false), this.context);
    }
}
