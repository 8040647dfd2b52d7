/*
 * Serves as the hub screen after a hotel search. It shows an optional title, starts a location
 * request and offers three ways to go on. onCreate reads the hotel list, search parameters, an sms
 * id and the title from the Intent. The new-search action starts FirstActivity with no extras. The
 * list and select actions forward those four values unchanged to ShowListActivity or
 * ShowListDetailActivity.
 */
package hami.rentalhome.activity.HotelRezerv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.activity.FirstActivity;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.LocationHelper;

import java.util.ArrayList;

public class ShowHotelMarkerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvShowLocation;
    private TextView tvNewSearch;
    private TextView tvListShow;
    private TextView tvSelectHome;
    private LinearLayout llShowHotels;

    /**
     * These four values are only received and forwarded; this screen neither changes nor displays
     * the list.
     */
    private ArrayList<HotelSummary> hotelList ;
    private SearchParams2 searchParams;
    private String sendSmsId;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hotel_marker);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                hotelList = extras.getParcelableArrayList("hotelLoad");
                searchParams = extras.getParcelable(SearchParams2.class.getName());
                sendSmsId = extras.getString("sendSmsId");
                title = extras.getString("title");
            }
        }

        llShowHotels = findViewById(R.id.llShowHotels);
        FontUtil.applyFont(ShowHotelMarkerActivity.this, llShowHotels, "iran_sans_normal.ttf");

        tvShowLocation = findViewById(R.id.tvShowLocation);
        tvNewSearch = findViewById(R.id.tvNewSearch);
        tvListShow = findViewById(R.id.tvListShow);
        tvSelectHome = findViewById(R.id.tvSelectHome);

        tvNewSearch.setOnClickListener(this);
        tvListShow.setOnClickListener(this);
        tvSelectHome.setOnClickListener(this);

        // Without a "title" extra, tvShowLocation keeps the text from the layout.
        if (title != null)
            tvShowLocation.setText(title);

        // The location request is started, but the callback ignores the location it receives.
        LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.requestLocation(ShowHotelMarkerActivity.this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationFound(Location location) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 99 is handled; any other code returns without action.
        switch (requestCode) {

            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.app.ActivityCompat.checkSelfPermission(ShowHotelMarkerActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    android.support.v4.app.ActivityCompat.checkSelfPermission(ShowHotelMarkerActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                return;
            }
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvNewSearch:
                // A new search starts FirstActivity without extras, so no search state is carried
                // back.
                Intent intent = new Intent(ShowHotelMarkerActivity.this, FirstActivity.class);
                startActivity(intent);
                break;
            case R.id.tvListShow:
                Intent intent1 = new Intent(ShowHotelMarkerActivity.this, ShowListActivity.class);
                // "hotelLoad", the SearchParams2 class name and "sendSmsId" are the keys
                // ShowListActivity reads in onCreate.
                intent1.putExtra("hotelLoad" , hotelList);
                intent1.putExtra(SearchParams2.class.getName(), searchParams);
                intent1.putExtra("sendSmsId", sendSmsId);
                intent1.putExtra("title", title);
                startActivity(intent1);
                break;

            case R.id.tvSelectHome:
                // Gets the same four extras as the list action but no "itemHotelLoad" or
                // "hotelPic", which ShowListActivity adds when a specific hotel is tapped.
                Intent intent2 = new Intent(ShowHotelMarkerActivity.this, ShowListDetailActivity.class);
                intent2.putExtra("hotelLoad" , hotelList);
                intent2.putExtra(SearchParams2.class.getName(), searchParams);
                intent2.putExtra("sendSmsId", sendSmsId);
                intent2.putExtra("title", title);
                startActivity(intent2);
                break;
        }
    }
}
