/*
 * Lists the hotels passed in the Intent and opens the detail screen for the one tapped. onCreate
 * reads the hotel list, search parameters and sms id, and gives ResultsAdapter the list and
 * parameters with hotelClickListener. A tap writes the hotel's city, id and api type into the
 * shared searchParams and forwards them with the list, the hotel, its picture and its distance.
 * The back icon simply pops this screen.
 */
package hami.rentalhome.activity.HotelRezerv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hami.rentalhome.R;
import hami.rentalhome.adapter.ResultsAdapter;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class ShowListActivity extends AppCompatActivity  implements View.OnClickListener{

    private LinearLayout llShowList;
    ArrayList<HotelSummary> hotelList ;
    private HotelSummary selectedHotel;
    ResultsAdapter hotelsAdapter;
    RecyclerView rvHotels;
    private hami.rentalhome.model.SearchParams2 searchParams;
    String sendSmsId ;
    String hotelKey;
    ImageView ivBack;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                hotelList = extras.getParcelableArrayList("hotelLoad");
                searchParams = extras.getParcelable(hami.rentalhome.model.SearchParams2.class.getName());
                sendSmsId = extras.getString("sendSmsId");
                hotelKey = extras.getString("hotelKey");
            }
        }

        llShowList = (LinearLayout) findViewById(R.id.llShowList);
        FontUtil.applyFont(ShowListActivity.this, llShowList, "iran_sans_normal.ttf");

        rvHotels = (RecyclerView) findViewById(R.id.rvHotels);
        ivBack= (ImageView) findViewById(R.id.ivBack);

        rvHotels.setHasFixedSize(true);
        // The adapter receives searchParams as well as the list and reports taps through
        // hotelClickListener.onResult.
        hotelsAdapter = new ResultsAdapter(hotelList, ShowListActivity.this, searchParams, hotelClickListener);

        rvHotels.setLayoutManager(new LinearLayoutManager(ShowListActivity.this));
        rvHotels.setAdapter(hotelsAdapter);

        ivBack.setOnClickListener(this);
    }

    /**
     * Built as a field initializer so it exists before onCreate hands it to the adapter.
     */
    ResultCallback<HotelSummary> hotelClickListener = new ResultCallback<HotelSummary>() {
        @Override
        public void onResult(HotelSummary hotel, int position) {
            try {
                selectedHotel = hotel;
                // searchParams is changed in place, so each tap overwrites the previous hotel's
                // city, id and api type before they are forwarded.
                searchParams.cityName = selectedHotel.hotelCityName;
                searchParams.hotelId = selectedHotel.hotelId;
                searchParams.hotelApiType = selectedHotel.hotelApiType;

                Intent intent = new Intent(ShowListActivity.this, ShowListDetailActivity.class);
                intent.putExtra("hotelLoad" , hotelList);
                intent.putExtra("itemHotelLoad", selectedHotel);
                intent.putExtra("hotelPic", selectedHotel.fileMasterImage);
                intent.putExtra(hami.rentalhome.model.SearchParams2.class.getName(), searchParams);
                // The distance is sent as text, so a distanceMeter of 350 becomes "350 m".
                intent.putExtra("distance", String.format("%s m", selectedHotel.distanceMeter));
                intent.putExtra("sendSmsId", sendSmsId);
                startActivity(intent);
            }catch (Exception ex){

            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
