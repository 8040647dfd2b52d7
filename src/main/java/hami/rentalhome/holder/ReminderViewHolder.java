/*
 * Holds the views of one tour row for a Tourist, including a status icon and text, date, capacity,
 * a show-for-all switch and a reminder spinner. The constructor applies the app font, finds each
 * view by id and wires only the more-detail button. A tap looks up the Tourist at the holder's
 * current adapter position in the captured tourData list and passes it and the position to
 * resultCallback. The edit button, the switch and the spinner get no listeners here.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.Tourist;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ReminderViewHolder extends RecyclerView.ViewHolder {

    public ImageView placeImage;
    public ImageView statusIcon;

    public TextView tourName;
    public TextView statusText;
    public TextView showDateText;
    public TextView capacityText;

    public Button moreDetailButton;
    public Button editButton;

    public SwitchCompat showForAllSwitch;
    public Spinner reminderSpinner;

    public ReminderViewHolder(final View itemView, Context mContext, ArrayList<Tourist> tourData, ResultCallback<Tourist> resultCallback) {
        super(itemView);

        FontUtil.applyFont(mContext, itemView, "iran_sans_normal.ttf");

        placeImage = itemView.findViewById(R.id.ivPlaces);
        statusIcon = itemView.findViewById(R.id.ivStatus);
        tourName = itemView.findViewById(R.id.tvTourName1);
        statusText = itemView.findViewById(R.id.tvStatus);
        showDateText = itemView.findViewById(R.id.tvShowDate);
        capacityText = itemView.findViewById(R.id.tvCapacity);
        moreDetailButton = itemView.findViewById(R.id.btMoreD);
        editButton = itemView.findViewById(R.id.btEdit);
        showForAllSwitch = itemView.findViewById(R.id.swShowForAll);
        reminderSpinner = itemView.findViewById(R.id.spCapacityReminde);

        moreDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=getAdapterPosition();
                // NO_POSITION, which is -1, means the row is being removed or not yet laid out, so
                // the click is dropped rather than used as a list index.
                if (position == RecyclerView.NO_POSITION) return;
                resultCallback.onResult(tourData.get(position),position);
            }
        });

    }

}
